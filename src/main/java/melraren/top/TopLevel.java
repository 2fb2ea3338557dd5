/*
 * Keeps the IDE's shared state in static fields: its main windows, per-kind lists of open editors,
 * forms and browser windows, the debugger, the current snapshot and the option records. init must
 * run first, because it creates the lists and windows that every other method reads. Windows call
 * register and unregister, which tag each TopWindowBase with a W_* id and a focus-switching flag
 * and add it to, or drop it from, the matching list or field. The find and show methods search
 * those lists and open a new window only when none matches. Exit runs exitMelraren, then
 * doExitMelraren, which saves the palette and every option record before ending the JVM.
 */
package melraren.top;

import java.awt.CheckboxMenuItem;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import melraren.browser.document.BrObject;
import melraren.browser.document.ComponentManager;
import melraren.browser.view.BrWindow;
import melraren.browser.view.BrowserSettings;
import melraren.compiler.CompilerOptions;
import melraren.compiler.Output;
import melraren.debugger.BreakpointsView;
import melraren.debugger.CallStackView;
import melraren.debugger.Debugger;
import melraren.debugger.LocalsView;
import melraren.debugger.ThreadsView;
import melraren.debugger.WatchesView;
import melraren.design.components.palette.XFComponentPalette;
import melraren.design.components.palette.MelrarenComponentPalette;
import melraren.design.forms.XFFormApplet;
import melraren.design.forms.XFFormDialog;
import melraren.design.forms.XFFormFrame;
import melraren.design.forms.XFFormLoader;
import melraren.design.forms.XFInstalledLayouts;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.forms.MelrarenDesignInspectable;
import melraren.design.inspector.XFComponentInspector;
import melraren.design.inspector.XFMenuEditor;
import melraren.design.inspector.MelrarenComponentInspector;
import melraren.design.inspector.MelrarenMenuEditor;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.editor.Editor;
import melraren.editor.Position;
import melraren.editor.Snapshot;
import melraren.editor.Source;
import melraren.editor.MelrarenFile;
import melraren.execution.RunOptions;
import melraren.top.toolbar.XFToolbar;
import melraren.top.visual.PaletteWindow;
import melraren.util.EnhProperties;
import melraren.util.MessageBox;
import melraren.xedit.JavaEditorFrame;
import melraren.xedit.MelrarenEditor;

/**
 * Class <code>TopLevel</code> is the core of the IDE. It keeps
 * references to a few essential windows, such as output window,
 * palette window, debugger windows, and maintains storage
 * for various data, such as references to  all registered windows
 * on the desktop, options etc.
 */
public class TopLevel {

	/**
	 * Window kind ids that register stores in TopWindowBase.id; unregister and getFocusedClasses
	 * switch on them. W_UNKNOWN covers any window class that register does not match.
	 */
	static final int W_UNKNOWN = 0;
    static final int W_OUTPUT = 1;
    static final int W_EDITOR = 2;
    static final int W_MAINMENU = 3;
    static final int W_INSPECTOR = 4;
    static final int W_MENUEDITOR = 5;
    static final int W_WATCHES = 6;
    static final int W_LOCALS = 7;
    static final int W_CALLSTACK = 8;
    static final int W_THREADS = 9;
    static final int W_BREAKPOINTS = 10;
    static final int W_FORM_FRAME = 11;
    static final int W_FORM_DIALOG = 12;
    static final int W_FORM_APPLET = 13;
    static final int W_PALETTEWIN = 14;
    static final int W_BROWSER = 15;
	
	/**
	 * Operating system ids; the static initializer picks one when the class loads and getOS
	 * returns it.
	 */
	public final static int OS_WINDOWS95 = 1;
	public final static int OS_WINDOWSNT = 2;
	public final static int OS_SOLARIS = 3;
	public final static int OS_OS2 = 4;
	public final static int OS_UNKNOWN = 5;
	
	public final static int JAVA_JDK_1_1 = 1;
	public final static int JAVA_UNKNOWN = 2;
	
	private static int osId;
	private static int javaId;
	
