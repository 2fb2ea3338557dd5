package melraren.editor;

/**
 * This exception is been thrown if an end of file is reached
 * at a command as <CODE>Position.nextChar</CODE>.<p>
 *
 */

public class EndOfTextException extends Exception {

  /**
   * Constructs an EndOfTextException with a detailled message.
   *
   * @param s a detailled message
   */

  public EndOfTextException(String s) {
    // Checked, unlike InvalidPositionException, so callers that step past the text must handle it.
    super(s);
  }

  /**
   * Constructs an EndOfTextException without a message.
   */

  public EndOfTextException() {
    super();
  }
}
