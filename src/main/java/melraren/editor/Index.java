package melraren.editor;

/**
 * An index of a document.<p>
 * This class has a method <CODE>getPrev()</CODE>, returning the
 * previous index in the same line. Using this method, each index
 * can be iterated. This means, the last one has <CODE>next == null</CODE>.
 *
 */

class Index extends IndexBase {

  IndexBase prev;
  /**
   * Offset relative to prev, not absolute.
   */
  short delta;
  short used;

  final Line getLine() {  // must be final!
    return prev.getLine();
  }

  Index(IndexBase prev, short delta) {
    next  = prev.next;
    prev.next = this;
    this.prev = prev;
    this.delta = delta;
    if(next != null) { // insert before next, keeping its absolute offset
      next.prev = this;
      // Keeps next at the same absolute offset: next at 10, new index at 4, next becomes 6.
      next.delta -= delta;
    } // index is no last
  } // insert

  Index(IndexBase prev, int delta) {
    // Cast to short, so values outside -32768 to 32767 wrap.
    this(prev, (short)delta);
  }

  final Index getPrev() {  // must be final!
    return (prev instanceof Index) ? (Index)prev : null;
  } // getPrev
}
