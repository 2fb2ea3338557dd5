package melraren.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Vector;

import melraren.util.Debug;
import melraren.util.MelrarenPath;

/** \brief Visual tree manager class.
 *
 *  Class XFTreeView implements a standard Melraren tree view used in hierarchical
 *  file (tree) managers etc. Generally this is an arbitrary tree, whose nodes
 *  can be expanded (pulled), for more information see XFTree. XFTreeView is
 *  able to manage a tree structure, create a graphical output and implement
 *  all the manipulation with this tree. Currently it can handle multiselect.
 *
 *  Warning: If you are going to create your own classes derived from
 *  MelrarenTreeViewElement and you like them non-buggy ;) don't forget to define
 *  a reasonable equals methods for these classes
 *
 *  Restrictions: Tree node images can be shifted within nodes if some bigger
 *  icons are displayed and the prefferred height of the certain tree item is
 *  small
 *
 *  @see melraren.awt.XFTree
 *  @see melraren.awt.MelrarenTreeViewElement
*/

public class XFTreeView {
    /** \brief Index of left edge of tree structure
    */

    private final static int X_INDENT = 10;
    /** \brief Approx. image indent of nodes
    */
    private final static int X_IMAGE_INDENT = 2;
    /** \brief Indent of nodes on y-axis
    */
    private final static int Y_INDENT = 4;
    /** \brief Indent (line) between tree elements on x-axis
    */
    private final static int TREE_INDENT = 15;
    /** \brief Indent of tree from top edge
    */
    private final static int H_INDENT = 5;

    /** \brief The tree being viewed
    */
    private XFTree tree = null;

    /** \brief Tree represented as a sequence of nodes in prefixed walk
    */
    private Vector treeList = null;

    /** \brief Currently selected nodes
    */
    private Vector selectedItems = null;

    /** \brief Global y is position where the tree is currently being drawn
    */
    private int globalY;

    /** \brief Bounding rectangles of all the nodes
    */
    private Vector elementBounds = null;

    /** \brief Bounding rectangles of all the node images.
     *
     *  Node image is an image drawn before the contents of node itself (Icon).
    */

    private Vector imagesBounds = null;

    /** \brief Prefferred size of tree node list (not collapsed)
    */
    private Dimension myPrefSize;

    /** \brief Media tracker used for image loading and tracking.
    */
    private MediaTracker tracker;

    /** \brief Boolean to inform if the images are already loaded
    */
    private boolean imagesLoaded;

    /** \brief Image of collapsed folder
    */
    private Image folderImage;

    /** \brief Image of node
    */
    private Image nodeImage;

    /** \brief Image of expanded folder
    */
    private Image openFolderImage;

    /** \brief Index of the image used for media tracker
    */
    private int imageIndex;

    /** \brief Where the parent of the component lives
    */
    private Component parentComp;

    /** \brief True if multiple selections enabled
    */
    private boolean multipleSelections;

    /** \brief A rectangle representing a certain viewable area of a tree
    */
    private Rectangle visibleRect;

    /** \brief Moving rectangle with x-axis position set at the last paint()
    */
    private int moveX;

    /** \brief Moving rectangle with y-axis position set at the last paint()
    */
    private int moveY;

    /** \brief Inserts given element after the selected node
     *
     *  If multiple selections are enabled, the method deselects all the items.
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
     *
     *  @see melraren.awt.MelrarenTreeViewElement
    */
    public void
    insertAfter(MelrarenTreeViewElement item)
    {
        int curIndex = -1;

        if ((curIndex = getSelectedIndex()) == -1)
            return;

        XFTreeNode treeNode = (XFTreeNode)treeList.elementAt(curIndex);

        tree.insertAfter((Object)item, treeNode);
        // The shift is read after the tree insert but before refreshList, and curIndex still holds
        // the old position. A pulled node has its whole subtree listed after it, so the new
        // sibling lands past it. For example, curIndex 3 on a pulled node with getAllChildCount()
        // 4 selects index 8; a collapsed node selects index 4.
        int shift = (((MelrarenTreeViewElement)treeNode.getData()).isPulled()) ?
                    treeNode.getAllChildCount() + 1 : 1;

        refreshList();
        if (multipleSelections)
            deselectAll();

        // With multiple selections on, deselectAll above leaves only the new item selected. With
        // it off, selectNode clears the others itself.
        selectNode(curIndex+shift);
    }

    /** \brief Inserts the given element after the given tree node
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
     *
     *  @see melraren.awt.MelrarenTreeViewElement
    */
    public void
    insertAfter(XFTreeNode curNode, MelrarenTreeViewElement item)
    {
        if (getIndex(curNode) == -1)
            return;

        tree.insertAfter((Object)item, curNode);
        refreshList();
    }

