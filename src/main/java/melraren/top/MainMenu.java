/*
 * Builds the main IDE frame's AWT menu bar and turns menu selections into calls on dialogs,
 * editors, the compiler, the executor, the debugger and the window manager. Every menu and item is
 * kept in one array, indexed by the integer command ids declared here, so other code can refer to
 * a command by number. Enabling and disabling go through enableItem and disableItem, which also
 * update the toolbar when one is returned, keeping both in step. itemAction fires a command by id:
 * it toggles checkbox state, then sends a synthetic ACTION_EVENT through handleEvent so the same
 * dispatch in action() runs. setupMenuItems sets the starting enabled state after construction,
 * and closing the frame exits the IDE.
 */
package melraren.top;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Event;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import melraren.browser.view.BrowserSettings;
import melraren.compiler.MelrarenCompiler;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.dialogs.ComponentPaletteEditor;
import melraren.design.components.dialogs.XFOrderDialog;
import melraren.design.components.palette.XFComponentPalette;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.forms.MelrarenDesignInspectable;
import melraren.design.inspector.XFComponentInspector;
import melraren.design.util.XFDesignOptions;
import melraren.editor.Editor;
import melraren.editor.Source;
import melraren.execution.Executor;
import melraren.execution.RunOptions;
import melraren.top.toolbar.XFToolbar;
import melraren.top.visual.AboutBox;
import melraren.top.visual.EditorMenuItem;
import melraren.top.visual.NewClassDialog;
import melraren.top.visual.NewPackageDialog;
import melraren.top.visual.OptionsDialog;
import melraren.top.visual.PaletteWindow;
import melraren.top.visual.SaveAsTemplDialog;
import melraren.util.MemoryView;
import melraren.util.MessageBox;
import melraren.xedit.JavaEditorFrame;

/**
 * Top-level frame holding the menu bar and, while docked, the component palette in its centre
 * region; command dispatch is by object identity against the items array.
 */
public class MainMenu extends TopFrame
{
  // System menu
  public static final int systemMenu = 1;
    /**
     * Each id is both the slot in items and the command number passed to the toolbar, so it must
     * be unique across all menus and below the array length of 80. Values are not grouped by menu:
     * here they run from 13 to 68.
     */
    public static final int miSystemNewBrowser = 65;
    public static final int miSystemNewClass = 13;
    public static final int miSystemNewPackage = 68;
    public static final int miSystemSaveTemplate = 16;
    public static final int miSystemSaveAll = 17;
    public static final int miSystemOptions = 58;
    public static final int miSystemExit = 18;
    public static final int miSystemSave = 14;
    public static final int miSystemMemory = 54;

  // Edit menu
  public static final int editMenu = 2;
    /**
     * Edit ids sit between 19 and 76; the constructor's add order, not these values, decides where
     * each entry appears in the menu.
     */
    public static final int miEditUndo = 19;
    public static final int miEditCut = 20;
    public static final int miEditCopy = 21;
    public static final int miEditPaste = 22;
    public static final int miEditFind = 75;
    public static final int miEditGoTo = 76;

  // Browse menu
  public static final int browseMenu = 3;

  // Design menu
  public static final int designMenu = 4;
    /**
     * Design ids; several of these items are CheckboxMenuItems whose state the handlers in
     * action() read after the toggle.
     */
    public static final int miDesignNewForm = 36;
    public static final int miDesignSelectionMode = 37;
    public static final int miDesignPaletteManager = 70;
    public static final int miDesignShowGrid = 71;
    public static final int miDesignLockComponents = 77;
    public static final int miDesignDock = 69;
    public static final int miDesignComponentsOrder = 55;
    public static final int miDesignRealMode = 72;

  // Run menu
  public static final int runMenu = 5;
    /**
     * Compile and run ids. miRunApplet, at 78, is the largest id in use, which is why the items
     * array has 80 slots.
     */
    public static final int miCompile = 42;
    public static final int miCompileMain = 43;
    public static final int miCompileAll = 51;
    public static final int miRun = 44;
    public static final int miRunMain = 45;
    public static final int miRunApplet = 78;
    public static final int miRunSetMain = 73;

