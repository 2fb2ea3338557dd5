package melraren.editor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

/** The Canvas containing the document and for editing. */
class EditorCanvas extends java.awt.Canvas {

  //<editor-fold defaultstate="collapsed" desc="METHODY">
  private Document doc;
  Block select;
  Position mark;
  EditorImage draw;
  Position cursor;
  EditorCallback info;
  Undo _undo;
  
  /** Creates the editor canvas for the document, with undo if requested. */
  public EditorCanvas(Document doc, boolean useUndo) {
    this.doc = doc;
    setBackground(Color.black);
    // Tab and Shift+Tab reach keyDown, as in JDK 1.1, rather than moving the focus.
    setFocusTraversalKeysEnabled(false);

    draw = new EditorImage(this);

    cursor = this.doc.getBegin();
    // The selection starts as an empty block at the cursor, which is the document beginning.
    try { select = new Block(cursor, cursor); }
    catch (InvalidPositionException e) { }
    
    info = null;
    
    // Without undo, _undo stays null and undo() always returns false.
    if (useUndo) _undo = Undo.getUndo(doc);
  }

  /** Sets the EditorCallback, which will be notified about the events.
    @return the EditorCallback previous so no one accidentaly lost our own.*/
  public EditorCallback setEditorCallback(EditorCallback info) {
    EditorCallback old_info = this.info;
    this.info = info;
    return old_info;
  }
  
  /** Paint method */
  public void paint(Graphics g) {
    // Painting only copies the off-screen image. update is overridden too, so the background is
    // never cleared first.
    update(g);
  }
  
  /** Update method */
  public void update(Graphics g) {
    g.drawImage(draw.getImage(),0,0,this);
  }
  
  /** If the Editor is removed, it is necessary to cleans up. */
  public void close() {
    draw.close();
  }


  //=========================== Cursor-walking =================================
  /** Get the Document which is edited by this Editor. */
  public final Document getDocument() {
    return doc;
  }

  /** Get the current position of the cursor. */
  public final Position getCursorPos() {
    return cursor;
  }

  /** Set the global cursor to desired position and scroll so the cursor is inside */
  public final void setCursorPos(Position cursor) {
    if (!cursor.equals(getCursorPos())) {
      // The view scrolls only when the cursor's line is not already shown. The view then starts
      // half a page above it: with 20 visible lines, 10 lines above the cursor line.
      if (!draw.containsOrBeginsOrEnds(cursor.beginOfLine())) {
        draw.setBegin(cursor.safeUp(draw.visibleLinesCount() / 2));
        repaint();
      }

      setLocalCursor(cursor);
    }
  }

  /** Set the local cursor to desired position and draw it, notify the eventHandlers */
  private final void setLocalCursor(Position cursor) {
    // drawCursor is called once before and once after the move, so the old cursor mark is removed
    // before the new one is drawn. Keep this order.
    draw.drawCursor();
    this.cursor = cursor;
    draw.makeHorizontalVisible(cursor);
    draw.drawCursor();
    notifyCursor();
  }

  /** Tells the listeners that the cursor moved */
  private final void notifyCursor() {
    // Event id 2 is what EditorCounter and EditorHScrollbar listen for to refresh themselves.
    cursor.handleEvent(new Event(this, Constants.CHANGED_CURSOR, null));
  }

  /** Scroll the view 1 line up and test if the cursor stays inside */
  void scrollUp() throws EndOfTextException {
    draw.scrollUp();
    // If the cursor sat on the bottom line, scrolling up pushes it out, so it moves one line up
    // with the text.
    if (!draw.contains(getCursorPos()))
      setCursorPos(getCursorPos().safeUp(1));
  }

  /** Scroll the view 1 line down and test if the cursor stays inside */
  void scrollDown() throws EndOfTextException {
    draw.scrollDown();
    // If the cursor sat on the top line, it moves to the new first visible line.
    if (!draw.contains(getCursorPos()))
      setCursorPos(draw.getBegin());
  }

  /** Test if the view is not out of the document above the first line. ScrollUp
    the view if needed. */
  void testUp() throws EndOfTextException {
    if (draw.getBegin().greater(getCursorPos()))
      draw.scrollUp();
  }

