/*
 * Turns parsed schema declarations (elements, complex types and simple types, each keyed by name)
 * into XMLobj class models with XMLprop properties, which compile later writes out as Java source.
 * calculateType must run on an element before it is modelled, because it resolves ref chains and
 * fills in ctype, stype and nativeType from the lookup maps. makeObject registers an XMLobj under
 * a unique prefixed name ("XE" for an element, "XT" for a named type), adds attribute, text and
 * mixed-content properties, and hands the first content group to processGroup. processGroup adds
 * one property per child particle, recursing into nested groups and into makeObject for children
 * that need their own class.
 */
package net.quanemex.xml.schema;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;

public class CompileXSD {
   /**
    * Java package name for the generated classes, passed through to XMLobj.compile.
    */
   public String pack;
   public HashMap<String, XSDElement> elements = new HashMap<String, XSDElement>();
   public HashMap<String, XSDCType>   ctypes   = new HashMap<String, XSDCType>();
   public HashMap<String, XSDSType>   stypes   = new HashMap<String, XSDSType>();
   /**
    * Maps a substitution group head's name to its members' names; each inner map's keys equal its
    * values, so it works as a set.
    */
   public HashMap<String, HashMap<String, String>> subs = new HashMap<String, HashMap<String, String>>();

   /**
    * Generated class models keyed by full name such as "XEorder"; makeObject adds to it and every
    * entry becomes one output file.
    */
   public HashMap<String, XMLobj> objects = new HashMap<String, XMLobj>();

   /**
    * Appends an increasing counter until the name is not a key of z: with "item" and "item1"
    * present, "item" gives "item2". A key mapped to null counts as free.
    */
   public String getName(HashMap<String, ? extends Object> z, String name) {
      int i=0;
      String newName = name;
      while (z.get(newName) != null) {
         i++;
         newName = name+i;
      }
      return newName;
   }

   /**
    * Follows ref through the elements map to the declaring element, and is true only when that
    * element's complex type has at least one attribute; an unresolved ref or an element without a
    * complex type gives false.
    */
   public boolean hasAttribs(XSDElement e) {
      if (e.ref != null) {
         XSDElement f = elements.get(e.ref);
         if (f != null) return hasAttribs(f);
      } else if (e.ctype != null) {
         if (e.ctype.attribs.size() > 0) 
            return true;
      }
      return false;
   }

