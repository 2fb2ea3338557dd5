/*
 * Keeps one text line of a document as a growable buffer, linked to its neighbouring lines in a
 * doubly linked list and into a binary tree that compare uses to order lines. Positions inside the
 * line are Index objects chained from the line's next field. Each index stores only its delta from
 * the previous one, so a column is the sum of deltas back to the line, and raising one delta moves
 * every later index. Editing methods (insert, delete, split, join) change the buffer and then
 * adjust deltas so indexes stay on the same characters. Most methods are synchronized on the line.
 */
package melraren.editor;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import melraren.util.BinaryTreeNode;
import melraren.util.BinaryTreeOperation;
import melraren.util.NodeAccessException;

final class Line extends IndexBase implements BinaryTreeNode {
	StringBuffer	text;   	// text of the line

	Line		prevLine;	// previous line in doubly linked list
	Line		nextLine;	// next	    line in doubly linked list
	Document	doc;		// document

	/**
	 * Tree links, set through the BinaryTreeNode setters and BinaryTreeOperation; this tree is
	 * separate from the prevLine/nextLine list.
	 */
	Line		leftSon;
	Line		rightSon;
	Line		parent;

	Line(StringBuffer text) {
		this.text = 	    text;
		next      = 	    null;   // a new line has no Indexes yet
	}
	
	Line() {
		this(new StringBuffer());
	}

	Line(String s) {
		this(new StringBuffer(s));
	}

	final Line getLine() {
		return this;
	}

	/**
	 * Reference count on an index; the index stays in the chain until unlock brings the count back
	 * to zero.
	 */
	final synchronized void lock(Index i) {
		i.used++;
	}

	final synchronized void unlock(Index i) {
	   // Unlinking an index adds its delta to its successor so later columns stay put: with deltas
	   // 3 and 4 (columns 3 and 7), removing the first leaves the second with delta 7.
	   if ((--i.used) == 0) {
	      // Just remove it 
	      if ((i.prev.next = i.next) != null) {
		 i.next.prev = i.prev;
		 // give our delta to the next one
		 i.next.delta += i.delta;
	      }
	   }
	}


	/**
	 * Drops trailing spaces from the buffer itself and returns the new length, e.g. "ab  " becomes
	 * "ab" and 2; an empty or all-space line yields 0.
	 */
	final synchronized int strip() {
		int lasted = text.length();
		while ((lasted-- > 0) && (text.charAt(lasted) == ' '));
		// The end is the space behind the last non-space char
		// or the begin
		text.setLength(++lasted);
		return lasted;
	}

	/**
	 * Converts an index to a column by adding its delta and the delta of every node before it,
	 * following getPrev until it returns null.
	 */
	final synchronized int indexToInt(Index buff) {
		int result = 0;

		while (buff != null) {
			result += buff.delta;
			buff   = buff.getPrev();
		}

		return result;
	}

	/**
	 * Consumes each gap's delta from move; returns an existing index that lands exactly on the
	 * target, or a new one inside a gap or past the last index. Example: deltas 3 and 4 with move
	 * 5 skip the first gap (move becomes 2), then the gap of 4 is larger, so a new index 2 after
	 * the first is made, at column 5.
	 */
	final synchronized Index indexToRight(IndexBase here, short move) {
		while (move != 0) {
			if (here.next == null) {
				// Special case: END
				return new Index(here, move);
			} else {
				Index next = here.next;

				if (next.delta > move) {
					// Insert here
					return new Index(here, move);
				}

				move -= next.delta;

				here  = next;
			}
		}
		// Reached with move zero: reuse here if it is an index, or the line's first index when
		// that sits at column 0.
		if (here instanceof Index) {
			// Return 'here'
			return (Index)here;
		} else if (here.next != null && here.next.delta == 0) {
			return here.next;
		}

		// Special case: Zero distance to LINE with NEXT!
		return new Index(here, (short)0);
	}

	/**
	 * Subtracts deltas until move goes negative, then creates an index -move past the previous
	 * node. Example: here has delta 5 and move 2, so move becomes -3 and the new index is 3 after
	 * prev, i.e. 2 left of here. Moving past column 0 throws EndOfTextException.
	 */
	final synchronized Index indexToLeft(Index here, short move)
							throws EndOfTextException {
		IndexBase prev;

		while (move > 0) {
			prev = here.prev;
			move -= here.delta;

			if (move < 0) {
				// Insert here
				return new Index(prev, (short)(-move));
			}
			if (prev instanceof Index) {
				here = (Index)prev;
			} else {
				// We have reached the line
				if (move == 0) {
					// Return 'here'
					return new Index(prev, (short)0);
				} else {
					// We are still moving
					break;
				}
			}
		}

		if (move > 0) {
			throw new EndOfTextException("Begin of line reached");
		} else {
			// Return 'here'
			return here;
		}
	}