	static {
		// Upper-casing makes the match case-insensitive, so "Windows NT" becomes "WINDOWS NT" and
		// yields OS_WINDOWSNT. The NT test sits inside the WINDOWS test, so a name containing only
		// NT gives OS_UNKNOWN. A missing property gives "UNKNOWN", which also ends as OS_UNKNOWN.
		String s = System.getProperty("os.name","unknown").toUpperCase();
		if (s.indexOf("WINDOWS") >= 0) {
			if (s.indexOf("NT") >= 0) {
				osId = OS_WINDOWSNT;
			} else {
				osId = OS_WINDOWS95;
			}
		} else if (s.indexOf("OS/2") >= 0) {
			osId = OS_OS2;
		} else if (s.indexOf("SOLARIS") >= 0) {
			osId = OS_SOLARIS;
		} else {
			osId = OS_UNKNOWN;
		}
		// This is a plain substring test: "1.1.8" contains "1.1" and gives JAVA_JDK_1_1, while
		// "1.2" or a missing property gives JAVA_UNKNOWN.
		s = System.getProperty("java.version","unknown").toUpperCase();
		if (s.indexOf("1.1") >= 0) {
			javaId = JAVA_JDK_1_1;
		} else {
			javaId = JAVA_UNKNOWN;
		}
	}
	
	/**
	 * Filled by register and emptied by unregister; each list holds only windows of its own kind.
	 */
	private static Vector editors;
    private static Output output;
    private static XFComponentInspector inspector;
    private static XFMenuEditor menuEditor;
    private static Vector formFrames;
    private static Vector formDialogs;
    private static Vector formApplets;
    private static Vector browsers;
    private static MainMenu menu;
	/**
	 * debugger, palette and toolbar are set only in init, never through register, so unregister
	 * does not clear them.
	 */
	private static Debugger debugger;
    private static XFComponentPalette palette;
    private static XFToolbar toolbar;

    public final static int MODE_DEBUG=1;
    public final static int MODE_NORMAL=2;
    /**
     * Stays 0, neither MODE_DEBUG nor MODE_NORMAL, until setDesktopMode is called.
     */
    private static int deskMode;

	/**
	 * Not assigned in this class; getFocused and getFocusedBase read focused and fall back to
	 * lastFocused when focused is null.
	 */
	static TopWindowBase focused;
    static TopWindowBase lastFocused;
    
    /**
     * Changed only through setCurrentSnapshot and resetSnapshot, each of which hands the replaced
     * snapshot to the debugger.
     */
    private static Snapshot currentSnapshot;
    /**
     * MelrarenOptions records in the order they were added; init loads saved properties into each
     * one and doExitMelraren stores each one.
     */
    private static Vector optionRegister;
   
    /**
     * params[0] is cast to String and passed to OptionsLoader.load. A null result means defaults:
     * the palette uses its defaults and no option record is loaded.
     */
    public static void init (Object[] params) {
    
    	// The lists must exist before any window below is built, because register adds those
    	// windows to them.
    	editors = new Vector(16);
        formFrames = new Vector(10);
        formDialogs = new Vector(10);
        formApplets = new Vector(10);
        browsers = new Vector(2);
        
        // Created before the addOption calls further down; addOption on a null register would
        // throw.
        optionRegister = new Vector(6);
    	
    	EnhProperties options = OptionsLoader.load((String)params[0]);
       
        // the main menu registers itself, which sets the menu field
        new MainMenu();
        // Needs menu to be non-null already, so the MainMenu constructor must have gone through
        // register before this line.
        menu.add("Center", palette = new XFComponentPalette());
        ((CheckboxMenuItem) menu.getItem(69)).setState(true);
        
        XFInstalledLayouts.layoutsDefault();

        // The toolbar is placed in the menu's West area and only then filled with its default
        // buttons.
        toolbar = new XFToolbar();
        menu.add("West", toolbar);
        toolbar.toolbarDefault();

        // Runs after the palette and toolbar are in place inside the menu.
        menu.setupMenuItems();
       
        // At this point the debugger is still null, so resetSnapshot only sets the snapshot and
        // notifies nobody.
        resetSnapshot();
        // Records added here are the ones loaded at the end of init and stored at exit, in the
        // same order.
        addOption(new XFColor());
        CompilerOptions.register();
        addOption(new RunOptions());
        addOption(new Desktop());

		// Lays the five debugger views out in a row, each 200 wide and 100 high, at x = 0, 200,
		// 400, 600 and 800.
		debugger = new Debugger();
		debugger.getWatches().getView().reshape(0,0,200,100);
		debugger.getBreakpoints().getView().reshape(200,0,200,100);
		debugger.getLocalsView().reshape(400,0,200,100);
		debugger.getCallStackView().reshape(600,0,200,100);
		debugger.getThreadsView().reshape(800,0,200,100);
        
        // The new window is not kept here; the output field gets set only when register receives a
        // window that is an Output.
        new Output();
        BrowserSettings.Init( menu );
        // Likewise not kept; the inspector field is set when register sees an
        // XFComponentInspector.
        new XFComponentInspector(menu);
        menuEditor = new XFMenuEditor();
        MelrarenEditor.initialize();
        
        // The palette falls back to its defaults when there is no saved file or when loadPalette
        // returns false.
        if (options==null || !palette.loadPalette(options)) {
        	palette.paletteDefault();
			}
		// Loading happens after every record has been added, so each registered record sees the
		// saved properties.
		if (options != null) {
			Enumeration elems = optionRegister.elements();
			while (elems.hasMoreElements()) {
				((MelrarenOptions)elems.nextElement()).loadProperties(options);
			}
		}
        Desktop.initDesktop();
	}

