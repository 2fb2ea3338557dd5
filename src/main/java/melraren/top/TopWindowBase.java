package melraren.top;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Event;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Vector;

import melraren.compiler.ErrorDatabase;
import melraren.compiler.ErrorDescription;
import melraren.compiler.ErrorList;
import melraren.compiler.Output;
import melraren.design.forms.MelrarenDesignForm;
import melraren.top.visual.EditorMenuItem;
import melraren.xedit.JavaEditorFrame;

/**
 * The purpose of this class is to handle common ground for all
 * top-level windows.
 * @see TopFrame
 * @see TopDialog
 */
class TopWindowBase {
  /**
   * The window this base is working for.
   */
  private Window window;
  
  /**
   * The type id of the window, used for rapid window type
   * identification.
   */
  int id;
  
  /**
   * Contains all enabled menu items for this window.
   */
  private Vector focusedItems;
  
  /**
   * Should the focus switching actually be done? Focus switching
   * is done by dimming out some of the menu items whenever a part
   * of the menu item's window loses the focus. Some windows, e.g.
   * Settings, do not perform any low-level manipulation of the 
   * menu and therefore have no need for the menu items to be disabled.
   * Another reason why they should not be disabled is that modal 
   * dialogs should function even when the corresponding top-level
   * no longer has the focus.
   */
  boolean focusSwitching;
  
  /**
   * Has this  window been registered with TopLevel.
   */
  private boolean registered;
  
  /**
   * Stores the parent of the editor-menu item (filled only
   * if the frame 'window'
   * is a JavaEditorFrame. It can be determined via 'id').
   */
  private EditorMenuItem editorMenuItem;
  
  /**
   * Is this operation the first to show *window*. This is used in 
   * Desktop.setupWindow().
   */
  boolean firstShow;
  
  /**
   * A flag that is not read anywhere in this class.
   */
  private static boolean createSeparator = true;
  
  /**
   * Called when this window gets the focus. All it does is
   * to supply important fields of TopLevel in order to 
   * maintain the list of current window's enabled menu items and then 
   * change the focus to the focused window as intended. 
   */
  public boolean gotFocus(Event ev, Object what) {
    
    // In the case of an JavaEditorFrame, we must reselect its item
    // in the Editors menu (the frame - e.g. sources - is dimmed by
    // windows parented to itself)
    if (id == TopLevel.W_EDITOR && editorMenuItem != null) {
      // Runs before the focusSwitching check, so an editor's menu entry is reselected even when
      // its menu items are not switched.
      editorMenuItem.setState(true);
    }
    
    // Top-level windows exist that don't need focus switching
    // of their menu items	- Settings, Onscreen Help...
    if (!focusSwitching) {
      // Such windows never enter TopLevel.focused, and the event is reported as unhandled.
      return false;
    }
    
    // Dim the items of the previously focused window, if there is one
    if (TopLevel.focused == null) {
      // With no current focus, the items of the last window that lost focus are dimmed, and
      // lastFocused is kept.
      if (TopLevel.lastFocused != null) {
        switchMenuItems(TopLevel.lastFocused, false);
      }
    } else {
      // Another window is still recorded as focused because its lostFocus() has not come first.
      // Its items are dimmed, and it becomes lastFocused.
      switchMenuItems(TopLevel.focused, false);
      TopLevel.lastFocused = TopLevel.focused;
    }
    TopLevel.focused = this;
      
    // Enable *this* window's items
    switchMenuItems(this, true);
    // Enabled after the other window's items are dimmed, so items in both lists (56 is in every
    // list) end up enabled.
    return true;
  }
  