	final synchronized Index beginOfLine() {
		return indexToRight(this, (short)0);
	}

	final synchronized Index endOfLine() {
		int l = text.length();
		return indexToRight(this, (short)l);
	}

	/**
	 * Returns the rightmost index if its column is at or beyond the text length, otherwise a fresh
	 * index at the end of the text.
	 */
	final synchronized Index lastOfLine() {
		if (this.next == null) {
			return endOfLine();
		}

		Index maxIndex=this.next;
		int sum=maxIndex.delta;
		while (maxIndex.next!=null) {
			maxIndex=maxIndex.next;
			sum+=maxIndex.delta;
		}

		if (sum >= text.length()) {
			// we found the last index
			return maxIndex;
		}
		else {
			// we have to add some spaces
			return endOfLine();
		}
	}

	/**
	 * True when limit is at or after the last non-space character; strip also trims the buffer.
	 */
	final synchronized boolean isEndOfLine(Index limit) {
		if (strip() > indexToInt(limit))
			return false;
		else
			return true;
	}

	final synchronized boolean isBeginOfLine(Index limit) {
		if (indexToInt(limit) != 0)
			return false;
		else
			return true;
	}

	/**
	 * Returns false as soon as a later index lies right of limit (positive delta); only when all
	 * later indexes share its column does it fall back to the end-of-line test.
	 */
	final synchronized boolean isLastOfLine(Index limit) {
              	Index index=limit;
              	do {
	                index=index.next;
	                if (index==null)
	                {	
	 					// all indices have a distance of 0, we have to count spaces
			                if (strip() > indexToInt(limit))
			                        return false;
			                else
			                        return true;
	                }
	        } while (index.delta==0);

		return false;
	}

	final synchronized Index find(Acceptor accept, IndexBase beyond, 
								boolean forward)
						throws	EndOfTextException {
		return find(accept, beyond, (IndexBase)null, forward);
	}

	/**
	 * Scans for a character the acceptor takes, starting at beyond's column (0 when beyond is the
	 * line), and returns an index at the match; an Index as until bounds the scan, otherwise the
	 * line end or start does.
	 */
	final synchronized Index find(Acceptor accept,
				IndexBase beyond, IndexBase until,
				boolean forward) throws EndOfTextException {
		int start = (beyond instanceof Index) ? indexToInt((Index)beyond) :0;
		int l = text.length();
		if (forward) {
			// eventually scanning until the end of line or "until"
			int e=((until instanceof Index) ? indexToInt((Index)until) :l);
			while ((start < e) && (start<l)) {
				if (accept.accept(text.charAt(start))) {
					return indexToRight(this, (short)start);
				} else {
					start++;
				}
			}
		} else {
			// scanning back until the beginning of the line or "until"
			if (start>=l)
				start=l-1;
			int b=((until instanceof Index) ? indexToInt((Index)until) :0);
			// The post-decrement means the characters checked are start-1 down to b inclusive.
			while (start-->b) {
				if (accept.accept(text.charAt(start))) {
					return indexToRight(this, (short)start);
				} 
			}
		}
		
		// Thrown both when no character matches and when the range is empty.
		throw new EndOfTextException("Nothing has been found");
	}

	final synchronized IndexBase lastIndex() {
		IndexBase here = this;

		while (here.next != null) {
			here = here.next;
		}
		return here;
	}

	/**
	 * Create second line and spread indexes after location; returns the new line
	 */
	final synchronized Line newLine(Index place) {
		int splitPos       = indexToInt(place);
		int len            = text.length();
		// place and every index after it move to the new line: place becomes its first index with
		// delta 0, and later indexes keep their deltas, so they keep their offsets from the split
		// column.
		Line dest;

		// At column 0 the whole buffer is handed to the new line and this line gets an empty one;
		// at or past the end the new line is empty.
		if (splitPos == 0) {
			dest = new Line(text);
			this.text   = new StringBuffer();

		} else if (splitPos < len) {
			String old = text.toString();
			dest       = new Line(new StringBuffer(
					old.substring(splitPos, len)));

			text.setLength(splitPos);

		} else {
			dest       = new Line();
		}

		// Delete the rest of the Indices of this object
		place.prev.next = null;
		// The move to the new object leed to a distance of 0
		// for the Index moving
		place.delta = 0;

		// Move the Index in the new line
		place.prev = dest;

		// The new object has only one move
		dest.next   = place;

		// Insert... (this,newEntry)
		dest.prevLine = this;
		dest.nextLine = nextLine;

		if (nextLine != null) nextLine.prevLine = dest;

		nextLine = dest;

		dest.doc = doc;

		// Adds the new line to the ordering tree with this line as the reference node.
		BinaryTreeOperation.insertRightSon(dest, this);

		return dest;
	}