    /** \brief Sets the image of normal node
     *
     *  The image will represent every node in tree except folders
     *  and root of the tree.
     *
     *  @returns true when the image is loaded properly, false otherwise
    */
    public boolean
    setNodeImage(String fname)
    {
        nodeImage = getImage(fname);
        return waitForImage(nodeImage);
    }

    /** \brief Sets the given image as a normal node image
     *
     *  The image will represent every node in tree except folders
     *  and root of the tree.
     *
     *  @returns true when the image is loaded properly, false otherwise
    */
    public boolean
    setNodeImage(Image img)
    {
        nodeImage = img;
        return waitForImage(nodeImage);
    }

    /** \brief Pulls and expands (collapses) the curItem
     *
     *  This method is equivalent to getting the current item and pulling it
     *  (TreeViewElam.pull()). This is useful if you have many tree views in one
     *  obejct and want to collapse(expand) them all. Currently works fine only
     *  on selected item.
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
     *
     *  TODO: extend this method to work with set of selecteditems
     *
     *  @see melraren.awt.MelrarenTreeViewElement#pull
    */
    public void
    pull(boolean yes)
    {
        int curIndex = -1;

        if ((curIndex = getSelectedIndex()) == -1)
            return;

        MelrarenTreeViewElement item = (MelrarenTreeViewElement)
                ((XFTreeNode)treeList.elementAt(curIndex)).getData();

        item.pull(yes);
        refreshList();
    }

    /** \brief Selects or deselects given node
     *
     *  If the second parameter is true then the given node is selected. In
     *  other case it is deselected.
     *
     *  If the multiple selections are disabled in tree view (default) and two
     *  XFTreeViews share one Vector containing indexes of selected items,
     *  problems will occur (better say it is nonsense).
     *
    */
    public void
    select(int nodeInd, boolean yes)
    {
        if (yes) selectNode(nodeInd);
        else deselect(nodeInd);
    }

    /** \brief Waits until the image with ind imageIndex is loaded
     *
     *  True when the image was successfully loaded. The status codes can be
     *  fetched by image.getStatus().
    */
    private boolean
    waitForImage(Image image)
    {
        tracker.addImage(image, imageIndex);

        try {
            tracker.waitForID(imageIndex);
        } catch (InterruptedException e) {
            ;
        }
        imageIndex++;

        // imageIndex was already incremented, so imageIndex-1 is the ID just waited on. Each call
        // uses a fresh ID, so waitForID never blocks on an image added earlier. An interrupted
        // wait falls through here, and an image that is still loading is not an error, so the
        // result is true.
        return !tracker.isErrorID(imageIndex-1);
    }

    /** \brief Paints node image in corresponding place on the given graphics
     *
     *  The image corresponds to the type of the given node. The img represents
     *  the visual appearance of the pulled icon. The image is drawn at x and
     *  centered on y-axis with the tree node itself.
    */
    private void
    paintNodeImage(Graphics g, MelrarenTreeViewElement item, int x, int y)
    {
        Image img = getElementImage(item);
        g.drawImage(img,x,y-img.getHeight(parentComp)/2,parentComp);
    }

    /** \brief Gets the current subtree of this TreeView
     *
     *  @see melraren.awt.MelrarenTreeViewElement
    */
    public XFTree
    getTree()
    {
        return tree;
    }

    /** \brief Sets the tree being viewed
     *
     *  @see melraren.awt.MelrarenTreeViewElement
    */
    public void
    setTree(XFTree _tree)
    {
        Debug.debug(8, "Jsem v settree");
        tree = _tree;
        // The old selection refers to nodes of the previous tree, so it is cleared before the list
        // is rebuilt. On an empty tree selectNode(0) just returns false.
        deselectAll();
        refreshList();
        selectNode(0);
    }

    /** \brief Returns the node containing a point
     *
     *  Useful for similar purposes as parent.findComponentAt()
    */
    public XFTreeNode
    getNodeFromPoint(int x, int y)
    {
        for (int i = 0; i < elementBounds.size(); i++) {
            // Bounds are in tree coordinates, without the paint offsets. Callers subtract moveX
            // and moveY from a point before asking.
            if (((Rectangle)(elementBounds.elementAt(i))).inside(x,y))
                return ((XFTreeNode)treeList.elementAt(i));
        }

        return null;
    }

    /** \brief Deselects all currently selected tree items
     *
     * \see melraren.awt.MelrarenTreeViewElement
    */
    public void
    deselectAll()
    {
        selectedItems.removeAllElements();
    }

