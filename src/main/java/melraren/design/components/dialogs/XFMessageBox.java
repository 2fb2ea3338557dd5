package melraren.design.components.dialogs;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;

/**
 * Modal dialog showing a message with an OK button.
 */
public class XFMessageBox extends Dialog {
	Button OKBut;
	Label label;
	
/**
 * Constructor for XFMessageBox.
 * @param parent java.awt.Frame
 * @param title java.lang.String
 */
public XFMessageBox(Frame parent, String title, String message)	{
	super(parent, title, true);	
	setLayout(null);
	addNotify();
	// Adding the insets keeps the inner area at 320 by 80; addNotify must come first so insets()
	// is real.
	resize(insets().left + insets().right + 320, insets().top + insets().bottom + 80);
	label = new Label(message, Label.CENTER);
	add(label);
	label.reshape(insets().left + 10,insets().top + 10,300,24);
	OKBut = new Button("OK");
	add(OKBut);
	OKBut.reshape(insets().left + 120,insets().top + 45,60,24);
	setResizable(false);
}
/**
 * Wakes one thread waiting on this dialog's monitor; nothing here waits.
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
/**
 * OK and closing both just dispose; no result is recorded, so callers learn only that the box went
 * away.
 */
public boolean handleEvent(Event event)	{
		if (event.target == OKBut && event.id == Event.ACTION_EVENT) {
			// Dialog 's OK button is clicked 
			
			hide(); //Hide dialog 
			dispose(); //Get rid off all resources and all children 
			return true; //It 's handled, so dont pass to container 
		}
		if (event.id == Event.WINDOW_DESTROY) {
			// Window is closing
			hide();
			dispose();
			return true;
		} 
		return super.handleEvent(event);	
	} //All other events pass to the parent 
}
