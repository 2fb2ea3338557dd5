/*
 * Pairs a block of text with a byte saying whether it is a block comment, line comment, string,
 * nothing or unknown.
 */
package melraren.xedit;

import melraren.editor.Block;

public class CommentInfo {
	
    public final static byte UNKNOWN=0;
    public final static byte NOTHING=1;
    public final static byte BLOCK_COMMENT=2;
    public final static byte LINE_COMMENT=3;
    public final static byte STRING=4;
	
    public Block comment;
    public byte type;
	
    private CommentInfo() {
	type=NOTHING;
    }
	
    CommentInfo(Block b,byte t) {
	comment=b;
	type=t;
    }
}
