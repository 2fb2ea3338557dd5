/*
 * A NotAllowedException subtype, so handlers catching NotAllowedException also catch it.
 */
package melraren.editor;

/**
 * With no constructors declared, only the implicit no-argument constructor exists.
 */
public class AlreadyRemovedException extends NotAllowedException {
}
