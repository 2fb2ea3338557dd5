package melraren;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the IDE once per test run the way its start command does: the user's source directory
 * (target/usersrc, also on the CLASSPATH that pom.xml hands the child processes) first on the
 * class path, a home directory and a configuration file of its own, then Melraren.main.
 */
public class Ide {
  public static File src, home, cfg;

  public static synchronized void start() throws Exception {
    if (src != null) return;
    File target = new File("target").getAbsoluteFile();
    src = new File(target, "usersrc");
    home = new File(target, "userhome");
    delete(src);
    delete(home);
    src.mkdirs();
    home.mkdirs();
    cfg = new File(home, ".MelrarenOptions");
    new FileOutputStream(cfg).close();
    System.setProperty("user.home", home.getPath());
    System.setProperty("java.class.path",
                       src.getPath() + File.pathSeparator + System.getProperty("java.class.path"));
    Melraren.main(new String[] {"-cfg", cfg.getPath()});
    sync();
  }

  /** Runs r on the event thread and waits for it, after every event posted before it. */
  public static void onEventThread(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  /** Waits until the events posted so far have been handled. */
  public static void sync() throws Exception {
    onEventThread(new Runnable() { public void run() {} });
  }

  static void delete(File f) {
    File[] l = f.listFiles();
    for (int i = 0; l != null && i < l.length; i++) delete(l[i]);
    f.delete();
  }
}
