package melraren.editor;

import java.awt.Color;
import java.awt.Font;

/**
 * How a run of text is drawn: everything up to <CODE>end</CODE> in the
 * colour <CODE>text</CODE> on <CODE>back</CODE> with <CODE>font</CODE>.
 *
 * @see EditorCallback
 */

public class TextDrawInfo {
  public Position end;
  public Color text;
  public Color back;
  public Font font;
}
