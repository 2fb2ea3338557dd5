/*
 * Records inserts and deletes on a document as UndoEvents in a ring of 512 slots and replays them
 * newest first. One Undo per document is reused: getUndo sends a GET_UNDO event, which a
 * registered Undo answers by placing itself in the event target.
 */
package melraren.editor;

import java.awt.Event;

public class Undo implements ActionController {

  private static final int MAX_UNDO = 512;
  
  /**
   * first is the next free slot and last the oldest entry; first equal to last means empty.
   */
  private UndoEvent[] stack = new UndoEvent[MAX_UNDO];
  private int first;
  private int last;

  private boolean in = false;

  private Undo () {}

  private Undo (Document a) {
    a.addActionController(this);
  }

  public static Undo getUndo (Document a) {
    // Asks an already registered Undo to put itself into the event target
    Event evt = new Event(null, Constants.GET_UNDO, null);
    boolean exists = a.handleEvent(null, evt);
    if (exists && evt.target != null) return (Undo)(evt.target);
    return new Undo(a);
  }

  /**
   * Pops the newest event, and in is set during the replay so the edits it causes are not
   * recorded. A failed replay clears the whole history.
   */
  public synchronized Position undo () throws NotAllowedException {
    if (last == first) throw new NotAllowedException();
    in = true;
    try {
      if (first-- == 0) first = MAX_UNDO - 1;
      Position a = stack[first].undo();
      if (a != null) return a;
      else {
	first = last = 0;
        throw new NotAllowedException();
      }
    } finally {
      in = false;
    }
  }

  private synchronized void addEvent (UndoEvent a) {
    stack[first] = a;
    ++first;
     
    if (first == MAX_UNDO) first = 0;
   
    // The buffer is full, so the oldest entry is dropped to keep first and last apart.
    if (first == last) {
      ++last;
      if (last == MAX_UNDO) last = 0;
    }
  }

  public void allowInsert (Position a, Object b) throws NotAllowedException { }

  public void allowDelete (Position a, Object b) throws NotAllowedException { }

  public void allowMultiDelete (Position a, Position b, Object o) throws NotAllowedException { }

  public void notifyInsert (Position first, Position last) {
    if (!in) addEvent(new UndoInsert(first, last));
  }

  public void notifyDelete (Position a, String what) {
    if (!in) addEvent(new UndoDelete(a, what));
  }

  public boolean handleEvent(Position position, Event evt) {
    if (evt.id == Constants.GET_UNDO) {
      evt.target = this;
      return true;
    }
    return false;
  }

}
