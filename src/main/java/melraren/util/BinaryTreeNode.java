package melraren.util;

/**
 *  This interface defines method needed for use in BinaryTreeOperation
 *  class. Package classes provide implementations for the interface.
 */

public interface BinaryTreeNode {
    /**
     *  Returns <code>null</code> if this node is root of a tree.
     */
    public BinaryTreeNode getParent();
    /**
     *  Sets parent node of this node.
     */
    public void setParent(BinaryTreeNode n);
    /**
     *  Returns left son of this node, <code>null</code> is none.
     */
    public BinaryTreeNode getLeftSon();
    /**
     *  Returns right son of this node, <code>null</code> is none.
     */
    public BinaryTreeNode getRightSon();
    /**
     *  Sets left son of this node.
     */
    public void setLeftSon(BinaryTreeNode n);
    /**
     *  Sets right son of this node.
     */
    public void setRightSon(BinaryTreeNode n);
}
