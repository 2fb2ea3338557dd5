package melraren.top;

import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;

/**
 * A class that delegates all events received apriori to its
 * TopWindowBase object. This saves a lot of work when processing events
 * common to all top-level windows.
 */
public class TopDialog extends Dialog {
  
  /**
   * The top-level window base object. Contains all the fields needed
   * for working with the Melraren IDE top-level windows.
   */
  private TopWindowBase base;
  
  /**
   * Called when this window gets the focus. All it does is
   * delegate the gotFocus() call to *base and resume normal
   * operation (to the event superclass).
   */
  public boolean gotFocus(Event ev, Object what) {
    // Both calls always run, base first, so the menu switching happens even when the superclass
    // consumes the event. The event counts as handled if either reports it.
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
   * @param title The dialog's title.
   * @param modal Is it a modal dialog?
   */
  public TopDialog(String title, boolean modal) {
    // TopLevel.getMenu() serves as the owner for dialogs created with only a title and modality.
    super(TopLevel.getMenu(), title, modal);
    // Creating the base registers this window with TopLevel, so every constructor must do it.
    base = new TopWindowBase(this);
  }

  /**
   * Constructs a new, no-title dialog.
   */
  public TopDialog(Frame frame, boolean modal) {
    super(frame, modal);
    base = new TopWindowBase(this);
  }

  /**
   * Constructs a new dialog with the specified parameters.
   */
  public TopDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    base = new TopWindowBase(this);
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
    // The window is hidden before base clears its check menu item.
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
   * Shows this dialog after calling beforeShow() from *base.
   */
  public void show() {
    // beforeShow() runs first, so the first-show setup and the menu check happen before the dialog
    // appears.
    base.beforeShow();
    super.show();
  }
  
  /**
   * Disposes of this window and calls done() from *base.
   */
  public void dispose() {
    // done() runs before the peer is released. It removes this window from TopLevel's focus fields
    // and unregisters it.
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
    // Events that base consumes, such as closing an editor window, never reach Dialog.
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
    // Shortcut keys consumed by base are not passed to the superclass.
    if (base.keyDown(ev, key)) {
      return true;
    }
    return super.keyDown(ev, key);
  }
}
