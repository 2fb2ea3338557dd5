package melraren.editor;

/**
 * Thrown by an <CODE>ActionController</CODE> that does not allow an
 * edit of the document.
 *
 * @see ActionController
 */

public class NotAllowedException extends Exception {
  public NotAllowedException() {
    super();
  }
}
