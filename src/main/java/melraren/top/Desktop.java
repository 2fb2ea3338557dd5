/*
 * Saves and restores the window layout between sessions. It records which tool windows are
 * visible, their bounds, the main window shape, the open browsers and whether the component
 * palette is docked. loadProperties fills the static fields from an EnhProperties, and initDesktop
 * then shows the windows marked visible and reopens the browsers. setupWindow places one window,
 * chosen by its base id, from those fields or from defaults, and storeProperties writes the live
 * state back. Because the static fields are shared, loadProperties must run before initDesktop and
 * setupWindow for a saved layout to take effect.
 */
package melraren.top;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Vector;

import melraren.browser.view.BrowserSettings;
import melraren.compiler.Output;
import melraren.debugger.BreakpointsView;
import melraren.debugger.CallStackView;
import melraren.debugger.LocalsView;
import melraren.debugger.ThreadsView;
import melraren.debugger.WatchesView;
import melraren.design.components.palette.XFComponentPalette;
import melraren.design.inspector.XFComponentInspector;
import melraren.top.visual.PaletteWindow;
import melraren.util.EnhProperties;
import melraren.xedit.JavaEditorFrame;

public class Desktop implements MelrarenOptions
{
  /**
   * Each tool window has a visibility flag and a stored rectangle. A null rectangle means no shape
   * was loaded, which makes setupWindow compute a default placement instead.
   */
  static boolean inspectorShowed;
  static Rectangle inspectorPos;
  static boolean outputShowed;
  static Rectangle outputPos;
  static boolean watchesShowed;
  static Rectangle watchesPos;
  static boolean localsShowed;
  static Rectangle localsPos;
  static boolean callStackShowed;
  static Rectangle callStackPos;
  static boolean threadsShowed;
  static Rectangle threadsPos;
  static boolean breakpointsShowed;
  static Rectangle breakpointsPos;
  /**
   * Starts true so that a first run with no stored "DockedPalette" key keeps the palette inside
   * the main window.
   */
  static boolean paletteDocked = true;
  /**
   * Cleared by setupWindow once applied, so only the first palette window placed in a session
   * takes the stored bounds.
   */
  static Rectangle paletteWindow;
  /**
   * Only its width and height are used; setupWindow always puts the main window at 0,0.
   */
  static Rectangle mainWinPos;

  /**
   * browserId and browserShape are parallel vectors: index i of each describes the same browser.
   * With browserCount at 0, initDesktop never reads them, so they may stay null.
   */
  static int browserCount = 0;
  static Vector browserId;
  static Vector browserShape;

