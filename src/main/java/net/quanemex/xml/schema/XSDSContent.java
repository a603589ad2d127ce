package net.quanemex.xml.schema;

import java.util.HashMap;

import net.quanemex.xml.Visitor;

import org.w3c.dom.Element;

/*
<complexType  id=ID   :  0* 
abstract=true   :  false          
block=(#all | List of (extension | restriction))  :    
>
Content: ((annotation? , (simpleContent | complexContent | ((group | all | choice | sequence)?, ((attribute | attributeGroup)*, anyAttribute?)))))
</complexType>
<simpleContent  id=ID  
>
Content: (annotation? , (restriction | extension))
</simpleContent>
 */

/*
<xsd:extension base=QName          
id=ID  
>
Content: (annotation? , ((group | all | choice | sequence)?, ((attribute | attributeGroup)*, anyAttribute?)))
</xsd:extension>
 */
public class XSDSContent extends Visitor {

	public String baseType = null;
	public XSDRestrict res = null;
	public HashMap<String,Attrib> attribs = new HashMap<String,Attrib>();

	/**
	 * simpleContent recurses into its children. Either a restriction or an extension then sets
	 * baseType.
	 */
	public void visit(Element e) {
		if (getName(e).compareTo("simplecontent") == 0) {
			super.visit(e);
		} else if (getName(e).compareTo("restriction") == 0) {
			res = new XSDRestrict();
			res.visit(e);
			// A restriction keeps res and leaves attribs empty.
			baseType = res.baseType;
		} else if (getName(e).compareTo("extension") == 0) {
			XSDExtend x = new XSDExtend();
			x.visit(e);
			baseType = x.baseType;
			// An extension replaces attribs with the extension's own map, which is shared rather
			// than copied, and res stays null.
			attribs = x.attribs;
		} else if (getName(e).compareTo("annotation") == 0) {
		} else { System.out.println("Simple Content: " + getName(e)); }
	}
}
