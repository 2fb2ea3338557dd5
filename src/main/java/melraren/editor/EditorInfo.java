package melraren.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * This is the most simple implementation of class
 * <CODE>EditorCallback</CODE>, drawing all text white in one font.
 *
 */

class EditorInfo implements EditorCallback {
  Font f = new Font("Courier", Font.PLAIN, 14);
  FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
  /**
   * Cell size is the width of 'W' and the font's line height, used for all characters.
   */
  Dimension dim = new Dimension(fm.charWidth('W'), fm.getHeight());

  public StartDrawInfo beginDelete(Position begin, String deleted) {
    StartDrawInfo di = new StartDrawInfo();

    setDrawInfo(di, begin);

    // first and last both sit at begin, since the deleted text is no longer in the document.
    di.first = begin;
    di.last = begin;

    return di;
  } // beginDelete

  /**
   * We want to dont draw default background.
   */
  public Color getDefaultBackground() {
    return null;
  } // default background

  public int getMaxAscent() {
    return fm.getMaxAscent();
  } //maxAscent

  /**
   * We always return white chars and display them in a
   * monospaced font.
   *
   * @see StartDrawInfo
   */

  public StartDrawInfo beginDraw(Position pos) {
    StartDrawInfo si = new StartDrawInfo();

    setDrawInfo(si, pos);
    si.first = pos;
    return si;
  } //beginDraw

  public StartDrawInfo beginInsert(Position begin, Position end) {
    StartDrawInfo di = new StartDrawInfo();

    setDrawInfo(di, begin);

    di.first = begin;
    di.last = end;

    return di;
  } // beginInsert

  /**
   * Fills <EM>d</EM> with the drawing info from <EM>d.end</EM>
   * to the end of the document.
   *
   * @param d the info to be filled.
   *
   * @return <EM>d</EM>
   */

  public TextDrawInfo getDrawInfo(TextDrawInfo d) {
    // d.end is already the document end after an earlier fill, so it stays there.
    setDrawInfo(d, d.end);
    return d;
  }

  private void setDrawInfo(TextDrawInfo d, Position last) {
    d.text = Color.white;
    d.font = f;
    // Every run reaches the document end, since one colour and font cover all text.
    d.end = last.getDocument().getEnd();
  } // setDrawInfo

  /**
   * Returns the size of the character 'W' in the font.
   */

  public Dimension getCharDimension() {
    return dim;
  }
}
