/*
 * Opens System > Options and checks its six tab names and that the first page is the colors page.
 * It then clicks the Editor tab at a computed point, raises the tab size by 2 and applies it with
 * OK. The static Editor.tabSize is restored in finally, so later tests see the old value.
 */
package melraren.top.visual;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.TextField;

import melraren.Ide;
import melraren.editor.Editor;
import melraren.top.MainMenu;
import org.junit.Test;

public class OptionsDialogTest {
  /** The shown page of the dialog. */
  static Container page(OptionsDialog d) {
    // multip holds one component per page; the visible one is the page shown, and null means none
    // is shown.
    for (int i = 0; i < d.multip.countComponents(); i++)
      if (d.multip.getComponent(i).isVisible()) return (Container) d.multip.getComponent(i);
    return null;
  }

  /** Clicks the middle of tab i, which lies right of the tabs before it. */
  static void clickTab(OptionsDialog d, int i) throws Exception {
    FontMetrics fm = d.tabs.getFontMetrics(d.tabs.getFont());
    int x = 0;
    for (int j = 0; j <= i; j++)
      x += Math.max(d.tabs.getMinWidth(), fm.stringWidth(d.tabs.getTabName(j)) + 12) / (j < i ? 1 : 2);
    // A mouse-down 5 pixels from the top, at the computed x.
    Ide.post(d.tabs, new Event(d.tabs, 0, Event.MOUSE_DOWN, x, 5, 1, 0));
  }

  @Test
  public void theOptionsDialogShowsItsPagesSwitchesTabsAndAppliesOk() throws Exception {
    Ide.start();
    int tabSize = Editor.tabSize;
    try {
      Ide.menu(MainMenu.miSystemOptions);
      OptionsDialog d = (OptionsDialog) Ide.window(OptionsDialog.class);
      String tabs = "";
      for (int i = 0; i < d.tabs.getTabCount(); i++) tabs += d.tabs.getTabName(i) + " ";
      // The trailing space comes from the loop, which appends one after each name.
      assertEquals("Colors Compiler Run Debugger Browser Editor ", tabs);
      assertTrue(page(d) instanceof ColorPanel);

      clickTab(d, 5);
      assertEquals(5, d.tabs.getTabIndex());
      TextField size = (TextField) Ide.find(page(d), TextField.class);
      // The Editor page must show the current tab size before it is changed.
      assertEquals(String.valueOf(tabSize), size.getText());
      size.setText(String.valueOf(tabSize + 2));
      Ide.press(d.butOK);
      assertFalse(d.isDisplayable());
      assertEquals(tabSize + 2, Editor.tabSize);
    } finally {
      Editor.tabSize = tabSize;
    }
  }
}
