/*
 * Keeps an ordered list of elements stacked top to bottom plus a separate list of the selected
 * elements, and converts between indexes, points and pixel layout. Layout is never stored: each
 * element's preferredSize is read on every call, the first element sits at (xIndent, yIndent) and
 * each next one starts height plus spaceBetween lower, and getIndexFromPoint, paintArea, wholeSize
 * and getUpperLeft all repeat this walk. Selection is kept by element reference, so indexes are
 * recovered with indexOf. The origin set by setView shifts hit tests and drawing.
 */
package melraren.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class XFListView implements MelrarenScrollable
{
  private Vector items;
  /**
   * Holds selected element references in the order they were selected; element 0 is what
   * getSelectedItem and getSelectedIndex report.
   */
  private Vector selectedItems;
  private boolean multipleSelections;

  private int xIndent, yIndent;
  private int spaceBetween;
  private int leftX;
  private int upperY;

  private MelrarenScrollableOwner scrollableOwner;

  private void initVariables()
  {
    xIndent = 5;
    yIndent = 5;
    spaceBetween = 1;
    items = new Vector(200, 100);
    selectedItems = new Vector(5, 5);
    scrollableOwner = null;
  }


  public int getYIndent()
  {
    return yIndent;
  }


  public int getSpaceBetween()
  {
    return spaceBetween;
  }


  public void setYIndent(int how)
  {
    yIndent = how;
  }


  public void setSpaceBetween(int how)
  {
    spaceBetween = how;
  }




  public MelrarenListViewElement getSelectedItem()
  {
    if (selectedItems.size() <= 0)
      return null;
    return (MelrarenListViewElement)selectedItems.elementAt(0);
  }


  public int countItems()
  {
    return items.size();
  }


  /**
   * In single-selection mode the old selection is cleared before the isSelected check, so
   * selecting the already selected item still returns true. In multiple mode a repeat returns
   * false and adds nothing.
   */
  public boolean select(int which)
  {
    Object obj = items.elementAt(which);

    if (obj == null)
      return false;

    if (! multipleSelections)
      selectedItems.removeAllElements();

    if (isSelected(which))
      return false;
    else
    {
      selectedItems.addElement(obj);
      return true;
    }
  }


  public void select(int which, boolean how)
  {
    if (how)
      select(which);
    else
      deselect(which);
  }


  /**
   * Adding the view origin turns view coordinates into list coordinates. Example: yIndent 5, items
   * 20 high, spaceBetween 1: item 1 covers y 26 to 45, and y 25 falls in the gap and yields -1.
   */
  public int getIndexFromPoint(int x, int y)
  {
    x += leftX;
    y += upperY;
    Dimension dim;
    MelrarenListViewElement element;
    Rectangle rect;
    int currentX = xIndent;
    int currentY = yIndent;

    for (int i = 0; i < items.size(); i++)
    {
      element = (MelrarenListViewElement)items.elementAt(i);
      dim = element.preferredSize();

      rect = new Rectangle(currentX, currentY, dim.width, dim.height);
      if (rect.inside(x, y))
        return i;


      currentY += (dim.height + spaceBetween);
    }
    return -1;
  }



  public void deselectAll()
  {
    selectedItems.removeAllElements();
  }


  /**
   * Each index is the first position of that element in items, listed in selection order rather
   * than sorted.
   */
  public int[] getSelectedIndexes()
  {
    int howMany = countSelectedItems();
    int result[] = new int[howMany];

    for (int i = 0; i < howMany; i++)
    {
      result[i] = items.indexOf(selectedItems.elementAt(i));
    }

    return result;
  }



  public Dimension visibleSize()
  {
    return wholeSize();
  }



  /**
   * Each element adds its height plus spaceBetween, and the final gap is taken back. Example:
   * items 40x20 and 60x10 with indents 5 and spaceBetween 1 give 70 by 41 (5+20+1+10+5). An empty
   * list still reports 2*xIndent by 2*yIndent-spaceBetween.
   */
  public Dimension wholeSize()
  {
    int maxWidth = 0;
    int totalHeight = 0;
    MelrarenListViewElement element;
    Dimension dim;

    for (int i = 0; i < items.size(); i++)
    {
      element = (MelrarenListViewElement)items.elementAt(i);
      dim = element.preferredSize();

      if (dim.width > maxWidth)
        maxWidth = dim.width;
      totalHeight += (dim.height + spaceBetween);
    }


    return new Dimension(maxWidth + 2 * xIndent,
    totalHeight + (2 * yIndent - spaceBetween));
  }

  /**
   * Switching mode drops the whole selection; false means the mode was already set and nothing
   * changed.
   */
  public boolean setMultipleSelections(boolean how)
  {
    if (multipleSelections == how)
      return false;
    multipleSelections = how;
    selectedItems.removeAllElements();
    return true;
  }



  public XFListView(boolean multipleSelections)
  {
    this.multipleSelections = multipleSelections;
    initVariables();
  }


  public XFListView()
  {
    this(false);
  }




  public void paintArea(Graphics g, int area_leftX, int area_upperY,
                       int widthInPixels, int heightInPixels,
                       boolean whether)
  { // area coordinates are in list space, drawing is shifted by the view origin

    if (whether)
      g.clearRect(area_leftX - leftX, area_upperY - upperY,
      widthInPixels, heightInPixels);

    int currentX = xIndent;
    int currentY = yIndent;

    Rectangle drawingArea =
      new Rectangle(area_leftX,
      area_upperY, widthInPixels, heightInPixels);
    MelrarenListViewElement element;
    Dimension dim;

    /* the following is computed twice, (here and in getIndexFromPoint)*/

    for (int i = 0; i < items.size(); i++)
    {
      element = (MelrarenListViewElement)items.elementAt(i);
      dim = element.preferredSize();

      // The loop runs over every element even when few are drawn, because currentY for later
      // elements depends on all earlier heights.
      Rectangle elementArea = new Rectangle(currentX, currentY,
        dim.width, dim.height);


      if (drawingArea.intersects(elementArea))
      {
        // Elements receive the vertical centre of their slot, not its top, both converted to view
        // coordinates.
        if (isSelected(i))
          element.paintSelected(g, currentX - leftX, currentY +
            dim.height / 2 - upperY);
        else
          element.paint(g, currentX - leftX, currentY +
            dim.height / 2 - upperY);
      }

      currentY += (dim.height + spaceBetween);
    }

  }



  public boolean deselect(int which)
  {
    Object obj = items.elementAt(which);
    if (obj == null)
      return false;
    return selectedItems.removeElement(obj);
  }




  /**
   * Paints the visible region starting at the current view origin without clearing it first.
   */
  public void paintArea(Graphics g, int widthInPixels, int heightInPixels)
  {
    paintArea(g, leftX, upperY, widthInPixels, heightInPixels, false);
  }




  public MelrarenListViewElement getItem(int which)
  {
    return (MelrarenListViewElement)items.elementAt(which);
  }


  /**
   * Swapping the reference inside selectedItems at the same slot lets the new element take over
   * the old one's selected state and selection order.
   */
  public void replaceItem(MelrarenListViewElement what, int where)
  {
    Object obj = items.elementAt(where);
    int which;

    if (obj == null)
      which = -1;
    else
      which = selectedItems.indexOf(obj);

    if (which != -1)
      // item is selected
      selectedItems.setElementAt(what, which);

    items.setElementAt(what, where);
  }



  /**
   * Out-of-range indexes report false here, whereas select, deselect and getItem pass them to
   * elementAt.
   */
  public boolean isSelected(int which)
  {
    if ((which < 0) || (which >= countItems()))
      return false;

    if (selectedItems.indexOf(items.elementAt(which)) == -1)
      return false;
    else
      return true;
  }


  public void setView(int leftX, int upperY)
  {
    this.leftX = leftX;
    this.upperY = upperY;
  }



  public Point getView()
  {
    return new Point(leftX, upperY);
  }


  public void addItem(MelrarenListViewElement what)
  {
    items.addElement(what);
  }


  public void addItem(MelrarenListViewElement what, int where)
  {
    items.insertElementAt(what, where);
  }



  public int countSelectedItems()
  {
    return selectedItems.size();
  }



  /**
   * The element is dropped from the selection too, so getSelectedIndexes never meets an element
   * missing from items.
   */
  public boolean delItem(int which)
  {
    if ((which < 0) || (which >= countItems()))
      return false;

    Object obj = items.elementAt(which);

    selectedItems.removeElement(obj);
    items.removeElement(obj);

    return true;
  }




  public void setScrollableOwner(MelrarenScrollableOwner who)
  {
    scrollableOwner = who;
  }


  public MelrarenScrollableOwner getScrollableOwner()
  {
    return scrollableOwner;
  }




  public boolean allowsMultipleSelections()
  {
    return multipleSelections;
  }




  public int getSelectedIndex()
  {
    if (selectedItems.size() <= 0)
      return -1;
    return items.indexOf(selectedItems.elementAt(0));
  }



  public void clear()
  {
    items.removeAllElements();
    selectedItems.removeAllElements();
  }



  public int getXIndent()
  {
    return xIndent;
  }


  public void setXIndent(int how)
  {
    xIndent = how;
  }



  public MelrarenListViewElement[] getSelectedItems()
  {
    int howMany = countSelectedItems();
    MelrarenListViewElement result[] = new MelrarenListViewElement[howMany];

    for (int i = 0; i < howMany; i++)
      result[i] = (MelrarenListViewElement)selectedItems.elementAt(i);
    return result;
  }


  /**
   * Only the heights of earlier elements matter and x is always xIndent. Example: yIndent 5,
   * heights 20, spaceBetween 1: index 2 gives y 47.
   */
  public Point getUpperLeft(int which)
  {
    int currentX = xIndent;
    int currentY = yIndent;
    MelrarenListViewElement element;

    for (int i = 0; i < which; i++)
    {
      element = (MelrarenListViewElement)items.elementAt(i);
      currentY += element.preferredSize().height + spaceBetween;
    }

    return new Point(currentX, currentY);
  }




}
