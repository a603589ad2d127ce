package net.quanemex.xml.schema.test.recipe.xml;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XErelated {
	/**
	 * No arg constructor
	 */
	public XErelated() { }

	public String getName(Element e) {
		int i = e.getTagName().indexOf(':');
		return e.getTagName().substring(i+1).toLowerCase();
	}

	public String getText(Element e) {
		Node c;
		for (c = e.getFirstChild() ; c != null; c = c.getNextSibling())
			if (c instanceof Text)
				return c.getNodeValue();
		return "";
	}

	public String ref = null;
	public Vector<String> TEXT = new Vector<String>();
	
	/**
	 * Consumes a DOM tree parsed from a valid XML expression, and
	 * sets all of the class variables.
	 * 
	 */
	public XErelated(Element e) {
		Node c;
		Attr a = null;
		if ( (a = e.getAttributeNode("ref")) != null)
			ref = a.getValue();
		int state = 0;
		// The switch has no cases, so only the ref attribute is read and TEXT stays empty.
		for (c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if ( !(c instanceof Element)) continue;
			switch(state) {

			}
		}
	}

	public String toXML() {
		String s = "";
		String inner = "";
		int state = 0;
		Node c = null;

		s += "<related";
		// ref is always written, as ref="null" when it is absent.
		if (true)
			s += " ref=\"" + ref + "\"";
		// inner is never filled, so the output is always self-closed, for example <related ref="x"
		// />.
		if (inner.length() > 0)
			s += ">" + inner + "</related>";
		else
			s += " />";
		return s + '\n';
	}
}