    /** \brief Gets indexes of all currently selected items
    */
    public int[]
    getSelectedIndexes()
    {
        int countSel = countSelectedItems();
        int[] indexes = new int[countSel];

        // Indexes follow selection order, not tree order. An entry is -1 for a selected node that
        // is not currently listed.
        for (int i = 0; i < countSel; i++)
            indexes[i] = treeList.indexOf(selectedItems.elementAt(i));

        return indexes;
    }

    /** \brief Gets prefferred size
    */
    public Dimension
    preferredSize()
    {
        Debug.debug(8, "pref height is " + myPrefSize.height);
        // A copy, so callers cannot change the stored size.
        return new Dimension(myPrefSize);
    }

    /** \brief Allows or denies multiple selections in tree view
     *
     *  Returns true if something was changed
    */
    public boolean setMultipleSelections(boolean yes)
    {
        if (multipleSelections == yes)
            return false;
        
        multipleSelections = yes;
        // Switching mode in either direction clears the selection. Setting the current value
        // changes nothing.
        deselectAll();
        return true;
    }

    /** \brief Selects any node from tree, expanding tree if necessary
     *
     *  The node is present in the tree itself, but the tree is unpulled in some
     *  point. Method expands all its parents to make it visible to the user.
     *
     *  Returns false if node is null
     *
     *  @see melraren.awt.MelrarenTreeViewElement
    */
    public boolean
    selectAbsNode(XFTreeNode node)
    {
        boolean success = false;

        if (node == null)
            return success;

        success = selectNode(node);

        // selectNode also returns false for a node that is already selected, so that case takes
        // this branch too and ends false.
        if (!success) {
            XFTreeNode aNode = node.getParent();
            // Every ancestor below the root is pulled (the root is never listed, and the template
            // tree's root holds no element). The list must be rebuilt before the node can have an
            // index.
            while (aNode != null && aNode != tree.getRoot()) {
                ((MelrarenTreeViewElement)aNode.getData()).pull(true);
                aNode = aNode.getParent();
            }
            refreshList();
            success = selectNode(node);

            if (!success)
                Debug.debug(8, "!!! Something goes wrong in selectAbsNode...");
        }

        return success;
    }

    /** Removes current tree node and the whole subtree beginning there
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
     *
     *  @see melraren.awt.MelrarenTreeViewElement
    */
    public void
    remove()
    {
        int curIndex = getSelectedIndex();
        if (curIndex == -1)
            return;

        // curIndex is the removed node's old index. After the refresh it points to whatever
        // followed the removed subtree.
        tree.remove((XFTreeNode)treeList.elementAt(curIndex));
        refreshList();
        // Drops selected nodes that are no longer listed, including the removed subtree.
        refreshSelection();
        // When the last row was removed, the new last row is selected. An empty list gives -1,
        // which selectNode ignores.
        if (!multipleSelections)
            selectNode(curIndex >= treeList.size() ?
                    treeList.size()-1 : curIndex);
    }

    /** \brief Gets the tree item with given index.
     *
    */
    public MelrarenTreeViewElement
    getItem(int nodeInd)
    {
        if (nodeInd < 0 || nodeInd >= treeList.size())
            return null;
        else
            return ((MelrarenTreeViewElement)((XFTreeNode)treeList.elementAt(nodeInd))
            .getData());
    }

    /** \brief Gets the path of image with file named fileName
    */
    private String
    getImagePath(String fileName)
    {
        String sep = new String(System.getProperty("file.separator"));
        // Default images live under the awt directory of MelrarenPath, joined with the platform
        // separator.
        StringBuffer str = new StringBuffer(MelrarenPath.get() + sep + "awt" +
                sep + fileName);

        return (new String(str));
    }

    /** \brief Creates or regenerates the tree structure consistency data
     *
     *  Bounding rectangles and treeList of walked nodes in tree is created to
     *  speed up all node-based operations.
    */
    private void
    refreshList()
    {
        elementBounds.removeAllElements();
        imagesBounds.removeAllElements();
        treeList.removeAllElements();
        // All three vectors are emptied before the walk refills them, so they stay index-aligned.
        // Height starts at the same indent that paint() adds to moveY.
        myPrefSize = new Dimension(0,getInitialIndent());
        walkWholeTree();
        // For 1 more index (otherwise last item has no bound)
        myPrefSize.height += getInitialIndent();
    }

    /** \brief Constructor when initial tree defined
     *
     *  @see melraren.awt.MelrarenTreeViewElement
     *  @see melraren.awt.XFTree
    */
    public XFTreeView(Object treeData, Component parent)
    {
        parentComp = parent;
        tree = new XFTree(treeData);
        treeList      = new Vector(30,10);
        selectedItems = new Vector(10,10);
        elementBounds = new Vector(30,10);
        imagesBounds  = new Vector(30,10);
        multipleSelections = false;
        // The tracker is created from parentComp, so parentComp is assigned first.
        tracker = new MediaTracker(parentComp);
        addImages();
        // Images are waited for before refreshList because walkTree measures icon sizes. AWT
        // reports -1 for a size that is not yet known.
        waitForImages();
        refreshList();
        selectNode(0);
    }

