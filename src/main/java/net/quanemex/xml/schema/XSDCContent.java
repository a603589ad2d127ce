/*
 * Reads a complexContent element. Its restriction or extension child is parsed into a body list
 * tagged "restrict" or "extend", and XSDCType adds that list as a chunk.
 */
package net.quanemex.xml.schema;

import net.quanemex.xml.Visitor;

import org.w3c.dom.Element;

public class XSDCContent extends Visitor {
	public XSDBodyList xbl;
	
	public void visit(Element e) {
		if (getName(e).compareTo("complexcontent") == 0) {
			super.visit(e);
		} else if(getName(e).compareTo("restriction") == 0) {
			xbl = new XSDBodyList();
			xbl.type = "restrict";
			xbl.rootVisit(e);
		} else if(getName(e).compareTo("extension") == 0) {
			xbl = new XSDBodyList();
			xbl.type = "extend";
			xbl.rootVisit(e);
		} else if(getName(e).compareTo("annotation") == 0) {
		} else {
			System.out.println("Complex Content: " + getName(e));
		}
	}
}
