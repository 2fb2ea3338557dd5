/*
 * Undo entry for an insertion: it deletes the inserted range and returns null when the document
 * refuses.
 */
package melraren.editor;

class UndoInsert extends UndoEvent {

  private Position from;
  private Position end;

  public UndoInsert (Position a, Position b) {
    from = a;
    end = b;
  }

  public Position undo () {
    try {
      from.deleteTill(end, null);
      return end;
    } catch (NotAllowedException ex) {
      return null;
    }
  }
}
