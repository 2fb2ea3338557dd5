/*
 * Keeps, for one document, an ordered set of marks where comment delimiters and string quotes sit,
 * each tagged with the area that begins there. The constructor scans the whole document and
 * registers as an action controller. After each insert or delete, marks touching the edit are
 * dropped, addBlock rescans the edited range, and scanChanges re-derives the areas of later marks
 * until one comes out unchanged, then redraws that range. find answers which area and range hold a
 * given position.
 */
package melraren.xedit;

import java.awt.Event;
import java.util.NoSuchElementException;

import melraren.editor.ActionController;
import melraren.editor.Block;
import melraren.editor.Document;
import melraren.editor.EndOfTextException;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.editor.PositionContainer;

// areas: 1 = text, 2 = C comment, 3 = line comment, 4 = string
public class Comments
implements ActionController
{
	/**
	 * Ordered map from position to CommentMark, walked with previousOrEqual and next; the scan and
	 * edit handlers read and rewrite it under the object's lock.
	 */
	PositionContainer container=new PositionContainer();
	public Comments(Document d)
	{
		// The whole document is scanned as one block with repaint off; the returned range is
		// ignored.
		addBlock(d,false);
		d.addActionController(this);
	}
	synchronized CommentMark findMark(Position p)
	{
		try
		{
			Position previous=container.previousOrEqual(p);
			CommentMark info=(CommentMark)container.getInfo(previous);
			switch(info.type)
			{
				case CommentsAcceptor.C99_COMMENT_BEGIN:
				case CommentsAcceptor.C99_STRING_BEGIN:
					// A line comment or string begun on an earlier line cannot reach p, so a
					// separate copy of the mark is handed back instead of the stored one.
					if(!p.sameLine(info.pos)) return new CommentMark(info.pos,info.type,info.area);
					else return info;
				default:
					return info;
			}
		}
		catch(NoSuchElementException e){}
		// With no mark at or before p, a synthetic type 0 mark at the document start stands for
		// plain text.
		return new CommentMark(p.getDocument().getBegin(),(byte)0,(byte)1);
	}
	synchronized Block addBlock(Block b,boolean repaint)
	{
		CommentsAcceptor acceptor=new CommentsAcceptor(b);
		CommentMark mark=acceptor.findNext();
		if(mark==null) return null;
		CommentMark previous=findMark(mark.pos);
		Position begin=null;
		while(true)
		{
			container.insert(mark.pos,mark);
			// Each new mark first inherits the preceding area, so setType reports true only where
			// this mark opens or closes an area; the first such mark starts the range to repaint.
			mark.area=previous.area;
			if(setType(mark,previous))
				if(begin==null) begin=mark.pos;
			CommentMark temp=acceptor.findNext();
			previous=mark;
			if(temp==null) break;
			mark=temp;
		}
		if(begin==null) return null;
		// Already stored marks after the last scanned one may now fall in another area, so the
		// change is carried forward from here.
		return scanChanges(begin,mark,repaint);
	}
	Block scanChanges(CommentMark mark)
	{
		return scanChanges(mark.pos,mark,true);
	}
	Block scanChanges(Position begin,CommentMark mark,boolean repaint)
	{
		CommentMark previous=mark;
		Position end;
		try
		{
			mark=(CommentMark)container.getInfo(container.next(previous.pos));
			// Propagation stops at the first mark whose area is unchanged, because setType depends
			// only on that area, the mark and its line.
			while(setType(mark,previous))
			{
				previous=mark;
				mark=(CommentMark)container.getInfo(container.next(previous.pos));
			}
			end=mark.pos;
		}
		catch(NoSuchElementException e)
		{
			end=mark.pos.getDocument().getEnd();
		}
		try
		{
			// If the Block constructor throws NoSuchElementException, null is returned and nothing
			// is redrawn.
			Block changed=new Block(begin,end);
			if(repaint) changed.redraw();
			return changed;
		}
		catch(NoSuchElementException e){}
		return null;
	}
	boolean setType(CommentMark mark,CommentMark previous)
	{
		byte area;
		switch(previous.area)
		{
			case 4:
				// Inside a string, a quote on the same line closes it; any other mark on that line
				// stays in the string through the case below.
				if(mark.pos.sameLine(previous.pos) && mark.type==CommentsAcceptor.C99_STRING_BEGIN)
				{
					area=1;
					break;
				}
				// else continue;
			case 3:
				// On a later line, strings and line comments have ended, so the mark is classified
				// afresh as if in plain text.
				if(mark.pos.sameLine(previous.pos))
				{
					area=previous.area;
					break;
				}
				// else continue;
			case 1:
				switch(mark.type)
				{
					case CommentsAcceptor.C_COMMENT_BEGIN:
						area=2;
						break;
					case CommentsAcceptor.C_COMMENT_END:
						area=1;
						break;
					case CommentsAcceptor.C99_COMMENT_BEGIN:
						area=3;
						break;
					case CommentsAcceptor.C99_STRING_BEGIN:
						area=4;
						break;
					default:
						area=1;
				}
				break;
			case 2:
				if(mark.type==CommentsAcceptor.C_COMMENT_END)
					area=1;
				else
					area=previous.area;
				break;
			default:
				area=1;
		}
		boolean result=mark.area!=area;
		mark.area=area;
		return result;
	}
	public CommentInfo markToInfo(CommentMark i)
	{
		try
		{
			// By default the area runs from this mark up to the next one.
			Position p=container.next(i.pos);
			CommentMark next=(CommentMark)container.getInfo(p);
			switch(i.area)
			{
				case 4:
					if(next.type==CommentsAcceptor.C99_STRING_BEGIN && next.pos.sameLine(i.pos))
					{
						// The closing quote is included, so the range ends one character after it.
						p=next.pos.next();
						break;
					}
					// Comment;
				case 3:
					p=i.pos.endOfLine();
					break;
				default:
			}
			return new CommentInfo(new Block(i.pos,p),i.area);
		}
		catch(NoSuchElementException e)
		{
			switch(i.area)
			{
				case 4:
				case 3:
					return new CommentInfo(new Block(i.pos,i.pos.endOfLine()),i.area);
				default:
			}
			return new CommentInfo(new Block(i.pos,i.pos.getDocument().getEnd()),i.area);
		}
	}
	public CommentMark previousMark(Position p)
	{
		try
		{
			// Strings and line comments begun on an earlier line do not reach p; at the document
			// start previousChar throws and the text mark is returned.
			CommentMark info=findMark(p.previousChar());
			switch(info.area)
			{
				case 4:
				case 3:
					if(!info.pos.sameLine(p)) throw new EndOfTextException();
			}
			return info;
		}
		catch(EndOfTextException e){}
		return new CommentMark(p.getDocument().getBegin(),(byte)0,(byte)1);
	}
	public synchronized CommentInfo find(Position position)
	{
		try
		{
			Position p=container.previousOrEqual(position);
			CommentMark info=(CommentMark)container.getInfo(p);
			// A closing comment end or quote belongs to the area it closes, so its single
			// character is reported as comment or string.
			if(position.equals(p))
				switch(info.type)
				{
					case CommentsAcceptor.C_COMMENT_END:

						if(previousMark(position).area==2)
							return new CommentInfo(new Block(position,position.next()),(byte)2);
						break;
					case CommentsAcceptor.C99_STRING_BEGIN:

						if(previousMark(position).area==4)
							return new CommentInfo(new Block(position,position.next()),(byte)4);
						break;
					default:break;
				}
			CommentInfo commentInfo=markToInfo(info);
			if(commentInfo.comment.containsOrBegins(position)) return commentInfo;
			try
			{
				p=container.next(p);
			}
			catch(NoSuchElementException e){p=p.getDocument().getEnd();}
			// The position lies in the text gap after the area's range and before the next mark or
			// the document end.
			return new CommentInfo(new Block(commentInfo.comment.getEnd(),p),(byte)1);
		}
		catch(NoSuchElementException e)
		{
			try
			{
				Position p;
				try
				{
					p=container.nextOrEqual(position);
				}
				catch(NoSuchElementException e2){p=position.getDocument().getEnd();}
				return new CommentInfo(new Block(position.getDocument().getBegin(),p),(byte)1);
			}
			catch(RuntimeException e2)
			{
				e2.printStackTrace();
				throw e2;
			}
		}
	}
	public void allowInsert(Position p,Object buffer) throws NotAllowedException{}
	public void allowDelete(Position p,Object buffer) throws NotAllowedException{}
	public void allowMultiDelete(Position begin,Position end,Object buffer) throws NotAllowedException{}
	public synchronized void notifyInsert(Position begin,Position end)
	{
		Position change=null;
		try
		{
			// begin
			Position previous=begin.previous();
			// A comment begin just before the insertion may be split by the new text, so it is
			// removed and rescanned.
			if(container.isMember(previous))
			{
				byte type=((CommentMark)container.getInfo(previous)).type;
				switch(type)
				{
					case CommentsAcceptor.C_COMMENT_BEGIN:
					case CommentsAcceptor.C99_COMMENT_BEGIN:
						change=previous;
						container.delete(previous);
					default:
				}
			}
		}
		catch(EndOfTextException e){}
		catch(NoSuchElementException e){}

		try
		{
			Position next=end;
			if(container.isMember(next))
			{
				byte type=((CommentMark)container.getInfo(next)).type;
				switch(type)
				{
					case CommentsAcceptor.C_COMMENT_END:
						container.delete(next);
						if(change==null) change=next;
					default:
				}
			}
		}
		catch(NoSuchElementException e){}
		// If the rescan changes nothing but a mark was removed, areas after it must still be
		// recomputed.
		if(addBlock(new Block(begin,end),true)==null)
			if(change!=null) scanChanges(change,findMark(change),true);
	}
	// vseobecne metody pro inPlaceEditing - Listener;
	public synchronized void notifyDelete(Position p,String buffer)
	{
		Position change=null;
		// Only deleting a slash, star or quote can alter delimiters, so other deletions skip
		// straight to the rescan.
		if(buffer.indexOf('/')>=0 || buffer.indexOf('*')>=0 || buffer.indexOf('"')>=0)
		{
			try
			{
				if(container.isMember(p))
				{
					int type=((CommentMark)container.getInfo(p)).type;
					switch(type)
					{
						case CommentsAcceptor.C_COMMENT_BEGIN:
						case CommentsAcceptor.C99_COMMENT_BEGIN:
							change=p;
							container.delete(p);
							break;
						case CommentsAcceptor.C_COMMENT_END:
							change=p;
							{
								try
								{
									// For a removed comment end, recomputation starts one
									// character earlier when there is one.
									change=p.previous();
								}
								catch(EndOfTextException e){}
							}
							container.delete(p);
							break;
						case CommentsAcceptor.C99_STRING_BEGIN:
							change=p;
							container.delete(p);
						default:
					}
				}
			}
			catch(NoSuchElementException e){}

			try
			{
				Position next=p.previous();
				if(container.isMember(next))
				{
					byte type=((CommentMark)container.getInfo(next)).type;
					switch(type)
					{
						case CommentsAcceptor.C99_COMMENT_BEGIN:
						case CommentsAcceptor.C_COMMENT_BEGIN:
						case CommentsAcceptor.C_COMMENT_END:
							change=next;
							container.delete(next);
						default:
					}
				}
			}
			catch(NoSuchElementException e){}
			catch(EndOfTextException e){}
		}

		// The single character now at p is rescanned, as it may join the text before it into a new
		// delimiter.
		if(addBlock(new Block(p,p.next()),true)==null)
			if(change!=null) scanChanges(change,findMark(change),true);
	}
	public boolean handleEvent(Position x, Event e)
	{
		// Event 11 aimed at this class asks for the document's Comments instance; it is returned
		// in e.arg.
		if(e.id==11 && e.target==getClass())
		{
			e.arg=this;
			return true;
		}
		return false;
	}
	static public Comments findComments(Document d)
	{
		try
		{
			Class thisClass=Class.forName("melraren.xedit.Comments");
			Event e=new Event(thisClass,11,null);
			// A new instance is built only when no registered controller answered; its constructor
			// registers it.
			if(d.handleEvent(null,e)) return (Comments)e.arg;
		}
		catch(ClassNotFoundException e){}
		return new Comments(d);
	}
}
