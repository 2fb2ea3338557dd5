package melraren.util;

/**
 *  This interface defines the functions needed for correct
 *  comparation between elements.
 */

public interface BinaryTreeCompare {
    /** The first element is less than the second: */
    public final static byte LESS = (byte)-1;
    /** The elements are equal: */
    public final static byte EQUAL = (byte)0;
    /** The first element is greater than the second */
    public final static byte GREATER = (byte)1;
    /** 
     * A compare function used for ordering elements in the tree.
     * <p> There can't be more values than these three.
     * @return One of <code>LESS, EQUAL, GREATER</code>
     */
    public byte compare(Object s1, Object s2);
}
