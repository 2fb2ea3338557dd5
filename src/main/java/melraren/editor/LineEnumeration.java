package melraren.editor;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An Enumeration of all the positions at the beginning of the lines
 * in a given block. <p>
 *
 */
class LineEnumeration extends Block implements Enumeration {

  private Position ret;

  LineEnumeration(Block block) {
    begin = block.getBegin();
    end = block.getEnd();
    // An empty or reversed block yields no elements.
    ret = begin.less(end) ? begin : null;
  } //constructor

  public Object nextElement() { // use of ret beacause using of last has problems with nextElement() at EOF
    Position hret;
    if (ret == null) {
      throw new NoSuchElementException();
    } // if
    hret = ret;
    try {
      // The first element is begin itself, which need not be a line start. Iteration stops at end
      // or at end of text.
      ret = ret.beginOfLine().down();
      if (ret.greaterOrEqual(end)) {
        ret = null;
      } // if
    } catch(EndOfTextException x) {
      ret = null;
    } // catch
    return hret;
  } //nextElement

  public boolean hasMoreElements() {
    if(ret==null) return false;
    else return true;
  }
}
