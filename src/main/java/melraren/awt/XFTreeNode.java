/*
 * A tree node that holds data, optional userData, a parent link and an ordered Vector of children.
 * Insert positions are given as the sibling to follow; a null or absent sibling means the front.
 * The constructor sets the parent link, but insert(XFTreeNode, XFTreeNode) does not, so callers
 * such as XFTree.moveItem set it themselves.
 */
package melraren.awt;

import java.util.Vector;

public class XFTreeNode {
   Object data;

   Object userData;

   Vector children;

   XFTreeNode parent;

   /**
    * Returns null instead of throwing for an index out of range.
    */
   public XFTreeNode getChild(int index) {
      if (index < 0 || index >= children.size())
         return null;

      return (XFTreeNode)children.elementAt(index);
   }

   /**
    * Adds, for each child, one for the child itself plus all of its descendants. Example: two
    * children, one with three children of its own, gives (1+3) + (1+0) = 5.
    */
   private int subTreeSize(int count) {
      int newCount = count;

      for (int i = 0; i < getChildCount(); i++) {
         newCount += getChild(i).getAllChildCount() + 1;
      }

      return newCount;
   }

   public XFTreeNode(XFTreeNode _parent, Object content, Object _userData) {
      data = content;
      parent = _parent;
      userData = _userData;
      // Initial capacity 10, growing by 10 at a time.
      children = new Vector(10, 10);
   }

   public XFTreeNode(XFTreeNode _parent, Object content) {
      this(_parent, content, null);
   }

   public XFTreeNode getParent() {
      return parent;
   }

   public void setParent(XFTreeNode _parent) {
      parent = _parent;
   }

   public int getAllChildCount() {
      return subTreeSize(0);
   }

   public XFTreeNode insert(Object _data, XFTreeNode loc) {
      int index = findNodeAfter(loc);
      XFTreeNode newNode = new XFTreeNode(this, _data);

      children.insertElementAt(newNode, index);

      return newNode;
   }

   public XFTreeNode insert(XFTreeNode node, XFTreeNode loc) {
      int index = findNodeAfter(loc);

      children.insertElementAt(node, index);

      return node;
   }

   /**
    * Recursive test at any depth, not only among direct children.
    */
   public boolean isChild(XFTreeNode suspect) {
      for (int i = 0; i < getChildCount(); i++) {
         XFTreeNode node = getChild(i);

         if (suspect == node)
            return true;

         if (node.isChild(suspect))
            return true;
      }

      return false;
   }

   public Object getData() {
      return data;
   }

   public int getChildCount() {
      return children.size();
   }

   /**
    * Pre-order: this node is compared before its children.
    */
   public XFTreeNode findNodeWithData(MelrarenElementComparer comparer,
                                      Object _data) {
      if (comparer.compare(getData(), _data))
         return this;

      for (int i = 0; i < getChildCount(); i++) {
         XFTreeNode foundNode = getChild(i).findNodeWithData(comparer, _data);

         if (foundNode != null)
            return foundNode;
      }

      return null;
   }

   /**
    * Returns the position just after location, or 0 when location is null or not a child. Example:
    * children [a, b, c] with location b gives 2.
    */
   private int findNodeAfter(XFTreeNode location) {
      int index = 0;

      for (int i = 0; i < children.size(); i++) {
         if ((XFTreeNode)children.elementAt(i) == location) {
            index = i + 1;

            break;
         }
      }

      return index;
   }

   public Object getUserData() {
      return userData;
   }

   public void setUserData(Object _userData) {
      userData = _userData;
   }

   /**
    * The parent link of the removed node is left as it was.
    */
   public boolean remove(XFTreeNode node) {
      return children.removeElement(node);
   }

}
