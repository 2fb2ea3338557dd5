/*
 * Edits a form's menu bar as a tree: each XFMenuTreeElement wraps one menu component, the
 * XFTreeViewPanel shows these elements, and every structural change is applied to both the tree
 * view and the wrapped menu components. Commands arrive through keys, the editor's own command
 * menu and tree events for selection and drag and drop. While the target frame shows the edited
 * bar, each change swaps in an empty bar and reinstalls the edited one afterwards, and insertions
 * and moves ask the form to regenerate its menu code. Selection and property changes go to the
 * component inspector, for which this editor also acts as the inspectable.
 */
package melraren.design.inspector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.TextField;
import java.util.Vector;

import melraren.awt.XFTreeNode;
import melraren.awt.XFTreeViewPanel;
import melraren.awt.MelrarenDragDropInfo;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.xawt.XCheckboxMenuItem;
import melraren.design.components.xawt.XMenuBar;
import melraren.design.components.xawt.XMenuFolder;
import melraren.design.components.xawt.XMenuItem;
import melraren.design.forms.MelrarenDesignForm;
import melraren.top.TopFrame;
import melraren.top.TopLevel;
import melraren.util.Debug;

/**
 * MenuEditor, which shows the menu in an XFTreeViewPanel
 */
public class XFMenuEditor extends TopFrame implements MelrarenMenuEditor {

	/* Kinds of notification sent to the component inspector */

	/**
	 * Current selection has changed
	 */
	static final private int SELECTION_CHANGE = 1;

	/**
	 * Property(ies) of one or more selected items have changed
	 */
	static final private int PROPERTIES_CHANGE = 2;

	/**
	 * Root element wrapping the edited XMenuBar; it stays null until setMenu(XMenuBar) builds the
	 * tree, so getMenu, getSelectedComponents and getAllComponents return null before that.
	 */
	private XFMenuTreeElement menu;       			/* the actual menu */
	private Frame target;								/* the menu belongs to this form */
	private XFTreeViewPanel treeViewPanel;
	private TextField textField;
	private boolean editMode;                            /* text of an item is being edited */
	private MelrarenComponentInspector ci;
	/**
	 * Placeholder bar put on the target while the edited bar is being changed; it is also the data
	 * of the tree's first root.
	 */
	private MenuBar emptyMenu;
	private Dimension defaultTextFieldSize = new Dimension( 0, 20 );

	/**
	 * Lays the hidden edit field over the current row, shifting by the frame insets because the
	 * frame uses no layout manager.
	 */
	private void paintTextField( Graphics g, Insets i ) {
		Rectangle bounds = treeViewPanel.getElementBounds( treeViewPanel.getCurIndex() );
		Dimension pref = textField.preferredSize();
		if( bounds == null ) {
			Debug.debug(8,"Something is bad....");
			return;
		}
		// A row lower than the field centres it: with row height 16 and field height 24, the field
		// starts 4 pixels above the row and is 50 wider. Otherwise narrow rows get more room:
		// width 15 gives 115 and width 60 gives 90.
		if( bounds.height < pref.height )
			textField.reshape( bounds.x + i.left, bounds.y + i.top -
				(pref.height - bounds.height)/2, bounds.width + 50, pref.height );
		else
			textField.reshape( bounds.x + i.left, bounds.y + i.top,
				bounds.width<20 ? bounds.width + 100 : bounds.width +30  , pref.height );
		textField.requestFocus();
	}

	/**
	 * These labels must stay identical to the strings that action compares, key hints and spacing
	 * included, or the entry does nothing.
	 */
	private void fillOwnMenuBar( MenuBar mb ) {
		Menu crMenu = new Menu("Creation");
		crMenu.add( "New menu       Ctrl+F" );
		crMenu.add( "New item       Ctrl+I" );
		crMenu.add( "New separator  Ctrl+S" );
		crMenu.add( new MenuItem("-") );
		crMenu.add( "Remove         Del" );
		mb.add( crMenu );
		Menu edMenu = new Menu("Edit");
		edMenu.add( "Edit         Enter" );
		edMenu.add( "Escape       Esc" );
		edMenu.add( new MenuItem("-") );
		edMenu.add( "Toggle pull  Space" );
		mb.add( edMenu );
		setMenuBar( mb );
	}

