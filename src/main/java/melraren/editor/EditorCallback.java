package melraren.editor;

import java.awt.Color;
import java.awt.Dimension;

/**
 * This interface is used to give drawing information to objects
 * of class <CODE>EditorCanvas</CODE>, since it does not know what
 * <I>view</I> we want on the <I>model</I>.
 *
 */

public interface EditorCallback {

  /**
   * Fills a <CODE>TextDrawInfo</CODE> with the drawing values
   * for the following text.
   *
   * @param tdi must have been created once for the call,
   * this method needn't to allocate it, you only must fill it with info.
   * This form allows to reuse an instance of TextDrawInfo more than once.
   *
   * @return return the same value as parameter given, however, with
   * its fields set correctly.
   */

  public abstract TextDrawInfo getDrawInfo(TextDrawInfo tdi);

  /**
   * Gets a <CODE>StartDrawInfo</CODE> for drawing from
   * position <CODE>pos</CODE>.
   *
   * @param pos the position where drawing begins.
   *
   * @return an instance of <CODE>StartDrawInfo</CODE> with the values
   * filled in correctly. This instance <U>must</U> be a new one.
   */

  public abstract StartDrawInfo beginDraw(Position pos);

  /**
   * Gets a <CODE>StartDrawInfo</CODE> for an inserted block.
   *
   * @param from begin of the inserted block
   * @param to end of the inserted block
   *
   * @return an instance of <CODE>StartDrawInfo</CODE> with the values
   * filled in correctly. This instance <U>must</U> be a new one.
   */

  public abstract StartDrawInfo beginInsert(Position from, Position to);

  /**
   * Gets a <CODE>StartDrawInfo</CODE> for deleted text.
   *
   * @param pos the position of the deleted text
   * @param deleted the deleted text
   *
   * @return an instance of <CODE>StartDrawInfo</CODE> with the values
   * filled in correctly. This instance <U>must</U> be a new one.
   */

  public abstract StartDrawInfo beginDelete(Position pos, String deleted);

  /**
   * What is your maximal ascent.
   *
   * @return the number of pixels above the base line you will draw
   * from your upper characters - maximum over all lines.
   */

  public abstract int getMaxAscent();

  /**
   * The default background color.
   *
   * @return the default background color, or <CODE>null</CODE>
   * if no default background is to be drawn.
   */

  public abstract Color getDefaultBackground();

  /**
   * Gets the preferred charachter dimension.
   */
  public abstract Dimension getCharDimension();
}
