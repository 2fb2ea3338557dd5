/*
 * Drives the IDE's compile and run commands from start to finish. Each test writes a source into
 * package runjobs and opens it in an editor. It then picks a menu item and polls either the Output
 * list or a SubprocessIOWindow until the expected text appears. The helpers chain together: start
 * writes, opens, compiles and reopens the class, then runs it, and ioWindow finds the run's window
 * by its title. The tests share the IDE's windows and Output list, so the @After method disposes
 * I/O windows and closes runjobs editors. Tests that change the main class or compiler options put
 * them back in finally blocks.
 */
package melraren.compiler;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;

import melraren.Ide;
import melraren.Ide.Condition;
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

  @Before
  public void startTheIde() throws Exception {
    Ide.start();
  }

  @After
  public void closeTheWindowsOpened() throws Exception {
    // Runs on the event thread. I/O windows are disposed directly, while runjobs editors get a
    // WINDOW_DESTROY event, as a user's close would send.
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

  /** Opens the class in an editor and waits until the editor has the focus. */
  static JavaEditorFrame open(final String cls) throws Exception {
    // A one-element array lets the Runnable, which can only capture final locals, hand the editor
    // back to this method.
    final JavaEditorFrame ed[] = new JavaEditorFrame[1];
    Ide.onEventThread(new Runnable() {
      public void run() { ed[0] = TopLevel.showEditor(cls, true); }
    });
    Ide.focus(ed[0]);
    return ed[0];
  }

  static List output() {
    // Takes the Output window's first component as the AWT List that holds its lines.
    return (List) TopLevel.getOutput().getComponent(0);
  }

  /** Runs a compile command and returns the Output window's lines once it has finished. */
  static String[] compile(int item) throws Exception {
    // Clearing first means the wait below can only be satisfied by this compile's own marker line.
    Ide.onEventThread(new Runnable() {
      public void run() { TopLevel.getOutput().clear(); }	// no earlier "Compilation finished"
    });
    Ide.menu(item);
    // Completion is judged by the last line alone, so the wait ends only once "Compilation
    // finished" is the newest line.
    Ide.until("the compilation", new Condition() {
      public boolean holds() {
        String l[] = output().getItems();
        return l[l.length - 1].equals("Compilation finished");
      }
    });
    return output().getItems();
  }

  /**
   * Returns the first line starting with the prefix, or -1. Tests assert -1 to show that no error
   * line names a class.
   */
  static int indexOf(String lines[], String start) {
    for (int i = 0; i < lines.length; i++)
      if (lines[i].startsWith(start)) return i;
    return -1;
  }

  static String cursor(JavaEditorFrame ed) throws Exception {
    Position p = ed.getTextEditor().getCursorPos();
    // Turns the zero-based line index and column into one-based "line:column". For example, index
    // 6 and column 21 give "7:22".
    return (p.getDocument().lineToInt(p) + 1) + ":" + (p.getColumn() + 1);
  }

  /** The I/O window of the class, running or (closed when) finished; the test disposes it. */
  static SubprocessIOWindow ioWindow(final String cls) throws Exception {
    final SubprocessIOWindow found[] = new SubprocessIOWindow[1];
    // Polls every window and keeps a displayable I/O window whose title contains the class name.
    // Per the doc comment, a finished window stays displayable until the test disposes it.
    Ide.until("the window of " + cls, new Condition() {
      public boolean holds() {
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
    Ide.write(cls, text);
    open(cls);
    compile(MainMenu.miCompile);
    // Opens the class again so that the editor holds the focus before the run command is chosen.
    open(cls);
    Ide.menu(item);
    return ioWindow(cls);
  }

  static void waitForOutput(SubprocessIOWindow w, final String shown) throws Exception {
    // The check uses endsWith, so any earlier output in the text area does not matter.
    final OutputTextArea text = (OutputTextArea) Ide.find(w, OutputTextArea.class);
    Ide.until(shown, new Condition() {
      public boolean holds() { return text.getText().endsWith(shown); }
    });
  }

  /** Waits until the program has ended and returns what the window showed of its output. */
  static String finished(final SubprocessIOWindow w, final String title) throws Exception {
    // The title becomes "Finished (class)." once the program ends, so waiting on the exact title
    // waits for the end of the run.
    Ide.until(title, new Condition() {
      public boolean holds() { return w.getTitle().equals(title); }
    });
    return ((OutputTextArea) Ide.find(w, OutputTextArea.class)).getText();
  }

  @Test
  public void compileClassListsAnErrorInOutputAndCompilesAClassWithout() throws Exception {
    Ide.write("runjobs.Bad", BAD);
    open("runjobs.Bad");
    String out[] = compile(MainMenu.miCompile);
    assertTrue(out[1], out[1].startsWith("runjobs.Bad(5): "));
    assertTrue(out[1], out[1].endsWith("cannot find symbol"));
    // With errors, no class file is written next to the source.
    assertFalse(new File(Ide.src, "runjobs/Bad.class").exists());

    // The deprecated Integer constructor draws only a warning. No runjobs.Good( line may appear,
    // and Good.class must exist.
    File good = Ide.write("runjobs.Good", "package runjobs;\n\nclass Good {\n"
        + "    Integer i = new Integer(1);\n}\n");	// a warning is no error
    open("runjobs.Good");
    out = compile(MainMenu.miCompile);
    assertEquals(-1, indexOf(out, "runjobs.Good("));
    assertTrue(new File(good.getParent(), "Good.class").exists());
  }

  @Test
  public void aDoubleClickedErrorOpensItsLineAndTheKeysStepThroughTheErrors() throws Exception {
    Ide.write("runjobs.Bad", BAD);
    final JavaEditorFrame ed = open("runjobs.Bad");
    final String out[] = compile(MainMenu.miCompile);
    // The index of the error for y, which the double-click below selects.
    final int second = indexOf(out, "runjobs.Bad(7): ");
    Ide.onEventThread(new Runnable() {
      public void run() {
        // Closing the editor first means that activating the error line must open a new editor, as
        // assertNotSame checks.
        ed.postEvent(new Event(ed, Event.WINDOW_DESTROY, null));
        List l = output();
        l.select(second);
        l.postEvent(new Event(l, Event.ACTION_EVENT, out[second]));
      }
    });
    final JavaEditorFrame shown = TopLevel.findEditor("runjobs.Bad");
    assertNotSame(ed, shown);
    assertEquals("7:22", cursor(shown));
    // Ctrl+A is expected to move from the error at 7:22 back to the earlier one at 5:16, and
    // Ctrl+Z forward again.
    Ide.key(shown, 1, Event.CTRL_MASK);	// Ctrl+A
    assertEquals("5:16", cursor(shown));
    Ide.key(shown, 26, Event.CTRL_MASK);	// Ctrl+Z
    assertEquals("7:22", cursor(shown));
    Ide.onEventThread(new Runnable() {
      public void run() {
        shown.getTextEditor().setCursorPos(shown.getTextEditor().getCursorPos().beginOfLine());
      }
    });
    Ide.key(shown, 5, Event.CTRL_MASK);	// Ctrl+E
    assertEquals("7:22", cursor(shown));
  }

  @Test
  public void theExternalCompilerListsAnErrorButNotAWarning() throws Exception {
    CompilerOptions options = new CompilerOptions(true);
    // The current options go into saved and are loaded back in finally. external switches
    // UseInternalCompiler off for this test only.
    EnhProperties saved = new EnhProperties(), external = new EnhProperties();
    options.storeProperties(saved);
    external.setBooleanProperty("UseInternalCompiler", false);
    options.loadProperties(external);
    try {
      Ide.write("runjobs.Warn", "package runjobs;\n\nclass Warn {\n    Integer i = new Integer(1);\n"
            + "    int f() {\n        return x;\n    }\n}\n");
      open("runjobs.Warn");
      String out[] = compile(MainMenu.miCompile);
      assertTrue(out[0], out[0].endsWith("Warn.java:4: warning: [removal] Integer(int) in Integer"
                 + " has been deprecated and marked for removal"));
      int error = indexOf(out, "runjobs.Warn(");
      assertTrue(out[error], out[error].startsWith("runjobs.Warn(6): "));
      // The error list for the class holds exactly one entry, so the warning was not recorded as
      // an error.
      assertEquals(1, (ErrorDatabase.getErrorList("runjobs.Warn")).list.size());
    } finally {
      options.loadProperties(saved);
    }
  }

  @Test
  public void compileAllCompilesWhatIsOutOfDateOnly() throws Exception {
    File f = Ide.write("runjobs.Later", "package runjobs;\n\nclass Later {\n}\n");
    String line = "Compiling: -g " + f.getPath();
    // The first Compile All compiles the new Later.java with -g. The second finds Later.class
    // current and shows no such line.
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
    // Waits for the prompt before typing, so the line reaches readLine once the program is
    // reading.
    waitForOutput(w, "name?\n");
    Ide.enter((TextField) Ide.find(w, TextField.class), "Ada");
    // The expected text holds both the prompt and the reply built from the typed "Ada".
    assertEquals("name?\nhello Ada\n", finished(w, "Finished (runjobs.Echo)."));
  }

  @Test
  public void setAsMainThenCompileAndRunTheMainClass() throws Exception {
    // Saved so that the finally block can restore the main class that other code may rely on.
    String before = RunOptions.getMainClass();
    Ide.write("runjobs.Start", "package runjobs;\n\npublic class Start {\n"
          + "    public static void main(String[] args) {\n"
          + "        System.out.println(\"started \" + args.length);\n    }\n}\n");
    open("runjobs.Start");
    Ide.menu(MainMenu.miRunSetMain);
    try {
      assertEquals("runjobs.Start", RunOptions.getMainClass());
      String out[] = compile(MainMenu.miCompileMain);
      // Compile Main is expected to compile the file of the class just set as main.
      assertTrue(out[0], out[0].endsWith("runjobs/Start.java"));
      Ide.menu(MainMenu.miRunMain);
      SubprocessIOWindow w = ioWindow("runjobs.Start");
      // No arguments are passed, so args.length prints 0.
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
    // The applet prints its size from start(); the run command is expected to give it 400 by 200.
    waitForOutput(w, "started 400x200\n");
    // Pressing the I/O window's button ends the applet. The test then waits for the finished
    // title.
    Ide.press((Button) Ide.find(w, Button.class));
    finished(w, "Finished (runjobs.Shown).");
  }
}
