package melraren.design.inspector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The XFNamesPanel paints a vertical list of property name boxes
 * ( {@link XFPropertyStringBox}es ) and reports selections through
 * the mouse events.
 * 
 * @see Panel
 */
class XFNamesPanel extends Panel {

  /**
   * ID for the event that shows the new selection.
   * Returned in mouseDown.
   */
  public static final int SELECTION_CHANGED        = 4856;
  /**
   * ID for the event that shows the new selection looks like a double-click.
   * This happens then, a second mouse down on a selected element occurs.
   * Returned in mouseDown.
   */
  public static final int SELECTION_DOUBLE_CLICKED = 4865;

  private static final int SPACE_BETWEEN = 0;

  protected Vector           propBoxes;
  protected XFPropertyStringBox selected;
  protected Point            startingPoint;

  /**
   * This is true after a click that moved the selection to a new box. A click count of 2 on that
   * box is then reported as a plain selection, so the double click that selected a box does not
   * also open it. Counts above 2 always count as a double click.
   */
  private boolean          noReaction = true;

  /**
   * Creates the panel with no layout manager and a light gray background.
   */
  XFNamesPanel() {
    setLayout(null);
    setBackground(Color.lightGray);
    propBoxes = new Vector();
    startingPoint = new Point(0, 0);
  }

  /**
   * Sets the point that the XFNamesPanel starts to show
   * the properties from. There's no check nor update of the panel.
   * 
   * @param x the horizontal offset from which the view is built up.
   * @param y the index of the first visible box.
   * @see #getStartingPoint
   * @see XFPropertyStringBox
   */
  void setStartingPoint(int x, int y) {
    setStartingPoint(new Point(x, y));
  }

  /**
   * Sets the point that the XFNamesPanel starts to show the properties from.
   * Works just as setStartingPoint(x,y).
   * 
   * @see #setStartingPoint(int, int)
   * @see #getStartingPoint
   */
  void setStartingPoint(Point p) {
    startingPoint = p;
  }

  /**
   * Brings the XFPropertyStringBox at the top of the visible place.
   * Does nothing if the box is not in this panel.
   */
  void bringBoxToTop(XFPropertyStringBox box) {
    int index = propBoxes.indexOf(box);
    if (index == -1)
      return;

    // startingPoint.y is a box index, not a pixel offset.
    setStartingPoint(getStartingPoint().x, index);
  }

  /**
   * Brings the XFPropertyStringBox to the bottom of a visible place
   * of the given height. Does nothing if the box is not in this panel.
   */
  void bringBoxToDown(XFPropertyStringBox box, int height) {
    int index = propBoxes.indexOf(box);
    if (index == -1)
      return;

    // Number of whole boxes that fit is height / boxHeight. With height 100 and box height 20, 5
    // boxes fit, so box 7 gives start 3, showing boxes 3 to 7. The result is not clamped and can
    // be negative for small indices. The box was found, so the list is not empty and getBoxHeight
    // is not 0.
    int startingIndex = index - (height / getBoxHeight() - 1);

    setStartingPoint(getStartingPoint().x, startingIndex);
  }

  /**
   * Returns the point from which the contents of the XFNamesPanel
   * is shown.
   * 
   * @see #setStartingPoint
   */
  Point getStartingPoint() {
    return startingPoint;
  }

  /**
   * Adds a property name box to the existing panel as its last item.
   * 
   * @param box the XFPropertyStringBox to be added.
   * @see #removeProperty
   */
  void addProperty(XFPropertyStringBox box) {
    propBoxes.addElement(box);
  }

  /**
   * Removes a single property from the contents of the panel.
   * 
   * @param box the XFPropertyStringBox to be removed.
   * @see #addProperty
   */
  void removeProperty(XFPropertyStringBox box) {
    propBoxes.removeElement(box);
  }

  /**
   * Removes all the properties  ( {@link XFPropertyStringBox}es )
   * from the panel.
   * 
   * @see #addProperty
   * @see #removeProperty
   */
  void removeAllProps() {
    propBoxes.removeAllElements();
  }

