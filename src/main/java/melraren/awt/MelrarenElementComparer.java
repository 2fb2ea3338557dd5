/*
 * Declares a boolean test of whether two objects count as matching.
 */
package melraren.awt;

public interface MelrarenElementComparer
{
	public boolean	      compare(Object a, Object b);
}
