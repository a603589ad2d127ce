/*
 * Command-line entry point: parses the schema in args[0], resolving includes from args[1], fills
 * in the type of every declared element, and builds an "XE" class model for each. It then writes
 * every model in objects to args[2] as its name plus ".java", in package args[3]. Any exception is
 * printed and ends the run.
 */
package net.quanemex.xml.schema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;

public class Compiler {
   public static void main(String args[]) {
      try {
         if (args.length < 4) {
            System.out.println("USAGE: java -jar xsdCompiler.jar XMLScema.xsd "+
                               "IncludePath OutputDirectory JavaPackageForOutput");
            System.exit(-1);
         }

         Parser p = new Parser();
         p.parse(new FileInputStream(args[0]), args[1]);

         Iterator<String> i = p.elements.keySet().iterator();
         CompileXSD compiler = new CompileXSD();
         compiler.pack = args[3];
         compiler.ctypes = p.ctypes;
         compiler.stypes = p.stypes;
         compiler.elements = p.elements;

         while (i.hasNext()) {
            String next = i.next();
            compiler.calculateType(p.elements.get(next));
         }

         // makeObject can add elements to the shared map while it runs, so the keys come from a
         // copy; iterating the live HashMap while it grows would throw
         // ConcurrentModificationException.
         HashMap<String, XSDElement> z = new HashMap<String, XSDElement>(compiler.elements);
         Iterator<String> k = z.keySet().iterator();
         while (k.hasNext()) {
            compiler.makeObject(p.elements.get(k.next()), "XE");
         }

         // Files are written only after all models exist, since building one model can add others.
         k = compiler.objects.keySet().iterator();
         while (k.hasNext()) {
            String objName = k.next();
            File out = new File(args[2], objName+".java");
            FileOutputStream fo = new FileOutputStream(out);
            PrintWriter    po = new PrintWriter(fo);
            compiler.compile(compiler.objects.get(objName), po);
            po.close();
         }  

      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
