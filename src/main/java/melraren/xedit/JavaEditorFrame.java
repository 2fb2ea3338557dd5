/*
 * Java source editing window: wraps a Source's document in an editor frame with a status line. It
 * registers background callbacks (error coloring, the debugger, and any the document offers on
 * request) and a syntax callback. It also keeps the window below the main menu.
 */
package melraren.xedit;

import java.awt.Event;
import java.awt.Point;
import java.awt.Rectangle;

import melraren.compiler.ErrorColorerEvidence;
import melraren.design.forms.CallbackRequestEvent;
import melraren.editor.BackgroundCallback;
import melraren.editor.Source;
import melraren.editor.StandardEditorCallback;
import melraren.top.TopLevel;

/**
 * Frame for editing Java sources (extends TopFrame through EditorFrameBase).
 */
public class JavaEditorFrame extends EditorFrameBase {
	private Source source;
/**
 * Status line for this window.
 */
private StatusLine status;
public JavaEditorFrame(Source source) {
	super(	source.getName(),
			source.getDocument()
			);
	this.source = source;
	add("South", status = new StatusLine(this));
	pack();
	getStandardEditorCallback().addBackgroundCallback(
		ErrorColorerEvidence.getReference(source.getName()));
	getStandardEditorCallback().addBackgroundCallback(TopLevel.getDebugger());
	getStandardEditorCallback().changeSyntaxCallback(new SyntaxComments());

	// The document answers by putting a callback in e.arg; null means none is offered.
	Event e = new CallbackRequestEvent(this, null);
	getSource().getDocument().handleEvent(null, e);
	if (e.arg != null)
		getStandardEditorCallback().addBackgroundCallback((BackgroundCallback)e.arg);

	// keep the frame below the main menu window
	Rectangle r = TopLevel.getMenu().bounds();
	Point p = location();
	// Example: with the menu at y=0 and height 40, a frame at y=10 moves to y=40 and keeps its x.
	if (p.y < r.y+r.height) move(p.x, r.y+r.height);
	}

public Source getSource() { return source; }

public StandardEditorCallback getStandardEditorCallback() {
	try {
		return (StandardEditorCallback)getTextEditor().getEditorCallback();
		}
	catch (Exception e) {}
	return null;
	}
public void setStatusLine(String s) {
	// The check makes calls after dispose do nothing.
	if (status != null) status.setText(s);
	}
public void dispose() {
	super.dispose();
	status.close();
	source = null;
	status = null;
	}
}