  public void storeProperties(EnhProperties p)
  {
    XFComponentInspector insp = (XFComponentInspector)TopLevel.getInspector();
    p.setBooleanProperty("InspectorVisible", insp.isVisible());
    // The live bounds are written when the window's base has firstShow cleared. Otherwise the
    // rectangle loaded at startup is carried over unchanged. If neither holds, no shape key is
    // written, and the next start falls back to defaults. The other tool windows below follow the
    // same pattern.
    if (inspectorPos != null || !((TopDialog)insp).getBase().firstShow) {
      if (!((TopDialog)insp).getBase().firstShow) p.setRectProperty("InspectorShape", insp.bounds());
      else p.setRectProperty("InspectorShape", inspectorPos);
    }
    Output o = TopLevel.getOutput();
    p.setBooleanProperty("OutputVisible", o.isVisible());
    if (outputPos != null || !((TopDialog)o).getBase().firstShow) {
      if (!((TopDialog)o).getBase().firstShow) p.setRectProperty("OutputShape", o.bounds());
      else p.setRectProperty("OutputShape", outputPos);
    }
    WatchesView wv = TopLevel.getDebugger().getWatches().getView();
    p.setBooleanProperty("WatchesVisible", wv.isVisible());
    if (watchesPos != null || !((TopDialog)wv).getBase().firstShow) {
      if (!((TopDialog)wv).getBase().firstShow) p.setRectProperty("WatchesShape", wv.bounds());
      else p.setRectProperty("WatchesShape", watchesPos);
    }
    LocalsView lv = TopLevel.getDebugger().getLocalsView();
    p.setBooleanProperty("LocalsVisible", lv.isVisible());
    if (localsPos != null || !((TopDialog)lv).getBase().firstShow) {
      if (!((TopDialog)lv).getBase().firstShow) p.setRectProperty("LocalsShape", lv.bounds());
      else p.setRectProperty("LocalsShape", localsPos);
    }
    CallStackView cv = TopLevel.getDebugger().getCallStackView();
    p.setBooleanProperty("CallStackVisible", cv.isVisible());
    if (callStackPos != null || !((TopDialog)cv).getBase().firstShow) {
      if (!((TopDialog)cv).getBase().firstShow) p.setRectProperty("CallStackShape", cv.bounds());
      else p.setRectProperty("CallStackShape", callStackPos);
    }
    ThreadsView tv = TopLevel.getDebugger().getThreadsView();
    p.setBooleanProperty("ThreadsVisible", tv.isVisible());
    if (threadsPos != null || !((TopDialog)tv).getBase().firstShow) {
      if (!((TopDialog)tv).getBase().firstShow) p.setRectProperty("ThreadsShape", tv.bounds());
      else p.setRectProperty("ThreadsShape", threadsPos);
    }
    BreakpointsView bv = TopLevel.getDebugger().getBreakpoints().getView();
    p.setBooleanProperty("BreakpointsVisible", bv.isVisible());
    if (breakpointsPos != null || !((TopDialog)bv).getBase().firstShow) {
      if (!((TopDialog)bv).getBase().firstShow) p.setRectProperty("BreakpointsShape", bv.bounds());
      else p.setRectProperty("BreakpointsShape", breakpointsPos);
    }
    // The main window shape is always written, unlike the tool windows.
    p.setRectProperty("MainWindowShape", TopLevel.getMenu().bounds());
    Vector brow = TopLevel.getBrowsers();
    int cnt = brow.size();
    // Browsers are stored under indexed keys. For example, two browsers give BrowsersCount=2,
    // Browser#0, Browser#0_shape, Browser#1 and Browser#1_shape. loadProperties reads only up to
    // the count, so keys left from an earlier, larger count are ignored.
    p.setIntProperty("BrowsersCount", cnt);
    for(int i = 0; i < cnt; i++) {
      Object br = brow.elementAt(i);
      p.setIntProperty("Browser#" + i, ((melraren.browser.view.BrWindow)br).getID());
      p.setRectProperty("Browser#" + i + "_shape", ((java.awt.Component)br).bounds());
    }
    // Docking is judged by the palette's parent: inside MainMenu it is docked. Otherwise the
    // parent window's bounds are saved so the floating window can be restored.
    Component pal = ((XFComponentPalette)TopLevel.getPalette()).getParent();
    if (pal instanceof MainMenu) {
      p.setBooleanProperty("DockedPalette", true);
    } else {
      p.setBooleanProperty("DockedPalette", false);
      p.setRectProperty("PaletteWindow", pal.bounds());
    }
  }

  public void onOK(Panel p)
  {
  }

  /**
   * Called at application initializing time to create rest of windows and to
   * get back proper desktop state.
   */
  public static void initDesktop()
  {
    // The palette is moved out of the main menu before the menu is shown, so the menu appears
    // without it. The toolbar drops to one row and a checkbox menu item is cleared to match.
    MainMenu m = TopLevel.getMenu();
    XFComponentPalette pal = (XFComponentPalette)TopLevel.getPalette();
    if (!paletteDocked) {
      m.remove(pal);
      TopLevel.getToolbar().setRows(1);
      m.show();
      ((CheckboxMenuItem)m.getMenuItem(69)).setState(false);
      new PaletteWindow(m, pal).show();
    } else {
      m.show();
    }
    // Only windows recorded as visible in loadProperties are shown; the others stay hidden until
    // opened.
    if (inspectorShowed) ((XFComponentInspector)TopLevel.getInspector()).show();
    if (outputShowed) TopLevel.getOutput().show();
    if (watchesShowed) TopLevel.getDebugger().getWatches().getView().show();
    if (localsShowed) TopLevel.getDebugger().getLocalsView().show();
    if (callStackShowed) TopLevel.getDebugger().getCallStackView().show();
    if (threadsShowed) TopLevel.getDebugger().getThreadsView().show();
    if (breakpointsShowed) TopLevel.getDebugger().getBreakpoints().getView().show();
    for(int i = 0; i < browserCount; i++) { // reopen the browsers stored in the properties
      // Each browser is recreated from its stored id. addNotify gives the window a peer before
      // reshape, so the stored bounds apply to the realized window.
      Window brw = BrowserSettings.CreateBrowserWindow(((Integer)browserId.elementAt(i)).intValue());
      if (!brw.isDisplayable()) brw.addNotify();
      Rectangle benv = (Rectangle)browserShape.elementAt(i);
      brw.reshape(benv.x, benv.y, benv.width, benv.height);
      brw.show();
    }
  }