  // Debug menu
  public static final int debugMenu = 6;
    /**
     * Debug ids; the key names in the labels built below are display text only, and this class
     * registers no shortcuts of its own.
     */
    public static final int miDebugGo = 46;
    public static final int miDebugGoCursor = 47;
    public static final int miDebugFinish = 48;
    public static final int miDebugRestart = 67;
    public static final int miDebugTraceOver = 49;
    public static final int miDebugTraceInto = 50;
    public static final int miDebugToggleBreak = 52;
    public static final int miDebugAddWatch = 53;

  // Window menu
  public static final int windowMenu = 7;
    /**
     * Window ids; every one except Close and Close all is a CheckboxMenuItem that action() forces
     * back to checked when selected.
     */
    public static final int miWindowClose = 56;
    public static final int miWindowCloseAll = 57;
    public static final int miWindowWatches = 59;
    public static final int miWindowLocals = 60;
    public static final int miWindowCallStack = 61;
    public static final int miWindowThreads = 62;
    public static final int miWindowBreakpoints = 63;
    public static final int miWindowOutput = 64;
    public static final int miWindowInspector = 74;

  // Help menu
  public static final int helpMenu = 8;
    /**
     * Help has a single item.
     */
    public static final int miHelpAbout = 66;

  // Package menu
  public static final int packageMenu = 9;

  // Class menu
  public static final int classMenu = 10;

  // Method menu
  public static final int methodMenu = 11;

  // Add component menu
  public static final int addMenu = 12;

  /**
   * Sparse table indexed by the id constants. It holds both Menu objects and MenuItems, which
   * works because Menu extends MenuItem. Slots whose id never receives an entry in the constructor
   * stay null, so callers must pass only ids that were filled in.
   */
  private MenuItem items[];

