package melraren.editor;

import java.awt.Event;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

/**
	Block of text in the document. It is specified by its begin and end
	positions.
	
*/
public class Block
{
	static final private String ET_DIFF	="Positions are in different documents";
	static final private String ET_LESS ="Positions are in bad order";
	static final private String ET_NOTCONTAINED="Position is not in the block";
	
	/**
		Position is different, theire documents are different
	*/
	static public final byte DIFFERENT	=0;

	/**
		Position is earlier in the text
	*/
	static public final byte BEFORE	=1;

	/**
		Position is the begin of the block
	*/
	static public final byte BEGIN	=2;
	
	/**
		Position is inside this block (not begin and not end)
	*/
	static public final byte INSIDE=4;

	/**
		Position is the end of the block
	*/
	static public final byte END=8;

	/**
		Position is later in the text
	*/
	static public final byte AFTER=16;

	// first and last position of the block
	Position begin,end;
	
	/**
	 * Leaves both positions null; a subclass must set begin and end before any other method is
	 * used.
	 */
	protected Block()
	{
		begin=end=null;
	}
	
	/**
		Throws InvalidPositionException if the positions are in different
		documents or in bad order.
	*/
	public Block(Position start,Position ending)
	throws InvalidPositionException
	{
		setPositions(start,ending);
	}
	
	/**
		Creates a block by inserting a string.
	*/	
	public static Block text(Position begin,String t)
	throws NotAllowedException
	{
		return text(begin,t,null);
	}

	/**
		Creates a block by inserting a string.
	*/	
	public static Block text(Position begin,String t,Object performer)
	throws NotAllowedException
	{
		try
		{
			// The position returned by insert becomes the begin and the passed position the end,
			// so the passed position must sit after the inserted text. If the constructor rejects
			// the pair, null is returned.
			return new Block(begin.insert(t,performer),begin);
		} catch(InvalidPositionException e) { return null; }
	}
	
	/**
		Creates a block with a specific position in.
		@param	position	the begin and end of the line are taken relative this position.
	 */
	public static Block line(Position position)
	{
		try { return new Block(position.beginOfLine(),position.endOfLine()); }
		catch(InvalidPositionException e)
		{ return null; }
	}
	
	public static Block between(Position begin,Position end)
	throws InvalidPositionException
	{
		// Positions in either order give a block. Any compare result other than -1, 0 or 1 means
		// different documents.
		switch(begin.compare(end))
		{
			case -1:
			case 0:return new Block(begin,end);
			case 1:return new Block(end,begin);
			default:
				throw new InvalidPositionException(ET_DIFF);
		}
	}
	
	private final void setPositions(Position start,Position ending)
	throws InvalidPositionException
	{
		// -2 means different documents. Equal positions give an empty block; any other result
		// means start is after ending.
		switch(start.compare(ending))
		{
			case -2: throw new InvalidPositionException(ET_DIFF);
			case -1:
			case 0: begin=start;
				end=ending;
				break;
			default: throw new InvalidPositionException(ET_LESS);
		}
	}

	public Position getBegin()
	{
		return begin;
	}

	public Position getEnd()
	{
		return end;
	}
	
	/**
		Finds the first (forward or backward) position inside block that satisfies
		acceptor.
		@param a specifies the position
		@param t tells wheather the search is forward (t=true) or backward
		@return the position of the first occurence of the set of characters
				specified by Acceptor
		@exception EndOfTextException thrown if at the end of the
				block search has not reached the end of the block
		@see Acceptor
	*/
	public final Position find(Acceptor a,boolean t) throws EndOfTextException
	{
		// A backward search starts at the end and runs toward the begin.
		return t ?
			getBegin().find(a,getEnd(),true):
			getEnd().find(a,getBegin(),false);
	}

	/**
		Finds the first (forward) position inside block that satisfies
		acceptor.
		@param a specifies the position
		@return the position of the first occurence of the set of characters
				specified by Acceptor
		@exception EndOfTextException thrown if search has not found
				the requested characters set inside the block.
		@see Acceptor
	*/
	public final Position find(Acceptor a) throws EndOfTextException { return find(a,true); }

	/**
		The block is deleted from the document
	*/
	public final void delete(Object performer) throws NotAllowedException
	{
		getBegin().deleteTill(getEnd(),performer);
	}
	
	public final void delete() throws NotAllowedException
	{
		delete(null);
	}
	
	public final void set(String t,Object performer) throws NotAllowedException
	{
		Position btemp=getBegin();
		try
		{
			btemp.getDocument().redrawLock();
			// The new text is inserted at the end, then everything from the old begin up to the
			// start of the inserted text is deleted. The block then spans only the new text.
			btemp.deleteTill(btemp=getEnd().insert(t,performer),performer);
			begin=btemp;
		}
		finally
		{
			// If insert fails, btemp still holds the old begin, so the unlock always reaches the
			// same document that was locked.
			btemp.getDocument().redrawUnlock();
		}
	}
	
