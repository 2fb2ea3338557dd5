package melraren.debugger;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Event;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import melraren.Ide;
import melraren.editor.Position;
import melraren.execution.RunOptions;
import melraren.execution.SubprocessIOWindow;
import melraren.top.MainMenu;
import melraren.top.TopLevel;
import melraren.top.XFColor;
import melraren.util.EnhProperties;
import melraren.xedit.JavaEditorFrame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Debug menu's jobs, driven by their keys in an editor of the started IDE, on a program that
 * the IDE's compile builds with -g, read back from the debugger's windows.
 */
public class DebuggerJobsTest {
  static final String PROG =
      "package debugjobs;\n"
    + "\n"
    + "public class Prog {\n"
    + "  static int twice(int v) {\n"
    + "    int r = v * 2;\n"                              // 5
    + "    return r;\n"                                   // 6
    + "  }\n"
    + "\n"
    + "  public static void main(String[] args) {\n"
    + "    int size = 20;\n"                              // 10
    + "    size = twice(size) + 1;\n"                     // 11
    + "    size = twice(size);\n"                         // 12
    + "    System.out.println(size);\n"                   // 13
    + "  }\n"
    + "}\n";

  Debugger debugger;
  MainMenu menu;
  JavaEditorFrame editor;
  String mainClass;

  @Before
  public void startTheIde() throws Exception {
    Ide.start();
    debugger = TopLevel.getDebugger();
    menu = TopLevel.getMenu();
    mainClass = RunOptions.getMainClass();
  }

  @After
  public void closeEverything() throws Exception {
    if (menu.isItemEnabled(MainMenu.miDebugFinish))
      key(editor, Event.F5, Event.CTRL_MASK);
    final Window[] views = {debugger.getWatches().getView(), debugger.getBreakpoints().getView(),
        debugger.getLocalsView(), debugger.getCallStackView(), debugger.getThreadsView(), editor};
    Ide.onEventThread(new Runnable() { public void run() {
      while (debugger.getWatches().getNumberOfWatches() > 0)
        debugger.getWatches().removeWatch(0);
      while (debugger.getBreakpoints().getNumberOfBreakpoints() > 0)
        debugger.getBreakpoints().removeBreakpoint(0);
      for (int i = 0; i < views.length; i++)
        if (views[i] != null && views[i].isShowing())
          views[i].postEvent(new Event(views[i], Event.WINDOW_DESTROY, null));
      Window[] all = Window.getWindows();
      for (int i = 0; i < all.length; i++)
        if (all[i] instanceof SubprocessIOWindow && ((SubprocessIOWindow) all[i]).getTitle().indexOf("debugjobs.") >= 0)
          all[i].dispose();
      RunOptions.setMainClass(mainClass);
    }});
  }

  @Test
  public void stopsAtABreakpointShowsTheProgramStepsRestartsAndRunsToItsEnd() throws Exception {
    for (int item = MainMenu.miWindowWatches; item <= MainMenu.miWindowBreakpoints; item++)
      command(item);
    open("debugjobs.Prog", PROG);
    cursorTo(11);
    key(editor, Event.F9, 0);
    assertEquals(" [1] debugjobs.Prog:11 : enabled", rows(debugger.getBreakpoints().getView())[0]);
    addWatch("size");

    key(editor, Event.F5, 0);
    waitForRows(debugger.getLocalsView(), "args: {}", "size: 20");
    assertStopsAt(11);
    assertRows(debugger.getWatches().getView(), "size: 20", "");
    assertRows(debugger.getCallStackView(), " [1] debugjobs.Prog.main(args: {})");
    assertTrue(Arrays.asList(rows(debugger.getThreadsView())).contains("      main : running (at breakpoint)"));
    assertTrue(menu.isItemEnabled(MainMenu.miDebugTraceOver));
    assertEquals(TopLevel.MODE_DEBUG, TopLevel.getDesktopMode());

    key(editor, Event.F7, 0);
    waitForRows(debugger.getLocalsView(), "v: 20");
    assertStopsAt(5);
    String[] stack = rows(debugger.getCallStackView());
    assertTrue(stack.length == 2 && stack[0].startsWith(" [1] debugjobs.Prog.main("));
    assertEquals(" [2] debugjobs.Prog.twice(v: 20)", stack[1]);
    assertRows(debugger.getWatches().getView(), "size: <undefined>", "");
    listKey(debugger.getCallStackView(), 0, '\n');
    assertRows(debugger.getLocalsView(), "args: {}", "size: 20");
    assertStopsAt(11);
    key(editor, Event.F8, 0);
    waitForRows(debugger.getLocalsView(), "v: 20", "r: 40");
    assertStopsAt(6);

    key(editor, Event.F5, Event.SHIFT_MASK);
    waitForRows(debugger.getLocalsView(), "args: {}", "size: 20");
    assertRows(debugger.getCallStackView(), " [1] debugjobs.Prog.main(args: {})");

    key(editor, Event.F5, 0);
    waitForRows(debugger.getLocalsView());
    assertRows(debugger.getCallStackView());
    assertRows(debugger.getWatches().getView(), "size: ", "");
    assertTrue(menu.isItemEnabled(MainMenu.miDebugGo));
    assertFalse(menu.isItemEnabled(MainMenu.miDebugFinish));
    assertFalse(menu.isItemEnabled(MainMenu.miDebugTraceOver));
    assertEquals(TopLevel.MODE_NORMAL, TopLevel.getDesktopMode());
    assertEquals(XFColor.getBgColor(XFColor.BreakpointLine), debugger.getBackground(line(11)));
    listKey(debugger.getWatches().getView(), 0, 127);
    assertRows(debugger.getWatches().getView(), "");
  }

