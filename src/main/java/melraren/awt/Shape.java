package melraren.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * This gadget is used to display various shapes. The shape can
 * be a circle, an ellipse, a rectangle or a square. The shape can have
 * a border around it, which is drawn with filled oval or rectangle.
 */
public class Shape extends Canvas {

   /**
    * Shape is Circle.
    */
   final static public int SHAPE_CIRCLE     = 1;

   /**
    * Shape is Elipse.
    */
   final static public int SHAPE_ELIPSE     = 2;

   /**
    * Shape is Rectangle.
    */
   final static public int SHAPE_RECTANGLE  = 3;

   /**
    * Shape is Square.
    */
   final static public int SHAPE_SQUARE     = 4;

   /**
    * Current shape.
    * @see #SHAPE_CIRCLE
    * @see #SHAPE_ELIPSE
    * @see #SHAPE_RECTANGLE
    * @see #SHAPE_SQUARE
    * @see #setShape
    * @see #getShape
    */
   protected int shape;

   /**
    * Default shape is circle.
    */
   final static public int defaultShape = SHAPE_CIRCLE;

   /**
    * Whether the shape should be filled with FillColor or BackgroundColor.
    */
   protected boolean fill;

   /**
    * Shapes are filled (not transparent) by default.
    */
   final static public boolean defaultFill = true;

   /**
    * Color of margin around the shape.
    * @see #setBorderColor
    * @see #getBorderColor
    */
   protected Color marginColor;

   /**
    * Default margin color is black.
    */
   final static public Color defaultBorderColor = Color.black;

   /**
    * Margin around the shape. If 0, no border.
    * @see #setBorderWidth
    * @see #getBorderWidth
    */
   protected int margin;

   /**
    * Default margin is 1 px.
    */
   final static public int defaultBorderWidth = 1;

   /**
    * Color used to fill the shape. Filled shapes are actually drawn in two
    * steps, first filled with MarginColor and then smaller, inner shape, is
    * filled with FillColor.
    * @see #setFillColor
    * @see #getFillColor
    */
   protected Color fillColor;

   /**
    * By default, shapes are filled in white.
    */
   final static public Color defaultFillColor = Color.white;

   /**
    * Just sets default values of object.
    * @see #setDefaults
    */
   public Shape() { setDefaults(); }

   /**
    * Every configurable field gets its default here, so a new Shape paints a filled white circle
    * with a 1 px black border.
    */
   private void setDefaults() {
      shape = defaultShape;
      margin = defaultBorderWidth;
      marginColor = defaultBorderColor;
      fill = defaultFill;
      fillColor = defaultFillColor;
   }

   /**
    * Sets shape of the object.
    * @param set new shape.
    * @see #getShape
    */
   public void setShape(int set) throws ArrayIndexOutOfBoundsException {
      // Setting the current shape returns early, so no repaint is triggered and no range check is
      // made.
      if (set == shape) return;
      // Only SHAPE_CIRCLE through SHAPE_SQUARE (1 to 4) are accepted; any other value throws and
      // leaves the shape unchanged.
      if (set < SHAPE_CIRCLE || set > SHAPE_SQUARE)
         throw new ArrayIndexOutOfBoundsException();
      shape = set; repaint();
   }

   /**
    * Returns shape of the object.
    * @return shape of the object.
    * @see #setShape
    */
   public int getShape() { return shape; }

   /**
    * Returns minimal size of object.
    * @return minimal size of object.
    */
   public Dimension minimumSize() { return new Dimension(50, 50); }

   /**
    * Sets new margin color.
    * @param set new margin color.
    * @see #getBorderColor
    */
   public void setBorderColor(Color set) { marginColor = set; repaint(); }

   /**
    * Returns margin color of the object.
    * @return margin color of the object.
    * @see #setBorderColor
    */
   public Color getBorderColor() { return marginColor; }

   /**
    * Sets filling color.
    * @see #getFillColor
    * @see #setFill
    * @see #getFill
    */
   public void setFillColor(Color set) { fillColor = set; repaint(); }

   /**
    * Gets filling color.
    * @see #setFillColor
    * @see #setFill
    * @see #getFill
    */
   public Color getFillColor() { return fillColor; }

   /**
    * Sets filling.
    * @see #getFill
    * @see #setFillColor
    * @see #getFillColor
    */
   public void setFill(boolean set) { fill = set; repaint(); }

   /**
    * Gets filling.
    * @see #setFill
    * @see #setFillColor
    * @see #getFillColor
    */
   public boolean getFill() { return fill; }

   /**
    * Sets border width.
    * @see #getBorderWidth
    */
   public void setBorderWidth(int set) { margin = set; repaint(); }

   /**
    * Gets border width.
    * @see #setBorderWidth
    */
   public int getBorderWidth() { return margin; }

   /**
    * Returns preferred size of object.
    * @return preferred size of object.
    */
   public Dimension preferredSize() { return new Dimension(50, 50); }

   /**
    * Paints the shape: first the border, then the inner part.
    * @param g graphics to paint into.
    */
   public void paint(Graphics g) {
      // The drawn area is one pixel smaller than the component in each direction, so the last
      // column and row are never painted.
      Dimension d = size();
      int
         dx = 0,
         dy = 0,
         width = d.width - 1,
         height = d.height - 1,
         cx, cy, cw, ch;

      g.setColor(marginColor);
      // A shape value outside the four constants draws nothing in either switch.
      switch (shape) {
         case SHAPE_CIRCLE :
            // The circle is centred along the longer side by offsetting half the difference. For
            // an 80x50 component, width 79 and height 49 give dx 15 and a 49x49 circle at (15,0).
            if (width > height) {
            	dx += (width - height) / 2;
               width = height;
               g.fillOval(dx, dy, width, height);
            } else {
            	dy += (height - width) / 2;
               height = width;
               g.fillOval(dx, dy, width, height);
               }
            break;
         case SHAPE_ELIPSE :
            g.fillOval(dx, dy, width, height);
            break;
         case SHAPE_RECTANGLE :
            g.fillRect(dx, dy, width, height);
            break;
         case SHAPE_SQUARE :
            if (width > height) {
               dx += (width - height) / 2;
               width = height;
               g.fillRect(dx, dy, width, height);
            } else {
               dy += (height - width) / 2;
               height = width;
               g.fillRect(dx, dy, width, height);
               }
            break;
         }
      // The inner shape is inset by margin on every side. For the 49x49 circle at (15,0) with
      // margin 1, the inner circle is 47x47 at (16,1). With margin 0 it covers the border
      // completely; a large margin makes cw or ch zero or negative.
      cw = width - 2 * margin;
      ch = height - 2 * margin;
      cx = dx + margin;
      cy = dy + margin;

      // Unfilled shapes paint the inner part in the component background, so only the border ring
      // stays visible.
      if (fill) g.setColor(fillColor); else g.setColor(getBackground());
      // Circle and ellipse can share fillOval, and rectangle and square can share fillRect,
      // because the first switch already squared dx, dy, width and height.
      switch (shape) {
         case SHAPE_CIRCLE :
         case SHAPE_ELIPSE :
            g.fillOval(cx, cy, cw, ch);
            break;
         case SHAPE_RECTANGLE :
         case SHAPE_SQUARE :
            g.fillRect(cx, cy, cw, ch);
            break;
         }

   }
}
