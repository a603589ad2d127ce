/*
 * Parses a complexType into its name, mixed flag, attributes and content chunks, plus a base type
 * and restriction for simpleContent. The complexType element itself supplies name and mixed, and
 * the other branches handle its children. Each sequence, all and choice becomes a body list in
 * chunks, in document order, while attribute declarations are keyed by name.
 */
package net.quanemex.xml.schema;

import java.util.HashMap;
import java.util.Vector;

import net.quanemex.xml.Visitor;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/*
<complexType  id=ID   :  0* 
abstract=true   :  false          
block=(#all | List of (extension | restriction))  :    
 */
public class XSDCType extends Visitor {
	public String name;
	public String ctType = null;
	public String baseType = null;
	public boolean mixed = false;

	public HashMap<String,Attrib> attribs = new HashMap<String,Attrib>();
	public Vector<XSDBodyList> chunks = new Vector<XSDBodyList>();
	public XSDRestrict restrict;

	public void visit(Element e) {
		/* Content: ((annotation? , (simpleContent | complexContent | ((group | all | choice | sequence)?, ((attribute | attributeGroup)*, anyAttribute?)))))
		</complexType>*/
		if (getName(e).compareTo("complextype") == 0) {
			Attr a;

			if( (a = e.getAttributeNode("name")) != null) { name = a.getValue(); }
			if( (a = e.getAttributeNode("mixed")) != null) { mixed = Boolean.parseBoolean(a.getValue()); }

			super.visit(e);
		} else if (getName(e).compareTo("sequence") == 0 || getName(e).compareTo("all") == 0) {
			// An all group is read like a sequence, in the order its members are declared.
			XSDBodyList bl = new XSDBodyList();
			bl.type = "sequence";
			bl.visitChildren(e);
			chunks.add(bl);
		} else if (getName(e).compareTo("choice") == 0) {
			XSDBodyList bl = new XSDBodyList();
			bl.type = "choice";
			bl.visitChildren(e);
			chunks.add(bl);
		} else if (getName(e).compareTo("attribute") == 0) {
			Attrib a = new Attrib();
			a.visit(e);
			attribs.put(a.name, a);
		} else if (getName(e).compareTo("complexcontent") == 0) {
			// complexContent adds its restriction or extension body as a chunk and merges that
			// body's attributes. putAll lets a later attribute with the same name replace an
			// earlier one.
			XSDCContent cc = new XSDCContent();
			cc.visit(e);
			chunks.add(cc.xbl);
			attribs.putAll(cc.xbl.attribs);
		} else if (getName(e).compareTo("simplecontent") == 0) {
			XSDSContent sc = new XSDSContent();
			sc.visit(e);
			// simpleContent sets baseType and restrict from its restriction or extension, and
			// restrict stays null for an extension.
			baseType = sc.baseType;
			restrict = sc.res;
			attribs.putAll(sc.attribs);
		} else if (getName(e).compareTo("annotation") == 0) {
		} else if (getName(e).compareTo("anyattribute") == 0) {
		} else {
			System.out.println("CT: Unidentified tag '" + getName(e) + "' in " + name);
		}
	}
}
