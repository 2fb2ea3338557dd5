package melraren.top;

/**
 * Represents a callback that is called whenever colors are changed and
 * the appearance of the sources on-screen must be updated.
 */
public interface XFColorCallback {
  
  /**
   * Is called by XFColor whenever any colors are changed. After
   * receiving this call, an implementer should rebuild the user interface
   * or force a redraw, or do anything else that is necessary to apply
   * the color changes.
   */
  public void colorsChanged();
}
