/*
 * Runs a stand-alone text editor window with File, Block and Search menus around a TextEditor,
 * whose syntax callback is switched to SyntaxComments. A static count of open frames rises in each
 * constructor and falls on close, and the process exits when it reaches zero; Quit exits at once.
 * Menu selections arrive in action, which opens, saves, forks or creates frames and forwards block
 * commands and the dialogs to the editor.
 */
package melraren.xedit;

import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import melraren.editor.Document;
import melraren.editor.StandardEditorCallback;
import melraren.editor.TextEditor;
import melraren.util.MessageBox;


public class EditorFrame extends Frame {
    TextEditor editor;
	
    private DialogGoToLine goTo;
    private DialogFind find;
	
    private String file;
	
    private MenuItem mi_new;
    private MenuItem mi_load;
    private MenuItem mi_save;
    private MenuItem mi_saveAs;
    private MenuItem mi_fork;
    private MenuItem mi_quit;
    private MenuItem mi_close;
    private MenuItem mi_copy;
    private MenuItem mi_cut;
    private MenuItem mi_clear;
    private MenuItem mi_paste;
    private MenuItem mi_find;
    private MenuItem mi_goto;
	
    /**
     * Counts frames opened in this process and not yet closed; the count is shared by all
     * instances.
     */
    private static int windows=0;
	
    public boolean keyDown(Event evt,int key) {
	switch(key) {
	// Key 6 opens the find dialog; all other keys are left unhandled.
	case 6: showFind();return true;
	}
	return false;
    }
	
    private void close() {
	dispose();
	// Exits when the last frame closes; with two frames open, the first close leaves one and the
	// second ends the process.
	if (--windows==0) System.exit(0);
    }
	
    public void showGoTo() {
	goTo.pack();
	goTo.show();
    }
	
    public void showFind() {
	find.pack();
	find.show();
    }

    public static Document openDocument(String path) {
	Document doc;
	// Any exception while opening or reading, such as a missing file, gives an empty Document
	// instead.
	try {
            InputStream in = EditorFrame.openFile(path);
            try {
                doc=new Document(new DataInputStream(in));
            } finally {
                in.close();
            }
	} catch (Exception ex) {
            doc = new Document();
	}
        return doc;
    }
	
    public TextEditor getTextEditor() {
	return editor;
    }
	
    /**
     * Requires file to be set; action only calls this once it is.
     */
    void save() {
	try {
	    FileOutputStream f = new FileOutputStream(file);
	    try {
	    // writeBytes keeps only the low byte of each char.
	    new DataOutputStream(f).writeBytes(editor.getDocument().toString());
	    } finally {
	    f.close();
	    }
	} catch (Exception excs) {
	    new MessageBox("Error", "IOException while saving").show();
	}
    }
	
    public EditorFrame() {
	this(null);
    }
	
    public EditorFrame(String path) {
	this(path,null);
    }

    public EditorFrame(String path,Document doc) {
	super(path==null?"Java Text Editor":path);

		
	// A given Document is used as is, which is how Fork shares the current document with a new
	// frame.
	if (doc==null) doc=openDocument(path);
	add("Center",editor=new TextEditor(doc,true)
);
	
	goTo=new DialogGoToLine(this,editor);
	find=new DialogFind(this,editor);
	
	file=path;
	createMenu();
        // The cast requires the editor's callback to be a StandardEditorCallback.
        StandardEditorCallback callback=(StandardEditorCallback)editor.getEditorCallback();
        callback.changeSyntaxCallback(new SyntaxComments());
	pack();
	windows++;
    }
		
    public boolean action(Event evt,Object o) {
	Object t=evt.target;
	String p;

	if (t==mi_quit) {
	    System.exit(0);
	    return true;
	}
	if (t==mi_close) {
	    close();
	    return true;
	}
	if (t==mi_fork) {
	    // The new frame gets the same Document instance and file name, and starts at this frame's
	    // cursor position.
	    EditorFrame tef = new EditorFrame(file,editor.getDocument());
	    tef.show();
	    tef.editor.setCursorPos(editor.getCursorPos());
	    return true;
	}
	if (t==mi_new) {
	    new EditorFrame().show();
	    return true;
	}
	if (t==mi_load) {
	    FileDialog fd=new FileDialog(this,"Load");
	    fd.show();
	    // The path is built before the check, but a frame only opens when a file was chosen.
	    p=fd.getDirectory()+fd.getFile();
	    if (fd.getFile()!=null) {
		new EditorFrame(p).show();
	    }
	    return true;
	}
	// Save without a file name goes through the Save dialog. Choosing a file sets file and the
	// title and turns t into mi_save, so the next branch writes the document. Cancelling falls
	// through every branch and returns false.
	if (t==mi_saveAs || (t==mi_save&&file==null)) {
	    FileDialog f=new FileDialog(this,"Save",FileDialog.SAVE);
	    f.show();
	    if (f.getFile()!=null) {
		file=f.getDirectory()+f.getFile();
		setTitle(file);
		t=mi_save;
	    }
	}
	if (t==mi_save&&file!=null) {
	    save();
	    return true;
	}
	if (t==mi_copy) {
	    editor.copy();
	    return true;
	}
	if (t==mi_clear) {
	    editor.clear();
	    return true;
	}
	if (t==mi_cut) {
	    editor.cut();
	    return true;
	}
	if (t==mi_paste) {
	    editor.paste();
	    return true;
	}
	if (t==mi_goto) {
	    showGoTo();
	    return true;
	}
	if (t==mi_find) {
	    showFind();
	    return true;
	}
	return false;
    }
	
    public boolean handleEvent(Event e) {
	try {
	    // A NullPointerException from the superclass handling is swallowed and the event counted
	    // as handled, and closing the window acts like the Close item.
	    if (!super.handleEvent(e)) {
		if(e.id == Event.WINDOW_DESTROY) {
		    close();
		    return true;
		}
		return false;
	    }
	} catch (NullPointerException ne) {
	    return true;
	}
	return true;
    }
	
    private void createMenu() {
	MenuBar bar = new MenuBar();
		
	Menu menu=new Menu("File");
	menu.add(mi_new=new MenuItem("New"));
	menu.add(mi_load=new MenuItem("Load ..."));
	menu.add(mi_save=new MenuItem("Save"));
	menu.add(mi_saveAs=new MenuItem("Save as ..."));
	menu.add(mi_fork=new MenuItem("Fork"));
	menu.addSeparator();
	menu.add(mi_close=new MenuItem("Close"));
	menu.addSeparator();
	menu.add(mi_quit=new MenuItem("Quit"));
	bar.add(menu);
		
	menu=new Menu("Block");
	menu.add(mi_copy=new MenuItem("Copy"));
	menu.add(mi_cut=new MenuItem("Cut"));
	menu.add(mi_clear=new MenuItem("Clear"));
	menu.add(mi_paste=new MenuItem("Paste"));
	bar.add(menu);
		
	menu=new Menu("Search");
	menu.add(mi_find=new MenuItem("Find ..."));
	menu.add(mi_goto=new MenuItem("Go to line ..."));
	bar.add(menu);
		
	setMenuBar(bar);
    }
	
    protected static InputStream openFile(String path) throws Exception  {
        return new FileInputStream(path);
    }
}
