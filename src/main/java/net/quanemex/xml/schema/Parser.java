/*
 * Parses a schema stream into a DOM tree with external entities and external DTD loading turned
 * off, walks the root with SchemaVisitor, and exposes the elements, complex types and simple types
 * it collected. If anything fails, the stack trace is printed and the three fields stay null.
 */
package net.quanemex.xml.schema;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Parser {
   public HashMap<String, XSDElement> elements;
   public HashMap<String, XSDCType>   ctypes;
   public HashMap<String, XSDSType>   stypes;

   public void parse(InputStream is, String incDir) {
      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // no external entities or external DTDs
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         factory.setExpandEntityReferences(false);
         DocumentBuilder builder = factory.newDocumentBuilder();
         System.out.println("Parsing...");
         Document doc = builder.parse(is);
         // Merges adjacent text nodes so each run of text reaches the visitor as one node.
         doc.getDocumentElement().normalize();
         Element r = doc.getDocumentElement();

         // The include directory is handed on so include elements can open their files relative to
         // it.
         SchemaVisitor v = new SchemaVisitor(incDir);
         v.visit(r);
         System.out.println("Elements("+v.elements.size()+")");
         System.out.println("Complex Types("+v.ctypes.size()+")");
         System.out.println("Simple Types("+v.stypes.size()+")");

         elements = v.elements;
         ctypes   = v.ctypes;
         stypes   = v.stypes;

      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
