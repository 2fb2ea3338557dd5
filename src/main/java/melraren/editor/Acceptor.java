package melraren.editor;

/**
 * This is used by prevTok() and nextTok(), to decide, which character
 * is accepted by the acceptor.<p>
 * These are restricting acceptors:<p>
 * a - AcceptorSpace, accepts only characters which are not letters or digits<br>
 * b - AcceptorNonspace, accepts only non-space characters<br>
 *
 */

public interface Acceptor {
  /**
   * Decides if the given character <EM>c</EM> is accepted by this
   * acceptor.
   *
   * @param c a character
   *
   * @return <CODE>true</CODE> if <EM>c</EM> is a <EM>good</EM>
   * character, <CODE>false</CODE> else.
   */
  public abstract boolean accept(char c);
}
