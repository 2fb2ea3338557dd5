package melraren.browser.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
  *
  * A VertLayout can be desribed like a group of panels in one horizontal row.  
  * Each column position is specified by the sum of the preferred widths 
  * of all the components in earlier columns.
  * <p>
  * A VertLayout layout manager places the components on as few rows as possible.  
  * The VertLayout layout manager limits the width of the rows by its parent width.  
  * The components in one group are centered or left/right aligned. 
  * A typical use of this layout manager would be to put an Ok and Cancel button
  * in a row at the bottom of a panel. If <b>alignV==VertLayout.TOP</b>, the components 
  * are placed at the top and the row height will be the preferred height. Specially, 
  * if <b>alignV==VertLayout.RESIZE</b>, the row height will be the container height.
  *
  */


public class VertLayout implements LayoutManager {

/**
 * Takes LEFT, CENTER or RIGHT; any other value leaves each row at the left edge.
 */
int alignH;		// alignment in horizontal direction
/**
 * Takes CENTER, RESIZE, TOP or BOTTOM; CENTER shares its value with horizontal centering.
 */
int alignV;		// alignment in vertical direction
int hgap;		// the horizontal gap between components
int vgap;		// the vertical gap between rows

public static final int LEFT = 	0;		
public static final int CENTER = 1;	
public static final int RIGHT = 2;
public static final int RESIZE = 3; 
public static final int TOP = 4; 
public static final int BOTTOM = 5; 

/**
 * Places components firstComponent up to but excluding lastComponent in one row starting at x; dim
 * is the width left over in that row, so 50 left over shifts a centered row right by 25.
 */
private void moveComponents(Container target, int x, int y, 
	int dim, int height, int firstComponent, int lastComponent) {
	switch (alignH) {		/*******************  alignH  ***************** */
		case LEFT:	
			break;
		case CENTER:	
			x += dim / 2; 
			break;
		case RIGHT: 
			x += dim;
			break;
			}
	// Invisible components take no slot and add no gap.
	for (int i = firstComponent; i < lastComponent; i++) {
		Component c = target.getComponent(i);
		if (c.isVisible()) {
			switch (alignV) {			/*******************  alignV  ***************** */
				case CENTER:
					c.move(x, y + (height - c.size().height) / 2);
					break;
				case RESIZE:
					// RESIZE keeps the component's width and stretches it to the row height.
					c.reshape(x, y, c.size().width, height);
					break;
				case TOP:
					c.move(x, y);
					break;
				case BOTTOM:
					c.move(x, y + height - c.size().height);
					break;
					}
			x += hgap + c.size().width;
			}
		}
	}
  
/**
 * 
 * Adds the specified component to the layout. Not used by this class.
 * 
 * @param      name   the name of the component
 * @param      comp   the component to be added
 */

public void addLayoutComponent(String name, Component comp){}

/**
 * 
 * Removes the specified component from the layout. Not used by
 * this class.
 * 
 * @param   comp the component to remove
 * @see     java.awt.LayoutManager#removeLayoutComponent
 */

public void removeLayoutComponent(Component comp){}

public VertLayout() {
	 this(CENTER, CENTER, 5, 5);
	}
public VertLayout(int newAlignH, int newAlignV) {
	 this(newAlignH, newAlignV, 5, 5);
	}
public VertLayout(int newAlignH, int newAlignV, int newHgap, int newVgap) {
	alignH = newAlignH;
	alignV = newAlignV;
	hgap = newHgap;
	vgap = newVgap;
	}

/**
 * Determines the dimensions of this row layout manager based on the
 * preferred size of its components.
 *
 * @param target the particular container component to be laid out
 * @see java.awt.Container
 * @see java.awt.Container#doLayout
 * @see java.awt.Component#preferredSize
 */

public Dimension preferredLayoutSize(Container target) {
	// Assumes all visible components sit on one row: hgap before each one except index 0, plus
	// insets and one hgap at each side; widths 60 and 80 with hgap 5 and zero insets give
	// 60+5+80+10 = 155.
	Dimension dim = new Dimension(0, 0);
	int ncomponents = target.countComponents();

	for (int i = 0; i < ncomponents; i++) {
		Component c = target.getComponent(i);
		if (c.isVisible()) {
			Dimension d = c.preferredSize();
			// Height is the tallest component plus insets and vgap above and below.
			dim.height = Math.max(dim.height, d.height);
			if (i > 0) {
				dim.width += hgap;
				}
			dim.width += d.width;
			}
		}
	Insets insets = target.insets();
	dim.width += insets.left + insets.right + hgap * 2;
	dim.height += insets.top + insets.bottom + vgap * 2;
	return dim;
	}

/**
 * Same sums as preferredLayoutSize, but from minimum sizes.
 */
public Dimension minimumLayoutSize(Container target) {
	Dimension dim = new Dimension(0, 0);
	int ncomponents = target.countComponents();

	for (int i = 0; i < ncomponents; i++) {
		Component c = target.getComponent(i);
		if (c.isVisible()) {
			Dimension d = c.minimumSize();
			dim.height = Math.max(dim.height, d.height);
			if (i > 0) {
				dim.width += hgap;
				}
			dim.width += d.width;
			}
		}
	Insets insets = target.insets();
	dim.width += insets.left + insets.right + hgap * 2;
	dim.height += insets.top + insets.bottom + vgap * 2;
	return dim;
	}

/**
 * Lays out the container in the specified panel.
 * @param target the panel which needs to be laid out
 * @see java.awt.Container 
 * @see java.awt.Container#doLayout
 */

public void layoutContainer(Container target) {
	Insets insets = target.insets();
	// Rows wrap at maxWidth, which is the container width less insets and one hgap on each side.
	int maxWidth = target.size().width - (insets.left + insets.right + hgap * 2);
	int lineWidth = 0;
	int height=0, y = insets.top + vgap;
	int ncomponents = target.countComponents();
	int firstComponent = 0;
	for (int i = 0; i < ncomponents; i++) {
		Component c = target.getComponent(i);
			if (c.isVisible()) {
				Dimension d = c.preferredSize();
				// Every visible component is set to its preferred size before its row is placed.
				c.resize(d.width, d.height);
				// The first component of a row is always accepted, even when wider than maxWidth,
				// so a row is never empty.
				if ((lineWidth != 0) && (lineWidth + d.width > maxWidth)) {
					// Places the finished row, then starts a new row vgap below it with the
					// current component as its first.
					moveComponents(target, insets.left + hgap, y, maxWidth - lineWidth, 
						height, firstComponent, i);
					lineWidth = d.width;
					y += vgap + height;
					height = d.height;
					firstComponent = i;
					}
				else if ((lineWidth == 0) || (lineWidth + d.width <= maxWidth)) {
					if (lineWidth > 0) {
						lineWidth += hgap;
						}
					lineWidth += d.width;
					height = Math.max(height, d.height);
					}
				}
			}
	// The last row is placed here; with no visible components nothing moves.
	moveComponents(target, insets.left + hgap, y, maxWidth - lineWidth, 
		height, firstComponent, ncomponents);
	}

/**
 * Returns the String representation of this VertLayout's values. 
 * @return     a string representation of this VertLayout object.  
 */

public String toString() {
	String ans = "";
	switch (alignH) {
		case LEFT:
			ans = ",alignH=left";
			break;
		case CENTER: 
			ans = ",alignH=center";
			break;
		case RIGHT:
			ans = ",alignH=right";
			break;
			}
	switch (alignV) {
		case CENTER: 
			ans += ",alignV=center";
			break;
		case RESIZE:
			ans += ",alignV=resize";
			break;
		case TOP: 
			ans += ",alignV=top";
			break;
		case BOTTOM:
			ans += ",alignV=bottom";
			break;
			}
	return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + ans + "]";
	}
}