  /** Test if the view is not out of the document below the last line. ScrollDown
    the view if needed. */
  void testDown() throws EndOfTextException {
    try {
      // The cursor line's index inside the view. If it is at or past the visible count, or the
      // position is not in the view at all, the view scrolls down exactly one line.
      int cl = draw.lineToInt(getCursorPos().beginOfLine());
      int max = draw.visibleLinesCount();
      if (cl<max) return;
    } catch (InvalidPositionException e) { /** NOP */ }
    draw.scrollDown();
  }

  void cursorUp() throws EndOfTextException {
    setLocalCursor(getCursorPos().up());
    testUp();
  }

  void cursorDown() throws EndOfTextException, InvalidPositionException {
    setLocalCursor(getCursorPos().down());
    testDown();
  }

  void pgUp(boolean ctrl) {
    if (ctrl) {
      Position p = getDocument().getBegin();
      setLocalCursor(p);
      draw.setBegin(p);      
    } else {
      // A page is one line less than the view, so one line stays shared. With 25 visible lines the
      // move is 24.
      int h = draw.visibleLinesCount()-1;
      // Cursor and view move by the same amount, so the cursor keeps its row on screen.
      setLocalCursor(getCursorPos().safeUp(h));
      draw.setBegin(draw.getBegin().safeUp(h));
    }
  }

  void pgDn(boolean ctrl) {
    int h = draw.visibleLinesCount()-1;
    if (ctrl) {
      Position p = getDocument().getEnd().beginOfLine();
      // The view starts half a page above the last line.
      draw.setBegin(p.safeUp(h/2));
      setLocalCursor(p);
    } else {
      int c = getCursorPos().getColumn();
      // The column is restored after moving down, so a shorter line in between does not shift it.
      setLocalCursor(getCursorPos().safeDown(h).column(c));
      draw.setBegin(draw.getBegin().safeDown(h));
    }
  }

  void tabKey() throws  NotAllowedException {
    int count = 0;
    // Try to advance the cursor to the position of the word of line above cursor
    try {
      // Aligns with the start of the next word on the line above. If that search runs onto the
      // cursor's line or to a line end, the TAB stop is used instead.
      Position up = getCursorPos().up();
      if (!up.isEndOfLine()) {
        Position word = wordRight(up);
        if (!word.sameLine(getCursorPos()) && !word.isEndOfLine())
          count = word.getColumn() - up.getColumn();
      }
    } catch (EndOfTextException e) {}
    if (count==0) {
      //advance cursor to the next TAB-size position
      count = Editor.tabSize - getCursorPos().getColumn() % Editor.tabSize;
    }
    StringBuffer b = new StringBuffer(count);
    while (count-->0) b.append(' ');
    getCursorPos().insert(b.toString());
  }

  void newLine() throws NotAllowedException, EndOfTextException {
    // The new line is indented with as many spaces as the line above has leading spaces. testDown
    // runs first so the view follows the new line.
    doInsert('\n');
    testDown();
    int col = getCursorPos().up().find(new AcceptorNonspace()).getColumn();
    StringBuffer b = new StringBuffer(col);
    while (col-->0)
      b.append(' ');
    doInsert(b.toString());
  }

  void backSpace(boolean ctrl) throws NotAllowedException, EndOfTextException {
    // The flag is Alt from keyDown, so Alt-BackSpace means undo.
    if (ctrl) {
      undo();
    } else {
      try {
        Position p = getCursorPos().previous();
        try {
          // When the character before the cursor is a line end, nothing is deleted. The cursor
          // only moves to the end of the previous line.
          if (p.isEndOfLine()) {
            Position w = wordLeft(getCursorPos().up()).down();
            if (w.sameLine(p)) {
              if (w.isEndOfLine())
                setCursorPos(w);
              else
                setCursorPos(w.endOfLine());
            } else {
              setCursorPos(p.endOfLine());
            }
          } else {
            doDelete(p);
          }
        } catch (EndOfTextException e) {
          setCursorPos(p);
        }
      } catch (EndOfTextException e) {
        // If no previous position exists, the line end of the line above is deleted.
        doDelete(getCursorPos().up().endOfLine());
      }
    }
  }

