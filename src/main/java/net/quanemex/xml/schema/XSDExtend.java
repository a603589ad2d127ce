/*
 * Reads an extension element: the base type with its prefix removed, and the declared attributes
 * keyed by name, where a repeated name keeps the last. The base attribute must be present, or
 * getAttributeNode returns null and reading its value fails.
 */
package net.quanemex.xml.schema;

import java.util.HashMap;

import net.quanemex.xml.Visitor;

import org.w3c.dom.Element;

public class XSDExtend extends Visitor {
	public String baseType;
	public HashMap<String,Attrib> attribs = new HashMap<String,Attrib>();

	public void visit(Element e) {
		/*
	<extension base=QName  :   *          
 id=ID  
>
Content: ((annotation? , ((group | all | choice | sequence)?, ((attribute | attributeGroup)*, anyAttribute?))))
</extension>*/
		if (getName(e).compareTo("extension") == 0) {
			String base = e.getAttributeNode("base").getValue();
			baseType = base.substring(base.indexOf(':') + 1);
			super.visit(e);
		} else if (getName(e).compareTo("attribute") == 0) {
			Attrib a = new Attrib();
			a.visit(e);
			attribs.put(a.name, a);
		} else {
		System.out.println("Extend: " + getName(e));
		}
	}
}
