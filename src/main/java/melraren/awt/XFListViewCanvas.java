/*
 * An AWT canvas that hands item storage, selection state, layout metrics and drawing to an
 * XFListView, and adds its own keyboard and mouse handling and a repaint after each change. It
 * keeps two indexes of its own: startSelIndex anchors a selected range and curSelIndex is the item
 * last reached by a key or a click. Both are -1 when no anchor is known. Arrow keys move a single
 * selection, or with Shift in multiple-selection mode grow or shrink the range from the anchor.
 * Clicks select one item, toggle it with Control, or fill a range with Shift. Scrolling is
 * reported to the owner from getScrollableOwner.
 */
package melraren.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A scrollable canvas for listview.
 */
public class XFListViewCanvas extends Canvas implements MelrarenScrollable {
   private XFListView listView;

   /**
    * Anchor of a Shift range; -1 when none. Plain selections and plain arrow moves set it to the
    * same item as curSelIndex.
    */
   private int startSelIndex;

   /**
    * Item most recently moved to by an arrow or click; -1 when none. Shift and Control actions
    * move it while leaving the anchor in place.
    */
   private int curSelIndex;

   private void notifyScrollOwner() {
      MelrarenScrollableOwner so = getScrollableOwner();

      if (so != null)
         so.visibleAreaChanged();
   }

   private void initIndexes() {
      curSelIndex = startSelIndex = -1;
   }

   /**
    * Tests only curSelIndex, because initIndexes is the only place that writes -1, and it sets
    * both indexes together.
    */
   private boolean noIndexes() {
      if (curSelIndex != -1)
         return false;

      return true;
   }

   public int getYIndent() {
      return listView.getYIndent();
   }

   public int getSpaceBetween() {
      return listView.getSpaceBetween();
   }

   public void setYIndent(int _yIndent) {
      listView.setYIndent(_yIndent);

      repaint();
   }

   public void setSpaceBetween(int _spaceBetween) {
      listView.setSpaceBetween(_spaceBetween);

      repaint();
   }

   private void upPressed() {
      arrowPressed(false);
   }

   public MelrarenListViewElement getSelectedItem() {
      return listView.getSelectedItem();
   }

   public int countItems() {
      return listView.countItems();
   }

   /**
    * Standard constructor (does not allow multiple selections).
    */
   public XFListViewCanvas() {
      this(false);
   }

   /**
    * Creates a listview, which allows/disallows multiple selections.
    * @param allowsMultipleSelections true list allows multiple selections.
    */
   public XFListViewCanvas(boolean allowsMultipleSelections) {
      listView = new XFListView(allowsMultipleSelections);

      initIndexes();
   }

   /**
    * Selects the item at the given index.
    * @param index index of item which will be selected.
    */
   public boolean select(int index) {
      // The indexes change only when the list view accepts the index, so a rejected index keeps
      // the current anchor.
      boolean success = listView.select(index);

      if (success) {
         curSelIndex = index;
         startSelIndex = index;

         repaint();
      }

      return success;
   }

   public void select(int index, boolean on) {
      // The state is read before the change so that deselecting a selected item drops both
      // indexes, while deselecting an item that was not selected leaves them alone.
      boolean prevState = isSelected(index);

      listView.select(index, on);

      if (on)
         curSelIndex = startSelIndex = index;
      else
         if (prevState)
            initIndexes();

      repaint();
   }

   /**
    * Places both indexes on the first item when moving down or on the last item when moving up. It
    * marks nothing selected in the list view and does not repaint.
    */
   private void initSelection(boolean down) {
      if (down) {
         startSelIndex = curSelIndex = 0;
      } else {
         int items = countItems();

         // With no items this would give -1, but keyDown returns before any key handling when the
         // list is empty.
         startSelIndex = curSelIndex = items - 1;
      }
   }

   /**
    * Returns -1 if the point is not placed on any item.
    * @param xField x position.
    * @param yField y position.
    * @return index of item placed on the point (xField, yField).
    */
   public int getIndexFromPoint(int xField, int yField) {
      return listView.getIndexFromPoint(xField, yField);
   }

   /**
    * Scrolls vertically only, and notifies the owner so the scrollbar follows. Example going up:
    * view.y 50, item top 40, yIndent 5 gives 50 > 35, so the view moves to y 35. Example going
    * down: view.y 0, visible height 100, item top 120, item height 20, yIndent 5 gives 100 < 145,
    * so the view moves to 45 and the item's bottom plus the indent meets the lower edge.
    */
   public void makeVisible(int index) {
      Point ul = getUpperLeft(index);
      Point view = getView();
      Dimension itemSize = getItem(index).preferredSize();
      Dimension visibleSize = size();
      int yIndent = getYIndent();

      if (view.y > ul.y - yIndent) {
         setView(view.x, ul.y - yIndent);

         notifyScrollOwner();
      } else {
         if (view.y + visibleSize.height < ul.y + itemSize.height + yIndent) {
            setView(view.x, ul.y + itemSize.height + yIndent -
               visibleSize.height);

            notifyScrollOwner();
         }
      }
   }