	/**
	 * Pads with spaces up to the column if it lies beyond the text, inserts, then raises place's
	 * delta, shifting place and every later index right by the inserted length. The result sits at
	 * the original column: with place at 4 and "ab", place moves to 6 and indexToLeft gives column
	 * 4.
	 */
	final synchronized Index insertSimple(Index place, String ins) {
		int position      = indexToInt(place);

		// Expand with spaces
		if (text.length() <= position) {
			int cnt = position - text.length();

			while (cnt-- > 0) 	text.append(' ');
		}
		text.insert(position, ins);
		// do actual Move

		place.delta += ins.length();

		try {
			return indexToLeft(place, (short)ins.length());
		} catch (EndOfTextException ee) {
			return null;
		}
	}

	final synchronized Index insert(Index place, String newLine) {
		// Newlines come back as tokens; each one splits the current line at place, which then
		// continues at column 0 of the new line, while text tokens are inserted at place as it
		// moves right.
		StringTokenizer str=new StringTokenizer(newLine, "\n", true);
		Line here = this;
		Index result=null;
		String s;

		try {
			while (true)
			{
			s=str.nextToken();
			if (s.equals("\n")) {
				// get first insert back before 
				// splitting the Line
				Line split = here.newLine(place);
				// A leading newline makes the result the end of the split line, i.e. the old
				// column of place.
				if (result==null)
					result = here.endOfLine();
				here = split;
			}
			else if (result==null)
				result = here.insertSimple(place, s);
			else
				here.insertSimple(place, s);
			}
		}
		catch (NoSuchElementException ee) {
			// nextToken throws once tokens run out, the loop's only exit; an empty string leaves
			// place as the result.
			if (result==null)
				result = place;
		}
		return result;
	}


	final synchronized void concatenateLine(Index place) {
		if (nextLine != null) {
			nextLine.concatePrevLine(this, place);
		}
	}

	/**
	 * Runs on the following line: pads theOne with spaces up to the join column, then appends this
	 * line's text.
	 */
	private final synchronized void concatePrevLine(Line theOne, Index place) {
		int p = theOne.indexToInt(place);
		if (theOne.text.length()<p) {
			int cnt=p - theOne.text.length();
			while (cnt-->0)
				theOne.text.append(' ');
		}

		theOne.text.append(text);

		// The append-move
		while (place.next != null) {
			place = place.next;
			place.delta = 0;
		}

		place.next = next;
		if (place.next != null) next.prev = place;

		if ((theOne.nextLine = nextLine) != null) nextLine.prevLine = theOne;

		// This line leaves both the tree and the list, and its buffer is dropped.
		BinaryTreeOperation.deleteNode(this);

		this.text = null;
	}


	/**
	 * Zeroes every delta, pulling all indexes back to column 0; unless this is the last line, it
	 * leaves tree and list and its indexes move to the start of the next line. The last line is
	 * only emptied and stays linked. Returns the previous line, which may be null.
	 */
	final synchronized Line deleteLine() {
		Index place = next;
  	if (next!=null)
		while (true) {
			place.delta = 0;
			if (place.next!=null)
			place = place.next;
			else
			break;
			}
		if (nextLine != null) BinaryTreeOperation.deleteNode(this);

		if (nextLine != null) {
			if ((nextLine.prevLine = prevLine) != null)
				 prevLine.nextLine = nextLine;
			if (place != null)
				nextLine.prependIndexes(next, place);

			text = null;
			return prevLine;
		} else {
			text = new StringBuffer();
			return prevLine;
		}
	}

	/**
	 * Splices the chain from..to in front of this line's first index; that index keeps its delta,
	 * now counted from to.
	 */
	final synchronized void prependIndexes(Index from, Index to) {
		to.next     = next;
		if (next != null) next.prev = to;

		next        = from;
		from.prev   = this;
	}

