package melraren.util;

/**
 *  This class only stores special functions called operations on
 *  BinaryTreeNode objects. It can be extended almost whenever.
 */

public class BinaryTreeOperation {
 
    private static final String ET_ROOTACCESS = "Access to parent of root node";
    private static final String ET_NONEXT = "No next node";
    /**
     * The specified node becomes the left son of the parent; the former
     * left son becomes its left son.
     */
    public static void insertLeftSon(BinaryTreeNode n, BinaryTreeNode p) {
        n.setParent(p);
        n.setRightSon(null);
        BinaryTreeNode sl = p.getLeftSon();
        n.setLeftSon(sl);
        if(sl != null)
            sl.setParent(n);
        p.setLeftSon(n);
    }

    /**
     * The specified node becomes the right son of the parent; the former
     * right son becomes its right son.
     */
    public static void insertRightSon(BinaryTreeNode n, BinaryTreeNode p) {
        n.setParent(p);
        n.setLeftSon(null);
        BinaryTreeNode sr = p.getRightSon();
        n.setRightSon(sr);
        if(sr != null)
            sr.setParent(n);
        p.setRightSon(n);
    }

    /**
     *  Moves the specified node to the root of the tree.
     */
    public static void toRoot(BinaryTreeNode n) {
        try {
	    while(!isRoot(n)) {
        	BinaryTreeNode p = n.getParent();
                if(isRoot(p))
                    rotate(n);
                else
        	    if((p.getLeftSon() == n) != isLeftSon(p))
		    {
			rotate(n);
			rotate(n);
		    }
		    else
		    {
			rotate(p);
			rotate(n);
		    }
	    }
	} catch (NodeAccessException e) { ;
	}
    }

    private static BinaryTreeNode getParent(BinaryTreeNode n) throws NodeAccessException
    {
	BinaryTreeNode p = n.getParent();
	if(p == null)
	    throw new NodeAccessException(ET_ROOTACCESS);
	    
	return p;
    }

    /**
     *  Rotates the specified node. The exception is thrown when
     *  accessing the parent of a root.
     */
    public static void rotate(BinaryTreeNode n) throws NodeAccessException {
        BinaryTreeNode p = getParent(n);
	BinaryTreeNode g = p.getParent();
	// This must run before p.setParent(n), because isRightSon(p) reads p's current parent.
	if(g != null)
	    if(isRightSon(p))
	        g.setRightSon(n);
	    else
	        g.setLeftSon(n);

	if(p.getRightSon() == n) {
	    BinaryTreeNode ll = n.getLeftSon();

	    n.setLeftSon(p);
	    p.setRightSon(ll);
	    n.setParent(g);
	    p.setParent(n);
	    if(ll != null)
	        ll.setParent(p);
	} else {
	    BinaryTreeNode lr = n.getRightSon();

	    n.setRightSon(p);
	    p.setLeftSon(lr);
	    n.setParent(g);
	    p.setParent(n);
	    if(lr != null)
		lr.setParent(p);
	}
    }

    /**
     * Returns n itself when it has no left son. n must not be null.
     */
    public static BinaryTreeNode leftestNode(BinaryTreeNode n) {
        BinaryTreeNode n1 = n.getLeftSon();
        while(n1 != null) {
    	    n = n1;
    	    n1 = n.getLeftSon();
        }
        return n;
    }

    /**
     * After n is splayed to the root, its successor is the leftmost node of its right subtree.
     * Throws when n is the last node.
     */
    public static BinaryTreeNode nextNode(BinaryTreeNode n) throws NodeAccessException
    {
        toRoot(n);
        BinaryTreeNode sr = n.getRightSon();
        if(sr == null)
            throw new NodeAccessException(ET_NONEXT);
        return leftestNode(sr);
    }

    /**
     * Walks up from son until the parent is t, then reports the side of the child on that path.
     * Throws on reaching the root if t is not an ancestor.
     */
    public static boolean isInLeftSubTree(BinaryTreeNode son, BinaryTreeNode t)
                    throws NodeAccessException
    {
	while(true) {
    	    BinaryTreeNode p = getParent(son);
	
	    if(p == t)
	        return isLeftSon(son);

	    son = p;
	}
	    
    }

    public static boolean isRoot(BinaryTreeNode n) {
	return (n.getParent() == null) ? true : false;
    }

    /**
     *  Restores broken link - makes the specified node a root of the subtree
     *  containing it. The exception is thrown when the specified node
     *  is already the root.
     *
     *    The parent of this node becomes the root of second subtree.
     *  This method is private - it hides the implementation of the tree
     *  and restores link between parent and child.
     */
    private static BinaryTreeNode makeRoot(BinaryTreeNode n) throws NodeAccessException
    {
	BinaryTreeNode p = getParent(n);

	if(isLeftSon(n))
	    p.setLeftSon(null);
	else
	    p.setRightSon(null);
	    
	n.setParent(null);
	return p;
    }

    /**
     *  Returns <code>true</code> if the specified node is left son of his parent.
     *  If the node is root, exception is thrown.
     */
    public static boolean isLeftSon(BinaryTreeNode n) throws NodeAccessException
    {
	BinaryTreeNode p = getParent(n);

	return (p.getLeftSon() == n) ? true : false;
    }
    
    public static boolean isRightSon(BinaryTreeNode n) throws NodeAccessException
    {
	return !isLeftSon(n);
    }

    /**
     * Clears only n's own links. Former neighbours still point to n.
     */
    public static void init(BinaryTreeNode n) {
	n.setParent(null);
	n.setLeftSon(null);
	n.setRightSon(null);
    }
    /**
     * Prints in order, indenting two spaces per level, including null sons.
     */
    static void print(StringBuffer sb, int level, BinaryTreeNode n) {
	if(n == null) {
		for(int i=0; i<level; i++) sb.append(' ');
		sb.append("null\n");
		return;
	}

	print(sb, level + 2, n.getLeftSon());
	for(int i=0; i<level; i++) sb.append(' ');
	sb.append(n); sb.append('\n');
	print(sb, level + 2, n.getRightSon());
    }


    /**
     *  Removes the specified node from a tree.
     *  Returns null if no nodes are left.
     */
    public static BinaryTreeNode deleteNode(BinaryTreeNode n) {
	try {
	    BinaryTreeNode m;
	    toRoot(n);
	    BinaryTreeNode s = n.getRightSon();

	    if(s == null) {
		m = n.getLeftSon();
		if(m != null)
		    m.setParent(null);
	    } else {
	        // s has parent n here, so makeRoot cannot fail.
	        try { makeRoot(s); } catch(NodeAccessException e) {}
		m = leftestNode(s);
		// m is the smallest node of s, so after the splay it has no left son, and n's left subtree
		// can be attached there without loss.
		toRoot(m);
		BinaryTreeNode l = n.getLeftSon();

		m.setLeftSon(l);
		if(l != null)
		    l.setParent(m);
	    }
	    return m;
	} finally {
	    init(n);
	}
    }

    private BinaryTreeOperation() {}
  
}