  /**
   * Fills items and installs the menu bar. Each item goes into its array slot and its parent menu
   * in one expression, so the array and the visible menus cannot drift apart.
   */
  MainMenu()
  {
    // The frame title is set before any menu exists.
    super("Melraren");

    // BorderLayout is needed because actionPaletteDockSwitch places the docked palette with
    // add("Center", ...).
    setLayout(new BorderLayout());

    // 80 slots cover every id up to 78; a new id of 80 or more would need a larger array.
    items = new MenuItem[80];

    // A single MenuBar is filled in full and only then attached by setMenuBar at the end.
    MenuBar mb = new MenuBar();

    // Reused for each top-level menu in turn so its children can be added right after it.
    Menu sub;

    // System
    mb.add(sub = (Menu)(items[systemMenu] = new Menu(translate("&System"))));
        // translate removes the '&' markers unless the platform keeps them, so the same source
        // labels work on every system.
        sub.add(items[miSystemNewClass] = new MenuItem(translate("New &class")));
        sub.add(items[miSystemNewPackage] = new MenuItem(translate("New &package")));
        sub.add(items[miSystemNewBrowser] = new MenuItem(translate("New b&rowser")));
        sub.addSeparator();
        sub.add(items[miSystemSave] = new MenuItem(translate("&Save")));
        sub.add(items[miSystemSaveAll] = new MenuItem(translate("Save al&l")));
        sub.add(items[miSystemSaveTemplate] = new MenuItem(translate("Save as &template")));
        sub.addSeparator();
        sub.add(items[miSystemOptions] = new MenuItem(translate("O&ptions")));
        sub.add(items[miSystemMemory] = new MenuItem(translate("&Memory view")));
        sub.addSeparator();
        // The "Ctrl+X" text is part of the label string and is not registered as a key binding
        // here.
        sub.add(items[miSystemExit] = new MenuItem(translate("E&xit IDE    Ctrl+X")));

    // Edit
    mb.add(sub = (Menu)(items[editMenu] = new Menu(translate("&Edit"))));
        sub.add(items[miEditUndo] = new MenuItem(translate("&Undo")));
        sub.addSeparator();
        sub.add(items[miEditCut] = new MenuItem(translate("Cu&t")));
        sub.add(items[miEditCopy] = new MenuItem(translate("&Copy")));
        sub.add(items[miEditPaste] = new MenuItem(translate("&Paste")));
        sub.addSeparator();
        sub.add(items[miEditFind] = new MenuItem(translate("&Find and replace")));
        sub.add(items[miEditGoTo] = new MenuItem(translate("&Go to line")));

    // Design
    mb.add(sub = (Menu)(items[designMenu] = new Menu(translate("&Design"))));
        // The Add Component submenu is created empty here and sits in the items array under
        // addMenu like any other menu.
        sub.add(items[addMenu] = new Menu(translate("&Add Component")));
        // AWT flips a CheckboxMenuItem's state on a user click; itemAction flips it by hand for
        // programmatic use.
        sub.add(items[miDesignSelectionMode] =
            new CheckboxMenuItem(translate("&Selection Mode")));
        sub.addSeparator();
        sub.add(items[miDesignPaletteManager] = new MenuItem(translate("&Palette manager...")));
        // The checkbox shows whether the palette sits inside this frame; actionPaletteDockSwitch
        // sets it to match where the palette actually ends up.
        sub.add(items[miDesignDock] = new CheckboxMenuItem(translate("&Docked palette")));
        sub.addSeparator();
        sub.add(items[miDesignShowGrid] = new CheckboxMenuItem(translate("Show &grid")));
        sub.add(items[miDesignLockComponents] = new CheckboxMenuItem(translate("&Lock components")));
        sub.add(items[miDesignComponentsOrder] = new MenuItem(translate("Components &order...")));
        sub.add(items[miDesignRealMode] = new CheckboxMenuItem(translate("&Real mode")));

    // Run
    mb.add(sub = (Menu)(items[runMenu] = new Menu(translate("&Run"))));
        sub.add(items[miCompile] = new MenuItem(translate("&Compile class")));
        sub.add(items[miCompileMain] = new MenuItem(translate("Compile &main class")));
        sub.add(items[miCompileAll] = new MenuItem(translate("Compile &all")));
        sub.addSeparator();
        sub.add(items[miRunMain] = new MenuItem(translate("&Run main class")));
        sub.add(items[miRun] = new MenuItem(translate("Run &class")));
        sub.add(items[miRunApplet] = new MenuItem(translate("Run as &Applet")));
        sub.addSeparator();
        sub.add(items[miRunSetMain] = new MenuItem(translate("&Set as main")));

    // Debug
    mb.add(sub = (Menu)(items[debugMenu] = new Menu(translate("&Debug"))));
        // The spaces pad the key names into a rough column; translate strips only '&', so the
        // padding survives.
        sub.add(items[miDebugGo] = new MenuItem(translate("&Go                         F5")));
        sub.add(items[miDebugGoCursor] = new MenuItem(translate("Go to &cursor               F4")));
        sub.add(items[miDebugFinish] = new MenuItem(translate("&Finish debugging      Ctrl+F5")));
        sub.add(items[miDebugRestart] = new MenuItem(translate("&Restart debugging    Shift+F5")));
        sub.addSeparator();
        sub.add(items[miDebugTraceOver] = new MenuItem(translate("&Trace over                 F8")));
        sub.add(items[miDebugTraceInto] = new MenuItem(translate("Trace &into                 F7")));
        sub.addSeparator();
        sub.add(items[miDebugToggleBreak] = new MenuItem(translate("Toggle &breakpoint          F9")));
        sub.add(items[miDebugAddWatch] = new MenuItem(translate("&Add watch             Ctrl+F9")));

    // Window
    mb.add(sub = (Menu)(items[windowMenu] = new Menu(translate("&Window"))));
        sub.add(items[miWindowClose] = new MenuItem(translate("&Close")));
        sub.add(items[miWindowCloseAll] = new MenuItem(translate("Close &all")));
        sub.addSeparator();
        // These entries show whether each debugger or tool view is open; action() brings the view
        // forward and sets the check back on.
        sub.add(items[miWindowWatches] = new CheckboxMenuItem(translate("&Watches             Ctrl+Shift+W")));
        sub.add(items[miWindowLocals] = new CheckboxMenuItem(translate("&Locals              Ctrl+Shift+L")));
        sub.add(items[miWindowCallStack] = new CheckboxMenuItem(translate("Call &stack          Ctrl+Shift+S")));
        sub.add(items[miWindowThreads] = new CheckboxMenuItem(translate("&Threads             Ctrl+Shift+T")));
        sub.add(items[miWindowBreakpoints] = new CheckboxMenuItem(translate("&Breakpoints         Ctrl+Shift+B")));
        sub.add(items[miWindowOutput] = new CheckboxMenuItem(translate("&Output              Ctrl+Shift+O")));
        sub.add(items[miWindowInspector] = new CheckboxMenuItem(translate("Component &inspector Ctrl+Shift+I")));

    // Help
    mb.add(sub = (Menu)(items[helpMenu] = new Menu(translate("&Help"))));
        sub.add(items[miHelpAbout] = new MenuItem(translate("&About...")));

    // The bar is attached only after every menu is filled.
    setMenuBar(mb);

    // Background shows in the frame around the palette and toolbar areas.
    this.setBackground(Color.lightGray);
  }