	/**
	 * Returns false without changing anything when the current node is the menu bar root, since
	 * the bar has no siblings.
	 */
	private boolean insertAfter( XFMenuTreeElement mte ) {
		XFMenuTreeElement dest = getCurrentMTE();
		if( dest == menu ) return false;
		// dest is read before this call because inserting into the tree changes the current node.
		treeViewPanel.insertAfter( mte );
		boolean targetSet = checkTarget();
		// Detaching the bar from the target while its menus change, then reinstalling it, keeps
		// the frame from showing a bar in the middle of a change.
		if( targetSet ) removeMenu();
		dest.insertAfter( mte );
		if( targetSet ) setMenu();
		((MelrarenDesignForm) target).regenerateCode( getMenu(), 3 );
		notifyInspector( SELECTION_CHANGE );
		return true;
	}

	/**
	 * The selection is just the current tree node, returned as a one-element vector holding its
	 * menu component.
	 */
	public Vector getSelectedComponents() {
		if( menu == null ) return null;
		Vector ret = new Vector();
		ret.addElement( getCurrentMTE().getMenuComponent() );
		return ret;
	}

	/**
	 * Any selection of more or fewer than one component is ignored; the node is found by its
	 * component, with this editor passed along so that compare can match elements against
	 * components.
	 */
	public void setSelectedComponents(Vector selection) {
		if( selection.size() != 1 ) return;
		XFTreeNode node = treeViewPanel.getTreeViewCanvas().getTreeView().getTree().findNodeWithData( this, selection.elementAt(0) );
		if( node == null ) {
			Debug.debug( 8, "Something's wrong!!! - no node found" );
			return;
		}
		treeViewPanel.getTreeViewCanvas().selectAbsNode( node );
	}

	/**
	 * Gaining focus makes this editor the inspector's inspectable, which makes the inspector wait
	 * for its workers and rebuild from this editor's selection.
	 */
	public boolean gotFocus( Event event, Object what ) {
		boolean ret = super.gotFocus( event, what );
		if( ci.getInspectable() != this ) ci.inspectableChanged( this );
		return ret;
	}

	private void selectNode( XFTreeNode n ) {
		treeViewPanel.selectNode( n );
	}

	private void enterEditing() {
		editMode = true;
		treeViewPanel.enableUserInput( false );
		XFMenuTreeElement mte = getCurrentMTE();
		textField.setText( mte.getText() );
		textField.show();
		repaint();
	}

	private void notifyInspector( int n ) {
		if( ci == null ) return;
		switch( n ) {
			case SELECTION_CHANGE: ci.selectionChanged(); break;
			case PROPERTIES_CHANGE: ci.propertiesChanged(); break;
		}
	}

	/**
	 * Matches a tree element against a raw menu component, so a tree node can be found from the
	 * component alone.
	 */
	public boolean compare( Object o1, Object o2 ) {
		return ((XFMenuTreeElement) o1).getMenuComponent().equals(o2);
	}

	/**
	 * Rebuilds the whole tree from the given bar, with the target's bar detached during the
	 * rebuild if it is currently shown.
	 */
	public void setMenu( XMenuBar mb ) {
		boolean targetSet = checkTarget();
		if( targetSet ) removeMenu();
		createMenuTree( true, mb );
		if( targetSet ) setMenu();
		repaint();
	}

	public XMenuBar getMenu() {
		if( menu == null ) return null;
		return (XMenuBar) menu.getMenuComponent();
	}

	public void setMenu() {
		if( target == null ) return;
		target.setMenuBar( (MenuBar) menu.getMenuComponent() );
	}

	public void insertItem() {
		if( editMode ) return;
		XFTreeNode curNode = getCurrentNode();
		// A node directly under the bar is a top-level menu, and plain items may not sit beside
		// menus on the bar.
		if( (XFMenuTreeElement) curNode.getParent().getData() == menu ) return;
		XMenuItem mi = new XMenuItem("");
		((MelrarenDesignForm) target).setComponentName( mi, "" );
		setSameParent( mi );
		if( ! insertAfter( new XFMenuTreeElement(mi) ) ) return;
		treeViewPanel.makeCurrentVisible();
		enterEditing();
	}

	public void insertCheckboxItem() {
		if( editMode ) return;
		XFTreeNode curNode = getCurrentNode();
		if( (XFMenuTreeElement) curNode.getParent().getData() == menu ) return;
		XCheckboxMenuItem mi = new XCheckboxMenuItem("");
		((MelrarenDesignForm) target).setComponentName( mi, "" );
		setSameParent( mi );
		if( ! insertAfter( new XFMenuTreeElement(mi) ) ) return;
		treeViewPanel.makeCurrentVisible();
		enterEditing();
	}

