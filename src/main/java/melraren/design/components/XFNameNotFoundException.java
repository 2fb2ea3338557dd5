/*
 * Unchecked through XFRtException; declared by layout methods that look up a child.
 */
package melraren.design.components;

public class XFNameNotFoundException extends XFRtException{};
