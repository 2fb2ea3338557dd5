package melraren.editor;

/**
 * This is a class from what <CODE>Index</CODE> and <CODE>Line</CODE>
 * inherit.
 *
 */

abstract class IndexBase {
  /**
   * null at the last index of a line.
   */
  Index next;
  abstract Line getLine();
}
