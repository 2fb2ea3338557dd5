/*
 * Exercises the Debug menu through its keys in an editor of a compiled program. The tests read
 * back the Locals, Watches, Call Stack, Threads and Breakpoints lists, line backgrounds, menu item
 * states, the toolbar and the desktop mode. Each test calls open, which writes the class, sets it
 * as main, compiles it and stores the editor in a field. The key, line, cursorTo and assertStopsAt
 * helpers all use that field. Because the program runs in another JVM, waitForRows polls until a
 * stop shows, after which assertRows reads the lists directly. The @After method ends a running
 * session, clears watches and breakpoints, closes the views and the editor, disposes debugjobs I/O
 * windows and restores the main class saved in @Before.
 */
package melraren.debugger;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.util.Arrays;
import java.util.Vector;

import melraren.Ide;
import melraren.Ide.Condition;
import melraren.Ide.Job;
import melraren.editor.Position;
import melraren.execution.RunOptions;
import melraren.execution.SubprocessIOWindow;
import melraren.top.MainMenu;
import melraren.top.TopLevel;
import melraren.top.XFColor;
import melraren.top.toolbar.XFToolbar;
import melraren.top.toolbar.XFToolbarConstants;
import melraren.top.toolbar.XFToolbarDefault;
import melraren.top.toolbar.XFToolbarEntry;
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
  /**
   * The trailing numbers are source line numbers. The program runs size = 20, then twice(20) + 1 =
   * 41, then twice(41) = 82, and prints 82.
   */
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

  /**
   * editor is set by open and used by every cursor, key and line helper. mainClass is captured
   * before the test so that closeEverything can restore it.
   */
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
    // Ctrl+F5 is sent only while Finish is enabled, that is, while a debug session is still
    // running.
    if (menu.isItemEnabled(MainMenu.miDebugFinish))
      key(Event.F5, Event.CTRL_MASK);
    // editor stays null if the test opened nothing, hence the null check in the loop.
    final Window[] views = {debugger.getWatches().getView(), debugger.getBreakpoints().getView(),
        debugger.getLocalsView(), debugger.getCallStackView(), debugger.getThreadsView(), editor};
    Ide.onEventThread(new Runnable() { public void run() {
      // Always removes index 0 until the count reaches zero, so shifting indexes cannot skip an
      // entry.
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
    // Opens every window item numbered from miWindowWatches through miWindowBreakpoints.
    for (int item = MainMenu.miWindowWatches; item <= MainMenu.miWindowBreakpoints; item++)
      Ide.menu(item);
    open("debugjobs.Prog", PROG);
    cursorTo(11);
    key(Event.F9, 0);
    assertEquals(" [1] debugjobs.Prog:11 : enabled", rows(debugger.getBreakpoints().getView())[0]);
    addWatch("size");

    key(Event.F5, 0);
    waitForRows(debugger.getLocalsView(), "args: {}", "size: 20");
    assertStopsAt(11);
    // The Watches list ends with an empty row below the watch.
    assertRows(debugger.getWatches().getView(), "size: 20", "");
    assertRows(debugger.getCallStackView(), " [1] debugjobs.Prog.main(args: {})");
    assertTrue(Arrays.asList(rows(debugger.getThreadsView())).contains("      main : running (at breakpoint)"));
    assertTrue(menu.isItemEnabled(MainMenu.miDebugTraceOver));
    assertEquals(TopLevel.MODE_DEBUG, TopLevel.getDesktopMode());

    // Trace Into, clicked on the debugging toolbar, enters twice with v = 20. The watch on size
    // has no value in that frame.
    click(toolbarButton(XFToolbarDefault.TOOLBAR_DEBUGGING, MainMenu.miDebugTraceInto));
    waitForRows(debugger.getLocalsView(), "v: 20");
    assertStopsAt(5);
    assertRows(debugger.getCallStackView(), " [1] debugjobs.Prog.main(args: {})", " [2] debugjobs.Prog.twice(v: 20)");
    assertRows(debugger.getWatches().getView(), "size: <undefined>", "");
    listKey(debugger.getCallStackView(), 0, '\n');
    assertRows(debugger.getLocalsView(), "args: {}", "size: 20");
    assertStopsAt(11);
    key(Event.F8, 0);
    waitForRows(debugger.getLocalsView(), "v: 20", "r: 40");
    assertStopsAt(6);

    key(Event.F5, Event.SHIFT_MASK);
    waitForRows(debugger.getLocalsView(), "args: {}", "size: 20");
    assertRows(debugger.getCallStackView(), " [1] debugjobs.Prog.main(args: {})");

    // F5 runs on to the end. The lists empty out, the watch shows no value, the commands return to
    // their idle states and the desktop goes back to normal mode.
    key(Event.F5, 0);
    waitForRows(debugger.getLocalsView());
    assertRows(debugger.getCallStackView());
    assertRows(debugger.getWatches().getView(), "size: ", "");
    assertTrue(menu.isItemEnabled(MainMenu.miDebugGo));
    assertFalse(menu.isItemEnabled(MainMenu.miDebugFinish));
    assertFalse(menu.isItemEnabled(MainMenu.miDebugTraceOver));
    assertEquals(TopLevel.MODE_NORMAL, TopLevel.getDesktopMode());
    assertNotNull(toolbarButton(XFToolbarDefault.TOOLBAR_NORMAL, MainMenu.miDebugGo));
    // The breakpoint line keeps its breakpoint color after the session ends.
    assertEquals(XFColor.getBgColor(XFColor.BreakpointLine), debugger.getBackground(line(11)));
    // Key code 127 on the selected watch row removes the watch, leaving only the empty row.
    listKey(debugger.getWatches().getView(), 0, 127);
    assertRows(debugger.getWatches().getView(), "");
  }

  @Test
  public void goToCursorStopsThereOnceAndFinishEndsTheProgram() throws Exception {
    Ide.menu(MainMenu.miWindowLocals);
    open("debugjobs.Prog", PROG);
    cursorTo(5);
    key(Event.F4, 0);
    waitForRows(debugger.getLocalsView(), "v: 20");
    assertStopsAt(5);
    cursorTo(13);
    key(Event.F9, 0);
    key(Event.F5, 0);
    waitForRows(debugger.getLocalsView(), "args: {}", "size: 82");
    assertStopsAt(13);
    key(Event.F5, Event.CTRL_MASK);
    assertRows(debugger.getLocalsView());
    assertFalse(menu.isItemEnabled(MainMenu.miDebugFinish));
    assertNull(debugger.getBackground(line(5)));
  }

  @Test
  public void breakpointsFollowTheirCodeIntoANestedClassAndALineWithoutCodeIsInvalid() throws Exception {
    Ide.menu(MainMenu.miWindowBreakpoints);
    Ide.menu(MainMenu.miWindowLocals);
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
    key(Event.F9, 0);
    cursorTo(9);
    key(Event.F9, 0);
    Ide.ui(new Job() { public void run() throws Exception {
      line(3).insert("/** Doubles. */\n");
    }});
    compile();
    key(Event.F5, 0);
    waitForRows(debugger.getLocalsView(), "v: 4");
    assertStopsAt(7);
    assertRows(debugger.getBreakpoints().getView(),
        " [1] debugjobs.Outer:7 : enabled", " [2] debugjobs.Outer:10 : invalid", "");
  }

  @Test
  public void theBreakpointsWindowAddsDisablesAndRemovesBreakpointsThatAreStoredAndLoadedBack() throws Exception {
    Ide.menu(MainMenu.miWindowBreakpoints);
    BreakpointsView view = debugger.getBreakpoints().getView();
    final EnhProperties before = new EnhProperties();
    // The starting settings are kept in before, so the test can load them back at the end.
    debugger.storeProperties(before);
    addBreakpoint("debugjobs.Saved", "3");
    addBreakpoint("debugjobs.Saved", "5");
    // Key code 4 on row 1 leaves the second breakpoint disabled, as the later rows show.
    listKey(view, 1, 4);
    Ide.onEventThread(new Runnable() { public void run() {
      debugger.getWatches().addWatch(new Watch("count"));
      DebuggerOptionsPanel page = (DebuggerOptionsPanel) debugger.getPanel();
      page.showArrayIndexesCheckbox.setState(true);
      // Applies the options page before storing, so saved includes the array-index setting.
      debugger.onOK(page);
      EnhProperties saved = new EnhProperties();
      debugger.storeProperties(saved);
      // Loading before and then saved proves that breakpoints, watches and options come back from
      // the stored properties alone.
      debugger.loadProperties(before);
      debugger.loadProperties(saved);
    }});
    assertRows(view, " [1] debugjobs.Saved:3 : enabled", " [2] debugjobs.Saved:5 : disabled", "");
    assertEquals("count", debugger.getWatches().getWatch(0).getName());
    assertTrue(((DebuggerOptionsPanel) debugger.getPanel()).showArrayIndexesCheckbox.getState());
    // Deleting row 0 renumbers the remaining breakpoint as [1].
    listKey(view, 0, 127);
    assertRows(view, " [1] debugjobs.Saved:5 : disabled", "");
    Ide.onEventThread(new Runnable() { public void run() {
      debugger.loadProperties(before);
    }});
  }

  // ---- ---- ---- ----  the user's moves

  /** A key pressed in the editor once it holds the focus, which a stop hands back to it. */
  void key(int key, int modifiers) throws Exception {
    // Waits for the focus before each key, so the key reaches the editor even after a stop or
    // dialog moved the focus.
    Ide.focus(editor);
    Ide.key(editor, key, modifiers);
  }

  static void click(Component c) throws Exception {
    // A press and release at (2, 2) inside the component act as a click.
    Ide.post(c, new Event(c, 0, Event.MOUSE_DOWN, 2, 2, 0, 0));
    Ide.post(c, new Event(c, 0, Event.MOUSE_UP, 2, 2, 0, 0));
  }

  /**
   * The toolbar's button for the command, once the toolbar shows the buttons of the variant, each
   * inside it, beside the palette.
   */
  static Component toolbarButton(int variant, int command) {
    XFToolbar bar = TopLevel.getToolbar();
    Vector entries = XFToolbarDefault.get(variant);
    Component button = null;
    int n = 0;
    // Only button entries become components, in entry order, so n walks the bar's children
    // alongside the entries.
    for (int i = 0; i < entries.size(); i++) {
      XFToolbarEntry e = (XFToolbarEntry) entries.elementAt(i);
      if (!e.isButton()) continue;
      Component b = bar.getComponent(n++);
      // Each button must be showing and fit within the bar's width.
      assertTrue(b.isShowing() && b.getX() + b.getWidth() <= bar.getWidth());
      // An entry's action is TRANS plus the menu command it stands for. Returns null if no entry
      // of the variant matches.
      if (e.getAction() == XFToolbarConstants.TRANS + command) button = b;
    }
    // The bar must hold exactly the variant's buttons and nothing else.
    assertEquals(n, bar.getComponentCount());
    // The palette must lie to the right of the toolbar.
    assertTrue(((Component) TopLevel.getPalette()).getX() >= bar.getX() + bar.getWidth());
    return button;
  }

  void open(final String cls, String text) throws Exception {
    Ide.write(cls, text);
    Ide.onEventThread(new Runnable() { public void run() {
      editor = TopLevel.showEditor(cls, true);
    }});
    Ide.focus(editor);
    // Set as Main makes F5 debug this class, and the compile that follows builds it for the
    // debugger.
    Ide.menu(MainMenu.miRunSetMain);
    compile();
  }

  void compile() throws Exception {
    Ide.menu(MainMenu.miCompile);
    Ide.until("the compile", new Condition() { public boolean holds() {
      // Looks for the marker anywhere in the Output rows.
      return Arrays.asList(rows(TopLevel.getOutput())).contains("Compilation finished");
    }});
    Ide.focus(editor);
  }

  Position line(int n) throws Exception {
    // goToLine is zero-based, so n counts from 1 like the line numbers in PROG.
    return editor.getSource().getDocument().goToLine(n - 1);
  }

  void cursorTo(final int n) throws Exception {
    Ide.ui(new Job() { public void run() throws Exception {
      editor.getTextEditor().setCursorPos(line(n));
    }});
  }

  /** Ctrl+F9 opens the watch dialog; the name is typed and OK pressed. */
  void addWatch(String name) throws Exception {
    key(Event.F9, Event.CTRL_MASK);
    Window dialog = Ide.window(WatchDialog.class);
    // The dialog's name field is component 1. Ide.enter types the name and confirms it.
    Ide.enter((TextField) dialog.getComponent(1), name);
    dialog.dispose();
    Ide.focus(editor);
  }

  /** A double-click on the Breakpoints window's empty last row opens its dialog. */
  void addBreakpoint(String cls, String line) throws Exception {
    final List rows = list(debugger.getBreakpoints().getView());
    Ide.onEventThread(new Runnable() { public void run() {
      // The last row is the empty one, and an ACTION_EVENT on it stands for the double-click.
      rows.select(rows.getItemCount() - 1);
      rows.postEvent(new Event(rows, Event.ACTION_EVENT, ""));
    }});
    Window dialog = Ide.window(BreakpointDialog.class);
    ((TextField) dialog.getComponent(2)).setText(cls);
    Ide.enter((TextField) dialog.getComponent(3), line);
    dialog.dispose();
  }

  /** Selects a row of a window's list and presses a key there. */
  static void listKey(Container c, final int row, final int key) throws Exception {
    final List rows = list(c);
    Ide.onEventThread(new Runnable() { public void run() {
      rows.select(row);
      // Sends a KEY_PRESS with the given key code to the list with the row selected. For example,
      // 127 removes a row and '\n' activates it.
      rows.postEvent(new Event(rows, 0, Event.KEY_PRESS, 0, 0, key, 0));
    }});
  }

  // ---- ---- ---- ----  what the windows show

  void assertStopsAt(int n) throws Exception {
    // A stop at one-based line n puts the cursor on zero-based line n - 1 and paints that line in
    // the current-line color.
    assertEquals(n - 1, editor.getSource().getDocument().lineToInt(editor.getTextEditor().getCursorPos()));
    assertEquals(XFColor.getBgColor(XFColor.CurrentLine), debugger.getBackground(line(n)));
  }

  static List list(Container c) {
    return (List) Ide.find(c, List.class);
  }

  static String[] rows(Container c) {
    return list(c).getItems();
  }

  static void assertRows(Container c, String... expected) {
    assertEquals(Arrays.asList(expected), Arrays.asList(rows(c)));
  }

  static void waitForRows(final Container c, final String... expected) throws Exception {
    // Compares the whole row list for equality, so calling it with no rows waits for an empty
    // list. The description names the expected rows and the container for the wait's message.
    Ide.until(Arrays.asList(expected) + " in " + c.getName(), new Condition() { public boolean holds() {
      return Arrays.asList(expected).equals(Arrays.asList(rows(c)));
    }});
  }
}
