/*
 * Opens each tool window from the Window menu and checks its check mark. It then closes the
 * focused one with Close, and everything else, including three editors and two browsers, with
 * Close All.
 */
package melraren.top;

import static org.junit.Assert.*;

import java.awt.CheckboxMenuItem;
import java.awt.Window;

import melraren.Ide;
import melraren.browser.view.BrWindow;
import melraren.debugger.Debugger;
import org.junit.Test;

public class WindowMenuTest {
  /**
   * Assumes the item is a CheckboxMenuItem; its state is the check mark.
   */
  static boolean checked(int item) {
    return ((CheckboxMenuItem) TopLevel.getMenu().getItem(item)).getState();
  }

  @Test
  public void theWindowMenuOpensTheToolWindowsWithTheirChecksAndClosesThem() throws Exception {
    Ide.start();
    Debugger d = TopLevel.getDebugger();
    // Parallel to windows: the command items[i] opens windows[i].
    int[] items = {MainMenu.miWindowOutput, MainMenu.miWindowInspector, MainMenu.miWindowWatches,
                   MainMenu.miWindowLocals, MainMenu.miWindowCallStack, MainMenu.miWindowThreads,
                   MainMenu.miWindowBreakpoints};
    final Window[] windows = {TopLevel.getOutput(), (Window) TopLevel.getInspector(),
                              d.getWatches().getView(), d.getLocalsView(), d.getCallStackView(),
                              d.getThreadsView(), d.getBreakpoints().getView()};
    for (int i = 0; i < items.length; i++) {
      Ide.menu(items[i]);
      assertTrue(windows[i].isShowing());
      assertTrue(checked(items[i]));
    }
    // Close closes the focused window.
    Ide.focus(windows[6]);
    Ide.menu(MainMenu.miWindowClose);
    assertFalse(windows[6].isShowing());
    assertFalse(checked(items[6]));
    assertTrue(windows[5].isShowing());

    // and every editor and browser, each closing as the next is reached
    final Window[] opened = new Window[5];
    for (int i = 0; i < 3; i++) {
      final String cls = "closeall.Window" + i;
      Ide.write(cls, "package closeall;\n\nclass Window" + i + " {\n}\n");
      // A final copy of i, because the anonymous Runnable cannot capture the changing loop
      // variable.
      final int k = i;
      Ide.onEventThread(new Runnable() {
        public void run() { opened[k] = TopLevel.showEditor(cls, true); }
      });
    }
    for (int i = 3; i < 5; i++) {
      Ide.menu(MainMenu.miSystemNewBrowser);
      // Passing opened as the known windows makes the second call return the new browser rather
      // than the first.
      opened[i] = Ide.window(BrWindow.class, opened);
    }

    Ide.menu(MainMenu.miWindowCloseAll);
    // Every tool window is checked, including Breakpoints, which was already closed.
    for (int i = 0; i < items.length; i++) {
      assertFalse(windows[i].isShowing());
      assertFalse(checked(items[i]));
    }
    for (int i = 0; i < opened.length; i++) assertFalse(opened[i].isShowing());
  }
}