  /**
   * Called when this window loses the focus. Is the counter of gotFocus
   * and only sets the focused window to be null (has no focus).
   */
  public boolean lostFocus(Event ev, Object what) {
    // No menu memorizing enabled
    if (!focusSwitching) {
      return false;
    }
    // Only the window recorded as focused clears TopLevel.focused. A late lostFocus() from another
    // window changes nothing.
    if (TopLevel.focused == this) {
      TopLevel.focused = null;
      TopLevel.lastFocused = this;
    }
    return true;
  }
  

  
  /**
   * Removes an element from the list of elements that will be
   * dimmed whenever another top-level picks the focus.
   * @param elem The menu item to remove.
   */
  protected void removeFocusedItem(int elem) {
    // removeElement() compares with equals(), so a new Integer of the same value matches. Only the
    // first occurrence is removed.
    focusedItems.removeElement(new Integer(elem));
  }
  
  /**
   * Causes certain ends common to all top-levels to
   * be made.
   */
  private void commonInit() {
    // Registration comes before initFocusedItems(), which, like the background choice below,
    // depends on id at this moment.
    TopLevel.register(this);
    registered = true;
    initFocusedItems();
    firstShow = true;
    if (id == TopLevel.W_EDITOR) {
      window.setBackground(Color.lightGray);
    }
  }
  
  /**
   * Adds an element to the list of elements that will be
   * dimmed whenever another top-level picks the focus.
   * @param elem The menu item to add.
   */
  protected void addFocusedItem(int elem) {
    focusedItems.addElement(new Integer(elem));
  }
  
  /**
   * Called when *window* is disposed. It causes TopLevel
   * to remove *window* from the list of registered windows.
   */
  public void done() {
    // gotFocus() never stores a window without focus switching in TopLevel.focused, so only
    // registration needs undoing for it.
    if (focusSwitching) {
      if (TopLevel.getFocusedBase() == this) {
        switchMenuItems(this, false);
      }
      if (TopLevel.focused == this) {
        TopLevel.focused = null;
      }
      if (TopLevel.lastFocused == this) {
        TopLevel.lastFocused = null;
      }
    }
    // The flag makes a second dispose() skip unregistering.
    if (registered) {
      registered = false;
      TopLevel.unregister(this);
    }
  }
  
  /**
   * Creates a new top-level with a TopFrame parent.
   * @param frame The frame that the class will be working for
   */
  TopWindowBase(TopFrame frame) {
    window = frame;
    commonInit();
  }
  
  /**
   * Creates a new top-level with a TopDialog parent.
   * @param dialog The dialog that the class will be working for
   */
  TopWindowBase(TopDialog dialog) {
    window = dialog;
    commonInit();
  }
  
  /**
   * Called by the descendant's beforeShow() to allow the beforeShow()
   * code common among all top-level windows to be run.
   */
  void beforeShow() {
    // Desktop.setupWindow() runs only on the first show.
    if (firstShow) {
      firstShow = false;
      Desktop.setupWindow(this);
    }
    
    // Select the current window's check menu item, if it has one
    int fIndex = checkItem();
    // The item at fIndex must be a CheckboxMenuItem, or the cast throws ClassCastException.
    if (fIndex != -1) {
      ((java.awt.CheckboxMenuItem)TopLevel.getMenu().getItem(fIndex)).setState(true);
    }
    // If it is an JavaEditorFrame, select its editor-menu item
    if (id == TopLevel.W_EDITOR && editorMenuItem == null) {
      // The editor menu entry is created only while editorMenuItem is null, then reused by
      // gotFocus().
      JavaEditorFrame frame = (JavaEditorFrame) window;
      editorMenuItem = new EditorMenuItem(frame);
      editorMenuItem.setState(true);
    }
  }
  
  /**
   * The main menu's check item of this window, set by beforeShow() and cleared by afterHide();
   * -1 if it has none.
   */
  private int checkItem() {
    switch (id) {
      case TopLevel.W_OUTPUT:	return MainMenu.miWindowOutput;
      case TopLevel.W_INSPECTOR:	return MainMenu.miWindowInspector;
      case TopLevel.W_WATCHES:	return MainMenu.miWindowWatches;
      case TopLevel.W_LOCALS:	return MainMenu.miWindowLocals;
      case TopLevel.W_CALLSTACK:	return MainMenu.miWindowCallStack;
      case TopLevel.W_THREADS:	return MainMenu.miWindowThreads;
      case TopLevel.W_BREAKPOINTS:	return MainMenu.miWindowBreakpoints;
    }
    return -1;
  }
  
