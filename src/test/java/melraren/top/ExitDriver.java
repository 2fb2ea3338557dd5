package melraren.top;

import java.awt.Button;
import java.awt.Event;
import java.awt.EventQueue;
import java.io.File;

import melraren.Ide;
import melraren.Melraren;
import melraren.design.components.palette.XFComponentPalette;
import melraren.editor.Editor;
import melraren.editor.Source;

/**
 * Started in a child JVM by ExitTest: `ExitDriver cfg change` starts the IDE with -cfg, changes
 * windows, palette, an option and two sources, then exits through System > Exit, answering the
 * prompt with Cancel, then Save, then Save All. `ExitDriver cfg report expected` starts it again
 * and prints what it read back, once that is as expected or after 20 seconds. `ExitDriver cfg fail
 * class` changes the class's source, puts a plain file in place of its folder, answers Exit with
 * Save All, prints whether the prompt still shows, puts the folder back and saves all again.
 */
public class ExitDriver {
  public static void main(String[] a) throws Exception {
    Melraren.main(new String[] {"-cfg", a[0]});
    if (a[1].equals("report")) {
      // Windows take their places asynchronously: wait until the report is the one expected.
      for (long end = System.currentTimeMillis() + 20000;
           !report().equals(a[2]) && System.currentTimeMillis() < end; Thread.sleep(100));
      System.out.println(report);
      System.exit(0);
    }
    if (a[1].equals("fail")) {
      final File[] dir = new File[1];
      EventQueue.invokeAndWait(new Runnable() { public void run() {
        try {
          Source s = TopLevel.showEditor(a[2], false).getSource();
          s.getDocument().getBegin().insert("// changed\n");
          dir[0] = s.getSource().getAbsoluteFile().getParentFile();
        } catch (Exception e) { throw new Error(e); }
      }});
      File away = new File(dir[0] + ".away");
      dir[0].renameTo(away);
      dir[0].createNewFile();
      SaveAskDialog d = prompt();
      push(d, "buttonSaveAll");
      System.out.println("still asking " + d.isShowing());
      dir[0].delete();
      away.renameTo(dir[0]);
      push(d, "buttonSaveAll");
      System.exit(1);
    }
    EventQueue.invokeAndWait(new Runnable() { public void run() {
      MainMenu m = TopLevel.getMenu();
      m.itemAction(MainMenu.miWindowOutput);
      TopLevel.getOutput().reshape(50, 300, 333, 222);
      m.itemAction(MainMenu.miDesignDock);
      m.resize(900, m.size().height);
      ((XFComponentPalette) TopLevel.getPalette()).removePageAt(2);
      m.itemAction(MainMenu.miSystemNewBrowser);
      Editor.tabSize = 3;
      try {
        for (int i = 2; i < a.length; i++)
          TopLevel.showEditor(a[i], false).getSource().getDocument().getBegin().insert("// changed\n");
      } catch (Exception e) { throw new Error(e); }
    }});
    settle();
    push(prompt(), "buttonCancel");
    System.out.println("still running");
    SaveAskDialog d = prompt();
    push(d, "buttonSave");
    push(d, "buttonSaveAll");
  }

  static int held;

  /**
   * Without a window manager, a late reply of the X server may put a window back where it was
   * first shown: places the Output window again until it holds for a second. (For the same
   * reason the palette window's place is not compared: the program places it twice as it shows.)
   */
  static void settle() throws Exception {
    for (held = 0; held < 4; Thread.sleep(250)) {
      EventQueue.invokeAndWait(new Runnable() { public void run() {
        if (TopLevel.getOutput().bounds().equals(new java.awt.Rectangle(50, 300, 333, 222))) {
          held++;
        } else {
          held = 0;
          TopLevel.getOutput().reshape(50, 300, 333, 222);
        }
      }});
    }
  }

  static String report;

  static String report() throws Exception {
    EventQueue.invokeAndWait(new Runnable() { public void run() {
      java.awt.Component p = (java.awt.Component) TopLevel.getPalette();
      report = "output " + TopLevel.getOutput().isShowing() + " " + TopLevel.getOutput().bounds()
        + "; palette " + ((XFComponentPalette) p).getPagesCount() + " "
        + (p.getParent() instanceof melraren.top.visual.PaletteWindow ? "undocked" : "docked")
        + "; main " + TopLevel.getMenu().size().width + "; browsers " + TopLevel.getBrowsers().size()
        + "; tabsize " + Editor.tabSize;
    }});
    return report;
  }

  /** Runs Exit on the event thread and returns the prompt it shows, after printing its list. */
  static SaveAskDialog prompt() throws Exception {
    Ide.menu(MainMenu.miSystemExit);
    return (SaveAskDialog) Ide.window(SaveAskDialog.class);
  }

  static void push(final SaveAskDialog d, String button) throws Exception {
    Button b = (Button) SaveAskDialog.class.getDeclaredField(button).get(d);
    final Event e = new Event(b, Event.ACTION_EVENT, b.getLabel());
    EventQueue.invokeAndWait(new Runnable() { public void run() {
      StringBuffer l = new StringBuffer("asked");
      for (int i = 0; i < d.filesList.countItems(); i++) l.append(" " + d.filesList.getItem(i));
      System.out.println(l);
      d.postEvent(e);
    }});
  }
}
