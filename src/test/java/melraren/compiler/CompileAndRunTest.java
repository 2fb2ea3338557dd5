package melraren.compiler;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;

import melraren.Ide;
import melraren.editor.Position;
import melraren.execution.OutputTextArea;
import melraren.execution.RunOptions;
import melraren.execution.SubprocessIOWindow;
import melraren.top.MainMenu;
import melraren.top.TopLevel;
import melraren.util.EnhProperties;
import melraren.xedit.JavaEditorFrame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Run > Compile and Run jobs in the started IDE, on sources of package runjobs in its source
 * directory; the programs run in child JVMs.
 */
public class CompileAndRunTest {
  static final String BAD = "package runjobs;\n\nclass Bad {\n    int f() {\n        return x;\n"
      + "    }\n    int g() { return y; }\n}\n";

  abstract static class Until {
    abstract boolean done() throws Exception;
  }

  @Before
  public void startTheIde() throws Exception {
    Ide.start();
  }

  @After
  public void closeTheWindowsOpened() throws Exception {
    Ide.onEventThread(new Runnable() {
      public void run() {
        Window w[] = Window.getWindows();
        for (int i = 0; i < w.length; i++)
          if (w[i] instanceof SubprocessIOWindow)
            w[i].dispose();
          else if (w[i] instanceof JavaEditorFrame && w[i].isDisplayable()
                   && ((JavaEditorFrame) w[i]).getTitle().startsWith("runjobs."))
            w[i].postEvent(new Event(w[i], Event.WINDOW_DESTROY, null));
      }
    });
  }

  static void waitFor(String what, Until u) throws Exception {
    for (long end = System.currentTimeMillis() + 30000; !u.done(); Thread.sleep(50))
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
  }

  static File write(String cls, String text) throws Exception {
    File f = new File(Ide.src, cls.replace('.', '/') + ".java");
    f.getParentFile().mkdirs();
    FileOutputStream o = new FileOutputStream(f);
    o.write(text.getBytes("ISO-8859-1"));
    o.close();
    return f;
  }

  /** Opens the class in an editor and waits until the editor has the focus. */
  static JavaEditorFrame open(final String cls) throws Exception {
    final JavaEditorFrame ed[] = new JavaEditorFrame[1];
    Ide.onEventThread(new Runnable() {
      public void run() { ed[0] = TopLevel.showEditor(cls, true); }
    });
    // a window closed just before may take the focus back: ask again until it stays
    waitFor("the focus on " + cls, new Until() {
      int held, missed;
      boolean done() throws Exception {
        if (TopLevel.currentlyFocused() == ed[0]) return ++held == 4;
        held = 0;
        if (++missed % 10 == 0)
          Ide.onEventThread(new Runnable() {
            public void run() { TopLevel.bringToTop(ed[0], true); }
          });
        return false;
      }
    });
    return ed[0];
  }

  /** Chooses a menu command, as its toolbar button does. */
  static void menu(final int item) throws Exception {
    EventQueue.invokeLater(new Runnable() {
      public void run() { TopLevel.getMenu().itemAction(item); }
    });
    Ide.sync();
  }

  static List output() {
    return (List) TopLevel.getOutput().getComponent(0);
  }

  /** Runs a compile command and returns the Output window's lines once it has finished. */
  static String[] compile(int item) throws Exception {
    Ide.onEventThread(new Runnable() {
      public void run() { TopLevel.getOutput().clear(); }	// no earlier "Compilation finished"
    });
    menu(item);
    waitFor("the compilation", new Until() {
      boolean done() {
        String l[] = output().getItems();
        return l[l.length - 1].equals("Compilation finished");
      }
    });
    return output().getItems();
  }

  static int indexOf(String lines[], String start) {
    for (int i = 0; i < lines.length; i++)
      if (lines[i].startsWith(start)) return i;
    return -1;
  }

  static String cursor(JavaEditorFrame ed) throws Exception {
    Position p = ed.getTextEditor().getCursorPos();
    return (p.getDocument().lineToInt(p) + 1) + ":" + (p.getColumn() + 1);
  }

