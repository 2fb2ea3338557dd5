package melraren.editor;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import melraren.util.BinaryTree;
import melraren.util.BinaryTreeCompare;
import melraren.util.DuplicateException;

/**
 * This class contains blocks, it is just a container.
 * Note that it implements the interface BinaryTreeCompare, comparing
 * between two blocks or between a Block and a Position.
 *
 */

public class BlockContainer implements BinaryTreeCompare {
  private BinaryTree tree = new BinaryTree(this);
  /**
   * Holds only the bits 2, 4 and 8 from the last find(Position, int). compare reads it, and it is
   * never reset, so find(Block) reuses it.
   */
  private byte incl;

  /**
   * Adds a block. Note the blocks must not overlap.
   * @exception DuplicateException if the block is already in this
   * container.
   */
  public void add(Block block) throws DuplicateException {
    tree.insert(block);
  } //add

  /**
   * Returns an enumeration of all blocks in this container.
   */
  public Enumeration elements() {
    return tree.elements();
  }

  /**
   * Compares a <CODE>Block</CODE> with a <CODE>Position</CODE> or with
   * another <CODE>Block</CODE>, returning -1, 0 or 1.<p>
   * When comparing with a position, the results 2 and 8 of
   * <CODE>Block.compare(Position)</CODE> count as equal only if the
   * same bit is set in <EM>incl</EM> (see <CODE>find(Position, int)</CODE>).
   */
  public byte compare(Object Obj1, Object Obj2) {
    if(Obj2 instanceof Position) {
      Block block = (Block)Obj1;     // compare between block and position
      Position p  = (Position)Obj2;

      // Codes 0 and 1 put the block before pos, 16 after it, and 4 always matches. Codes 2 and 8
      // depend on incl.
      switch(block.compare(p)) {
      case 0:
      case 1:
        return -1;

      // Code 2 matches only when bit 2 of incl is set; otherwise the block sorts before pos.
      case 2:
        if((incl & 2) != 0)
          return 0;
        return -1;

      case 4:
        return 0;

      // Code 8 matches only when bit 8 of incl is set; otherwise the block sorts after pos.
      case 8:
        if((incl & 8) != 0)
          return 0;
        return 1;

      case 16:
        return 1;
      }
    } else {               // compare blockes
      Block b1 = (Block)Obj1;
      Block b2 = (Block)Obj2;
      if(b1 == b2)
        return 0;
      // Distinct blocks can still compare equal: always for codes 2 and 4, and for code 1 unless
      // b2 ends at or before b1's begin.
      switch(b1.compare(b2.getBegin())) {
      case 0:
      case 8:
      case 16:
        return 1;

      case 1:
        if(b2.getEnd().lessOrEqual(b1.getBegin()))
          return -1;
        return 0;

      case 2:
      case 4:
        return 0;
      }
    }
    // Any result not listed above counts as equal.
    return 0;
  } //compare


  /**
   * Finds a block including <EM>pos</EM>.
   * Note: the bits 2 and 8 of <CODE>incl</CODE> indicate, if a position
   * exactly on a bound of a block is included in the search.
   */
  public synchronized Block find(Position pos, int incl) throws NoSuchElementException {
    if(pos == null)
      throw new NoSuchElementException();
    // Masking with 0xe keeps only 2, 4 and 8; the method is synchronized because this mode reaches
    // compare through a shared field.
    this.incl = (byte)(incl & 0xe);
    return (Block)tree.access(pos);
  }

  /**
   * Finds a block which <I>parameter</I> is a part of. In other words:
   * <PRE>
   * (<I>block</I>.before(<I>return_value</I>.begin) || <I>block</I>.equal(<I>return_value</I>.begin))
   * && (<I>block</I>.behind(<I>return_value</I>.end) || <I>block</I>.equal(<I>return_value</I>.end))
   * </PRE>
   * The method throws an exception if there is no such
   * block.
   */
  public synchronized Block find(Block block) throws NoSuchElementException {
    if(block == null)
      throw new NoSuchElementException();
    // An empty block is looked up by its begin position, using the incl bits left by the last
    // find(Position, int).
    if(block.isEmpty())
      return (Block)tree.access(block.getBegin());
    else
      return  (Block)tree.access(block);
  } //find


  /**
   * Removes a block.
   * @param block the block to be removed must have been added
   */
  public void remove(Block block) throws NoSuchElementException {
    tree.delete(block);
  } //remove
}
