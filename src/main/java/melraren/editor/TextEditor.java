/*
 * AWT panel that assembles a text editor: an EditorCanvas in the center, a vertical scrollbar to
 * the east, and a counter beside a horizontal scrollbar below. The canvas gets a
 * StandardEditorCallback wrapping EditorInfo. The public methods forward cursor, selection,
 * clipboard and undo calls to the canvas.
 */
package melraren.editor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.Panel;

public class TextEditor extends Panel {
  private EditorCanvas editor;
  private EditorScrollbar vert;
  private EditorScrollbar horz;
  private EditorCounter counter;

  public TextEditor(Document doc) {
    this(doc, false);
  }

  public TextEditor(Document doc, boolean readonly) {
    setLayout(new BorderLayout());

    editor = new EditorCanvas(doc, readonly);
    // The callback keeps this panel to read the selected block when choosing colours.
    editor.setEditorCallback(new StandardEditorCallback(this, new EditorInfo()));
    add("Center", editor);

    vert = new EditorVScrollbar(editor);
    add("East", vert);

    Container pom = new Panel();
    pom.setLayout(new BorderLayout());

    counter = new EditorCounter(editor);
    pom.add("West", counter);

    horz = new EditorHScrollbar(editor);
    pom.add("Center", horz);
    add("South", pom);
  }

  public EditorCallback setEditorCallback (EditorCallback edit) {
    return editor.setEditorCallback(edit);
  }

  public EditorCallback getEditorCallback () {
    return editor.info;
  }

  /**
   * Closes the canvas, both scrollbars and the counter when the panel is garbage collected.
   */
  protected void finalize () {
    editor.close();
    vert.close();
    horz.close();
    counter.close();
  }

  public final Document getDocument() { return editor.getDocument(); }

  public final Position getCursorPos () {
    return editor.getCursorPos();
  }
  public final void setCursorPos (Position a) {
    editor.setCursorPos(a);
  }

  public final Block getSelectedBlock() { return editor.getSelectedBlock(); }
  public final void changeSelectedBlock(Position begin, Position cursor) {
    editor.changeSelectedBlock(begin, cursor);
  }
  public final void clearSelectedBlock() { editor.clearSelectedBlock(); }

  /**
   * Deletes the selection; a NotAllowedException from the document is ignored, leaving the text
   * unchanged.
   */
  public final void clear() {
    try {
      getSelectedBlock().delete();
    } catch (NotAllowedException ex) { }
  }
  /**
   * Copy runs first, since clear removes the selected text.
   */
  public final void cut() {
    copy();
    clear();
  }
  public final void copy() {
    Clipboard.put(editor.getSelectedBlock());
  }
  public final void paste() {
    try {
      // Inserts the clipboard at the cursor, then selects from the position insert returns up to
      // the cursor position read after the insert.
      changeSelectedBlock(getCursorPos().insert(Clipboard.get()), getCursorPos());
    } catch (NotAllowedException ex) { }
  }

  public final boolean undo() { return editor.undo(); }

  /**
   * Passes focus to the canvas and returns false, so the event is not treated as handled.
   */
  public boolean gotFocus(Event evt, Object what) {
    editor.requestFocus();
    return false;
  }


}
