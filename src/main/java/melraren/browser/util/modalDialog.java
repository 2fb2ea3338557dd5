/*
 * Shows a modal message box with up to three lines of text and a row of buttons, then reports the
 * pressed button to a modalObject. The constructor builds the labels and buttons for the chosen
 * type. It then packs the dialog, centres it on the screen and shows it. handleEvent routes each
 * button's action event to a clicked method. That method hides the dialog and then calls the
 * receiver with the index given at construction. The Yes button is stored in buttonOk, so pressing
 * Yes arrives as onOk.
 */
package melraren.browser.util;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

import melraren.top.TopDialog;

public class modalDialog extends TopDialog {

Button buttonOk;
Button buttonNo;
Button buttonCancel;
Label l1;
Label l2;
Label l3;
Panel pp; 
/**
 * Receiver of the button callbacks; when it is null, pressing a button only hides the dialog.
 */
modalObject obj;
/**
 * Passed back unchanged to every callback, so one receiver can tell several dialogs apart.
 */
int index;

/**
 * Dialog types; the numbers only pick a branch in the constructor, so their order carries no
 * meaning.
 */
public static final int OK_CANCEL=0;
public static final int OK=1;
public static final int YES_NO_CANCEL=3;
public static final int YES_NO=2;

public modalDialog(Frame w, modalObject o, int i, String mess, String mess2, String mess3, int type) {
	super(w, "Message box", true);
	// Makes the dialog displayable before its children are added and it is packed.
	addNotify();
	setLayout(new HorizLayout(1, 1, 0, 0));
	obj=o;
	index=i;
	switch (type) {
		case OK_CANCEL:
			l1=new Label(mess);
			add(l1);
			// A third line is shown only when a second line is given; mess3 on its own is ignored.
			if (mess2!=null) {			//**********	second message
				l2=new Label(mess2);
				add(l2);
				if (mess3!=null)		//**********	third message
					{
					l3=new Label(mess3);
					add(l3);
					}
				}
			// The buttons go in a nested panel under VertLayout, so they sit together in one
			// centred row below the labels.
			pp=new Panel();
			pp.setLayout(new VertLayout());
			add(pp);
			buttonOk=new Button("Ok");
			pp.add(buttonOk);
			buttonCancel=new Button("Cancel");
			pp.add(buttonCancel);
			break;
		case YES_NO_CANCEL:
			l1=new Label(mess);
			add(l1);	
			if (mess2!=null) {			//**********	second message
				l2=new Label(mess2);
				add(l2);
				if (mess3!=null)		//**********	third message
					{
					l3=new Label(mess3);
					add(l3);
					}
				}
			pp=new Panel();
			pp.setLayout(new VertLayout());
			add(pp);
			buttonOk=new Button("Yes");
			pp.add(buttonOk);
			buttonNo=new Button("No");
			pp.add(buttonNo);
			buttonCancel=new Button("Cancel");
			pp.add(buttonCancel);
			break;
		case YES_NO:
			l1=new Label(mess);
			add(l1);	
			if (mess2!=null) {			//**********	second message
				l2=new Label(mess2);
				add(l2);
				if (mess3!=null)		//**********	third message
					{
					l3=new Label(mess3);
					add(l3);
					}
				}
			pp=new Panel();
			pp.setLayout(new VertLayout());
			add(pp);
			buttonOk=new Button("Yes");
			pp.add(buttonOk);
			buttonNo=new Button("No");		
			pp.add(buttonNo);
			break;
		case OK:
			l1=new Label(mess);
			add(l1);	
			if (mess2!=null) {			//**********	second message
				l2=new Label(mess2);
				add(l2);
				if (mess3!=null)		//**********	third message
					{
					l3=new Label(mess3);
					add(l3);
					}
				}
			// The single Ok button is added straight to the dialog, without a button panel.
			buttonOk=new Button("Ok");
			add(buttonOk);
			break;
			}
	pack();
	final Dimension screenSize=getToolkit().getScreenSize();
	// Centres the dialog on the screen: a 1024x768 screen and a 200x100 dialog give position (412,
	// 334).
	this.move((screenSize.width-size().width)/2,(screenSize.height-size().height)/2);
	show();
	resize(preferredSize());
	}

void clickedButtonOk() {
	// Hiding before the callback means the dialog is already gone when the receiver reacts.
	hide();
	if (obj!=null)
		obj.onOk(index);
	}

void clickedButtonNo() {
	hide();
	if (obj!=null)
		obj.onNo(index);
	}

void clickedButtonCancel() {
	hide();
	if (obj!=null)
		obj.onCancel(index);
	}

/**
 * Only action events from the known buttons are consumed here; every other event goes to the
 * superclass handler.
 */
public boolean handleEvent(final Event evt) {
	if ((evt.id==Event.ACTION_EVENT)&&(evt.target==buttonOk)) {
		clickedButtonOk();
		return true;
		}
	else
	if ((evt.id==Event.ACTION_EVENT)&&(evt.target==buttonNo)) {
		clickedButtonNo();
		return true;
		}
	else
	if ((evt.id==Event.ACTION_EVENT)&&(evt.target==buttonCancel)) {
		clickedButtonCancel();
		return true;
		}
	else
	 	return super.handleEvent(evt);
	}

}
