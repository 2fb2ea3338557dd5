package melraren.compiler;

import java.util.Vector;

public class ErrorList {
	/**
	 * Class holding list of errors for given file class.
	 * The objects of this class cannot be created, it is created by
	 * error database.. The error database keys by the file name, so the
	 * error list is referenced only by the string of its class name.
	 */


	protected String name ;
	private ErrorDescription lastHighlighted ;
	protected Vector /* ErrorDescription */ list = new Vector(16,16) ;
	protected ErrorColorer colorer;

	/**
	 * Releases the colorer reference taken in the constructor; after this the colorer may be
	 * discarded.
	 */
	void removed() {
		// is called by the associated database after the output is cleared
	
		// first clear the coloring of all highlights
		colorer.setHighlight(null);
		ErrorColorerEvidence.closeReference(name) ;
		
	}

	/**
	 * Takes one colorer reference per list, which removed() releases.
	 */
	ErrorList(String cls) {
		super() ;
		name = cls;
		colorer = ErrorColorerEvidence.getReference(cls) ;
		lastHighlighted = null;
	}

	void addError(ErrorDescription e) {
		// adds error to the list of errors, 
		list.addElement(e) ;
		e.setParent(this);
	}

	public void setHighlightedError(ErrorDescription e) {
		ErrorColorer col = colorer;
		lastHighlighted = e; // must change color
		col.setHighlight(e);
	}

	public ErrorDescription getLastHighlightedError() {
		return lastHighlighted ;
	}

	/**
	 * With nothing highlighted, starts at the first error. At the end it returns null and leaves
	 * the highlight unchanged. A highlight not in the list also restarts at 0.
	 */
	public ErrorDescription nextHighlightedError() {
		int i ;
		ErrorDescription res ;
		i= lastHighlighted == null ? 0 : list.indexOf(lastHighlighted)+1 ;

		if (i < list.size()) {
			res = (ErrorDescription) list.elementAt(i) ;
			setHighlightedError(res);
			return res ;
		}
		else return null ;
	}
	/**
	 * With nothing highlighted it returns the first error. From index 0, i becomes -1 and null is
	 * returned.
	 */
	public ErrorDescription previousHighlightedError() {
		int i ;
		ErrorDescription res ;
		i= lastHighlighted == null ? 0 : list.indexOf(lastHighlighted)-1 ;

		if (i >= 0) {
			res = (ErrorDescription) list.elementAt(i) ;
			setHighlightedError(res);
			return res ;
		}
		else return null ;		
	}
	String getClassName() {
		return name ;
	}
}