    /** \brief Creates an empty TreeView component
     *
     *  @see melraren.awt.MelrarenTreeViewElement
     *  @see melraren.awt.XFTree
    */
    public XFTreeView(Component parent)
    {
        this(null, parent);
    }

    /** \brief Gets the number of currently selected tree items
    */
    public int
    countSelectedItems()
    {
        return selectedItems.size();
    }

    /** \brief Selects previous item with selected index -1
     *
     * \see melraren.awt.MelrarenTreeViewElement
    */
    public boolean
    previous()
    {
        return previous(getSelectedIndex());
    }

    /** \brief Selects previous item
     *
     * \see melraren.awt.MelrarenTreeViewElement
    */
    public boolean
    previous(int curIndex)
    {
        if (curIndex != -1 && curIndex > 0) {
            // deselectAll first, so moving collapses a multiple selection to one node. Index 0 has
            // no previous node.
            deselectAll();
            selectNode(curIndex-1);
            return true;
        } else
            return false;
    }

    /** \brief Draws tree lines or (more accurately) tree bends
     *
     *  (x1,y1) is the downer-left point of the bend
     *  (x2,y2) is the opposite point - the uppper-right
     *  This method cares about the foreground color before returning
    */
    private void
    treeLines(Graphics g, int x1, int y1, int x2, int y2)
    {
        // Must ensure the same black/white ratio for every R G B system
        // The solution is not very correct yet...
        Color col = g.getColor();
        g.setColor(Color.white);
        // The white line sits one pixel right of and above the dark gray one. The caller's colour
        // is restored at the end.
        g.drawLine(x1+1, y1, x1+1, y2-1);
        g.drawLine(x1, y2-1, x2, y2-1);
        g.setColor(Color.darkGray);
        g.drawLine(x1, y1, x1, y2);
        g.drawLine(x1, y2, x2, y2);
        g.setColor(col);
    }

    /** \brief Insert given element as a son of the selected node
     *
     *  If multiple selections are enabled, the method deselects all the items.
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
     *
     * \see melraren.awt.MelrarenTreeViewElement
     *
    */
    public void
    insertInto(MelrarenTreeViewElement item)
    {
        int curIndex = getSelectedIndex();
        // With nothing selected, the item goes under the root and curIndex+1 selects index 0.
        if (curIndex == -1)
            tree.insertInto((Object)item, tree.getRoot());
        else
            tree.insertInto((Object)item, (XFTreeNode)treeList.elementAt(curIndex));

        refreshList();
        if (multipleSelections)
            deselectAll();
        selectNode(curIndex+1);
    }

    /** \brief Insert the given element as a son of the given tree node
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
    */
    public void
    insertInto(XFTreeNode curNode, MelrarenTreeViewElement item)
    {
        if (getIndex(curNode) == -1)
            return;

        tree.insertInto((Object)item, curNode);
        refreshList();
    }

    /** \brief Gets the number of elements in the tree treeView displays
    */
    public int
    getCount()
    {
        return treeList.size();
    }

    /** \brief Walks whole tree recursively
     *
     *  This method fills bounds for node and node images plus insertes every
     *  tree node into treeList. The method should only be called from the
     *  refreshList() and bounds checked in refreshList()
     *
    */
    private void
    walkTree(XFTreeNode parent, int x, int y)
    {
        if (parent == null)
            return;

        // treeList, elementBounds and imagesBounds each get exactly one entry per node here, so
        // one index addresses the same node in all three.
        treeList.addElement(parent);

        MelrarenTreeViewElement treeData =
            (MelrarenTreeViewElement)parent.getData();

        Dimension prefSize = treeData.preferredSize();
        Dimension imgSize = getNodeImageSize(treeData);

        // Row height is the larger of the text and icon heights plus Y_INDENT. For example, 14 px
        // of text with a 16 px icon adds 20.
        myPrefSize.height += Math.max(prefSize.height,imgSize.height) + Y_INDENT;
        if (myPrefSize.width < x + prefSize.width + X_INDENT)
            myPrefSize.width  = x + prefSize.width + X_INDENT;

        // (x+Y_indent+img.width) is the biggest image size
        // y has to be altered to background middle

        elementBounds.addElement(
                new Rectangle(
                    x+Y_INDENT+imgSize.width,
                    y-prefSize.height/2-1,
                    prefSize.width+1,
                    prefSize.height+2)
                );

        imagesBounds.addElement(
                new Rectangle(
                    x+X_IMAGE_INDENT,
                    y-imgSize.height/2-1,
                    imgSize.width,
                    imgSize.height+2)
                );

        if (!treeData.isPulled())
            return;
        else {
            for (int i = 0; i < parent.getChildCount(); i++) {
                // A child's y is its vertical centre, taken as the running height after the parent
                // was counted. A child's x is 26 pixels right of the parent (X_INDENT +
                // TREE_INDENT + 1). Collapsed nodes return above, so their descendants get no
                // index.
                walkTree(parent.getChild(i),
                        x+X_INDENT+TREE_INDENT+1,
                        myPrefSize.height);
            }
        }
    }

