package melraren.design.components.dialogs;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;

/**
 * Dialog for editing an array of strings, one per line.
 */
public class XFStringArrayDialog extends Dialog {

	public static final int RES_OK = 1;
	public static final int RES_CANCEL = 2;
	
	public boolean finished;
	public int result; 

	private TextArea list;
	private Button OKBut;
	private Button CancelBut;
/**
 * Creates and lays out the dialog's controls.
 */
public void insertComp()
{
	setLayout(null);
	addNotify();
	resize(insets().left + insets().right + 475, insets().top + insets().bottom + 298);
	list = new TextArea(12, 32);
	add(list);
	list.reshape(insets().left + 9,insets().top + 6,324,258);
	OKBut = new Button("OK");
	add(OKBut);
	OKBut.reshape(insets().left + 351,insets().top + 192,108,32);
	CancelBut = new Button("Cancel");
	add(CancelBut);
	CancelBut.reshape(insets().left + 351,insets().top + 232,108,32);
	setResizable(false);
	pack();
}

/**
 * XFStringArrayDialog constructor.
 * @param parent java.awt.Frame
 */
public XFStringArrayDialog(Frame parent)
{
		super(parent, "XFArrayStringDialog dialog", true);
		insertComp();
}

	public XFStringArrayDialog(Frame parent, String _content)
	{
		super(parent, "XFArrayStringDialog dialog", true);
		insertComp();
		if (_content != null) setString(_content);
	}

	public XFStringArrayDialog(Frame parent, String[] _content)
	{
		super(parent, "XFArrayStringDialog dialog", true);
		insertComp();
		if (_content != null) setStrings(_content);
	}

	public void setString(String _content)
	{
		list.setText(_content);
	}

	public String getString()
	{
		return list.getText();
	}

	public void clearStrings()
	{
		// Clears by replacing the whole current text range with an empty string.
		list.replaceText("",0,list.getText().length());
	}

public void show() {
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize(); //Get screen demension. 
	Dimension x = size(); //Get dialog 's demension. 
	move((d.width - x.width) / 2, (d.height - x.height) / 2); //Put it in the middle 
	super.show();
}

/**
 * Returns true for every action event, so none reaches the superclass.
 */
public boolean action(Event event, Object arg)
{
	if (event.target == OKBut) {
		//Dialog 's OK button is clicked 
		result = RES_OK;

		finished = true;
		hide(); //Hide dialog 
		dispose(); //Get rid off all resources and all children 
	}
	else {					
			if (event.target == CancelBut) {
			//Dialog 's Cancel button is clicked 
			result = RES_CANCEL;
			finished = true;
			hide();
			dispose();
		}
	} 		

	return true;
}

public boolean handleEvent(Event event)	
{
	// Closing hides the dialog and ends the wait; result is unchanged.
	if (event.id == Event.WINDOW_DESTROY) 
	{
		finished = true;
		hide();
	} 
		
	return super.handleEvent(event);	
}

/**
 * Null entries are skipped, so {"a",null,"b"} becomes "a\nb". A trailing null leaves a trailing
 * newline, which getStrings drops.
 */
public void setStrings(String[] _content)
{
	for (int i = 0; i < _content.length;i++)
	{
		if (_content[i] != null)
		{
			list.appendText(_content[i]);
			if (i < _content.length-1) list.appendText("\n");
		}
	}
}

/**
 * Splits on '\n' only, so a '\r' stays inside its entry. At most one trailing empty line is
 * dropped. "a\nb\n" gives {"a","b"}, "a\n\n" gives {"a",""], and empty text gives a zero-length
 * array.
 */
public String[] getStrings()
{
	String text = list.getText();
	
	// one entry per line of text
	int r = 1;
	for (int i=0;i<text.length();i++)
		if (text.charAt(i) == '\n')
			r++;
	
	String strings[] = new String[r];
	
	int pos = 0, old_pos=0;
	for (int i=0;i<r;i++)
	{			
		pos = text.indexOf("\n",old_pos);
		if (pos == -1)
			pos = text.length();
		if (old_pos==pos)
			strings[i] = new String("");
		else
			strings[i] = text.substring(old_pos,pos);
		
		if (pos>=text.length())
		{
			// From here pos holds the index of the last entry filled, not a text position.
			pos = i;
			break;
		}
		old_pos=pos+1;
	}
	
	if (strings[pos].length()==0)
		pos--;
			
	String result_strings[] = new String[pos+1];
	for (int i=0;i<=pos;i++)
		result_strings[i] = new String(strings[i]);
	
	return result_strings;
}
}

/*
PARAMETERS:
CLASSNAME: XFStringArrayDialog
SUPERCLASS: java.awt.Dialog
*/
