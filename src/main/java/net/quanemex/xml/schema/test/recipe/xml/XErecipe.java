/*
 * Maps a recipe element to fields and back to XML. The constructor reads the id attribute, then
 * walks the children through a state machine that expects title, date, ingredients, preparation,
 * comment, nutrition and related entries in that order. Nested elements go to XEingredient,
 * XEpreparation, XEnutrition and XErelated. toXML writes the fields back in the same order.
 */
package net.quanemex.xml.schema.test.recipe.xml;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XErecipe {
	/**
	 * No arg constructor
	 */
	public XErecipe() { }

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

	public XEnutrition nutrition = null;
	public XEpreparation preparation = null;
	public Vector<XEingredient> ingredient = new Vector<XEingredient>();
	public String title = null;
	public String comment = null;
	public String date = null;
	public Vector<XErelated> related = new Vector<XErelated>();
	public String id = null;
	
	/**
	 * Consumes a DOM tree parsed from a valid XML expression, and
	 * sets all of the class variables.
	 * 
	 */
	public XErecipe(Element e) {
		Node c;
		Attr a = null;
		if ( (a = e.getAttributeNode("id")) != null)
			id = a.getValue();
		int state = 0;
		// Trace for children title, date, ingredient, ingredient, preparation, nutrition, related:
		// state becomes 1, 2, 2, 2, 4, 6, 6. Comment is absent, so in state 4 the test falls
		// through to the nutrition check.
		for (c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if ( !(c instanceof Element)) continue;
			switch(state) {
// Cases 0, 1, 3 and 5 continue whether or not the name matched, so an element out of order there
// is skipped and the state stays put. Cases 2 and 4 fall through to the next test instead. For
// example, without a preparation no comment, nutrition or related entry is read.
case 0:if (getName((Element) c).compareTo("title") == 0) { state = 1;
title = getText((Element) c);
 }
continue;
 
case 1:if (getName((Element) c).compareTo("date") == 0) { state = 2;
date = getText((Element) c);
 }
continue;
 
case 2:if (getName((Element) c).compareTo("ingredient") == 0) { state = 2;
ingredient.add(new XEingredient((Element) c));
continue; }
 
case 3:if (getName((Element) c).compareTo("preparation") == 0) { state = 4;
preparation = new XEpreparation((Element) c);
 }
continue;
 
case 4:if (getName((Element) c).compareTo("comment") == 0) { state = 5;
comment = getText((Element) c);
continue; }
 
case 5:if (getName((Element) c).compareTo("nutrition") == 0) { state = 6;
nutrition = new XEnutrition((Element) c);
 }
continue;
 
case 6:if (getName((Element) c).compareTo("related") == 0) { state = 6;
related.add(new XErelated((Element) c));
continue; }
 
			}
		}
	}

	public String toXML() {
		String s = "";
		String inner = "";

		s += "<recipe";
		// id is written only when it is present.
		if (id != null)
			s += " id=\"" + escape(id) + "\"";
		if (title != null)
			inner += "<title>" + escape(title) + "</title>";
		if (date != null)
			inner += "<date>" + escape(date) + "</date>";
		for (int i = 0; i < ingredient.size(); i++)
			if (ingredient.get(i) != null)
				inner += ingredient.get(i).toXML() + '\n';
		if (preparation != null)
			inner += preparation.toXML() + '\n';
		if (comment != null)
			inner += "<comment>" + escape(comment) + "</comment>";
		if (nutrition != null)
			inner += nutrition.toXML() + '\n';
		for (int i = 0; i < related.size(); i++)
			if (related.get(i) != null)
				inner += related.get(i).toXML() + '\n';
		if (inner.length() > 0)
			s += ">" + inner + "</recipe>";
		else
			s += " />";
		return s + '\n';
	}
}
