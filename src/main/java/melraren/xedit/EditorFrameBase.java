/*
 * A TopFrame holding a TextEditor with go-to-line and find dialogs but no menus. Keys 7 and 6 open
 * the dialogs, other keys go to the superclass, and showing the frame gives the editor focus.
 */
package melraren.xedit;

import java.awt.Event;

import melraren.editor.Document;
import melraren.editor.TextEditor;
import melraren.top.TopFrame;


public class EditorFrameBase extends TopFrame {
    TextEditor editor;

    private DialogGoToLine goTo;
    private DialogFind find;
	
    public void showGoTo() {
	goTo.pack();
	goTo.show();
    }
	
    public void showFind() {
	find.pack();
	find.show();
    }
	
    public TextEditor getTextEditor() {
	return editor;
    }
	
    protected EditorFrameBase(String winTitle,Document doc) {
	super(winTitle);
	add("Center",editor=new TextEditor(doc,true));
	pack();
		
	goTo=new DialogGoToLine(this,editor);
	find=new DialogFind(this,editor);
    }
	
    public void show() {
	super.show();
	editor.requestFocus();
    }


    public boolean handleEvent(Event e) {
	try {
	    // Closing the window disposes the frame without any frame counting. handleEvent returns
	    // false in every case, even when the superclass handled the event.
	    if (!super.handleEvent(e)) {
		if(e.id == Event.WINDOW_DESTROY) {
		    dispose();
		    return true;
		}
		return false;
	    }
	} catch (NullPointerException ne) {
	    return false;
	}
	return false;
    }
    
    public boolean keyDown(Event evt,int key) {
	switch(key) {
	case 7: showGoTo();return true;
	case 6: showFind();return true;
	}
	return super.keyDown(evt,key);
    }
}
