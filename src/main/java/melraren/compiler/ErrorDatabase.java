/*
 * Keeps one ErrorList per class name in a shared table. addError creates the list on a class's
 * first error, and removeErrors drops the list and notifies it.
 */
package melraren.compiler;

import java.util.Hashtable;

public class ErrorDatabase {
	/**
	 *	Global Error database storing all errors
	 */
	
	protected static Hashtable table  = new Hashtable(20,0.8f) ; 

	private static ErrorList installErrorList(String className) {
		ErrorList l = new ErrorList(className) ;
		table.put(className, l) ;
		return l ;
	}

	static synchronized void addError(ErrorDescription e, String className) {
		
		ErrorList l = (ErrorList) table.get(className) ;
		if (l == null)
			l = installErrorList(className) ;
		l.addError(e) ;
	}

	public static synchronized ErrorList getErrorList(String className) {

		return (ErrorList) table.get(className) ;
	}

	/**
	 * removed() is called only when a list existed, so a repeated removal for the same name does
	 * nothing.
	 */
	static synchronized void removeErrors(String className) {
		ErrorList l ;
		
		l = (ErrorList) table.remove(className) ;

		if (l != null)
			l.removed() ;
		 
	}

}