  /**
   * Returns the {@link XFPropertyStringBox} whose own index
   * ( {@link XFPropertyStringBox#getIndex} ) is <code>index</code>.
   * 
   * @return the item that is found at the index, null if not found.
   */
  XFPropertyStringBox getProperty(int index) {
    int i;

    for (i = 0; i < propBoxes.size(); i++) {
      XFPropertyStringBox box = (XFPropertyStringBox)propBoxes.elementAt(i);
      if (box.getIndex() == index)
        return box;
    }

    return null;
  }

  /**
   * Clears the selected element.
   */
  void clearSelection() {
    selected = null;
  }

  /**
   * Sets the current selection.
   * 
   * @param box the new selection.
   */
  void setSelection(XFPropertyStringBox box) {
    selected = box;
  }

  /**
   * Returns the single selected {@link XFPropertyStringBox}.
   * 
   * @see #setSelection
   * @return null if there's no selection, the selected one otherwise.
   */
  XFPropertyStringBox getSelection() {
    return selected;
  }

  /**
   * Returns the {@link XFPropertyStringBox} that is next to the 
   * current selection. This means if any of the string boxes are currently
   * selected, the one under that is returned. Otherwise the top one.
   * 
   * @return the next box, or just the first if nothing is selected.
   * @see #setSelection
   */
  XFPropertyStringBox nextToSelected() {
    int index;
    int size = propBoxes.size();

    if (size <= 0)
      return null;

    if (selected == null) {
      index = 0;
    } else {
      index = propBoxes.indexOf(selected);

      // At the last box the result stays on the last box; there is no wrap. A selection that is
      // not in the list gives index -1, which becomes 0, the first box.
      if (index < size - 1)
        index++;
    }

    return (XFPropertyStringBox)propBoxes.elementAt(index);
  }

  /**
   * Returns the {@link XFPropertyStringBox} that is above the current
   * selection. This means if any of the string boxes are currently
   * selected, the one above that is returned. Otherwise the last one.
   * 
   * @return the previous box, or just the last if nothing is selected.
   * @see #setSelection
   */
  XFPropertyStringBox previousToSelected() {
    int index;
    int size = propBoxes.size();

    if (size <= 0)
      return null;

    if (selected == null) {
      index = size - 1;
    } else {
      index = propBoxes.indexOf(selected);

      // At the first box the result stays on the first box. A selection that is not in the list
      // gives index -1, which becomes 0, the first box.
      if (index > 0)
        index--;
      else
        index = 0;
    }

    return (XFPropertyStringBox)propBoxes.elementAt(index);
  }

  /**
   * Returns the point where the top left corner of the box at position
   * <code>index</code> in the box list is.
   * 
   * @param index the position of the box in the box list.
   * @see #calculateUpperLeft(XFPropertyStringBox)
   */
  protected Point calculateUpperLeft(int index) {
    int y, i;

    // The scroll offset assumes every box has the height of box 0, while the loop sums each box's
    // own height. With startingPoint.y 3 and height 16, y starts at -48.
    y = getBoxHeight() * -startingPoint.y; // the line starts out of the visible place

    for (i = 0; i < index; i++)
      y += ((XFPropertyStringBox)propBoxes.elementAt(i)).preferredSize().height;

    return new Point(-startingPoint.x, y);
  }

  /**
   * As {@link #calculateUpperLeft(int)}, though an easier method using a box
   * in the parameter list. This is the method that should be used mostly.
   * 
   * @see #calculateUpperLeft(int)
   */
  protected Point calculateUpperLeft(XFPropertyStringBox box) {
    int y, i;

    y = getBoxHeight() * -startingPoint.y; // the line starts out of the visible place

    XFPropertyStringBox b = (XFPropertyStringBox)propBoxes.elementAt(0);
    // If box is not in the list, the point just below the last box is returned.
    for (i = 0; i < propBoxes.size(); i++) {
      if ((XFPropertyStringBox)propBoxes.elementAt(i) == box)
        break;

      y += ((XFPropertyStringBox)propBoxes.elementAt(i)).preferredSize().height;
    }

    return new Point(-startingPoint.x, y);
  }

