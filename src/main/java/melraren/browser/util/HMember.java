/*
 * A Member that also gives its parent's key, used by BTree for nesting.
 */
package melraren.browser.util;

public interface HMember extends Member {
	String getParent();
	String getKey();
}
