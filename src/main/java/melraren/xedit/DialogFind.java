/*
 * A non-modal find-and-replace dialog for a TextEditor. Find searches for the entered text from
 * the cursor, selects the match, moves the cursor to its start and keeps the match in found.
 * Replace first overwrites that kept block with the replacement text and then searches on. Cancel
 * and a failed search disable Replace again.
 */
package melraren.xedit;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import melraren.editor.Block;
import melraren.editor.EndOfTextException;
import melraren.editor.InvalidPositionException;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.editor.TextEditor;
import melraren.editor.TextSearch;
import melraren.util.MessageBox;


class DialogFind extends Dialog {
    TextField text_find;
    TextField text_replace;
    Button find;
    Button replace;
    Button cancel;
    Checkbox sensitive;
    TextEditor editor;
    Block found;
	
    DialogFind(Frame f,TextEditor t) {
	super(f,"Find and replace",false);
	editor=t;
	Panel p,p2;
	p=new Panel();
	p.setLayout(new GridLayout(4,1));
	p.add(new Label("Text to find:"));
	p.add(text_find=new TextField());
	p.add(new Label("Replace with:"));
	p.add(text_replace=new TextField());
	p.add(sensitive=new Checkbox("Case sensitive search"));
	add("Center",p);
	p2=new Panel();
	p2.setLayout(new FlowLayout());
	p2.add(find=new Button("Find"));
	p2.add(replace=new Button("Replace and find"));
	p2.add(cancel=new Button("Cancel"));
	add("South",p2);
	// Replace stays disabled until a search has selected a match, so found is always set before
	// Replace can be used.
	replace.disable();
	text_find.requestFocus();
    }
	
    public void show() {
	super.show();
	text_find.requestFocus();
    }
	
    public boolean action(Event evt,Object o) {
	Position pos;
		
	if (evt.target==cancel) {
	    replace.disable();
	    hide();
	    return true;
	}
	// The checkbox fires action events too; its state is only read when the next search runs.
	if (evt.target==sensitive) {
	    return true;
	}

	try {   
	    if (evt.target==replace) {
		found.set(text_replace.getText());
	    }
			
	    pos=editor.getCursorPos();
			
	    // After a first match, every search starts one past the cursor. For example, with a match
	    // at 10 the next search begins at 11, so the same match is not found again.
	    if (found!=null) {
		pos=pos.next();
	    }
	    pos=new TextSearch(text_find.getText(),sensitive.getState()).find(pos);
			
	    editor.setCursorPos(pos);
			
	    try {
		// If the end of the match cannot be reached, the cursor stays at the match start, nothing
		// is selected and Replace is not enabled.
		Position p2=pos.next(text_find.getText().length());
		editor.changeSelectedBlock(pos,p2);
		editor.setCursorPos(pos);
		found=new Block(pos,p2);
		replace.enable();
	    } catch (InvalidPositionException e) {}
	} catch (EndOfTextException e) {
	    replace.disable();
	    new MessageBox("Warning","Text \""+text_find.getText()+"\" has not been found").show();
	} catch (NotAllowedException e) {}
		    
	return true;
    }
	
    public boolean handleEvent(Event e) {
	if (!super.handleEvent(e)) {
	    // Closing the window only hides the dialog, so the frame can show it again.
	    if(e.id == Event.WINDOW_DESTROY) {
		hide();
		return true;
	    }
	    return false;
	}
	return true;
    }
}