    /** \brief Paints the whole tree recursively
    */
    private void
    paintTree(Graphics g, XFTreeNode parent, int x, int y)
    {
        MelrarenTreeViewElement treeData =
            (MelrarenTreeViewElement)parent.getData();

        Dimension imgSize = getNodeImageSize(treeData);
        Dimension prefSize = treeData.preferredSize();

        Rectangle nodeBound =
            new Rectangle(
                    x+X_IMAGE_INDENT,
                    y-Math.max(imgSize.height,prefSize.height)/2 - 1,
                    X_IMAGE_INDENT + imgSize.width + prefSize.width,
                    Math.max(imgSize.height,prefSize.height) + 2);

        // Only drawing is skipped for nodes outside visibleRect. The recursion below still runs so
        // globalY stays in step. nodeBound is in Graphics coordinates (x and y already include
        // moveX and moveY), which matches visibleRect.
        if (visibleRect.intersects(nodeBound)) {
            paintNodeImage(g,treeData,x+X_IMAGE_INDENT,y);
            // Can be 10-times optimised using hash-tables, when the tree
            // is logaritmically organised

            int curIndex = treeList.indexOf(parent);
            // Text position comes from elementBounds built by the last refreshList, shifted by
            // moveX and moveY, not from x and y. treeList and elementBounds are rebuilt by
            // refreshList, which is why the modifying methods must not run inside paint().
            Rectangle r =
                (Rectangle)elementBounds.elementAt(curIndex);
            
            if (isSelected(curIndex))
                treeData.paintSelected(g, moveX + r.x, moveY + r.y + 
                        r.height/2);
            else
                treeData.paint(g, moveX + r.x, moveY + r.y + r.height/2);
        }

        int xTree;
        int yCur;
        int height = Math.max(prefSize.height,imgSize.height);

        // globalY advances by the same height that walkTree adds (the larger of text and icon
        // height, plus Y_INDENT). This happens for hidden nodes too, so later nodes keep the
        // positions recorded in elementBounds.
        globalY = globalY + height + Y_INDENT;

        if (!treeData.isPulled())
            return;

        xTree = x+X_IMAGE_INDENT+imgSize.width/2-1;
        yCur  = y+imgSize.height/2;

        // Each bend starts at the previous child's centre (or at the bottom of this node's icon
        // for the first child) and ends at the next child's centre. The segments therefore join
        // into one vertical line with a branch to each child.
        for (int i = 0; i < parent.getChildCount(); i++) {
            treeLines(g, xTree, yCur,
                    xTree + TREE_INDENT, globalY);
            yCur = globalY;

            paintTree(g,
                    parent.getChild(i),
                    xTree + TREE_INDENT + 1,
                    globalY);
        }
    }

    /** \brief Gets the array containing the current selection
    */
    public MelrarenTreeViewElement[]
    getSelectedItems()
    {
        int countSel = countSelectedItems();
        MelrarenTreeViewElement[] items = new MelrarenTreeViewElement[countSel];

        for (int i = 0; i < countSel; i++) {
            items[i] = (MelrarenTreeViewElement)
                ((XFTreeNode)selectedItems.elementAt(i)).getData();
        }

        return items;
    }

    /** \brief Removes the deleted elements from selection Vector
    */
    private void
    refreshSelection()
    {
        Vector helpVector = new Vector(10,10);

        // Nodes missing from treeList are dropped, including ones hidden by a collapse. The
        // remaining nodes keep their selection order.
        for (int i = 0; i< selectedItems.size(); i++) {
            if (treeList.indexOf(selectedItems.elementAt(i)) != -1)
                helpVector.addElement(selectedItems.elementAt(i));
        }

        selectedItems.removeAllElements();
        selectedItems = helpVector;
    }

    /** \brief Gets the tree node with given index
    */
    public XFTreeNode
    getNode(int nodeInd)
    {
        if (nodeInd < 0 || nodeInd >= treeList.size())
            return null;
        else
            return (XFTreeNode)treeList.elementAt(nodeInd);
    }

