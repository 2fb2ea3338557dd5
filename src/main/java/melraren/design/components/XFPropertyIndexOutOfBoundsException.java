/*
 * Unchecked through XFRtException, so property and event accessors may throw it uncaught.
 */
package melraren.design.components;

public class XFPropertyIndexOutOfBoundsException  extends XFRtException{};
