/*
 * Declares two callbacks with no arguments or result: onOk and onCancel.
 */
package melraren.browser.util;

public interface melrarenSettings {

	void onOk(); 
	void onCancel();
}
