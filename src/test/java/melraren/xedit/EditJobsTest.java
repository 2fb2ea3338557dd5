package melraren.xedit;

import static melraren.Ide.button;
import static melraren.Ide.press;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Event;
import java.awt.Label;
import java.awt.Menu;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import melraren.Ide;
import melraren.editor.Document;
import melraren.top.MainMenu;
import melraren.top.TopLevel;
import melraren.util.MessageBox;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The editing jobs of the IDE's editor windows: sources of package editjobs in Ide.src, opened as
 * the program opens them, typed into through the editor canvas and driven by the menus and keys.
 */
public class EditJobsTest {
  private Vector opened = new Vector();

  @Before
  public void startTheIde() throws Exception {
    Ide.start();
  }

  @After
  public void closeTheEditors() throws Exception {
    Ide.onEventThread(new Runnable() {
      public void run() {
        for (int i = 0; i < opened.size(); i++) {
          JavaEditorFrame f = (JavaEditorFrame) opened.elementAt(i);
          f.getSource().clearModified();
          f.dispose();
        }
      }
    });
  }

  static File file(String cls) {
    return new File(Ide.src, "editjobs/" + cls + ".java");
  }

  /** Writes the class and opens its source by name, as the browser and the compiler do. */
  JavaEditorFrame open(final String cls, String text) throws Exception {
    Ide.write("editjobs." + cls, text);
    final JavaEditorFrame[] e = new JavaEditorFrame[1];
    Ide.onEventThread(new Runnable() {
      public void run() {
        e[0] = TopLevel.showEditor("editjobs." + cls, true);
      }
    });
    opened.addElement(e[0]);
    Ide.focus(e[0]);
    return e[0];
  }

  /**
   * Chooses the editor in the Window menu until it is the focused one, as a user would again
   * when a window opened just before kept the focus.
   */
  static void reach(final JavaEditorFrame f, final String name) throws Exception {
    Ide.until(name + " focused", new Ide.Condition() {
      int missed;
      public boolean holds() throws Exception {
        if (TopLevel.focusedEditor() == f) return true;
        if (missed++ % 40 == 0) windowMenu(name);
        return false;
      }
    });
  }

  static Component canvas(JavaEditorFrame f) {
    return f.getTextEditor().getComponent(0);
  }

  /** A key typed into the editor canvas, which hands on what it does not handle. */
  static void key(JavaEditorFrame f, int key, int modifiers) throws Exception {
    Ide.key(canvas(f), key, modifiers);
  }

  static void type(JavaEditorFrame f, String s) throws Exception {
    for (int i = 0; i < s.length(); i++) key(f, s.charAt(i), 0);
  }

  static String text(JavaEditorFrame f) {
    return f.getTextEditor().getDocument().toString();
  }

  static int line(JavaEditorFrame f) throws Exception {
    Document d = f.getTextEditor().getDocument();
    return d.lineToInt(f.getTextEditor().getCursorPos());
  }

  /** Presses the button of w and reads the text of the modal message box it shows; closes it with OK. */
  static String message(Window w, String label) throws Exception {
    press(button(w, label));
    Window box = Ide.window(MessageBox.class);
    String s = "";
    for (int i = 0; i < box.getComponentCount(); i++)
      if (box.getComponent(i) instanceof Label) s += ((Label) box.getComponent(i)).getText();
    press(button(box, "OK"));
    return s;
  }

  /** Chooses the editor's entry in the Window menu. */
  /** Chooses the named window in the Window menu; runs on the event thread. */
  static void windowMenu(String name) {
    MainMenu m = TopLevel.getMenu();
    Menu w = (Menu) m.getItem(MainMenu.windowMenu);
    for (int i = 0; i < w.getItemCount(); i++)
      if (name.equals(w.getItem(i).getLabel()))
        m.postEvent(new Event(w.getItem(i), Event.ACTION_EVENT, name));
  }

  static void setText(final TextField t, final String s) throws Exception {
    Ide.onEventThread(new Runnable() {
      public void run() { t.setText(s); }
    });
  }

  /** Presses Ctrl with the letter in the editor and waits for the dialog it opens. */
  static Window ctrl(JavaEditorFrame f, char letter, Class dialog) throws Exception {
    key(f, letter - 'A' + 1, Event.CTRL_MASK);
    return Ide.window(dialog);
  }

