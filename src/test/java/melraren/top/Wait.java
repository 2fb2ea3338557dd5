package melraren.top;

import java.awt.Window;

import melraren.Ide;

/**
 * Waits, at most 20 seconds, for what the running IDE does on its event thread or through the
 * window system.
 */
public class Wait {
  public interface Condition {
    boolean holds();
  }

  /** Checks c on the event thread until it holds; fails with what when it never does. */
  public static void until(String what, final Condition c) throws Exception {
    final boolean[] holds = new boolean[1];
    for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(50)) {
      Ide.onEventThread(new Runnable() { public void run() { holds[0] = c.holds(); } });
      if (holds[0]) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("waited in vain: " + what);
    }
  }

  /** The showing window of class c, waited for. */
  public static Window window(final Class c) throws Exception {
    final Window[] found = new Window[1];
    until(c.getName() + " shows", new Condition() { public boolean holds() {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++)
        if (c.isInstance(w[i]) && w[i].isShowing()) found[0] = w[i];
      return found[0] != null;
    }});
    return found[0];
  }

  /** Runs the menu command as a toolbar button does, later on the event thread. */
  public static void command(final int item) {
    java.awt.EventQueue.invokeLater(new Runnable() { public void run() {
      TopLevel.getMenu().itemAction(item);
    }});
  }
}
