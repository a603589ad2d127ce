/*
 * Writes the Java source of one data-binding class for a schema type to a PrintWriter, built from
 * the properties in props. compile emits helper methods, one field per property, a constructor
 * that fills the fields from a DOM Element, and a toXML method that writes them back as markup. In
 * the constructor, attributes are read first. Then each child node goes through the text and
 * DOM-node assignments and a switch on curIndex, which matches element children by lowercase local
 * name in ct order. The tl map must hold an XMLobj for each delegate property's type.
 */
package net.quanemex.xml.schema;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class XMLobj {
	public boolean concrete = true;
	public String name = null;
	public String prefix = null;
	/**
	 * Used as the generated class name, while name is the tag that toXML writes when tagName is
	 * false.
	 */
	public String fullname;

	public String ext = null;
	public boolean tagName = false;

	public Vector<String> imp = new Vector<String>();
	/**
	 * Keyed by the generated field name, which is also used as the attribute name for attribute
	 * properties.
	 */
	public HashMap<String,XMLprop> props = new HashMap<String,XMLprop>();
	
	public void compile(PrintWriter out, String pkg, HashMap<String,XMLobj> tl) {
		String classname = fullname;
		String e = "";
		// A class whose ext equals its own name gets no extends clause, and its generated DOM
		// constructor then also skips super(domNode).
		if((ext != null) && (ext.compareTo(classname) != 0)) {
			e = " extends " + ext;
		}
		out.println("package " + pkg +";\n");
		out.println("import org.w3c.dom.Attr;");
		out.println("import org.w3c.dom.Element;");
		out.println("import org.w3c.dom.Node;");
		out.println("import org.w3c.dom.Text;");
		out.println("\npublic class " + classname + e + " {");
		out.println("\tpublic " + classname + "() { }\n");
		out.println("\tpublic String getName(Element e) {");
		// The generated getName drops any prefix and lowercases, so "xs:Item" gives "item". With
		// no colon, indexOf returns -1 and the whole name is kept.
		out.println("\t\tint c = e.getTagName().indexOf(':');");
		out.println("\t\treturn e.getTagName().substring(c + 1).toLowerCase();");
		out.println("\t}");
		out.println("\tpublic String getText(Element node) {");
		out.println("\t\tNode curChild = node.getFirstChild();");
		out.println("\t\twhile(curChild != null) {");
		out.println("\t\t\tif(curChild instanceof Text) { return curChild.getNodeValue(); }");
		out.println("\t\t\tcurChild = curChild.getNextSibling();");
		out.println("\t\t}");
		out.println("\t\treturn \"\";");
		out.println("\t}");
		// The generated escape writes a value as XML text or attribute content.
		out.println("\tpublic String escape(Object o) {");
		out.println("\t\treturn String.valueOf(o).replace(\"&\", \"&amp;\").replace(\"<\", \"&lt;\").replace(\">\", \"&gt;\").replace(\"\\\"\", \"&quot;\");");
		out.println("\t}");
		for(String k : props.keySet()) {
			XMLprop p = props.get(k);
			String v = "null";
			String t = p.type;
			if(p.defValue != null) { v = p.defValue; }
			// A maxCt of 0 or 1 gives a single field holding the default value or null. Any other
			// value, such as -1, gives a Vector that starts empty: String becomes
			// java.util.Vector<String> initialised to new java.util.Vector<String>().
			if(p.maxCt == 0 || p.maxCt == 1) {
			} else {
				t = "java.util.Vector<" + t + ">";
				v = "new " + t + "()";
			}
			out.println("\tpublic " + t + " " + k + " = " + v + ";");
		}
		out.println("\n\tpublic " + classname + "(Element domNode) {");
		if(e.length() > 0) {
			out.println("\t\tsuper(domNode);");
		}
		Iterator<String> ki = props.keySet().iterator();
		out.println("\t\tAttr a;");

		while(ki.hasNext()) {
			String k = ki.next();
			XMLprop p = props.get(k);
			if(k == null || (k.compareTo("null") == 0) || p == null) {
				System.out.println("Null prop in " + classname + " " + k + " " + p);
			}
			// Attribute properties are read before any child is walked, and a missing attribute
			// leaves the field at its initial value.
			if(p.isAttrib) {
				if(p.type != null) {
					out.println("\t\tif((a = domNode.getAttributeNode(\"" + k + "\")) != null)"
					+ "\t{ this." + k + " = " + CompileXSD.cvtStringToNative(p.type, "a.getValue()") + "; }");
					} else {
					System.out.println("Attribute :" + k + ": with non-native type "
					+ p.type + " in " + name);
				}
			}
		}

		// curIndex is the first switch case still open to the next element child. Matching a
		// single-valued element moves it past that element's case, so earlier cases are not tried
		// again.
		out.println("\t\tint curIndex = 0;");
		out.println("\t\tNode curChild = domNode.getFirstChild();");
		out.println("\t\twhile(curChild != null) {");
		ki = props.keySet().iterator();
		String toBody = "";
		String outBody = "";
		int ci = 0;
		// Both arrays are indexed by ct, so every non-attribute property's ct must be below
		// props.size().
		String[] caseCode = new String[props.size()];
		boolean[] fallThrough = new boolean[props.size()];
		while(ki.hasNext()) {
			String k = ki.next();
			XMLprop p = props.get(k);
			if(p.isAttrib) { continue; }
			// Text properties take the value of a child text node on each pass, before the switch
			// runs. A single field keeps the last text node, and a Vector collects every one.
			if(p.isText && ((p.maxCt == 0) || (p.maxCt == 1))) {
				toBody += "\t\t\tif(curChild instanceof Text) { this." + p.name + " = "
				+ CompileXSD.cvtStringToNative(p.type, "curChild.getNodeValue()") + "; }\n";
				outBody += "\t\tif(this." + p.name + " != null) { content += escape(this." + p.name + "); }\n";
			} else if(p.isText) {
				toBody += "\t\t\tif(curChild instanceof Text) { this." + p.name + ".add("
				+ CompileXSD.cvtStringToNative(p.type, "curChild.getNodeValue()") + "); }\n";
				outBody += "\t\tfor(i=0;i<this." + p.name + ".size();i++) { content += escape(this." + p.name + ".get(i)); }\n";
			} else if (p.domNode) {
				// DOM-node properties take the raw child node on every pass, so the single form is
				// overwritten by each later child, text nodes included.
				if((p.maxCt == 0) || (p.maxCt == 1)) { toBody += "\t\t\tthis." + p.name + " = curChild;\n"; continue; }
				toBody += "\t\t\tthis." + p.name + ".add(curChild);\n";
			} else if (p.isSimple) {
				String code = "";
				// Properties that share a ct are appended as consecutive if-blocks inside the same
				// case.
				if(caseCode[p.ct] != null) {
					code = caseCode[p.ct];
				}
				// A true fallThrough lets the case go on to the next one when no name matches. A
				// false value ends the switch there. The last property written for a ct decides.
				if(p.minCt > 0) {
					fallThrough[p.ct] = false;
				} else {
					fallThrough[p.ct] = true;
				}
				code += 
				"\t\t\t\t\t\tif (getName((Element) curChild).compareTo(\"" + p.xmlName.toLowerCase() + "\") ==0) {\n";
				if((p.maxCt == 0) || (p.maxCt == 1)) {
					code += "\t\t\t\t\t\t\tcurIndex = " + (p.ct + 1) + ";\n"+
					"\t\t\t\t\t\t\tthis." + p.name + " = "
					+ CompileXSD.cvtStringToNative(p.type, "getText((Element) curChild)")
					+ ";\n";
				}
				else {
					code += 
					"\t\t\t\t\t\t\tthis." + p.name + ".add("
					+ CompileXSD.cvtStringToNative(p.type, "getText((Element) curChild)")
					+ ");\n";
					fallThrough[p.ct] = true;
				}
				// An optional or multi-valued match ends the switch at once. A required single
				// match instead runs the rest of its case and then reaches the case end.
				if((p.minCt == 0) || ((p.maxCt != 0) && (p.maxCt != 1))) {
					code += "\t\t\t\t\t\t\tbreak;\n";
				}
				code += "\t\t\t\t\t\t}\n";
				caseCode[p.ct] = code;

				// ci ends as the highest ct plus one, which is the number of cases emitted.
				ci = (p.ct + 1>ci) ? p.ct +1 : ci;
			}
			else if (p.delegate) {
				String code = "";
				if(caseCode[p.ct] != null) {
					code = caseCode[p.ct];
				}
				if(p.minCt > 0) {
					fallThrough[p.ct] = false;
				} else {
					fallThrough[p.ct] = true;
				}
				code += 
				"\t\t\t\t\t\tif (getName((Element) curChild).compareTo(\"" + p.xmlName.toLowerCase() + "\") ==0) {\n";
				if((p.maxCt == 0) || (p.maxCt == 1)) {
					code += "\t\t\t\t\t\t\tcurIndex = " + (p.ct + 1) + ";\n"+
					"\t\t\t\t\t\t\tthis." + p.name + " = new "
					+ p.type + "((Element) curChild)"
					+ ";\n";
				}
				else {
					code += "\t\t\t\t\t\t\tthis." + p.name + ".add(new "
					+ p.type + "((Element) curChild));\n";
					fallThrough[p.ct] = true;
				}
				if((p.minCt == 0) || ((p.maxCt != 0) && (p.maxCt != 1))) {
					code += "\t\t\t\t\t\t\tbreak;\n";
				}
				code += "\t\t\t\t\t\t}\n";
				caseCode[p.ct] = code;

				ci = (p.ct + 1>ci) ? p.ct +1 : ci;
				
			} else {
				System.out.println("Other case");
			}
		}
		if(toBody.length() > 0) {
			out.print(toBody);
		}
		// Example: take a (ct 0, required, single) and b (ct 1, optional, single). For <a/>, case
		// 0 matches, sets curIndex to 1 and breaks at the case end. Then <b/> is checked only from
		// case 1, where it matches and breaks. An unmatched element in case 0 also stops there,
		// because fallThrough[0] is false.
		if(ci > 0) {
			out.println("\t\t\tif(curChild instanceof Element) {");
			out.println("\t\t\t\tswitch(curIndex) {");
			for(int i=0; i<ci; i++) {
				out.println("\t\t\t\t\tcase " + i + ":");
				out.print(caseCode[i]);
				if(fallThrough[i] == false) {
					out.println("\t\t\t\t\t\tbreak;");
				}
			}
			out.println("\t\t\t\t}");
			out.println("\t\t\t}");
		}
		out.println("\t\t\tcurChild = curChild.getNextSibling();");
		out.println("\t\t}");
		out.println("\t}");

		// With tagName, the caller passes the element name to toXML, which is how delegates are
		// written under the parent's xmlName.
		if(tagName) {
			out.println("\n\tpublic String toXML(String tag) {");
		}
		else {
			out.println("\n\tpublic String toXML() {");
		}
		out.println("\t\tString xml = \"\";");
		out.println("\t\tString content = \"\";");
		out.println("\t\tint i = 0;");
		out.println("\t\tObject t = null;");

		if(tagName) {
			out.println("\t\txml += \"<\" + tag;");
		}
		else {
			out.println("\t\txml += \"<" + name + "\";");
		}
		for(String k : props.keySet()) {
			XMLprop p = props.get(k);
			if(p.isAttrib) {
				// Writes one name="value" pair per attribute property that is set, using the
				// field's string form with markup characters escaped.
				out.println("\t\tif(this." + k + " != null) { xml += \" " + k + "=\\\"\" + escape(this." + k + ") + \"\\\"\"; }");
			}
		}
		// Text content goes into content before any element children.
		out.println(outBody);
		Iterator<String> oi = props.keySet().iterator();
		// Reset to empty strings so the += below does not start from null, which string
		// concatenation would render as "null".
		for(int i=0; i<caseCode.length; i++) { caseCode[i] = ""; }
		while(oi.hasNext()) {
			String k = oi.next();
			XMLprop p = props.get(k);
			if(p.isAttrib) { continue; }
			if(p.isText) {
				// Text properties were already written through outBody, and DOM-node properties
				// add nothing to the output.
				caseCode[p.ct] += "";
			} else if (p.domNode) {
				caseCode[p.ct] += "";
			} else if (p.isSimple && ((p.maxCt == 0) || (p.maxCt == 1))) {
				caseCode[p.ct] += "\t\tif(this."+p.name+" != null) { content += " + "\"<"+p.xmlName+">\" + escape(this."+p.name+") + \"</"+p.xmlName+">\"; }\n";
			} else if (p.isSimple) {
				caseCode[p.ct] += "\t\tfor(i=0;i<this."+p.name+".size();i++) {\n\t\t\tif(this."+p.name+".get(i) != null) { content += " + "\"<"+p.xmlName+">\" + escape(this."+p.name+".get(i)) + \"</"+p.xmlName+">\"; }\n\t\t}\n";
			} else if (p.delegate) {
				if((p.maxCt == 0) || (p.maxCt == 1)) {
					caseCode[p.ct] +=  "\t\tif(this."+p.name+" != null) { content += " +
					"this." + p.name + ".toXML(";
					// p.type must be a key in tl. The delegate type's own tagName flag decides
					// whether its toXML is passed the tag.
					XMLobj n = tl.get(p.type);
					if(n.tagName) {
						caseCode[p.ct] +=
						"\"" + p.xmlName + "\"";
					}
					caseCode[p.ct] += ") + \"\\n\"; }\n";
				} else {
					caseCode[p.ct] += "\t\tfor(i=0;i<this."+p.name+".size();i++) {\n\t\t\tt = this."+p.name+".get(i);\n\t\t\tif(t!=null) { content += " + "this."+p.name+".get(i)";
					XMLobj n = tl.get(p.type);
					if(n.tagName) {
						caseCode[p.ct] +=
						".toXML(\"" + p.xmlName + "\")";
					}
					else
					{
						caseCode[p.ct] +=
						".toXML()";
					}
					caseCode[p.ct] += " + \"\\n\"; }\n\t\t}\n";
				}
			} else {
				System.out.println("p " + p);
			}
		}
		// Element output follows ct order, the same order in which the constructor's switch
		// accepts children.
		if(ci > 0) {
			for(int i=0; i<ci; i++) {
				out.print(caseCode[i]);
			}
		}
		// With no text or element content the result is a self-closing tag, e.g. <item id="3" />,
		// followed by a newline.
		out.println("\t\tif(content.length() > 0) {");
		out.println("\t\t\txml += \">\";");
		out.println("\t\t\txml += content;");
		if(!tagName) {
			out.println("\t\t\txml += \"</" + name + ">\";");
		} else {
			out.println("\t\t\txml += \"</\" + tag + \">\";");
		}
		out.println("\t\t} else {");
		out.println("\t\t\txml += \" />\";");
		out.println("\t\t}");
		out.println("\t\treturn xml + \"\\n\";");
		out.println("\t}");
		out.println("}");
	}
}
