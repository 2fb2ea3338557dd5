/*
 * Checked base shared by the bad-value and no-special-input property exceptions.
 */
package melraren.design.components;

public class XFPropertyException extends XFComponentException{};
