/*
 * Status label for a JavaEditorFrame that follows the frame's document as an action controller. It
 * registers in the constructor and must be removed with close. It never refuses an edit; after
 * edits or cursor moves it shows the source location, while save, error and refused-edit events
 * show a message.
 */
package melraren.xedit;

import java.awt.Event;
import java.awt.Label;

import melraren.editor.ActionController;
import melraren.editor.Constants;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;

/* namespace */ class StatusLine
extends Label
implements ActionController, Constants
{
	JavaEditorFrame frame;

	public void close()
	{
		frame.getSource().getDocument().removeActionController(this);
	}

	public void allowDelete(Position begin, Object sender)
	throws NotAllowedException
	{}

	public void allowMultiDelete(Position first, Position last, Object sender)
	throws NotAllowedException
	{}

	public void notifyDelete(Position begin, String text)
	{
		setDef();
	}

	public void allowInsert(Position begin, Object sender)
	throws NotAllowedException
	{}

	/**
	 * Returns false for every event, so nothing is claimed here. For NOT_ALLOWED the target is
	 * read as a Boolean: true reports a refused insert, false a refused delete.
	 */
	public boolean handleEvent(Position pos, Event evt)
	{
		if (evt.id == CHANGED_CURSOR)
			setDef();
		if (evt.id == DOCUMENT_SAVED)
			setText("The document has been succesfully saved");
		if (evt.id == DOCUMENT_ERROR)
			setText("Error: " + evt.arg);
		if (evt.id == NOT_ALLOWED)
		{
			Boolean ins = (Boolean)evt.target;
			setText((ins.booleanValue()
				? "Insert" : "Delete")+" is not allowed at current position");
		}
		return false;
	}

	public StatusLine(JavaEditorFrame frame)
	{
		super("");

		this.frame = frame;

		frame.getSource().getDocument().addActionController(this);
		setDef();
	}

	void setDef()
	{
		setText(frame.getSource().getSource().toString());
	}

	public void notifyInsert(Position begin, Position end)
	{
		setDef();
	}

	/**
	 * Every message, setDef's included, gets a marker read at display time; both markers are 13
	 * characters, so the text after them stays aligned.
	 */
	public void setText(String txt)
	{
		super.setText((frame.getSource().isModified()
			? "Modified     " :"Synchronized ") + txt);
	}
}
