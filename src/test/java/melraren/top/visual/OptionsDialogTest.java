package melraren.top.visual;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.TextField;

import melraren.Ide;
import melraren.editor.Editor;
import melraren.top.MainMenu;
import melraren.top.Wait;
import org.junit.Test;

public class OptionsDialogTest {
  /** The shown page of the dialog. */
  static Container page(OptionsDialog d) {
    for (int i = 0; i < d.multip.countComponents(); i++)
      if (d.multip.getComponent(i).isVisible()) return (Container) d.multip.getComponent(i);
    return null;
  }

  static TextField firstField(Container c) {
    for (int i = 0; i < c.countComponents(); i++) {
      Component k = c.getComponent(i);
      if (k instanceof TextField) return (TextField) k;
      if (k instanceof Container && firstField((Container) k) != null) return firstField((Container) k);
    }
    return null;
  }

  /** Clicks the middle of tab i, which lies right of the tabs before it. */
  static void clickTab(final OptionsDialog d, int i) throws Exception {
    FontMetrics fm = d.tabs.getFontMetrics(d.tabs.getFont());
    int x = 0;
    for (int j = 0; j <= i; j++)
      x += Math.max(d.tabs.getMinWidth(), fm.stringWidth(d.tabs.getTabName(j)) + 12) / (j < i ? 1 : 2);
    final Event e = new Event(d.tabs, 0, Event.MOUSE_DOWN, x, 5, 1, 0);
    Ide.onEventThread(new Runnable() { public void run() { d.tabs.postEvent(e); } });
  }

  @Test
  public void theOptionsDialogShowsItsPagesSwitchesTabsAndAppliesOk() throws Exception {
    Ide.start();
    int tabSize = Editor.tabSize;
    try {
      Wait.command(MainMenu.miSystemOptions);
      final OptionsDialog d = (OptionsDialog) Wait.window(OptionsDialog.class);
      String tabs = "";
      for (int i = 0; i < d.tabs.getTabCount(); i++) tabs += d.tabs.getTabName(i) + " ";
      assertEquals("Colors Compiler Run Debugger Browser Editor ", tabs);
      assertTrue(page(d) instanceof ColorPanel);

      clickTab(d, 5);
      assertEquals(5, d.tabs.getTabIndex());
      TextField size = firstField(page(d));
      assertEquals(String.valueOf(tabSize), size.getText());
      size.setText(String.valueOf(tabSize + 2));
      Ide.onEventThread(new Runnable() { public void run() {
        d.butOK.postEvent(new Event(d.butOK, Event.ACTION_EVENT, " OK "));
      }});
      assertFalse(d.isDisplayable());
      assertEquals(tabSize + 2, Editor.tabSize);
    } finally {
      Editor.tabSize = tabSize;
    }
  }
}
