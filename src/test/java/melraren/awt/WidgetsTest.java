/*
 * Tests the widgets of this package by showing each one in a frame under a Recorder panel. Each
 * widget is driven with mouse events dispatched on the calling thread or with direct calls. The
 * checks cover the widget's state and the events that reach the recorder. The frame is disposed
 * after every test.
 */
package melraren.awt;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import melraren.Ide;
import org.junit.After;
import org.junit.Test;

public class WidgetsTest {

  /** The parent: records the events that reach it. */
  static class Recorder extends Panel {
    /**
     * Every event that reaches the recorder, in order of arrival.
     */
    Vector events = new Vector();
    public boolean handleEvent(Event e) {
      events.addElement(e);
      // Records the event first, then leaves it to the panel's own handling.
      return super.handleEvent(e);
    }
    int count(int id, Object arg) {
      int n = 0;
      for (int i = 0; i < events.size(); i++) {
        Event e = (Event) events.elementAt(i);
        // A null arg matches any event of that id; otherwise the arg must be the very same object.
        // For example, count(ImageCheckButton.DOWN, button) counts only the DOWN events carrying
        // that button.
        if (e.id == id && (arg == null || e.arg == arg)) n++;
      }
      return n;
    }
  }

  Frame frame = new Frame();
  Recorder parent = new Recorder();

  void show(Component c, String where) {
    // With no place given, the widget goes into a FlowLayout; otherwise into a BorderLayout at a
    // place such as "North". The cast gives both branches of the conditional one type.
    parent.setLayout(where == null ? (java.awt.LayoutManager) new FlowLayout() : new BorderLayout());
    if (where == null) parent.add(c); else parent.add(where, c);
    frame.add("Center", parent);
    // A 400 by 200 frame leaves room for the click coordinates the tests use, such as x 100 on a
    // tab strip.
    frame.reshape(0, 0, 400, 200);
    frame.show();
  }

  @After
  public void close() {
    frame.dispose();
  }

  static void mouse(Component c, int id, int x, int y) {
    // Dispatching runs the widget's handling before this returns, so the assertions right after
    // see its effect.
    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
        InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
  }

  static void click(Component c, int x, int y) {
    mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
    mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
  }

  @Test
  public void aClickOnATabPostsTabChangeAndSetTabIndexDoesNot() {
    TabControl tabs = new TabControl();
    tabs.addTab("One");
    tabs.addTab("Two");
    tabs.addTab("Three");
    tabs.setMinWidth(80);
    show(tabs, "North");
    assertEquals(0, tabs.getTabIndex());
    // With tabs at least 80 wide, a press at x 100 is expected to land on the second tab. The
    // later setTabIndex changes the index without another TAB_CHANGE, so the count stays 1.
    mouse(tabs, MouseEvent.MOUSE_PRESSED, 100, 5);
    assertEquals(1, tabs.getTabIndex());
    assertEquals(1, parent.count(TabControl.TAB_CHANGE, null));
    tabs.setTabIndex(2);
    assertEquals(2, tabs.getTabIndex());
    assertEquals(1, parent.count(TabControl.TAB_CHANGE, null));
  }

  @Test
  public void theSelectionFollowsRemovedAndInsertedTabs() {
    TabControl tabs = new TabControl();
    assertEquals(-1, tabs.getTabIndex());
    tabs.addTab("Properties");
    tabs.addTab("Events");
    tabs.addTab("Layout");
    tabs.setTabIndex(2);
    // Removing the selected last tab moves the selection to the new last one, index 1. Inserting a
    // tab before it then shifts the index, so the selection still names "Events".
    tabs.removeTabAt(2);
    assertEquals(1, tabs.getTabIndex());
    tabs.addTabAt("First", 0);
    assertEquals("Events", tabs.getTabName(tabs.getTabIndex()));
    try {
      // With four tabs, index 3 is in range, yet the call is expected to throw and leave the
      // selection untouched.
      tabs.setTabIndex(3);
      fail();
    } catch (ArrayIndexOutOfBoundsException e) {
      assertEquals("Events", tabs.getTabName(tabs.getTabIndex()));
    }
    tabs.removeAllTabs();
    assertEquals(-1, tabs.getTabIndex());
  }

