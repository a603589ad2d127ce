/*
 * Tests a schema-to-Java compiler end to end. The read helper runs Compiler.main on a schema with
 * an include folder, compiles every file it wrote with the system Java compiler, loads the named
 * root class from that folder and constructs it from a parsed DOM element. The tests then inspect
 * public fields and toXML output by reflection, because the generated classes exist only at run
 * time. A third test calls Parser directly to check that a complex type from an included schema is
 * registered.
 */
package net.quanemex.xml.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class CompilerTest {
   @Rule public TemporaryFolder tmp = new TemporaryFolder();
   /**
    * Each read call sets this to a fresh temporary folder, so a test can inspect the generated
    * sources afterwards, as the order test does with XEcircle.java.
    */
   private File out;

   /**
    * Runs the compiler as its main does, compiles what it wrote and builds the root class from
    * the document.
    */
   private Object read(String xsd, String inc, String root, String xml) throws Exception {
      out = tmp.newFolder();
      // The arguments are the schema path, the include folder, the output folder and the package
      // name; "generated" must match the prefix used when loading the root class below.
      Compiler.main(new String[] { xsd, inc, out.getPath(), "generated" });
      List<String> args = new ArrayList<String>(List.of("-nowarn", "-d", out.getPath()));
      // Every file in the output folder is handed to javac, so the compiler must write only Java
      // sources there.
      for (File f : out.listFiles()) args.add(f.getPath());
      // A nonzero result means javac reported errors in the generated code.
      assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
      // The loader's classpath is the output folder itself, where -d placed the classes under
      // generated/.
      Class<?> c = new URLClassLoader(new URL[] { out.toURI().toURL() }).loadClass("generated." + root);
      Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xml)).getDocumentElement();
      // A generated root class is built from a DOM Element through a public one-argument
      // constructor.
      return c.getConstructor(Element.class).newInstance(e);
   }

   private static Element parse(InputSource in) throws Exception {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
   }

   /**
    * Generated classes expose their content as public fields, reached by reflection since their
    * types are unknown when this test is compiled.
    */
   private static Object field(Object o, String name) throws Exception {
      return o.getClass().getField(name).get(o);
   }

   private static String toXML(Object o) throws Exception {
      return (String) o.getClass().getMethod("toXML").invoke(o);
   }

   @Test
   public void compilesRecipeSchemaIntoClassesThatReadAndWriteTheExample() throws Exception {
      Object collection = read("examples/recipe.xsd", "examples", "XEcollection", "examples/recipes.xml");
      List<?> recipes = (List<?>) field(collection, "recipe");
      assertEquals(2, recipes.size());
      assertEquals("Pancakes", field(recipes.get(0), "title"));
      assertEquals("Waffles", field(recipes.get(1), "title"));
      // The third ingredient of the first recipe nests its own ingredients and a preparation.
      Object batter = ((List<?>) field(recipes.get(0), "ingredient")).get(2);
      assertEquals(2, ((List<?>) field(batter, "ingredient")).size());
      assertEquals(List.of("Whisk the milk and sugar."), field(field(batter, "preparation"), "step"));

      String xml = toXML(collection);
      assertTrue(xml.contains("<preparation><step>Mix the flour and eggs into the batter.</step>"
                              + "<step>Fry each pancake until golden.</step></preparation>"));
      assertTrue(xml.contains("<related ref=\"r2\">Waffles</related>"));
      // A quoted null would mean an absent optional attribute was written anyway.
      assertFalse(xml.contains("\"null\""));

      // Markup characters are written as entities, so the output reads back to the same XML.
      Constructor<?> c = collection.getClass().getConstructor(Element.class);
      // The document is read through a file URI here, while the round trip below reads the output
      // from a string.
      xml = toXML(c.newInstance(parse(new InputSource(new File("src/test/resources/markup.xml").toURI().toString()))));
      assertTrue(xml.contains("<title>Mac &amp; cheese</title>"));
      // Parsing the output and writing it again must give the identical string.
      assertEquals(xml, toXML(c.newInstance(parse(new InputSource(new StringReader(xml))))));
   }

   @Test
   public void generatedClassesReadNamedTypesChoicesDefaultsAndDates() throws Exception {
      Object order = read("src/test/resources/order.xsd", "src/test/resources/inc", "XEpurchaseOrder",
                          "src/test/resources/order.xml");
      String xml = toXML(order);
      assertTrue(xml.contains("<shipTo country=\"US\"><name>Alice Smith</name><zip>90952</zip></shipTo>"));
      assertTrue(xml.contains(" lines=\"2\""));
      // An element with only attributes is written in self-closing form, with a space before the
      // slash.
      assertTrue(xml.contains("<discount currency=\"USD\" />"));
      assertTrue(xml.contains("<item><productName>Lawnmower</productName><USPrice>148.95</USPrice></item>"));
      assertTrue(xml.contains("2026</orderDate><express>yes</express><items>"));
      assertTrue(xml.contains(" priority=\"3\""));
      assertTrue(xml.contains(" status=\"open\""));
      assertTrue(xml.contains(" balance=\"-5\""));
      assertTrue(xml.contains("<circle radius=\"2\"><label>c</label></circle>"));
      String circle = Files.readString(new File(out, "XEcircle.java").toPath());
      // A type derived from another becomes a subclass of the base type's generated class.
      assertTrue(circle.contains("class XEcircle extends XEshape"));
   }

   @Test
   public void includeResolvesAgainstIncludeFolder() throws Exception {
      Parser p = new Parser();
      // The second argument is the folder that include locations resolve against; ctypes is keyed
      // by complex type name.
      p.parse(new FileInputStream("src/test/resources/order.xsd"), "src/test/resources/inc");
      assertNotNull(p.ctypes.get("USAddress"));
   }
}