  /**
   * @return The window that is referenced in the constructor.
   */
  java.awt.Window getWindow() {
    return window;
  }
  
  /**
   * Handles events. Only the window destroy event is handled:
   * editor windows are hidden and disposed, all others are only hidden.
   * @param ev The event to handle.
   * @return Was the event processed?
   */
  public boolean handleEvent(Event ev) {
    // Editor windows are disposed, which also runs done() through the overridden dispose().
    // Other windows are only hidden and stay registered.
    if(ev.target == window && ev.id == Event.WINDOW_DESTROY) {
      switch (id) {
        case TopLevel.W_EDITOR:
          window.hide();
          window.dispose();
          break;
        default:
          window.hide();
      } // switch (id)
      // Returning true keeps the close from being passed on to the superclass.
      return true;
    }
    return false;
  }
  
  /**
   * Called by the descendant's afterHide() to allow the afterHide()
   * code common among all top-level windows to be run.
   */
  void afterHide() {
    int fIndex = checkItem();
    if (fIndex != -1) {
      ((java.awt.CheckboxMenuItem) TopLevel.getMenu().getItem(fIndex)).
                                                            setState(false);
    }
    if (id == TopLevel.W_EDITOR && editorMenuItem != null) {
      editorMenuItem.removeSelf();
      editorMenuItem = null;
    }
  }
  
  /**
   * Called in a constructor to set up the list of menu items that are 
   * enabled while this window has the focus. These items are focusedItems.
   */
  void initFocusedItems() {
    // The initial capacity is 6, and the Vector grows as needed. An editor window holds 12 items:
    // 56 plus the 11 below.
    focusedItems = new Vector(6);
    addFocusedItem(56);
    // Editor windows get the largest set, and ids 11 to 13 share a smaller one. Every other window
    // gets only item 56.
    if (id == TopLevel.W_EDITOR) {
      addFocusedItem(47);
      addFocusedItem(52);
      addFocusedItem(14);
      addFocusedItem(16);
      addFocusedItem(19);
      addFocusedItem(20);
      addFocusedItem(21);
      addFocusedItem(22);
      addFocusedItem(76);
      addFocusedItem(75);
      addFocusedItem(73);
    } else if (
          (id == TopLevel.W_FORM_FRAME) ||
          (id == TopLevel.W_FORM_DIALOG) ||
          (id == TopLevel.W_FORM_APPLET)) {
      addFocusedItem(14);
      addFocusedItem(16);
      addFocusedItem(73);
    }
  }
  
  /**
   * Switches all items in 'focusedItems' according to 'what'
   */
  static void switchMenuItems(TopWindowBase which, boolean what) {
    // 'which' must have run initFocusedItems(), or focusedItems is null.
    MainMenu menu = TopLevel.getMenu();
    if (menu == null) return; // the stand-alone editor has no menu to switch
    Object obj = null;
    Enumeration list = which.focusedItems.elements();
    while (list.hasMoreElements()) {
      menu.enableItem(((Integer) list.nextElement()).intValue(), what);
    }
  }
  
