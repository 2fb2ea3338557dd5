/*
 * A non-modal dialog that moves a TextEditor's cursor to a line number the user types. Any action
 * other than Cancel, from the OK button or the text field, runs the jump. Input that is not a
 * number, or a line past the end, shows a warning box and leaves the dialog open.
 */
package melraren.xedit;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import melraren.editor.EndOfTextException;
import melraren.editor.Position;
import melraren.editor.TextEditor;
import melraren.util.MessageBox;

class DialogGoToLine extends Dialog {
    TextField line;
    Button cancel;
    TextEditor editor;
	
    public void show() {
	super.show();
	line.requestFocus();
    }
	
    public boolean action(Event evt,Object o) {
	if (evt.target==cancel) {
	    hide();
	    return true;
	}
	try {
	    // Selecting the text lets the next entry replace it.
	    line.selectAll();
	    Integer i = Integer.valueOf(line.getText());
            try {
                Position p;        
                p=editor.getDocument().goToLine(i.intValue()-1);
                editor.setCursorPos(p);
            } catch(EndOfTextException e) {
		new MessageBox("Warning","Line "+i+" does not exists").show();
            }
	} catch (NumberFormatException e) {
	    new MessageBox("Warning","\""+line.getText()+"\"is not number").show();
	}
	return true;
    }
	
    public DialogGoToLine(Frame f,TextEditor t) {
	super(f,"Go to line",false);
	Panel p;
	editor=t;
		
	add("Center",line=new TextField(4));
	add("North",new Label("Enter the line number:"));
	p=new Panel();
	p.setLayout(new FlowLayout());
	p.add(new Button("OK"));
	p.add(cancel=new Button("Cancel"));
	add("South",p);
	line.requestFocus();
    }
    
    public boolean handleEvent(Event e) {
	if (!super.handleEvent(e)) {
	    if(e.id == Event.WINDOW_DESTROY) {
		hide();
		return true;
	    }
	    return false;
	}
	return true;
    }
}
