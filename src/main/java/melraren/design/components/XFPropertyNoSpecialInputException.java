/*
 * Checked error declared by specialPropertyInput; callers must catch or declare it.
 */
package melraren.design.components;

public class XFPropertyNoSpecialInputException extends XFPropertyException{};
