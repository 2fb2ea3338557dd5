package melraren.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import melraren.util.Debug;

public class XFTreeViewCanvas extends Canvas
{
	private XFTreeView treeView;
	/**
	 * View offset: absolute tree coordinates minus these give canvas coordinates.
	 */
	private int myX, myY;
	private XFTreeViewPanel parent;
	private boolean userInput;	//if false, this canvas ignores all user input
	private boolean dragDrop;	//do we allow drag'n'drop?
	private boolean wasDragged;
	private XFTreeNode startDragNode, oldNode;
	/**
	 * Anchor and moving end of a multi-selection range; only kept up to date while multiple
	 * selections are allowed.
	 */
	private int startSelIndex, curSelIndex;
	/**
	 * Event ids posted to the containers via postEvent; SELECTION_CHANGED carries no argument and
	 * DRAG_DROP carries an XFDragDropInfo.
	 */
	public static final int SELECTION_CHANGED = 4865;
	public static final int DRAG_DROP = 4875;

	public void insertAfter( MelrarenTreeViewElement element)
	{
		treeView.insertAfter( element);
		if( allowsMultipleSelections())
		{
			// The inserted item's selection becomes the anchor for later shift extension.
			startSelIndex = curSelIndex = getSelectedIndex();
		}
		repaint();
		sendNotification( SELECTION_CHANGED);
	}

	public void insertAfter( XFTreeNode where, MelrarenTreeViewElement element)
	{
		treeView.insertAfter( where, element);
		repaint();
		sendNotification( SELECTION_CHANGED);
	}

	public boolean setNodeImage( String fileName)
	{
		boolean result = treeView.setNodeImage( fileName);
		if( result)
			repaint();
		return result;
	}

	public boolean setNodeImage( Image image)
	{
		boolean result = treeView.setNodeImage( image);
		if( result)
			repaint();
		return result;
	}

	public void pull( boolean how)
	{
		treeView.pull( how);
		repaint();
	}

	public void select( int index, boolean how)
	{
		treeView.select( index, how);
		if( allowsMultipleSelections())
		{
			startSelIndex = index;
			curSelIndex = index;
		}
		treeView.paintItem( getGraphics(), index, -myX, -myY, true);
	}

	private void sendNotification( int notification)
	{
		postEvent( new Event( this, notification, null));
	}

	private void sendNotification( int notification, Object arg)
	{
		postEvent( new Event( this, notification, arg));
	}

	public void setTree( XFTree tree)
	{
		treeView.setTree( tree);
		repaint();
	}

	public XFTreeNode getNodeFromPoint( int x, int y)
	{
		// Canvas coordinates plus the view offset give the absolute tree position.
		return treeView.getNodeFromPoint( myX + x, myY + y);
	}

	private void notifyParent()
	{
		//let the parent panel update its scrollbars
		if( parent != null)
			parent.updateScrollbars();
	}

	//go up
	private void scrollUp( int how)
	{
		int oldX = getViewX();
		int oldY = getViewY();
		if( oldY <= 0)
			return;
		int newViewY = 0;

		// Clamped at 0; oldY = 10 and how = 25 give 0, not -15.
		newViewY = oldY - how;
		if( newViewY < 0)
			newViewY = 0;
		setView( oldX, newViewY);
		repaint();
	}

	public void makeVisible( int which)
	{
		Rectangle bnd = treeView.getElementBounds( which);
		if( bnd == null)
			return;
		Rectangle bounds = bounds();

		int diff = 0;
		// Each check uses the offset the previous setView left behind, so if the element is taller
		// than the view, the bottom check runs last and aligns its bottom edge. With myY = 100 and
		// an element at y = 80, diff is 20 and the view moves to 80.
		diff = ( myX + bounds.x) - bnd.x;
		if( diff > 0)
			setView( myX - diff, myY);
		diff = bnd.x + bnd.width - ( myX + bounds.x + bounds.width);
		if( diff > 0)
			setView( myX + diff, myY);

		diff = ( myY + bounds.y) - bnd.y;
		if( diff > 0)
			setView( myX, myY - diff);
		// Element at y = 380, height 20, myY = 100, view height 200: 400 - 300 = 100, so the view
		// moves to 200.
		diff = bnd.y + bnd.height - ( myY + bounds.y + bounds.height);
		if( diff > 0)
			setView( myX, myY + diff);
	}

	public void deselectAll()
	{
		treeView.deselectAll();
		repaint();
	}

	public int[] getSelectedIndexes()
	{
		return treeView.getSelectedIndexes();
	}

	public Dimension preferredSize()
	{
		return treeView.preferredSize();
	}

