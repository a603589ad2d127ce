package net.quanemex.xml.schema;

import java.util.HashMap;
import java.util.Vector;

import net.quanemex.xml.Visitor;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Collects the particles of a sequence or choice in document order: nested body lists, XSDAny
 * placeholders, and elements. Attributes, as in a complexContent body, go into attribs.
 */
public class XSDBodyList extends Visitor {
	public String type = null;
	public int min = 1;
	public int max = 1;

	public Vector elements = new Vector();
	public HashMap<String,Attrib> attribs = new HashMap<String,Attrib>();

	public void rootVisit(Element e) {
		// Only the children are dispatched, so the root element's own tag is never matched against
		// the cases below.
		super.visitChildren(e);
	}

	public void visit(Element e) {
		if (getName(e).compareTo("sequence") == 0 || getName(e).compareTo("all") == 0) {
			Attr a;
			// A nested sequence's occurrence bounds are stored on the new child list, and
			// "unbounded" is stored as -1. An all group, as in a complexContent body, is read like
			// a sequence.
			XSDBodyList bl = new XSDBodyList();
			if( (a = e.getAttributeNode("minOccurs")) != null) { bl.min = Integer.parseInt(a.getValue()); }
			if( (a = e.getAttributeNode("maxOccurs")) != null) { bl.max = a.getValue().compareToIgnoreCase("unbounded") == 0 ? -1 : Integer.parseInt(a.getValue()); }
			bl.type = "sequence";
			bl.visitChildren(e);
			elements.add(bl);
		} else if (getName(e).compareTo("choice") == 0) {
			XSDBodyList bl = new XSDBodyList();
			bl.type = "choice";
			bl.visitChildren(e);
			elements.add(bl);
		} else if (getName(e).compareTo("any") == 0) {
			XSDAny any = new XSDAny();
			elements.add(any);
		} else if (getName(e).compareTo("element") == 0) {
			XSDElement xe = new XSDElement();
			xe.visit(e);
			elements.add(xe);
		} else if (getName(e).compareTo("attribute") == 0) {
			Attrib a = new Attrib();
			a.visit(e);
			attribs.put(a.name, a);
		} else if (getName(e).compareTo("annotation") == 0) {
		} else {
			System.out.println("XBL: Unknown Tag in group " + getName(e));
		}
	}
}
