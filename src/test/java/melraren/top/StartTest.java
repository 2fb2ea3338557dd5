package melraren.top;

import static org.junit.Assert.*;

import melraren.Ide;
import org.junit.Test;

public class StartTest {
  @Test
  public void theMainWindowShowsWithItsMenusToolbarAndPalette() throws Exception {
    Ide.start();
    MainMenu m = TopLevel.getMenu();
    assertTrue(m.isShowing());
    assertEquals(7, m.getMenuBar().getMenuCount());
    assertTrue(TopLevel.getToolbar().isShowing());
    assertSame(m, ((java.awt.Component) TopLevel.getPalette()).getParent());
    assertNotNull(TopLevel.getDebugger());
  }
}