	public boolean setMultipleSelections( boolean how)
	{
		boolean result = treeView.setMultipleSelections( how);
		if( result)
			repaint();
		return result;
	}

	public boolean selectAbsNode( XFTreeNode node)
	{
		boolean result = treeView.selectAbsNode( node);
		repaint();
		return result;
	}

	public void remove()
	{
		treeView.remove();
		repaint();
		sendNotification( SELECTION_CHANGED);
	}

	public void goToRoot()
	{
		// Already at the root: no move and no notification.
		if( treeView.getCurIndex() == 0)
			return;
		selectNode( 0);
		makeCurrentVisible();
		repaint();
		sendNotification( SELECTION_CHANGED);
	}

	public boolean mouseUp( Event e, int x, int y)
	{
		if( !dragDrop)
			return false;

		// Only a press that was followed by mouseDrag counts as a drop; a plain click falls
		// through as unhandled.
		if( wasDragged == false)
			return false;
		wasDragged = false;

		//how will we handle the drag'n'drop?
		//we will check two things: whether the item we drop the source on allows children, and if it doesn't, we check
		//the parent. if it allows children, we add them to that parent, else we drop the source on the same level
		//as the target, after the target

		XFTreeNode which = getNodeFromPoint( x, y);
		if( which == null)
		{
			startDragNode = null;
			return true;
		}

		// Dropping a node on itself is handled but moves nothing.
		if( startDragNode == which)
		{
			//the source was dropped on itself - nothing to do
			startDragNode = null;
			return true;
		}

		XFTreeNode target = null, refNode = null;
		// Assumes every node's data is an MelrarenTreeViewElement.
		if( ((MelrarenTreeViewElement)which.getData()).canHaveChildren())
		{
			//drop the element as a child of this one
			target = which;
			refNode = null;
		}
		else
		{
			//drop element after this one
			target = which.getParent();
			refNode = which;
		}

		//here we do the actual work - we move the item from the source node to the target one
		if( moveItem( target, startDragNode, refNode))
		{
			//inform the listeners that the tree has been rearranged
			sendNotification( DRAG_DROP, new XFDragDropInfo( target.getData(), startDragNode.getData(),
															refNode == null ? null : refNode.getData()));
		}

		startDragNode = null;

		return true;	//handled
	}

	private void controlMousePressed( int x, int y)
	{
		XFTreeNode which = getNodeFromPoint( x, y);
		if( which == null)
			return;
		int index = getIndex( which);

		if( treeView.getSelectedIndex() == -1)
		{
			//this is the first selected item, so we just select it
			selectNode( index);
			return;
		}

		// Only the moving end follows the click; the anchor stays, so a later shift action spans
		// from the old anchor.
		curSelIndex = index;
		treeView.select( curSelIndex, !isSelected( index));
		treeView.paintItem( getGraphics(), curSelIndex, -myX, -myY, true);
	}

	public void setView( int x, int y)
	{
		myX = x;
		myY = y;
		repaint();
	}

	public int countSelectedItems()
	{
		return treeView.countSelectedItems();
	}

	public void previous()
	{
		int oldIndex = treeView.getCurIndex();
		boolean change = false;

		int oldCount = treeView.countSelectedItems();
		if( allowsMultipleSelections())
		{
			// With multiple selection on and no current item, moving up starts at the last row.
			if( oldIndex == -1)
			{
				selectNode( treeView.getCount() - 1);
				change = true;
			}
			else
			{
				// Moving from the range's end collapses the selection to one row, which becomes
				// the new anchor.
				change = treeView.previous( curSelIndex);
				startSelIndex = treeView.getSelectedIndex();
				curSelIndex = startSelIndex;
			}
		}
		else
			change = treeView.previous();
		makeCurrentVisible();

		if( change)
		{
			// With at most one row selected before, only the old and new rows need redrawing;
			// otherwise the whole canvas is repainted.
			if( oldCount <= 1)
			{
				Graphics g = getGraphics();
				treeView.paintItem( g, oldIndex, -myX, -myY, true);
				treeView.paintItem( g, treeView.getCurIndex(), -myX, -myY, true);
				if( g != null)
					g.dispose();
				sendNotification( SELECTION_CHANGED);
			}
			else
				repaint();	//several items were selected - the entire canvas is repainted
		}
	}