  /** Return the begin of the word which is to left fron position given */
  public Position wordLeft(Position p) {
    try {
      WordSearchBack a = new WordSearchBack();
      // Stepping back one character first makes a cursor already at a word start find the previous
      // word. nextChar moves from the found boundary onto the word's first character.
      Position ln = p.previousChar().find(a, false).nextChar();
      return ln;
    } catch (EndOfTextException e) {}
    return doc.getBegin();
  }

  /** Return the begin of the word which is to right fron position given */
  public Position wordRight(Position p) {
    try {
      WordSearch a = new WordSearch();
      Position ln = p.find(a);
      return ln;
    } catch (EndOfTextException e) {}
    // With no further word, the result is the document end. wordLeft likewise falls back to the
    // beginning.
    return doc.getEnd();
  }

  /** Do undo by finding position where to move the cursor. If no undo is
      available, it does nothing.
    @return Info if undo happened.
      @see Undo */
  public boolean undo() {
    if (_undo != null)
      try {
        setCursorPos(_undo.undo());
        return true;
      } catch (NotAllowedException e) { /** NOP */ }
    return false;
  }
  //================== NOTIFYING INSERT/DELETIONS ===============================
  private Position doInsert(Position p, String what) throws NotAllowedException {
    try {
      return p.insert(what);
    } catch (AlreadyRemovedException e) {
      // AlreadyRemovedException is rethrown without the event 8 that other refusals send.
      throw e;
    } catch (NotAllowedException e) {
      // Event 8 reports a refused change. Its target is true for an insert and false for a delete,
      // and its argument is the exception.
      p.handleEvent(new Event(new Boolean(true),
                          Constants.NOT_ALLOWED,e));
      throw e;
    }
  }

  /** Insert method with notifying EventHandlers if the insertion is not possible */
  private Position doInsert(Position p, char what) throws NotAllowedException {
    try {
      return p.insert(what);
    } catch (NotAllowedException e) {
      p.handleEvent(new Event(new Boolean(true),
                          Constants.NOT_ALLOWED,e));
      throw e;
    }
  }

  /** Insert the specified character at the position of the cursor */
  private Position doInsert(char what) throws NotAllowedException {
    return doInsert(getCursorPos(), what);
  }

  /** Insert specified String at the position of the cursor */
  private Position doInsert(String what) throws NotAllowedException {
    return doInsert(getCursorPos(), what);
  }

  /** Delete character at given position */
  private void doDelete(Position p) throws NotAllowedException {
    try {
      p.delete();
    } catch (AlreadyRemovedException e) {
      throw e;
    } catch (NotAllowedException e) {
      p.handleEvent(new Event(new Boolean(false),
                          Constants.NOT_ALLOWED,e));
      throw e;
    }
  }

  /** Delete one character at the position of the cursor */
  private void doDelete() throws NotAllowedException {
    doDelete(getCursorPos());
  }

  /** Delete block */
  private void doDelete(Block b) throws NotAllowedException {
    try {
      b.delete();
    } catch (AlreadyRemovedException e) {
      throw e;
    } catch (NotAllowedException e) {
      Event ev = new Event(new Boolean(false),Constants.NOT_ALLOWED,e);
      // A refused block deletion is reported at the block's begin.
      b.getBegin().handleEvent(ev);
      throw e;
    }
  }

  //==========================MOUSE EVENTS====================================
  /** Cnange cursor position and get keyboard input focus.
  <li>Clicked twice, it selects the area of the word under the cursor.
  <li>Clicked trice, it selects the line. */
  public boolean mouseDown(Event evt, int x, int y) {
    requestFocus();
    // Alt or Meta clicks only take the focus. The cursor stays put.
    if ((evt.modifiers & (Event.ALT_MASK | Event.META_MASK)) == 0) {
      try {
        Position p = draw.pointToPosition(x,y);
        setLocalCursor(p);
        // A triple click selects the line. Click count 6 is divisible by 2 and 3, so the line is
        // selected and then the word.
        if (evt.clickCount % 3 == 0) {
          changeSelectedBlock(p.beginOfLine(),p.beginOfLine().safeDown(1));
        }
        // Event 4 goes to the document's handlers first. If one of them returns true, the word is
        // not selected.
        if (evt.clickCount % 2 == 0 && !p.handleEvent(new Event(doc, Constants.DOUBLE_CLICK, null))) {
          if (Character.isLetterOrDigit(p.getChar())) {
            try {
              AcceptorSpace a = new AcceptorSpace();
              Position bp = p.find(a, false);
              Position ep = p.find(a, true);
              // The backward search stops before the word, and nextChar moves onto its first
              // character.
              changeSelectedBlock(bp.nextChar(),ep);
            } catch (EndOfTextException e) {}
          }
        }
      } catch (EndOfTextException e) {}
    }
    return true;
  }
  