  /**
   * Absent keys fall back to hidden windows, null shapes and a docked palette. mainWinPos passes
   * its current value as the default, so a missing key leaves it as it was.
   */
  public void loadProperties(EnhProperties p)
  {
    inspectorShowed = p.getBooleanProperty("InspectorVisible", false);
    inspectorPos = p.getRectProperty("InspectorShape", null);
    outputShowed = p.getBooleanProperty("OutputVisible", false);
    outputPos = p.getRectProperty("OutputShape", null);
    watchesShowed = p.getBooleanProperty("WatchesVisible", false);
    watchesPos = p.getRectProperty("WatchesShape", null);
    localsShowed = p.getBooleanProperty("LocalsVisible", false);
    localsPos = p.getRectProperty("LocalsShape", null);
    callStackShowed = p.getBooleanProperty("CallStackVisible", false);
    callStackPos = p.getRectProperty("CallStackShape", null);
    threadsShowed = p.getBooleanProperty("ThreadsVisible", false);
    threadsPos = p.getRectProperty("ThreadsShape", null);
    breakpointsShowed = p.getBooleanProperty("BreakpointsVisible", false);
    breakpointsPos = p.getRectProperty("BreakpointsShape", null);
    paletteDocked = p.getBooleanProperty("DockedPalette", true);
    paletteWindow = p.getRectProperty("PaletteWindow", null);
    mainWinPos = p.getRectProperty("MainWindowShape", mainWinPos);
    // Browser data is replaced only when BrowsersCount exists; otherwise the previous count and
    // vectors remain. A missing id reads as -1 and a missing shape as null.
    if (p.get("BrowsersCount") != null) {
      browserCount = p.getIntProperty("BrowsersCount", browserCount);
      browserId = new Vector(browserCount);
      browserShape = new Vector(browserCount);
      for(int i = 0; i < browserCount; i++) {
        browserId.addElement(new Integer(p.getIntProperty("Browser#" + i, -1)));
        browserShape.addElement(p.getRectProperty("Browser#" + i + "_shape", null));
      }
    }
  }

  public String getTabName()
  {
      return null;
  }

  public Panel getPanel()
  {
      return null;
  }

