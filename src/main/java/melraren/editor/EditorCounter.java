package melraren.editor;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Label;

/**
 * This constructs a line and column counter
 * for an <CODE>EditorCanvas</CODE>.<p>
 *
 */

class EditorCounter extends Label implements ActionController {
  /**
   * Zero-based line of the cursor, shown one-based.
   */
  private int cursor;
  private EditorCanvas editor;

  /**
   * Creates a new counter showing the cursor position
   * of the canvas.
   */
  public EditorCounter(EditorCanvas canvas) {
    super("", CENTER);
    setFont(new Font("Courier", Font.PLAIN, 16));
    editor = canvas;
    editor.getDocument().addActionController(this);
    // The line must be read first, because cursorChanged only formats the cached value.
    readCursor();
    cursorChanged();
  } // constructor

  /**
   * Detaches the counter from the canvas's document.
   */
  public void close() {
    editor.getDocument().removeActionController(this);
  } //close

  public void allowDelete(Position pos, Object param) throws NotAllowedException { }

  public void allowMultiDelete(Position from, Position to, Object param) throws NotAllowedException { }

  /**
   * Deletes a character. Rereads the cursor line if a line was removed.
   */
  public void notifyDelete(Position pos, String param) {
    // Only a deleted newline can change the cursor's line, so the line is re-read only then.
    if (param.indexOf('\n') >= 0) {
      readCursor();
    } // if
    cursorChanged();
  } //notifyDelete

  /**
   * Updates the displayed line and column of the cursor.
   */
  public void cursorChanged() {
    int col = editor.getCursorPos().getColumn();
    // Line right-aligned in 4 columns, column left-aligned in 4. Line 7 column 12 gives "   7 : 12
    // "; line 12345 shows as "2345".
    String l = "    " + (cursor + 1);
    String tag = l.substring(l.length()-4);
    String c = String.valueOf(col + 1) + "    ";
    c = c.substring(0, 4);
    setText(tag + " : " + c);
  } //cursorChanged

  /**
   * just determines the current cursor position from the document.
   */
  public void readCursor() {
    // If the cursor position is invalid, the previous line number is kept.
    try {
      cursor = editor.getDocument().lineToInt(editor.getCursorPos());
    } catch(InvalidPositionException e) {
    } // catch
  } //readCursor

  public void allowInsert(Position pos, Object param) throws NotAllowedException { }

  /**
   * Sets the height of the preferred size to zero.
   */

  public Dimension preferredSize() {
    // Only the width is taken from the label.
    Dimension d = super.preferredSize();
    d.height = 0;
    return d;
  }

  /**
   * Recalculates cursor pos if the canvas reports a changed cursor.
   */

  public boolean handleEvent(Position pos, Event event) {
    if(event.id == Constants.CHANGED_CURSOR
       && event.target == editor) {
      readCursor();
      cursorChanged();
    } //if
    // Always false, so the event never counts as fully handled.
    return false;
  } //handleEvent

  /**
   * Inserts a character. Rereads the cursor line if a line was added.
   */

  public void notifyInsert(Position from, Position to) {
    if(from.toString(to).indexOf('\n') >= 0)
      readCursor();
    cursorChanged();
  } //notifyInsert
}