	/**
	 * Scans every loaded source. If any is modified it shows a SaveAskDialog centred on the
	 * screen; otherwise it exits at once. For example, a 300x100 dialog on a 1024x768 screen moves
	 * to (362,334).
	 */
	static void exitMelraren() {

		boolean someChanged = false;
		Enumeration en = Editor.loadedSources();
		while (en.hasMoreElements()) {
			Source s = (Source) en.nextElement();
			if (s.isModified()) {
				someChanged = true;
			}
		}
		if (someChanged) {
			SaveAskDialog d = new SaveAskDialog(menu);
			Dimension sc = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension size = d.size();
			d.move((sc.width - size.width)/2,(sc.height - size.height)/2);
			d.show();
		} else {
			doExitMelraren();
		}
	}

	/**
	 * Order matters: the debugger is shut down first, then the palette and each option record
	 * write into a fresh property set, that set is stored, and System.exit(0) ends the JVM, so
	 * nothing after it runs.
	 */
	static void doExitMelraren() {
		getDebugger().shutdown();
		EnhProperties options = new EnhProperties();
		getPalette().storePalette(options);
		Enumeration elems = optionRegister.elements();
		while (elems.hasMoreElements()) {
			((MelrarenOptions)elems.nextElement()).storeProperties(options);
		}
		OptionsLoader.store(options);
		System.exit(0);
	}
	
	/**
	 * Get the ID of the operating system which this JVM runs on.
	 * @return one of the constants OS_*
	 * @see #OS_UNKNOWN
	 */
	public static int getOS() {
		return osId;
	}

	/**
	 * Get the ID of the java version which runs this application.
	 * @return one of the constants   JAVA_*
	 */
	public static int getJavaVersion() {
		return javaId;
	}
	
	/**
	 * Add a new MelrarenOptions option record for storing/loading configuration.
	 * @param options the <code>MelrarenOptions</code> implementor to be added
	 */
	public static void addOption(MelrarenOptions options) {
		// Duplicates are not checked; a record added twice is loaded and stored twice.
		optionRegister.addElement(options);
	}

	/**
	 * Returns a shallow copy, so callers can walk or change the list without altering the register
	 * itself.
	 */
	static Vector getOptions() {
		return (Vector) optionRegister.clone();
	}

