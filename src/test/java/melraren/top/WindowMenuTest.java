package melraren.top;

import static org.junit.Assert.*;

import java.awt.CheckboxMenuItem;
import java.awt.Window;

import melraren.Ide;
import melraren.debugger.Debugger;
import org.junit.Test;

public class WindowMenuTest {
  static boolean checked(int item) {
    return ((CheckboxMenuItem) TopLevel.getMenu().getItem(item)).getState();
  }

  @Test
  public void theWindowMenuOpensTheToolWindowsWithTheirChecksAndClosesThem() throws Exception {
    Ide.start();
    Debugger d = TopLevel.getDebugger();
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

    Ide.menu(MainMenu.miWindowCloseAll);
    for (int i = 0; i < items.length; i++) {
      assertFalse(windows[i].isShowing());
      assertFalse(checked(items[i]));
    }
  }
}
