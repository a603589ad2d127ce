/*
 * Reads an XML Schema simpleType element into public fields: its name, final and id attributes,
 * plus the base type taken from a nested restriction. Other child kinds are reported on standard
 * output rather than stored.
 */
package net.quanemex.xml.schema;

import net.quanemex.xml.Visitor;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class XSDSType extends Visitor
{
    public String name;
    public String xFinal = "";
    public String id = null;
    public String baseType = "";
    public XSDRestrict res;

    public void visit(Element e)
    {
	if (getName(e).compareTo("simpletype") == 0)
	{
		Attr a = null;
		if ((a = e.getAttributeNode("name")) != null)
			name = a.getValue();
		if ((a = e.getAttributeNode("final")) != null)
			xFinal = a.getValue();
		if ((a = e.getAttributeNode("id")) != null)
			id = a.getValue();
		super.visit(e);
	}
	else if (getName(e).compareTo("restriction") == 0)
	{
		// Each restriction gets a fresh XSDRestrict, so a later restriction replaces the res and
		// baseType set by an earlier one.
		res = new XSDRestrict();
		res.visit(e);
		baseType = res.baseType;
	}
	else if (getName(e).compareTo("list") == 0)
		System.out.println("Simple Type " + name + " has a list");
	else if (getName(e).compareTo("union") == 0)
		System.out.println("Simple Type " + name + " has a union");
	else if (getName(e).compareTo("annotation") == 0)
		return;
	else
		System.out.println("Simple Type " + name + " has " + getName(e));
    }
}