	/**
	 * Picks the kind from the window's runtime class; the first instanceof that matches wins, so
	 * the order of tests decides for subclasses. Only MainMenu and PaletteWindow get
	 * focusSwitching set to false; for every other kind it is true.
	 */
	static void register(TopWindowBase base) {
		Window window = base.getWindow();
		if (window instanceof JavaEditorFrame) {
			base.focusSwitching = true;	
			base.id = W_EDITOR;
			editors.addElement(window);
		} else if (window instanceof Output) {
			output =(Output)window;
			base.focusSwitching = true;	
			base.id = W_OUTPUT;
		} else if (window instanceof MainMenu) {
			menu =(MainMenu)window;
			base.focusSwitching = false;	
			base.id = W_MAINMENU;
		} else if (window instanceof WatchesView) {
			base.focusSwitching = true;	
			base.id = W_WATCHES;
		} else if (window instanceof LocalsView) {
			base.focusSwitching = true;	
			base.id = W_LOCALS;
		} else if (window instanceof CallStackView) {
			base.focusSwitching = true;	
			base.id = W_CALLSTACK;
		} else if (window instanceof ThreadsView) {
			base.focusSwitching = true;	
			base.id = W_THREADS;
		} else if (window instanceof BreakpointsView) {
			base.focusSwitching = true;	
			base.id = W_BREAKPOINTS;
		} else if (window instanceof XFMenuEditor) {
			menuEditor =(XFMenuEditor)window;
			base.focusSwitching = true;	
			base.id = W_MENUEDITOR;
		} else if (window instanceof XFComponentInspector) {
			inspector =(XFComponentInspector)window;
			base.focusSwitching = true;	
			base.id = W_INSPECTOR;
		} else if (window instanceof XFFormFrame) {
			formFrames.addElement(window);
			base.id = W_FORM_FRAME;
			base.focusSwitching = true;	
		} else if (window instanceof XFFormDialog) {
			formDialogs.addElement(window);
			base.id = W_FORM_DIALOG;
			base.focusSwitching = true;	
		} else if (window instanceof XFFormApplet) {
			formApplets.addElement(window);
			base.id = W_FORM_APPLET;
			base.focusSwitching = true;	
		} else if (window instanceof PaletteWindow) {
			base.id = W_PALETTEWIN;
			base.focusSwitching = false;
		} else if (window instanceof BrWindow) {
			browsers.addElement(window);
			base.id = W_BROWSER;
			base.focusSwitching = true;
		} else {
			base.id = W_UNKNOWN;
			base.focusSwitching = true;			
		}
	}
	
	/**
	 * Dispatches on the id that register stored. Debugger views, palette windows and unknown
	 * windows were never stored, so nothing happens for them. A single-window field is set to null
	 * whichever instance unregisters.
	 */
	static void unregister(TopWindowBase base) {
		Window window = base.getWindow();
		switch (base.id) {
			case W_EDITOR: {
				editors.removeElement(window);
				break;
			} case W_FORM_FRAME: {
				formFrames.removeElement(window);
				break;
			} case W_FORM_DIALOG: {
				formDialogs.removeElement(window);
				break;
			} case W_FORM_APPLET: {
				formApplets.removeElement(window);
				break;
			} case W_OUTPUT: {
				output = null;
				break;
			} case W_MAINMENU: {
				menu = null;
				break;
			} case W_INSPECTOR: {
				inspector = null;
				break;
			} case W_MENUEDITOR: {
				menuEditor = null;
				break;
			} case W_BROWSER: {
				browsers.removeElement(window);
				break;
			}
		}
	}

	/**
	 * What the inspector showed before switching to real mode; it is given back when design mode
	 * returns.
	 */
	private static MelrarenDesignInspectable inspectableBackup;
	
	/**
	 * In real mode the inspector's current target is saved and cleared. Every form loses its
	 * selection, and the inspector is told if it was inspecting that form. Visible forms are then
	 * hidden, shown and revalidated so they redraw under the new mode.
	 */
	public static void switchRealMode(boolean realMode) {
		int newMode = realMode ? XFDesignConstants.DM_REAL : XFDesignConstants.DM_DESIGN;
		// Nothing is done when the mode does not change.
		if (XFDesignOptions.designMode == newMode) {
			return;
		}
		XFDesignOptions.designMode = newMode;
		if (realMode) {
			inspectableBackup = inspector.getInspectable();
			inspector.inspectableChanged(null);
		} else {
			inspector.inspectableChanged(inspectableBackup);
		}
		for (int i=0;i<formFrames.size();i++) {
			Frame f = (Frame)formFrames.elementAt(i);
			if (newMode == XFDesignConstants.DM_REAL) {
				((MelrarenDesignForm)f).setSelectedComponents(null);
				if (inspector.getInspectable() == (MelrarenDesignInspectable)f) {
					inspector.selectionChanged();
				}
			}
			// Hiding and showing again forces the window to be redrawn; forms that are not visible
			// are left as they are.
			if (f.isVisible()) {
				f.hide();
				f.show();
				f.invalidate();
				f.validate();
			}
		}
		for (int i=0;i<formDialogs.size();i++) {
			Dialog d = (Dialog)formDialogs.elementAt(i);
			if (newMode == XFDesignConstants.DM_REAL) {
				((MelrarenDesignForm)d).setSelectedComponents(null);
				if (inspector.getInspectable() == (MelrarenDesignInspectable)d) {
					inspector.selectionChanged();
				}
			}
			if (d.isVisible()) {
				d.hide();
				d.show();
				d.invalidate();
				d.validate();
			}
		}
		for (int i=0;i<formApplets.size();i++) {
			Dialog d = (Dialog)formApplets.elementAt(i);
			if (newMode == XFDesignConstants.DM_REAL) {
				((MelrarenDesignForm)d).setSelectedComponents(null);
				if (inspector.getInspectable() == (MelrarenDesignInspectable)d) {
					inspector.selectionChanged();
				}
			}
			if (d.isVisible()) {
				d.hide();
				d.show();
				d.invalidate();
				d.validate();
			}
		}
	}
	
