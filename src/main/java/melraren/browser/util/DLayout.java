/*
 * Lays out a dialog row of two components: the first at the top-left and the second at the
 * top-right, each at its preferred size, inset by hgap from the sides and vgap from the top.
 * Components past the second are ignored, and the layout keeps no per-component state, so the add
 * and remove hooks do nothing.
 */
package melraren.browser.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout Manager for dialog window:<br>
 * { label: button }   { button: label }<br>
 */
public class DLayout implements LayoutManager {
	/**
	 * Gaps in pixels; vgap also separates the two components when the sizes are summed.
	 */
	int hgap, vgap;
	
	public void addLayoutComponent(String name, Component comp) {
	}
	
	public Dimension minimumLayoutSize(Container target) {
		Dimension size = new Dimension(0, 0),
							component;
    int i, n;
    // Only the first two components count: widths add up with vgap between them, and the height is
    // the tallest one.
    for(i = 0, n = Math.min(target.countComponents(), 2); i < n; i++) {
      Component c = target.getComponent(i);
      if (c.isVisible()) {
        component = c.minimumSize();
        size.height = Math.max(size.height, component.height);
        if (i > 0) size.width  += vgap;
        size.width += component.width;
      }
    }
    Insets insets = target.insets();
    size.width  += insets.left + insets.right  + hgap * 2;
    size.height += insets.top  + insets.bottom + vgap  * 2;
		return size;
	}
	
  public String toString() {
    return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + 
                    ("") + 
                    "]";
  }
	
	/**
	 * Removes the specified component from the layout.
	 * @param comp the component to remove
	 */
	public void removeLayoutComponent(Component comp) {
	}
	
	public DLayout() {
		this(5, 5);
	}
	
	/**
	 * Creates a DLayout with the specified horizontal and vertical gaps.
	 * @param hgap_ the horizontal gap
	 * @param vgap_ the vertical gap
	 */
	public DLayout(int hgap_, int vgap_) {
		hgap = hgap_; vgap = vgap_;
	}
	
  public Dimension preferredLayoutSize(Container target) {
		Dimension size = new Dimension(0, 0),
							component;
    int i, n;
    for(i = 0, n = Math.min(target.countComponents(), 2); i < n; i++) {
      Component c = target.getComponent(i);
      if (c.isVisible()) {
        component = c.preferredSize();
        size.height = Math.max(size.height, component.height);
        if (i > 0) size.width  += vgap;
        size.width  += component.width;
      }
    }
    Insets insets = target.insets();
    // E.g. preferred sizes 80x20 and 60x25 with zero insets and gaps of 5 give 80+5+60+10 = 155
    // wide by 25+10 = 35 high.
    size.width  += insets.left + insets.right  + hgap * 2;
    size.height += insets.top  + insets.bottom + vgap  * 2;
		return size;
	}
	
	public void layoutContainer(Container target) {
		Dimension pref;
    Insets insets = target.insets();
    // Requires at least two components, since getComponent(0) and getComponent(1) are read
    // unconditionally.
    Component c = target.getComponent(0);
    if (c.isVisible()) {
      pref = c.preferredSize();
      c.reshape(insets.left + hgap, 
                insets.top + vgap, 
                pref.width, 
                pref.height);
    }
    c = target.getComponent(1);
    if (c.isVisible()) {
      pref = c.preferredSize();
      // Right-aligns by subtracting the component width, right inset and hgap from the container
      // width.
      c.reshape(target.size().width 
                - (insets.right + hgap + pref.width),  
                insets.top + vgap,  
                pref.width, pref.height);
    }
	}
}
