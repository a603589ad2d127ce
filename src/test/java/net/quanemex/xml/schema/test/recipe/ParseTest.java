/*
 * Tests the recipe example's Parse program by capturing what its main prints for a document and
 * checking the serialized collection. The second test feeds that output back into XEcollection and
 * expects toXML to reproduce it exactly.
 */
package net.quanemex.xml.schema.test.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import net.quanemex.xml.schema.test.recipe.xml.XEcollection;

import org.junit.Test;
import org.xml.sax.InputSource;

public class ParseTest {
   /**
    * Swaps System.out for a UTF-8 buffer while Parse.main runs, and the finally block restores it
    * even when main throws, so later tests still print to the console.
    */
   private static String run(String file) {
      PrintStream old = System.out;
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
      try {
         Parse.main(new String[] { file });
      } finally {
         System.setOut(old);
      }
      return buf.toString(StandardCharsets.UTF_8);
   }

   @Test
   public void printsTheCollectionBack() {
      String out = run("examples/recipes.xml");
      assertTrue(out.contains("<recipe id=\"r2\"><title>Waffles</title><date>2026-12-02</date>"));
      assertTrue(out.contains("<ingredient amount=\"2\" name=\"egg\" />"));
      assertTrue(out.contains("<ingredient name=\"batter\"><ingredient amount=\"300\" unit=\"ml\" name=\"milk\" />"));
      assertTrue(out.contains("<step>Mix the flour and eggs into the batter.</step><step>Fry each pancake until golden.</step>"));
      assertTrue(out.contains("<related ref=\"r2\">Waffles</related>"));
      assertFalse(out.contains("null"));
   }

   @Test
   public void printsMarkupCharactersAsEntitiesSoTheOutputReadsBack() throws Exception {
      String xml = run("src/test/resources/markup.xml");
      // Anything printed before the first '<' is dropped, so only the XML is parsed back.
      xml = xml.substring(xml.indexOf('<'));
      // The "]]>" sequence may not appear in text content, so its '>' must be escaped as well.
      assertTrue(xml.contains("<description>Eggs &amp; bacon &lt;quick]]&gt;</description>"));
      XEcollection back = new XEcollection(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                           .parse(new InputSource(new StringReader(xml))).getDocumentElement());
      // Both sides are trimmed, so a trailing newline from printing does not count.
      assertEquals(xml.trim(), back.toXML().trim());
   }
}
