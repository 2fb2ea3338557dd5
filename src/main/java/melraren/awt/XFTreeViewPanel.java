/*
 * Puts a tree canvas in a BorderLayout panel with a vertical scrollbar to the east, and forwards
 * almost every tree call straight to that canvas, which holds the tree, the selection and the
 * images. updateScrollbars maps the canvas's pixel view offset to scrollbar units of
 * LINE_INCREMENT pixels and hides the bar when the tree fits. handleEvent maps scrollbar values
 * back to pixel offsets, so both must use the same increment. newRoot swaps in a fresh canvas but
 * carries over its drag-and-drop, multiple-selection and user-input settings.
 */
package melraren.awt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;

import melraren.util.Debug;

public class XFTreeViewPanel  extends Panel {
  /**
   * Tree and panel sizes saved by the previous updateScrollbars call, compared on the next call to
   * skip needless resets; starting at zero means the first call with any nonzero tree height sets
   * the scrollbar values.
   */
  private Dimension oldTreeSize = new Dimension(0, 0), oldSize = new Dimension(0, 0);
  
  /**
   * Pixels per scrollbar unit; with 15, a scrollbar value of 4 puts the view at y 60.
   */
  private int LINE_INCREMENT = 15;
  protected XFTreeViewCanvas   treeView;
  private   Scrollbar          vScrollbar = new Scrollbar(Scrollbar.VERTICAL), hScrollbar;
  /**
   * True once hide has been called, so hiding, showing, relayout and focus transfer happen only
   * when visibility actually flips.
   */
  private   boolean            vHidden = false;
  private   boolean            userInput;
  
  
  
  

  /**
   * From here on most methods only delegate to the canvas, where the state lives; deselectAll also
   * repaints the panel.
   */
  public void insertAfter(MelrarenTreeViewElement item) {treeView.insertAfter(item);}
  public void insertAfter(XFTreeNode sibling, MelrarenTreeViewElement item) {treeView.insertAfter(sibling, item);}
  public boolean setNodeImage(String fileName) {return treeView.setNodeImage(fileName);}
  public boolean setNodeImage(Image img) {return treeView.setNodeImage(img);}
  public void enableUserInput(boolean b) {treeView.enableUserInput(b);}
  public boolean getUserInput() {return treeView.getUserInput();}
  public XFTreeNode getNode(int index) {return treeView.getNode(index);}
  public boolean selectNode(int index) {return treeView.selectNode(index);}
  public boolean selectNode(XFTreeNode node) {return treeView.selectNode(node);}
  public MelrarenTreeViewElement getCurItem() {return treeView.getCurItem();}
  public void moveItem(XFTreeNode node, XFTreeNode parent, XFTreeNode insertAfter) {treeView.moveItem(node, parent, insertAfter);}
  public void pull(boolean b) {treeView.pull(b);}
  public boolean allowsDragDrop() {return treeView.allowsDragDrop();}
  public XFTreeViewCanvas getTreeViewCanvas() {return treeView;}
  public void select(int index, boolean b) {treeView.select(index, b);}
  public void setTree(XFTree tree) {treeView.setTree(tree);}
  public XFTreeNode getNodeFromPoint(int x, int y) {return treeView.getNodeFromPoint(x, y);}
  public void makeVisible(int index) {treeView.makeVisible(index);}
  public void deselectAll() {treeView.deselectAll(); repaint();}
  public void setDragDrop(boolean allow) {treeView.setDragDrop(allow);}
  public int[] getSelectedIndexes() {return treeView.getSelectedIndexes();}
  public boolean setFolderImage(String fileName) {return treeView.setFolderImage(fileName);}
  public boolean setFolderImage(Image img) {return treeView.setFolderImage(img);}
  public boolean setOpenFolderImage(String fileName) {return treeView.setOpenFolderImage(fileName);}
  public boolean setOpenFolderImage(Image img) {return treeView.setOpenFolderImage(img);}
  public Rectangle getElementBounds(int index) {return treeView.getElementBounds(index);}
  public boolean setMultipleSelections(boolean b) {return treeView.setMultipleSelections(b);}
  /**
   * The size reported is the canvas's own, with no room added for the scrollbar.
   */
  public Dimension preferredSize() {return treeView.preferredSize();}
  public boolean selectAbsNode(XFTreeNode node) {return treeView.selectAbsNode(node);}
  
  
  
  
  /**
   * The canvas is built with a reference to this panel and takes the center, with the scrollbar to
   * the east.
   */
  public XFTreeViewPanel(Object root) {
    treeView = new XFTreeViewCanvas(root, this);
    
    setLayout(new BorderLayout());
    add("Center", treeView);
    add("East", vScrollbar);
  }
  
  
  
