/*
 * Maps a collection element to Java fields and writes it back as XML: the constructor walks the
 * children and builds one XErecipe per recipe child, and toXML rebuilds the markup, delegating
 * each recipe to its own toXML.
 */
package net.quanemex.xml.schema.test.recipe.xml;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XEcollection {
	/**
	 * No arg constructor
	 */
	public XEcollection() { }

	public String getName(Element e) {
		// Drops any namespace prefix and lowercases, so "r:Recipe" gives "recipe"; with no colon,
		// indexOf returns -1 and substring(0) keeps the whole tag.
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

	public String description = null;
	public Vector<XErecipe> recipe = new Vector<XErecipe>();
	
	/**
	 * Consumes a DOM tree parsed from a valid XML expression, and
	 * sets all of the class variables.
	 * 
	 */
	public XEcollection(Element e) {
		Node c;
		// State 0 waits for description, and the break skips every other element until one is
		// seen, recipe included; from state 1 only recipe children are read.
		int state = 0;
		for (c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if ( !(c instanceof Element)) continue;
			switch(state) {
case 0:if (getName((Element) c).compareTo("description") == 0) { state = 1;
description = getText((Element) c);
continue; }
break;
 
case 1:if (getName((Element) c).compareTo("recipe") == 0) { state = 1;
recipe.add(new XErecipe((Element) c));
continue; }
 
			}
		}
	}

	public String toXML() {
		String s = "";
		String inner = "";

		s += "<collection";
		if (description != null)
			inner += "<description>" + escape(description) + "</description>";
		for (int i = 0; i < recipe.size(); i++)
			if (recipe.get(i) != null)
				inner += recipe.get(i).toXML() + '\n';
		if (inner.length() > 0)
			s += ">" + inner + "</collection>";
		else
			s += " />";
		return s + '\n';
	}
}
