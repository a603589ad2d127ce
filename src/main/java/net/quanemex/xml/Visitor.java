/*
 * Walks a DOM tree by dispatching on node kind: visitChildren steps through a node's children in
 * order and sends each one to the matching visit overload, and visit(Element) visits the element's
 * attributes before its children. Subclasses override visit(Element) to read declarations. tabs
 * counts nesting depth: it is raised on entry to an element or attribute and lowered on exit, and
 * printTabs prints nothing.
 */
package net.quanemex.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class Visitor {
   public int tabs = 0;

   public void visitChildren(Node n) {
      Node m = n.getFirstChild();
      while (m != null) {
         if      (m instanceof Attr)    visit((Attr)m);
         else if (m instanceof Comment) visit((Comment)m);
         else if (m instanceof Element) visit((Element)m);
         else if (m instanceof Entity)  visit((Entity)m);
         else if (m instanceof Text)    visit((Text)m);
         else System.out.println("No visit "+m.getNodeName());
         m = m.getNextSibling();
      }
   }
   public void printTabs() { 
   }
   /**
    * Drops any prefix up to the first colon and lowercases the rest, so "xs:complexType" gives
    * "complextype"; with no colon indexOf returns -1 and the whole name is kept.
    */
   public String getName(Element e) {
      String str = e.getTagName();
      int idx = str.indexOf(':');
      return e.getTagName().substring(idx+1).toLowerCase();
   }

   public void visit(Element e) {
      printTabs();
      tabs++;

      NamedNodeMap m = e.getAttributes();

      for (int i=0; i<m.getLength(); i++) {
         Attr a = (Attr)m.item(i);
         visit(a);
      }
      if (e.hasChildNodes()) {
         visitChildren(e);
      }
      tabs--;
   }
   public void visit(Attr a) {
      tabs++;
      printTabs();
      if (a.hasChildNodes()) {
         visitChildren(a);
      }
      tabs--;
   }
   public void visit(Text t) {
      if (t.isElementContentWhitespace()) {
         return;
      } 
   }
   public void visit(Comment c) {
   }
   public void visit(Entity e) {
      printTabs();
   }
}
