/*
 * Holds a tree of XFTreeNode under a root made in the constructor. Lookups by data use this
 * class's compare, which tests reference identity, and searches begin at the root's children, so
 * the root's own data is never matched. Insertion, removal and moves act through the parent node,
 * and the root's children form the top level.
 */
package melraren.awt;

public class XFTree implements MelrarenElementComparer {
   XFTreeNode root;

   /**
    * The root has no parent and so no siblings; inserting after it returns null.
    */
   public XFTreeNode insertAfter(Object insData, XFTreeNode node) {
      XFTreeNode parent = node.getParent();

      if (parent == null)
         return null;

      return parent.insert(insData, node);
   }

   public XFTreeNode insertAfter(Object insData, Object data) {
      XFTreeNode node = findNodeWithData(this, data);

      if (node == null)
         return null;

      XFTreeNode parent = node.getParent();

      if (parent == null)
         return null;

      return parent.insert(insData, node);
   }

   public XFTree(Object rootData) {
      root = new XFTreeNode(null, rootData);
   }

   public XFTree() {
      this(null);
   }

   /**
    * Rejects moving a node into itself or into one of its own descendants, which would form a
    * cycle. The node is removed from its old parent, re-parented, and placed after `after`, or
    * first when `after` is null or not a child of `where`.
    */
   public boolean moveItem(XFTreeNode where, XFTreeNode item,
                           XFTreeNode after) {
      if (where == null || item == null || where == item)
         return false;

      if (item.isChild(where))
         return false;

      remove(item);
      item.setParent(where);
      where.insert(item, after);

      return true;
   }

   public XFTreeNode getRoot() {
      return root;
   }

   /**
    * Searches each subtree under the root depth-first and returns the first match in pre-order, or
    * null.
    */
   public XFTreeNode findNodeWithData(MelrarenElementComparer comparer,
                                      Object data) {
      XFTreeNode xRoot = getRoot();

      for (int i = 0; i < xRoot.getChildCount(); i++) {
         XFTreeNode foundNode = xRoot.getChild(i).findNodeWithData(comparer,
            data);

         if (foundNode != null)
            return foundNode;
      }

      return null;
   }

   /**
    * Identity test: equal but distinct objects do not match, and null matches null.
    */
   public boolean compare(Object source, Object destination) {
      if (source != destination)
         return false;

      return true;
   }

   public XFTreeNode getFirstVisible() {
      // Null when the root has no children, since getChild returns null for an index out of range.
      return root.getChild(0);
   }

   public XFTreeNode insertInto(Object insData, XFTreeNode parent) {
      // A null location makes the new node the first child.
      return parent.insert(insData, null);
   }

   public XFTreeNode insertInto(Object insData, Object data) {
      XFTreeNode node = findNodeWithData(this, data);

      if (node == null)
         return null;

      return node.insert(insData, null);
   }

   public boolean remove(XFTreeNode node) {
      if (node.getParent() == null)
         return false;

      return node.getParent().remove(node);
   }

   public boolean remove(Object data) {
      XFTreeNode node = findNodeWithData(this, data);

      if (node == null || node.getParent() == null)
         return false;

      return node.getParent().remove(node);
   }

}
