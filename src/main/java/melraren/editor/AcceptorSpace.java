package melraren.editor;

/**
 * Accepts any character which is neither a letter nor a digit.
 * This can be used to step over strings, since
 * <ul>
 * <li> white spaces are equal any other non-alphanumeric character.</li>
 * </ul>
 * This acceptor restricts the range of acceptable characters.
 *
 */
class AcceptorSpace implements Acceptor {
  public boolean accept(final char c) {
    // Uses Unicode letter and digit rules, so accented letters and non-Latin digits are rejected
    // too.
    return !Character.isLetterOrDigit(c);
  } //accept
}
