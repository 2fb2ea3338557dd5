package melraren.editor;

import java.awt.Event;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

/**
 * A place in a document: a handle on an <CODE>Index</CODE> of a
 * <CODE>Line</CODE>. The position moves with the text, because the
 * lines move their indexes when they are edited. Every navigation
 * returns a new position.<p>
 * Text inserted at a position goes before it: the position ends after
 * the text, and the position returned marks the begin of the text.
 * Positions inside deleted text collapse onto the deletion point.<p>
 * Columns past the end of a line are legal; there the character is
 * <CODE>'\n'</CODE>.
 */

public class Position {
  Index index;

  Position(Index i) {
    index = i;
    line(i).lock(i);
  }

  static Line line(Index i) {
    return i.getLine();
  }

  /**
   * Releases the index. The document lock is taken, because indexes
   * move between lines while the document is edited.
   */
  protected void finalize() {
    Document d = getDocument();
    d.lock();
    try {
      line(index).unlock(index);
    } finally {
      d.unlock();
    }
  }

  public static Position min(Position a, Position b) {
    return a.lessOrEqual(b) ? a : b;
  }

  public Document getDocument() {
    return line(index).getDocument();
  }

  public int getColumn() {
    return line(index).indexToInt(index);
  }

  /**
   * Returns the character at this position, '\n' at or after the end of the line.
   */
  public char getChar() {
    Line l = line(index);
    l.strip();
    return l.getChar(index);
  }

  /**
   * -2 if the documents differ, else -1, 0 or 1 as this position is before, at
   * or after p.
   */
  public byte compare(Position p) {
    Line l = line(index);
    byte c = l.compare(line(p.index));
    if (c != 0) return c;
    int a = getColumn(), b = p.getColumn();
    return (byte)(a < b ? -1 : a == b ? 0 : 1);
  }

  public boolean less(Position p) { return compare(p) == -1; }
  public boolean lessOrEqual(Position p) { byte c = compare(p); return c == -1 || c == 0; }
  public boolean greater(Position p) { return compare(p) == 1; }
  public boolean greaterOrEqual(Position p) { byte c = compare(p); return c == 0 || c == 1; }

  /**
   * Same line and same column.
   */
  public boolean equals(Object o) {
    if (!(o instanceof Position)) return false;
    Position p = (Position)o;
    return sameLine(p) && getColumn() == p.getColumn();
  }

  /**
   * Positions move, so equal ones can only share a constant hash code.
   */
  public int hashCode() {
    return 0;
  }

  public boolean sameLine(Position p) {
    return line(index) == line(p.index);
  }

  public boolean isEndOfLine() {
    return line(index).isEndOfLine(index);
  }

  public boolean isEndOfText() {
    return isEndOfLine() && line(index).nextLine == null;
  }

  public Position beginOfLine() {
    return new Position(line(index).beginOfLine());
  }

  /**
   * The end of the text of the line, trailing spaces not counted.
   */
  public Position endOfLine() {
    Line l = line(index);
    l.strip();
    return new Position(l.endOfLine());
  }

  /**
   * The furthest position of the line: its end, or a position in the
   * space after it.
   */
  public Position lastOfLine() {
    Line l = line(index);
    l.strip();
    return new Position(l.lastOfLine());
  }

  /**
   * Column c of this line, also past its end; a negative column gives 0.
   */
  public Position column(int c) {
    Line l = line(index);
    return new Position(l.indexToRight(l, (short)(c < 0 ? 0 : c)));
  }

  /**
   * One column to the right on the same line.
   */
  public Position next() {
    return new Position(line(index).indexToRight(index, (short)1));
  }

  /**
   * n characters forward; a line break counts as one character.
   *
   * @exception InvalidPositionException if the end of text is passed.
   */
  public Position next(int n) {
    Line l = line(index);
    int c = getColumn();
    while (true) {
      int len = l.strip();
      if (c + n <= len || (c > len && n == 0)) return new Position(l.indexToRight(l, (short)(c + n)));
      // the characters up to the end of the line and the line break
      n -= (c < len ? len - c : 0) + 1;
      if ((l = l.nextLine) == null) throw new InvalidPositionException("End of text reached");
      c = 0;
    }
  }