   /**
    * ct is the ordinal given to each property and is threaded through nested groups. In a sequence
    * of a, b starting at 0, a gets 0 and b gets 1, and 2 is returned. In a choice, members share
    * the current ct, and the particle after a nested choice gets the next one.
    */
   public int processGroup(XSDElement e, XSDBodyList group, XMLobj o, int ct) {
      // Group repetition and group-level attributes are only logged; no property models them.
      if (group.min > 1) {
         System.out.println("CT "+e.ctype.name+" has repetitions");
      }
      if (group.attribs.size() > 0) {
         System.out.println("CT "+e.ctype.name+" has lots of attribs");
      }

      for (int i=0; i<group.elements.size(); i++) {
         Object x = group.elements.get(i);
         if (x instanceof XSDElement) {
            XSDElement c = (XSDElement)x;
            // Resolves the child first, so ref, ctype, stype and nativeType are filled before the
            // branches below read them.
            calculateType(c);
            XMLprop p = new XMLprop();
            p.isElement = true;
            p.maxCt     = c.maxOccur;
            p.minCt     = c.minOccur;
            p.ct        = ct;
            // Worked example: a sequence of a, choice(b, c), d started at 0 gives a=0; the nested
            // choice is entered with 1 so b=1 and c=1 and returns 1, which is raised to 2 for d; 3
            // is returned.
            if (group.type.compareTo("choice") != 0) {
               ct++;
            } else {
               p.optional = true;
            }
            if (c.ref != null) {
               if (elements.get(c.ref) == null) {
                  System.out.println("Bad Reference in "+e.name);
               } else {
                  // A referenced element is held as an instance of the class built for that
                  // element.
                  p.type = "XE"+c.ref;
                  p.delegate = true;
                  if (c.name != null) {
                     // getName keeps a second child of the same name from overwriting the first,
                     // so a repeated "item" is stored as "item1".
                     p.name = getName(o.props, c.name);
                     p.xmlName = c.name;
                  } else {
                     System.out.println("Unnamed child in "+e.name);
                     p.name = getName(o.props, c.ref);
                     p.xmlName = null;
                  }
               }
            } else if (c.type != null) {
               String pType;
               if ((pType = getNativeType(c.type)) != null) {
                  p.type   = pType;
                  if (c.name != null) {
                     p.name = getName(o.props, c.name);
                     p.xmlName = c.name;
                  } else {
                     System.out.println("Native child without name in "+e.name);
                  }
                  // A built-in type with attributes cannot be a plain value, so the child gets its
                  // own "XE" class and the property delegates to it.
                  if (hasAttribs(c)) {
                     p.delegate = true;
                     p.type = makeObject(c, "XE");
                     System.out.println("Non simple native child");
                  } else {
                     p.isSimple = true;
                  }
               } else if (c.stype != null) {
                  // Only the simple type's direct base is looked up; when that base is not a
                  // built-in type the child is logged and gets no name or type.
                  String s = c.stype.baseType;
                  s = getNativeType(s);
                  if (s == null) {
                     System.out.println("Non-native simple child "+
                                        c.name+" "+c.type+" "+c.stype.baseType);
                  } else {
                     p.name = getName(o.props, c.name);
                     p.xmlName = c.name;
                     p.type = s;
                     p.isSimple = true;
                  }
               } else if (c.ctype != null) {
                  p.delegate = true;
                  if (c.ctype.name == null) {
                     System.out.println("Anonymous Complex Type");
                  } else {
                     // When an element named after the complex type exists and is typed by it,
                     // that element's "XE" class is reused; otherwise a shared "XT" class is built
                     // for the type.
                     XSDElement cc = elements.get(c.ctype.name);
                     if (cc != null && cc.type != null && 
                          cc.type.compareTo(c.ctype.name) == 0) {
                        p.type = "XE"+c.ctype.name;
                     } else {
                        p.type   = makeObject(c.ctype);
                        if (cc == null) {
                           // The child is added to elements under its own name, which is why
                           // Compiler walks a copy of that map.
                           elements.put(c.name, c);
                        } else System.out.println("Non null badly typed");
                        if (p.type == null) 
                           System.out.println("Odd naming "+p.type+" in "+e.name);

                     }
                  }

                  if (c.name != null) {
                     p.name = getName(o.props, c.name);
                     p.xmlName = c.name;
                  } else {
                     System.out.println("Unnamed complex child of "+c.ctype.name+" in "+e.name);
                  }
               } else {
                  System.out.println(e.name+": "+c.type+"::"+c.name+" "+c.ref);
               }

            } else {
               // No ref and no type: an inline anonymous complex type, which is given its own "XE"
               // class named after the child.
               if (c.ctype != null) {
                  if (c.name != null) {
                     p.isElement = true;
                     p.delegate = true;
                     p.type   = makeObject(c, "XE");
                     p.name   = getName(o.props, c.name);
                     p.xmlName = c.name;
                  } else {
                     System.out.println("CompileXSD:148:Anonymous complex type and name");
                  }
               } else {
                  System.out.println("Got no idea, "+c.name+" in "+e.name);
               }
            }
            o.props.put(p.name, p);
         } else if (x instanceof XSDAny) {
            // A wildcard becomes a DOM Node property with maxCt -1, the same value the
            // mixed-content TEXT property uses for repetition, and it takes its own ordinal.
            XMLprop p = new XMLprop();
            p.type = "Node";
            p.xmlName = null;
            p.name = getName(o.props, "Node");
            p.maxCt = -1;
            p.ct = ct;
            ct++;
            p.isElement = true;
            p.delegate  = true;
            p.domNode   = true;
            o.props.put(p.name, p);
         } else if (x instanceof XSDBodyList) {
            XSDBodyList z = (XSDBodyList)x;
            // Only nested groups with a max of 0 or 1 are descended; a repeating group is logged
            // and its particles add no properties.
            if (z.max < 0 || z.max > 1) {
               System.out.println("CompileXSD:171:Subgroup has count "+z.max+" in "+e.name);
            } else {
               ct = processGroup(e, z, o, ct);
               // Choice members all shared one ordinal, so it is advanced once here for the
               // particle that follows.
               if (z.type.compareTo("choice") == 0) ct++;
            }
         } else {  
            System.out.println("Unknown element "+o);
         }
      }
      // The next unused ordinal, so an enclosing group continues numbering after this one.
      return ct;
   }  

