package melraren.design.inspector;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * This little thing decorates a plastic border. It is such that
 * it paints a plasic border in an arbitrary graphics object and to
 * an arbitrary position.
 */
class XFPlasticDecorator {

  //* use this as type for up style button
  public static final int PLASTIC_UP   = 1;
  //* use this as type for down style button
  public static final int PLASTIC_DOWN = 2;

  //* the width of the border
  private int             borderWidth;
  /**
   * type is only compared with PLASTIC_UP; any other value paints like PLASTIC_DOWN.
   */
  private int             type;
  //* color for the fully light side of the plastic
  private Color           light;
  //* color for the fully dark side of the plastic
  private Color           shadow;

  /**
   * Creates a plastic decorator with the following properties:<UL>
   * <LI> width of border: 1 </LI>
   * <LI> button type:  PLASTIC_UP</LI>
   * <LI> color highlight: white</LI>
   * <LI> color shadow: dark gray</LI>
   * </UL>
   */
  XFPlasticDecorator() {
    this(PLASTIC_UP, 1, Color.white, Color.darkGray);
  }

  /**
   * Creates a plastic decorator with then parameters specified
   * @param type the type of the button, like PLASTIC_UP
   * @param w the border width, >= 0
   */
  XFPlasticDecorator(int type, int w, Color color_h, Color color_s) {
    this.type = type;
    borderWidth = w;
    light = color_h;
    shadow = color_s;
  }

  /**
   * Sets the border-width. The width relates allways to the thikness
   * of the border. The if the border has a width x, (x > 0) the
   * <code>borderWidth</code> = x.
   */
  void setWidth(int width) {
    borderWidth = width;
  }

  /**
   * @see #setWidth
   */
  int getWidth() {
    return borderWidth;
  }

  /**
   * Makes it up.
   */
  void up() {
    setType(PLASTIC_UP);
  }

  /**
   * Makes it down.
   */
  void down() {
    setType(PLASTIC_DOWN);
  }

  /**
   * Makes it up if it was down and vice versa.
   */
  void toggle() {
    // Any value other than PLASTIC_UP toggles to PLASTIC_UP.
    setType(type == PLASTIC_UP ? PLASTIC_DOWN : PLASTIC_UP);
  }

  /**
   * Sets the type of this button.
   * Possible values are shown below:
   * @see #PLASTIC_UP
   * @see #PLASTIC_DOWN
   */
  void setType(int newType) {
    type = newType;
  }

  /**
   * @see #setType
   */
  int getType() {
    return type;
  }

  /**
   * Sets the light color. That is the color for the up
   * or down depending on the current type of this button.
   */
  void setLightColor(Color lightColor) {
    light = lightColor;
  }

  /**
   * A shadow color analog of {@link #setLightColor}.
   */
  void setShadowColor(Color shadowColor) {
    shadow = shadowColor;
  }

  /**
   * Returns the light color.
   */
  Color getLightColor() {
    return light;
  }

  /**
   * Returns the shadow color.
   */
  Color getShadowColor() {
    return shadow;
  }

  /**
   * Paints a plastic border using the data kept in.
   * Uses a {@link Rectangle} to represent the bounds.
   * Not working for negative sizes, or too small sizes [whatever this is].
   * @param g the Graphics object paints with.
   * @param bounds the bounds that defines the area the plastic border
   *               occupies.
   */
  public void paint(Graphics g, Rectangle bounds) {
    paint(g, bounds.x, bounds.y, bounds.width, bounds.height);
  }

  /**
   * Paints a plastic border using the data kept in.
   * Not working for negative sizes, or too small sizes [whatever this is].
   * @param g the Graphics object paints with.
   * @param x x Coordinate of the upper left corner.
   * @param y y Coordinate of the upper left corner.
   * @param width the width of the box
   * @param height the height of the box
   */
  public void paint(Graphics g, int x, int y, int width, int height) {
    // set top and left color
    g.setColor(type == PLASTIC_UP ? light : shadow);

    // Ring i is inset by i pixels. The -1 is there because a box of width w covers x to x + w - 1.
    // With x 0, width 10 and border 2, the top lines run 0 to 9 on row 0 and 1 to 8 on row 1. A
    // border width of 0 draws nothing.
    for (int i = 0; i < borderWidth; i++) {
      g.drawLine(x + i, y + i, x + width - i - 1, y + i);
      g.drawLine(x + i, y + i, x + i, y + height - i - 1);
    }

    // set bottom and right color
    g.setColor(type == PLASTIC_UP ? shadow : light);

    // These lines are drawn after the top and left ones, so the top-right and bottom-left corner
    // pixels get the second colour.
    for (int i = 0; i < borderWidth; i++) {
      g.drawLine(x + i, y + height - i - 1, x + width - i - 1, y + height - i - 1);
      g.drawLine(x + width - i - 1, y + i, x + width - i - 1, y + height - i - 1);
    }
  } // paint
}