	// Invalidation is done here!
	final synchronized void deleteSimple(IndexBase beyond, short len) {
		// Cuts len characters from beyond's column (0 when beyond is the line); a failing
		// substring leaves its part empty, so a cut running past the end removes only up to the
		// end.
		if (len > 0) {
			int old, here = (beyond instanceof Index) ? indexToInt((Index)beyond) : 0;

			old = text.length();

			String before="", after="";
                	try { before = text.toString().substring(0, Math.min(here, old));}
			catch (Exception ee) {};
                	try{ after = text.toString().substring(here + len, old); }
			catch (Exception eee) {};
			this.text = new StringBuffer(before + after);
			Index curr = beyond.next;

			// Subtracts len from following deltas until used up, so indexes inside the cut
			// collapse onto beyond's column. Example: beyond at 2, len 5, deltas 3 and 4 (columns
			// 5 and 9): the first becomes 0 with len 2 left, the second 2, giving columns 2 and 4.
			while (curr != null) {
				if (len <= curr.delta) {
					curr.delta -= len;
					break;
				}

				len -= curr.delta;
				curr.delta = 0;
				curr        = curr.next;
			}
		}
	}

	final synchronized void deleteBetween(Index from, Index to) {
		short start = (short)indexToInt(from);
		short end   = (short)indexToInt(to);

		if (start < end) {
			deleteSimple(from, (short)(end - start));
		}
	}

	final synchronized void deleteFrom     (Index from) {
		int l = text.length();
		int start = indexToInt(from);

		if (start < l) {
			deleteSimple(from, (short)(l - start));
		}
	}

	/*
	 *    Delete from the beginning of the line to the position
	 */
	final synchronized void deleteTill     (Index here) {
		short end = (short)indexToInt(here);
		if (end > 0) deleteSimple(this, end);
	}

	/**
	 * Inside the stripped text one character is removed; at or past it the next line is joined at
	 * here instead.
	 */
	final synchronized void deleteChar     (Index here) {
		if (indexToInt(here) < strip()) {
			deleteSimple(here, (short)1);
		} else {
			concatenateLine(here);
		}
	}

	/**
	 * Any column outside the buffer reads as a newline.
	 */
	final synchronized char getChar(Index here) {
		try {
			return text.charAt(indexToInt(here));
		} catch (StringIndexOutOfBoundsException e) {
		}
		return '\n';
	}

    	// Compare the positions of two lines in the line-tree
	final byte compare(Line line) {
            	// Returns -2 for another document or a failed tree access; otherwise this line is
            	// rotated to the root, which reshapes the tree, and the result is 1 if the other
            	// line is in its left subtree, else -1.
            	if (line == this) return 0;
		if (line.getDocument() != getDocument()) return -2;

		BinaryTreeOperation.toRoot(this);
		try 
		{
			if (BinaryTreeOperation.isInLeftSubTree(line, this)) 
			    return 1;
			else 
			    return -1;
		} catch (NodeAccessException tne) 
		    { }
		return -2;
    }

	final Document getDocument() {
		return doc;
	}

	public String toString() {
		// Trims trailing spaces from the buffer before returning it.
		strip();
		return text.toString();
	}
	
	final synchronized String toString(IndexBase begin, Index end) {
		// Both ends are clamped to the stripped length; begin as the line itself means column 0.
		int l = strip();
		int s = (begin instanceof Index) ? indexToInt((Index)begin) : 0;
		int e = indexToInt(end);
		
		if (s > l) s = l;
		if (e > l) e = l;
		
		return text.toString().substring(s,e);
	}

	final synchronized String toStringTill(Index end) {
		return toString(this,end);
	}

	final synchronized String toStringFrom(Index start) {
		int l = strip();
		int s = (start instanceof Index) ? indexToInt(start) : 0;
		if (s > l) s = l;
		return text.toString().substring(s,l);
	}
	
	/* Methods for interface/class BinaryTreeNode */

	public BinaryTreeNode getLeftSon() {
		return leftSon;
	}

	public BinaryTreeNode getRightSon() {
		return rightSon;
	}

	public BinaryTreeNode getParent() {
		return parent;
	}

	public void setLeftSon(BinaryTreeNode n) {
		leftSon=(Line)n;
	}

	public void setRightSon(BinaryTreeNode n) {
		rightSon=(Line)n;
	}

	public void setParent(BinaryTreeNode n) {
		parent=(Line)n;
	}

};
