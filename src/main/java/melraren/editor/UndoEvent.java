package melraren.editor;

/**
 * An edit that <CODE>Undo</CODE> can take back.
 */

abstract class UndoEvent {
  /**
   * Takes the edit back.
   *
   * @return the new cursor position, or null if the edit cannot be taken back.
   */
  abstract Position undo();
}