  /**
   * Sets window position and size, either as kept over sessions or to defaults.
   * @param base Window to be set up.
   */
  static void setupWindow(TopWindowBase base)
  {
    Window w = base.getWindow();
    // The stand-alone editor has no main window: its dialogs keep their own places.
    if (TopLevel.getMenu() == null) return;
    Rectangle mm = TopLevel.getMenu().bounds();
    Dimension scrsize = Toolkit.getDefaultToolkit().getScreenSize();
    switch(base.id) {
      case TopLevel.W_OUTPUT:
        if (!w.isDisplayable()) w.addNotify();
        if (outputPos != null) w.reshape(outputPos.x, outputPos.y, outputPos.width, outputPos.height);
        else {
          // The default is the lower right: half the screen wide and a third of the height below
          // the main window. For example, a 1280x1024 screen with a 100-pixel main window gives
          // win_h=640, win_v=308, placed at 640,716.
          int win_h = scrsize.width / 2, win_v = (scrsize.height - mm.height) / 3;
          w.reshape((scrsize.width / 2), scrsize.height - win_v, win_h, win_v);
        }
        break;
      case TopLevel.W_EDITOR:
        if (!w.isDisplayable()) w.addNotify();
        // The editor gets no stored shape; it is only moved to x=250, just under the main window.
        w.move(250, mm.height);
        break;
      case TopLevel.W_MAINMENU:
        if (!w.isDisplayable()) w.addNotify();
        w.move(0, 0);
        // pack sets the preferred size first. The width and height then come from the stored
        // shape, or default to the full screen width at the packed height.
        w.pack();
        if (mainWinPos != null)
          w.resize(mainWinPos.width, mainWinPos.height);
        else
          w.resize(Toolkit.getDefaultToolkit().getScreenSize().width, w.preferredSize().height);
        break;
      case TopLevel.W_INSPECTOR:
        if (!w.isDisplayable()) w.addNotify();
        if (inspectorPos != null)
          w.reshape(inspectorPos.x, inspectorPos.y, inspectorPos.width, inspectorPos.height);
        else w.reshape(0, mm.y + mm.height, 250, 400);
        break;
      case TopLevel.W_MENUEDITOR:
        if (!w.isDisplayable()) w.addNotify();
        w.reshape(0, 350, 200, 400);
        break;
      case TopLevel.W_WATCHES:
        if (!w.isDisplayable()) w.addNotify();
        if (watchesPos != null) w.reshape(watchesPos.x, watchesPos.y, watchesPos.width, watchesPos.height);
        else {
          int win_h = scrsize.width / 2, win_v = (scrsize.height - mm.height) / 3;
          // Shrinks the bottom-left window so at least 400 pixels stay between the main window and
          // its top. On an 800x600 screen with a 100-pixel main window, win_v=166 and
          // 166+100+400-600=66, so win_v becomes 100 and the window starts at y=500. At 1280x1024
          // the excess is -216, so nothing changes.
          if ((win_v + mm.height + 400 - scrsize.height) > 0) win_v -= (win_v + mm.height + 400 - scrsize.height);
          w.reshape((0), scrsize.height - win_v, win_h, win_v);
        }
        break;
      case TopLevel.W_LOCALS:
        if (!w.isDisplayable()) w.addNotify();
        if (localsPos != null) w.reshape(localsPos.x, localsPos.y, localsPos.width, localsPos.height);
        else {
          // The debugger views share a right-hand column a quarter of the screen wide, each a
          // sixth of the height below the main window. Locals takes slot 0, breakpoints slot 1,
          // call stack slot 2 and threads slot 3. At 1280x1024 with a 100-pixel main window:
          // x=960, width 320, height 154, and the tops are at 100, 254, 408 and 562.
          int win_h = (int)(scrsize.width * 0.25f), win_v = (scrsize.height - mm.height) / 6;
          w.reshape((scrsize.width - win_h), 0 + mm.height, win_h, win_v);
        }
        break;
      case TopLevel.W_CALLSTACK:
        if (!w.isDisplayable()) w.addNotify();
        if (callStackPos != null) w.reshape(callStackPos.x, callStackPos.y, callStackPos.width,
                                            callStackPos.height);
        else {
          int win_h = (int)(scrsize.width * 0.25f), win_v = (scrsize.height - mm.height) / 6;
          w.reshape((scrsize.width - win_h), 0 + mm.height + 2 * win_v, win_h, win_v);
        }
        break;
      case TopLevel.W_THREADS:
        if (!w.isDisplayable()) w.addNotify();
        if (threadsPos != null) w.reshape(threadsPos.x, threadsPos.y, threadsPos.width, threadsPos.height);
        else {
          int win_h = (int)(scrsize.width * 0.25f), win_v = (scrsize.height - mm.height) / 6;
          w.reshape((scrsize.width - win_h), 0 + mm.height + 3 * win_v, win_h, win_v);
        }
        break;
      case TopLevel.W_BREAKPOINTS:
        if (!w.isDisplayable()) w.addNotify();
        if (breakpointsPos != null) w.reshape(breakpointsPos.x, breakpointsPos.y, breakpointsPos.width,
                                              breakpointsPos.height);
        else {
          int win_h = (int)(scrsize.width * 0.25f), win_v = (scrsize.height - mm.height) / 6;
          w.reshape((scrsize.width - win_h), 0 + mm.height + win_v, win_h, win_v);
        }
        break;
      case TopLevel.W_PALETTEWIN:
        if (!w.isDisplayable()) w.addNotify();
        if (paletteWindow != null) {
          w.reshape(paletteWindow.x, paletteWindow.y, paletteWindow.width, paletteWindow.height);
          // Cleared after use so any later palette window keeps whatever bounds it already has.
          paletteWindow = null;
        }
        // Ids without a case, and a palette window with no stored shape, are left as they are.
        break;
    }
  }