  /**
   * One column to the left.
   *
   * @exception EndOfTextException at the begin of the line.
   */
  public Position previous() throws EndOfTextException {
    return new Position(line(index).indexToLeft(index, (short)1));
  }

  /**
   * n characters back; a line break counts as one character.
   */
  public Position previous(int n) throws EndOfTextException {
    Line l = line(index);
    int c = getColumn();
    while (c < n) {
      n -= c + 1;
      if ((l = l.prevLine) == null) throw new EndOfTextException("Begin of text reached");
      c = l.strip();
    }
    return new Position(l.indexToRight(l, (short)(c - n)));
  }

  /**
   * The next character in the text: past the end of the line this is the
   * begin of the next line.
   */
  public Position nextChar() throws EndOfTextException {
    Line l = line(index);
    if (getColumn() < l.strip()) return next();
    if (l.nextLine == null) throw new EndOfTextException();
    return new Position(l.nextLine.beginOfLine());
  }

  /**
   * The previous character in the text: at the begin of a line this is the
   * end of the previous line.
   */
  public Position previousChar() throws EndOfTextException {
    Line l = line(index);
    if (getColumn() > 0) return previous();
    if ((l = l.prevLine) == null) throw new EndOfTextException();
    l.strip();
    return new Position(l.endOfLine());
  }

  public Position up() throws EndOfTextException {
    Line l = line(index).prevLine;
    if (l == null) throw new EndOfTextException();
    return new Position(l.indexToRight(l, (short)getColumn()));
  }

  public Position down() throws EndOfTextException {
    return down(1);
  }

  public Position down(int n) throws EndOfTextException {
    Line l = line(index);
    while (n-- > 0)
      if ((l = l.nextLine) == null) throw new EndOfTextException();
    return new Position(l.indexToRight(l, (short)getColumn()));
  }

  /**
   * n lines up, or as far as there are lines.
   */
  public Position safeUp(int n) {
    Line l = line(index);
    while (n-- > 0 && l.prevLine != null) l = l.prevLine;
    return new Position(l.indexToRight(l, (short)getColumn()));
  }

  /**
   * n lines down, or as far as there are lines.
   */
  public Position safeDown(int n) {
    Line l = line(index);
    while (n-- > 0 && l.nextLine != null) l = l.nextLine;
    return new Position(l.indexToRight(l, (short)getColumn()));
  }

  public Position find(Acceptor a) throws EndOfTextException {
    return find(a, true);
  }

  public Position find(Acceptor a, boolean forward) throws EndOfTextException {
    return find(a, null, forward);
  }

  /**
   * Feeds the characters to the acceptor and returns the position of the first
   * one accepted. A line break is fed as '\n' at the end of its line. Forward the
   * characters from this position on are fed, backward those before it.
   *
   * @param until the search stops there: forward its character is not fed,
   * backward it is the last one fed; null for no bound.
   * @exception EndOfTextException if nothing is accepted.
   */
  public Position find(Acceptor a, Position until, boolean forward) throws EndOfTextException {
    Line l = line(index), ul = null;
    int c = getColumn(), uc = 0;
    if (until != null) {
      if (forward ? compare(until) != -1 : compare(until) != 1) throw new EndOfTextException();
      ul = line(until.index);
      uc = until.getColumn();
    }
    if (forward) {
      while (true) {
        int len = l.strip();
        int e = l == ul && uc < len ? uc : len;
        for (; c < e; c++)
          if (a.accept(l.text.charAt(c))) return new Position(l.indexToRight(l, (short)c));
        if (l == ul || l.nextLine == null) throw new EndOfTextException();
        if (a.accept('\n')) return new Position(l.endOfLine());
        l = l.nextLine;
        c = 0;
      }
    } else {
      while (true) {
        int len = l.strip();
        if (c > len) c = len;
        int b = l == ul ? uc : 0;
        while (c-- > b)
          if (a.accept(l.text.charAt(c))) return new Position(l.indexToRight(l, (short)c));
        if (l == ul || (l = l.prevLine) == null) throw new EndOfTextException();
        c = l.strip();
        if (a.accept('\n')) return new Position(l.endOfLine());
      }
    }
  }

