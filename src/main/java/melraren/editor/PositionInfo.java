package melraren.editor;

/**
 * A line of a <CODE>Snapshot</CODE>.
 */

public class PositionInfo {
  private int line;

  PositionInfo(int line) {
    this.line = line;
  }

  /**
   * The line number when the snapshot was taken, 0 for the first line.
   */
  public int getLine() {
    return line;
  }
}
