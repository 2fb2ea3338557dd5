/*
 * Acceptor that matches a fixed string against a stream of characters fed by Position.find, with
 * or without case, to locate the next or previous occurrence.
 */
package melraren.editor;

public class TextSearch implements Acceptor {
  private String text;
  private StringBuffer buf;
  private boolean sensitive;

  public TextSearch (String a) {
    this(a	, false);
  }

  public TextSearch (String a, boolean sensitive) {
    buf = new StringBuffer();
    text = a;
    this.sensitive = sensitive;
  }

  /**
   * Compares the last text.length() characters seen with the target; once the buffer exceeds ten
   * times that length it is cut back to this tail.
   */
  public boolean accept (char c) {
    buf.append(c);
    int a1 = buf.length(), a2 = text.length();
    if (a1 >= a2) {
      String a = buf.toString().substring(a1-a2, a1);
      if (a1 > 10*a2) {
	buf = new StringBuffer(a);
      }
      if (sensitive) return a.equals(text);
      else return a.equalsIgnoreCase(text);
    } else return false;
  }

  public Position find (Position a) throws EndOfTextException {
    buf.setLength(0);
    a = a.find(this);
    // Steps back text.length()-1 characters from the position find returned, for example three
    // steps for a four-letter target.
    for (int i = 1; i < text.length(); i++) {
      a = a.previousChar();
    }
    return a;
  }

  public Position find (Position a, boolean right) throws EndOfTextException {
    if (right) {
      return find(a);
    } else { 
      buf.setLength(0);
      return a.find(this, false); 
    }
  }

}
