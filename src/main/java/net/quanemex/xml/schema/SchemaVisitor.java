/*
 * Collects top-level schema declarations into three maps keyed by their name attribute: each named
 * element, complex type and simple type gets a model that reads its own declaration. The schema
 * root is handed to Visitor.visit, which walks its children and sends each child element back
 * through this override. Matching uses the prefix-free, lowercased tag name, annotations are
 * skipped, unnamed declarations are logged, and any other tag name is printed.
 */
package net.quanemex.xml.schema;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.quanemex.xml.Visitor;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class SchemaVisitor extends Visitor {
   public HashMap<String, XSDElement> elements = new HashMap<String, XSDElement>();
   public HashMap<String, XSDCType>   ctypes   = new HashMap<String, XSDCType>();
   public HashMap<String, XSDSType>   stypes   = new HashMap<String, XSDSType>();
   public String incDir;

   public SchemaVisitor(String incDir) {
      this.incDir = incDir;
   }

   /**
    * Opens schemaLocation relative to incDir, collects it with a fresh visitor that handles its
    * own includes the same way, and merges the results; putAll lets an included declaration
    * replace one of the same name already collected. A failure is printed and collection
    * continues.
    */
   public void include(Element e) {
      try (FileInputStream is = new FileInputStream(new File(incDir,e.getAttributeNode("schemaLocation").getValue()))) {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // no external entities or external DTDs
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         factory.setExpandEntityReferences(false);
         DocumentBuilder builder = factory.newDocumentBuilder();
         System.out.println("Parsing...");
         Document doc = builder.parse(is);
         doc.getDocumentElement().normalize();
         Element r = doc.getDocumentElement();

         SchemaVisitor v = new SchemaVisitor(incDir);
         v.visit(r);
         this.elements.putAll(v.elements);
         this.ctypes.putAll(v.ctypes);
         this.stypes.putAll(v.stypes);

      } catch (Exception d) {
         d.printStackTrace();
      }
   }

   @Override
   public void visit(Element e) {
      // getName lowercases, so "complexType" and "simpleType" are matched as "complextype" and
      // "simpletype".
      if (getName(e).compareTo("element") == 0) {
         Attr a;
         if ((a = e.getAttributeNode("name")) != null) {
            XSDElement et = new XSDElement();
            et.visit(e);
            // A later declaration with the same name replaces the earlier one.
            elements.put(a.getValue(), et);
         } else { 
            System.out.println("Unnamed Element");
         } 
      } else if (getName(e).compareTo("complextype") == 0) {
         Attr a;
         if ((a = e.getAttributeNode("name")) != null) {
            XSDCType ct = new XSDCType();
            ct.visit(e);
            ctypes.put(a.getValue(), ct);
         } else {
            System.out.println("Unnamed Complex Type");
         }
      } else if (getName(e).compareTo("simpletype") == 0) {
         Attr a;
         if ((a = e.getAttributeNode("name")) != null) {
            XSDSType ct = new XSDSType();
            ct.visit(e);
            stypes.put(a.getValue(), ct);
         } else {
            System.out.println("Unnamed Simple Type");
         }
      } else if (getName(e).compareTo("include") == 0) {
         include(e);
      } else if (getName(e).compareTo("annotation") == 0) {
      } else if (getName(e).compareTo("schema") == 0) {
         // Visitor.visit walks the schema's attributes and then its children, and each child
         // element comes back into this override.
         super.visit(e);
      } else {
         System.out.println(getName(e));
      }
   }
}
