/*
 * Flows a container's components top to bottom into columns, starting a new column to the right
 * when the next visible component would overrun the usable height. layoutContainer measures each
 * column and hands it to moveComponents, which places components within the column width and
 * shifts the column down by its unused height.
 */
package melraren.browser.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout Manager placing components top to bottom in columns,
 * starting a new column when the container height is exceeded.
 */
public class HorizLayout implements LayoutManager {
	/**
	 * CENTER serves both axes; alignV values other than CENTER and BOTTOM leave columns at the
	 * top, and toString prints no align for RESIZE.
	 */
	public final static int LEFT = 0, TOP = 4, CENTER = 1, 
                          RIGHT = 2, BOTTOM = 5,
                          RESIZE = 3;
	
	int alignH, alignV, hgap, vgap;
	
	public void addLayoutComponent(String name, Component comp) {
	}
	
	private void moveComponents(Container target,
                              int x, int y, 
                              int width, int add,
                              int start, int end) {
		Component  component;
    int n;
    // add is the unused height of the column; CENTER moves the column down by half of it, BOTTOM
    // by all of it.
    switch(alignV) {
		case CENTER: y += add/2; break;
		case BOTTOM: y += add;   break;
		case TOP:    break;
		}
    for(n = start; n < end; n++) {
      component = target.getComponent(n);
      if (component.isVisible()) {
        switch(alignH) {
        case LEFT:
          component.move(x, y);
          break;
        case CENTER:
          component.move(
            x + (width - component.size().width) / 2, 
            y);
          break;
        case RIGHT:
          component.move(
            x + width - component.size().width, 
            y);
          break;
        case RESIZE:
          // RESIZE stretches each component to the column width at its preferred height; other
          // modes use the size layoutContainer already set.
          component.reshape(x, y, width, 
                            component.preferredSize().height);
          break;
        }
        y += vgap + component.size().height;
      }
    }
	}
	
	public Dimension minimumLayoutSize(Container target) {
		Dimension size = new Dimension(0, 0),
							component;
    int i, n;
    // The size is computed as a single column, with vgap between the components' heights.
    for(i = 0, n = target.countComponents(); i < n; i++) {
      Component c = target.getComponent(i);
      if (c.isVisible()) {
        component = c.minimumSize();
        size.width = Math.max(size.width, component.width);
        if (i > 0) size.height += vgap;
        size.height  += component.height;
      }
    }
    Insets insets = target.insets();
    size.width  += insets.left + insets.right  + hgap * 2;
    size.height += insets.top  + insets.bottom + vgap  * 2;
		return size;
	}
	
  public String toString() {
    String aligns = "";
    switch(alignH) {
      case LEFT:  aligns = ",align=left";   break;
      case CENTER:aligns = ",align=center"; break;
      case RIGHT: aligns = ",align=right";  break;
    }
    return getClass().getName() + "[hgap=" + hgap + 
														",vgap=" + vgap + 
														aligns + 
                    "]";
  }
	
	/**
	 * Removes the specified component from the layout.
	 * @param comp the component to remove
	 */
	public void removeLayoutComponent(Component comp) {
	}
	
	public HorizLayout() {
		this(CENTER, CENTER, 0, 0);
	}
	
  public HorizLayout(int ah, int av) {
    this(ah, av, 5, 5);
  }
	
	public HorizLayout(int ah, int av, int hgap_, int vgap_) {
		alignH = ah;
		alignV = av;
		hgap = hgap_;
		vgap = vgap_;
	}
	
  public Dimension preferredLayoutSize(Container target) {
		Dimension size = new Dimension(0, 0),
							component;
    int i, n;
    for(i = 0, n = target.countComponents(); i < n; i++) {
      Component c = target.getComponent(i);
      if (c.isVisible()) {
        component = c.preferredSize();
        size.width = Math.max(size.width, component.width);
        if (i > 0) size.height += vgap;
        size.height  += component.height;
      }
    }
    Insets insets = target.insets();
    size.width  += insets.left + insets.right  + hgap * 2;
    size.height += insets.top  + insets.bottom + vgap  * 2;
		return size;
	}
	
	public void layoutContainer(Container target) {
		Component component;
    Dimension pref;
    Insets insets = target.insets();
		// h is the usable column height inside insets and vertical gaps; x is the current column's
		// left edge and wc its widest component.
		int start, end,
        y = 0,
        h = target.size().height -  (insets.top  + insets.bottom + vgap * 2),
        wc = 0, x = insets.left + hgap;
    int i, n;
    // end is set to i after each step, so when a component starts a new column, start to end is
    // the finished column without it.
    for(i = start = end = 0, n = target.countComponents();
        i < n; i++, end = i) {
      component = target.getComponent(i);
      if (component.isVisible()) {
        pref = component.preferredSize();
				if (alignH != RESIZE) component.resize(pref.width, pref.height);
        // The y != 0 test keeps an over-tall first component in its column instead of flushing an
        // empty one. E.g. with h 100, vgap 5 and heights 40, 40, 40, y goes 40, 85, then 125 > 100
        // wraps with 15 unused.
        if ((y != 0) && (y + pref.height  > h)){
          moveComponents(target, x, insets.top + vgap, 
                         wc, h - y, start, end);
          x += hgap+wc;
          y = pref.height;
          wc = pref.width;
          start = i;
        } else {
          if (y > 0) y += vgap;
          y += pref.height;
          wc = Math.max(wc, pref.width);
        }
      }
    }
    // The last column is never flushed inside the loop, so it is placed here with n as its end.
    moveComponents(target, x, insets.top + vgap, 
                   wc, h - y, start, n);
	}
}
