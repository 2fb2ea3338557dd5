package melraren.editor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Where the lines of every loaded document began when the snapshot was
 * taken. The positions move with the text, so line numbers of that time
 * can be found in the edited text.
 *
 * @see Editor#getSnapshot
 */

public class Snapshot {
  private Hashtable lines = new Hashtable();

  Snapshot() {
    for (Enumeration e = Editor.ref.elements(); e.hasMoreElements();) {
      Document d = (Document)e.nextElement();
      Vector v = new Vector();
      Position p = d.getBegin();
      try {
        while (true) {
          v.addElement(p);
          p = p.down();
        }
      } catch (EndOfTextException ex) { }
      Position a[] = new Position[v.size()];
      v.copyInto(a);
      lines.put(d, a);
    }
  }

  /**
   * Where a line of the snapshot is now.
   *
   * @param line the line number in the snapshot, 0 for the first line.
   */
  public Position getPosition(Source s, int line) {
    Position a[] = (Position[])lines.get(s.getDocument());
    if (a != null && line >= 0 && line < a.length) return a[line];
    return s.getDocument().getBegin().safeDown(line);
  }

  /**
   * The line of the snapshot that is now the line of p, or null.
   */
  public PositionInfo getPositionInfo(Position p) {
    Position a[] = (Position[])lines.get(p.getDocument());
    if (a != null)
      for (int i = 0; i < a.length; i++)
        if (a[i].sameLine(p)) return new PositionInfo(i);
    return null;
  }
}