  public Position insert(String s) throws NotAllowedException {
    return insert(s, null);
  }

  public Position insert(char c) throws NotAllowedException {
    return insert(String.valueOf(c), null);
  }

  /**
   * Inserts the text here. This position ends after the text.
   *
   * @param performer passed on to the <CODE>ActionController</CODE>s.
   * @return the position of the begin of the text.
   * @exception NotAllowedException if an <CODE>ActionController</CODE> refuses.
   */
  public Position insert(String s, Object performer) throws NotAllowedException {
    Document d = getDocument();
    d.allowInsert(this, performer);
    Position from;
    d.lock();
    try {
      from = new Position(line(index).insert(index, s));
    } finally {
      d.unlock();
    }
    if (s.length() > 0) d.notifyInsert(from, this);
    return from;
  }

  public Position insert(DataInput in) throws IOException, NotAllowedException {
    return insert(in, null);
  }

  /**
   * Inserts the bytes read up to the end of the input, as ISO-8859-1. Carriage
   * returns are dropped and tabs are expanded to <CODE>Editor.tabSize</CODE>.
   */
  public Position insert(DataInput in, Object performer) throws IOException, NotAllowedException {
    StringBuffer b = new StringBuffer();
    int col = getColumn();
    try {
      while (true) {
        char c = (char)(in.readByte() & 255);
        if (c == '\t') {
          do b.append(' '); while (++col % Editor.tabSize != 0);
        } else if (c != '\r') {
          b.append(c);
          col = c == '\n' ? 0 : col + 1;
        }
      }
    } catch (EOFException e) { }
    return insert(b.toString(), performer);
  }

  public void delete() throws NotAllowedException {
    delete(null);
  }

  /**
   * Deletes the character at this position; at the end of a line the next
   * line is joined. At the end of the text nothing happens.
   */
  public void delete(Object performer) throws NotAllowedException {
    if (isEndOfText()) return;
    Document d = getDocument();
    d.allowDelete(this, performer);
    String s;
    d.lock();
    try {
      Line l = line(index);
      l.strip();
      s = String.valueOf(l.getChar(index));
      if (s.equals("\n") && l.nextLine == null) s = null;
      l.deleteChar(index);
    } finally {
      d.unlock();
    }
    if (s != null) d.notifyDelete(this, s);
  }

  public void deleteTill(Position end) throws NotAllowedException {
    deleteTill(end, null);
  }

  /**
   * Deletes the text from this position up to end.
   */
  public void deleteTill(Position end, Object performer) throws NotAllowedException {
    byte c = compare(end);
    if (c == -2) throw new InvalidPositionException("Positions are in different documents");
    if (c != -1) return;
    Document d = getDocument();
    d.allowMultiDelete(this, end, performer);
    String s;
    d.lock();
    try {
      s = toString(end);
      Line bl = line(index), el = line(end.index);
      if (bl == el) {
        if (getColumn() < bl.strip()) bl.deleteBetween(index, end.index);
      } else {
        el.deleteTill(end.index);
        for (Line l = bl.nextLine, n; l != el; l = n) {
          n = l.nextLine;
          l.deleteLine();
        }
        bl.deleteFrom(index);
        bl.concatenateLine(index);
      }
    } finally {
      d.unlock();
    }
    d.notifyDelete(this, s);
  }

  public boolean handleEvent(Event e) {
    return getDocument().handleEvent(this, e);
  }

  /**
   * The text from this position up to end, lines joined by '\n'.
   */
  public String toString(Position end) {
    Line l = line(index), el = line(end.index);
    if (compare(end) != -1) return "";
    if (l == el) return l.toString(index, end.index);
    StringBuffer b = new StringBuffer(l.toStringFrom(index));
    while ((l = l.nextLine) != el) b.append('\n').append(l.toString());
    return b.append('\n').append(el.toStringTill(end.index)).toString();
  }

  public DocumentInputStream getInputStream() {
    return new DocumentInputStream(this);
  }
}