  @Test
  public void typedTextIsTakenBackByUndo() throws Exception {
    JavaEditorFrame f = open("Typing", "class Typing {\n  int a;\n}\n");
    key(f, Event.DOWN, 0);
    key(f, Event.END, 0);
    key(f, '\n', 0);
    type(f, "int b;");
    assertEquals("class Typing {\n  int a;\n  int b;\n}\n", text(f));
    assertTrue(((Label) f.getComponent(1)).getText().startsWith("Modified"));
    Ide.menu(MainMenu.miEditUndo);
    assertEquals("class Typing {\n  int a;\n  int b\n}\n", text(f));
  }

  @Test
  public void copyInOneEditorAndPasteInAnotherReachedFromTheWindowMenu() throws Exception {
    JavaEditorFrame a = open("ClipA", "int copied;\n");
    JavaEditorFrame b = open("ClipB", "class B {\n}\n");
    reach(a, "editjobs.ClipA");
    key(a, Event.END, Event.SHIFT_MASK);
    Ide.menu(MainMenu.miEditCopy);
    assertEquals("int copied;\n", text(a));
    reach(b, "editjobs.ClipB");
    key(b, Event.DOWN, 0);
    Ide.menu(MainMenu.miEditPaste);
    assertEquals("class B {\nint copied;}\n", text(b));
    Ide.menu(MainMenu.miEditCut);
    assertEquals("class B {\n}\n", text(b));
    key(b, Event.END, 0);
    Ide.menu(MainMenu.miEditPaste);
    assertEquals("class B {\n}int copied;\n", text(b));
  }

  @Test
  public void findAndReplaceThenF3FindsOnUntilNothingIsLeft() throws Exception {
    JavaEditorFrame f = open("Find", "foo bar FOO\n");
    DialogFind d = (DialogFind) ctrl(f, 'F', DialogFind.class);
    setText(d.text_find, "foo");
    setText(d.text_replace, "baz");
    press(button(d, "Find"));
    assertEquals(0, f.getTextEditor().getCursorPos().getColumn());
    press(button(d, "Replace and find"));
    assertEquals("baz bar FOO\n", text(f));
    assertEquals(8, f.getTextEditor().getCursorPos().getColumn());
    assertEquals("FOO", f.getTextEditor().getSelectedBlock().toString());
    press(button(d, "Cancel"));
    assertFalse(d.isShowing());
    key(f, Event.F3, 0);
    assertSame(d, Ide.window(DialogFind.class));
    assertEquals("Text \"foo\" has not been found", message(d, "Replace and find"));
    assertEquals("baz bar baz\n", text(f));
    press(button(d, "Cancel"));
  }

  @Test
  public void goToLineFromCtrlLAndCtrlGAndItsWarnings() throws Exception {
    JavaEditorFrame f = open("GoTo", "a\nb\nc\nd\n");
    DialogGoToLine d = (DialogGoToLine) ctrl(f, 'L', DialogGoToLine.class);
    setText(d.line, "9");
    assertEquals("Line 9 does not exists", message(d, "OK"));
    setText(d.line, "x");
    assertEquals("\"x\"is not number", message(d, "OK"));
    assertEquals(0, line(f));
    press(button(d, "Cancel"));
    assertSame(d, ctrl(f, 'G', DialogGoToLine.class));
    Ide.enter(d.line, "3");
    assertEquals(2, line(f));
    press(button(d, "Cancel"));
  }

  @Test
  public void tabReachesTheEditorAndAdvancesToTheTabStop() throws Exception {
    JavaEditorFrame f = open("Tabbing", "\n");
    Component c = canvas(f);
    Ide.focusOn(c);
    type(f, "ab");
    // as the toolkit delivers the key to the focus owner
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
        new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_TAB, '\t'));
    type(f, "cd");
    Ide.menu(MainMenu.miSystemSave);
    assertEquals("ab  cd\n", Ide.read(file("Tabbing")));
  }

  @Test
  public void saveAndSaveAllWriteTheFile() throws Exception {
    JavaEditorFrame f = open("Saving", "class Saving {\n}\n");
    Label status = (Label) f.getComponent(1);
    key(f, Event.END, 0);
    type(f, " int s;");
    Ide.menu(MainMenu.miSystemSave);
    assertEquals("class Saving { int s;\n}\n", Ide.read(file("Saving")));
    assertEquals("Synchronized The document has been succesfully saved", status.getText());
    type(f, " int t;");
    assertTrue(status.getText().startsWith("Modified"));
    Ide.menu(MainMenu.miSystemSaveAll);
    assertEquals("class Saving { int s; int t;\n}\n", Ide.read(file("Saving")));
    assertFalse(f.getSource().isModified());
  }
}