  @Test
  public void goToCursorStopsThereOnceAndFinishEndsTheProgram() throws Exception {
    command(MainMenu.miWindowLocals);
    open("debugjobs.Prog", PROG);
    cursorTo(5);
    key(editor, Event.F4, 0);
    waitForRows(debugger.getLocalsView(), "v: 20");
    assertStopsAt(5);
    cursorTo(13);
    key(editor, Event.F9, 0);
    key(editor, Event.F5, 0);
    waitForRows(debugger.getLocalsView(), "args: {}", "size: 82");
    assertStopsAt(13);
    key(editor, Event.F5, Event.CTRL_MASK);
    assertRows(debugger.getLocalsView());
    assertFalse(menu.isItemEnabled(MainMenu.miDebugFinish));
    assertNull(debugger.getBackground(line(5)));
  }

  @Test
  public void breakpointsFollowTheirCodeIntoANestedClassAndALineWithoutCodeIsInvalid() throws Exception {
    command(MainMenu.miWindowBreakpoints);
    command(MainMenu.miWindowLocals);
    open("debugjobs.Outer",
        "package debugjobs;\n"
      + "\n"
      + "public class Outer {\n"
      + "  static class Inner {\n"
      + "    int twice(int v) {\n"
      + "      return v * 2;\n"                                  // 6
      + "    }\n"
      + "  }\n"
      + "\n"                                                     // 9
      + "  public static void main(String[] args) {\n"
      + "    System.out.println(new Inner().twice(4));\n"
      + "  }\n"
      + "}\n");
    cursorTo(6);
    key(editor, Event.F9, 0);
    cursorTo(9);
    key(editor, Event.F9, 0);
    Ide.onEventThread(new Runnable() { public void run() {
      try {
        line(3).insert("/** Doubles. */\n");
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }});
    compile();
    key(editor, Event.F5, 0);
    waitForRows(debugger.getLocalsView(), "v: 4");
    assertStopsAt(7);
    assertRows(debugger.getBreakpoints().getView(),
        " [1] debugjobs.Outer:7 : enabled", " [2] debugjobs.Outer:10 : invalid", "");
  }

  @Test
  public void theBreakpointsWindowAddsDisablesAndRemovesBreakpointsThatAreStoredAndLoadedBack() throws Exception {
    command(MainMenu.miWindowBreakpoints);
    BreakpointsView view = debugger.getBreakpoints().getView();
    final EnhProperties before = new EnhProperties();
    debugger.storeProperties(before);
    addBreakpoint("debugjobs.Saved", "3");
    addBreakpoint("debugjobs.Saved", "5");
    listKey(view, 1, 4);
    Ide.onEventThread(new Runnable() { public void run() {
      debugger.getWatches().addWatch(new Watch("count"));
      DebuggerOptionsPanel page = (DebuggerOptionsPanel) debugger.getPanel();
      page.showArrayIndexesCheckbox.setState(true);
      debugger.onOK(page);
      EnhProperties saved = new EnhProperties();
      debugger.storeProperties(saved);
      debugger.loadProperties(before);
      debugger.loadProperties(saved);
    }});
    assertRows(view, " [1] debugjobs.Saved:3 : enabled", " [2] debugjobs.Saved:5 : disabled", "");
    assertEquals("count", debugger.getWatches().getWatch(0).getName());
    assertTrue(((DebuggerOptionsPanel) debugger.getPanel()).showArrayIndexesCheckbox.getState());
    listKey(view, 0, 127);
    assertRows(view, " [1] debugjobs.Saved:5 : disabled", "");
    Ide.onEventThread(new Runnable() { public void run() {
      debugger.loadProperties(before);
    }});
  }

  // ---- ---- ---- ----  the user's moves

  void open(final String cls, String text) throws Exception {
    File f = new File(Ide.src, cls.replace('.', '/') + ".java");
    f.getParentFile().mkdirs();
    FileOutputStream o = new FileOutputStream(f);
    o.write(text.getBytes("ISO-8859-1"));
    o.close();
    Ide.onEventThread(new Runnable() { public void run() {
      editor = TopLevel.showEditor(cls, true);
    }});
    focusEditor();
    command(MainMenu.miRunSetMain);
    compile();
  }

  void compile() throws Exception {
    command(MainMenu.miCompile);
    waitFor("the compile", new Condition() { public boolean holds() {
      return Arrays.asList(rows(TopLevel.getOutput())).contains("Compilation finished");
    }});
    focusEditor();
  }

  /** Clicks into the editor until it has the focus. */
  void focusEditor() throws Exception {
    waitFor("the editor's focus", new Condition() { public boolean holds() throws Exception {
      if (TopLevel.currentlyFocused() == editor)
        return true;
      editor.toFront();
      editor.getTextEditor().requestFocus();
      return false;
    }});
  }

  Position line(int n) throws Exception {
    return editor.getSource().getDocument().goToLine(n - 1);
  }

  void cursorTo(final int n) throws Exception {
    Ide.onEventThread(new Runnable() { public void run() {
      try {
        editor.getTextEditor().setCursorPos(line(n));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }});
  }

  /** A menu command, as the menu or a toolbar button gives it. */
  static void command(final int item) throws Exception {
    Ide.onEventThread(new Runnable() { public void run() {
      TopLevel.getMenu().itemAction(item);
    }});
  }

  static void key(final Window w, final int key, final int modifiers) throws Exception {
    Ide.onEventThread(new Runnable() { public void run() {
      w.postEvent(new Event(w, 0, Event.KEY_PRESS, 0, 0, key, modifiers));
    }});
  }

  /** Ctrl+F9 opens the watch dialog; the name is typed and OK pressed. */
  void addWatch(String name) throws Exception {
    key(editor, Event.F9, Event.CTRL_MASK);
    Window dialog = showing(WatchDialog.class);
    ((TextField) dialog.getComponent(1)).setText(name);
    enter(dialog, 1);
    focusEditor();
  }

  /** A double-click on the Breakpoints window's empty last row opens its dialog. */
  void addBreakpoint(String cls, String line) throws Exception {
    final List rows = list(debugger.getBreakpoints().getView());
    Ide.onEventThread(new Runnable() { public void run() {
      rows.select(rows.getItemCount() - 1);
      rows.postEvent(new Event(rows, Event.ACTION_EVENT, ""));
    }});
    Window dialog = showing(BreakpointDialog.class);
    ((TextField) dialog.getComponent(2)).setText(cls);
    ((TextField) dialog.getComponent(3)).setText(line);
    enter(dialog, 3);
  }

  static Window showing(final Class type) throws Exception {
    final Window[] found = new Window[1];
    waitFor(type.getName(), new Condition() { public boolean holds() {
      Window[] all = Window.getWindows();
      for (int i = 0; i < all.length; i++)
        if (type.isInstance(all[i]) && all[i].isShowing())
          found[0] = all[i];
      return found[0] != null;
    }});
    return found[0];
  }

  /** Enter in a dialog's text field, then the dialog goes. */
  static void enter(final Window dialog, int field) throws Exception {
    final TextField f = (TextField) dialog.getComponent(field);
    Ide.onEventThread(new Runnable() { public void run() {
      f.postEvent(new Event(f, Event.ACTION_EVENT, f.getText()));
      dialog.dispose();
    }});
  }

  /** Selects a row of a window's list and presses a key there. */
  static void listKey(Container c, final int row, final int key) throws Exception {
    final List rows = list(c);
    Ide.onEventThread(new Runnable() { public void run() {
      rows.select(row);
      rows.postEvent(new Event(rows, 0, Event.KEY_PRESS, 0, 0, key, 0));
    }});
  }

  // ---- ---- ---- ----  what the windows show

  void assertStopsAt(int n) throws Exception {
    assertEquals(n - 1, editor.getSource().getDocument().lineToInt(editor.getTextEditor().getCursorPos()));
    assertEquals(XFColor.getBgColor(XFColor.CurrentLine), debugger.getBackground(line(n)));
  }

  static List list(Container c) {
    for (int i = 0; ; i++)
      if (c.getComponent(i) instanceof List)
        return (List) c.getComponent(i);
  }

  static String[] rows(Container c) {
    return list(c).getItems();
  }

  static void assertRows(Container c, String... expected) {
    assertEquals(Arrays.asList(expected), Arrays.asList(rows(c)));
  }

  static void waitForRows(final Container c, final String... expected) throws Exception {
    waitFor(Arrays.asList(expected) + " in " + c.getName(), new Condition() { public boolean holds() {
      return Arrays.asList(expected).equals(Arrays.asList(rows(c)));
    }});
  }

  interface Condition {
    boolean holds() throws Exception;
  }

  static void waitFor(String what, final Condition c) throws Exception {
    final boolean[] held = new boolean[1];
    for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
      Ide.onEventThread(new Runnable() { public void run() {
        try {
          held[0] = c.holds();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }});
      if (held[0])
        return;
    }
    fail("waited in vain for " + what);
  }
}
