/*
 * Places each visible design component at its own stored position and design size, and skips every
 * other child during layout. The preferred size is the extent of those components, while the
 * minimum size is the sum of every visible child's minimum size; both include the container
 * insets.
 */
package melraren.design.forms;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;

import melraren.design.components.MelrarenVisualComponent;
import melraren.design.util.XFDesignOptions;

public class AbsoluteLayout implements LayoutManager {
      public void addLayoutComponent(String name, Component comp) {
      }
      public void removeLayoutComponent(Component comp) {
      }
      /**
       * Only visible MelrarenVisualComponent children count here; a child at (10, 20) sized 100 by
       * 50 needs 110 by 70 before the insets are added.
       */
      public Dimension preferredLayoutSize(Container parent) {
        Dimension retval = new Dimension(0, 0);
        Component m;
        int i;
        final int n = parent.countComponents(); 
        for (i = 0; i < n; i++) {
          m = parent.getComponent(i);
	  if((!m.isVisible()) || (!(m instanceof MelrarenVisualComponent)))
	      continue; 
          Dimension d = m.size();
	  Point p = m.location();
          if (retval.height < d.height + p.y)
              retval.height = d.height + p.y;
          if (retval.width < d.width + p.x)
              retval.width = d.width + p.x;
        }
        Insets insets = parent.insets();
        retval.width += insets.left + insets.right;
        retval.height += insets.top + insets.bottom;
        return retval;
      }
      /**
       * Unlike the preferred size, every visible child counts here, and widths and heights are
       * added up rather than taking the largest.
       */
      public Dimension minimumLayoutSize(Container parent) {
        Dimension retval = new Dimension(0, 0);
        Component m;
        int i;
        final int n = parent.countComponents(); 
        for (i = 0; i < n; i++) {
          m = parent.getComponent(i);
	  if(!m.isVisible()) continue; 
          Dimension d = m.minimumSize();
          retval.height += d.height;
          retval.width += d.width;
        }
        Insets insets = parent.insets();
        retval.width += insets.left + insets.right;
        retval.height += insets.top + insets.bottom;
        return retval;
      }
      public void layoutContainer(Container parent) {
        Point p = null;
        Dimension d = null;
        Component m;
        int i;
        Insets insets = parent.insets();
        final int n = parent.countComponents();
        for (i = 0; i < n; i++) {
          m = parent.getComponent(i);
	  if((!m.isVisible()) || (!(m instanceof MelrarenVisualComponent)))
	      continue;
          MelrarenVisualComponent eb = (MelrarenVisualComponent)m;
          d = eb.getDesignSize();
          p = eb.getPosition();
	  // When getSelection is not 1, the box starts selectionSize pixels further up and left; with
	  // selectionSize 3 a position of (30, 40) becomes (27, 37). The Point returned by getPosition
	  // is changed in place.
	  if(eb.getSelection() != 1) {
	      p.x -= XFDesignOptions.selectionSize;
	      p.y -= XFDesignOptions.selectionSize;
	  }
          m.reshape(insets.left + p.x, insets.top + p.y,
            d.width, d.height);
        }
      }
      public String toString() {
        return getClass().getName();
      }
}