	public final void set(String t) throws NotAllowedException
	{
		set(t,null);
	}

	public final byte compare(Position a)
	{
		byte c;
		Position btemp=getBegin();
		if(a.getDocument()!=btemp.getDocument())c=DIFFERENT;
		else
		{
			Position etemp=getEnd();
			// END is tested before BEGIN, so on an empty block the shared position reports END.
			// The results are single bits, so the contains methods can test a mask.
			if(a.equals(etemp))c=END;
			else
				if(a.equals(btemp))c=BEGIN;
				else if(a.less(btemp))c=BEFORE;
				else if(a.greater(etemp))c=AFTER;
				else c=INSIDE;
		}
		return c;
	}

	public final boolean containsOrEnds(Position p)
	{
		return (compare(p)&(INSIDE|END))!=0;
	}
	public boolean containsOrBegins(Position p)
	{
		return (compare(p)&(INSIDE|BEGIN))!=0;
	}
	public boolean contains(Position p)
	{
		return (compare(p)&INSIDE)!=0;
	}
	public boolean containsOrBeginsOrEnds(Position p)
	{
		return (compare(p)&(INSIDE|BEGIN|END))!=0;
	}

	public String toString()
	{
		return getBegin().toString(getEnd());
	}
	public void save(DataOutput o) throws IOException
	{
		try
		{
			// The block is written by scanning it with a Saver acceptor. Running off the end
			// raises EndOfTextException, which here is the normal finish and is swallowed.
			Saver s=new Saver(o);
			find(s);
			throw s.exception;
		}
		catch(EndOfTextException e){}
	}
	public boolean isEmpty()
	{
		return getBegin().equals(getEnd());
	}
	public Block intersection(Block a)
	{
		Position s=getBegin().less(a.getBegin()) ? a.getBegin() : getBegin();
		Position e=getEnd().less(a.getEnd()) ? getEnd() : a.getEnd();
		// When the blocks do not overlap, s lies after e and the constructor fails. An empty block
		// at s is returned instead.
		try { return new Block(s,e); }
		catch(InvalidPositionException ex)
		{
			try { return new Block(s,s); }
			catch(InvalidPositionException ex2) { return null; }			
		}
	}
	public Block union(Block a)
	{
		Position s=getBegin().less(a.getBegin()) ? getBegin() : a.getBegin();
		Position e=getEnd().less(a.getEnd()) ? a.getEnd() : getEnd();
		// If the constructor rejects s and e, an empty block at s is returned. Null is returned
		// only if even that fails.
		try { return new Block(s,e); }
		catch(InvalidPositionException ex)
		{
			try { return new Block(s,s); }
			catch(InvalidPositionException ex2) { return null; }			
		}
	}
	public static Block load(Position start,DataInput i)
	throws IOException, NotAllowedException
	{
		return load(start,i,null);
	}
	public static Block load(Position start,DataInput i,Object o)
	throws IOException, NotAllowedException
	{
		try
		{
			// Same pattern as text(): the loaded text lies between the returned position and
			// start.
			return new Block(start.insert(i,o),start);
		}
		catch(InvalidPositionException e) { return null; }
	}
	public DocumentInputStream getInputStream() throws IOException
	{
		return new DocumentInputStream(this);
	}
	public void redraw()
	{
		Event e=new Event(this,Constants.REDRAW_BLOCK,null);
		getBegin().getDocument().handleEvent(null,e);
	}
	public Enumeration lines()
	{
		return new LineEnumeration(this);
	}
	public final int numberOfLines()
	{
		// Counts line breaks from the begin line to the end line, so a block within one line gives
		// 0.
		try { return lineToInt(getEnd()); }
		catch(InvalidPositionException e) { return 0; }
	}
	public final int numberOfChars()
	{
		Line begin=Position.line(getBegin().index);
		Line end=Position.line(getEnd().index);
		int res=getEnd().beginOfLine().toString(getEnd()).length()
			-getBegin().beginOfLine().toString(getBegin()).length();
		for(;begin!=end;begin=begin.nextLine) res+=begin.text.length();
		return res;
	}
	public final int lineToInt(Position a) throws InvalidPositionException
	{
		// The position must be inside the block or at its begin or end. The result is its line
		// offset from the begin line: a position two lines below gives 2.
		if(containsOrBeginsOrEnds(a))
		{
			int res=0;
			Line begin=Position.line(getBegin().index);
			Line last=Position.line(a.index);
			while(begin!=last)
			{
				begin=begin.nextLine;
				++res;
			}
			return res;
		}
		else throw new InvalidPositionException(ET_NOTCONTAINED);
	}
	public final Position goToLine(int a) throws EndOfTextException
	{
		// Counts from the start of the begin line. A target past the block end throws even if the
		// document continues.
		Position res=getBegin().beginOfLine().down(a);
		if(res.greater(getEnd())) throw new EndOfTextException();
		else return res;
	}
}
