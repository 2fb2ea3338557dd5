/*
 * Lays out a container holding a text field added under "E" and another component added under "S".
 * The text field fills the left side and the other component gets a column of its own preferred
 * width on the right. Sizes are recomputed from both children on every size query or layout; until
 * both are added, layout does nothing and size queries report zero.
 */
package melraren.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.TextField;

public class SpinEditLayout implements LayoutManager {
   
   private int minWidth, minHeight;
   private int preferredWidth, preferredHeight;
   private boolean sizeUnknown = true;
   private TextField edit;
   private Component spin;
   
   public Dimension minimumLayoutSize(Container parent) {
      setSizes(parent);
      return new Dimension(minWidth, minHeight);
   }
   public void removeLayoutComponent(Component comp) { return; }
   public SpinEditLayout() { sizeUnknown = true; }
   public Dimension preferredLayoutSize(Container parent) {
      setSizes(parent);
      return new Dimension(preferredWidth, preferredHeight);
   }
   public void layoutContainer(Container parent) {
      int w = 0;
      if ((edit == null) || (spin == null)) return;
      setSizes(parent);
      Dimension d = parent.size();
      w = spin.preferredSize().width;
      // For width 100 and spin width 16, the edit gets width 83 and the spin starts at x 84,
      // leaving a one-pixel gap.
      edit.reshape(0, 0, d.width-w-1, d.height-1);
      spin.reshape(d.width-w, 0, w, d.height-1);
   }
   private void setSizes(Container parent) {
      if ((edit == null) || (spin == null)) return;
      preferredWidth = edit.preferredSize(10).width +
         spin.preferredSize().width;
      preferredHeight = Math.max(edit.preferredSize(10).height, spin.preferredSize().height);
      minWidth = edit.minimumSize(10).width +
         spin.minimumSize().width;
      minHeight = Math.max(edit.minimumSize(10).height, spin.minimumSize().height);
   }
   public void addLayoutComponent(String name, Component comp) {
      // Any other name is ignored.
      if (name.compareTo("E") == 0) edit = (TextField)comp;
      if (name.compareTo("S") == 0) spin = comp;
   }

}