   /**
    * Records the element under its substitution group head; put replaces an existing entry for the
    * same name, so repeat calls add it only once.
    */
   public void addSub(XSDElement e) {
      if (e.substGrp != null) {
         HashMap<String, String> sub = subs.get(e.substGrp);
         if (sub == null)
            sub = new HashMap<String, String>();
         sub.put(e.name, e.name);
         subs.put(e.substGrp, sub);
      }
   }

   /**
    * Wraps a named complex type in a synthetic element so the element path can build its class;
    * when "XT"+name already exists it is returned as is, so each named type yields one class.
    */
   public String makeObject(XSDCType t) {
      XSDElement e = new XSDElement();
      e.name  = t.name;
      e.ctype = t;
      e.type  = t.name;
      if (objects.get("XT"+t.name) != null)
         return "XT"+t.name;
      return makeObject(e, "XT");
   }

   public String makeObject(XSDElement e, String pre) {
      XMLobj o = new XMLobj();
      calculateType(e);

      // A member of a substitution group extends the head's class, for example o.ext = "XEshape"
      // for head shape under prefix "XE".
      if (e.substGrp != null) {
         if (elements.get(e.substGrp) == null) {
            System.out.println("Bad Substitution group");
         } else {
            o.ext = pre+e.substGrp;
         }
      }

      // A name is required because it forms both the class name and the map key.
      if (e.name == null) { 
         System.out.println("NULL Element Name");
         throw new NullPointerException();
      }

      // A second model for the name "order" under prefix "XE" is stored as "XEorder1".
      if (objects.get(pre+e.name) != null) {
         o.fullname = getName(objects, pre+e.name);
      } else {
         o.fullname = pre+e.name;
      }
      o.name   = e.name;
      o.prefix = pre;
      // A named type's class is written under the tag of the element that holds it.
      o.tagName = pre.compareTo("XT") == 0;
      o.concrete = true;
      // Registered before its properties are filled, so a nested makeObject(XSDCType) for the same
      // type name finds "XT"+name and returns it instead of building it again.
      objects.put(o.fullname, o);
      // Simple content with a built-in base becomes a text property named "XC"+name.
      if (e.nativeType != null) {
         XMLprop p = new XMLprop();
         p.name  = "XC"+e.name;
         p.type  = e.nativeType;
         p.isText = true;
         o.props.put(p.name, p);
      }

      if (e.ctype != null) {
         compileAttribs(o.props, e.ctype.attribs);
         // Mixed content adds a repeatable String property named TEXT for the text between child
         // elements.
         if (e.ctype.mixed) {
            System.out.println("CT: "+e.ctype.name+" has mixed content");
            XMLprop p = new XMLprop();
            p.type = "String"; 
            p.name = "TEXT";
            p.isText = true;
            p.maxCt = -1;
            o.props.put(p.name, p);
         }
         if (e.ctype.chunks.size() > 0) {
            // Only the first content group is compiled, with property ordinals starting at 0.
            XSDBodyList group = e.ctype.chunks.get(0);
            if (group.max < 0 || group.max > 1) {
               System.out.println("Sequence has count "+group.max+" in "+e.name);
            }
            processGroup(e, group, o, 0);
         } 
      } else if (e.stype != null) {
         System.out.println("Simple Type!");
      } else {
         if (e.nativeType == null) {
            System.out.println("ERROR: Unable to determine type "+e.name+" "+e.type);
         }

      }
      // The full name, possibly with a counter suffix, is what callers store as a property's type.
      return o.fullname;
   }

