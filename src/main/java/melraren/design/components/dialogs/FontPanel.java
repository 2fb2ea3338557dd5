/*
 * Previews a font: a centered sample label fills the panel inside a double bevelled border, and
 * setting a new font relays the label so its new size shows.
 */
package melraren.design.components.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

class FontPanel extends Panel {

   Label label;

   /**
    * Paints a raised outer bevel at the edge and a sunken inner bevel two pixels in, both in the
    * background color.
    */
   public void paint(Graphics g) {
      Dimension d = size();

      //draw border
      g.setColor(getBackground());
      g.draw3DRect(0,0,d.width - 1,d.height - 1,true);
      g.draw3DRect(2,2,d.width - 5,d.height - 5,false);
   }

   public void setFont(Font f) {
      label.setFont(f);
      label.invalidate();
      validate();
   }

   /**
    * The 3-pixel insets keep the label clear of the two bevels painted at offsets 0 and 2.
    */
   public Insets insets() {
      return new Insets(3,3,3,4);
   }

   FontPanel(Font f) {
      setLayout(new BorderLayout());
      label = new Label("Font test",Label.CENTER);
      label.setFont(f);
      add("Center",label);
   }
}
