package melraren.editor;

/**
 * The backward twin of <CODE>WordSearch</CODE>: accepts the first separator
 * after a word character, or a newline after the first character.
 */

class WordSearchBack implements Acceptor {
  boolean occured = false;
  boolean once = false;

  public boolean accept (char a) {
    if (a == '\n' && once) return true;
    once = true;
    if (!WordSearch.isSpace(a)) occured = true;
    else if (occured) return true;
    return false;
  }
}
