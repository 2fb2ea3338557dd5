/*
 * Holds the shared browser state in static fields and offers static helpers to create, rebuild,
 * list and refresh browser windows. That state is the default settings, stored properties, main
 * window, screen size, clipboard and window register. An instance is a modal dialog that wraps a
 * BrowserSettingsPanel with Ok and Cancel buttons. Init must run first, because it sets mainWindow
 * and screenSize, which the constructors and window helpers read without checks. Every window in
 * winRegister is assumed to hold its BrowserPanel as component 0.
 */
package melraren.browser.view;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Window;
import java.util.Vector;

import melraren.browser.document.BrComponent;
import melraren.browser.document.BrMember;
import melraren.browser.document.BrObject;
import melraren.browser.document.BrPackage;
import melraren.browser.document.BrProject;
import melraren.browser.document.BrSettings;
import melraren.browser.document.BrUser;
import melraren.browser.document.ComponentManager;
import melraren.top.TopDialog;
import melraren.top.TopLevel;
import melraren.util.EnhProperties;

public class BrowserSettings extends TopDialog {
// general settings for the Browser
static BrSettings settings=new BrSettings();
/**
 * Stored browser properties; they stay null until loadProperties runs, and
 * CreateBrowserWindow(int) then falls back to the default settings.
 */
static EnhProperties properties;
// last selected component
static BrComponent lastSelected;
// list modes
static String[] SMode=staticInit();
/**
 * Compared by identity in action to choose between the Ok and Cancel paths.
 */
Button bOk, bCancel;
// registered browser windows
static Vector winRegister=new Vector(10,10);
// main window
static Frame mainWindow;
// precomputed screen size
static Dimension screenSize;
// clipboard for browser
static BrComponent[] Clipboard;
// main panel in which all main components are placed
BrowserSettingsPanel settingsPanel;

/**
 * Number of entries in winRegister; indices from 0 to this value minus one are valid for
 * getBPanel, getBW and getBWTitle.
 */
public static int getBWNumber() {
	return winRegister.size();
	}

/**
 * Opens the settings dialog on page 0 without a particular browser window.
 */
public BrowserSettings(Frame mainWindow) {
	super(mainWindow, "Browser settings window", true);
	init(0,null);
	}

/*	kind: 	0 = User
			1 = Project
			2 = Package
			3 = Object
			4 = Member
*/
public static BrComponent[] getSelectedComponents(int kind) {
	// Collects the selection for the kind. lastSelected comes first if it has the matching type,
	// then each registered window's selection in register order. Entries already present are
	// skipped, so a component selected in two windows appears once.
	Vector selection=new Vector(10,20);
	switch (kind) {
		case 0: 	
			if (lastSelected instanceof BrUser) 
				selection.addElement(lastSelected);
			break;
		case 1: 
			if (lastSelected instanceof BrProject)
				selection.addElement(lastSelected);
			break;
		case 2:
			if (lastSelected instanceof BrPackage)
				selection.addElement(lastSelected);
			break;
		case 3:
			if (lastSelected instanceof BrObject)
				selection.addElement(lastSelected);
			break;
		case 4:
			if (lastSelected instanceof BrMember)
				selection.addElement(lastSelected);
			break;
		}
	// sa first holds each window's selection in turn and is then replaced by the typed result.
	BrComponent[] sa=null;
	for (int w=0, size=winRegister.size(); w<size; w++) {
		sa=getBPanel(w).getSelectedComponents(kind);
		for (int k=0, length=sa.length; k<length; k++) {
			if (!selection.contains(sa[k])) 
				selection.addElement(sa[k]);
		}
	}
	// The result array is created with the element type for the kind, so callers can cast it, for
	// example to BrUser[]. For a kind outside 0 to 4, sa is returned as the loop left it.
	int sizeSelection=selection.size();
	switch (kind) {
		case 0: 		
			sa=new BrUser[sizeSelection];
			for (int k=0; k<sizeSelection; k++) 
				sa[k]=(BrUser)selection.elementAt(k);
				break;
		case 1: 
			sa=new BrProject[sizeSelection];
			for (int k=0; k<sizeSelection; k++) 
				sa[k]=(BrProject)selection.elementAt(k);
			break;
		case 2:
			sa=new BrPackage[sizeSelection];
			for (int k=0; k<sizeSelection; k++) 
				sa[k]=(BrPackage)selection.elementAt(k);
			break;
		case 3:
			sa=new BrObject[sizeSelection];
			for (int k=0; k<sizeSelection; k++) 
				sa[k]=(BrObject)selection.elementAt(k);
			break;
		case 4:
			sa=new BrMember[sizeSelection];
			for (int k=0; k<sizeSelection; k++) 
				sa[k]=(BrMember)selection.elementAt(k);
			break;
	}
	return sa;
}

/**
 * Opens the settings dialog on the given page for one browser window; it relies on mainWindow
 * having been set by Init.
 */
public BrowserSettings(int page, BrWindow browserWindow) {
	super(mainWindow, "Browser settings window", true);
	init(page, browserWindow);
	}

/**
 * Builds a window from the stored properties for the given window index but neither places nor
 * shows it.
 */
public static Window CreateBrowserWindow(int activeBrowserWindow) {
	Window window1;
	// Without stored properties it uses the overload based on the default settings, which also
	// places and shows the window.
	if (properties==null) 
	{
		System.out.println("Error 1490");
		return CreateBrowserWindow(true);
	}

	BrSettings settings=new BrSettings(properties, activeBrowserWindow);
	// settings.Dialog chooses between a non-modal MyDialog owned by the main window and a
	// standalone MyFrame.
	if (settings.Dialog)
		window1=new MyDialog(mainWindow, "Browser window ", false);
	else
		window1=new MyFrame("Browser window ");
	BrowserPanel bp=new BrowserPanel(settings);
	window1.add("Center", bp);
	bp.initTitle();
	window1.pack();
	if (settings.Dialog)
		((Dialog)window1).setResizable(true);
	return window1;
	}

/**
 * Uses the shared default settings, places the window directly under the main window, shows it,
 * and only then resizes it.
 */
public static Window CreateBrowserWindow(boolean launchedFromMainWindow) {
	Window window1=settings.Dialog?
			(Window)new MyDialog(mainWindow, "Browser window ", false):
			(Window)new MyFrame("Browser window ");
	BrowserPanel bp=new BrowserPanel(settings);
	window1.add("Center", bp);
	bp.initTitle();
	window1.pack();
	if (settings.Dialog)
		((Dialog)window1).setResizable(true);
	window1.move(mainWindow.location().x, mainWindow.size().height+mainWindow.location().y);
	window1.show();
	// Width is the preferred width plus the side insets. Height is the larger of the preferred
	// height plus insets and the screen space below the main window less 30. With a 768-high
	// screen and a 100-high main window at y 0, the height is at least 638.
	window1.resize(window1.insets().left+window1.insets().right+window1.preferredSize().width,
	Math.max(window1.insets().top+window1.insets().bottom+window1.preferredSize().height,
		screenSize.height-mainWindow.size().height-mainWindow.location().y-30));
	return window1;
	}

/**
 * Works like the boolean overload, but with explicit settings and the given root components placed
 * in the panel.
 */
public static Window CreateBrowserWindow(BrSettings s, BrComponent[] rootComponents) {
	Window window1=s.Dialog?new MyDialog(mainWindow, "Browser window ", false):
		new MyFrame("Browser window ");
	BrowserPanel bp=new BrowserPanel(s, rootComponents);
	window1.add("Center", bp);
	bp.initTitle();
	window1.pack();
	if (s.Dialog)
		((Dialog)window1).setResizable(true);
	window1.move(mainWindow.location().x, mainWindow.size().height+mainWindow.location().y);
	window1.show();
	window1.resize(window1.insets().left+window1.insets().right+window1.preferredSize().width,
	Math.max(window1.insets().top+window1.insets().bottom+window1.preferredSize().height,
		screenSize.height-mainWindow.size().height-mainWindow.location().y-30));
	return window1;
	}

/**
 * Refreshes each registered window where row < Mode+Columns, refilling from row-Mode clamped at 0.
 * With Mode 1 and Columns 3, row 2 gives refill(1), row 0 gives refill(0), and row 4 leaves the
 * window alone.
 */
public static void repaint(int row) {
	BrowserPanel bp;
	BrSettings bs;
	for (int i=0, size=winRegister.size(); i<size; i++) {
		bp=(BrowserPanel)((Window)winRegister.elementAt(i)).getComponent(0);
		bs=bp.getSettings();
		if (row<bs.Mode+bs.Columns) {
			bp.refill(Math.max(row-bs.Mode,0));
			}
		}
	}

/**
 * Opens a view only when the clipboard holds exactly one component; Clipboard must be non-null
 * before this is called.
 */
public static void showClipboard() {
	if (Clipboard.length==1) 
		Clipboard[0].openView(mainWindow);
	}

public static void Destroy() {
	ComponentManager.destroy();
	}

public static BrowserPanel getBPanel(int which) {
	return (BrowserPanel)((Window)winRegister.elementAt(which)).getComponent(0);
	}

/**
 * Rebuilds a browser window with new settings while keeping its position and size. The old panel
 * is removed and handed to the new BrowserPanel. If the Dialog flag calls for the other window
 * kind, the old window is dropped from winRegister and disposed, and a new window of that kind
 * takes its place. Otherwise only the title is reset.
 */
static void ChangePanel(Window oldWindow, BrSettings bs) {
	int wLeft=oldWindow.location().x;
	int wTop=oldWindow.location().y;
	int wWidth=oldWindow.size().width;
	int wHeight=oldWindow.size().height;
	BrowserPanel bp=(BrowserPanel)oldWindow.getComponent(0);
	oldWindow.removeAll();
	if (oldWindow instanceof MyFrame) {
		if (bs.Dialog)
			{
			// removeElement returns false when the window was not registered; that case is only
			// logged.
			final boolean b=winRegister.removeElement(oldWindow);
			if (!b)
				System.out.println("ChangePanel: "+
					"Odregistrovavam nezaregistrovane!!!");
			oldWindow.dispose();
			oldWindow=new MyDialog(mainWindow, "Browser window ", false);
			}
		else ((Frame)oldWindow).setTitle("Browser window ");
		}
	else if (oldWindow instanceof MyDialog) {
		if (!bs.Dialog)
			{
			final boolean b=winRegister.removeElement(oldWindow);
			if (!b)
				System.out.println("ChangePanel: "+
					"Odregistrovavam nezaregistrovane!!!");
			oldWindow.dispose();
			oldWindow=new MyFrame("Browser window ");
			}
		else ((Dialog)oldWindow).setTitle("Browser window ");
		}
	bp=new BrowserPanel(bs, bp);
	oldWindow.add("Center", bp);
	bp.initTitle();
	if (bs.Dialog) 
		((Dialog)oldWindow).setResizable(true);
	// Reapplies the bounds captured at the start, so a replacement window appears where the old
	// one was.
	oldWindow.move(wLeft, wTop);
	oldWindow.resize(wWidth, wHeight);
	oldWindow.show();
	}

/**
 * Title of a registered window; anything that is not a MyFrame is cast to Dialog.
 */
public static String getBWTitle(int which) {
	Object w=winRegister.elementAt(which);
	if (w instanceof MyFrame) 
		return ((Frame)w).getTitle();
	else return ((Dialog)w).getTitle();
	}

/**
 * Ok applies the panel's changes before disposing the dialog; Cancel disposes it without applying
 * anything.
 */
public boolean action(Event evt, Object what) {
	if (evt.target==bOk) {
		settingsPanel.onOk();
		this.dispose();
		return true;
		}
	else if (evt.target==bCancel) {
		this.dispose();
		return true;
		}
	else return false;
	}

/**
 * Labels indexed by the kind numbers 0 to 4 that getSelectedComponents uses.
 */
static String[] staticInit() {
	String[] s=new String[5];
	s[0]=new String("Users:");
	s[1]=new String("Projects:");
	s[2]=new String("Packages:");
	s[3]=new String("Objects:");
	s[4]=new String("Members:");
	return s;
	}

/**
 *  Registers the browser options, opens the project and remembers the main window.
 */
public static void Init(Frame mainWindow) {
	TopLevel.addOption(new BrowserOptions());
	// Chained start-up: initialise the component manager with the user's home directory, log in
	// with the main window, then open the project.
	ComponentManager.Init(System.getProperty("user.home")).LogIn(mainWindow).openProject();
	BrowserSettings.mainWindow=mainWindow;
	// Computed once here and reused to centre dialogs and to size new browser windows.
	screenSize=mainWindow.getToolkit().getScreenSize();
	}


/**
 * Shared by both constructors: puts the settings panel in the centre and an Ok/Cancel row to the
 * south, selects the page, packs, centres on the stored screen size and shows the dialog.
 */
private void init(int page, BrWindow browserWindow) {
	addNotify();
	settingsPanel=new BrowserSettingsPanel(browserWindow);
	this.add("Center", settingsPanel);
	Panel p=new Panel();
	p.setLayout(new FlowLayout());
	p.add(bOk=new Button("Ok"));
	p.add(bCancel=new Button("Cancel"));
	add("South", p);
	settingsPanel.setPage(page);
	pack();
	move((screenSize.width-size().width)/2,(screenSize.height-size().height)/2);
	show();
	resize(preferredSize().width, preferredSize().height);
	setResizable(true);
	}

public boolean handleEvent(Event evt) {
	// Closing the window disposes it like Cancel, without applying changes.
	if (evt.id==Event.WINDOW_DESTROY) {
		dispose();
		return true;
		}
	return super.handleEvent(evt);
	}

/**
 * Returns the raw window from winRegister; an index out of range throws from Vector.elementAt.
 */
public static Window getBW(int w) {
	return (Window)winRegister.elementAt(w);
	}
}