  /**
   * Forwards to the canvas's own remove; it is separate from Container.remove(Component), which
   * newRoot uses to detach the old canvas.
   */
  public void remove() {
    treeView.remove();
  }
  
  
  
  public void togglePull() {treeView.togglePull();}
  public boolean deselect(int index) {return treeView.deselect(index);}
  public XFTreeNode getCurNode() {return treeView.getCurNode();}
  public boolean isSelected(int index) {return treeView.isSelected(index);}
  public void makeCurrentVisible() {treeView.makeCurrentVisible();}
  public Dimension minimumSize() {return treeView.minimumSize();}
  public boolean delItem(int index) {return treeView.delItem(index);}
  public int countSelectedItems() {return treeView.countSelectedItems();}
 
  
  /**
   * The scrollbar is hidden only when the whole tree fits in the canvas and the view is already at
   * the top, otherwise content above y 0 could not be reached. Example: tree height 300 and canvas
   * height 120 give value y/15, visible 120/15+1 = 9 and maximum (300-120)/15+9 = 21, so that the
   * largest value, maximum less visible, is 12.
   */
  public void updateScrollbars() {
    Dimension treeSize = treeView.preferredSize();
    if((treeSize.height <= treeView.size().height) && (treeView.getViewY() == 0)) {
      // hide scrollbar
      Debug.debug(8, "hiding...tree size:" + treeSize.height + " canvas size:" + treeView.size().height);
      // layout re-flows the panel so the canvas takes the freed width, and focus goes back to the
      // canvas.
      if(!vHidden) {vScrollbar.hide(); vHidden = true; layout(); treeView.requestFocus();}
    }
    else {
      treeView.getViewX();
      int y = treeView.getViewY();
      int visible = treeView.size().height / LINE_INCREMENT + 1;
      // setValues runs only when the view has moved off the scrollbar's position, the tree height
      // changed, or the gap between tree and panel height changed; after handleEvent sets y to
      // value times 15 the first test fails.
      if((y != vScrollbar.getValue() * LINE_INCREMENT) || (oldTreeSize.height != treeSize.height) || (((oldTreeSize.height - oldSize.height) != (treeSize.height - size().height)))) 
        vScrollbar.setValues(y / LINE_INCREMENT, visible, 0, (treeSize.height - treeView.size().height) / LINE_INCREMENT + visible);
      Debug.debug(8, "showing...tree size:" + treeSize.height + " canvas size:" + treeView.size().height);
      if(vHidden) {vScrollbar.show(); vHidden = false; layout(); treeView.requestFocus();}
    }
    
    oldTreeSize = new Dimension(treeSize);
    oldSize = size();
  }
 
  
  
  
 
  public int getIndex(XFTreeNode node) {return treeView.getIndex(node);}
  public void next() {treeView.next();}
  public int getCurIndex() {return treeView.getCurIndex();}
  public int getSelectedIndex() {return treeView.getSelectedIndex();}
  public void previous() {treeView.previous();}
  public boolean allowsMultipleSelections() {return treeView.allowsMultipleSelections();}
  public void insertInto(MelrarenTreeViewElement item) {treeView.insertInto(item);}
   public void insertInto(XFTreeNode parent, MelrarenTreeViewElement item) {treeView.insertInto(parent, item);}
   /**
    * Always returns false so the event still goes on to default handling; with user input off, the
    * scrollbars no longer move the view.
    */
   public boolean handleEvent(Event e) {
     if(!treeView.getUserInput()) return false;
     // The horizontal value is used as a pixel x offset as it is, while the vertical value is
     // scaled by LINE_INCREMENT; the other coordinate is kept.
     if(e.target == hScrollbar) {
       
       treeView.setView(hScrollbar.getValue(), treeView.getViewY());
     }
     else {
       if(e.target == vScrollbar) {
         
         treeView.setView(treeView.getViewX(), vScrollbar.getValue() * LINE_INCREMENT);
       }
     }
     return false;
   }
  public int getCount() {return treeView.getCount();}
  public Rectangle getAbsElementBounds(int index) {return treeView.getAbsElementBounds(index);}
  public void refresh() {treeView.refresh();}
  public MelrarenTreeViewElement[] getSelectedItems() {return treeView.getSelectedItems();}
  
  /**
   * Settings are read through the forwarding methods before treeView is reassigned; reading them
   * afterwards would return the new canvas's values.
   */
  public void newRoot(Object root) {
    remove(treeView);
    
    boolean mult = allowsMultipleSelections(), dnd = allowsDragDrop();
    boolean user = getUserInput();
    
    treeView = new  XFTreeViewCanvas(root, this);
    setDragDrop(dnd);
    setMultipleSelections(mult);
    enableUserInput(user);
    
    add("Center", treeView);
    
    
  }
  
  
}