  /**
   * Calculates the bounds that the <code>box</code> would use within this
   * panel.
   * 
   * @param box the desired box.
   * @return the Rectangle that bounds the box.
   */
  Rectangle calculateBounds(XFPropertyStringBox box) {
    Point p = calculateUpperLeft(box);
    Dimension d = box.preferredSize();
    return new Rectangle(p.x, p.y, d.width, d.height);
  }

  /**
   * Paints all the boxes one below another, each over the whole width
   * of the panel.
   * Never call it again directly. Use {@link #repaint} instead.
   */
  public void paint(Graphics g) {
    super.paint(g);

    Dimension d = size();
    Dimension bd;

    // get the starting y coordinate: i.e. moves it to the appropriate line y.
    int y = -startingPoint.y * getBoxHeight();
    int ind = 0;

    XFPropertyStringBox box;
    final int width = d.width;

    while (ind < propBoxes.size()) {
      box = (XFPropertyStringBox)propBoxes.elementAt(ind++);
      bd = box.preferredSize();

      // Every box is given the full panel width, whatever its own preferred width, and is shifted
      // left by startingPoint.x.
      box.paint(g, -startingPoint.x, y, width, bd.height);

      y += bd.height;
    }

  } // paint

  /**
   * Get the response for an event - the mouse has been pushed down.
   * The event is turned into a SELECTION_CHANGED or a
   * SELECTION_DOUBLE_CLICKED event with the clicked box as its argument.
   *
   * @param event the event.
   * @param x the x coordinate of the event.
   * @param y the y coordinate of the event.
   */
  public boolean mouseDown(Event event, int x, int y) {
    XFPropertyStringBox box = findClickedPropertyBox(x, y);
    if (box == null)
      return false;

    // This method never sets selected; it relies on the receiver of the event calling setSelection
    // with event.arg.
    if (box.equals(selected)
          && (event.clickCount > 2 || ((!noReaction) && (event.clickCount == 2)))) {
      event.id = SELECTION_DOUBLE_CLICKED;
      event.arg = box;
      // Returning false leaves the event unhandled, so it goes on to the parent with the new id
      // and the box as arg.
      return false;
    } else {
      noReaction = !box.equals(selected);
      event.id = SELECTION_CHANGED;
      event.arg = box;
      return false;
    }
  }

  /**
   * Gets the accumulated preferred height of all the stringboxes.
   * 
   * @return the accumulated height of the boxes.
   */
  int preferredHeight() {
    int i;
    int height = 0;

    for (i = 0; i < propBoxes.size(); i++)
      height += ((XFPropertyStringBox)propBoxes.elementAt(i)).preferredSize().height;

    return height;
  }

  /**
   * Returns the box height, taken from the 0th element in propBoxes,
   * or 0 if there are no boxes.
   */
  int getBoxHeight() {
    // With no boxes the scroll offsets computed from this are 0.
    if (propBoxes.size() <= 0)
      return 0;

    return ((XFPropertyStringBox)propBoxes.elementAt(0)).preferredSize().height;
  }

  /**
   * Returns the box found at the position given, or null if there's none.
   * Each box occupies the whole width of the panel and its preferred height,
   * in the same way as it is painted.
   * 
   * @param x the x coordinate on the screen.
   * @param y the y coordinate on the screen.
   */
  protected XFPropertyStringBox findClickedPropertyBox(int x, int y) {
    int bx, by;

    bx = -startingPoint.x;
    by = -startingPoint.y * getBoxHeight(); // the upper-left corner of the first box.

    Dimension d = size();
    Dimension bd;

    XFPropertyStringBox pBox;
    int i;

    for (i = 0; i < propBoxes.size(); i++) {
      pBox = (XFPropertyStringBox)propBoxes.elementAt(i);
      bd = pBox.preferredSize();
      // This uses the same geometry as paint. Rectangle.inside excludes the right and bottom
      // edges, so a point on a boundary belongs to the lower box.
      Rectangle r = new Rectangle(bx, by, d.width, bd.height);
      if (r.inside(x, y))
        return pBox;

      by += bd.height;
    }

    return null;

  } // findClickedPropertyBox
}
