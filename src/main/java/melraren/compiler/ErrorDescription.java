package melraren.compiler;

import java.io.IOException;

import melraren.editor.Block;
import melraren.editor.Position;
import melraren.editor.Snapshot;
import melraren.editor.Source;
import melraren.top.TopLevel;
import melraren.xedit.JavaEditorFrame;

public class ErrorDescription implements OutputCallback { 
	/**
	 *	Error description bears the errors description and Output coloring 
	 *	callback. Each error has reference at its error-list which is coloring
	 *	the source associated with it. Error-list holds also the as a
	 *	synchronization aim, the errors and errors count.
	 */
	protected ErrorList parent ;

	// column and line coming from the compiler output.
	int line, col;
	String comment;

	int lineInOutput;
	
	public ErrorDescription(int line) {
		super() ;
		parent = null;
		this.line = line ;
		this.col = 1;
		this.comment = null;
		// -1 means no output line; clear sets it, and setOutputLine replaces it.
		lineInOutput = -line;
	}

	void setParent(ErrorList p) {
		
		parent = p ;
	}
	public void setComment(String s) {
		comment = s;
	}
	public void setColumn(int l) {
		col = l;
	}
	/**
	 * Compiler line and column are 1-based, the snapshot is 0-based: line 12, column 5 maps to row
	 * 11, column 4. parent must already be set by addError.
	 */
	Position getPosition() {
		// uses the current snapshot to map the line and column
		Snapshot s = TopLevel.getCurrentSnapshot();
		Source os = null;
		try { 
			os = new Source(parent.getClassName()); 
		} catch (IOException e) { 
			System.err.println("Error in errors colorer: cannot open Source");
			return null;
		}
		Position cpos = s.getPosition(os, line-1);
		return cpos.column(col-1);
	}
	public void action(int where) {
		// open the editor and move to the error
		parent.setHighlightedError(this);

		JavaEditorFrame j = TopLevel.showEditor(parent.getClassName(),
				true);
		scroll(j, false);
	}
	public void scroll(JavaEditorFrame j, boolean focuspassed) {
		Position cpos = getPosition();
		if (cpos == null)
			return;
		j.getTextEditor().setCursorPos(cpos);
		Block l = Block.line(cpos);
		l.redraw();
		if (comment != null)
			j.setStatusLine(comment);
		if (focuspassed && lineInOutput != -1) {
			TopLevel.getOutput().select(lineInOutput);
		}
	}
	/**
	 * Unlike action, this scrolls only when an editor for the class is already open.
	 */
	public void selection(int where) {
		// selection of this line in OutputWindow
		parent.setHighlightedError(this);
		String className = parent.getClassName();
		JavaEditorFrame j = TopLevel.findEditor(className);
		if (j != null)
			scroll(j, false);
	}
	/**
	 * Drops the whole list for the class, so clearing one line removes all of that class's errors.
	 * The calls for sibling lines then find nothing to remove.
	 */
	public void clear(int where) {
		// called as all errors of the file are cleared;
		// removes them from the Error database.
		
		lineInOutput = -1;
		ErrorDatabase.removeErrors(parent.getClassName()) ;
	}
	public void setOutputLine(int outputLine) {
		lineInOutput = outputLine;
	}
}
