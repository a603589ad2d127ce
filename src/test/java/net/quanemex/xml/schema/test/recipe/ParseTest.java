package net.quanemex.xml.schema.test.recipe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ParseTest {
   @Test
   public void printsTheCollectionBack() {
      PrintStream old = System.out;
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
      try {
         Parse.main(new String[] { "examples/recipes.xml" });
      } finally {
         System.setOut(old);
      }
      String out = buf.toString(StandardCharsets.UTF_8);
      assertTrue(out.contains("<recipe id=\"r2\"><title>Waffles</title><date>2026-12-02</date>"));
      assertTrue(out.contains("<ingredient amount=\"2\" name=\"egg\" />"));
      assertTrue(out.contains("<ingredient name=\"batter\"><ingredient amount=\"300\" unit=\"ml\" name=\"milk\" />"));
      assertTrue(out.contains("<step>Mix the flour and eggs into the batter.</step><step>Fry each pancake until golden.</step>"));
      assertTrue(out.contains("<related ref=\"r2\">Waffles</related>"));
      assertFalse(out.contains("null"));
   }
}