    /** \brief Selects the tree node with the given index
     *
     *  If multiple selections are not enabled (default), method deselects all
     *  the other selected nodes. Appropriate index is first encountered in
     *  prefixed tree walk, first node has 0 index. Returns true if the node
     *  became selected.
     *
    */
    public boolean
    selectNode(int nodeInd)
    {
        if (nodeInd < 0 || nodeInd >= treeList.size())
            return false;

        // An already selected node returns false without touching the rest of the selection.
        if (isSelected(nodeInd)) {
            return false;
        } else {
            if (!multipleSelections)
                deselectAll();
            selectedItems.addElement(treeList.elementAt(nodeInd));
            return true;
        }
    }

    /** \brief Selects the given node
     *
     *  If multiple selections are not enabled (default), method deselects all
     *  the other selected nodes
    */
    public boolean
    selectNode(XFTreeNode curNode)
    {
        return selectNode(treeList.indexOf(curNode));
    }

    /** \brief Paints the given item with index ind in position (x,y)
     *
     *  If clear is enabled the area containing the element is cleared before
     *  copying.
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
    */
    public void
    paintItem(Graphics g, int ind, int x, int y, boolean clear)
    {
        if (ind < 0 || ind >= treeList.size() || g == null)
            return;

        Rectangle r = (Rectangle)elementBounds.elementAt(ind);
        MelrarenTreeViewElement item = getItem(ind);
        if (clear)
            g.clearRect(x + r.x, y + r.y, r.width, r.height);
        // x and y play the role of paint's moveX and moveY. The item is drawn at the vertical
        // centre of its bounds.
        if (isSelected(ind))
            item.paintSelected(g, x + r.x, y + r.y + r.height/2);
        else
            item.paint(g, x + r.x, y + r.y + r.height/2);
    }

    /** \brief Gets the selected item (first if multiple selections enabled)
     *
     *  If no item is selected, the method returns null
    */
    public MelrarenTreeViewElement
    getCurItem()
    {
        int ind;

        if ((ind = getSelectedIndex()) == -1) {
            return null;
        } else {
            return ((MelrarenTreeViewElement)
                ((XFTreeNode)treeList.elementAt(ind)).getData());
        }
    }

    /** \brief Moves node curNode to begin its life as a son of parent node from
     *  anchorNode's level.
     *
     *  Method cares about the insertion of the node to the tree. Multiple
     *  selections of the tree view are deselected after the operation and the
     *  parent node is selected. Method returns TRUE for successful move and
     *  FALSE in other case. See XFTree for more info.
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
    */
    public boolean
    moveItem(XFTreeNode curNode, XFTreeNode parent, XFTreeNode anchor)
    {
        if (!tree.moveItem(curNode, parent, anchor))
            return false;

        refreshList();
        deselectAll();
        // If parent is the root or not listed, selectNode fails and nothing stays selected.
        selectNode(parent);
        return true;
    }

    /** \brief Waits all the images registered in media tracker ending loading.
     *
     *  This method can lead to the deadlock if media tracker is not updated for
     *  ending the image loading. In other cases no recover is implemented.
     *
     *  @see java.awt.MediaTracker
    */
    private void
    waitForImages()
    {
        if (!imagesLoaded) {
            try {
                tracker.waitForAll();
            } catch (InterruptedException e) {
                ;
            }
        }

        // imagesLoaded stays false after a load error. Each paint() then waits again and prints
        // the message again.
        if (!tracker.isErrorAny())
            imagesLoaded  = true;
        else
            System.err.println("Error: Can't load tree view node images....");

    }

    /** \brief Loads the default node images and registers them in media tracker
    */
    private void
    addImages()
    {
        folderImage = getImage(getImagePath("folder.gif"));
        openFolderImage = getImage(getImagePath("openfolder.gif"));
        nodeImage = getImage(getImagePath("node.gif"));
        // IDs 1 to 3 belong to the default images. imageIndex starts at 4 so every later set*Image
        // call waits on its own ID.
        tracker.addImage(folderImage,1);
        tracker.addImage(openFolderImage,2);
        tracker.addImage(nodeImage,3);
        imageIndex = 4;
    }

    /** \brief Sets the image of folder
     *
     *  Images of folder and open folder are used for admasize the interface of
     *  pulled and collapsed folders.
     *
     *  @returns true when the image is loaded properly, false otherwise
    */
    public boolean
    setFolderImage(String fname)
    {
        folderImage = getImage(fname);
        return waitForImage(folderImage);
    }

    /** \brief Sets the given image as a folder image
     *
     *  Images of folder and open folder are used for admasize the interface of
     *  pulled and collapsed folders.
     *
     *  @returns true when the image is loaded properly, false otherwise
    */
    public boolean
    setFolderImage(Image img)
    {
        folderImage = img;
        return waitForImage(folderImage);
    }

