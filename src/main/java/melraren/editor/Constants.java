package melraren.editor;

/**
 * In this interface are defined all constants, that you send from
 * and to <CODE>EditorCanvas</CODE> objects using events.
 *
 */

public interface Constants {
  /**
   * the requested area should be redrawed.
   * Represents the <EM>what</EM> argument of an event.
   * The <EM>arg</EM> argument of an event describes
   * the regin to be updated.
   */
  public final static int REDRAW_BLOCK = 1;

  /**
   * the cursor's position has been changed.
   */

  public final static int CHANGED_CURSOR = 2;

  /**
   * the user asks if Undo is possible or not.
   */
  public final static int GET_UNDO = 3;

  /**
   * the user has just made a doubleclick.
   */
  public final static int DOUBLE_CLICK = 4;

  /**
   * a document has just been saved. The save did
   * end succesfully.
   */

  public final static int DOCUMENT_SAVED = 5;

  /**
   * an operation on a document did fail.
   */

  public final static int DOCUMENT_ERROR = 6;

  /**
   * the view of the document has been changed.
   */

  public final static int CHANGED_VIEW = 7;


  /**
   * Something has been told to be done but has
   * been avoided, because it is not allowed.
   */

  public final static int NOT_ALLOWED = 8;

  /**
   * Lock drawing.
   */

  public final static int REDRAW_LOCK = 9;

  /**
   * desist of lock of the draw from <CODE>REDRAW_LOCK</CODE>.
   */

  public final static int REDRAW_UNLOCK = 10;

  /**
   * search next string.
   */
   public final static int SEARCH = 11;


  /**
   * values from this one on are at your disposal.
   */

  public final static int FIRST_USER = 256;
}
