package melraren.editor;

/**
 * The first run of a drawing: it starts at <CODE>first</CODE> and may stop
 * at <CODE>last</CODE>.
 *
 * @see EditorCallback
 */

public class StartDrawInfo extends TextDrawInfo {
  public Position first;
  public Position last;
}
