package melraren.design.components.palette;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * This class is a layout of palette
 */
public class XFPaletteLayout implements LayoutManager {

  /** The indent around  components
   */
  private int indent;
  /**
   * Desired minimum width and height
   */
  private int minWidth, minHeight;
  /**
   * Desired pref width and height
   */
  private int preferredWidth, preferredHeight;
  /**
   * suggested element width and height 
   */
  private int compW, compH;
  /**
   * Are minWidth, minHeight, preferredWidth, preferredHeight computed?
   */
  private boolean sizeUnknown = true;

  /**
   * Get minimum layout size for Container
   * @param target the container in which to do the layout
   * @return the minimum dimensions needed to lay out the subcomponents
   */
  public Dimension minimumLayoutSize(Container target) {
 
    // Uses the sizes from the last setSizes call; before any, minWidth and minHeight are 0, giving
    // just the insets.
    Dimension d = new Dimension(0, 0);
              
    Insets insets = target.insets();

    d.width  = minWidth + insets.left + insets.right;
    d.height = minHeight + insets.top + insets.bottom;
    
    sizeUnknown = false;
    return d;
  }

   /**
   * Creates a new instance of XFPaletteLayout with indent 4
   * @param c width
   * @param k height
   */
  public XFPaletteLayout(int c, int k) {
    // Same as passing an indent of 4.
    this(4, c, k);
  }

  /**
   * Construct a new layout
   * @param i  indent
   * @param c  width
   * @param k  height
   */
  public XFPaletteLayout(int i, int c, int k) {
    indent  = i;
    compW   = c;
    compH   = k;
  }

  /**
   * Get Layout method to report
   * @return  string
   */
  public String toString() {
    return getClass().getName()+"[indent="+indent+"]";
  }

  /**
   *
   * @param name  
   * @param comp
   */
  public void addLayoutComponent(String name, Component comp) {}

  /**
   *
   * @param comp
   */
  public void removeLayoutComponent(Component comp) {} 

  /**
   * Get preferred layout size for Container
   * @param target the Container in which to do the layout
   * @return the preferred dimensions to lay out the subcomponents
   */
  public Dimension preferredLayoutSize(Container target) {  

    Dimension d = new Dimension(0, 0);
    setSizes(target);
    Insets insets = target.insets();
    d.width = preferredWidth + insets.left + insets.right;
    d.height = preferredHeight + insets.top + insets.bottom;
 
    sizeUnknown = false;

    return d;
  }

  /**
   * This layout manager layouts the components in a grid with all
   * of them having the given element size; components in rows
   * beyond the container height are left unplaced
   * @param target the container which needs to be layout out
   */
  public void layoutContainer(Container target) {
 
    Insets insets = target.insets();
    int hPos, hW,
        vPos, vW,
        width = target.size().width-(insets.left + insets.right)-2*indent,
        height = target.size().height-(insets.top + insets.bottom)-2*indent,
        nMembers = target.countComponents();
    Component m;
 
    setSizes(target);

    // compW and compH must be non-zero, since they divide here.
    int vElems = height / compH;
    int hElems = width / compW;
    // At least one column even when the container is narrower than a cell.
    if (hElems <= 0) hElems = 1;

    for (int i=0; i<nMembers; i++) {
      m = target.getComponent(i);
      // Row-major grid; e.g. usable width 100, compW 24 gives 4 columns, so component 5 lands at
      // column 1, row 1, position (28, 28) with indent 4.
      hPos = indent + (i % hElems) * compW;
      vPos = indent + (i / hElems) * compH;
      if ((i / hElems) > vElems) break;
      m.reshape(hPos, vPos, compW, compH);
    }
  }
  
  /**
   *
   * @param target Container
   */  
  private void setSizes(Container target) {
    
    int nMembers = target.countComponents();
  
    // Preferred and minimum size assume one row; e.g. indent 4 and 5 cells of 24 give 128x32.
    preferredWidth = 2*indent + nMembers*compW;
    preferredHeight = 2*indent + compH;
    minWidth = preferredWidth;
    minHeight = preferredHeight;
  }

}
