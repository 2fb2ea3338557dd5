/*
 * Unchecked root extending RuntimeException, parent of the name and index errors.
 */
package melraren.design.components;

public class XFRtException extends RuntimeException{};
