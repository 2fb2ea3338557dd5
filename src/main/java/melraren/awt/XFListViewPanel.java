/*
 * A BorderLayout panel that places an XFListViewCanvas in the centre and a vertical Scrollbar on
 * the east side, forwards list operations to the canvas, and registers itself as the canvas's
 * scroll owner. Scrollbar units are pixels divided by lineIncrement, so a bar value v shows the
 * view at y = v * 10. Operations that can change the content height call refreshScrollbar
 * afterwards. The canvas calls back visibleAreaChanged when it scrolls itself and wholeSizeChanged
 * when it is resized.
 */
package melraren.awt;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;

import melraren.util.Debug;

public class XFListViewPanel extends Panel implements MelrarenScrollableOwner {
   private XFListViewCanvas listViewCanvas;

   private Scrollbar vScroll;

   /**
    * Pixels per scrollbar unit; every conversion between the view y and the bar value uses it.
    */
   private int lineIncrement = 10;

   private void refreshScrollbarPosition() {
      Point p = listViewCanvas.getView();

      // Integer division rounds down, so a view y of 25 shows bar value 2.
      vScroll.setValue(p.y / lineIncrement);
   }

   public int getYIndent() {
      return listViewCanvas.getYIndent();
   }

   public int getSpaceBetween() {
      return listViewCanvas.getSpaceBetween();
   }

   public void setYIndent(int _yIndent) {
      listViewCanvas.setYIndent(_yIndent);

      refreshScrollbar();
   }

   public void setSpaceBetween(int _spaceBetween) {
      listViewCanvas.setSpaceBetween(_spaceBetween);

      refreshScrollbar();
   }

   public void visibleAreaChanged() {
      refreshScrollbarPosition();
   }

   public void wholeSizeChanged() {
      refreshScrollbar();
   }

   public MelrarenListViewElement getSelectedItem() {
      return listViewCanvas.getSelectedItem();
   }

   public int countItems() {
      return listViewCanvas.countItems();
   }

   /**
    * Shows the bar only when the content is taller than the canvas. Example: visible 95, whole 300
    * gives visible amount 95/10+1 = 10 and maximum 205/10+1 = 21, with the value set to view.y /
    * 10.
    */
   private void refreshScrollbar() {
      Point view = listViewCanvas.getView();
      int vHeight = listViewCanvas.visibleSize().height;
      int fullHeight = listViewCanvas.wholeSize().height;

      Debug.debug(8, "Visible height: " + vHeight);
      Debug.debug(8, "Whole height: " + fullHeight);

      boolean scroll = fullHeight > vHeight;

      if (scroll) {
         vScroll.setValues(view.y / lineIncrement, vHeight / lineIncrement + 1,
            0, (fullHeight - vHeight) / lineIncrement + 1);
         vScroll.setLineIncrement(1);
      }

      // Acts only when the bar's visibility must flip. It re-lays out the panel because the canvas
      // width changes. When the bar is hidden, the view returns to the top, since no bar remains
      // to reach other positions.
      if ((vScroll.isShowing() && !scroll) || (!vScroll.isShowing() && scroll)) {
         vScroll.show(scroll);

         layout();

         if (!scroll)
            listViewCanvas.setView(view.x, 0);
      }
   }

   public boolean select(int index) {
      return listViewCanvas.select(index);
   }

   public void select(int index, boolean on) {
      listViewCanvas.select(index, on);
   }

   public int getIndexFromPoint(int xField, int yField) {
      return listViewCanvas.getIndexFromPoint(xField, yField);
   }

   public void makeVisible(int index) {
      listViewCanvas.makeVisible(index);
   }

   public int[] getSelectedIndexes() {
      return listViewCanvas.getSelectedIndexes();
   }

   public boolean setMultipleSelections(boolean newState) {
      return listViewCanvas.setMultipleSelections(newState);
   }

   public boolean deselect(int index) {
      return listViewCanvas.deselect(index);
   }

   public MelrarenListViewElement getItem(int index) {
      return listViewCanvas.getItem(index);
   }

   public void replaceItem(MelrarenListViewElement element, int index) {
      listViewCanvas.replaceItem(element, index);
   }

   public void paint(Graphics g) {
      listViewCanvas.paint(g);
   }

   public boolean isSelected(int index) {
      return listViewCanvas.isSelected(index);
   }

   public XFListViewPanel() {
      this(false);
   }

   public XFListViewPanel(boolean allowsMultipleSelections) {
      listViewCanvas = new XFListViewCanvas(allowsMultipleSelections);

      // Registration comes first so that the canvas's scroll notifications reach this panel. The
      // bar starts hidden until refreshScrollbar finds that the content overflows.
      listViewCanvas.setScrollableOwner(this);

      vScroll = new Scrollbar(Scrollbar.VERTICAL);

      vScroll.hide();

      setLayout(new BorderLayout());

      add("Center", listViewCanvas);
      add("East", vScroll);
   }

   public void addItem(MelrarenListViewElement element) {
      listViewCanvas.addItem(element);

      refreshScrollbar();
   }

   public void addItem(MelrarenListViewElement element, int index) {
      listViewCanvas.addItem(element, index);

      refreshScrollbar();
   }

   public int countSelectedItems() {
      return listViewCanvas.countSelectedItems();
   }

   public boolean delItem(int index) {
      boolean success = listViewCanvas.delItem(index);

      if (success)
         refreshScrollbar();

      return success;
   }

   public int getSelectedIndex() {
      return listViewCanvas.getSelectedIndex();
   }

   public boolean allowsMultipleSelections() {
      return listViewCanvas.allowsMultipleSelections();
   }

   public void clear() {
      listViewCanvas.clear();
      refreshScrollbar();
   }

   public XFListViewCanvas getListViewCanvas() {
      return listViewCanvas;
   }

   public int getXIndent() {
      return listViewCanvas.getXIndent();
   }

   public void setXIndent(int _xIndent) {
      listViewCanvas.setXIndent(_xIndent);

      refreshScrollbar();
   }

   public boolean handleEvent(Event e) {
      boolean b = super.handleEvent(e);

      // Any event whose target is the scrollbar moves the view to the bar value times
      // lineIncrement and keeps x. The result from super is returned unchanged.
      if (e.target == vScroll) {
         Point p = listViewCanvas.getView();

         listViewCanvas.setView(p.x, vScroll.getValue() * lineIncrement);
      }

      return b;
   }

   public MelrarenListViewElement[] getSelectedItems() {
      return listViewCanvas.getSelectedItems();
   }

   public Point getUpperLeft(int index) {
      return listViewCanvas.getUpperLeft(index);
   }

}
