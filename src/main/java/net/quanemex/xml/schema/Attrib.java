/*
 * Reads one schema attribute declaration into its name, unprefixed type, default value and
 * required flag; visit(Element) reads only the declaration's own attributes and never walks its
 * children.
 */
package net.quanemex.xml.schema;

import net.quanemex.xml.Visitor;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class Attrib extends Visitor {
   public String name     = "";
   public String type     = "";
   public String def      = null;
   public boolean isRequired = false;

   @Override
   public void visit(Element e) {
      Attr a;
      name = e.getAttributeNode("name").getValue();
      if ((a  = e.getAttributeNode("type")) != null)
         type = a.getValue();
      else {
         System.out.println("Punt on Attribute types");
         type = "String";
      }

      // Strips the namespace prefix, so "xs:int" becomes "int"; a type with no colon is kept
      // whole.
      int idx = type.indexOf(':');
      type = type.substring(idx+1);

      if ((a = e.getAttributeNode("use")) != null) {
         // Only a use of "required", in any letter case, sets isRequired; "prohibited" is logged
         // and leaves isRequired false.
         if (a.getValue().toLowerCase().compareTo("required") == 0) {
            isRequired = true;
         } else if (a.getValue().compareToIgnoreCase("prohibited") == 0) {
            System.out.println("Used Prohibited!!!");
         }
      }
      if ((a = e.getAttributeNode("default")) != null) {
         def = a.getValue();
      }
   }

}
