/*
 * Undo entry for a deletion: it reinserts the removed text at the saved column of the recorded
 * position.
 */
package melraren.editor;

class UndoDelete extends UndoEvent {

  private Position at;
  private int column;
  private String text;

  public UndoDelete (Position a, String b) {
    at = a;
    column = at.getColumn();
    text = b;
  }

  public Position undo () {
    try {
      (at = at.column(column)).insert(text);
      return at;
    } catch (NotAllowedException ex) {
      return null;
    }
  }
}