  static void key(final Window w, final int key) throws Exception {
    EventQueue.invokeLater(new Runnable() {
      public void run() { w.postEvent(new Event(w, 0, Event.KEY_PRESS, 0, 0, key, Event.CTRL_MASK)); }
    });
    Ide.sync();
  }

  /** The I/O window of the class, running or (closed when) finished; the test disposes it. */
  static SubprocessIOWindow ioWindow(final String cls) throws Exception {
    final SubprocessIOWindow found[] = new SubprocessIOWindow[1];
    waitFor("the window of " + cls, new Until() {
      boolean done() {
        Window w[] = Window.getWindows();
        for (int i = 0; i < w.length; i++)
          if (w[i] instanceof SubprocessIOWindow && w[i].isDisplayable()
              && ((SubprocessIOWindow) w[i]).getTitle().indexOf(cls) >= 0)
            found[0] = (SubprocessIOWindow) w[i];
        return found[0] != null;
      }
    });
    return found[0];
  }

  /** Writes the class, compiles it from its editor and starts it with the command. */
  static SubprocessIOWindow start(String cls, String text, int item) throws Exception {
    write(cls, text);
    open(cls);
    compile(MainMenu.miCompile);
    open(cls);
    menu(item);
    return ioWindow(cls);
  }

  static void waitForOutput(SubprocessIOWindow w, final String shown) throws Exception {
    final OutputTextArea text = (OutputTextArea) part(w, OutputTextArea.class);
    waitFor(shown, new Until() {
      boolean done() { return text.getText().endsWith(shown); }
    });
  }

  /** Enter in a text field holding the text, or a click on a button with this label. */
  static void enter(final Component c, final String text) throws Exception {
    Ide.onEventThread(new Runnable() {
      public void run() {
        if (c instanceof TextField) ((TextField) c).setText(text);
        c.postEvent(new Event(c, Event.ACTION_EVENT, text));
      }
    });
  }

  static Component part(SubprocessIOWindow w, Class c) {
    Component all[] = w.getComponents();
    for (int i = 0; i < all.length; i++)
      if (c.isInstance(all[i])) return all[i];
    return null;
  }

  /** Waits until the program has ended and returns what the window showed of its output. */
  static String finished(final SubprocessIOWindow w, final String title) throws Exception {
    waitFor(title, new Until() {
      boolean done() { return w.getTitle().equals(title); }
    });
    return ((OutputTextArea) part(w, OutputTextArea.class)).getText();
  }

  @Test
  public void compileClassListsAnErrorInOutputAndCompilesAClassWithout() throws Exception {
    write("runjobs.Bad", BAD);
    open("runjobs.Bad");
    String out[] = compile(MainMenu.miCompile);
    assertTrue(out[1], out[1].startsWith("runjobs.Bad(5): "));
    assertTrue(out[1], out[1].endsWith("cannot find symbol"));
    assertFalse(new File(Ide.src, "runjobs/Bad.class").exists());

    File good = write("runjobs.Good", "package runjobs;\n\nclass Good {\n}\n");
    open("runjobs.Good");
    out = compile(MainMenu.miCompile);
    assertEquals(-1, indexOf(out, "runjobs.Good("));
    assertTrue(new File(good.getParent(), "Good.class").exists());
  }

  @Test
  public void aDoubleClickedErrorOpensItsLineAndTheKeysStepThroughTheErrors() throws Exception {
    write("runjobs.Bad", BAD);
    final JavaEditorFrame ed = open("runjobs.Bad");
    final String out[] = compile(MainMenu.miCompile);
    final int second = indexOf(out, "runjobs.Bad(7): ");
    Ide.onEventThread(new Runnable() {
      public void run() {
        ed.postEvent(new Event(ed, Event.WINDOW_DESTROY, null));
        List l = output();
        l.select(second);
        l.postEvent(new Event(l, Event.ACTION_EVENT, out[second]));
      }
    });
    final JavaEditorFrame shown = TopLevel.findEditor("runjobs.Bad");
    assertNotSame(ed, shown);
    assertEquals("7:22", cursor(shown));
    key(shown, 1);	// Ctrl+A
    assertEquals("5:16", cursor(shown));
    key(shown, 26);	// Ctrl+Z
    assertEquals("7:22", cursor(shown));
    Ide.onEventThread(new Runnable() {
      public void run() {
        shown.getTextEditor().setCursorPos(shown.getTextEditor().getCursorPos().beginOfLine());
      }
    });
    key(shown, 5);	// Ctrl+E
    assertEquals("7:22", cursor(shown));
  }

