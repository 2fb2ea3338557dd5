/*
 * Shows messages in a dialog list, one item per line, with a callback vector indexed in step with
 * the list. Text accumulates in buf and is written into the last list item by flush; newLine
 * flushes, records a callback and opens a new empty item. Selecting or double-clicking an item
 * dispatches to that line's callback.
 */
package melraren.compiler;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.List;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import melraren.top.TopDialog;

public class Output extends TopDialog {

	private List l;

	private Vector /* OutputCallback */ callback ;
	private StringBuffer buf;
	private boolean bufferDirty ;

	private static final int INIT_BUF_SIZE = 200 ;

	private void listAction() 
	{
		int ix = l.getSelectedIndex();
		// The last item is the open line, which has no callback yet, so only earlier lines
		// dispatch; with 3 items, index 2 is ignored.
		if (l.countItems()-1 > ix) {
			OutputCallback var = null ;
			 if ((var = (OutputCallback) callback.elementAt(ix)) != null)
			         var.action(ix);
		}
	}
	public void select(int i) {
		l.select(i);
	}
	/**
	 * Returns the index of the line just closed; outLine passes it back to its caller.
	 */
	protected int newLine(OutputCallback cb) {
		int ix = flush() ;
		callback.addElement(cb);
		l.addItem("") ;					// add new line
		buf = new StringBuffer(INIT_BUF_SIZE);
		bufferDirty = false;
		return ix;
	}
	private void listSelection(Integer i) 
	{
		int ix = i.intValue() ;
		OutputCallback var = null ;
		if (l.countItems()-1 > ix) 
			if ((var = (OutputCallback) callback.elementAt(ix)) != null)
       		        	var.selection(ix);
	}
	/**
	 * Each callback receives its former line index, and null entries still advance the counter;
	 * afterwards a single empty open line is restored.
	 */
	public synchronized void clear() 
	{
		Enumeration e = callback.elements() ;
		int i =0 ;
		OutputCallback var = null ;
		l.clear();

		// notify each line's callback that it was cleared
		while (e.hasMoreElements()) 
			if ((var = (OutputCallback) e.nextElement()) != null)
				var.clear(i++) ;
			else ++i;
		callback.removeAllElements() ;
		buf = new StringBuffer(INIT_BUF_SIZE);
		l.addItem("") ;
		bufferDirty = false;
	}
	
	/**
	 * Returns the index of the open line whether or not it was dirty.
	 */
	public int flush() {	// flush the buffer
		if (bufferDirty) {
			int ix  = l.countItems()-1 ;
			l.replaceItem(buf.toString(),ix);
			l.makeVisible(ix);
			bufferDirty = false;
			return ix ;
		} else 
			return l.countItems()-1 ;
	}
	
	public Output() 
	{
		super("Output", false);
		reshape(400, 100, 400,350); 
		setLayout(new BorderLayout());
		
		l = new List();
		add("Center", l);
		callback = new Vector(64,64);
		buf = new StringBuffer(INIT_BUF_SIZE);
		l.addItem("") ;
		bufferDirty = false;
	}
	public synchronized int outLine(String s,  OutputCallback cb) {
		int ix ;
		
		buf.append(s);
		bufferDirty = true;
		ix = newLine(cb);
		return ix ;
	}
	/**
	 * Newlines are kept as tokens, and each one closes the current line with no callback.
	 */
	public synchronized void print(String s) {
		StringTokenizer t = new StringTokenizer(s,"\n",true);
		String tok ;
		while (t.hasMoreTokens()) 
			if ((tok=t.nextToken()).equals("\n")) 
				newLine(null) ;
			else {
				buf.append(tok);
				bufferDirty = true;
			}
	}
	public boolean handleEvent(Event evt) 
	{

           switch (evt.id) {
           case Event.WINDOW_DESTROY:
                hide() ;
                return true;
           case Event.LIST_SELECT:
                if (evt.target == l)    {
                        listSelection((Integer) evt.arg);
                        return true;
                } else return false;
           case Event.ACTION_EVENT:
		if (evt.target == l) {
                listAction();
                return true;
		} else return false;
           default:
                return super.handleEvent(evt);
           }
	}

	public synchronized void println(String s) {
		print(s);
		newLine(null) ;
	}
}