  static void closeAllWindows()
  {
    // Each window gets a WINDOW_DESTROY event rather than being disposed directly, so its own
    // close handling runs. Editors, browsers and form windows go first, then the fixed tool
    // windows. Each closes at once and leaves its list, so the lists are walked as copies.
    Enumeration all = TopLevel.allEditors();
    while(all.hasMoreElements()) {
      JavaEditorFrame ef = (JavaEditorFrame)all.nextElement();
      Event ev = new Event((java.awt.Component)ef, Event.WINDOW_DESTROY, null);
      ef.postEvent(ev);
    }
    all = ((Vector) TopLevel.getBrowsers().clone()).elements();
    while(all.hasMoreElements()) {
      java.awt.Component c = (java.awt.Component)all.nextElement();
      Event ev = new Event(c, Event.WINDOW_DESTROY, null);
      c.postEvent(ev);
    }
    all = ((Vector) TopLevel.getFormFrames().clone()).elements();
    while(all.hasMoreElements()) {
      java.awt.Component c = (java.awt.Component)all.nextElement();
      Event ev = new Event(c, Event.WINDOW_DESTROY, null);
      c.postEvent(ev);
    }
    all = ((Vector) TopLevel.getFormDialogs().clone()).elements();
    while(all.hasMoreElements()) {
      java.awt.Component c = (java.awt.Component)all.nextElement();
      Event ev = new Event(c, Event.WINDOW_DESTROY, null);
      c.postEvent(ev);
    }
    all = ((Vector) TopLevel.getFormApplets().clone()).elements();
    while(all.hasMoreElements()) {
      java.awt.Component c = (java.awt.Component)all.nextElement();
      Event ev = new Event(c, Event.WINDOW_DESTROY, null);
      c.postEvent(ev);
    }
    // The fixed tool windows are fetched from TopLevel one at a time, so no list copy is needed
    // for them.
    Event ev = new Event((java.awt.Component)TopLevel.getOutput(), Event.WINDOW_DESTROY, null);
    TopLevel.getOutput().postEvent(ev);
    ev = new Event((java.awt.Component)TopLevel.getMenuEditor(), Event.WINDOW_DESTROY, null);
    ((java.awt.Component)TopLevel.getMenuEditor()).postEvent(ev);
    ev = new Event((java.awt.Component)TopLevel.getInspector(), Event.WINDOW_DESTROY, null);
    ((java.awt.Component)TopLevel.getInspector()).postEvent(ev);
    ev = new Event((java.awt.Component)TopLevel.getDebugger().getWatches().getView(), Event.WINDOW_DESTROY, null);
    TopLevel.getDebugger().getWatches().getView().postEvent(ev);
    ev = new Event((java.awt.Component)TopLevel.getDebugger().getBreakpoints().getView(), Event.WINDOW_DESTROY, null);
    TopLevel.getDebugger().getBreakpoints().getView().postEvent(ev);
    ev = new Event((java.awt.Component)TopLevel.getDebugger().getLocalsView(), Event.WINDOW_DESTROY, null);
    TopLevel.getDebugger().getLocalsView().postEvent(ev);
    ev = new Event((java.awt.Component)TopLevel.getDebugger().getCallStackView(), Event.WINDOW_DESTROY, null);
    TopLevel.getDebugger().getCallStackView().postEvent(ev);
    ev = new Event((java.awt.Component)TopLevel.getDebugger().getThreadsView(), Event.WINDOW_DESTROY, null);
    TopLevel.getDebugger().getThreadsView().postEvent(ev);
  }
}
