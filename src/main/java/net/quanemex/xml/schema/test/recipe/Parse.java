/*
 * Command-line entry point that parses the XML file named by the first argument into a DOM, builds
 * an XEcollection from its root element and prints the collection rebuilt by toXML.
 */
package net.quanemex.xml.schema.test.recipe;

import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.quanemex.xml.schema.test.recipe.xml.XEcollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Parse
{
    public static void main(String[] args)
    {
	// A missing argument, unreadable file or parse error lands in the catch below and only prints
	// a stack trace; try-with-resources closes the stream either way.
	try (FileInputStream fis = new FileInputStream(args[0]))
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// keep external entities and DTDs out of the parse
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document d;
		Element root;
		System.out.println("Parsing...");

		d = db.parse(fis);	
		root = d.getDocumentElement();
		XEcollection x = new XEcollection(root);

		System.out.println(x.toXML());
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
    }
}