  /**
   * Package-private lookup by id; it returns the same slot as getItem, including null for ids
   * never filled.
   */
  MenuItem getMenuItem(int item)
  {
    return items[item];
  }

  /**
   * Uses the AWT 1.0 disable() call. The toolbar is updated with the same id only when TopLevel
   * returns one, so this works both before and after the toolbar exists.
   */
  public void disableItem(int item)
  {
    items[item].disable();
    XFToolbar tb = TopLevel.getToolbar();
    if (tb != null)
      tb.disableCommand(item);
  }

  /**
   * Removes every '&' from the label, so "E&xit IDE    Ctrl+X" becomes "Exit IDE    Ctrl+X". A
   * doubled "&&" is removed too, so no literal ampersand can reach a label on platforms where
   * stripping happens.
   */
  protected String translate(String val)
  {
    // '&' mnemonic markers are kept only for OS 1 or 2 with Java version 2
    if ( (TopLevel.getOS() == TopLevel.OS_WINDOWS95 || TopLevel.getOS() == TopLevel.OS_WINDOWSNT) &&
         TopLevel.getJavaVersion() == 2)
    {
      // Kept as-is so the platform shows the marked letter as the menu mnemonic.
      return val;
    }
    // With returnDelims false, the '&' characters act only as separators and are dropped; joining
    // the tokens rebuilds the label without them.
    StringTokenizer st = new StringTokenizer(val, "&", false);
    // 40 is only the starting capacity; longer labels grow the buffer.
    StringBuffer sb = new StringBuffer(40);
    while (st.hasMoreTokens())
    {
      sb.append(st.nextToken());
    }
    return sb.toString();
  }

  /**
   * Only miDebugGoCursor has a condition. It becomes enabled only when an editor has focus and the
   * debugger allows go-to-cursor, so a call to enable it may actually disable it. The &&
   * short-circuits, so the debugger is not asked when no editor is focused.
   */
  public void enableItem(int item)
  {
    boolean enable = true;
    switch (item)
    {
      case miDebugGoCursor:
        enable = ( (TopLevel.focusedEditor() != null)
                   &&
                   TopLevel.getDebugger().canEnableGoToCursor());
        break;
    }
    // The computed flag, not the caller's wish, reaches both the menu item and the toolbar.
    items[item].enable(enable);
    XFToolbar tb = TopLevel.getToolbar();
    if (tb != null)
      tb.enableCommand(item, enable);
  }

  /**
   * A true value goes through enableItem(int) so the go-to-cursor check still applies; false goes
   * straight to disableItem.
   */
  public void enableItem(int item, boolean enable)
  {
    if (enable)
      enableItem(item);
    else
      disableItem(item);
  }

  /**
   * Public counterpart of getMenuItem, giving outside code the item behind an id.
   */
  public MenuItem getItem(int item)
  {
    return items[item];
  }

  /**
   * Runs a command by id, as a toolbar button would. Disabled items are ignored, so callers need
   * no checks of their own. A checkbox is flipped first because no user click has done it, and
   * handlers in action() read the new state. The event's arg is the item label, as AWT supplies
   * for menu actions.
   */
  public void itemAction(int item)
  {
    MenuItem mi = items[item];
    if (mi.isEnabled())
    {
      if (mi instanceof CheckboxMenuItem)
        ( (CheckboxMenuItem) mi).setState(!( (CheckboxMenuItem) mi).
                                          getState());

      handleEvent(new Event( (Object) mi, Event.ACTION_EVENT, mi.getLabel()));
    }
  }

