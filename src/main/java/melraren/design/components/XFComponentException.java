/*
 * Checked base for component errors; callers must catch or declare it.
 */
package melraren.design.components;

public class XFComponentException extends XFException{};
