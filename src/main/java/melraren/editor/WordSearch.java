/*
 * Acceptor that stops at the first letter or digit after a non-word character, or at a newline
 * after the first character.
 */
package melraren.editor;

class WordSearch implements Acceptor {
  boolean occured = false;
  boolean once = false;

  public boolean accept (char a) {
    if (a == '\n' && once) return true;
    once = true;
    if (isSpace(a)) occured = true;
    else if (occured) return true;
    return false;
  }

  static boolean isSpace (char a) {
    return !Character.isLetterOrDigit(a);
  }
}
