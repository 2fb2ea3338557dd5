/*
 * Checked property error that setProperty declares for a rejected value.
 */
package melraren.design.components;

public class XFPropertyBadValueTypeException  extends XFPropertyException{};
