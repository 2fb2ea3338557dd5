/*
 * Writes "one\ntwo\n" to a file, then runs PlainEditorDriver in a separate JVM on that file and on
 * a path inside a folder that is never created, sending all the child's output to a log. The test
 * passes when the child exits with 0 and the file then holds the edited text.
 */
package melraren.xedit;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import melraren.Ide;
import org.junit.Test;

public class PlainEditorTest {
  /**
   * `melraren.PlainEditor file` runs in a child JVM (PlainEditorDriver), since closing its last
   * window ends the program.
   */
  @Test
  public void theStandAloneEditorEditsSavesWarnsAndExitsWithItsLastWindow() throws Exception {
    File dir = new File("target/plaineditor").getAbsoluteFile();
    File f = new File(dir, "Plain.txt"), log = new File(dir, "driver.log");
    dir.mkdirs();
    FileOutputStream o = new FileOutputStream(f);
    o.write("one\ntwo\n".getBytes());
    o.close();
    // The child reuses this JVM's java and class path; the missing folder makes the second file's
    // save fail.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                   "-cp", System.getProperty("java.class.path"),
                                   PlainEditorDriver.class.getName(), f.getPath(),
                                   new File(dir, "missing/Plain.txt").getPath())
      .redirectErrorStream(true).redirectOutput(log).start();
    // A child still running after a minute is killed, so exitValue can be read.
    if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly().waitFor();
    // On failure, the driver's log with its stack trace becomes the assertion message.
    assertEquals(Ide.read(log), 0, p.exitValue());
    assertEquals("one\ntwo!\n", Ide.read(f));
  }
}
