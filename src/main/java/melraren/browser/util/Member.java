/*
 * Anything with a string key, by which Sort orders and BTree searches.
 */
package melraren.browser.util;

public interface Member {
	String getKey();
}