  public boolean mouseDrag(Event evt, int x, int y) {
    requestFocus();
    try {
      // Dragging above the canvas scrolls one line up. Dragging below scrolls down unless the
      // cursor is at the end of text. y is pulled back inside so the point maps to a visible row.
      if (y<0) {
        draw.scrollUp();
        y = 0;
      }
      int h = size().height;
      if (y > h) {
        if (!getCursorPos().isEndOfText()) {
          draw.scrollDown();
          y = h-3;
        }
      }
    } catch (EndOfTextException e) {}
    // The selection is extended from the cursor position before the drag to the one after it.
    startMark();
    try {
      setLocalCursor(draw.pointToPosition(x,y));
    } catch (EndOfTextException e) {}
    endMark();
    return true;
  }

  //==========================KEYBOARD EVENTS=================================
  /** Standard handling of keyboard keys.
  <li>Arrows move the cursor, Ctrl-Left/Right jump by words.
  <li>Home/End jumps to beginning/end of line.
  <li>PgUp/PgDn jumps by one page.
  <li>Ctrl-Home/End and Ctrl-PageUp/PageDown jump to beginning/end of document.
  <li>Shift with a moving key extends the selection.
  <li>Delete deletes one character. With Shift or Ctrl it deletes the
      selected region, Shift also puts it to the clipboard.
  <li>Alt-BackSpace makes undo.
  <li>Ctrl-C/V/X use clipboard, Ctrl-Y removes the line, Escape clears the selection.
  <li>Any other character without Ctrl or Alt inserts to cursor position.
  <li>Function keys are not handled. */
  public boolean keyDown(Event evt, int key) {
    // we have two bool variables:
    // ctrl and shift to signal which key is pressed
    boolean shift = (evt.modifiers & Event.SHIFT_MASK) != 0;
    boolean ctrl = (evt.modifiers & Event.CTRL_MASK) != 0;
    boolean alt = (evt.modifiers & (Event.ALT_MASK | Event.META_MASK)) != 0;
    try {
      // Shift marks the position before the move, and the finally block extends the selection to
      // the new one. Enter and typed characters clear shift, so typing with Shift never changes
      // the selection.
      if (shift) startMark();
      switch (key) {
        case Event.LEFT:
          setLocalCursor(ctrl?wordLeft(getCursorPos()):getCursorPos().previous());
          testUp();
          break;
        case Event.RIGHT:
          setLocalCursor(ctrl?wordRight(getCursorPos()):getCursorPos().next());
          testDown();
          break;
        case Event.UP:
          cursorUp();
          break;
        case Event.DOWN:
          cursorDown();
          break;
        case Event.HOME:
          if (ctrl) pgUp(true);
          else setLocalCursor(getCursorPos().beginOfLine());
          break;
        case Event.END:
          if (ctrl) pgDn(true);
          else setLocalCursor(getCursorPos().endOfLine());
          break;
        case Event.PGUP:
          pgUp(ctrl);
          break;
        case Event.PGDN:
          pgDn(ctrl);
          break;
        case Event.F1:
        case Event.F2:
        case Event.F3:
        case Event.F4:
        case Event.F5:
        case Event.F6:
        case Event.F7:
        case Event.F8:
        case Event.F9:
        case Event.F10:
        case Event.F11:
        case Event.F12:
          return false;
        case Event.ENTER:
        case '\r':
          shift = false;
          newLine();
          break;
        case '\t':
          if (shift) {
            return false;
          } else {
            tabKey();
          }
          break;
        case Event.BACK_SPACE:
          backSpace(alt);
          break;
        case Event.DELETE:
          // Copy before deleting, or the clipboard would get the removed text's remains.
          if (shift) Clipboard.put(select);
          if (ctrl || shift) {
            doDelete(select);
            setCursorPos(select.getBegin());
          } else {
            doDelete();
            // Setting the same position again redraws the cursor and sends event 2.
            setLocalCursor(getCursorPos());
          }
          break;
        case 3: // = Ctrl-C : put select to clipboard
          Clipboard.put(select);
          setLocalCursor(getCursorPos());
          break;
        case 22: // = Ctrl-V : paste from clipboard
          // The pasted text becomes the selection, from the position insert returns to the cursor.
          changeSelectedBlock(doInsert(Clipboard.get()),getCursorPos());
          notifyCursor();
          break;
        case 24: // = Ctrl-X : remove from document and put to clipboard
          Clipboard.put(select);
          doDelete(select);
          break;
        case 25: // = Ctrl-Y : remove complete line
          {
            Position bp = getCursorPos().beginOfLine();
            Position ep;
            try {
              ep = getCursorPos().down().beginOfLine();
            } catch (EndOfTextException e) {
              // On the last line, the deletion runs to the document end.
              ep = getCursorPos().getDocument().getEnd();
            }
            doDelete(Block.between(bp,ep));
            setCursorPos(getCursorPos().beginOfLine());
          }
          break;
        case Event.ESCAPE: // clear the mark - deselect
          clearSelectedBlock();
          break;
        default:
          shift = false;
          // Unlisted Ctrl or Alt combinations are not typed. Returning false leaves them to
          // others.
          if (ctrl || alt) return false;
          doInsert((char)key);
          notifyCursor();
      }
    } catch(EndOfTextException e) {
    } catch(InvalidPositionException e) {
    } catch (NotAllowedException e) {/** NOP */}
    finally {
      if (shift) endMark();
      // This runs even when the key failed, so the cursor stays horizontally in view.
      draw.makeHorizontalVisible(getCursorPos());
    }
    return true;
  }
  
