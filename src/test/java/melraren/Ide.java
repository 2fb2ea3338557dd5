package melraren;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import melraren.top.TopLevel;

/**
 * Starts the IDE once per test run the way its start command does: the user's source directory
 * (target/usersrc, also on the CLASSPATH that pom.xml hands the child processes) first on the
 * class path, a home directory and a configuration file of its own, then Melraren.main. Then the
 * waits, finders and moves with which every job test drives it as the user does.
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

  public interface Job {
    void run() throws Exception;
  }

  public interface Condition {
    boolean holds() throws Exception;
  }

  /**
   * Runs j on the event thread, posted from the test thread, and waits until it has run or a modal
   * dialog that it opens handles the events; passes on what it has thrown by then.
   */
  public static void ui(final Job j) throws Exception {
    final Throwable[] thrown = new Throwable[1];
    EventQueue.invokeLater(new Runnable() { public void run() {
      try {
        j.run();
      } catch (Throwable t) {
        thrown[0] = t;
      }
    }});
    sync();
    if (thrown[0] instanceof Exception) throw (Exception) thrown[0];
    if (thrown[0] != null) throw (Error) thrown[0];
  }

  /** Checks c on the event thread until it holds; fails, naming what, after 30 seconds. */
  public static void until(String what, final Condition c) throws Exception {
    final boolean[] held = new boolean[1];
    for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(50)) {
      ui(new Job() { public void run() throws Exception { held[0] = c.holds(); }});
      if (held[0]) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("waited in vain: " + what);
    }
  }

  /** The showing window of class c (the last listed, if more show), waited for. */
  public static Window window(Class c) throws Exception {
    return window(c, new Window[0]);
  }

  /** A showing window of class c that is none of old, waited for. */
  public static Window window(final Class c, final Window[] old) throws Exception {
    final Window[] found = new Window[1];
    until(c.getName() + " shows", new Condition() { public boolean holds() {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++)
        if (c.isInstance(w[i]) && w[i].isShowing() && !Arrays.asList(old).contains(w[i])) found[0] = w[i];
      return found[0] != null;
    }});
    return found[0];
  }

  /** The first component of class k in c, looked for depth first; null if there is none. */
  public static Component find(Container c, Class k) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component x = c.getComponent(i);
      if (k.isInstance(x)) return x;
      if (x instanceof Container && (x = find((Container) x, k)) != null) return x;
    }
    return null;
  }

  /** The first button labelled label in c. */
  public static Button button(Container c, String label) {
    return button(c, label, 0);
  }

  /** The n-th button (from 0) labelled label in c, looked for depth first. */
  public static Button button(Container c, String label, int n) {
    Vector v = new Vector();
    buttons(c, label, v);
    return (Button) v.elementAt(n);
  }

  private static void buttons(Container c, String label, Vector v) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component x = c.getComponent(i);
      if (x instanceof Button && label.equals(((Button) x).getLabel())) v.addElement(x);
      if (x instanceof Container) buttons((Container) x, label, v);
    }
  }

  /** Chooses a menu command as the menu or a toolbar button does; waits as ui does. */
  public static void menu(final int item) throws Exception {
    ui(new Job() { public void run() { TopLevel.getMenu().itemAction(item); }});
  }

  /** Posts e to c on the event thread; waits as ui does. */
  public static void post(final Component c, final Event e) throws Exception {
    ui(new Job() { public void run() { c.postEvent(e); }});
  }

  /** The window's close box. */
  public static void close(Window w) throws Exception {
    post(w, new Event(w, Event.WINDOW_DESTROY, null));
  }

  /**
   * Closes the showing windows that are not among those before, the latest first (a dialog
   * before its browser), so that none, modal or not, is left to the tests that follow.
   */
  public static void closeAllBut(Window[] before) throws Exception {
    Window[] w = Window.getWindows();
    for (int i = w.length - 1; i >= 0; i--)
      if (w[i].isShowing() && !Arrays.asList(before).contains(w[i])) close(w[i]);
  }

  /** A key pressed in c. */
  public static void key(Component c, int key, int modifiers) throws Exception {
    post(c, new Event(c, 0, Event.KEY_PRESS, 0, 0, key, modifiers));
  }

  /** A click on the button. */
  public static void press(Button b) throws Exception {
    post(b, new Event(b, Event.ACTION_EVENT, b.getLabel()));
  }

  /** Row i of the list selected as a click selects it. */
  public static void select(final List l, final int i) throws Exception {
    ui(new Job() { public void run() {
      l.select(i);
      l.postEvent(new Event(l, Event.LIST_SELECT, new Integer(i)));
    }});
  }

  /** The text typed into the field, then Enter. */
  public static void enter(final TextField t, final String text) throws Exception {
    ui(new Job() { public void run() {
      t.setText(text);
      t.postEvent(new Event(t, Event.ACTION_EVENT, text));
    }});
  }

  /**
   * Brings the window to the front and asks for the focus until it has it and keeps it: a window
   * closed or opened just before may take the focus back.
   */
  public static void focus(final Window ed) throws Exception {
    until("the focus on " + ed.getName(), new Condition() {
      int held, missed;
      public boolean holds() {
        if (TopLevel.currentlyFocused() == ed) return ++held == 4;
        held = 0;
        if (missed++ % 10 == 0) TopLevel.bringToTop(ed, true);
        return false;
      }
    });
  }

  /** Asks for the focus on c until it holds it. */
  public static void focusOn(final Component c) throws Exception {
    until("the focus on " + c.getName(), new Condition() { public boolean holds() {
      if (c.isFocusOwner()) return true;
      c.requestFocus();
      return false;
    }});
  }

  /** Writes the source of class cls (package.Name) into src; returns its file. */
  public static File write(String cls, String text) throws Exception {
    File f = new File(src, cls.replace('.', '/') + ".java");
    f.getParentFile().mkdirs();
    FileOutputStream o = new FileOutputStream(f);
    o.write(text.getBytes("ISO-8859-1"));
    o.close();
    return f;
  }

  /** The text of file f, read as ISO-8859-1. */
  public static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
  }
}
