package melraren.compiler;

/**
 * Checked exception with a fixed message; it carries no detail about the offending line.
 */
class ErrorFormatException extends Exception {
	/**
	 *	Exception thrown by error parser, is thrown if
	 *	a wrong format of error is detected.
	 */
	ErrorFormatException () {
		super("Compiler error output parsing exception") ;
	}


}
