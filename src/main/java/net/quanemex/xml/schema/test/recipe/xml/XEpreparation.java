/*
 * Collects the text of each step child of a preparation element in document order and writes them
 * back as a preparation element with one step per entry.
 */
package net.quanemex.xml.schema.test.recipe.xml;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XEpreparation {
	/**
	 * No arg constructor
	 */
	public XEpreparation() { }

	public String getName(Element e) {
		int i = e.getTagName().indexOf(':');
		return e.getTagName().substring(i+1).toLowerCase();
	}

	/**
	 * Returns only the first Text child, so <step>a<b/>c</step> yields "a"; a step with no text
	 * yields an empty string, which toXML writes as an empty step element.
	 */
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

	public Vector<String> step = new Vector<String>();
	
	/**
	 * Consumes a DOM tree parsed from a valid XML expression, and
	 * sets all of the class variables.
	 * 
	 */
	public XEpreparation(Element e) {
		Node c;
		int state = 0;
		for (c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if ( !(c instanceof Element)) continue;
			switch(state) {
case 0:if (getName((Element) c).compareTo("step") == 0) { 
step.add(getText((Element) c));
continue; }
 
			}
		}
	}

	public String toXML() {
		String s = "";
		String inner = "";

		s += "<preparation";
		if (step != null)
			for (int i = 0; i < step.size(); i++)
				if (step.get(i) != null)
					inner += "<step>" + escape(step.get(i)) + "</step>";
		// With no steps at all the element self-closes as <preparation />.
		if (inner.length() > 0)
			s += ">" + inner + "</preparation>";
		else
			s += " />";
		return s + '\n';
	}
}
