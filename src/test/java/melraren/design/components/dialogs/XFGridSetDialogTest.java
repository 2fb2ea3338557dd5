/*
 * Tests the grid dialog without showing it. Each test builds the dialog on a parent frame over a
 * GridInfo, sets its spinners, and hands handleEvent a synthetic AWT 1.0 event. It then checks the
 * finished flag, the result code, and whether the grid's steps changed.
 */
package melraren.design.components.dialogs;

import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import melraren.design.util.GridInfo;
import org.junit.After;
import org.junit.Test;

public class XFGridSetDialogTest {
  private Frame parent = new Frame();

  @After
  public void dispose() {
    // A new frame is made for each test instance, so each one is disposed after its test.
    parent.dispose();
  }

  @Test
  public void okSetsTheEnteredStepsOnTheGridAndDropsItsOldImage() {
    GridInfo gi = new GridInfo(10, 10);
    // Gives the grid an image so the test can see OK set it to null along with the new steps.
    gi.gridImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    XFGridSetDialog d = new XFGridSetDialog(parent, gi);
    d.spinX.setValue(8);
    d.spinY.setValue(4);
    d.handleEvent(new Event(d.buttonOK, Event.ACTION_EVENT, "OK"));
    assertTrue(d.finished);
    assertEquals(XFGridSetDialog.RES_OK, d.result);
    assertEquals(8, gi.gridX());
    assertEquals(4, gi.gridY());
    assertNull(gi.gridImage);
  }

  @Test
  public void theCloseBoxEndsTheWaitAndLeavesTheGrid() {
    GridInfo gi = new GridInfo(10, 5);
    XFGridSetDialog d = new XFGridSetDialog(parent, gi);
    d.spinX.setValue(8);
    // WINDOW_DESTROY is what the close box sends, and it ends the dialog without OK. The spinner's
    // 8 must therefore not reach the grid, which keeps 10 and 5.
    d.handleEvent(new Event(d, Event.WINDOW_DESTROY, null));
    assertTrue(d.finished);
    assertNotEquals(XFGridSetDialog.RES_OK, d.result);
    assertEquals(10, gi.gridX());
    assertEquals(5, gi.gridY());
  }
}