    /** \brief Sets the image of open folder
     *
     *  Images of folder and open folder are used for admasize the interface of
     *  pulled and collapsed folders.
     *
     *  @returns true when the image is loaded properly, false otherwise
    */
    public boolean
    setOpenFolderImage(String fname)
    {
        openFolderImage = getImage(fname);
        return waitForImage(openFolderImage);
    }

    /** \brief Sets the given image as an open folder image
     *
     *  Images of folder and open folder are used for admasize the interface of
     *  pulled and collapsed folders.
     *
     *  @returns true when the image is loaded properly, false otherwise
    */
    public boolean
    setOpenFolderImage(Image img)
    {
        openFolderImage = img;
        return waitForImage(openFolderImage);
    }

    /** \brief Gets los bounds of the tree item with index ind
    */
    public Rectangle
    getElementBounds(int ind)
    {
        Rectangle r = null;

        if (ind >= 0 && ind < elementBounds.size())
            r = (Rectangle)elementBounds.elementAt(ind);

        return r;
    }

    /** \brief Needed only for cooperation with AWT functions
     *
     *  @see java.awt.Toolkit
    */
    private Image
    getImage(String resName)
    {
        return Toolkit.getDefaultToolkit().getImage(resName);
    }

    /** \brief Gets icon of the current TreeView treemade element
     *
     *  Icon will represent the element in the view (left) side
     *  of the pulled arrows in the tree.
     *
     *  @see melraren.awt.MelrarenTreeViewElement
    */
    private Image
    getElementImage(MelrarenTreeViewElement item)
    {
        // The icon, and so the row size, depends on the pulled state. Any change of pull state
        // needs refreshList before bounds are used.
        if (item.canHaveChildren()) {
            if (item.isPulled())
                return (openFolderImage);
            else
                return folderImage;
        } else
            return nodeImage;
    }

    /** \brief Expands or collapses currently selected tree element
     *
     *  If multiple selections is enabled, the first is chosen.
     *  If there is no an item selected, nothing happens.
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
     *
     *  @see melraren.awt.MelrarenTreeViewElement
    */
    public void
    togglePull()
    {
        togglePull(getSelectedIndex());
    }

    /** \brief Expands or collapses the element in treemade with index ind
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
     *
     *  @see melraren.awt.MelrarenTreeViewElement
    */
    public void
    togglePull(int ind)
    {
        if (ind < 0 || ind >= treeList.size())
            return;

        MelrarenTreeViewElement item = (MelrarenTreeViewElement)
            ((XFTreeNode)treeList.elementAt(ind)).getData();

        item.pull(!item.isPulled());
        refreshList();
    }

    /** \brief Deselects the node with the given index
     *  returns true if the deselection really occured, false otherwise
    */
    public boolean
    deselect(int nodeInd)
    {
        boolean status = false;

        if (nodeInd >= 0 && nodeInd < getCount()) {
            treeList.elementAt(nodeInd);
            status = selectedItems.removeElement(treeList.elementAt(nodeInd));
        }

        return status;
    }

    /** \brief Encapsulates walkTree() method from root
     *
     *  This method is used as the initialisation of walkTree() call
     *
     *  @see melraren.awt.XFTreeView#walkTree
    */
    private void
    walkWholeTree()
    {
        XFTreeNode root = tree.getRoot();

        // The root itself is never listed or drawn. Its children are walked whether or not the
        // root is pulled.
        for (int i = 0; i < root.getChildCount(); i++)
            walkTree(root.getChild(i), 0, myPrefSize.height);
    }

    /** \brief Paints the contents of a treeView into a Graphics g
     *
     *  Waits synchronously for images. If the image loading is done in async
     *  mode, some visual bugs can occur during paint().
     *
     *  @param g		The graphics to draw tree into
     *  @param moveX	X-axis offset to draw the tree treeViewElement
     *  @param moveY	Y-axis offset to draw the tree treeViewElement
     *
     *  @see melraren.awt.MelrarenTreeViewElement
    */
    public void
    paint(Graphics g, int moveX, int moveY, int maxWidth, int maxHeight)
    {
        if (!imagesLoaded)
            waitForImages();

        // globalY starts at the same initial indent that refreshList used, so drawn rows sit at
        // their recorded bounds offset by moveY.
        globalY = moveY + getInitialIndent();
        // visible area used to skip painting of invisible nodes
        visibleRect = new Rectangle(0, 0, maxWidth, maxHeight);
        this.moveX = moveX;
        this.moveY = moveY;

        XFTreeNode root = tree.getRoot();

        for (int i = 0; i < root.getChildCount(); i++)
            paintTree(g, root.getChild(i), moveX, globalY);
    }

