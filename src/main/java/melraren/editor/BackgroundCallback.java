package melraren.editor;

import java.awt.Color;

/**
 * This interface is used to give background information for
 * an instance of class <CODE>EditorCanvas</CODE> which must know,
 * what's the standard background color.
 *
 */

public interface BackgroundCallback {

  /**
   * Gets the background colour at a position in the document.
   *
   * @param pos position in the document.
   *
   * @return the background colour.
   */

  public Color getBackground(Position pos);

  /**
   * Gets the default foreground color.
   *
   * @return the default foreground color
   */
  public Color getForeground();
}
