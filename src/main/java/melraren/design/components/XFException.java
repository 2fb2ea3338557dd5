/*
 * Root checked exception of this hierarchy, with no fields of its own.
 */
package melraren.design.components;

public class XFException extends Exception{};
