package melraren.browser.document;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import melraren.editor.Document;
import melraren.editor.EndOfTextException;
import melraren.editor.Position;

//================================================
/** 
 * This class is used for storing the positions of
 * objects in the open Document or in the closed one. 
 * Transferring from open mode to closed and back
 * is guaranteed as long as the file remains the same.
 */

public class MyPosition 
{
	// stores row and column
	protected int line, column;
	// stores open position in the file 
	protected Position position;


	/** Constructor takes line and column as parameters */
		
	public MyPosition(int line, int column)
	{
		this.line = line;
		this.column = column;
	}
	
	/** Constructor takes as a parameter the position in an open document */
	public MyPosition(Position pos)
	{
		this.position = pos;
	}
	
	/** open the file, finds the position, saves it */
	void open(Document targetDocument)
	{
		try {
			// On EndOfTextException, position stays unchanged or at the start of the line.
			position = targetDocument.goToLine(line);
			position = position.column(column);
		} catch(EndOfTextException e) {
			// should be thrown by goToLine
			System.out.println("MyPosition error 124");
			// BrMember.setPosition() cannot throw any exception,
			//  so I am forced to print and nothing else
		}
	}

	/** Closes the file, saves line and column of the position,
		that has been stored in open mode. */
	void close()
	{
		// Only valid in open mode; with position null this throws NullPointerException.
		line = position.getDocument().lineToInt(position);
		column = position.getColumn();
		position = null;
	}

	/** <I>The position given by Constructor
	 * but only while calling open() - open mode</I> */ 
	public Position getPosition()
	{
		return position;
	}

	/** Returns the saved line number or in open mode
	 * returns line of the position */

	int getLine() 
	{
		if(position == null) 	return line;
		else 					
			return position.getDocument().lineToInt(position);
	}
	
	/** Returns saved column number or in open mode
	 * returns column of the position */

	int getColumn() 
	{
		if(position == null)	
			return column;
		else 					
			return position.getColumn();
	}

	
	// writing the MyPosition to the stream
	// called from saving

	static void write(	MyPosition pos, 
						java.io.DataOutputStream out) throws IOException
	{
		if(pos == null)	{
			// writeChar keeps 16 bits. Line 0 is written as 1, and line 65535 becomes 0, which
			// reads back as null. Columns wrap above 65535.
			out.writeChar(0);
		} else {
			// +1 because, if line == 0 then I can't tell the difference
			// between 'null' and 'line 0'
			out.writeChar(pos.getLine()+1);
			out.writeChar(pos.getColumn());
		}
	}
	
	// reading the MyPosition from input stream

	static MyPosition read(DataInputStream in) throws IOException
	{
		char line;
		if((line=in.readChar()) == 0) {
			// 0 stands for null
			return null;
		} else {
			// A column is read only after a nonzero line, so null takes 2 bytes and a position
			// takes 4.
			return new MyPosition( line-1, (int)in.readChar());
		}			
	}
}
