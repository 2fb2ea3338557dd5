/*
 * Decides the colours and font for each run of text the editor draws by combining registered
 * background callbacks, a syntax callback and the current selection. The begin methods build a
 * StandardDrawInfo for a draw, insert or delete, and getDrawInfo advances it one run at a time.
 * Each step first calls getBackground to pick default colours and whether syntax applies, then
 * setValues to fix where the run ends and how it looks.
 */
package melraren.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class StandardEditorCallback implements EditorCallback {

  EditorCallback syntax;
  TextEditor editor;

  public StandardEditorCallback (TextEditor edit, EditorCallback syn) {
    editor = edit;
    syntax = syn;
  }

  /**
   * Background callbacks in registration order; getBackground uses the first one that returns a
   * non-null colour for the position.
   */
  Vector background = new Vector();


  public void addBackgroundCallback (BackgroundCallback back) {
    background.addElement(back);
  }

  public void changeSyntaxCallback (EditorCallback syn) {
    syntax = syn;
  }

  public Dimension getCharDimension () { return syntax.getCharDimension(); }
  public int getMaxAscent () { return syntax.getMaxAscent(); }

  public StartDrawInfo beginDraw (Position first) {
    StandardDrawInfo a = new StandardDrawInfo(first);

    // False from getBackground means a background callback also supplied a foreground, so syntax
    // colouring is skipped and syntax stays null.
    if (getBackground(a)) {
      StartDrawInfo b = syntax.beginDraw(first);
      a.syntax = b;
      a.end = a.first = b.first;
      setValues(a);
    } else {
      a.syntax = null;
      setValues(a);
    }
    return a;
  }
  public StartDrawInfo beginInsert (Position first, Position last) { 
    StandardDrawInfo a = new StandardDrawInfo(first);

    if (getBackground(a)) {
      // An insert spanning lines is redrawn from the start of its first line to the end of its
      // last line through a fresh syntax draw; a one-line insert lets the syntax callback narrow
      // the range.
      if (!first.sameLine(last)) {
	StartDrawInfo b = syntax.beginDraw(first.beginOfLine());
	a.syntax = b;
	a.first = b.first;
	a.last = last.endOfLine();
      } else {
	StartDrawInfo b = syntax.beginInsert(first, last);
	a.syntax = b;
	a.first = b.first;
	a.last = b.last;
      }
      a.end = a.first;
      setValues(a);
    } else {
      if (!first.sameLine(last)) {
	a.first = first.beginOfLine();
	a.last = last.endOfLine();
      } else {
	a.first = first;
	a.last = last;
      }
      a.syntax = null;
      setValues(a);
    }

    return a;
  }
  public StartDrawInfo beginDelete (Position first, String text) {
    StandardDrawInfo a = new StandardDrawInfo(first);

    if (getBackground(a)) {
      // Deleted text containing a newline joined lines, so the whole current line is redrawn from
      // its start.
      if (text.indexOf('\n') >= 0) {
	Position first2 = first.beginOfLine();	
	a.syntax = syntax.beginDraw(first2);
	a.first = first2;
	a.last = first2.endOfLine();
      } else {
	StartDrawInfo b = syntax.beginDelete(first, text);
	a.syntax = b;
	a.first = b.first;
	a.last = b.last;
      }
      a.end = a.first;
      setValues(a);
    } else {
      if (text.indexOf('\n') >= 0) {
	a.first = first.beginOfLine();
	a.last = first.endOfLine();
      } else {
	a.last = a.first;
      }
      a.syntax = null;
      a.end = a.first;
      setValues(a);
    }
    return a;
  }

  /**
   * Fills the run starting at the previous end. Inside or at the start of the selection the run
   * lasts to the selection end in selection colours. Otherwise it ends at the syntax run end when
   * that lies on the same line, or else at the start of the next line. A run that would step over
   * the selection start is cut there, so the selection begins a new run.
   */
  private void setValues (StandardDrawInfo a) {
    a.prev = a.end;
    Block selected = editor.getSelectedBlock();
    if (selected.containsOrBegins(a.prev)) {
      a.end = selected.getEnd();
      a.text = selectFore;
      a.back = selectBack;
      a.font = font;
      return;
    }
    if (a.syntax == null) {
      a.end = a.prev.beginOfLine().safeDown(1);
      a.text = a.defaultText;
      a.back = a.defaultBack;
      a.font = font;
    } else {
      if (a.prev.sameLine(a.syntax.end)) a.end = a.syntax.end;
      else a.end = a.prev.beginOfLine().safeDown(1);
      a.text = a.syntax.text;
      a.back = a.defaultBack;
      a.font = a.syntax.font;
    }
    Position b = selected.getBegin();
    if (a.prev.sameLine(b) && a.prev.less(b) && a.end.greater(b)) a.end = b;
  }

  /**
   * When the last run ended on another line, backgrounds are looked up again. If the syntax run
   * finished exactly where this run ended, the syntax callback continues it; otherwise syntax
   * restarts at the new end. Info of any other type just moves to the next line start.
   */
  public TextDrawInfo getDrawInfo (TextDrawInfo info) {
    StandardDrawInfo a;
    try {
      a = (StandardDrawInfo)info;
      if (!a.end.sameLine(a.prev)) {
	if (getBackground(a)) {
	  if (a.syntax != null && a.end.equals(a.syntax.end)) {
	    a.syntax = syntax.getDrawInfo(a.syntax);
	    setValues(a);
	  } else {
	    a.syntax = syntax.beginDraw(a.end);
	    setValues(a);
	  }
	} else {
	  a.syntax = null;
	  setValues(a);
	}
      } else if (a.syntax == null) {
	  setValues(a);
      } else if (a.end.equals(a.syntax.end)) {
	a.syntax = syntax.getDrawInfo(a.syntax);
	setValues(a);
      } else {
	a.syntax = syntax.beginDraw(a.end);
	setValues(a);
      }
    } catch (ClassCastException ex) {
      info.end = info.end.beginOfLine().safeDown(1);
    }
    return info;
  }

  public static Color selectBack = Color.gray;
  public static Color selectFore = Color.black;
  public static Color normalBack = Color.black;
  public static Color normalFore = Color.white;
  public static Font font = new Font("Courier", Font.PLAIN, 14);

  public Color getDefaultBackground () {
    return normalBack;
  }

  /**
   * The first callback giving a non-null background for a.end decides: if it also gives a
   * foreground, false is returned. When none matches, the enumeration runs out and the normal
   * colours are set with true.
   */
  private synchronized final boolean getBackground (StandardDrawInfo a) {
    try {
      for (Enumeration e = background.elements(); true;) {
	BackgroundCallback back = (BackgroundCallback)e.nextElement();
	if ((a.defaultBack = back.getBackground(a.end)) == null) continue;
	if ((a.defaultText = back.getForeground()) != null) return false;
	else return true;
      }
    } catch (NoSuchElementException ex) {
      a.defaultBack = normalBack;
      a.defaultText = normalFore;
      return true;
    }
  }
}