	/**
	 * The flag is updated even in real mode, but forms are redrawn only in design mode, where the
	 * grid can be seen.
	 */
	public static void showGrid(boolean gr) {
	 	if (XFDesignOptions.showGrid == gr) {
			return;	
		}
		XFDesignOptions.showGrid = gr;
		if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL) {
			return;
		}
		for (int i=0;i<formFrames.size();i++) {
			Frame f = (Frame)formFrames.elementAt(i);
			if (f.isVisible()) {
				f.hide();
				f.show();
			}
		}
		for (int i=0;i<formDialogs.size();i++) {
			Dialog d = (Dialog)formDialogs.elementAt(i);
			if (d.isVisible()) {
				d.hide();
				d.show();
			}
		}
		for (int i=0;i<formApplets.size();i++) {
			Dialog d = (Dialog)formApplets.elementAt(i);
			if (d.isVisible()) {
				d.hide();
				d.show();
			}
		}
	}
	
	/**
	 * Shows the window if it is hidden and raises it; keyboard focus is requested only when
	 * gotoFront is true.
	 */
	public static void bringToTop(Window w,boolean gotoFront) {
		if (!w.isVisible()) {
			w.show();			
		}
		w.toFront();
		if (gotoFront) {
			w.requestFocus();		
		}
	}
	
	public static Enumeration allEditors() {
		// A copy, so that a walk that closes editors meets each of them.
		return ((Vector) editors.clone()).elements();
	}
	
	/**
	 * Returns the first editor whose source equals the given one, or null if there is none.
	 */
	public static JavaEditorFrame findEditor(Source source) {
		Object ow = null;
		JavaEditorFrame currEd = null;
		Enumeration en = allEditors();
		while (en.hasMoreElements()) {
			currEd = (JavaEditorFrame) en.nextElement();
			if (currEd.getSource().equals(source)) {
				return currEd;
			}
		}
		return null;
	}

	/**
	 * Compares source names and returns the first match; findEditors returns all of the matches.
	 */
	public static JavaEditorFrame findEditor(String name) {
		Object ow = null;
		JavaEditorFrame currEd = null;
		Enumeration en = allEditors();
		while (en.hasMoreElements()) {
			currEd = (JavaEditorFrame) en.nextElement();
			if (currEd.getSource().getName().equals(name)) {
				return currEd;
			}
		}
		return null;
	}
	
	/**
	 * Collects matches into a new Vector, so the result is empty rather than null when nothing
	 * matches.
	 */
	public static Enumeration findEditors(String name) {
		Vector ret  = new Vector(4,4);
		Object ow = null;
		JavaEditorFrame currEd = null;
		Enumeration en = allEditors();
		while (en.hasMoreElements()) {
			currEd = (JavaEditorFrame) en.nextElement();
			if (currEd.getSource().getName().equals(name)) {
				ret.addElement(currEd);
			}
		}
		return ret.elements();
	}

	/**
	 * Reuses an open editor for this source if there is one; otherwise it builds a new frame, then
	 * raises it.
	 */
	public static JavaEditorFrame showEditor(Source source, boolean gotoFront) {
		JavaEditorFrame editor = findEditor(source);
		if (editor == null) {
			editor = new JavaEditorFrame(source);
		}
		bringToTop(editor,gotoFront);
		return editor;
	}

	/**
	 * Wraps the name in a Source; an IOException shows an error box and returns null with no
	 * editor opened.
	 */
	public static JavaEditorFrame showEditor(String runName, boolean gotoFront) {
		Object o = null;
		Source src = null;
		try {
			src = new Source(runName);
		} catch (IOException ex) {
			new MessageBox("Error","Error in opening source file for "+runName).show();
			return null;
		}
		return showEditor(src,gotoFront);
	}

	public static JavaEditorFrame showEditor(MelrarenFile xfile, boolean gotoFront) {
		Object o = null;
		Source src = null;
		try {
			src = new Source(xfile);
		} catch (IOException ex) {
			new MessageBox("Error","Error in opening source file for "+xfile).show();
			return null;
		}
		return showEditor(src,gotoFront);
	}
	
	/**
	 * Returns null without opening anything when the position belongs to another document. The
	 * cursor is moved before the window is raised.
	 */
	public static JavaEditorFrame showEditor(Source source, Position position, boolean gotoFront) {
		JavaEditorFrame editor;
		if (position.getDocument() != source.getDocument()) {
			return null;
		}
		editor = findEditor(source);
		if (editor == null) {
			editor = new JavaEditorFrame(source);
		}
		editor.getTextEditor().setCursorPos(position);
		bringToTop(editor,gotoFront);
		return editor;
	}
	
	public static JavaEditorFrame showEditor(String name, Position position, boolean gotoFront) {
		Object o = null;
		Source src = null;
		try {
			src = new Source(name);
		} catch (IOException ex) {
			new MessageBox("Error","Error in opening source file for "+name).show();
			return null;
		}
		return showEditor(src,position,gotoFront);
	}
	
	public static JavaEditorFrame showEditor(MelrarenFile xfile, Position position, boolean gotoFront) {
		Object o = null;
		Source src = null;
		try {
			src = new Source(xfile);
		} catch (IOException ex) {
			new MessageBox("Error","Error in opening source file for "+xfile).show();
			return null;
		}
		return showEditor(src,position,gotoFront);
	}

	/**
	 * Searches frames, then dialogs, then applets, and returns the first form whose source equals
	 * the given one.
	 */
	public static MelrarenDesignForm findForm(Source source) {
		int i;
		Object ow = null;
		MelrarenDesignForm f;
		for (i=0;i<formFrames.size();i++) {
			f = (MelrarenDesignForm)formFrames.elementAt(i);
			if (f.getSource().equals(source)) {
				return f;	
			}
		}
		for (i=0;i<formDialogs.size();i++) {
			f = (MelrarenDesignForm)formDialogs.elementAt(i);
			if (f.getSource().equals(source)) {
				return f;	
			}
		}
		for (i=0;i<formApplets.size();i++) {
			f = (MelrarenDesignForm)formApplets.elementAt(i);
			if (f.getSource().equals(source)) {
				return f;	
			}
		}
		return null;
	}

	/**
	 * Matches a form's source name against the file's package-and-name string.
	 */
	public static MelrarenDesignForm findForm(MelrarenFile xfile) {
		int i;
		Object ow = null;
		MelrarenDesignForm f;
		String packName = xfile.getPackageAndName();
		for (i=0;i<formFrames.size();i++) {
			f = (MelrarenDesignForm)formFrames.elementAt(i);
			if (f.getSource().getName().equals(packName)) {
				return f;	
			}
		}
		for (i=0;i<formDialogs.size();i++) {
			f = (MelrarenDesignForm)formDialogs.elementAt(i);
			if (f.getSource().getName().equals(packName)) {
				return f;	
			}
		}
		for (i=0;i<formApplets.size();i++) {
			f = (MelrarenDesignForm)formApplets.elementAt(i);
			if (f.getSource().getName().equals(packName)) {
				return f;	
			}
		}
		return null;
	}

	/**
	 * Loads the form only when none is open. If the loader returns null, nothing is shown and null
	 * is returned.
	 */
	public static MelrarenDesignForm showForm(MelrarenFile xfile, boolean gotoFront) {
		MelrarenDesignForm form = findForm(xfile);
		if (form == null) {
			form = XFFormLoader.loadForm(xfile);
		}
		if (form != null) {
			bringToTop(((Window)form),gotoFront);
		}
		return form;		
	}

	public static MelrarenDesignForm showForm(Source source, boolean gotoFront) {
		MelrarenDesignForm form = findForm(source);
		if (form == null) {
			form = XFFormLoader.loadForm(source.getFile());
		}
		if (form != null) {
			bringToTop(((Window)form),gotoFront);
		}
		return form;		
	}
	
	/**
	 * Unlike getFocused, this gives no fallback to lastFocused and returns null when nothing has
	 * focus now.
	 */
	public static Window currentlyFocused() {
		if (focused == null) {
			return null;
		}
		return focused.getWindow();
	}
	
	public static Window getFocused() {
		if (focused == null) {
			if (lastFocused == null) {
				return null;
			}  else {
				return lastFocused.getWindow();
			}
		} else {				
	 		return focused.getWindow();
		}
	}

	static TopWindowBase getFocusedBase() {
		if (focused == null) {
			if (lastFocused == null) {
				return null;
			} else {
				return lastFocused;
			}
		} else {				
	 		return focused;
		}
	}	


	public static JavaEditorFrame focusedEditor() {
		Window wnd = getFocused();
		if (wnd instanceof JavaEditorFrame) {
			return (JavaEditorFrame)wnd;
		}
		return null;
	}
	
	/**
	 * For an editor or form, the result is that window's source name. Otherwise it holds the
	 * package-and-name of each selected browser object, possibly none.
	 */
	public static Vector getFocusedClasses() {
		Vector ret = new Vector(4);
		TopWindowBase twb = getFocusedBase();
		if ((twb != null) && twb.id == W_EDITOR) {
			ret.addElement(((JavaEditorFrame)twb.getWindow()).getSource().getName());
		} else
		if ((twb != null) && (twb.id == W_FORM_FRAME || twb.id == W_FORM_DIALOG || twb.id == W_FORM_APPLET)) {
			ret.addElement(((MelrarenDesignForm)twb.getWindow()).getSource().getName());
		} else {
			BrObject sel[] = ComponentManager.getSelectedObject();
			for (int i=0;i<sel.length;i++) {
				ret.addElement(sel[i].getXFile().getPackageAndName());
			}
		}
		return ret;
	}

	/**
	 * firstElement throws on an empty Vector, and that exception is turned into a null result.
	 */
	public static String getFocusedClass() {
		try {
			return (String)getFocusedClasses().firstElement();
		} catch (NoSuchElementException ex) {
			return null;
		}
	}

	/**
	 * These getters return null after the matching window has unregistered.
	 */
	public static Output getOutput() {
		return output;
	}
	
	public static MainMenu getMenu() {
		return menu;
	}

	public static XFToolbar getToolbar() {
		return toolbar;
	}

	public static Debugger getDebugger() {
		return debugger;
	}

	public static MelrarenComponentPalette getPalette() {
		return palette;
	}
	
	public static MelrarenComponentInspector getInspector() {
		return inspector;
	}

	public static MelrarenMenuEditor getMenuEditor() {
		return menuEditor;
	}

	/**
	 * These return the live lists rather than copies, unlike allEditors and getOptions, so changes
	 * made by callers affect the registry.
	 */
	public static Vector getBrowsers() {
		return browsers;
	}
	
	public static Vector getFormFrames() {
		return formFrames;
	}

	public static Vector getFormDialogs() {
		return formDialogs;
	}

	public static Vector getFormApplets() {
		return formApplets;
	}
	
	public static Snapshot getCurrentSnapshot() {
		return currentSnapshot;
	}

	/**
	 * Calls the debugger without a null check, so it works only after init has created the
	 * debugger.
	 */
	public static void setCurrentSnapshot(Snapshot snapshot) {
		Snapshot old = currentSnapshot;
		currentSnapshot = snapshot;
		debugger.currentSnapshotHasChanged(old);
	}
	
	/**
	 * Takes the editor's current snapshot; the debugger is notified only once it exists.
	 */
	public static void resetSnapshot() {
		Snapshot old = currentSnapshot;
		currentSnapshot = Editor.getSnapshot();
		if (debugger != null) {
			debugger.currentSnapshotHasChanged(old);
		}
	}
	
	/**
	 * MODE_DEBUG loads toolbar layout 2, and any other value loads layout 1.
	 */
	public static void setDesktopMode(int mode) {
		deskMode = mode;
		if (deskMode == MODE_DEBUG) {
			toolbar.toolbarDefault(2);
		} else {
			toolbar.toolbarDefault(1);
		}
	}
	
	public static int getDesktopMode() {
		return deskMode;
	}
}