   public int[] getSelectedIndexes() {
      return listView.getSelectedIndexes();
   }

   public Dimension visibleSize() {
      return size();
   }

   public Dimension wholeSize() {
      return listView.wholeSize();
   }

   public boolean setMultipleSelections(boolean newState) {
      boolean success = listView.setMultipleSelections(newState);

      if (success) {
         initIndexes();

         repaint();
      }

      return success;
   }

   /**
    * With the current end below the anchor, moving up shrinks the range, so the end item is
    * deselected before stepping. Otherwise the step adds an item. Example: anchor 3, current 5
    * deselects 5 and moves to 4. Anchor 3, current 3 moves to 2 and selects it.
    */
   private void shiftUpPressed() {
      if (noIndexes()) {
         initSelection(false);

         return;
      }

      if (!allowArrow(false))
         return;

      if (startSelIndex < curSelIndex)
         listView.deselect(curSelIndex);

      curSelIndex--;
      listView.select(curSelIndex);

      repaint();
   }

   public void reshape(int x, int y, int width, int height) {
      // The old size must be read before super.reshape replaces it. Any change of width or height
      // tells the owner to recompute the scrollbar, because the visible height is the canvas size.
      Dimension old = size();

      super.reshape(x, y, width, height);

      if (old.width != width || old.height != height) {
         MelrarenScrollableOwner so = getScrollableOwner();

         if (so != null)
            so.wholeSizeChanged();
      }
   }

   /**
    * The local down holds whether Shift is held. Keys other than UP and DOWN are ignored. The
    * method always returns false, so the event is not marked as handled.
    */
   public boolean keyDown(Event event, int k) {
      boolean down = false;
      boolean multipleOK = false;

      if (event.shiftDown())
         down = true;

      if (allowsMultipleSelections())
         multipleOK = true;

      if (countItems() == 0)
         return false;

      switch (k) {
         case Event.DOWN:
            if (down && multipleOK)
               shiftDownPressed();
            else
               downPressed();

            // After a move, the item at curSelIndex is scrolled into view.
            makeVisible(curSelIndex);

            break;

         case Event.UP:
            if (down && multipleOK)
               shiftUpPressed();
            else
               upPressed();

            makeVisible(curSelIndex);

            break;
      }

      return false;
   }

   public void paintArea(Graphics graphics, int xStart, int yStart, int name,
                         int amount, boolean see) {
      listView.paintArea(graphics, xStart, yStart, name, amount, see);
   }

   /**
    * A successful deselect drops both indexes even when the index was neither the anchor nor the
    * current item.
    */
   public boolean deselect(int index) {
      boolean success = listView.deselect(index);

      if (success) {
         initIndexes();

         repaint();
      }

      return success;
   }

   public void paintArea(Graphics graphics, int name, int amount) {
      listView.paintArea(graphics, name, amount);
   }

   private void downPressed() {
      arrowPressed(true);
   }

   /**
    * Mirror of shiftUpPressed: with the current end above the anchor, moving down first deselects
    * the end item. Example: anchor 5, current 3 deselects 3 and moves to 4.
    */
   private void shiftDownPressed() {
      if (noIndexes()) {
         initSelection(true);

         return;
      }

      if (!allowArrow(true))
         return;

      if (startSelIndex > curSelIndex)
         listView.deselect(curSelIndex);

      curSelIndex++;
      listView.select(curSelIndex);

      repaint();
   }

   public MelrarenListViewElement getItem(int index) {
      return listView.getItem(index);
   }

   public void replaceItem(MelrarenListViewElement element, int index) {
      listView.replaceItem(element, index);

      repaint();
   }

   public void paint(Graphics g) {
      Dimension d = size();

      // Passes the canvas width and height as the two int arguments of the three-argument
      // paintArea.
      paintArea(g, d.width, d.height);
   }

   public boolean isSelected(int index) {
      return listView.isSelected(index);
   }

   /**
    * Clicks outside any item are ignored. With no anchor the click acts as a plain select, which
    * sets the anchor. Otherwise the anchor stays put and the range between the anchor and the
    * clicked item replaces the whole selection. Example: anchor 2, click on 6 selects 2 through 6.
    */
   private void shiftMousePressed(int x, int y) {
      int index = getIndexFromPoint(x, y);

      if (index < 0) {
         return;
      }

      if (noIndexes()) {
         select(index);

         return;
      }

      curSelIndex = index;

      fillWithSelection(curSelIndex, startSelIndex);
   }

   private boolean allowArrow(boolean down) {
      // Example with 5 items: down is allowed while curSelIndex < 4, and up is allowed while
      // curSelIndex > 0.
      return (down && (curSelIndex < (listView.countItems() - 1))) ||
         (!down && (curSelIndex > 0));
   }