	public boolean mouseDown( Event e, int x, int y)
	{
		//do the multiline selection
		boolean multi = allowsMultipleSelections();
		boolean control = e.controlDown(), shift = e.shiftDown();
		if( multi && shift)
			shiftMousePressed( x, y);
		else
		if( multi && control)
			controlMousePressed( x, y);
		else
		{
			// The pull icon is tested only when the point hits no node.
			if( !selectClicked( x, y))
				togglePullClicked( x, y);
		}

		Debug.debug( 8, "mouse event incoming to the tree - requesting a focus...");
		requestFocus();
		// Returns false even after handling, so the event keeps going to the containers.
		return false;
	}

	private void fillWithSelection( int first, int second)
	{
		treeView.deselectAll();
		// The range is inclusive and order-free: 7 and 3 select rows 3 through 7. Everything
		// outside it is deselected first.
		int start = Math.min( first, second), end = Math.max( first, second);
		for( int i=start; i<=end; i++)
			treeView.selectNode( i);
		repaint();
	}

	public XFTreeViewCanvas( Object self)
	{
		this( self, null);
	}
	/**
	 * parent may be null; scrollbar updates are then skipped.
	 */
	public XFTreeViewCanvas( Object self, XFTreeViewPanel parent)
	{
		treeView = new XFTreeView( self, this);
		this.parent = parent;
		userInput = true;
		dragDrop = false;
		wasDragged = false;
		startDragNode = null;
	}

	public void insertInto( MelrarenTreeViewElement element)
	{
		treeView.insertInto( element);
		if( allowsMultipleSelections())
		{
			startSelIndex = curSelIndex = getSelectedIndex();
		}
		repaint();
		sendNotification( SELECTION_CHANGED);
	}

	public void insertInto( XFTreeNode where, MelrarenTreeViewElement element)
	{
		treeView.insertInto( where, element);
		repaint();
		sendNotification( SELECTION_CHANGED);
	}

	//returns false if user input is disabled
	public boolean handleEvent( Event e)
	{
		// With user input off, every event, mouse and key, goes unhandled here and is left to the
		// containers.
		if( !userInput)
			return false;	//do not process user input
		else
			return super.handleEvent( e);
	}

	public int getCount()
	{
		return treeView.getCount();
	}

	public Rectangle getAbsElementBounds( int which)
	{
		return treeView.getElementBounds( which);
	}

	public MelrarenTreeViewElement[] getSelectedItems()
	{
		return treeView.getSelectedItems();
	}

	//true = process user input, false = do not process user input
	public void enableUserInput( boolean what)
	{
		userInput = what;
	}

	public boolean getUserInput()
	{
		return userInput;
	}

	public XFTreeNode getNode( int which)
	{
		return treeView.getNode( which);
	}

	public boolean selectNode( int which)
	{
		boolean result = treeView.selectNode( which);
		if( result)
		{
			treeView.paintItem( getGraphics(), which, -myX, -myY, true);
			// A selection made this way becomes the new single-item anchor for shift extension.
			if( allowsMultipleSelections())
			{
				startSelIndex = which;
				curSelIndex = which;
			}
		}
		return result;
	}

	public boolean selectNode( XFTreeNode what)
	{
		boolean result = treeView.selectNode( what);
		// The index is looked up before the result check; it is only used when the selection
		// succeeded.
		int which = getIndex( what);
		if( result)
		{
			treeView.paintItem( getGraphics(), which, -myX, -myY, true);
			if( allowsMultipleSelections())
			{
				startSelIndex = which;
				curSelIndex = which;
			}
		}

		return result;
	}

	public MelrarenTreeViewElement getCurItem()
	{
		return treeView.getCurItem();
	}

	public boolean moveItem( XFTreeNode to_what, XFTreeNode what, XFTreeNode before_what)
	{
		boolean result = treeView.moveItem( to_what, what, before_what);
		if( result)
		{
			repaint();
		}

		return result;
	}

	public boolean allowsDragDrop()
	{
		return dragDrop;
	}

	public void setDragDrop( boolean set)
	{
		dragDrop = set;
	}

	public boolean setFolderImage( String fileName)
	{
		boolean result = treeView.setFolderImage( fileName);
		if( result)
			repaint();
		return result;
	}

	public boolean setFolderImage( Image image)
	{
		boolean result = treeView.setFolderImage( image);
		if( result)
			repaint();
		return result;
	}

	public boolean setOpenFolderImage( String fileName)
	{
		boolean result = treeView.setOpenFolderImage( fileName);
		if( result)
			repaint();
		return result;
	}

	public boolean setOpenFolderImage( Image image)
	{
		boolean result = treeView.setOpenFolderImage( image);
		if( result)
			repaint();
		return result;
	}

