/*
 * Drives the IDE as a user would to put a MenuBar on a new Frame form and edit its menus with the
 * menu editor's keys. The tests then check the form's live MenuBar, the generated source, a
 * compiled and loaded copy of that source, and a form that was saved and reopened. Each test
 * starts with newFormWithMenuBar, which sets the fields me, tree and field; the key, down, home
 * and remove helpers post their events to those. AWT work runs through Ide.ui or
 * Ide.onEventThread, and text reads the document on the event thread. Every Source created is
 * added to opened, so the teardown saves it and closes its windows.
 */
package melraren.design.inspector;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Vector;

import javax.tools.ToolProvider;

import melraren.Ide;
import melraren.Ide.Condition;
import melraren.Ide.Job;
import melraren.awt.XFTreeViewCanvas;
import melraren.design.components.MelrarenDesignComponent;
import melraren.editor.Document;
import melraren.editor.Source;
import melraren.templates.Template;
import melraren.top.MainMenu;
import melraren.top.TopLevel;
import melraren.util.MessageBox;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Menus on Frame forms: a MenuBar from the palette, edited in the menu editor that its "..." in
 * the inspector opens, then generated, compiled, saved and reopened.
 */
public class FormMenusTest {
  /**
   * Sources created by the tests, in creation order; closeTheWindows saves each one and disposes
   * its form window.
   */
  private Vector opened = new Vector();
  /**
   * The IDE's single menu editor, fetched again before each test; every form's menus are edited
   * through it.
   */
  private XFMenuEditor me;
  /**
   * The menu editor's label field and its tree canvas, set by newFormWithMenuBar before any key
   * helper uses them.
   */
  private TextField field;
  private Component tree;
  /**
   * Recorded before the test so that the teardown hides the inspector only when the test itself
   * made it visible.
   */
  private boolean inspectorWasShowing;

  @Before
  public void startTheIde() throws Exception {
    Ide.start();
    // The menujobs package directory must exist before newSource and Files.copy write form files
    // into it.
    new File(Ide.src, "menujobs").mkdirs();
    me = (XFMenuEditor)TopLevel.getMenuEditor();
    inspectorWasShowing = ((Window)TopLevel.getInspector()).isShowing();
  }

