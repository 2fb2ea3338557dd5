package melraren.design.inspector;

import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.util.Vector;

import melraren.awt.TabControl;
import melraren.design.forms.MelrarenDesignInspectable;
import melraren.top.TopDialog;

/**
  * This class implements the Interface for the Component Inspector.
  * The inspectable may notify the Component Inspector that the
  * selection has changed or that the properties of selected components
  * have changed.
  */
public class XFComponentInspector extends TopDialog implements MelrarenComponentInspector {

	/**
	  * Contains the different pages, with which a user can choose which
	  * components to edit
	  */
	private XFSelectComponentPanel selectPanel;

	/**
	  * Contains the entries in which the user can change the properties
	  * of the selected components.
	  */
	private XFPropertyPanel propertyPanel;

	/** The inspectable, where the selected components reside in. */
	private MelrarenDesignInspectable inspectable;

	/** Contains the components, which are being inspected and the properties */
	private XFCommonProperties commonProperties;

	private TabControl pageTab;

	/**
	  * returns the selected objects (properties)
	  */
	public Vector getInspectedComponents() {
		if( commonProperties == null ) return null;
		return commonProperties.getSelectedComponents();
	}

	/**
	  * Thread for organizing selections
	  */
	private SelectionThread selectionThread;

	/**
	  * Thread for setting/getting the properties from the commonProperties
	  */
	private PageThread pageThread;

	private Vector oldSelection;

	/**
	 * Compares by position, so the same components in another order count as a change. Each
	 * detected change stores a copy of the new selection for the next call.
	 */
	private boolean isSelectionDifferent() {
		Vector newSelection = inspectable.getSelectedComponents();
		if( oldSelection == null || oldSelection.size() != inspectable.getSelectedComponents().size() ) {
			oldSelection = (Vector) newSelection.clone();
			return true;
		}
		for( int i = 0 ; i < oldSelection.size() ; i++ ) {
			if( ! oldSelection.elementAt(i).equals(newSelection.elementAt(i)) ) {
				oldSelection = (Vector) newSelection.clone();
				return true;
			}
		}
		return false;
	}

	public void propertiesChanged() {
		doPropertiesChanged();
	}


	synchronized void doSelectionChanged() {
		if( commonProperties != null ) {
			selectPanel.empty();
			propertyPanel.empty();
		}
		int page = getPage();
		// Nothing inspected yet, so the first page (Properties) is requested.
		if( page == -1 ) page = 1;
		commonProperties = new XFCommonProperties(
			inspectable.getAllComponents(),
			inspectable.getSelectedComponents(),
			page,
			pageTab );
		selectPanel.changeContent();
		propertyPanel.changeContent(commonProperties);
		// The common properties may settle on another page than the one asked for; the tab is
		// moved only in that case.
		int newPage = commonProperties.getPage();
		if( page != newPage ) setPageToTab(newPage);
	}

	/**
	  * Refreshes the panels after the page has changed
	  */
	void doPageChanged() {
		propertyPanel.changeContent(commonProperties);
		selectPanel.changeContent();
	}
	private void tabChanged(Event e) {
		int currentlySelected = pageTab.getTabIndex();
		// Tab index 0..2 maps to page 1..3; any other index gives -1.
		final int[] PAGES = { 1, 2, 3 };
		int currentlySelectedPageValue = -1;
		for( int t = 0 ; t < PAGES.length ; t++ ) {
			if ( currentlySelected == t ) {
				currentlySelectedPageValue = PAGES[t];
				break;
			}
		}
		setPage(currentlySelectedPageValue);
	}
	/**
	  * Set the page of the common properties
	  */
	public boolean setPage(int newPage) {
		// Before anything is inspected, every page request succeeds without effect.
		if( commonProperties == null ) {
			return true;
		}
		if( getPage() == newPage ) {
			return true;
		}
		/*
		 *	Ask whether the property page may be changed. If not, the tab
		 *	of the current page is selected again.
		 */
		if( ! commonProperties.setPage(newPage) ) { 
			setPageToTab(commonProperties.getPage());
			return false;
		}
		setPageToTab(newPage);
		// The select panel must reach a stoppable point before the running page thread is finished
		// and replaced.
		selectPanel.waitUntilStoppable();
		finish(pageThread);
		pageThread = new PageThread(this,selectionThread);
		pageThread.start();
		return true;
	}
	/**
	 *	returns the current property page
	 */
	public int getPage() {
		if( commonProperties == null ) return -1;
		return commonProperties.getPage();
	}

	public void selectionChanged() {
		// Without an inspectable, the panels are cleared at once and no thread is started.
		if( inspectable == null ) {
			commonProperties = null;
			selectPanel.empty();
			selectPanel.changeContent();
			propertyPanel.empty();
			return;
		}
		// Same order as setPage: the select panel is stopped first, then both workers, so only one
		// new selection thread runs.
		selectPanel.waitUntilStoppable();
		finish(pageThread);
		finish(selectionThread);
		selectionThread = new SelectionThread(this);
		selectionThread.start();
	}

	/**
	 * Waits for a worker to end. Stopping it instead could leave the toolkit's lock held for ever.
	 */
	private static void finish(Thread worker) {
		if( worker != null ) try { worker.join(); } catch( InterruptedException e ) {}
	}

	/** constructor */
	public XFComponentInspector(Frame parent) {
		super(parent,false);
		setTitle("Component Inspector");
		setBackground(Color.lightGray);
		selectPanel = new XFSelectComponentPanel(this);
		propertyPanel = new XFPropertyPanel(commonProperties);
		pageTab = new TabControl();
		add("North",selectPanel);
		add("Center",propertyPanel);
		add("South", pageTab );
		pageTab.addTab("Properties");
		pageTab.addTab("Events");
		pageTab.addTab("Layout");
		pageTab.setDirection(false);
	}
	private void setPageToTab(int page) {
		// Pages outside 1..3 pass -1 to the tab control.
		int index = -1;
		switch( page ) {
			case 1: index = 0; break;
			case 2: index = 1; break;
			case 3: index = 2; break;
		}
		/*
		 *	Selects the tab belonging to the page
		 */
		pageTab.setTabIndex(index);
		pageTab.repaint();
	}
	public boolean handleEvent(Event e) {
		super.handleEvent(e);
		switch( e.id ) {
			/* tab changed */
			case 47421: tabChanged(e); break;
		}
		// Always false, so the event is still reported as unhandled.
		return false;
	}

	/** Sets/changes the Inspectable. */
	public void inspectableChanged(MelrarenDesignInspectable insp) {
		selectPanel.waitUntilStoppable();
		finish(pageThread);
		finish(selectionThread);
		inspectable = insp;
		selectionChanged();
	}

	void doPropertiesChanged() {
		// No refresh while a selection thread is still alive.
		if( selectionThread != null && selectionThread.isAlive() ) {
			return;
		}
		propertyPanel.refreshValues();
	}
	public MelrarenDesignInspectable getInspectable() { return inspectable; }
	/*
	 *	Ensures that the text fields get the correct Events out of the
	 *	XFPropertyPanel
	 */
	public boolean keyDown( Event e, int key ) {
		super.keyDown(e,key);
		switch( key ) {
			// Up and Down are forwarded so the property panel can move between entries.
			case Event.DOWN:
			case Event.UP:   propertyPanel.postEvent(e); break;
		}
		return false;
	}
}
