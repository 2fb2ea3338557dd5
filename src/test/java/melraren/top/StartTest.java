/*
 * Starts the IDE and checks the main window: seven menus, a showing toolbar, the palette docked
 * inside it and a debugger present. It also checks the splash logo's size and that the palette's
 * first page lays out its buttons within bounds.
 */
package melraren.top;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;

import melraren.Ide;
import melraren.awt.ImageLabel;
import melraren.awt.PageControl;
import org.junit.Test;

public class StartTest {
  @Test
  public void theMainWindowShowsWithItsMenusToolbarAndPalette() throws Exception {
    Ide.start();
    MainMenu m = TopLevel.getMenu();
    assertTrue(m.isShowing());
    assertEquals(7, m.getMenuBar().getMenuCount());
    assertTrue(TopLevel.getToolbar().isShowing());
    Container palette = (Container) TopLevel.getPalette();
    // Docked means the palette's parent is the main window itself.
    assertSame(m, palette.getParent());
    assertNotNull(TopLevel.getDebugger());
    // the splash was packed around its logo
    Window[] w = Window.getWindows();
    int i = 0;
    while (!(w[i] instanceof MelrarenLogo)) i++;
    assertEquals(new Dimension(240, 120), Ide.find(w[i], ImageLabel.class).getSize());

    // The page control is the palette's second child.
    final PageControl pages = (PageControl) palette.getComponent(1);
    assertEquals(3, pages.getTabCount());
    // The third page is the one ExitDriver removes, leaving the 2 pages its report expects.
    assertEquals("Samples", pages.getTabName(2));
    // The palette lays its page control out when it paints; the buttons of the first page then
    // lie inside it.
    Ide.until("the palette's buttons show", new Ide.Condition() { public boolean holds() {
      Container page = pages.getPageAt(0);
      Component button = page.getComponent(page.countComponents() - 1);
      // The last button of the first page must lie within the page, and the page within the page
      // control.
      return button.getY() + button.getHeight() <= page.getHeight()
          && button.getX() + button.getWidth() <= page.getWidth()
          && page.getY() + page.getHeight() <= pages.getHeight();
    }});
  }
}
