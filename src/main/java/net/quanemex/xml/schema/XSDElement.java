/*
 * Reads one element declaration: its name, and ref, substitutionGroup and type with any prefix
 * removed, its occurrence bounds, and an inline complexType or simpleType child. key, keyref,
 * unique and annotation children are skipped, and any other child is logged with the element's
 * name.
 */
package net.quanemex.xml.schema;

import net.quanemex.xml.Visitor;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class XSDElement extends Visitor {
	public String name = null;
	public String type = null;
	public String nativeType = null;
	public String ref = null;
	public String substGrp = null;
	public boolean minSet = false;
	public boolean maxSet = false;
	public int minOccur = 1;
	public int maxOccur = 1;
	public XSDCType ctype = null;
	public XSDSType stype = null;

	public void visit(Element e) {
		if (getName(e).compareTo("element") == 0) {
			Attr a;
			if( (a = e.getAttributeNode("name")) != null ) { name = a.getValue(); }
			if( (a = e.getAttributeNode("ref")) != null ) {
				ref = a.getValue();
				// With no colon, indexOf gives -1 and substring(0) keeps the whole value, so
				// "tns:Order" becomes "Order" and "Order" stays as it is.
				int c = ref.indexOf(':');
				ref = ref.substring(c + 1);
			}
			if( (a = e.getAttributeNode("substitutionGroup")) != null ) {
				// The prefix is stripped, as for ref and type.
				substGrp = a.getValue();
				substGrp = substGrp.substring(substGrp.indexOf(':') + 1);
			}
			if( (a = e.getAttributeNode("type")) != null ) {
				type = a.getValue();
				int c = type.indexOf(':');
				type = type.substring(c + 1);
			}
			if( (a = e.getAttributeNode("minOccurs")) != null ) {
				// minSet and maxSet record whether a bound came from the schema rather than the
				// default of 1.
				minSet = true;
				minOccur = Integer.parseInt(a.getValue());
			}
			if( (a = e.getAttributeNode("maxOccurs")) != null ) {
				maxSet = true;
				if (a.getValue().toLowerCase().compareTo("unbounded") == 0) {
					// "unbounded", in any letter case, is stored as -1, and any other value must
					// parse as an integer.
					maxOccur = -1;
				} else {
					maxOccur = Integer.parseInt(a.getValue());
				}
			}
			super.visit(e);
		} else if (getName(e).compareTo("complextype") == 0) {
			ctype = new XSDCType();
			ctype.visit(e);
		} else if (getName(e).compareTo("simpletype") == 0) {
			stype = new XSDSType();
			stype.visit(e);
		} else if (getName(e).compareTo("key") == 0) {
		} else if (getName(e).compareTo("keyref") == 0) {
		} else if (getName(e).compareTo("unique") == 0) {
		} else if (getName(e).compareTo("annotation") == 0) {
		} else { System.out.println(getName(e) + " in " + name); }
	}
}
