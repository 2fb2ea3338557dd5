package melraren.top;

import java.awt.Event;
import java.awt.Frame;

/**
 * A class that delegates all events received apriori to its
 * TopWindowBase object. This saves a lot of work when processing events
 * common to all top-level windows.
 */
public class TopFrame extends Frame {
  
  /**
   * The top-level window base object. Contains all the fields needed
   * for working with the Melraren IDE top-level windows.
   */
  private TopWindowBase base;
  
  /**
   * Constructs a new, no-title frame.
   */
  public TopFrame() {
    // Creating the base registers this frame with TopLevel, so every constructor must do it.
    base = new TopWindowBase(this);
  }
  
  /**
   * Called when this window gets the focus. All it does is
   * delegate the gotFocus() call to *base and resume normal
   * operation (to the event superclass).
   */
  public boolean gotFocus(Event ev, Object what) {
    // Both calls always run, base first. The event counts as handled if either reports it.
    boolean b1 = base.gotFocus(ev, what);
    boolean b2 = super.gotFocus(ev, what);
    return b1 || b2;
  }

  /**
   * Called when this window loses the focus. Does the same thing as
   * gotFocus() except that delegates lostFocus() instead of gotFocus().
   */
  public boolean lostFocus(Event ev, Object what) {
    boolean b1 = base.lostFocus(ev, what);
    boolean b2 = super.lostFocus(ev, what);
    return b1 || b2;
  }

  /**
   * Removes an element from the list of elements that will be
   * dimmed whenever another top-level picks the focus.
   * @param elem The menu item to remove.
   */
  public void removeFocusedItem(int elem) {
    base.removeFocusedItem(elem);
  }
  
  /**
   * Hides this window and calls afterHide() from *base.
   */
  public void hide() {
    // Hidden first, then base clears the frame's check menu item.
    super.hide();
    base.afterHide();
  }
  
  /**
   * Adds an element to the list of elements that will be
   * dimmed whenever another top-level picks the focus.
   * @param elem The menu item to add.
   */
  public void addFocusedItem(int elem) {
    base.addFocusedItem(elem);
  }
  
  /**
   * @return The base object.
   */
  TopWindowBase getBase() {
    return base;
  }
  
  /**
   * Shows this frame after calling beforeShow() from *base.
   */
  public void show() {
    // The first-show setup and the menu check are done before the frame appears.
    base.beforeShow();
    super.show();
  }
  
  /**
   * Constructs a new frame with the given title.
   */
  public TopFrame(String str) {
    super(str);
    base = new TopWindowBase(this);
  }
  
  /**
   * Disposes of this window and calls done() from *base.
   */
  public void dispose() {
    // Focus and registration are cleared in base before the peer is released.
    base.done();
    super.dispose();
  }
  
  /**
   * This method treats some things (common to most top-levels)
   * in the TopWindowBase.handleEvent() method, then, if the event is not
   * processed yet it passes it to the superclass.
   * @return Was the event handled?
   */
  public boolean handleEvent(Event ev) {
    // The close of an editor window is consumed here and never reaches Frame.
    if (base.handleEvent(ev)) {
      return true;
    }
    return super.handleEvent(ev);
  }
  
  /**
   * This method treats some things (common to most top-levels)
   * in the TopWindowBase.keyDown() method, then, if the event is not
   * processed yet it passes it to the superclass.
   * @return Was the event handled?
   */
  public boolean keyDown(Event ev, int key) {
    // Keys that base maps to menu actions are not passed on.
    if (base.keyDown(ev, key)) {
      return true;
    }
    return super.keyDown(ev, key);
  }
}
