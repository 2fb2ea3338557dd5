package melraren.editor;

import java.io.InputStream;

/**
 * An input stream returning the characters of the document.
 * Note: This class is completely unsynchronized, so someone
 * has to take care for syncing.<p>
 *
 */

public class DocumentInputStream extends InputStream {
  Position pos;
  Position last;

  DocumentInputStream(Position begin, Position end) {
    pos = begin;
    last = end;
  } // constructor

  DocumentInputStream(Position begin) {
    this(begin, null);
  } // constructor

  DocumentInputStream(Block block) {
    this(block.getBegin(), block.getEnd());
  } // constructor

  boolean upper = true;

  public int read() {
    if(pos.equals(last))
      return -1;
    try {
      // Only the low 8 bits of each char are returned, so characters above 255 are truncated.
      return pos.getChar()&255;
    } finally {
      // Advancing in finally lets the current char be returned first. At end of text last becomes
      // pos, so the next read returns -1.
      try {
        pos = pos.nextChar();
      } catch(EndOfTextException e) {
        last = pos;
      } // catch
    } // finally
  } // read

  /**
   * Gets the position of this stream.
   *
   * @return the position of this stream.
   */
  public final Position getPosition() {
    return pos;
  }
}
