package melraren.util;

import static org.junit.Assert.*;

import melraren.Ide;
import melraren.top.MainMenu;
import org.junit.Test;

public class MemoryViewTest {
  static void assertFigures(MemoryView v) {
    // Used memory must be positive with no leading zero; free memory may be 0.
    assertTrue(v.numberUsed.getText().matches("Used memory: [1-9][0-9]* bytes"));
    assertTrue(v.numberFree.getText().matches("Free memory: [0-9]+ bytes"));
  }

  @Test
  public void theMemoryViewShowsTheFiguresRefreshedByItsTimerAndCollectsGarbage() throws Exception {
    Ide.start();
    MemoryView.main(new String[0]);
    MemoryView v = (MemoryView) Ide.window(MemoryView.class);
    assertFigures(v);
    Ide.press(v.cancel);
    assertFalse(v.isDisplayable());

    Ide.menu(MainMenu.miSystemMemory);
    final MemoryView m = (MemoryView) Ide.window(MemoryView.class);
    assertFigures(m);
    // Blanked on the event thread, so that only a refresh can fill it again.
    Ide.onEventThread(new Runnable() { public void run() { m.numberUsed.setText(""); } });
    Ide.until("the timer refreshes the view", new Ide.Condition() { public boolean holds() {
      return m.numberUsed.getText().length() > 0;
    }});
    assertFigures(m);
    m.numberUsed.setText("");
    Ide.press(m.gc);
    // Checked right after the press, so the button must refill the figures itself.
    assertFigures(m);
    Ide.press(m.cancel);
    assertFalse(m.isDisplayable());
  }
}
