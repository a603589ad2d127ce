/*
 * Maps an ingredient element, which may hold further ingredient elements, to fields and back to
 * XML. The constructor copies the amount, unit and name attributes. It builds an XEingredient
 * recursively for each nested ingredient and an XEpreparation for a preparation child. toXML
 * writes the same shape back, recursing through the nested list.
 */
package net.quanemex.xml.schema.test.recipe.xml;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XEingredient {
	/**
	 * No arg constructor
	 */
	public XEingredient() { }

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
		// Ampersands are replaced first so the entities added by the later replacements are not
		// escaped a second time: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public String amount = null;
	public XEpreparation preparation = null;
	public Vector<XEingredient> ingredient = new Vector<XEingredient>();
	public String unit = null;
	public String name = null;
	
	/**
	 * Consumes a DOM tree parsed from a valid XML expression, and
	 * sets all of the class variables.
	 * 
	 */
	public XEingredient(Element e) {
		Node c;
		Attr a = null;
		if ( (a = e.getAttributeNode("amount")) != null)
			amount = a.getValue();
		if ( (a = e.getAttributeNode("unit")) != null)
			unit = a.getValue();
		if ( (a = e.getAttributeNode("name")) != null)
			name = a.getValue();
		int state = 0;
		for (c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if ( !(c instanceof Element)) continue;
			switch(state) {
// A child that is not an ingredient falls through to the preparation test; once a preparation is
// read, state 2 matches no case, so every later child is ignored.
case 0:if (getName((Element) c).compareTo("ingredient") == 0) { state = 0;
ingredient.add(new XEingredient((Element) c));
continue; }
 
case 1:if (getName((Element) c).compareTo("preparation") == 0) { state = 2;
preparation = new XEpreparation((Element) c);
continue; }

			}
		}
	}

	public String toXML() {
		String s = "";
		String inner = "";

		// Only the attributes that are set are written.
		s += "<ingredient";
		if (amount != null)
			s += " amount=\"" + escape(amount) + "\"";
		if (unit != null)
			s += " unit=\"" + escape(unit) + "\"";
		if (name != null)
			s += " name=\"" + escape(name) + "\"";
		for (int i = 0; i < ingredient.size(); i++)
			if (ingredient.get(i) != null)
				inner += ingredient.get(i).toXML() + '\n';
		if (preparation != null)
			inner += preparation.toXML() + '\n';
		if (inner.length() > 0)
			s += ">" + inner + "</ingredient>";
		else
			s += " />";
		return s + '\n';
	}
}
