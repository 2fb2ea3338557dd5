package melraren.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

// Binary search tree which moves accessed elements to the root

public class BinaryTree {
  /**
   * Without a comparator, compare has nothing to call, so this tree is only usable through the
   * other constructor.
   */
  public BinaryTree() {
    comp = null;
  }
  // reference to root, if null then empty
  private BinaryTreeNode root = null;
  // Comparator interface
    // for comparisons
  private BinaryTreeCompare comp;

  public BinaryTree(BinaryTreeCompare comparator) {
    comp = comparator;
  }

  // compares node;obj of tree nodes

  protected byte compare(BinaryTreeNode node, Object obj) {
    // this is not very nice but works in this case fine
    try {
      // findToRoot treats any value other than exactly 1 or -1 as equal, so the comparator must
      // return -1, 0 or 1. A ClassCastException from the cast or the comparator places obj to the
      // right of this node.
      return comp.compare(((BinaryTreeNodeImpl)node).getObject(), obj);
    } catch (ClassCastException cce) {
      // incomparable objects are treated as less
      return -1;
    }
  }

  // finds object obj in tree and moves it to root
  //   note that this operation is not used outside so it is private
  // returns 0 if object was found ie. tree contains equal element
  // returns -1 if object found was less then obj, 1 in the other case
  private byte findToRoot(Object obj) {
    // no root no object
    if (root == null) {
      // An empty tree reports "not equal". insert handles the empty case itself before calling
      // this.
      return -1;
    }
    // simple algorithm is used
    // use binary search to find node with same element
    BinaryTreeNode current = top();
    byte x;
    while (true) {
      x = compare(current, obj);
      switch (x) {
        default: // current == obj
          // The last node on the search path is splayed to the top and recorded as root, so the
          // search result always ends at root.
          root = current;
          BinaryTreeOperation.toRoot(root);
          return x;
        case 1: // current > obj
          if (current.getLeftSon() == null) {
            root = current;
            BinaryTreeOperation.toRoot(root);
            return x;
          } else {
            current = current.getLeftSon();
          }
          break;
        case -1: // current < obj
          if (current.getRightSon() == null) {
            root = current;
            BinaryTreeOperation.toRoot(root);
            return x;
          } else {
            current = current.getRightSon();
          }
          break;
      }
    }
  }

  // insert an object into tree
  // if the tree contains an equal element DuplicateException is thrown
  public void insert(Object obj) throws DuplicateException {
    BinaryTreeNodeImpl node = new BinaryTreeNodeImpl(obj);
    BinaryTreeOperation.init(node);
    if (root == null) {
      root = node;
      return;
    }
    // Root is now the last node searched. When it is greater than obj, nothing lies between them,
    // so its whole left subtree is less than obj and can go under the new left son. -1 is the
    // mirror case.
    byte relation = findToRoot(obj);
    switch (relation) {
      case 1: // greater element in the node
        BinaryTreeOperation.insertLeftSon(node, root);
        break;
      case -1: // smaller element in the node
        BinaryTreeOperation.insertRightSon(node, root);
        break;
      default: // same element in the node
        // The new node was never linked, so only the splay has changed the tree.
        throw new DuplicateException();
    }
  }

  // remove obj from the tree
  public void delete(Object obj) throws NoSuchElementException {
    if (findToRoot(obj) == 0) {
      // deleteNode returns the new top node, or null when the last element was removed.
      root = BinaryTreeOperation.deleteNode(root);
    } else {
      throw new NoSuchElementException();
    }
  }

  // gets the object from the tree
  public Object access(Object obj) throws NoSuchElementException {
    if (findToRoot(obj) == 0) {
      // This returns the element stored in the tree, not the argument; the two only compare equal.
      return ((BinaryTreeNodeImpl)root).getObject();
    } else {
      throw new NoSuchElementException();
    }
  }

  // determines obj is in the tree
  public boolean isMember(Object obj) {
    try {
      // The lookup splays the found or nearest node to the root, so even this query reshapes the
      // tree.
      access(obj);
    } catch (NoSuchElementException nsee) {
      return false;
    }
    return true;
  }

  // returns the root of the tree
  public Object getRoot() throws NoSuchElementException {
    if (top() == null) {
      throw new NoSuchElementException();
    }
    return ((BinaryTreeNodeImpl)root).getObject();
  }

  // makes Enumeration from the tree
  public Enumeration elements() {
    // Each nextElement splays the visited node upward, so enumerating rearranges the nodes of this
    // tree.
    return new BinaryTreeEnumeration(top());
  }

  // an enumeration splays the nodes it visits upward and leaves root behind them: climb to the top
  private BinaryTreeNode top() {
    while (root != null && root.getParent() != null) root = root.getParent();
    return root;
  }

  public String toString() {
    StringBuffer buff = new StringBuffer();
    BinaryTreeOperation.print(buff, 0, top());
    return buff.toString();
  }

}