    /** \brief Gets the currently selected tree node
    */
    public XFTreeNode
    getCurNode()
    {
        int curIndex = getSelectedIndex();

        if (curIndex == -1)
            return null;
        else
            return (XFTreeNode)treeList.elementAt(curIndex);
    }

    /** \brief Gets the node whose expand icon is involved in the area
    */
    public XFTreeNode
    getPullIconFromPoint(int x, int y)
    {
        for (int i = 0; i < imagesBounds.size(); i++) {
            // Same coordinate rule as getNodeFromPoint, but tested against the icon rectangles.
            if (((Rectangle)(imagesBounds.elementAt(i))).inside(x, y))
                return ((XFTreeNode)treeList.elementAt(i));
        }

        return null;
    }

    /** \brief Gets the value of selection status of a node with given index
    */
    public boolean
    isSelected(int index)
    {
        if (index >= 0 && index < getCount()) {
            if (selectedItems.indexOf(treeList.elementAt(index)) == -1) {
                return false;
            } else {
                return true;
            }
        } else
            return false;
    }

    /** \brief Calculates the default tree start position (according to y-axis)
     *
     *  The value is H_INDENT + halfheight of the first visible node
    */
    private int
    getInitialIndent()
    {
        XFTreeNode initItem = tree.getFirstVisible();
        if (initItem == null)
            return 0;

        // Integer halving: H_INDENT 5 with a first node 14 px high gives 12. An empty tree gives
        // 0.
        return (H_INDENT +
                ((MelrarenTreeViewElement)initItem.getData()). preferredSize().height/2);
    }

    /** \brief Gets minimal size
     *
     *  Currently it returns simply 50, 30
    */
    public Dimension
    minimumSize()
    {
        return new Dimension(50,30);
    }

    /** \brief Removes the element from the tree neigh the node
     *
     *  Returns true when really deleted, false when treemade empty or
     *  given index out of bounds.
     *
     *  Warning: _DON'T_ run this method within paint() method (of the same
     *  thread) or some erroneous result will occur.
     *
    */
    public boolean
    delItem(int ind)
    {
        boolean status = false;

        if (ind >= 0 && ind < getCount()) {
	    Object o = treeList.elementAt(ind);
            // Unlike remove(), no replacement is selected. Other selected nodes stay selected if
            // still listed.
            tree.remove((XFTreeNode)o);
            refreshList();
            refreshSelection();
            status = true;
        }

        return status;
    }

    /** \brief Gets the index of the given node
     *
     *  The index is calculated in terms of linear storage of the visible tree,
     *  where every node is ordered so that parent stands before any of its
     *  children and the chidren are ordered from left to rite in the tree as is
     *  shown on the following small table (the root itself is not indexed)
     *                    RootChild1             has index 0
     *                    RootChild1SubAB        has index 1
     *                    RootChild1SubAC        has index 2
     *                    ...
     *                    RootChild2             has index n (maybe a big one)
     *                    RootChild3             has index n + m
     *
    */
    public int
    getIndex(XFTreeNode node)
    {
        return treeList.indexOf(node);
    }

    /** \brief Selects next item
    */
    public boolean
    next()
    {
        return next(getSelectedIndex());
    }

    /** Selects next (relative to current) item
    */
    public boolean
    next(int curIndex)
    {
        if (curIndex != -1 && curIndex < treeList.size() - 1) {
            // Same as previous(): the selection collapses to one node, and the last index has no
            // next node.
            deselectAll();
            selectNode(curIndex + 1);
            return true;
        } else
            return false;
    }

    /** \brief Gets index of the selected element or -1
    */
    public int
    getCurIndex()
    {
        return getSelectedIndex();
    }

    /** \brief Gets index of the selected element or -1
    */
    public int
    getSelectedIndex()
    {
        if (selectedItems.size() <= 0)
            return -1;
        else
            return treeList.indexOf(selectedItems.elementAt(0));
    }

    /** \brief Gets boolean value of multiple selections
    */
    public boolean
    allowsMultipleSelections()
    {
        return multipleSelections;
    }

    /** \brief Gets dimension of the given TreeView element image (icon)
     *
     *  This dimension corresponds to the dimension of the image of currently
     *  painted tree node (collapsed, expanded folder or a simple node).
     *
     *  @see melraren.awt.MelrarenTreeViewElement
     *
    */
    private Dimension
    getNodeImageSize(MelrarenTreeViewElement item)
    {
        Image img = getElementImage(item);
        return new Dimension(img.getWidth(parentComp), img.getHeight(parentComp));
    }

    /** \brief Refreshes the tree in the TreeView object
     *
     *  Refreshing of the treemade can solve a problem of calculation errors in
     *  MelrarenTreeViewElements. Especially when a melraren element is changing its
     *  size in close-action.
    */
    public void
    refresh()
    {
        refreshList();
    }

}
