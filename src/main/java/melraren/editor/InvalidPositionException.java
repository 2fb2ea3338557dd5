package melraren.editor;

/**
 * This RuntimeException is thrown, if the user tried to edit an editor
 * with an position, that does not belong to the editor. The exception does not
 * inherite Exception, since this case is a design flaw and
 * should be fixed then.
 */

public class InvalidPositionException extends RuntimeException {

  /**
   * Constructs an InvalidPositionException with a detailed message.
   *
   * @param s a detailed message
   */

  public InvalidPositionException(String s) {
    // Unchecked, so methods may throw it without declaring it and callers need not catch it.
    super(s);
  } // constructor
}
