/*
 * Records a position where a comment or string delimiter was found, with its kind and an area byte
 * that defaults to NOTHING.
 */
package melraren.xedit;

import melraren.editor.Position;

class CommentMark {
	
    public final static byte NOTHING=0;
    public final static byte BEGIN=1;
    public final static byte END=2;
    public final static byte LINE=3;
    public final static byte STRING=4;
	
    Position pos;
    byte type;
    byte area;
	
    public CommentMark(Position p,byte t) {
	this(p,t,NOTHING);
    }
	
    public CommentMark(Position p,byte t,byte a) {
	pos=p;
	type=t;
	area=a;
    }
}