  @Test
  public void aPaletteButtonGoesDownAndUpAndTheArrowButtonStaysDown() {
    ImageCheckButton button = new ImageCheckButton(null);
    ImageCheckButton arrow = new ImageCheckButton(null);
    // Out of up-mouse mode, a click leaves the arrow down and posts no UP, unlike the palette
    // button, which toggles.
    arrow.setUpMouseMode(false);
    arrow.setState(ImageCheckButton.DOWN);
    Panel p = new Panel();
    p.add(button);
    p.add(arrow);
    show(p, "Center");
    click(button, 5, 5);
    assertTrue(button.isDown);
    assertEquals(1, parent.count(ImageCheckButton.DOWN, button));
    click(button, 5, 5);
    assertFalse(button.isDown);
    assertEquals(1, parent.count(ImageCheckButton.UP, button));
    click(arrow, 5, 5);
    assertTrue(arrow.isDown);
    assertEquals(0, parent.count(ImageCheckButton.UP, arrow));
  }

  @Test
  public void aCyclicTimerPostsToItsTargetRepeatedly() throws Exception {
    final Vector hits = new Vector();
    Canvas target = new Canvas() {
      public boolean handleEvent(Event e) {
        hits.addElement(e.target);
        return true;
      }
    };
    // A cyclic timer firing every 10 posts to target again and again, with itself as the event
    // target. Interrupting it in finally stops it even when the wait fails.
    Timer timer = new Timer(target, 10, true);
    timer.start();
    try {
      Ide.until("three ticks", new Ide.Condition() { public boolean holds() { return hits.size() >= 3; }});
    } finally {
      timer.interrupt();
    }
    assertSame(timer, hits.elementAt(2));
  }

  @Test
  public void pageControlShowsThePageOfTheSelectedTab() {
    PageControl pages = new PageControl();
    Panel[] p = { new Panel(), new Panel(), new Panel() };
    pages.addPage("A", p[0]);
    pages.addPage("B", p[1]);
    pages.addPage("C", p[2]);
    show(pages, "Center");
    assertTrue(p[0].isVisible());
    pages.setTabIndex(2);
    assertTrue(p[2].isVisible());
    assertFalse(p[0].isVisible());
    // A press on the tab strip at x 75 is expected to pick the second tab: its page shows and the
    // page shown before hides.
    mouse(pages.tabs, MouseEvent.MOUSE_PRESSED, 75, 5);
    assertTrue(p[1].isVisible());
    assertFalse(p[2].isVisible());
    assertSame(p[1], pages.getPageAt(pages.getTabIndex()));
    assertEquals(1, parent.count(TabControl.TAB_CHANGE, null));
  }

  @Test
  public void aTrackBarWithAnEmptyRangePaintsAndTakesAPress() {
    TrackBar bar = new TrackBar();
    // A maximum of 0 leaves an empty range. Painting and a press must both pass without error, and
    // the value stays 0.
    bar.setMaximum(0);
    show(bar, "North");
    bar.paint(bar.getGraphics());
    mouse(bar, MouseEvent.MOUSE_PRESSED, 60, 10);
    assertEquals(0, bar.getValue());
  }

  @Test
  public void aSpinEditShowsTheClampedValueOnEnterButNotWhileTyping() throws Exception {
    SpinEdit spin = new SpinEdit();
    spin.setMinimum(1);
    spin.setMaximum(1000);
    show(spin, "North");
    TextField field = (TextField) Ide.find(spin, TextField.class);
    field.setText("0");
    // A key release while typing leaves "0" as typed, though it is below the minimum of 1. Enter
    // then clamps 1500 to the maximum of 1000.
    Ide.post(field, new Event(field, 0, Event.KEY_RELEASE, 0, 0, '0', 0));
    assertEquals("0", field.getText());
    Ide.enter(field, "1500");
    assertEquals("1000", field.getText());
  }

  @Test
  public void aTreeViewInsertsIntoTheGivenNodeAsItsChild() {
    XFTreeViewPanel tree = new XFTreeViewPanel(new XFStringTreeElement("root", true, true));
    show(tree, "Center");
    // Inserted with no node given, the folder becomes node 0; the leaf is then inserted as that
    // folder's child.
    tree.insertInto(new XFStringTreeElement("folder", true, true));
    XFTreeNode folder = tree.getNode(0);
    tree.insertInto(folder, new XFStringTreeElement("leaf", false, false));
    assertEquals(1, folder.getChildCount());
    assertEquals("leaf", ((XFStringTreeElement) folder.getChild(0).getData()).getText());
  }
}
