package melraren.design.components.dialogs;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Toolkit;

/**
 * Dialog asking for a line of text; on OK the text is posted as an event to the answer component.
 */
public class XFInputLineDialog extends Dialog {
	Button OKBut;
	Button CancelBut;
	TextField edit;
    private Component answer;
	/**
	 * -1 only until the constructor stores initialEventId.
	 */
	private int eventId = -1;
/**
 * Constructor for XFInputLineDialog.
 * @param parent java.awt.Frame
 * @param title java.lang.String
 */
public XFInputLineDialog(Frame parent, String title, Component _answer, String initialString, int initialEventId)	{
	super(parent, title, true);	
	eventId = initialEventId;
	answer = _answer;
	setLayout(null);
	addNotify();
	// Adding the insets makes the inner area 320 by 80 whatever the border; addNotify must come
	// first so insets() is real.
	resize(insets().left + insets().right + 320, insets().top + insets().bottom + 80);
	edit = new TextField(41);
	add(edit);
	edit.reshape(insets().left + 10,insets().top + 10,300,24);
	OKBut = new Button("OK");
	add(OKBut);
	OKBut.reshape(insets().left + 70,insets().top + 45,70,24);
	CancelBut = new Button("Cancel");
	add(CancelBut);
	CancelBut.reshape(insets().left + 160,insets().top + 45,70,24);
	setResizable(false);
	if (initialString != null) edit.setText(initialString);
}
/**
 * Wakes one thread waiting on this dialog's monitor; no wait happens in this class.
 */
public synchronized void wakeUp()
{
	notify();
}
public synchronized void show() {
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize(); //Get screen demension. 
		Dimension x = size(); //Get dialog 's demension. 
		move((d.width - x.width) / 2, (d.height - x.height) / 2); //Put it in the middle 
		super.show();
	}
public boolean handleEvent(Event event)	{
		if (event.target == OKBut && event.id == Event.ACTION_EVENT) {
			// Dialog 's OK button is clicked 
			
			hide(); //Hide dialog 
			// The answer component gets an Event whose target is this dialog, whose id is the
			// caller's eventId and whose arg is the text; Cancel and closing post nothing.
			answer.postEvent(new Event(this, eventId, new String(edit.getText())));
			dispose(); //Get rid off all resources and all children 
			return true; //It 's handled, so dont pass to container 
		}
		else {			
			if (event.target == CancelBut && event.id == Event.ACTION_EVENT) {
				// Dialog 's Cancel button is clicked 
				hide();
				dispose();
				return true;
			}
		} 
		// WINDOW_DESTROY is handled for any target, not only this window.
		if (event.id == Event.WINDOW_DESTROY) {
			// Window is closing
			hide();
			dispose();
			return true;
		} 
		return super.handleEvent(event);	
	} //All other events pass to the parent 
}
