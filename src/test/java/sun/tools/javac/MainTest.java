package sun.tools.javac;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  private String compile(String name, String text, boolean ok) throws Exception {
    File src = new File(dir.getRoot(), name);
    FileOutputStream f = new FileOutputStream(src);
    f.write(text.getBytes("ISO-8859-1"));
    f.close();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertEquals(ok, new Main(out, "javac").compile(new String[] {"-g", src.getPath()}));
    return out.toString("ISO-8859-1");
  }

  @Test
  public void aSourceWithWarningsCompilesToAClassAndGivesNoErrorLine() throws Exception {
    String out = compile("B.java",
        "class B {\n  sun.misc.Unsafe u;\n  Integer i = new Integer(1);\n}\n", true);
    assertTrue(new File(dir.getRoot(), "B.class").isFile());
    assertTrue(out, out.startsWith("Warning: "));
    assertFalse(out, out.contains("\n" + dir.getRoot()));
  }
}
