package melraren.util;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;

import melraren.Ide;
import melraren.top.MainMenu;
import melraren.top.Wait;
import org.junit.Test;

public class MemoryViewTest {
  static void push(final MemoryView v, final Button b) throws Exception {
    Ide.onEventThread(new Runnable() { public void run() {
      v.postEvent(new Event(b, Event.ACTION_EVENT, b.getLabel()));
    }});
  }

  static void assertFigures(MemoryView v) {
    assertTrue(v.numberUsed.getText().matches("Used memory: [1-9][0-9]* bytes"));
    assertTrue(v.numberFree.getText().matches("Free memory: [0-9]+ bytes"));
  }

  @Test
  public void theMemoryViewShowsTheFiguresRefreshedByItsTimerAndCollectsGarbage() throws Exception {
    Ide.start();
    MemoryView.main(new String[0]);
    MemoryView v = (MemoryView) Wait.window(MemoryView.class);
    assertFigures(v);
    push(v, v.cancel);
    assertFalse(v.isDisplayable());

    Wait.command(MainMenu.miSystemMemory);
    final MemoryView m = (MemoryView) Wait.window(MemoryView.class);
    assertFigures(m);
    Ide.onEventThread(new Runnable() { public void run() { m.numberUsed.setText(""); } });
    Wait.until("the timer refreshes the view", new Wait.Condition() { public boolean holds() {
      return m.numberUsed.getText().length() > 0;
    }});
    assertFigures(m);
    m.numberUsed.setText("");
    push(m, m.gc);
    assertFigures(m);
    push(m, m.cancel);
    assertFalse(m.isDisplayable());
  }
}