	/**
	 * The typed text is written to the element with the bar detached, after which the inspector
	 * refreshes its shown property values.
	 */
	private void finishEditing() {
		editMode = false;
		treeViewPanel.enableUserInput( true );
		boolean targetSet = checkTarget();
		if( targetSet ) removeMenu();
		XFMenuTreeElement mte = getCurrentMTE();
		mte.setText( textField.getText() );
		if( targetSet ) setMenu();
		textField.hide();
		treeViewPanel.refresh();
		notifyInspector( PROPERTIES_CHANGE );
		treeViewPanel.getTreeViewCanvas().requestFocus();
	}

	/**
	 * Leaves the element's text untouched; whatever was typed is discarded.
	 */
	private void escapeEditing() {
		editMode = false;
		textField.hide();
		treeViewPanel.enableUserInput( true );
		repaint();
		treeViewPanel.getTreeViewCanvas().requestFocus();
	}

	private XFMenuTreeElement getCurrentMTE() {
		XFTreeNode n = getCurrentNode();
		if( n == null ) return null;
		return (XFMenuTreeElement) n.getData();
	}

	private XFTreeNode getCurrentNode() {
		return treeViewPanel.getCurNode();
	}

	/**
	 * Walks the tree depth first, adding each node's component before those of its children.
	 */
	private void createVectorOfComps( XFTreeNode n, Vector vec ) {
		vec.addElement( ((XFMenuTreeElement) n.getData()).getMenuComponent() );
		for( int t = 0; t < n.getChildCount(); t++ )
			createVectorOfComps( n.getChild( t ), vec );
	}

	public void remove() {
		if( editMode ) return;
		XFTreeNode curNode = treeViewPanel.getTreeViewCanvas().getTreeView().getCurNode();
		if( curNode.getParent() == null ) return;
		// Only child entries are refused, so every menu keeps at least one entry and the bar keeps
		// at least one menu.
		if( curNode.getParent().getChildCount() <= 1 ) return;
		XFMenuTreeElement mte = (XFMenuTreeElement) curNode.getData();
		treeViewPanel.remove();
		mte.remove();
		releaseEvents( mte.getMenuComponent() );
		// Released after the removal, so the code regenerated here no longer holds the entry.
		((MelrarenDesignForm) target).setComponentName( (MelrarenDesignComponent) mte.getMenuComponent(), null );
		treeViewPanel.makeCurrentVisible();
	}


	/* The dispatch lines of a removed entry, or of every entry of a removed menu, go with it */
	private void releaseEvents( MenuComponent mc ) {
		MelrarenDesignComponent c = (MelrarenDesignComponent) mc;
		for( int i = 0; i < c.getEventCount(); i++ )
			if( c.getEvent(i) != null ) ((MelrarenDesignForm) target).releaseEvent( c, i );
		if( mc instanceof Menu )
			for( int t = 0; t < ((Menu) mc).countItems(); t++ )
				releaseEvents( ((Menu) mc).getItem(t) );
	}

	public boolean keyDown( Event evt, int key ) {
		switch( evt.key ) {
			case Event.ENTER: {
				if( ! editMode )
					enterEditing();
				else
					finishEditing();
				break;
			}
			case 27: {	/* Esc */
				if( editMode )
					escapeEditing();
				return true;
			}
			case 127: {	/* Del */
				if( ! editMode ) remove();
				break;
			}
			case 6: {	/* Ctrl+F */
				if( ! editMode ) insertMenu();
				break;
			}
			case 9: {	/* Ctrl+I */
				if( ! editMode ) insertItem();
				break;
			}
			case 19: {	/* Ctrl+S */
				if( ! editMode ) insertSeparator();
				break;
			}
			case 2: {	/* Ctrl+B */
				if( ! editMode ) insertCheckboxItem();
				break;
			}
		}
		return false;
	}

	/* Does nothing if there is no target */
	public void removeMenu() {
		if( target == null ) return;
		target.setMenuBar( emptyMenu );
	}

	private void refreshMenu() {
		if( target != null )
			target.setMenuBar( (MenuBar) menu.getMenuComponent() );
	}

