/*
 * Arranges HMember objects into a hierarchy by parent key, using a binary tree whose right link
 * holds a node's first child and whose left link its next sibling. toTree builds it and toDepthMap
 * flattens it in pre-order into a member array and a matching depth array.
 */
package melraren.browser.util;

class BTree {
   public BTree left = null;
   public BTree right = null;
   public Object member;
   
   public BTree findMember(String key) {
      // Pre-order search of this node, then the whole left subtree, then the right one; null if no
      // key matches.
      if (((Member) member).getKey().equals(key)) 
         return this;
      else {
         BTree pom = null;
         if (left != null && (pom = left.findMember(key)) != null) 
            return pom;
         else if (right != null) 
            return right.findMember(key);
         return null;
      }
   }
   
   public static int[] toDepthMap(
      BTree tree, 
      Object[] members, 
      int[] depth
   ) {
      tree.fillDepthMap(depth, members, 0, 1);
      return depth;
   }
      
   public BTree(Object member) {
      this.member = member;
   }

   public BTree() {
      this.member = null;
   }
   
   public void toRR(BTree right) {
      if (this.right != null)
         this.right.toRR(right);
      else
         this.right = right;
   }
   
   public static BTree toTree (Member[] members) {
      int length = members.length;
      BTree root = new BTree(members[0]);
      BTree pointer = root;
      for (int i = 1; i < length; i++) {
         pointer.left = new BTree(members[i]);
         pointer = pointer.left;
      }
      pointer = root;
      BTree previous = null;
      BTree B = null;
      do {
         B = root.findMember(((HMember) pointer.member).getParent());
         // A node whose parent key is found is unlinked from the top-level left chain and attached
         // as B's child. E.g. A, B (parent A), C (parent A) ends as A with child B and B's sibling
         // C.
         if (B != null) {
            if (previous == null) {
               root = pointer.left;
               B.toRL(pointer);
               pointer.left = null;
               pointer = root;
            } else {
               previous.left = pointer.left;
               B.toRL(pointer);
               BTree next = pointer.left;
               pointer.left = null;
               pointer = next;
            }
         } else {
            previous = pointer;
            pointer = pointer.left;
         }
      } while (pointer != null);
      return root;
   }
   
   public void toLL(BTree left) {
      if (this.left != null)
         this.left.toLL(left);
      else 
         this.left = left;
   }
   
   private int fillDepthMap(
      int[] depth, 
      Object members[], 
      int i,
      int d
   ) {
      // Returns the next free index; children get depth d + 1 and siblings keep d, so the tree
      // above yields A, B, C with depths 1, 2, 2.
      depth[i] = d;
      members[i] = member;
      if (right != null) 
         i = right.fillDepthMap(depth, members, i + 1, d+1);
      else
         i++;
      if (left != null)
         return left.fillDepthMap(depth, members, i, d);
      return i;
   }
   
   public void toLR(BTree left) {
      if (this.left != null)
         this.left.toRR(left);
      else 
         this.left = left;
   }
   
   /**
    * Adds right as the last child: as the first child if none exists, else at the end of that
    * child's sibling chain.
    */
   public void toRL(BTree right) {
      if (this.right != null)
         this.right.toLL(right);
      else 
         this.right = right;
   }
}
