package melraren.editor;

import java.awt.Event;
import java.io.DataInput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * The document is itself the block spanning all text. It fans every check and notification out to
 * its controllers in list order.
 */
public class Document extends Block implements ActionController,Constants
{
	private Vector actionControllers=new Vector();
	private int locks;
	/**
		Creates the empty Document.
	*/
	public Document()
	{
		// first is already initialized here even though it is declared below, because field
		// initializers run before the constructor body.
		first.doc=this;
		begin=end=new Position(first.beginOfLine());
	}
	private Line first=new Line();
	/**
		Creates the document and loads text from DataInput object
	*/
	public Document(DataInput i) throws IOException
	{
		this();
		// No controllers are registered yet, so nothing is consulted during this initial load.
		try { Block.load(begin,i); }
		catch(NotAllowedException e) { }
	}
	/**
		The document is multiline. This method returns the FIRST position
		in the text.
	*/
	public Position getBegin()
	{
		// Returns a new position on each call.
		return new Position(first.beginOfLine());
	}
	/**
		The document is multiline. This method returns the LAST position
		in the text. It returns position of the end of the last line
	*/
	public Position getEnd()
	{
		// The end field serves as a cache. The walk starts at its line and moves down until
		// EndOfTextException, so repeated calls only scan lines added since the last call.
		end=end.beginOfLine();
		try
		{
			while(true)
			{
				end=end.down();
			}
		} catch(EndOfTextException e) { return end.endOfLine(); }
	}
	/**
		Adds the ActionController. When normal operations on the document are performed
		the ActionController is notified about those. Also it checks wheather the
		normal operations are permitted.
	*/
	public void addActionController(ActionController ac)
	{
		actionControllers.addElement(ac);
	}
	/**
		Adds the ActionController as the firs ActionController
	*/
	void prependActionController(ActionController ac)
	{
		// A prepended controller is consulted and notified before all the others.
		actionControllers.insertElementAt(ac,0);
	}
	/**
		Removes the ActionController.
		@return true if the ActionController has been removed, false if it has not been inserted
	*/
	public boolean removeActionController(ActionController ac)
	{
		return actionControllers.removeElement(ac);
	}
	/**
		Test wheather some text can be inserted at the passed position
		@exception NotAllowedException if the operation is not allowed.
	*/
	public void allowInsert(Position p,Object performer) throws NotAllowedException
	{
		try
		{
			// The loop ends when nextElement throws NoSuchElementException. The first controller
			// that throws NotAllowedException stops the rest from being asked.
			for(Enumeration controllers=actionControllers.elements();;)
			{
				ActionController ac=(ActionController)controllers.nextElement();
				ac.allowInsert(p,performer);
			}
		}
		catch(NoSuchElementException e) { }
	}
	/**
		Test wheather the character following the passed position can be deleted
		or the character before the position can be backspaced
		@exception NotAllowedException if the operation is not allowed.
	*/
	public void allowDelete(Position p,Object performer) throws NotAllowedException
	{
		try
		{
			for(Enumeration controllers=actionControllers.elements();;)
			{
				ActionController ac=(ActionController)controllers.nextElement();
				ac.allowDelete(p,performer);
			}
		}
		catch(NoSuchElementException e) { }
	}
	/**
		Test wheather the block is allowed to be deleted
		@exception NotAllowedException if the operation is not allowed.
	*/
	public void allowMultiDelete(Position begin, Position end, Object performer) throws NotAllowedException
	{
		try
		{
			for(Enumeration controllers=actionControllers.elements();;)
			{
				ActionController ac=(ActionController)controllers.nextElement();
				ac.allowMultiDelete(begin,end,performer);
			}
		}
		catch(NoSuchElementException e) { }
	}
	/**
		Inform the ActionController about insertion.
	*/
	public void notifyInsert(Position begin, Position end)
	{
		try
		{
			for(Enumeration controllers=actionControllers.elements();;)
			{
				ActionController ac=(ActionController)controllers.nextElement();
				ac.notifyInsert(begin,end);
			}
		}
		catch(NoSuchElementException e) { }
	}
	/**
		Inform the ActionController about deletion
	*/
	public void notifyDelete(Position p,String s)
	{
		try
		{
			for(Enumeration controllers=actionControllers.elements();;)
			{
				ActionController ac=(ActionController)controllers.nextElement();
				ac.notifyDelete(p,s);
			}
		} catch(NoSuchElementException e) { }
	}
	/**
		Let the ActionController to handle keyboard event. Returns true if some ActionController hendled the event.
	*/
	public boolean handleEvent(Position p, Event e)
	{
		try
		{
			// Stops at the first controller that returns true. With no controllers, or none
			// handling the event, the result is false.
			for(Enumeration controllers=actionControllers.elements();!((ActionController)(controllers.nextElement())).handleEvent(p,e););
		}
		catch(NoSuchElementException ex) { return false; }
		return true;
	}
	synchronized void lock()
	{
		// The count includes waiters. The first caller proceeds, and later callers wait until
		// notified; an interrupted wait is retried.
		if(locks++!=0)
		{
			while(true)
			{
				try { wait(); return; }
				catch(InterruptedException e) { }
			}
		}
	}
	synchronized void unlock()
	{
		// Wakes one waiter only while the count shows someone still queued.
		if(--locks!=0) notify();
	}
	public void redrawLock()
	{
		handleEvent(getBegin(),new Event(this,REDRAW_LOCK,null));
	}
	public void redrawUnlock()
	{
		handleEvent(getBegin(),new Event(this,REDRAW_UNLOCK,null));
	}
}