	public void setTarget( Frame frame ) {
		target = frame;
		if( checkTarget() && menu != null )
			target.setMenuBar( (MenuBar) menu.getMenuComponent() );
	}

	public Frame getTarget() { return target; }

	/**
	 * Since the layout is null, the tree panel is resized by hand on every paint to fill the area
	 * inside the insets.
	 */
	public void paint( Graphics g ) {
		Dimension d = size();
		Insets i = insets();
		treeViewPanel.reshape( i.left, i.top, d.width - (i.left + i.right),
									d.height - (i.top + i.bottom) );
		treeViewPanel.layout();
		if( editMode ) paintTextField( g, i );
	}

	private void setSameParent( MelrarenDesignComponent c ) {
		c.setParentForm( ((XMenuBar) menu.getMenuComponent()).getParentForm() );
	}
	
	/**
	 * Moves a dragged element under parent, as its first child when prevItem is null and otherwise
	 * right after prevItem.
	 */
	private void changeParent( XFMenuTreeElement mte, XFMenuTreeElement parent, XFMenuTreeElement prevItem ) {
		boolean targetSet = checkTarget();
		if( targetSet ) removeMenu();
		/* detach the element from its old position before inserting it again */
		mte.remove();
		if( prevItem == null )
			parent.insertAsFirst( mte );
		else
			prevItem.insertAfter( mte );
		if( targetSet ) setMenu();
		((MelrarenDesignForm) target).regenerateCode( getMenu(), 3 );
	}
	
	/**
	 * A new menu is placed after the current node and always gets one default entry named item,
	 * since a menu may never be left without entries.
	 */
	public void insertMenu() {
		if( editMode ) return;
		XMenuFolder mf = new XMenuFolder("");
		((MelrarenDesignForm) target).setComponentName( mf, "" );
		if( ! insertAfter( new XFMenuTreeElement(mf) ) ) return;
		setSameParent( mf );
		XMenuItem mi = new XMenuItem("item");
		((MelrarenDesignForm) target).setComponentName( mi, "" );
		setSameParent( mi );
		insertInto( new XFMenuTreeElement(mi) );
		// Steps back from the default entry so the name being edited is the new menu's.
		treeViewPanel.previous();
		enterEditing();
	}

	private void resetFromMenu( XMenuBar mb ) {
	}

	/**
	 * True only when both the target and the menu exist and the target currently shows this
	 * editor's bar.
	 */
	private boolean checkTarget() {
		boolean ret = false;
		if( target == null || menu == null ) return false;
		if( (MenuBar) menu.getMenuComponent() == target.getMenuBar() ) ret = true;
		return ret;
	}

	/**
	 * A label of a single dash is what AWT shows as a separator line.
	 */
	public void insertSeparator() {
		if( editMode ) return;
		if( (XFMenuTreeElement) getCurrentNode().getParent().getData() == menu ) return;
		XMenuItem mi = new XMenuItem("-");
		((MelrarenDesignForm) target).setComponentName( mi, "" );
		setSameParent( mi );
		insertAfter( new XFMenuTreeElement(mi) );
		treeViewPanel.makeCurrentVisible();
	}

	/**
	 * The tree starts rooted at the empty bar; the real menu comes later through
	 * setMenu(XMenuBar).
	 */
	public XFMenuEditor(Frame parent) {
		super();
		setTitle("Menu Editor");
		setBackground(Color.lightGray);
		editMode = false;
		emptyMenu = new XMenuBar();
		ci = getComponentInspector();
		setLayout(null);
		textField = new TextField();
		add( textField );
		textField.hide();
		treeViewPanel = new XFTreeViewPanel( new XFMenuTreeElement( emptyMenu ) );
		add( treeViewPanel );
		fillOwnMenuBar( new MenuBar() );
		setTarget( parent );
	}

	public XFMenuEditor() {
		this( null );
	}

	/**
	 * Uses the given inspector in place of the one taken from TopLevel; the int argument is not
	 * read.
	 */
	public XFMenuEditor( MelrarenComponentInspector newCi, int dummy ) {
		this( null );
		ci = newCi;
	}

	public Vector getAllComponents() {
		if( menu == null ) return null;
		// The tree's root, which the view does not list, is the menu bar, so it comes first.
		XFTreeNode root = treeViewPanel.getTreeViewCanvas().getTreeView().getTree().getRoot();
		Vector vec = new Vector();
		// For a bar holding a menu File with entries Open and Save, the result is bar, File, Open,
		// Save.
		createVectorOfComps( root, vec );
		return vec;
	}

