package melraren.compiler;

import java.util.Hashtable;

public class ErrorColorerEvidence {
	/**
	 *	Class responsible for evidence of active error lists.
	 *	Errors reference an ErrorColorer objects for coloring the
	 *	mistake in associated class source. ErrorColorers are here stored,
	 *	each with a reference counter. When a reference is closed
	 *	the counter is decremented and if zero then the coloring
	 *	instance is removed.
	 */


	private static Hashtable /* String -> Colorer */ tab = new Hashtable(20, 0.8f);
	
	/**
	 * Keeps one colorer per class name, shared by every list for that class. Each call counts one
	 * reference and must be matched by closeReference.
	 */
	public static ErrorColorer getReference(String cls) {
		// finds given object, adds it if it was not already referenced
		ErrorColorer col = (ErrorColorer) tab.get(cls) ;
		if (col == null) {
			col = new ErrorColorer() ;
			tab.put(cls, col) ;
		}
		col.noReferences++ ;
		return col ;

	}

	/**
	 * Unknown names are ignored. At zero the entry is dropped, so the next getReference creates a
	 * fresh colorer.
	 */
	public static void closeReference(String s ) {
		ErrorColorer tmp = (ErrorColorer) tab.get(s) ;
		if (tmp != null)
			if (--tmp.noReferences == 0)
				tab.remove(s) ;
	}



}
