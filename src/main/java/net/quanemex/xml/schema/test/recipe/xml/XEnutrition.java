package net.quanemex.xml.schema.test.recipe.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XEnutrition {
	/**
	 * No arg constructor
	 */
	public XEnutrition() { }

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

	public String carbohydrates = null;
	public String alcohol = null;
	public String protein = null;
	public Double calories = null;
	public String fat = null;
	
	/**
	 * Consumes a DOM tree parsed from a valid XML expression, and
	 * sets all of the class variables.
	 * 
	 */
	public XEnutrition(Element e) {
		Node c;
		Attr a = null;
		if ( (a = e.getAttributeNode("carbohydrates")) != null)
			carbohydrates = a.getValue();
		if ( (a = e.getAttributeNode("alcohol")) != null)
			alcohol = a.getValue();
		if ( (a = e.getAttributeNode("protein")) != null)
			protein = a.getValue();
		// calories is the only numeric attribute. A value that does not parse throws
		// NumberFormatException out of the constructor.
		if ( (a = e.getAttributeNode("calories")) != null)
			calories = new Double(Double.parseDouble(a.getValue()));
		if ( (a = e.getAttributeNode("fat")) != null)
			fat = a.getValue();
		int state = 0;
		// The switch has no cases, so child elements are walked but never read.
		for (c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if ( !(c instanceof Element)) continue;
			switch(state) {

			}
		}
	}

	public String toXML() {
		String s = "";
		String inner = "";

		s += "<nutrition";
		if (carbohydrates != null)
			s += " carbohydrates=\"" + escape(carbohydrates) + "\"";
		if (alcohol != null)
			s += " alcohol=\"" + escape(alcohol) + "\"";
		if (protein != null)
			s += " protein=\"" + escape(protein) + "\"";
		// calories is printed through Double's toString, so an input of 250 comes back as 250.0.
		// Any missing attribute is left out.
		if (calories != null)
			s += " calories=\"" + calories + "\"";
		if (fat != null)
			s += " fat=\"" + escape(fat) + "\"";
		// inner is never filled here, so the output is always self-closed.
		if (inner.length() > 0)
			s += ">" + inner + "</nutrition>";
		else
			s += " />";
		return s + '\n';
	}
}
