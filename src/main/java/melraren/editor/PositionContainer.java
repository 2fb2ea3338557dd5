package melraren.editor;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Positions with an information each, in the order of the text.
 * Positions that became equal by deleting the text between them may
 * stay side by side.
 */

public class PositionContainer {
  private Vector boxes = new Vector();
  private CompareBox compare = new CompareBox();

  /**
   * The number of positions before p, or before and at p if orEqual.
   */
  private int count(Position p, boolean orEqual) {
    int lo = 0, hi = boxes.size();
    while (lo < hi) {
      int m = (lo + hi) / 2;
      int c = compare.compare(boxes.elementAt(m), p);
      if (c < 0 || (orEqual && c == 0)) lo = m + 1;
      else hi = m;
    }
    return lo;
  }

  /**
   * The index of the last box at p.
   */
  private int find(Position p) {
    int i = count(p, true) - 1;
    if (i < 0 || compare.compare(boxes.elementAt(i), p) != 0) throw new NoSuchElementException();
    return i;
  }

  private Position at(int i) {
    if (i < 0 || i >= boxes.size()) throw new NoSuchElementException();
    return ((PositionBox)boxes.elementAt(i)).pos;
  }

  /**
   * Adds p, or gives a position already there the new information.
   */
  public void insert(Position p, Object info) {
    try {
      PositionBox b = (PositionBox)boxes.elementAt(find(p));
      b.pos = p;
      b.info = info;
    } catch (NoSuchElementException e) {
      boxes.insertElementAt(new PositionBox(p, info), count(p, true));
    }
  }

  public void delete(Position p) {
    boxes.removeElementAt(find(p));
  }

  public boolean isMember(Position p) {
    try {
      find(p);
      return true;
    } catch (NoSuchElementException e) {
      return false;
    }
  }

  public Object getInfo(Position p) {
    return ((PositionBox)boxes.elementAt(find(p))).info;
  }

  /**
   * The first position after p.
   */
  public Position next(Position p) {
    return at(count(p, true));
  }

  public Position nextOrEqual(Position p) {
    return at(count(p, false));
  }

  /**
   * The last position before or at p.
   */
  public Position previousOrEqual(Position p) {
    return at(count(p, true) - 1);
  }
}
