package melraren.xedit;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Window;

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
      f = (EditorFrame) showing(EditorFrame.class, null);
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
      DialogFind find = (DialogFind) showing(DialogFind.class, null);
      find.text_find.setText("zzz");
      assertEquals("Text \"zzz\" has not been found", message(press(find.find)));
      onEventThread(press(find.cancel));
      menu("Search", "Go to line ...");
      DialogGoToLine goTo = (DialogGoToLine) showing(DialogGoToLine.class, null);
      goTo.line.setText("abc");
      assertEquals("\"abc\"is not number", message(press(goTo.cancel.getParent().getComponent(0))));
      onEventThread(press(goTo.cancel));

      menu("File", "Save");
      menu("File", "Fork");
      EditorFrame fork = (EditorFrame) showing(EditorFrame.class, f);
      assertSame(f.editor.getDocument(), fork.editor.getDocument());
      menu("File", "Close");
      f = fork;
      menu("File", "New");
      EditorFrame empty = (EditorFrame) showing(EditorFrame.class, f);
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

  static void onEventThread(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  static Window showing(final Class c, Window other) throws Exception {
    for (int n = 0; n < 500; n++) {
      Window[] all = Window.getWindows();
      for (int i = 0; i < all.length; i++)
        if (c.isInstance(all[i]) && all[i].isShowing() && all[i] != other) return all[i];
      Thread.sleep(20);
    }
    throw new AssertionError("no " + c.getName() + " shows");
  }

  static String text() {
    return f.editor.getDocument().toString();
  }

  static void key(final int key, final int modifiers) throws Exception {
    onEventThread(new Runnable() {
      public void run() {
        Component c = f.editor.getComponent(0);
        c.postEvent(new Event(c, 0, Event.KEY_PRESS, 0, 0, key, modifiers));
      }
    });
  }

  /** Chooses an item of the window's menu bar as the user does. */
  static void menu(final String menu, final String item) throws Exception {
    onEventThread(new Runnable() {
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

  static Runnable press(final Component b) {
    return new Runnable() {
      public void run() {
        b.postEvent(new Event(b, Event.ACTION_EVENT, null));
      }
    };
  }

  /** Reads the text of the message box the action shows, and closes it with OK. */
  static String message(Runnable action) throws Exception {
    EventQueue.invokeLater(action);
    MessageBox box = (MessageBox) showing(MessageBox.class, null);
    // the box's focus switches the IDE's menu items, which the stand-alone editor has not
    for (int n = 0; box.getFocusOwner() == null; n++) {
      assertTrue("the box gets no focus", n < 500);
      Thread.sleep(20);
    }
    String s = "";
    for (int i = 0; i < box.getComponentCount(); i++)
      if (box.getComponent(i) instanceof Label) s += ((Label) box.getComponent(i)).getText();
    java.awt.Container buttons = (java.awt.Container) box.getComponent(box.getComponentCount() - 1);
    onEventThread(press(buttons.getComponent(0)));
    return s;
  }
}