	public Rectangle getElementBounds( int which)
	{
		Rectangle result = getAbsElementBounds( which);
		// Turns absolute tree coordinates into canvas coordinates by subtracting the view offset.
		if( result == null)
			return null;
		else
			return new Rectangle( result.x - myX, result.y - myY, result.width, result.height);
	}

	private void shiftUpPressed()
	{
		if( treeView.getSelectedIndex() == -1)
		{
			//this is the first selected item, so we just select it
			selectNode( treeView.getCount() - 1);
			makeCurrentVisible();
			return;
		}
		if( !allowArrow( false))
			return;

		// startSelIndex is the anchor and curSelIndex the moving end. If the end is below the
		// anchor, moving up shrinks the range, so the old end is dropped; otherwise the range
		// grows upward. Anchor 2, end 5 leaves 2..4.
		if( startSelIndex < curSelIndex)
		{
			treeView.deselect( curSelIndex);
			treeView.paintItem( getGraphics(), curSelIndex, -myX, -myY, true);
		}
		curSelIndex--;

		treeView.selectNode( curSelIndex);
		treeView.paintItem( getGraphics(), curSelIndex, -myX, -myY, true);
		makeVisible( curSelIndex);
	}

	public XFTreeView getTreeView()
	{
		return treeView;
	}

	public boolean keyDown( Event e, int key)
	{
		//do the multiline selection
		boolean multi = allowsMultipleSelections();
		boolean shift = e.shiftDown();

		switch( key)
		{
			case Event.UP:
				if( multi && shift)
					shiftUpPressed();
				else
					previous();
			break;

			case Event.DOWN:
				if( multi && shift)
					shiftDownPressed();
				else
					next();
			break;

			case 32:	//space
				togglePull();
			break;

			case Event.HOME:
				goToRoot();
			break;

			case Event.END:
				goToEnd();
			break;

		}
		return false;
	}

	//go down
	private void scrollDown( int how)
	{
		int oldX = getViewX();
		int oldY = getViewY();
		// The largest scroll offset is the tree's preferred height minus the visible height; 500
		// and 200 give 300. If the tree fits, this is negative and no scrolling happens.
		int curY = preferredSize().height - size().height;
		if( oldY >= curY)	//prevent invisible scrolling
			return;
		int newViewY = 0;

		newViewY = oldY + how;
		if( newViewY > curY)
			newViewY = curY;
		setView( oldX, newViewY);
		repaint();
	}

	public void togglePull()
	{
		// Expanding or collapsing needs exactly one selected item.
		if( countSelectedItems() != 1)
			return;

		treeView.togglePull();
		repaint();
	}

	public boolean deselect( int which)
	{
		boolean result = treeView.deselect( which);
		if( result)
			treeView.paintItem( getGraphics(), which, -myX, -myY, true);
		return result;
	}

	//the point is given in canvas coordinates
	//returns true if some node has been selected
	public boolean selectClicked( int x, int y)
	{
		boolean result = false;
		XFTreeNode clicked = getNodeFromPoint( x, y);
		//select the node, set the flag, send the notification
		if( clicked != null)
		{
			deselectAll();
			result = selectNode( clicked);
			sendNotification( SELECTION_CHANGED);
		}

		return result;
	}

	//the point is given in canvas coordinates
	public boolean togglePullClicked( int x, int y)
	{
		XFTreeNode clicked = getPullIconFromPoint( x, y);
		//select the node and pull/unpull
		if( clicked == null)
			return false;

		//only the clicked item stays selected
		if( allowsMultipleSelections())
			deselectAll();	//deselect all other item
		selectNode( clicked);
		togglePull();
		return true;
	}

	private void shiftDownPressed()
	{
		if( treeView.getSelectedIndex() == -1)
		{
			//this is the first selected item, so we just select it
			selectNode( 0);
			makeCurrentVisible();
			return;
		}
		if( !allowArrow( true))
			return;

		// Mirror of the up case: an end above the anchor is dropped when moving down. Anchor 5,
		// end 3 leaves 4..5.
		if( startSelIndex > curSelIndex)
		{
			treeView.deselect( curSelIndex);
			treeView.paintItem( getGraphics(), curSelIndex, -myX, -myY, true);
		}
		curSelIndex++;

		treeView.selectNode( curSelIndex);
		treeView.paintItem( getGraphics(), curSelIndex, -myX, -myY, true);
		makeVisible( curSelIndex);
	}

	private void shiftMousePressed( int x, int y)
	{
		XFTreeNode which = getNodeFromPoint( x, y);
		if( which == null)
			return;
		int index = getIndex( which);

		if( treeView.getSelectedIndex() == -1)
		{
			//this is the first selected item, so we just select it
			selectNode( index);
			return;
		}

		curSelIndex = index;
		fillWithSelection( curSelIndex, startSelIndex);
	}

