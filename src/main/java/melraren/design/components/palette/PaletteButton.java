package melraren.design.components.palette;

import java.awt.Event;
import java.awt.Image;

import melraren.awt.ImageCheckButton;
import melraren.top.TopLevel;

/**
 * This class is a buttont which is placed on the Palette and is used for 
 * adding a new the component to design area
 */
public class PaletteButton extends ImageCheckButton {

  private String hint;
  /**
   * Static, so all buttons share one title: each constructor overwrites it with the menu's title
   * at that moment.
   */
  private static String origHint;
   
  /**
   * Set the mouseEnter action for button
   *
   * @param evt           - Event
   * @param x             - x coordinate
   * @param y             - y coordinate
   * @return boolean      - message consumed
   */
  public synchronized boolean mouseEnter (Event evt, int x, int y) {
    if (hint != null){
      // The hint is shown in brackets after the saved title, e.g. "Title [XButton]"; buttons with
      // a null hint leave the title alone.
      origHint = TopLevel.getMenu().getTitle();
      TopLevel.getMenu().setTitle(origHint+" ["+hint+"]");
    }
    return super.mouseEnter(evt, x, y);
  }

  /**
   * Construct a PaletteButton with the specified image and Hint
   *
   * @param image         - reference to image
   * @param ht            - hint string
   */
  public PaletteButton(Image image, String ht) {  
    super(image);
    hint = ht;
    origHint = TopLevel.getMenu().getTitle();
  }

  /**
   * Set the mouseExit action for button
   *
   * @param evt           - Event
   * @param x             - x coordinate
   * @param y             - y coordinate
   * @return boolean      - message consumed
   */
  public synchronized boolean mouseExit (Event evt, int x, int y) {
    if (hint != null && origHint != null &&
        TopLevel.getMenu().getTitle().compareTo(origHint+" ["+hint+"]") == 0){
      TopLevel.getMenu().setTitle(origHint);
    }
    return super.mouseExit(evt, x, y);
  }
  
}
