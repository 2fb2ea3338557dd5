/*
 * Each test runs ExitDriver in a child JVM inside a fresh temporary directory, then checks what
 * the driver printed and the files it left behind. The directory holds a home folder, an empty
 * config file and a source tree. The first test runs the driver twice: a "change" run exits with
 * two modified sources, and a "report" run starts again on the same config and must read back what
 * that exit stored. The second test makes Save All fail at exit and checks that the prompt stays,
 * that the edit is saved later, and that a truncated users file is left as it was.
 */
package melraren.top;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

public class ExitTest {
  /**
   * Set by makeTheDirectory before each test; driver and source both build their paths from it.
   */
  static File dir;

  /** Runs ExitDriver in a child JVM on the same display and returns what it printed. */
  static String driver(String... args) throws Exception {
    // Six fixed entries come before the driver's own arguments. For example, driver("report",
    // read) gives eight entries, with "report" at index 6 and read at index 7.
    String[] cmd = new String[args.length + 6];
    cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
    // Points the child's home into the temporary directory, where the second test writes the users
    // file it later compares.
    cmd[1] = "-Duser.home=" + new File(dir, "home");
    cmd[2] = "-cp";
    cmd[3] = new File(dir, "src") + File.pathSeparator + System.getProperty("java.class.path");
    cmd[4] = ExitDriver.class.getName();
    cmd[5] = new File(dir, "cfg").getPath();
    System.arraycopy(args, 0, cmd, 6, args.length);
    // Standard error is merged into the output, so a failing assertion's message also shows the
    // child's exceptions.
    Process p = new ProcessBuilder(cmd).directory(new File(dir, "src")).redirectErrorStream(true).start();
    // A driver that hangs, for example on a prompt that is never answered, is killed after 60
    // seconds instead of blocking the test.
    boolean ended = p.waitFor(60, TimeUnit.SECONDS);
    if (!ended) p.destroyForcibly();
    String out = new String(p.getInputStream().readAllBytes());
    // Passes only if the child ended in time with exit value 0; otherwise the whole output is the
    // failure message.
    assertTrue(out, ended && p.exitValue() == 0);
    return out;
  }

  /**
   * Overwrites the file if it exists, so every test starts from the same one-line class in package
   * exitjobs.
   */
  static File source(String name) throws Exception {
    File f = new File(dir, "src/exitjobs/" + name + ".java");
    f.getParentFile().mkdirs();
    FileOutputStream o = new FileOutputStream(f);
    o.write(("package exitjobs;\nclass " + name + " {}\n").getBytes());
    o.close();
    return f;
  }

  @Before
  public void makeTheDirectory() throws Exception {
    // A new directory for each test, so runs never share a config, a home or sources.
    dir = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "exitjobs").toFile();
    new File(dir, "home").mkdirs();
    // An empty config file that the -cfg option names.
    new FileOutputStream(new File(dir, "cfg")).close();
  }

  @Test
  public void exitAsksAboutModifiedSourcesAndTheNextStartReadsTheOptionsBack() throws Exception {
    File a = source("A"), b = source("B");

    String out = driver("change", "exitjobs.A", "exitjobs.B");
    // (?s) lets .* span lines. The two files may be listed in either order. Cancel and Save each
    // see both files, but Save All sees only one, because Save has already written the other.
    assertTrue(out, out.matches("(?s).*asked exitjobs.[AB] exitjobs.[AB]\nstill running\n"
                               + "asked exitjobs.[AB] exitjobs.[AB]\nasked exitjobs.[AB]\n.*"));
    // Both sources were saved with the line the driver inserted.
    assertTrue(new String(Files.readAllBytes(a.toPath())).startsWith("// changed\n"));
    assertTrue(new String(Files.readAllBytes(b.toPath())).startsWith("// changed\n"));

    // The values the driver set before exiting. The palette shows 2 pages because one of its 3
    // pages (see StartTest) was removed.
    String read = "output true java.awt.Rectangle[x=50,y=300,width=333,height=222]; palette 2 "
      + "undocked; main 900; browsers 1; tabsize 3";
    // The report run waits up to 20 seconds for this exact text and then prints whatever it read,
    // so a mismatch still fails here.
    assertTrue(driver("report", read).contains(read));
  }

  @Test
  public void aSaveAllThatFailsOnExitKeepsTheIdeAndItsEditsUntilItSaves() throws Exception {
    File a = source("A");
    // A users file cut short in its second user: the first is read, the second is not.
    File users = new File(dir, "home/.MelrarenUsers");
    // A count of 2, the first entry as a name and two ints, then only the second entry's name; the
    // stream ends inside the second record.
    DataOutputStream o = new DataOutputStream(new FileOutputStream(users));
    o.writeInt(2);
    o.writeUTF("first");
    o.writeInt(0);
    o.writeInt(-1);
    o.writeUTF("second");
    o.close();
    byte[] cut = Files.readAllBytes(users.toPath());
    String out = driver("fail", "exitjobs.A");
    // The first Save All fails because a plain file stands where the folder was, so the prompt
    // still shows. The driver then restores the folder, and the second Save All lists A again.
    assertTrue(out, out.contains("asked exitjobs.A\nstill asking true\nasked exitjobs.A\n"));
    assertTrue(new String(Files.readAllBytes(a.toPath())).startsWith("// changed\n"));
    // The exit does not write it over with the users it could read.
    assertArrayEquals(cut, Files.readAllBytes(users.toPath()));
  }
}