  /**
   * Moves the palette between this frame and its own PaletteWindow. It needs both a palette and a
   * toolbar to exist. A parent of this frame means the palette is docked now.
   */
  private void actionPaletteDockSwitch()
  {
    XFComponentPalette palette = (XFComponentPalette) TopLevel.getPalette();
    XFToolbar tb = TopLevel.getToolbar();

    if (palette.getParent() == this) // Undock
    {
      // Undocking: the toolbar shrinks to one row and the frame is resized to the full screen
      // width and its new preferred height before validate lays it out again.
      remove(palette);
      tb.setRows(1);
      resize(Toolkit.getDefaultToolkit().getScreenSize().width,
             preferredSize().height);
      validate();
      // The palette is handed to a new floating window, and the checkbox is cleared to match.
      new PaletteWindow(this, palette).show();
      ( (CheckboxMenuItem) items[MainMenu.miDesignDock]).setState(false);
    }
    else // Dock
    {
      // Docking assumes the current parent is a Window. The palette is removed before the window
      // is disposed so the palette outlives it, then it is placed in the centre region.
      Window wnd = (Window) palette.getParent();
      wnd.remove(palette);
      wnd.hide();
      wnd.dispose();
      add("Center", palette);
      ( (CheckboxMenuItem) items[MainMenu.miDesignDock]).setState(true);
      // When docked the toolbar uses two rows, and the frame is again sized to screen width and
      // preferred height.
      tb.setRows(2);
      resize(Toolkit.getDefaultToolkit().getScreenSize().width,
             preferredSize().height);
      validate();
    }
  }

  /**
   * Only delegates to TopFrame.show().
   */
  public void show()
  {
    super.show();
  }

