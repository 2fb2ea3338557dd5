package melraren.xedit;

import melraren.editor.Acceptor;
import melraren.editor.Block;
import melraren.editor.EndOfTextException;
import melraren.editor.InvalidPositionException;
import melraren.editor.Position;

class CommentsAcceptor implements Acceptor {
    static final byte C_COMMENT_BEGIN=CommentMark.BEGIN, C_COMMENT_END=CommentMark.END,
	C99_COMMENT_BEGIN=CommentMark.LINE, C99_STRING_BEGIN=CommentMark.STRING;

    private Position current;
    private Position end;
    private char last;
    byte type;
	
	
    private CommentMark returnMark() {
	CommentMark cm;
	switch(type) {
	case CommentMark.LINE:
	case CommentMark.BEGIN:
	    try {
		// For two-character openers the mark is placed one position back, on the first slash; if
		// there is no earlier position, no mark is returned.
		cm= new CommentMark(current.previous(),type);
	    } catch (EndOfTextException ete) {
		cm=null;
	    }
	    break;
	case CommentMark.STRING:
	    cm = new CommentMark(current,type);
	    // A quote matches even when last is cleared, so current moves past it and the next search
	    // begins after it.
	    current=current.next();
	    break;
	default:
	    cm = new CommentMark(current,type);
	}
	return cm;
    }
	
    public CommentsAcceptor(Block b) {
	current=b.getBegin();
	end=b.getEnd();
	Position next;
		
	// a slash or star that already closes or opens a comment before the block must not combine again
	try {
	    next=current.previous();
	    last=next.getChar();
	    char beforeLast=next.previous().getChar();
	    if (last=='/'&&(beforeLast=='*'||beforeLast=='/'))
		last=0;
	    if (last=='*'&&beforeLast=='/')
		last=0;
	} catch (EndOfTextException ete) { }
    }
	
    public CommentMark findNext() {
	if (end==null) return null;
		
	CommentMark cm=null;
	try {
	    current=new Block(current,end).find(this);
	    cm = returnMark();
	} catch (EndOfTextException e) {
	    // When no delimiter is found before end, the end character itself is still tested, except
	    // a quote. end is then cleared, so every later call returns null.
	    char check=end.getChar();
	    try {
		if (check!='"'&&accept(check)) {
		    current=end;
		    cm=returnMark();
		}
	    } finally {
		end=null;
	    }
	} catch (InvalidPositionException ipe) {
	} finally {
	    // last is reset after every call, so the closing character of a found delimiter cannot
	    // pair with the next character.
	    last=0;
	}
		
	return cm;
    }
	
    public boolean accept(char c) {
	try {
	    switch (c) {
	    case '*':
		if (last=='/') {
		    type=CommentMark.BEGIN;
		    return true;
		}
		break;
	    case '/':
		if (last=='*') {
		    type=CommentMark.END;
		    return true;
		}
		if (last=='/') {
		    type=CommentMark.LINE;
		    return true;
		}
		break;
	    case '"' :
		if (last!='\\') {
		    type=CommentMark.STRING;
		    return true;
		}
	    }
	    return false;
	} finally {
	    last=c;
	}
    }
}