  /** Re-test the visible area when the canvas gets focus or is exposed */
  public boolean handleEvent(Event e) {
    if (super.handleEvent(e)) return true;
    switch (e.id) {
      case Event.GOT_FOCUS:
      case Event.WINDOW_EXPOSE:
        draw.testVisible();
        break;
      default: return false;
    }
    // The event is handled but still reported as unhandled, so others see focus and expose too.
    return false;
  }
  
  /** Compute the size from the character size and the preferred count of
    columns and lines. */
  public Dimension preferredSize() {
    // info starts null, so setEditorCallback must be called before layout asks for this size.
    Dimension d = info.getCharDimension();
    return new Dimension(
              d.width*Editor.preferredWidth,
              d.height*Editor.preferredHeight
            );
  }
  
  public Dimension minimumSize() {
    return new Dimension(200,100);
  } 
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="MARKING">
  /** Get the currently selected block */
  public Block getSelectedBlock() {
    return select;
  }

  /** Change the selected block to the one between the given positions and
    redraw both the new and the old selection.
    @see Block.between */
  public synchronized void changeSelectedBlock(Position bp, Position ep) {
    try {
      Block b = select;
      select = Block.between(bp,ep);
      // Both blocks are redrawn, so the new highlight appears and the old one disappears.
      draw.redrawBlock(select);
      draw.redrawBlock(b);
    } catch (InvalidPositionException e) {}
  }

  /** Unselect the selection */
  public void clearSelectedBlock() {
    // An empty block at the document begin means nothing is selected.
    changeSelectedBlock(doc.getBegin(),doc.getBegin());
  }

  /** Remember the current cursor position */
  protected void startMark() {
    mark = getCursorPos();
  }

  /** Select from the remembered position to the current cursor position.
    The selection starts or ends at the remembered position and it keeps the
    position of the so far selected border (like the Windows/NotePad) */
  protected synchronized void endMark() {
    try {
      // If the drag started at a border of the selection, that border moves and the other stays
      // put. Only the stretch between the old and new cursor is redrawn. Otherwise a new selection
      // runs from the mark.
      if (mark.equals(select.getBegin())) {
        Block b = Block.between(getCursorPos(),mark);
        select = Block.between(getCursorPos(),select.getEnd());
        draw.redrawBlock(b);
      } else if (mark.equals(select.getEnd())) {
        Block b = Block.between(getCursorPos(),mark);
        select = Block.between(select.getBegin(),getCursorPos());
        draw.redrawBlock(b);
      } else {
        changeSelectedBlock(mark,getCursorPos());
      }
    } catch (InvalidPositionException e) {}
  }
  //</editor-fold>

}