  /**
   * Matches the selected item by identity against items. Most branches return true. The design and
   * debug branches that end without a return fall through to super.action at the end, as do events
   * whose target is not a MenuItem.
   */
  public boolean action(Event evt, Object arg)
  {
    if (evt.target instanceof MenuItem)
    {
      if (evt.target == items[miSystemNewClass])
      {
        new NewClassDialog(this).show();
        return true;
      }

      if (evt.target == items[miSystemNewPackage])
      {
        new NewPackageDialog(this).show();
        return true;
      }

      if (evt.target == items[miSystemNewBrowser])
      {
        BrowserSettings.CreateBrowserWindow(true);
        return true;
      }

      // Save affects only the focused window's source; it still returns true when nothing was
      // saved.
      if (evt.target == items[miSystemSave])
      {
        // The cast depends on the focused window's id: 2 is treated as a JavaEditorFrame, and 11,
        // 12 and 13 as an MelrarenDesignForm. A focused window with any other id is ignored.
        TopWindowBase tb = TopLevel.getFocusedBase();
        if (tb.id == TopLevel.W_EDITOR)
          saveSource( ( (JavaEditorFrame) tb.getWindow()).getSource());
        else
          if (tb.id == TopLevel.W_FORM_FRAME ||
              tb.id == TopLevel.W_FORM_DIALOG ||
              tb.id == TopLevel.W_FORM_APPLET)
            saveSource( ( (MelrarenDesignForm) tb.getWindow()).getSource());
        // Reached whether or not a save happened, so the event counts as handled either way.
        return true;
      }

      // Saves through Editor.saveAll; an IOException produces one generic message with no detail
      // about which source failed.
      if (evt.target == items[miSystemSaveAll])
      {
        try
        {
          Editor.saveAll();
        }
        catch (IOException e)
        {
          new MessageBox("Error", "IOException while saving").show();
        }
        return true;
      }

      // Applies the same window-id rules as Save, but opens a dialog on the focused source instead
      // of saving it.
      if (evt.target == items[miSystemSaveTemplate])
      {
        TopWindowBase tb = TopLevel.getFocusedBase();
        if (tb.id == TopLevel.W_EDITOR)
          new SaveAsTemplDialog(this, ( (JavaEditorFrame) tb.getWindow()).getSource()).show();
        else
          if (tb.id == TopLevel.W_FORM_FRAME ||
              tb.id == TopLevel.W_FORM_DIALOG ||
              tb.id == TopLevel.W_FORM_APPLET)
            new SaveAsTemplDialog(this, ( (MelrarenDesignForm) tb.getWindow()).getSource()).show();
        return true;
      }

      // The dialog is given TopLevel's current options object.
      if (evt.target == items[miSystemOptions])
      {
        new OptionsDialog(TopLevel.getOptions()).show();
        return true;
      }

      if (evt.target == items[miSystemMemory])
      {
        new MemoryView().show();
        return true;
      }

      // Takes the same exit path as closing the frame in handleEvent.
      if (evt.target == items[miSystemExit])
      {
        TopLevel.exitMelraren();
        return true;
      }

      // Cut, copy, paste, undo, find and go-to all act on the focused editor. setupMenuItems
      // starts these items disabled, so they can be chosen only after something enables them.
      if (evt.target == items[miEditCut])
      {
        TopLevel.focusedEditor().getTextEditor().cut();
        return true;
      }

      if (evt.target == items[miEditCopy])
      {
        TopLevel.focusedEditor().getTextEditor().copy();
        return true;
      }

      if (evt.target == items[miEditPaste])
      {
        TopLevel.focusedEditor().getTextEditor().paste();
        return true;
      }

      if (evt.target == items[miEditUndo])
      {
        TopLevel.focusedEditor().getTextEditor().undo();
        return true;
      }

      if (evt.target == items[miEditFind])
      {
        TopLevel.focusedEditor().showFind();
        return true;
      }

      if (evt.target == items[miEditGoTo])
      {
        TopLevel.focusedEditor().showGoTo();
        return true;
      }

      // The checkbox has already been toggled, by AWT or by itemAction, so getState gives the mode
      // just chosen.
      if (evt.target == items[miDesignRealMode])
      {
        TopLevel.switchRealMode( ( (CheckboxMenuItem) evt.target).getState());
      }
      else if (evt.target == items[miDesignComponentsOrder])
      {
        // The order dialog opens only with an inspectable present and exactly one selected
        // component that is an MelrarenVisualContainer. Anything else does nothing, with no message.
        MelrarenDesignInspectable insp = TopLevel.getInspector().getInspectable();
        if (insp != null)
        {
          Vector col = insp.getSelectedComponents();
          if (col.size() == 1 && col.elementAt(0) instanceof MelrarenVisualContainer)
          {
            new XFOrderDialog(this, (MelrarenVisualContainer) col.elementAt(0)).show();
          }
        }
      }
      else if (evt.target == items[miDesignShowGrid])
      {
        TopLevel.showGrid( ( (CheckboxMenuItem) evt.target).getState());
      }
      else if (evt.target == items[miDesignLockComponents])
      {
        // A static flag that other design code reads; only the menu sets it here.
        XFDesignOptions.lockComponents = ( (CheckboxMenuItem) evt.target).getState();
      }
      else if (evt.target == items[miDesignSelectionMode])
      {
        // Switches the palette to selection mode whatever the checkbox state is.
        TopLevel.getPalette().setSelectionMode();
      }
      else if (evt.target == items[miDesignPaletteManager])
      {
        new ComponentPaletteEditor(this).show();
      }
      else
        if (evt.target == items[miDesignDock])
        {
          // The dock switch sets the checkbox itself, so it always shows where the palette really
          // is.
          actionPaletteDockSwitch();
          return true;
        }
        else if (evt.target == items [miCompile])
        {
          // Compiles the focused classes if there are any; with none it falls back to the main
          // class, and with no main class it shows an error message instead of compiling.
          Vector tmp = TopLevel.getFocusedClasses();
          if (tmp.size() == 0)
          {
            String main = RunOptions.getMainClass();
            if (main == null)
              new MessageBox("Error", "No class to compile.").show();
            else
              MelrarenCompiler.compileClass(main);
          }
          else
          {
            MelrarenCompiler.compileClasses(tmp);
          }
          return true;
        }
        else if (evt.target == items [miCompileMain])
        {
          // No fallback and no null check here, unlike Compile class; setupMenuItems starts this
          // item disabled.
          MelrarenCompiler.compileClass(RunOptions.getMainClass());
          return true;
        }
        else if (evt.target == items [miCompileAll])
        {
          // Compile all takes no class argument.
          MelrarenCompiler.compileAll();
          return true;
        }
        else
          if (evt.target == items[miRun])
          {
            // Runs the focused class, else the main class. The message appears only when neither
            // exists.
            String className = TopLevel.getFocusedClass();
            if (className == null)
              className = RunOptions.getMainClass();

            if (className != null)
            {
              Executor.execute(className);
            }
            else
              new MessageBox("Error", "No class to run.").show();
            return true;
          }
          else if (evt.target == items[miRunApplet])
          {
            // Same choice as Run class, but launches the class as an applet.
            String className = TopLevel.getFocusedClass();
            if (className == null)
              className = RunOptions.getMainClass();

            if (className != null)
            {
              Executor.runApplet(className);
            }
            else
              new MessageBox("Error", "No applet to run.").show();
            return true;
          }
          else if (evt.target == items[miRunMain])
          {
            // Runs the main class directly with no null check; this item also starts disabled.
            Executor.execute(RunOptions.getMainClass());
            return true;
          }
          else if (evt.target == items[miRunSetMain])
          {
            // Only a focused class can become the main class; with none focused, nothing changes
            // and no message appears.
            String className = TopLevel.getFocusedClass();
            if (className != null)
              RunOptions.setMainClass(className);
            return true;
          }
          else
            if (evt.target == items[miDebugGo])
            {
              // Go and the debug commands below (finish, restart, trace) pass straight to the
              // debugger and then fall through to super.action.
              TopLevel.getDebugger().go();
            }
            else
              if (evt.target == items[miDebugGoCursor])
              {
                // Go to cursor needs a focused editor; it passes that editor's source and current
                // cursor position to the debugger.
                JavaEditorFrame editor = TopLevel.focusedEditor();
                if (editor == null)
                  new MessageBox("Error", "Go to cursor error: no editor is focused").show();
                else
                  TopLevel.getDebugger().goToCursor(editor.getSource(),
                      editor.getTextEditor().getCursorPos());
              }
              else
                if (evt.target == items[miDebugFinish])
                {
                  // Finish and restart take no arguments; the debugger works out its own state.
                  TopLevel.getDebugger().finishDebugging();
                }
                else
                  if (evt.target == items[miDebugRestart])
                  {
                    TopLevel.getDebugger().restartDebugging();
                  }
                  else
                    if (evt.target == items[miDebugTraceOver])
                    {
                      TopLevel.getDebugger().traceOver();
                    }
                    else
                      if (evt.target == items[miDebugTraceInto])
                      {
                        TopLevel.getDebugger().traceInto();
                      }
                      else
                        if (evt.target == items[miDebugToggleBreak])
                        {
                          // A breakpoint is toggled at the focused editor's cursor; with no editor
                          // focused, a message explains the failure.
                          JavaEditorFrame editor = TopLevel.focusedEditor();
                          if (editor == null)
                            new MessageBox("Error", "Toggle breakpoint error: no editor is focused").show();
                          else
                            TopLevel.getDebugger().toggleBreakpoint(editor.getSource(),
                                editor.getTextEditor().getCursorPos());
                        }
                        else
                          if (evt.target == items[miDebugAddWatch])
                          {
                            // Add watch passes no position, unlike go-to-cursor and breakpoints.
                            TopLevel.getDebugger().addWatch();
                          }
                          else
                            if (evt.target == items[miWindowWatches])
                            {
                              // Brings the watches view forward. Because the click or itemAction
                              // has just toggled the checkbox, it is set back to true so choosing
                              // a checked entry never unchecks it.
                              TopLevel.bringToTop(TopLevel.getDebugger().
                                                  getWatches().getView(), true);
                              ( (CheckboxMenuItem) items[miWindowWatches]).
                                  setState(true);
                              return true;
                            }
                            else
                              if (evt.target == items[miWindowLocals])
                              {
                                // Same pattern for the locals view: bring it forward, then force
                                // the check on.
                                TopLevel.bringToTop(TopLevel.getDebugger().
                                                    getLocalsView(), true);
                                ( (CheckboxMenuItem) items[miWindowLocals]).
                                    setState(true);
                                return true;
                              }
                              else
                                if (evt.target == items[miWindowCallStack])
                                {
                                  // Same pattern for the call stack view.
                                  TopLevel.bringToTop(TopLevel.getDebugger().
                                                      getCallStackView(), true);
                                  ( (CheckboxMenuItem) items[miWindowCallStack]).
                                      setState(true);
                                  return true;
                                }
                                else
                                  if (evt.target == items[miWindowThreads])
                                  {
                                    // Same pattern for the threads view.
                                    TopLevel.bringToTop(TopLevel.getDebugger().
                                                        getThreadsView(), true);
                                    ( (CheckboxMenuItem) items[miWindowThreads]).
                                        setState(true);
                                    return true;
                                  }
                                  else
                                    if (evt.target == items[miWindowBreakpoints])
                                    {
                                      // The breakpoints view is reached through the debugger's
                                      // breakpoint list, like watches.
                                      TopLevel.bringToTop(TopLevel.getDebugger().
                                                          getBreakpoints().
                                                          getView(), true);
                                      ( (CheckboxMenuItem) items[
                                       miWindowBreakpoints]).setState(true);
                                      return true;
                                    }
                                    else
                                      if (evt.target == items[miWindowOutput])
                                      {
                                        // The output window comes from TopLevel rather than the
                                        // debugger.
                                        TopLevel.bringToTop(TopLevel.getOutput(), true);
                                        ( (CheckboxMenuItem) items[miWindowOutput]).setState(true);
                                        return true;
                                      }
                                      else
                                        if (evt.target == items[miWindowInspector])
                                        {
                                          // The inspector is cast to its concrete type before it
                                          // is brought forward.
                                          TopLevel.bringToTop( (XFComponentInspector) TopLevel.getInspector(), true);
                                          ( (CheckboxMenuItem) items[
                                           miWindowInspector]).setState(true);
                                          return true;
                                        }
                                        else
                                          if (evt.target == items[miWindowClose])
                                          {
                                            // Sends WINDOW_DESTROY to the focused window so it
                                            // runs its own close handling, such as any prompt it
                                            // shows, rather than being removed directly.
                                            TopLevel.getFocused().handleEvent(
                                              new Event(TopLevel.getFocused(),
                                                        Event.WINDOW_DESTROY,
                                                        null));
                                            return true;
                                          }
                                          else
                                            if (evt.target ==
                                                items[miWindowCloseAll])
                                            {
                                              // Desktop closes every window in one call.
                                              Desktop.
                                                  closeAllWindows();
                                              return true;
                                            }
                                            else
                                              if (evt.target ==
                                                  items[miHelpAbout])
                                              {
                                                // The about box is owned by this frame.
                                                new AboutBox(this).show();
                                                return true;
                                              }
                                              else
      if (evt.target instanceof EditorMenuItem)
      {
        ( (EditorMenuItem) evt.target).selected();
      }
      else
      {
        // Items matching no branch are offered to the palette first. Only when it declines does
        // the user get a warning, and false is returned.
        if ( ( (XFComponentPalette) TopLevel.getPalette()).handleEvent(evt) == true)
          return true;
        new MessageBox("Warning", "Selected menu item is not supported yet.").
            show();
        return false;
      }
    }

    // Targets that are not MenuItems, and the fall-through branches above, reach TopFrame's action
    // handling.
    return super.action(evt, arg);
  }

