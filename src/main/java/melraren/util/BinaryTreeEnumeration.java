/*
 * Yields tree elements in order, starting at the leftmost node and stepping with
 * BinaryTreeOperation.nextNode. A NodeAccessException from that step ends the enumeration.
 */
package melraren.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 *  The enumeration for traversing the binary tree in order.
 */

class BinaryTreeEnumeration implements Enumeration {
    BinaryTreeNodeImpl node;
    public BinaryTreeEnumeration(BinaryTreeNode n) {
        node = (n == null)? null : (BinaryTreeNodeImpl)BinaryTreeOperation.leftestNode(n);
    }
    public Object nextElement() {
	if(node == null) 
	    throw new NoSuchElementException();

    	Object reto = node.getObject();

    	// nextNode rotates the current node up to the root, so walking the enumeration reshapes
    	// the tree.
    	try {
            node = (BinaryTreeNodeImpl)BinaryTreeOperation.nextNode(node);
	} catch(NodeAccessException e) {
            node = null;
	}

	return reto;
    }

    public boolean hasMoreElements() {
	return (node == null) ? false : true;
    }

}
