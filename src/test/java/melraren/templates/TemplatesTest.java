package melraren.templates;

import static melraren.Ide.close;
import static melraren.Ide.find;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Event;
import java.awt.List;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import melraren.Ide;
import melraren.awt.XFTreeViewCanvas;
import melraren.browser.view.BrowserSettings;
import melraren.editor.Position;
import melraren.editor.Source;
import melraren.top.MainMenu;
import melraren.top.TopLevel;
import melraren.util.EnhProperties;
import melraren.util.MelrarenPath;
import melraren.xedit.JavaEditorFrame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * New class from a template, Save as template and New package, driven through the System menu
 * of the started IDE; the sources go to package "templates" of the user's source directory.
 */
public class TemplatesTest {
  static final String PKG = "templates";
  Window[] before;

  @Before
  public void noteTheWindows() throws Exception {
    Ide.start();
    before = Window.getWindows();
  }

  /** Closes what the test opened, also when it failed. */
  @After
  public void closeWhatTheTestOpened() throws Exception {
    Ide.closeAllBut(before);
  }

  @Test
  public void newClassWithClassGivesACompilingSourceInTheChosenPackage() throws Exception {
    Source s = newClass("Class", "TmplMade");
    File f = new File(Ide.src, PKG + File.separator + "TmplMade.java");
    assertEquals(f.getAbsolutePath(), s.getSource().getAbsolutePath());
    File out = new File("target/templates-classes");
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(), f.getPath()));
    assertTrue(new File(out, PKG + File.separator + "TmplMade.class").isFile());
    reopensUnchanged(s, "Class");
  }

  @Test
  public void aDeleteInANameThatTheTemplateFilledInTakesTheWholeName() throws Exception {
    final Source s = newClass("Class", "TmplWhole");
    final JavaEditorFrame ed = open(s);
    final Position[] p = new Position[1];
    Ide.ui(new Ide.Job() { public void run() throws Exception {
      // in the package's name, after the blocks were enumerated by generating and saving
      p[0] = s.getDocument().goToLine(4).column(9);
      ed.getTextEditor().setCursorPos(p[0]);
    }});
    Ide.key(ed.getTextEditor().getComponent(0), Event.DELETE, 0);
    Ide.ui(new Ide.Job() { public void run() throws Exception {
      assertEquals("package ;", p[0].beginOfLine().toString(p[0].endOfLine()));
      p[0].beginOfLine().column(8).insert(PKG);
      s.save();
    }});
  }

  @Test
  public void saveAsTemplateOffersATemplateThatGivesTheSourcesText() throws Exception {
    String[] parents = {"Plain", "Class"};
    for (int i = 0; i < parents.length; i++) {
      String own = "TmplOwn" + parents[i];
      File pattern = new File(MelrarenPath.get(), "templates/patterns/" + own + ".template");
      try {
        final Source s = newClass(parents[i], "TmplBase" + parents[i]);
        Ide.ui(new Ide.Job() { public void run() throws Exception {
          s.getDocument().getBegin().insert("// my own header\n");
          s.save();
        }});
        JavaEditorFrame ed = open(s);
        Ide.focus(ed);
        Dialog d = menuDialog(MainMenu.miSystemSaveTemplate);
        type(d, own);
        Ide.press(Ide.button(d, " OK "));
        closed(d);
        close(ed);
        Source n = newClass(own, "TmplNext" + parents[i]);
        assertEquals(s.getDocument().toString().replaceAll("TmplBase", "TmplNext"), n.getDocument().toString());
        reopensUnchanged(n, own);
        // kept in the options at exit
        EnhProperties p = new EnhProperties();
        Template.storeTemplates(p);
        assertTrue(p.containsValue(Template.find(own).toString()));
      } finally {
        pattern.delete();
      }
    }
  }

  @Test
  public void theTemplateTreesScrollbarReachesItsEnd() throws Exception {
    Dialog d = menuDialog(MainMenu.miSystemNewClass);
    final XFTreeViewCanvas view = ((TemplateView) find(d, TemplateView.class)).getTreeViewCanvas();
    final Scrollbar bar = (Scrollbar) find(d, Scrollbar.class);
    assertTrue(bar.isShowing());
    // the tree sets its scrollbar's range, first 0 to 100, when it paints
    Ide.until("the tree painted", new Ide.Condition() { public boolean holds() {
      return bar.getMaximum() != 100;
    }});
    // the thumb dragged to the end
    Ide.ui(new Ide.Job() { public void run() {
      bar.setValue(bar.getMaximum());
      bar.postEvent(new Event(bar, Event.SCROLL_ABSOLUTE, new Integer(bar.getValue())));
    }});
    int end = view.getViewY() + view.size().height;
    assertTrue(end + " of " + view.preferredSize().height,
               end > view.preferredSize().height - 15 && end <= view.preferredSize().height);
    Ide.press(Ide.button(d, "Cancel"));
    closed(d);
  }

  @Test
  public void theNewClassDialogClosesByItsCloseBoxAfterTyping() throws Exception {
    Dialog d = menuDialog(MainMenu.miSystemNewClass);
    Ide.focusOn(find(d, TextField.class));
    type(d, "Zeta");
    // as the toolkit posts a click on the close box
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
    closed(d);
  }

  /**
   * A saved source loaded again (from a copy, as its own document stays loaded) knows its
   * template, is unmodified, shows the same text and saves to the same file.
   */
  static void reopensUnchanged(Source s, String template) throws Exception {
    byte[] saved = Files.readAllBytes(s.getSource().toPath());
    String name = s.getFile().getName() + "Copy";
    File copy = new File(s.getSource().getParentFile(), name + ".java");
    Files.write(copy.toPath(), saved);
    Source c = new Source(PKG + "." + name);
    assertSame(Template.find(template), Template.identifySource(c));
    assertFalse(c.isModified());
    assertEquals(s.getDocument().toString(), c.getDocument().toString());
    c.save();
    assertArrayEquals(saved, Files.readAllBytes(copy.toPath()));
  }

  @Test
  public void newPackageWithoutASelectionMakesItInTheSourceDirectory() throws Exception {
    // what browsers another test left open would offer their selected packages
    for (int i = BrowserSettings.getBWNumber(); i > 0; i--) close(BrowserSettings.getBW(0));
    Object sel = lastSelected(null);
    try {
      File dir = new File(Ide.src, "templatesnew");
      Dialog d = menuDialog(MainMenu.miSystemNewPackage);
      assertEquals("<Root>", ((List) find(d, List.class)).getItem(0));
      type(d, "templatesnew");
      enter(d);
      assertTrue(dir.isDirectory());
    } finally {
      lastSelected(sel);
    }
  }

  /**
   * System > New class with the given template, in package PKG as selected in a browser (made
   * there with New package in the source directory's root package if the browser lacks it); the
   * source is saved and its editor closed.
   */
  static Source newClass(String template, String name) throws Exception {
    Ide.start();
    Window browser = null;
    Object sel = lastSelected(null);
    try {
      Window[] before = Window.getWindows();
      Ide.menu(MainMenu.miSystemNewBrowser);
      browser = Ide.window(Window.class, before);
      final List packages = (List) find(browser, List.class);
      if (!listed(packages, PKG)) {
        Ide.select(packages, indexOf(packages, "# " + Ide.src));
        Dialog d = menuDialog(MainMenu.miSystemNewPackage);
        type(d, PKG);
        enter(d);
        Ide.until(PKG + " is listed", new Ide.Condition() {
          public boolean holds() { return listed(packages, PKG); }
        });
      }
      Ide.select(packages, indexOf(packages, PKG));
      Dialog d = menuDialog(MainMenu.miSystemNewClass);
      final TemplateView view = (TemplateView) find(d, TemplateView.class);
      final List list = (List) find(d, List.class);
      final int j = indexOf(list, PKG);
      final Template t = Template.find(template);
      Ide.onEventThread(new Runnable() {
        public void run() { view.setCurrent(t); list.select(j); }
      });
      type(d, name);
      enter(d);
    } finally {
      if (browser != null) close(browser);
      lastSelected(sel);
    }
    JavaEditorFrame ed = TopLevel.findEditor(PKG + "." + name);
    assertNotNull("no editor for " + name, ed);
    final Source s = ed.getSource();
    Ide.ui(new Ide.Job() { public void run() throws Exception { s.save(); }});	// the editor paints it
    close(ed);
    return s;
  }

  static JavaEditorFrame open(final Source s) throws Exception {
    final JavaEditorFrame[] r = new JavaEditorFrame[1];
    Ide.onEventThread(new Runnable() {
      public void run() { r[0] = TopLevel.showEditor(s, true); }
    });
    return r[0];
  }

  /** Runs a menu command that opens a modal dialog and returns the dialog once it shows. */
  static Dialog menuDialog(int item) throws Exception {
    Window[] before = Window.getWindows();
    Ide.menu(item);
    return (Dialog) Ide.window(Dialog.class, before);
  }

  /** Types text into the window's text field. */
  static void type(Window w, final String text) throws Exception {
    final TextField f = (TextField) find(w, TextField.class);
    Ide.onEventThread(new Runnable() {
      public void run() { f.setText(text); }
    });
  }

  /** Enter in the window's text field; the window must close. */
  static void enter(Dialog w) throws Exception {
    Ide.key(find(w, TextField.class), '\n', 0);
    closed(w);
  }

  /** Waits for the dialog to close; an error box that keeps it open fails the test. */
  static void closed(final Dialog w) throws Exception {
    Ide.until(w.getTitle() + " closes", new Ide.Condition() {
      public boolean holds() { return !w.isShowing(); }
    });
  }

  static int indexOf(List l, String item) {
    for (int i = 0; i < l.getItemCount(); i++)
      if (l.getItem(i).equals(item)) return i;
    throw new AssertionError(item + " is not listed");
  }

  static boolean listed(List l, String item) {
    return java.util.Arrays.asList(l.getItems()).contains(item);
  }

  /** Sets the browsers' last selection, which New class and New package offer; returns the old one. */
  static Object lastSelected(Object o) throws Exception {
    Field f = BrowserSettings.class.getDeclaredField("lastSelected");
    f.setAccessible(true);
    Object old = f.get(null);
    f.set(null, o);
    return old;
  }
}