  /**
   * Closing the main frame exits the whole IDE; every other event goes to TopFrame.
   */
  public boolean handleEvent(Event evt)
  {
    if (evt.target == this && evt.id == Event.WINDOW_DESTROY)
    {
      TopLevel.exitMelraren();
      return true;
    }

    return super.handleEvent(evt);
  }

  /**
   * Reads the menu item's own state; the toolbar is not consulted.
   */
  public boolean isItemEnabled(int item)
  {
    return items[item].isEnabled();
  }

  /**
   * Sets the starting state after construction. Every call goes through disableItem or enableItem,
   * so the toolbar, if present, starts in step. Show grid starts checked.
   */
  void setupMenuItems()
  {
    disableItem(miSystemSave);
    disableItem(miSystemSaveTemplate);
    disableItem(miEditUndo);
    disableItem(miEditCut);
    disableItem(miEditCopy);
    disableItem(miEditPaste);
    disableItem(miEditGoTo);
    disableItem(miEditFind);
    ( (CheckboxMenuItem) items[miDesignShowGrid]).setState(true);
    // Compile main, run main and set-main start disabled, matching their handlers above, which
    // assume a main or focused class.
    disableItem(miCompileMain);
    disableItem(miRunMain);
    disableItem(miRunSetMain);
    // Go is the only item enabled explicitly here.
    enableItem(miDebugGo);
    // Go to cursor starts disabled; a later enableItem call still applies the focused-editor
    // check.
    disableItem(miDebugGoCursor);
    disableItem(miDebugFinish);
    disableItem(miDebugRestart);
    disableItem(miDebugTraceOver);
    disableItem(miDebugTraceInto);
    disableItem(miDebugToggleBreak);
    // Close starts disabled, matching the state before any window has focus.
    disableItem(miWindowClose);
  }

  /**
   * Saves one source and reports an IOException in a message box with the class name and exception
   * text, so the error never reaches the menu handler.
   */
  private void saveSource(Source src)
  {
    try
    {
      src.save();
    }
    catch (IOException e)
    {
      new MessageBox("Error",
                         "Error when saving source for class " + src.getName() +
                         " (" + e + ")").show();
    }
  }

}
