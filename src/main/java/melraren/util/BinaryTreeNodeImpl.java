package melraren.util;

/**
 *  Linked implementation of BinaryTreeNode interface. The element
 *  is passed in the constructor.
 */

public class BinaryTreeNodeImpl implements BinaryTreeNode {
    private Object data;
    private BinaryTreeNode left;
    private BinaryTreeNode right;
    /**
     * A null parent marks a root.
     */
    private BinaryTreeNode parent = null;
    
    /**
     * Replaces the element in place. The node is not moved, so tree order is not rechecked.
     */
    public void setObject(Object s) {
	data = s;
    }
    
    public String toString() {
	return "Node: " + ((data == null) ? "null" : data.toString());
    }

    public BinaryTreeNode getParent() {
	return parent;
    }

    public void setParent(BinaryTreeNode n) {
	parent = n;
    }

    public BinaryTreeNode getLeftSon() {
	return left;
    }

    public BinaryTreeNode getRightSon() {
	return right;
    }

    public void setLeftSon(BinaryTreeNode n) {
	left = n;
    }

    public void setRightSon(BinaryTreeNode n) {
	right = n;
    }
    
    /**
     * A new node is detached, with no parent and no sons. Its element may be null, which toString
     * prints as "null".
     */
    public BinaryTreeNodeImpl() {
	left = right = null;
	data = null;
    }
    
    /**
     *  The element can be any Object.
     */
    public BinaryTreeNodeImpl(Object s) {
	this();
	data = s;
    }

    /**
     *  Returns the element stored in this node.
     */
    public Object getObject() {
	return data;
    }
}
