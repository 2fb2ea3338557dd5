/*
 * Gives a browser window's numeric identifier through getID.
 */
package melraren.browser.view;

public interface BrWindow {
	int getID();
}
