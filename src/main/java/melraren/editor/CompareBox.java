package melraren.editor;

import melraren.util.BinaryTreeCompare;

/**
 * A <CODE>BinaryTree</CODE> compare method to compare a position
 * boxed inside an instance of PositionBox with a position or
 * another PositionBox.<p>
 *
 */

class CompareBox implements BinaryTreeCompare {
  /**
   * Compares a <CODE>PositionBox</CODE> with a <CODE>Position</CODE>
   * or another <CODE>PositionBox</CODE>, returning -1, 0 or 1.
   */
  public byte compare(Object p, Object q) {
    PositionBox pos = (PositionBox)p;
    Position pos1;
    if(q instanceof Position)
      pos1 = (Position)q;
    else
      pos1 = ((PositionBox)q).pos;

    // Results -2 and -1 both mean less, 0 means equal, and every other result means greater. q may
    // be a Position or a PositionBox.
    switch(pos.pos.compare(pos1)) {
    case -2:
    case -1:
      return -1;

    case 0:
      return 0;
    }
    return 1;
  }
}