	//here, the canvas is drawn - make sure you do not perform very difficult operations in this
	//function, since it will be called for each repaint() - if you need to perform complex operations
	//in order to draw the output, keep them buffered in some kind of 'cache' and just use the function
	//to output the results
	public void paint( Graphics g)
	{
		Dimension dim = size();
		treeView.paint( g, -myX, -myY, dim.width, dim.height);
		// Runs after every paint so the panel's scrollbars follow size changes of the tree.
		notifyParent();
	}

	public int getViewY()
	{
		return myY;
	}

	public XFTreeNode getCurNode()
	{
		return treeView.getCurNode();
	}

	public XFTreeNode getPullIconFromPoint( int x, int y)
	{
		return treeView.getPullIconFromPoint( myX + x, myY + y);
	}

	public boolean isSelected( int which)
	{
		return treeView.isSelected( which);
	}

	public void makeCurrentVisible()
	{
		makeVisible( treeView.getCurIndex());
	}

	public Dimension minimumSize()
	{
		return treeView.minimumSize();
	}

	//can the multi-selection be extended in the given direction (true = down, false = up)?
	private boolean allowArrow( boolean dir)
	{
		// Keeps the moving end within 0 .. getCount() - 1, so the index change below never goes
		// past the list.
		return ( ( dir && curSelIndex < ( treeView.getCount() - 1)) ||
				( !dir && curSelIndex > 0));
	}

	public boolean delItem( int which)
	{
		boolean result = treeView.delItem( which);
		if( result)
			repaint();
		return result;
	}

	public int getIndex( XFTreeNode what)
	{
		return treeView.getIndex( what);
	}

	public void next()
	{
		int oldIndex = treeView.getCurIndex();
		boolean change = false;

		int oldCount = treeView.countSelectedItems();
		if( allowsMultipleSelections())
		{
			// With no current item, moving down starts at the first row.
			if( oldIndex == -1)
			{
				selectNode( 0);
				change = true;
			}
			else
			{
				change = treeView.next( curSelIndex);
				startSelIndex = treeView.getSelectedIndex();
				curSelIndex = startSelIndex;
			}
		}
		else
			change = treeView.next();

		makeCurrentVisible();

		if( change)
		{
			if( oldCount <= 1)
			{
				Graphics g = getGraphics();
				treeView.paintItem( g, oldIndex, -myX, -myY, true);
				treeView.paintItem( g, treeView.getCurIndex(), -myX, -myY, true);
				if( g != null)
					g.dispose();
				sendNotification( SELECTION_CHANGED);
			}
			else
				repaint();	//several items were selected - the entire canvas is repainted
		}
	}

	public int getViewX()
	{
		return myX;
	}

	public int getCurIndex()
	{
		return treeView.getCurIndex();
	}

	public int getSelectedIndex()
	{
		return treeView.getSelectedIndex();
	}

	public boolean allowsMultipleSelections()
	{
		return treeView.allowsMultipleSelections();
	}

	public void refresh()
	{
		//rebuild the tree
		treeView.refresh();
		repaint();
	}

	public void goToEnd()
	{
		// Already at the last row, or past it: no move and no notification.
		if( treeView.getCurIndex() >= ( treeView.getCount() - 1))
			return;
		selectNode( treeView.getCount() - 1);
		makeCurrentVisible();
		repaint();
		sendNotification( SELECTION_CHANGED);
	}

	//select the item under the cursor
	public boolean mouseDrag( Event e, int x, int y)
	{
		if( !dragDrop)
			return false;

		// The first drag event of a gesture records the source node; later events only scroll or
		// highlight.
		if( wasDragged == false)
		{
			wasDragged = true;
			//store the source for dragging
			startDragNode = getNodeFromPoint( x, y);
		}

		//scrolling(up and down) if out of bounds
		if( y < 0)		//the mouse has been dragged up, we'll scroll up
		{
			// y is negative here, so -y is how far above the top edge the pointer is; y = -15
			// scrolls up by 15 pixels.
			scrollUp( -y);
			return true;
		}

		int myHeight = size().height;
		if( y > myHeight)
		{
			scrollDown( ( y - myHeight));
			return true;
		}

		XFTreeNode which = getNodeFromPoint( x, y);
		if( which != null)
		{
			if( oldNode != null && oldNode != which)
			{
				int index = getIndex( oldNode);
				deselect( index);
			}
			selectNode( which);
			oldNode = which;
		}
		return true;
	}
}
