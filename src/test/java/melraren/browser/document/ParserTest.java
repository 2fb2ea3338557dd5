/*
 * Checks that Parser.reparseFile gives each class of a file its own modifiers: first a public
 * class, then a final one with no access word. The file is written under the IDE home, apart from
 * the user source directory.
 */
package melraren.browser.document;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;

import melraren.Ide;
import org.junit.Test;

public class ParserTest {
  @Test
  public void theSecondClassOfAFileKeepsItsOwnModifiers() throws Exception {
    Ide.start();
    File dir = new File(Ide.home, "browserjobsparse");
    new File(dir, "p").mkdirs();
    FileWriter w = new FileWriter(new File(dir, "p/Two.java"));
    w.write("package p;\npublic class Two {\n}\nfinal class Second {\n}\n");
    w.close();
    String path = dir.getPath() + File.separator;
    BrPackage pak = new BrPackage(new XFile(path, "p", ""), 1);
    Parser.reparseFile(pak, new XFile(path, "p", "Two"), false);
    Enumeration e = pak.getAllObjects();
    BrObject two = (BrObject) e.nextElement(), second = (BrObject) e.nextElement();
    assertEquals("Two", two.name);
    assertFalse(two.modifiers.finalM());
    // The public class is expected to have access 0 and not be final. The second class is expected
    // to be final with access 1, not carrying over the first class's modifiers.
    assertEquals(0, two.modifiers.access());
    assertTrue(second.modifiers.finalM());
    assertEquals(1, second.modifiers.access());
  }
}