   /**
    * Returns Java source text that converts expr to javaType, e.g. ("Integer", "s") gives "new
    * Integer(Integer.parseInt(s))". String returns expr unchanged, Date parses the XML lexical
    * form, and an unknown type returns null. Matching ignores case, so "long" is handled like
    * "Long".
    */
   public static String cvtStringToNative(String javaType, String expr) {
      if (javaType.compareToIgnoreCase("String") == 0)
         return expr;
      else if (javaType.compareToIgnoreCase("Long") == 0)
         return "new Long(Long.parseLong("+expr+"))"; 
      else if (javaType.compareToIgnoreCase("Integer") == 0)
         return "new Integer(Integer.parseInt("+expr+"))"; 
      else if (javaType.compareToIgnoreCase("Boolean") == 0)
         return "new Boolean(Boolean.parseBoolean("+expr+"))";
      else if (javaType.compareToIgnoreCase("Double") == 0)
         return "new Double(Double.parseDouble("+expr+"))";
      else if (javaType.compareToIgnoreCase("java.util.Date") == 0)
         return "javax.xml.datatype.DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar("+expr+").toGregorianCalendar().getTime()";
      else System.out.println("Bad Native Type "+javaType);
      return null;
   }

   /**
    * Follows the chain of named simple types down to the first base that is not itself one: with A
    * based on B and B based on int, A gives "int". A name that is not a simple type gives null.
    */
   public String getTransitiveBase(String baseType) {
        XSDSType st = stypes.get(baseType);
        if (st != null) {
            String bt = getTransitiveBase(st.baseType);
            if (bt == null) return st.baseType;
            else            return bt;
        }
        return null;
   }

   /**
    * Maps a built-in schema type name, trimmed and compared without regard to case, to a Java type
    * name, so "dateTime" matches "datetime". Names must be unprefixed, since "xs:int" matches
    * nothing. Any unmapped name gives null, which callers take to mean the type is not built in.
    */
   public static String getNativeType(String type) {
      String baseType = type.trim();
      if (baseType.compareToIgnoreCase("string") == 0)
         return "String";
      else if (baseType.compareToIgnoreCase("integer") == 0)
         return "Long";
      else if (baseType.compareToIgnoreCase("unsignedByte") == 0)
         return "Integer";
      else if (baseType.compareToIgnoreCase("unsignedInt") == 0)
         return "Long";
      else if (baseType.compareToIgnoreCase("positiveInteger") == 0)
         return "Long";
      else if (baseType.compareToIgnoreCase("nonNegativeInteger") == 0)
         return "Long";
      else if (baseType.compareToIgnoreCase("negativeInteger") == 0)
         return "Long";
      else if (baseType.compareToIgnoreCase("long") == 0)
         return "Long";
      else if (baseType.compareToIgnoreCase("int") == 0)
         return "Integer";
      else if (baseType.compareToIgnoreCase("decimal") == 0)
         return "Double";
      else if (baseType.compareToIgnoreCase("float") == 0)
         return "Double";
      else if (baseType.compareToIgnoreCase("double") == 0)
         return "Double";
      else if (baseType.compareToIgnoreCase("boolean") == 0)
         return "Boolean";
      else if (baseType.compareToIgnoreCase("duration") == 0)
         return "Long"; 
      else if (baseType.compareToIgnoreCase("datetime") == 0)
         return "java.util.Date";
      else if (baseType.compareToIgnoreCase("date") == 0)
         return "java.util.Date";
      else if (baseType.compareToIgnoreCase("time") == 0)
         return "java.util.Date";
      // ID Strings
      else if (baseType.compareToIgnoreCase("Name") == 0)
         return "String";
      else if (baseType.compareToIgnoreCase("ID") == 0)
         return "String";
      else if (baseType.compareToIgnoreCase("anyURI") == 0)
         return "String";
      else if (baseType.compareToIgnoreCase("NMTOKEN") == 0)
         return "String";
      else if (baseType.compareToIgnoreCase("QName") == 0)
         return "String";
      return null;
   }

