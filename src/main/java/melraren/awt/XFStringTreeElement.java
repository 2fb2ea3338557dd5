/*
 * A tree-view element that draws one string. Its preferred size is the text width plus a 10-pixel
 * border on each side, by the font height, and it is recomputed whenever the text or the font
 * changes. The expanded ("pulled") flag is kept only for elements that can have children.
 */
package melraren.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class XFStringTreeElement implements MelrarenTreeViewElement {
   private static final int XBORDER = 10;

   private String text;

   private boolean canHaveChildren;

   private boolean pull;

   private Dimension preferredSize;

   private Font font;

   private FontMetrics fm;

   private void recalculateSize() {
      // Example: text 50 pixels wide gives a preferred width of 70.
      preferredSize = new Dimension(fm.stringWidth(text) + 2 * XBORDER,
         fm.getHeight());
   }

   public boolean canHaveChildren() {
      return canHaveChildren;
   }

   public void paint(Graphics graphics, int xStart, int yStart) {
      // Treats yStart as the vertical centre: baseline = yStart + (ascent + descent) / 2 -
      // descent. Example: ascent 12, descent 4 gives yStart + 4. x is offset by XBORDER / 5 = 2.
      graphics.drawString(text, xStart + XBORDER / 5, yStart +
         (fm.getAscent() + fm.getDescent()) / 2 - fm.getDescent());
   }

   public void paintSelected(Graphics graphics, int xStart, int yStart) {
      // The box starts half the font height above yStart, so it is centred on the same line the
      // text uses. It is the text width plus 4 wide, with corner arcs of 2.
      graphics.drawRoundRect(xStart, yStart - fm.getHeight() / 2,
         fm.stringWidth(text) + 4, fm.getHeight(), XBORDER / 5,
         XBORDER / 5);

      paint(graphics, xStart, yStart);
   }

   public XFStringTreeElement(String _text, boolean _canHaveChildren,
                              boolean _isPulled) {
      canHaveChildren = _canHaveChildren;
      // A leaf can never be pulled, whatever argument is passed.
      pull = canHaveChildren ? _isPulled : false;
      text = _text;
      setFont(new Font("Helvetica", Font.PLAIN, 14));
   }

   public void pull(boolean yes) {
      if (!canHaveChildren)
         return;

      pull = yes;
   }

   public void setFont(Font _font) {
      font = _font;

      fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

      recalculateSize();
   }

   public Dimension preferredSize() {
      return preferredSize;
   }

   public boolean isPulled() {
      return pull;
   }

   public String getText() {
      return text;
   }

   public void setText(String _text) {
      text = _text;

      recalculateSize();
   }

}
