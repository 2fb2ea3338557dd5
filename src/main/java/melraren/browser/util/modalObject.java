/*
 * Receives the result of a modalDialog button press, together with the dialog's index.
 */
package melraren.browser.util;

public interface modalObject {
	void onOk(int whichDialog);
	void onNo(int whichDialog);
	void onCancel(int whichDialog);
	}