  @After
  public void closeTheWindows() throws Exception {
    Ide.ui(new Job() { public void run() throws Exception {
      me.hide();
      if (!inspectorWasShowing) ((Window)TopLevel.getInspector()).hide();
      for (int i = 0; i < opened.size(); i++) {
        Source s = (Source)opened.elementAt(i);
        // Each source is saved before its form window is disposed.
        s.save();
        ((Window)s.getHandler()).dispose();
      }
      // The editor frames that showEditor opened are separate windows, so they are found among all
      // windows; only those whose Source is in opened are disposed.
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++)
        if (w[i] instanceof melraren.xedit.JavaEditorFrame && opened.contains(((melraren.xedit.JavaEditorFrame)w[i]).getSource()))
          w[i].dispose();
    }});
  }

  @Test
  public void theMenuEditorAddsAnItem() throws Exception {
    Source src = newFormWithMenuBar("AddsItem");
    down();
    key(9, "Open");  // Ctrl+I
    MenuBar bar = ((Frame)src.getHandler()).getMenuBar();
    assertEquals("Open", bar.getMenu(0).getItem(1).getLabel());
    // The constructor call and the add call must be adjacent lines in the generated code, and the
    // next assertion checks the field declaration.
    assertTrue(text(src).contains("    menuItem2 = new MenuItem(\"Open\");\n    menu1.add(menuItem2);\n"));
    assertTrue(text(src).contains("  MenuItem menuItem2;\n"));
  }

  @Test
  public void theGeneratedSourceBuildsTheMenusWithSeparatorsAndCheckItems() throws Exception {
    Source src = newFormWithMenuBar("Builds");
    // Trace: Ctrl+F "Help" adds the second menu, which holds "item"; home and down return to the
    // first menu's item; Ctrl+S adds the separator at index 1 and Ctrl+B adds the check item
    // "Wrap" at index 2.
    key(6, "Help");  // Ctrl+F after the first menu
    home();
    down();
    key(19, null);    // Ctrl+S
    key(2, "Wrap");   // Ctrl+B
    // Ticks State on the current entry, "Wrap", which is why the compiled CheckboxMenuItem must
    // report true.
    Vector listed = checkInTheInspector();
    assertTrue(listed.contains("menuItem2 [MenuItem]"));  // the item of the second menu

    // This checks the generated source itself: newInstance asserts that compile returned 0 and
    // loads menujobs.Builds from target/menujobs.
    Frame built = (Frame)newInstance(compile(src), "menujobs.Builds");
    try {
      MenuBar bar = built.getMenuBar();
      assertEquals(2, bar.getMenuCount());
      Menu first = bar.getMenu(0);
      assertEquals("Menu", first.getLabel());
      assertEquals(3, first.getItemCount());
      assertEquals("-", first.getItem(1).getLabel());
      assertTrue(((CheckboxMenuItem)first.getItem(2)).getState());
      assertEquals("Wrap", first.getItem(2).getLabel());
      assertEquals("Help", bar.getMenu(1).getLabel());
      assertEquals("item", bar.getMenu(1).getItem(0).getLabel());
    } finally {
      // Disposed in finally, so a failed assertion does not leave the compiled frame on screen.
      built.dispose();
    }
  }

  @Test
  public void choosingAMenuItemMakesItsHandler() throws Exception {
    Source src = newFormWithMenuBar("Handler");
    MenuItem item = ((Frame)src.getHandler()).getMenuBar().getMenu(0).getItem(0);
    // Choosing a menu item on the designed form records its event name and writes a dispatch line
    // and a handler method.
    choose(item);
    assertEquals("menuItem1OnClick", ((MelrarenDesignComponent)item).getEvent(0));
    assertTrue(text(src).contains("if (evt.id == Event.ACTION_EVENT && evt.target == menuItem1)\n"
                                  + "      return menuItem1OnClick(evt);\n"));
    // Choosing the same item a second time must not add another method; the first and last indexes
    // of the signature match only if it appears at most once.
    choose(item);
    String t = text(src);
    assertEquals(t.indexOf("public boolean menuItem1OnClick(Event evt) {"),
                 t.lastIndexOf("public boolean menuItem1OnClick(Event evt) {"));
    assertEquals(0, compile(src));
  }

  @Test
  public void savingAndReopeningKeepsTheMenus() throws Exception {
    Source src = newFormWithMenuBar("Saved");
    down();
    key(2, "Wrap");
    checkInTheInspector();
    // Gives menuItem1 a handler; the next step types a statement on the line after the handler's
    // marker comment.
    choose(((Frame)src.getHandler()).getMenuBar().getMenu(0).getItem(0));
    final Document d = src.getDocument();
    Ide.ui(new Job() { public void run() throws Exception {
      // lineAfter counts from 0, as goToLine does, so the insert lands just below the marker and
      // before the handler's return true, as the later assertion expects.
      d.goToLine(lineAfter(d, "// Here you can write your own handling code")).insert("    setTitle(\"chosen\");\n");
    }});
    save(src);
    File dir = new File(Ide.src, "menujobs");
    // Only the .form file is copied, so the Reopened source text has to be generated again from
    // the form; it must equal the Saved text with every "Saved" replaced.
    Files.copy(new File(dir, "Saved.form").toPath(), new File(dir, "Reopened.form").toPath());

    final Source[] re = new Source[1];
    Ide.ui(new Job() { public void run() throws Exception {
      // Created on the UI thread and added to opened so the teardown saves and closes it as well.
      re[0] = new Source("menujobs.Reopened");
      opened.addElement(re[0]);
    }});
    assertEquals(text(src).replace("Saved", "Reopened"), text(re[0]));
    assertTrue(text(re[0]).contains("    setTitle(\"chosen\");\n    return true;"));
    MenuBar bar = ((Frame)re[0].getHandler()).getMenuBar();
    assertEquals("menuItem1OnClick", ((MelrarenDesignComponent)bar.getMenu(0).getItem(0)).getEvent(0));
    // "Wrap" is at index 1 because the menu held only menuItem1 when it was added.
    CheckboxMenuItem wrap = (CheckboxMenuItem)bar.getMenu(0).getItem(1);
    assertEquals("Wrap", wrap.getLabel());
    assertTrue(wrap.getState());
    assertEquals(0, compile(re[0]));
  }

  @Test
  public void removingAnItemTakesItsDispatchLineAlongAndItsHandlerWhenAnsweredYes() throws Exception {
    Source src = newFormWithMenuBar("Removes");
    down();
    // Trace: Ctrl+I "Open" adds menuItem2 at index 1; removing it with "Yes" drops the item, its
    // dispatch line and its handler, so the name vanishes from the source. The next item added is
    // named menuItem2 again, and removing it with "No" keeps only its method.
    key(9, "Open");
    Menu menu = ((Frame)src.getHandler()).getMenuBar().getMenu(0);
    choose(menu.getItem(1));
    remove("Yes");	// the handler goes
    assertEquals(1, menu.getItemCount());
    assertFalse(text(src).contains("menuItem2"));
    key(9, "Save");
    choose(menu.getItem(1));
    remove("No");	// the handler stays
    assertEquals(1, menu.getItemCount());
    assertFalse(text(src).contains("evt.target == menuItem2"));
    assertTrue(text(src).contains("public boolean menuItem2OnClick(Event evt)"));
    assertEquals(0, compile(src));
  }

  /** Deletes the current entry and answers whether its handler goes too. */
  private void remove(String answer) throws Exception {
    // Key code 127 with no modifiers is the delete key; it is posted to the menu editor, and the
    // editor then asks in a MessageBox whether the handler goes too.
    Ide.key(me, 127, 0);
    MessageBox box = (MessageBox)Ide.window(MessageBox.class);
    // Yes and No are siblings in one container, Yes first; the label assertion catches a change in
    // that order.
    Button b = (Button)Ide.find(box, Button.class).getParent().getComponent(answer.equals("Yes") ? 0 : 1);
    assertEquals(answer, b.getLabel());
    Ide.press(b);
    box.dispose();
  }

  // --- the user's steps

  /** New class with the Frame template, a MenuBar from the palette, and its "..." pressed. */
  private Source newFormWithMenuBar(final String name) throws Exception {
    // A one-element array carries the new Source out of the anonymous Job.
    final Source[] s = new Source[1];
    Ide.ui(new Job() { public void run() throws Exception {
      s[0] = Template.find("Frame").newSource("menujobs." + name);
      opened.addElement(s[0]);
      TopLevel.showEditor(s[0], true);
      Frame form = (Frame)s[0].getHandler();
      // With the palette in add mode for the MenuBar class, a mouse down and up at (50, 50) on the
      // form places the component.
      TopLevel.getPalette().setAddMode("melraren.design.components.xawt.XMenuBar");
      form.postEvent(new Event(form, 0, Event.MOUSE_DOWN, 50, 50, 1, 0));
      form.postEvent(new Event(form, 0, Event.MOUSE_UP, 50, 50, 1, 0));
      // The inspector is opened from the main menu only when it is hidden.
      if (!((Window)TopLevel.getInspector()).isShowing())
        TopLevel.getMenu().itemAction(MainMenu.miWindowInspector);
    }});
    // When "Menus" is the inspector's last row, the inspector shows the MenuBar, and that row's
    // "..." button opens the menu editor.
    clickRow("Menus");
    Ide.press((Button)Ide.find(values(), Button.class));
    // The menu editor appears asynchronously, so the test polls until it shows before it looks up
    // its parts.
    Ide.until("the menu editor shows", new Condition() { public boolean holds() { return me.isShowing(); }});
    tree = Ide.find(me, XFTreeViewCanvas.class);
    field = (TextField)Ide.find(me, TextField.class);
    return s[0];
  }

  /** A key of the menu editor; with a label, the label is typed in and Enter ends the edit. */
  private void key(final int key, final String label) throws Exception {
    Ide.onEventThread(new Runnable() { public void run() {
      // Each command is the key code with CTRL_MASK; with a null label the key is sent alone, as
      // the separator key is.
      me.postEvent(new Event(me, 0, Event.KEY_PRESS, 0, 0, key, Event.CTRL_MASK));
      if (label == null) return;
      field.setText(label);
      // Key code 10 is Enter. It runs in the same Runnable after setText, so the typed label is in
      // place before the edit ends.
      me.postEvent(new Event(me, 0, Event.KEY_PRESS, 0, 0, 10, 0));
    }});
  }

  private void down() throws Exception { treeKey(Event.DOWN); }

  private void home() throws Exception { treeKey(Event.HOME); }

  private void treeKey(final int key) throws Exception {
    Ide.onEventThread(new Runnable() { public void run() {
      // Arrow and Home keys travel as KEY_ACTION events, which move the selection in the tree
      // canvas.
      tree.postEvent(new Event(tree, 0, Event.KEY_ACTION, 0, 0, key, 0));
    }});
  }

  /**
   * Focus on the menu editor makes the inspector show its current entry, whose State is ticked;
   * returns the inspector's list of components.
   */
  private Vector checkInTheInspector() throws Exception {
    Ide.post(me, new Event(me, Event.GOT_FOCUS, null));
    clickRow("State");
    final Vector listed = new Vector();
    Ide.onEventThread(new Runnable() { public void run() {
      Checkbox c = (Checkbox)Ide.find(values(), Checkbox.class);
      // setState alone posts no event, so the ACTION_EVENT that follows is the one that reaches
      // the inspector.
      c.setState(true);
      c.postEvent(new Event(c, Event.ACTION_EVENT, Boolean.TRUE));
      // The inspector's Choice is its list of components; the entries are copied on the event
      // thread so the list is read in one consistent state.
      Choice all = (Choice)Ide.find((Container)TopLevel.getInspector(), Choice.class);
      for (int i = 0; i < all.getItemCount(); i++) listed.addElement(all.getItem(i));
    }});
    return listed;
  }

  /** The selection of a menu item of the designed form, as its peer reports it. */
  private void choose(final MenuItem item) throws Exception {
    Ide.onEventThread(new Runnable() { public void run() {
      // The ActionEvent goes straight to the item through dispatchEvent, the way a menu peer would
      // deliver it.
      item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
    }});
  }

  /** Waits until the inspector's last row is the named one, then clicks it. */
  private void clickRow(final String name) throws Exception {
    // Polls until the inspector shows and its last property box holds the named text, because the
    // rows are rebuilt asynchronously.
    Ide.until("the inspector's last row is " + name, new Condition() { public boolean holds() {
      Vector rows = names().propBoxes;
      return ((Window)TopLevel.getInspector()).isShowing() && rows.size() > 0
          && name.equals(((XFStringBox)rows.lastElement()).getText());
    }});
    Ide.onEventThread(new Runnable() { public void run() {
      XFNamesPanel n = names();
      int h = n.getBoxHeight();
      // Clicks the middle of the last row: with 5 rows of height 16 the click lands at y = 4 * 16
      // + 8 = 72.
      n.postEvent(new Event(n, 0, Event.MOUSE_DOWN, 5, (n.propBoxes.size() - 1) * h + h / 2, 1, 0));
    }});
  }

  // --- looking on

  private static XFNamesPanel names() {
    // Finds the XFPropertyPanel among the inspector's children; the names panel is the first child
    // of that panel's first child. Returns null when no such panel is present.
    Component[] c = ((Container)TopLevel.getInspector()).getComponents();
    for (int i = 0; i < c.length; i++)
      if (c[i] instanceof XFPropertyPanel)
        return (XFNamesPanel)((Container)((Container)c[i]).getComponent(0)).getComponent(0);
    return null;
  }

  private static XFValuesPanel values() {
    // The values panel is the names panel's sibling at index 1 in their shared parent.
    return (XFValuesPanel)names().getParent().getComponent(1);
  }

  private static String text(final Source s) throws Exception {
    final String[] t = new String[1];
    Ide.onEventThread(new Runnable() { public void run() { t[0] = s.getDocument().toString(); }});
    return t[0];
  }

  /** The number of the line after the one holding s; the document counts lines from 0. */
  private static int lineAfter(Document d, String s) {
    String t = d.toString();
    // split with limit -1 keeps a trailing empty piece, so the piece count before s is the 0-based
    // number of the line after it: for "a\nb" before s, the pieces are "a" and "b", which gives 2.
    return t.substring(0, t.indexOf(s)).split("\n", -1).length;
  }

  private static void save(final Source s) throws Exception {
    Ide.ui(new Job() { public void run() throws Exception { s.save(); }});
  }

  /** Compiles the source's text with javax.tools into target/menujobs; 0 when it compiles. */
  private static int compile(Source s) throws Exception {
    // The file goes into a menujobs directory to match its package, and -d writes the classes
    // under target/menujobs, the root that newInstance's class loader reads.
    File dir = new File("target/menujobs/menujobs");
    dir.mkdirs();
    File f = new File(dir, s.getFile().getName() + ".java");
    // Written as ISO-8859-1, the same encoding DocumentTest uses to load documents.
    Files.write(f.toPath(), text(s).getBytes("ISO-8859-1"));
    // Null streams make the compiler use the standard input, output and error streams, and the
    // return value is 0 only when compilation succeeds.
    return ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn",
        "-d", "target/menujobs", f.getPath());
  }

  private static Object newInstance(int compiled, final String name) throws Exception {
    assertEquals(0, compiled);
    final Object[] o = new Object[1];
    // A fresh class loader rooted at target/menujobs loads the class that was just compiled.
    final ClassLoader l = new URLClassLoader(new URL[] {new File("target/menujobs").toURI().toURL()});
    // Instantiated on the UI thread because the class builds an AWT window.
    Ide.ui(new Job() { public void run() throws Exception { o[0] = l.loadClass(name).newInstance(); }});
    return o[0];
  }
}
