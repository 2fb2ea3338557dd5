package melraren.editor;

import java.awt.Event;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import melraren.util.DuplicateException;

/*
	Puts action controller for blocks. To block container different action controllers can be attached.
	When considering particular block their action controllers are tested.
	The blocks in a block container can intersect each other.
	This action controller can be added to document using addActionController().
*/
public class BlockController implements ActionController
{
	// bindes the blocks and their action controllers
	private Hashtable table=new Hashtable();
	// stores the block positions
	private BlockContainer blocks=new BlockContainer();
	
	/**
		Adds a working block with its action controller
		@param b the block that specifies the area of status results of action controller ac
		@param ac action controller
	*/
	public void add(Block b, ActionController ac) throws DuplicateException
	{
		// The tree is filled first, so a DuplicateException leaves the table unchanged.
		blocks.add(b);
		table.put(b,ac);
	}

	/**
		Removes a working block
		@param b the block that specifies the area of status results of action controller ac
	*/
	public void remove(Block b)
	{
		// Removing a block that was never added is silently ignored.
		try { blocks.remove(b); } catch(NoSuchElementException e) {}
		table.remove(b);
	}

	/**
		Test wheather some text can be inserted at the passed position
		@param p where the text will be inserted
		@param performer the action peformer. This can be null.
		@exception NotAllowedException if the operation is not allowed.
	*/
	public void allowInsert(Position p, Object performer) throws NotAllowedException
	{
		// A position outside every registered block is allowed without asking anyone.
		try
		{
			// Inserting at a block's end counts as inside it, while inserting at its begin does
			// not. The new text belongs to the block it extends.
			Block rb=blocks.find(p,Block.END|Block.INSIDE);
			ActionController ac=(ActionController)table.get(rb);
			ac.allowInsert(p,performer);
		}
		catch(NoSuchElementException e) { }
	}

	/**
		Test wheather the character following the passed position can be deleted
		or the character before the position can be backspaced
		@param p the position at which the text can be deleted
		@param performer the action peformer. This can be null.
		@exception NotAllowedException if the operation is not allowed.
	*/
	public void allowDelete(Position p, Object performer) throws NotAllowedException
	{
		try
		{
			// Deletion takes the character after the position, so a block's begin counts and its
			// end does not.
			Block rb=blocks.find(p,Block.BEGIN|Block.INSIDE);
			ActionController ac=(ActionController)table.get(rb);
			ac.allowDelete(p,performer);
		}
		catch(NoSuchElementException e) { }
	}

	/**
		Test wheather the block is allowed to be deleted
		@param begin the beginning of the deleted block
		@param end the end of the deleted block
		@param performer the action peformer. This can be null.
		@exception NotAllowedException if the operation is not allowed.
	*/
	public void allowMultiDelete(Position begin, Position end, Object performer) throws NotAllowedException
	{
		// Every stored block is checked, not just the tree lookup, because a range can span
		// several blocks. The loop ends when nextElement throws NoSuchElementException.
		Enumeration keys=table.keys();
		try
		{
			while(true)
			{
				Block rb=(Block)keys.nextElement();
				// Asks each block that starts at or before end and ends after begin. If either
				// bound is null, every block is asked.
				if(begin==null || end==null || (rb.getBegin().lessOrEqual(end) && rb.getEnd().greater(begin)))
				{
					ActionController ac=(ActionController)table.get(rb);
					ac.allowMultiDelete(begin,end,performer);
				}
			}
		}
		catch(NoSuchElementException e) { }
	}

	/**
		Inform the ActionController about insertion.
		@param begin the position at which the text has been inserted
		@param end the position after the inserted text
	*/
	public void notifyInsert(Position begin, Position end)
	{
		try
		{
			// Looked up by the position after the inserted text, matching the END|INSIDE rule of
			// allowInsert.
			Block rb=blocks.find(end,Block.END|Block.INSIDE);
			ActionController ac=(ActionController)table.get(rb);
			ac.notifyInsert(begin,end);
		}
		catch(NoSuchElementException e) { }
	}

	/**
		Inform the ActionController about deletion
		@param p the position at which the text has been deleted
		@param text the deleted text
	*/
	public void notifyDelete(Position p,String text)
	{
		try
		{
			Block rb=blocks.find(p,Block.BEGIN|Block.INSIDE);
			ActionController ac=(ActionController)table.get(rb);
			ac.notifyDelete(p,text);
		}
		catch(NoSuchElementException e) { }
	}
	
	public boolean handleEvent(Position p,Event e)
	{
		try
		{
			// Any position in a block, including its begin and end, routes the event to that
			// block's controller. Positions outside all blocks yield false.
			Block rb=blocks.find(p,Block.END|Block.BEGIN|Block.INSIDE);
			ActionController ac=(ActionController)table.get(rb);
			return ac.handleEvent(p,e);
		}
		catch(NoSuchElementException ex) { }
		return false;
	}
}
