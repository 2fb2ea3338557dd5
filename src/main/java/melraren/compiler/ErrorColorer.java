package melraren.compiler;

import java.awt.Color;
import java.awt.Event;

import melraren.editor.ActionController;
import melraren.editor.BackgroundCallback;
import melraren.editor.Block;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.top.XFColor;
import melraren.top.XFColorCallback;

/** Instances of this class are linked to the Position class.
  * In fact, instances of this class are *ARE* the objects
  * which mark the erroneous lines.
  * <p>
  * Although the class is public, the instances can only be created
  * inside this package.
  */
public class ErrorColorer implements BackgroundCallback, ActionController, XFColorCallback {
  //Instance variables

  /** The highlighted error (only!) in this list. */
  protected ErrorDescription  highlightedDesc = null;

  /** The implicite position of the highlightedDesc.
    * Makes handling of the ActionCallback easier
    *	Three cases:
    * <ul>
    * <li> highligtedDesc </i> = null, but we have never been in the 
    * ActionController; so we need to register ourself as an ActionController
    * <li> highlightedDesc = null and we have been in the ActionController
    * <li> highligtedDesc != null
    * </ul>
    * We will know the 2. case only by doing some work
    */
  private Position highlightedPosition = null;
    
  int noReferences; 		//-1 means: this errorlist is permamently available
  							// >0 means: a Compiler window is concerned about colouring.
  							//		a save-object is needed when it has to be 
  							//		re-opened some time later		
  							// 0 means:	this instance can be removed
  
  //The colors *ARE* public
  protected static Color foregroundColor;
  /**
   * Both colors are static and shared by all instances. They stay null until XFColor calls
   * colorsChanged.
   */
  protected static Color backgroundColor;

  //constructor: registers the shared color callback in XFColor once
  ErrorColorer(){ initColorCallback(); }
  
  private static boolean firstInstance = true; 
  
  /**
   * firstInstance is cleared before the callback instance is created. That instance's constructor
   * re-enters this method and returns at once, instead of registering again.
   */
  private static synchronized void initColorCallback(){
  	if (! firstInstance) return;
  	firstInstance = false;
  	
  	XFColor.addCallback(new ErrorColorer());
  }

  //---------------------------------------------------------------------------
  //XFColorCallback-Interface
  public void 	colorsChanged(){
  	foregroundColor = XFColor.getFgColor(5);
  	backgroundColor = XFColor.getBgColor(5);
  }
  
  //---------------------------------------------------------------------------
  //BackgroundCallback-Interface
  /** @return the standard in XFColor defined foreground color. # */
  public Color 	getForeground(){	return foregroundColor;	}
  /** @return null if the Positions do not reference the same line; the defined 
    * background otherwise. */
  public	Color	getBackground(Position pos) {
  	if (highlightedDesc == null) return null;
  	// When highlightedDesc is set but highlightedPosition is still null, the NullPointerException
  	// path resolves the position. It also registers this object as ActionController once, on the
  	// first paint after the highlight was set.
  	try {
  		if (highlightedPosition.sameLine(pos)) return backgroundColor;
  		return null;
  	} catch (NullPointerException exc) {
  		highlightedPosition = highlightedDesc.getPosition();
  		if (highlightedPosition == null) return null;
  		highlightedPosition.getDocument().addActionController(this);
  		if (highlightedPosition.sameLine(pos)) return backgroundColor;
  		return null;
  	}
  }  
  
  //---------------------------------------------------------------------------
  //public access methods
  
  
  /** Retrieve the highlighted ErrorDescription */
  ErrorDescription 		getHighlight(){	return highlightedDesc; }
  
  
  /** Set the to be higlighted ErrorDescription; records the position and
    * redraws the previously highlighted line.
    * Clearing the highlight removes <code>this</code> as ActionController from the document. */
  void 		setHighlight(ErrorDescription description){
  	highlightedDesc = description;
  	// With no resolved position, only the description changes; getBackground resolves it later.
  	// The old line's Block is taken before the position changes, so the redraw clears the previous
  	// line.
  	if (highlightedPosition != null) {
	  Block b = Block.line(highlightedPosition);

  	  if (highlightedDesc != null) {
  	  	highlightedPosition = highlightedDesc.getPosition();
  	  } else {
  	  	// Clearing deregisters this object, so a later highlight registers again through
  	  	// getBackground.
  	  	highlightedPosition.getDocument().removeActionController(this);
  	  	highlightedPosition = null;
  	  }
            b.redraw();
  	}
  }
    
//---------------------------------------------------------------------------
//ActionCallback-Interface

	/** Every insert is allowed. */
	public void allowInsert(Position pos, Object obj)
			throws NotAllowedException {
	}
	
	/** Every deletion is allowed. */
	public void allowDelete(Position pos, Object obj)
			throws NotAllowedException {
	}

	/** Every deletion is allowed. */
	public void allowMultiDelete(Position first, Position last, Object obj)
			throws NotAllowedException {
	}
		
	/** If an insert ends in the highlighted line, the marker is removed.
	  */
	public	 void notifyInsert(Position before, Position behind) {
		// Any insert ending on the marked line drops the marker, since the line may no longer
		// match the error.
		if (! behind.sameLine(highlightedPosition)) return;
		setHighlight(null);
	}

	/** If a deletion starts in the highlighted line, the marker is removed.
	  */
	public	 void notifyDelete(Position firstPos, String removed) {
		if (firstPos.sameLine(highlightedPosition))	setHighlight(null); 
	}


	// Event handling is not needed
	public boolean	 handleEvent(Position pos, Event e){ return false; }
}
