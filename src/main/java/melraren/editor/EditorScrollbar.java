package melraren.editor;

import java.awt.Event;
import java.awt.Scrollbar;

/**
 * This subclass of <CODE>Scrollbar</CODE> enables
 * the developper to scroll a document.
 * This is done by just accessing an object
 * of <CODE>EditorCanvas</CODE>, so the document
 * is just <CODE>moved</CODE> on screen.
 *
 */

class EditorScrollbar extends Scrollbar implements ActionController {
  protected EditorCanvas editor;

  /**
   * Detaches this scrollbar from the canvas's document.
   */
  public void close() {
    editor.getDocument().removeActionController(this);
  } //close

  /**
   * Every allow method accepts all actions; subclasses override only the notifications they need.
   */
  public void allowDelete(Position pos, Object param) throws NotAllowedException { }

  public void allowMultiDelete(Position from, Position to, Object param) throws NotAllowedException { }

  public void notifyDelete(Position pos, String param) { }

  public EditorScrollbar(EditorCanvas canvas, int dir) {
    super(dir);
    editor = canvas;
    // Registered on construction and stays registered until close() is called.
    editor.getDocument().addActionController(this);
  } //constructor

  public void allowInsert(Position pos, Object param) throws NotAllowedException { }

  /**
   * Returns false, so the event counts as not handled.
   */
  public boolean handleEvent(Position pos, Event event) { return false; } // dummy method

  public void notifyInsert(Position from, Position to) { }
}
