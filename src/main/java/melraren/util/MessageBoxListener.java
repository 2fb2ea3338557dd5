/*
 * Receives from MessageBox the mask value, such as OK or CANCEL, of the pressed button.
 */
package melraren.util;

public interface MessageBoxListener {
    public void messageNotify(int button);
}
