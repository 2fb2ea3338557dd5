package melraren.editor;

/**
 * Accepts any character which is greater than ' ', and the newline
 * character. This can be used to step over words, since they contain
 * no spaces (characters less than or equal to ' ').<br>
 * This acceptor restricts the range of acceptable characters
 *
 */
class AcceptorNonspace implements Acceptor {
  public boolean accept(final char c) {
    // Characters at or below ' ' count as space, except newline, which is accepted.
    return c > ' ' || c == '\n';
  } //accept
}