  @Test
  public void theExternalCompilerListsAnErrorButNotAWarning() throws Exception {
    CompilerOptions options = new CompilerOptions(true);
    EnhProperties saved = new EnhProperties(), external = new EnhProperties();
    options.storeProperties(saved);
    external.setBooleanProperty("UseInternalCompiler", false);
    options.loadProperties(external);
    try {
      write("runjobs.Warn", "package runjobs;\n\nclass Warn {\n    Integer i = new Integer(1);\n"
            + "    int f() {\n        return x;\n    }\n}\n");
      open("runjobs.Warn");
      String out[] = compile(MainMenu.miCompile);
      assertTrue(out[0], out[0].endsWith("Warn.java:4: warning: [removal] Integer(int) in Integer"
                 + " has been deprecated and marked for removal"));
      int error = indexOf(out, "runjobs.Warn(");
      assertTrue(out[error], out[error].startsWith("runjobs.Warn(6): "));
      assertEquals(1, (ErrorDatabase.getErrorList("runjobs.Warn")).list.size());
    } finally {
      options.loadProperties(saved);
    }
  }

  @Test
  public void compileAllCompilesWhatIsOutOfDateOnly() throws Exception {
    File f = write("runjobs.Later", "package runjobs;\n\nclass Later {\n}\n");
    String line = "Compiling: -g " + f.getPath();
    assertTrue(indexOf(compile(MainMenu.miCompileAll), line) >= 0);
    assertTrue(new File(f.getParent(), "Later.class").exists());
    assertEquals(-1, indexOf(compile(MainMenu.miCompileAll), line));
  }

  @Test
  public void runClassShowsTheOutputAndSendsTypedLines() throws Exception {
    SubprocessIOWindow w = start("runjobs.Echo", "package runjobs;\n\npublic class Echo {\n"
        + "    public static void main(String[] args) throws Exception {\n"
        + "        System.out.println(\"name?\");\n"
        + "        String s = new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine();\n"
        + "        System.out.println(\"hello \" + s);\n    }\n}\n", MainMenu.miRun);
    waitForOutput(w, "name?\n");
    enter(part(w, TextField.class), "Ada");
    assertEquals("name?\nhello Ada\n", finished(w, "Finished (runjobs.Echo)."));
  }

  @Test
  public void setAsMainThenCompileAndRunTheMainClass() throws Exception {
    String before = RunOptions.getMainClass();
    write("runjobs.Start", "package runjobs;\n\npublic class Start {\n"
          + "    public static void main(String[] args) {\n"
          + "        System.out.println(\"started \" + args.length);\n    }\n}\n");
    open("runjobs.Start");
    menu(MainMenu.miRunSetMain);
    try {
      assertEquals("runjobs.Start", RunOptions.getMainClass());
      String out[] = compile(MainMenu.miCompileMain);
      assertTrue(out[0], out[0].endsWith("runjobs/Start.java"));
      menu(MainMenu.miRunMain);
      SubprocessIOWindow w = ioWindow("runjobs.Start");
      assertEquals("started 0\n", finished(w, "Finished (runjobs.Start)."));
    } finally {
      RunOptions.setMainClass(before);
    }
  }

  @Test
  public void runAsAppletShowsTheAppletUntilTerminated() throws Exception {
    SubprocessIOWindow w = start("runjobs.Shown", "package runjobs;\n\n"
        + "public class Shown extends java.applet.Applet {\n    public void start() {\n"
        + "        System.out.println(\"started \" + getWidth() + \"x\" + getHeight());\n"
        + "    }\n}\n", MainMenu.miRunApplet);
    waitForOutput(w, "started 400x200\n");
    enter(part(w, Button.class), "Terminate !");
    finished(w, "Finished (runjobs.Shown).");
  }
}