	/**
	 * Only menu items are handled, by comparing their labels (ignoring case) with those set up in
	 * fillOwnMenuBar, and the event is never consumed.
	 */
	public boolean action( Event evt, Object what ) {
		if( evt.target instanceof MenuItem ) {
			String s = (String) what;
			if( s.equalsIgnoreCase("New menu       Ctrl+F") )
				insertMenu();
			else if( s.equalsIgnoreCase("New item       Ctrl+I") )
				insertItem();
			else if( s.equalsIgnoreCase("New separator  Ctrl+S") )
				insertSeparator();
			else if( s.equalsIgnoreCase("Remove         Del") )
				remove();
			else if( s.equalsIgnoreCase("Edit         Enter") ) {
				if( ! editMode ) enterEditing();
			}
			else if( s.equalsIgnoreCase("Escape       Esc") ) {
				if( editMode ) escapeEditing();
			}
			else if( s.equalsIgnoreCase("Toggle pull  Space") )
				if( ! editMode ) treeViewPanel.togglePull();
		}
		return false;
	}

	public void refresh() {
		treeViewPanel.refresh();
	}

	/**
	 * Adds mte as a child of the current element, keeping tree and menu in step as insertAfter
	 * does.
	 */
	private void insertInto( XFMenuTreeElement mte ) {
		XFMenuTreeElement dest = getCurrentMTE();
		treeViewPanel.insertInto( mte );
		boolean targetSet = checkTarget();
		if( targetSet ) 
			removeMenu();
		dest.insertInto( mte );
		if( targetSet ) 
			setMenu();
		((MelrarenDesignForm) target).regenerateCode( getMenu(), 3 );
		notifyInspector( SELECTION_CHANGE );
	}

	public boolean handleEvent( Event event ) {
		boolean ret = super.handleEvent( event );
		switch( event.id ) {
			case 4865:	/* selection in the tree changed */
				Debug.debug(8,"notifying inspector");
				notifyInspector( SELECTION_CHANGE );
				break;
			case 4875:	/* drag and drop in the tree */
				Debug.debug(8,"drag-drop operation catched");
				// For a drag and drop event the argument carries the dragged element, its new
				// parent and the element it is dropped after.
				MelrarenDragDropInfo ddi = (MelrarenDragDropInfo) event.arg;
				changeParent( (XFMenuTreeElement) ddi.getSource(),
								  (XFMenuTreeElement) ddi.getDestination(),
								  (XFMenuTreeElement) ddi.getPreviousItem() );
				break;
		}
		return ret;
	}

	/**
	 * The first flag tells whether the element becomes the first child of the current node or a
	 * sibling placed after it, so only the first child of each container uses insertInto.
	 */
	private XFMenuTreeElement createMenuTree( boolean first, MenuComponent mc ) {
		XFMenuTreeElement mte = new XFMenuTreeElement( mc );
		if( mc instanceof XMenuBar ) {
			XMenuBar mb = (XMenuBar) mc;
			menu = mte;
			treeViewPanel.newRoot( menu );
			for( int t = 0; t < mb.countMenus(); t++ ) {
				createMenuTree( t == 0, mb.getMenu( t ) );
			}
			return mte;
		}
		else if( mc instanceof XMenuFolder ) {
			Menu m = (XMenuFolder) mc;
			if( first ) treeViewPanel.insertInto( mte );
			else treeViewPanel.insertAfter( mte );
			XFTreeNode curNode = getCurrentNode();
			for( int t = 0; t < m.countItems(); t++ ) {
				createMenuTree( t == 0, m.getItem( t ) );
			}
			// The children's insertions moved the current node, so the folder is selected again,
			// and the next folder or item is placed after it and not after its last child.
			selectNode( curNode );
			return mte;
		}
		else if( mc instanceof XMenuItem ||
				 mc instanceof XCheckboxMenuItem) {
			if( first ) treeViewPanel.insertInto( mte );
			else treeViewPanel.insertAfter( mte );
		}
		return mte;
	}

	/**
	 * The inspector is shared through TopLevel and may be absent, which notifyInspector allows
	 * for.
	 */
	private MelrarenComponentInspector getComponentInspector() {
		return TopLevel.getInspector();
	}
}
