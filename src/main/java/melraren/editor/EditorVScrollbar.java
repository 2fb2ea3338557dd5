package melraren.editor;

import java.awt.Event;

/**
 * This constructs a scroller
 * for <CODE>EditorCanvas</CODE> to scroll a file line-wise.<p>
 * <EM>Note:</EM>since this scroller tracks the document, manipulating
 * by your side of the document leads not to the cursor movements
 * expected!
 *
 */

class EditorVScrollbar extends EditorScrollbar {

  /**
   * Counted once, then kept up to date from the newlines in inserted and deleted text.
   */
  private int lines;
  /**
   * Visible line count from CHANGED_VIEW events; 0 until the first one arrives.
   */
  private int view;
  /**
   * Set while this scrollbar moves the view, so the CHANGED_VIEW that follows is ignored.
   */
  private boolean redrawing;

  public EditorVScrollbar(EditorCanvas canvas) {
    super(canvas, VERTICAL);
    lines = editor.getDocument().numberOfLines();
    linesChanged();
  }

  /**
   * Recalculate the values of the scrollbar.
   */

  public void linesChanged() {
    // The highest top line is lines minus visible lines, never below 0: 100 lines with 25 visible
    // gives 75. lines counts line breaks, so the document has lines + 1 lines; until the first
    // CHANGED_VIEW, view is 0 and the last line is the highest top.
    int max = view > 0 ? lines + 1 - view : lines;
    if (max < 0) {
      max = 0;
    } // if
    int val = 0;
    try {
      val = editor.getDocument().lineToInt(editor.draw.getBegin());
    } catch(InvalidPositionException e) {
    } // catch
    if (val > max) {
      val = max;
    } // if
    setValues(val, 1, 0, max + 1);
  } //linesChanged

  public boolean handleEvent(Event event) {
    try {
      redrawing = true;
      switch(event.id) {
      case Event.SCROLL_LINE_UP:
        editor.scrollUp();
        break;

      case Event.SCROLL_LINE_DOWN:
        editor.scrollDown();
        break;

      case Event.SCROLL_PAGE_UP:
        editor.pgUp(false);
        break;

      case Event.SCROLL_PAGE_DOWN:
        editor.pgDn(false);
        break;

      case Event.SCROLL_ABSOLUTE:
        // The view and cursor move only if the chosen line differs from the current top line.
        Position begin = editor.getDocument().goToLine(getValue());
        if(!begin.beginOfLine().equals(editor.draw.getBegin().beginOfLine())) {
          editor.draw.setBegin(begin);
          editor.setCursorPos(begin);
        } // if
        break;

      default:
        return super.handleEvent(event);
      } //switch
    } catch(EndOfTextException e) {
    } catch(InvalidPositionException x) {
    } finally {
      // Cleared in finally so an exception cannot leave later CHANGED_VIEW events ignored.
      redrawing = false;
    } // finally
    linesChanged();
    return true;
  } //handleEvent

  /**
    * Tracks changes of the view of the canvas.
    *
    * @param pos begin of the view
    * @param event event to be notified
    */

  public boolean handleEvent(Position pos, Event event) {
    if(event.id == Constants.CHANGED_VIEW
    && event.target == editor.draw
    && !redrawing) {
      int cur = 0;
      try {
        cur = editor.getDocument().lineToInt(pos);
        // arg must be an Integer holding the visible line count.
        int nv = ((Integer)event.arg).intValue();
        if (nv != view) {
          view = nv;
          linesChanged();
        } // if
      } catch(InvalidPositionException e) {
      } // catch
      // If pos is invalid, the value is set to 0.
      setValue(cur);
    } // if
    return false;
  } //handleEvent

  /**
   * Inserts a character. Recalculates the new number of lines.
   */

  public void notifyInsert(Position from, Position to) {
    String s = from.toString(to);
    int x = s.indexOf('\n');
    // Each newline in the inserted text adds one line.
    while(x >= 0) {
      lines++;
      x = s.indexOf('\n', x+1);
    } //while
    linesChanged();
  } //notifyInsert

  /**
   * Deletes a character. Recalculates the new number of lines.
   */

  public void notifyDelete(Position pos, String s) {
    int x = s.indexOf('\n');
    while(x >= 0) {
      lines--;
      x = s.indexOf('\n', x+1);
    } //while
    linesChanged();
  } //notifyDelete
}
