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

	// Writes s as XML text or attribute content.
	public String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
		// Each Text child is kept in TEXT; the switch has no cases, so child elements are skipped.
		for (c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Text) TEXT.add(c.getNodeValue());
			if ( !(c instanceof Element)) continue;
			switch(state) {

			}
		}
	}

	public String toXML() {
		String s = "";
		String inner = "";

		s += "<related";
		// ref is written only when it is present.
		if (ref != null)
			s += " ref=\"" + escape(ref) + "\"";
		// The text is written as the content; with none, the element is self-closed.
		for (int i = 0; i < TEXT.size(); i++)
			inner += escape(TEXT.get(i));
		if (inner.length() > 0)
			s += ">" + inner + "</related>";
		else
			s += " />";
		return s + '\n';
	}
}
