/*
 * A read-only text area that receives process output. Lines are appended, and after a set number
 * of lines the area is cleared first, which bounds its content. close tells the owning window that
 * the stream ended by posting an action event tagged CLOSED to the parent.
 */
package melraren.execution;

import java.awt.Event;
import java.awt.TextArea;

public class OutputTextArea extends TextArea implements FormatedOutput
{


    public static final int CLOSED = 1;

    private int clearAfter;
    private int lines;

    public OutputTextArea(int rows, int cols) {
	this(rows, cols, 100);
    }


    public OutputTextArea(int clr_after) {
	this(8, 40, clr_after);
    }
    
    public OutputTextArea() {
	this(8,40,100);
    }

    public OutputTextArea(int rows, int cols, int clr_after) {
	super(rows, cols);
	clearAfter = clr_after;
	lines = 0;
	setEditable(false);
    }
    
    

    public synchronized void printline(String s) 
    {
	if (lines++ == clearAfter) {
	    setText("");
	    lines = 1;
	}
	appendText(s);
	appendText("\n");
    }

    public synchronized void printtext(String s) 
    {
	appendText(s);
    }




    public void close()
    {
	Event ev = new Event(this,Event.ACTION_EVENT,null);
	ev.key = CLOSED;
	// The area must already be added to a container, since the event goes to getParent().
	getParent().postEvent(ev);
    }


}
