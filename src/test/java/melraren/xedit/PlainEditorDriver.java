package melraren.xedit;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Window;

import melraren.Ide;
import melraren.PlainEditor;
import melraren.top.TopLevel;
import melraren.util.MessageBox;

/**
 * Run by PlainEditorTest in a child JVM: starts the stand-alone editor as its start command does,
 * drives its menus and closes its windows. Closing the last one exits with 0; a failure exits
 * with 1.
 */
public class PlainEditorDriver {
  static EditorFrame f;

  public static void main(String[] args) {
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        System.exit(1);
      }
    });
    try {
      PlainEditor.main(args);
      f = (EditorFrame) Ide.window(EditorFrame.class);
      EditorFrame other = (EditorFrame) Ide.window(EditorFrame.class, new Window[] {f});
      if (other.getTitle().equals(args[0])) { EditorFrame t = f; f = other; other = t; }
      assertNull(TopLevel.getMenu());
      assertEquals(args[0], f.getTitle());
      key(Event.END, Event.SHIFT_MASK);
      menu("Block", "Copy");
      key(Event.DOWN, 0);
      menu("Block", "Paste");
      assertEquals("one\ntwoone\n", text());
      menu("Block", "Clear");
      key(Event.HOME, 0);
      key(Event.END, Event.SHIFT_MASK);
      menu("Block", "Cut");
      assertEquals("one\n\n", text());
      menu("Block", "Paste");
      key('!', 0);
      assertEquals("one\ntwo!\n", text());

      menu("Search", "Find ...");
      DialogFind find = (DialogFind) Ide.window(DialogFind.class);
      find.text_find.setText("zzz");
      assertEquals("Text \"zzz\" has not been found", message(find.find));
      Ide.press(find.cancel);
      menu("Search", "Go to line ...");
      DialogGoToLine goTo = (DialogGoToLine) Ide.window(DialogGoToLine.class);
      goTo.line.setText("abc");
      assertEquals("\"abc\"is not number", message((Button) goTo.cancel.getParent().getComponent(0)));
      Ide.press(goTo.cancel);

      menu("File", "Save");
      EditorFrame saved = f;
      // the second file's folder is missing: its save fails and says so
      f = other;
      menu("File", "Save");
      assertEquals("IOException while saving", message());
      menu("File", "Close");
      f = saved;
      menu("File", "Fork");
      EditorFrame fork = (EditorFrame) Ide.window(EditorFrame.class, new Window[] {f});
      assertSame(f.editor.getDocument(), fork.editor.getDocument());
      menu("File", "Close");
      f = fork;
      menu("File", "New");
      EditorFrame empty = (EditorFrame) Ide.window(EditorFrame.class, new Window[] {f});
      assertEquals("Java Text Editor", empty.getTitle());
      menu("File", "Close");
      f = empty;
      menu("File", "Close");
      Thread.sleep(20000);
      System.err.println("still running after its last window closed");
    } catch (Throwable e) {
      e.printStackTrace();
    }
    System.exit(1);
  }

  static String text() {
    return f.editor.getDocument().toString();
  }

  static void key(int key, int modifiers) throws Exception {
    Ide.key(f.editor.getComponent(0), key, modifiers);
  }

  /** Chooses an item of the window's menu bar as the user does. */
  static void menu(final String menu, final String item) throws Exception {
    Ide.ui(new Ide.Job() {
      public void run() {
        for (int i = 0; i < f.getMenuBar().getMenuCount(); i++) {
          java.awt.Menu m = f.getMenuBar().getMenu(i);
          for (int j = 0; menu.equals(m.getLabel()) && j < m.getItemCount(); j++) {
            MenuItem mi = m.getItem(j);
            if (item.equals(mi.getLabel())) mi.postEvent(new Event(mi, Event.ACTION_EVENT, item));
          }
        }
      }
    });
  }

  /** Presses the button and reads the text of the message box it shows; closes it with OK. */
  static String message(Button b) throws Exception {
    Ide.press(b);
    return message();
  }

  /** Reads the text of the message box that shows; closes it with OK. */
  static String message() throws Exception {
    final MessageBox box = (MessageBox) Ide.window(MessageBox.class);
    // the box's focus switches the IDE's menu items, which the stand-alone editor has not
    Ide.until("the box's focus", new Ide.Condition() {
      public boolean holds() { return box.getFocusOwner() != null; }
    });
    // F4 is a key of the IDE's menu, which the stand-alone editor has not
    Ide.key(box, Event.F4, 0);
    String s = "";
    for (int i = 0; i < box.getComponentCount(); i++)
      if (box.getComponent(i) instanceof Label) s += ((Label) box.getComponent(i)).getText();
    java.awt.Container buttons = (java.awt.Container) box.getComponent(box.getComponentCount() - 1);
    Ide.press((Button) buttons.getComponent(0));
    return s;
  }
}
