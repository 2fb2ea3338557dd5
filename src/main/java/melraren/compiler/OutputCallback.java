package melraren.compiler;

/**
 * which is the line index in Output. clear is called for every line, in order, when the output is
 * cleared.
 */
public interface OutputCallback {
	/**
	 *	OutputCallback interface, selection, action and clear.
	 *	Called when a line associated with Compiler messages is
	 *	selected, double-clicked, or deleted.
	 */


	public void selection(int which) ;
	public void action(int which) ;
	public void clear(int which) ;
}