  /**
   * Redirects the KeyDown event to the main menu as if
   * the appropriate accelerator item was chosen. This is done 
   * in other to reduce/speed up the event processing.
   */
  public boolean keyDown(Event ev, int key) {
    boolean ctrlDown = (ev.modifiers & Event.CTRL_MASK) != 0;
    boolean shiftDown = (ev.modifiers & Event.SHIFT_MASK) != 0;
    boolean tmp;
    MainMenu menu = TopLevel.getMenu();
    if (menu == null && ev.key != 1 && ev.key != 5 && ev.key != 26 && ev.key != Event.F11 && ev.key != Event.F12) return false;
    switch(ev.key) {
      case 1: // Ctrl+A: previous error
        // Only editor windows step through errors. Elsewhere the key still returns true as
        // handled.
        if (id == TopLevel.W_EDITOR) {
          JavaEditorFrame frame = (JavaEditorFrame) window;
          ErrorList list = ErrorDatabase.getErrorList(
                                           frame.getSource().getName());
          ErrorDescription error; // null before the first error or after the last
          if (list != null && (error = list.previousHighlightedError()) != null) {
            error.scroll(frame, true);
          }
        }
        break;
      case 2:	menu.itemAction(63);			break;
      case 5: // Ctrl+E: current error or clearing the output
        if (id == TopLevel.W_EDITOR) {
          JavaEditorFrame frame = (JavaEditorFrame) window;
          ErrorList list = ErrorDatabase.getErrorList(
                                           frame.getSource().getName());
          ErrorDescription lastError;
          if (list != null
              && (lastError = list.getLastHighlightedError()) != null) {
            list.setHighlightedError(lastError);
            lastError.scroll(frame, true);
          }
          break;
        }
        if (id == TopLevel.W_OUTPUT) {
          ((Output) window).clear();
          break;
        }
        // Ctrl+E is handled only by editor windows and the output window. Any other window
        // lets the key reach the superclass.
        return false;
      // Both keys trigger the same menu action.
      case 9:
      case Event.F10:	menu.itemAction(74);		break;
      case 12:
        // Ctrl+Shift selects item 60. Any other combination, including no modifier, selects 76.
        if (ctrlDown && shiftDown) {
          menu.itemAction(60);
        } else {
          menu.itemAction(76);
        }
        break;
      case 15:	menu.itemAction(64);			break;
      case 19:
        // Without both Ctrl and Shift the key does nothing, yet it is still reported as handled.
        if (shiftDown && ctrlDown) {
          menu.itemAction(61);
        }
        break;
      case 20:	menu.itemAction(62);			break;
      case 23:	menu.itemAction(59);			break;
      case 24:	menu.itemAction(18);			break;
      case 26: // Ctrl+Z: next error
        if (id == TopLevel.W_EDITOR) {
          JavaEditorFrame frame = (JavaEditorFrame) window;
          ErrorList list = ErrorDatabase.getErrorList(
                                             frame.getSource().getName());
          ErrorDescription error; // null before the first error or after the last
          if (list != null && (error = list.nextHighlightedError()) != null) {
            error.scroll(frame, true);
          }
        }
        break;
      case Event.F3:
        if (id == TopLevel.W_EDITOR) {
          menu.itemAction(75);
        } else {
          return false;
        }
        break;
      case Event.F4:	menu.itemAction(47);			break;
      case Event.F5:
        // Plain F5 selects 46 and Shift+F5 selects 67. Ctrl+F5 selects 48, and so does
        // Ctrl+Shift+F5, because Ctrl is tested first.
        tmp = (!shiftDown) & (!ctrlDown);
        if (tmp) {
          menu.itemAction(46);
        } else if (ctrlDown) {
          menu.itemAction(48);
        } else if (shiftDown) {
          menu.itemAction(67);
        }
        break;
      case Event.F7:	menu.itemAction(50);			break;
      case Event.F8:	menu.itemAction(49);			break;
      case Event.F9:
        // Ctrl selects 53 and anything else selects 52, whatever the Shift state.
        if (ctrlDown == false) {
          menu.itemAction(52);
        } else {
          menu.itemAction(53);
        }
        break;
      case Event.F11:
        // Handled only by design forms, whose window is cast to MelrarenDesignForm.
        if ( (id != TopLevel.W_FORM_FRAME) &&
          (id != TopLevel.W_FORM_DIALOG) &&
          (id != TopLevel.W_FORM_APPLET)) {
          return false;
        }
        TopLevel.showEditor( ((MelrarenDesignForm) window).getSource(), true);
        break;
      case Event.F12:
        // On a non-editor window F12 does nothing, yet it is reported as handled.
        if (id == TopLevel.W_EDITOR) {
          TopLevel.showForm(((JavaEditorFrame) window).getSource(),true);
        }
        break;
        // Unlisted keys are returned unhandled, so the superclass sees them.
        default:
          return false;
    }
    return true;
  }
}