   /**
    * A plain arrow clears the selection, moves one step, and makes the new item both the anchor
    * and the current item.
    */
   private void arrowPressed(boolean down) {
      if (noIndexes()) {
         initSelection(down);

         return;
      }

      if (!allowArrow(down))
         return;

      // The count must be taken before deselectAll, which would reduce it to zero. It decides
      // between a partial redraw and a full repaint.
      int countSelected = countSelectedItems();

      listView.deselectAll();

      curSelIndex += down ? 1 : -1;
      startSelIndex = curSelIndex;

      listView.select(curSelIndex);

      // With at most one item previously selected, only the old and new rows change. The code
      // draws directly through getGraphics, disposes it afterwards, and covers a strip from the
      // upper row's top through both item heights plus the spacing plus 1 pixel.
      if (countSelected <= 1) {
         Point p = getUpperLeft(curSelIndex);
         Graphics graphics = getGraphics();

         if (down) {
            Point prevPoint = getUpperLeft(curSelIndex - 1);

            paintArea(graphics, prevPoint.x, prevPoint.y, size().width,
               getItem(curSelIndex - 1).preferredSize().height +
               getSpaceBetween() + 1 +
               getItem(curSelIndex).preferredSize().height, true);
         } else {
            Point nextPoint = getUpperLeft(curSelIndex + 1);

            paintArea(graphics, p.x, p.y, size().width,
               getItem(curSelIndex).preferredSize().height +
               getSpaceBetween() + 1 +
               getItem(curSelIndex + 1).preferredSize().height, true);
         }

         graphics.dispose();
      } else {
         // Several items were selected before, and they could be anywhere in the list, so the
         // whole canvas is repainted.
         repaint();
      }
   }

   /**
    * Toggles the clicked item and leaves every other selection alone. It moves curSelIndex but
    * keeps the anchor.
    */
   private void controlMousePressed(int x, int y) {
      int index = getIndexFromPoint(x, y);

      if (index < 0) {
         return;
      }

      if (noIndexes()) {
         select(index);

         return;
      }

      curSelIndex = index;

      if (isSelected(index))
         listView.deselect(curSelIndex);
      else
         listView.select(curSelIndex);

      repaint();
   }

   /**
    * Does not notify the scroll owner. makeVisible notifies it itself, and the panel's scrollbar
    * handler calls this method directly.
    */
   public void setView(int x, int y) {
      listView.setView(x, y);

      repaint();
   }

   public Point getView() {
      return listView.getView();
   }

   /**
    * Adds the passed item at the end of the canvas.
    */
   public void addItem(MelrarenListViewElement element) {
      listView.addItem(element);

      repaint();
   }

   /**
    * Inserts the item at the specified position.
    */
   public void addItem(MelrarenListViewElement element, int index) {
      listView.addItem(element, index);

      repaint();
   }

   public int countSelectedItems() {
      return listView.countSelectedItems();
   }

   public boolean delItem(int index) {
      // Read before deleting, since afterwards the index refers to a different item.
      boolean wasSelected = isSelected(index);

      boolean success = listView.delItem(index);

      if (success) {
         repaint();

         // Deleting the selected item, the anchor or the current item resets both indexes.
         // Otherwise indexes above the deleted position move down by one. Example: anchor 5,
         // delete 2, anchor becomes 4.
         if (wasSelected || index == curSelIndex || index == startSelIndex)
            initIndexes();
         else {
            if (index < curSelIndex)
               curSelIndex--;
            if (index < startSelIndex)
               startSelIndex--;
         }
      }

      return success;
   }

   public void setScrollableOwner(MelrarenScrollableOwner owner) {
      listView.setScrollableOwner(owner);
   }

   public MelrarenScrollableOwner getScrollableOwner() {
      return listView.getScrollableOwner();
   }

   public boolean allowsMultipleSelections() {
      return listView.allowsMultipleSelections();
   }

   public int getSelectedIndex() {
      return listView.getSelectedIndex();
   }

   public boolean mouseDown(Event event, int x, int y) {
      boolean shift = false;
      boolean control = false;
      boolean multipleOK = false;

      if (event.shiftDown())
         shift = true;

      if (event.controlDown())
         control = true;

      if (allowsMultipleSelections())
         multipleOK = true;

      // Shift takes precedence over Control. Without multiple selections, both modifiers are
      // ignored and the click is treated as a plain click.
      if (shift && multipleOK)
         shiftMousePressed(x, y);
      else
         if (control && multipleOK)
            controlMousePressed(x, y);
         else {
            int index = getIndexFromPoint(x, y);

            if (index >= 0) {
               // In multiple mode a plain click clears every selection first, so only the clicked
               // item remains selected.
               if (multipleOK)
                  listView.deselectAll();

               select(index);
            }
         }

      return false;
   }

   public void clear() {
      listView.clear();
      initIndexes();
      repaint();
   }

   /**
    * The arguments may come in either order, since min and max order them. Both ends are included.
    */
   private void fillWithSelection(int beg, int end) {
      listView.deselectAll();

      for (int i = Math.min(beg, end); i <= Math.max(beg, end); i++)
         listView.select(i);

      repaint();
   }

   public int getXIndent() {
      return listView.getXIndent();
   }

   public void setXIndent(int _xIndent) {
      listView.setXIndent(_xIndent);

      repaint();
   }

   public MelrarenListViewElement[] getSelectedItems() {
      return listView.getSelectedItems();
   }

   public Point getUpperLeft(int index) {
      return listView.getUpperLeft(index);
   }

}
