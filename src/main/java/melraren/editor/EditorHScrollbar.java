package melraren.editor;

import java.awt.Event;

/**
 * This constructs a scroller
 * for <CODE>EditorCanvas</CODE> to scroll a file horizontally.<p>
 * <EM>Note:</EM>manipulating the Scrolllbar does also
 * always move the cursor.
 *
 */

class EditorHScrollbar extends EditorScrollbar {
  /**
   * Recalculate the values of the scrollbar
   */
  public void linesChanged() {
    int col = editor.getCursorPos().getColumn();
    int start = 0;
    try {
      // Length of the cursor's line; any failure leaves 0.
      start = Position.line(editor.getCursorPos().index).text.length();
    } catch(Exception e) {
    }
    // Maximum is the larger of cursor column and line length: column 30 on a 20-char line gives
    // 30.
    setValues(col, 1, 0, (col > start ? col : start) + 1);
  } //LinesChanged

  /**
   * This constructor does only call <CODE>super(canvas, HORIZONTAL);</CODE>
   */

  public EditorHScrollbar(EditorCanvas canvas) {
    super(canvas, HORIZONTAL);
    linesChanged();
  }

  /**
   * Moves the cursor horizontally if the user has scrolled.
   * Other events are passed to <EM>super.handleEvent(event)</EM>.
   */

  public boolean handleEvent(Event event) {
      Position last = editor.getCursorPos();
    try {
      switch(event.id) {
      // Line steps move one character; page steps jump to the begin or end of the line.
      case Event.SCROLL_LINE_UP:
        editor.setCursorPos(last.previous());
        break;

      case Event.SCROLL_LINE_DOWN:
        editor.setCursorPos(last.next());
        break;

      case Event.SCROLL_PAGE_UP:
        editor.setCursorPos(last.beginOfLine());
        break;

      case Event.SCROLL_PAGE_DOWN:
        editor.setCursorPos(last.endOfLine());
        break;

      case Event.SCROLL_ABSOLUTE:
        editor.setCursorPos(last.column(getValue()));
        break;

      default:
        return super.handleEvent(event);
      } //switch
    } catch(EndOfTextException x) { } // just ignore
    // Runs even when the end of text was hit, in which case the cursor stays where it was.
    linesChanged();
    return true;
  } //HandleEvent

  /**
   * Just tracks the cursor.
   *
   * @see melraren.editor.Constants
   */

  public boolean handleEvent(Position pos, Event event) {
    if(event.id == Constants.CHANGED_CURSOR
    && event.target == editor) {
      linesChanged();
    } // if
    return false;
  } //handleEvent
}
