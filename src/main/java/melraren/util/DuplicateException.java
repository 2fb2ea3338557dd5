/*
 * Checked exception with no fields or message of its own.
 */
package melraren.util;

public class DuplicateException extends Exception 
{
}