   /**
    * Adds one attribute property per declared attribute, keyed by the attribute's name. The type
    * is the built-in mapping when there is one, else the direct base of a named simple type, else
    * "XI" followed by the type name.
    */
   public void compileAttribs(HashMap<String, XMLprop> props, HashMap<String, Attrib> attribs) {
      Iterator<String> i = attribs.keySet().iterator();
      while (i.hasNext()) {
         String an = i.next();
         Attrib attrib = attribs.get(an);
         String nt = getNativeType(attrib.type);
         if (nt == null) {
            XSDSType st = stypes.get(attrib.type);
            if (st != null) {
               nt = getNativeType(st.baseType);
               if (nt == null) {
                  System.out.println("Simple Type derived from non-native type");
               }     
            } else {
               System.out.println("Nonnative/Nonsimple Attribute!!!");
               nt = "XI"+attrib.type;
            }
         }

         XMLprop p = new XMLprop();
         p.isAttrib = true;
         p.type = nt;
         p.name = attrib.name;
         p.xmlName = attrib.name;
         // The default is quoted as a Java string literal before conversion: a default of 5 on an
         // Integer attribute gives new Integer(Integer.parseInt("5")).
         if (attrib.def != null) p.defValue = cvtStringToNative(nt, "\""+attrib.def+"\"");
         props.put(p.name, p);
      }
   }


   /* Resolves references and fills in the element's complex, simple and native types. */
   public void calculateType(XSDElement e) {
      // Group membership is recorded before ref resolution, so it uses the element's own substGrp.
      addSub(e);
      if (e.ref != null) {
         XSDElement ref = elements.get(e.ref);
         if (ref == null) {
            throw new NullPointerException("Couldn't find element "+e.ref);
         }
         // The referenced element is resolved first so the fields copied below are complete.
         calculateType(ref);
         // Local settings win over the referenced element's: the name only when absent, and the
         // occurrence counts only when minSet or maxSet is false.
         if (e.name == null) e.name = ref.name;
         e.type        = ref.type;
         e.nativeType  = ref.nativeType;
         if (e.substGrp != null) 
            System.out.println("subst grp = "+e.substGrp);
         else
            e.substGrp = ref.substGrp; 
         if (! e.minSet) e.minOccur = ref.minOccur;
         if (! e.maxSet) e.maxOccur = ref.maxOccur;
         e.ctype = ref.ctype;
         e.stype = ref.stype;
      } 
      if (e.type != null) {
         // Complex types are checked before simple types and built-in names, so a name declared as
         // both a complex and a simple type resolves as complex.
         XSDCType ct = ctypes.get(e.type);
         if (ct != null) {
            e.ctype = ct;
            // A complex type with a base gets that base's built-in mapping as its text type.
            if (e.ctype.baseType != null)
               e.nativeType = getNativeType(e.ctype.baseType);
         } else {
            XSDSType st = stypes.get(e.type);
            if (st != null) {
               e.stype = st;
               e.nativeType = getNativeType(st.baseType);
            } else 
               e.nativeType = getNativeType(e.type);
         }
      } 
   }
   
   /**
    * XMLobj.compile receives the package and the full objects map so the generated class can refer
    * to the other classes.
    */
   public void compile(XMLobj o, PrintWriter out) {
      o.compile(out, pack, objects);
   }
}
