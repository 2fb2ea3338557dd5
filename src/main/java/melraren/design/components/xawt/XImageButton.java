/*
 * Wraps an ImageButton in a design-time panel so a form designer can edit it through nine indexed
 * properties and three events, save it to a stream and emit Java source that rebuilds it. The
 * image name in iName decides how setImageButton builds the inner button, which replaces the
 * panel's only child and becomes the superclass's component. Property defaults are not fixed:
 * propertiesSetDefault snapshots the component's own state once, lazily, and propertyDefault
 * compares against that snapshot to decide what gets saved and what setup code is generated.
 * saveToStream and loadFromStream must walk properties and events in the same index order, because
 * each value is preceded by a flag saying whether it was left out.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

import melraren.awt.ImageButton;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XFImageName;
import melraren.design.components.property.XImageNamePropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignUtils;
import melraren.util.Debug;
import melraren.util.MelrarenPath;

/**
* Visual wrapper for {@link melraren.awt.ImageButton} button component.
*
*/ 

public class XImageButton extends XAWTPanel {
	/**
	 * Inner button; it is replaced, not mutated, whenever the image changes, so any state set on
	 * the old one is lost unless copied over.
	 */
	private ImageButton imBut;

	/**
	 * Must match the indexes 0 to 8 handled by every property switch and by getPropertyNames.
	 */
	private static int propertyCount = 9;
	/**
	 * Snapshot of each property's value taken by propertiesSetDefault; slot 5 holds a Boolean that
	 * propertyDefault never reads.
	 */
	private Object[] propDef;
	private boolean propDefSet = false;

	/**
	 * Event indexes follow getEventNames and generateEventCondition: 0 click, 1 got focus, 2 lost
	 * focus.
	 */
	private static int eventCount = 3;
	private String[] events = new String[eventCount];


	/**
	 * Builds the inner button from the default image path; propDefSet stays false, so the default
	 * snapshot is taken later, from whatever state the component has then.
	 */
	public XImageButton() {
		super(false);

		defaultImage ();
		setImageButton(iName);
		imBut.propagate = true;

		propDef = new Object[propertyCount];
		for (int i=0; i<propertyCount; i++) propDef[i] = null;

		// The icon is static, so only the first instance loads it and all later instances share
		// it.
		if (icon == null) {
			icon = loadIcon ("imagebutton.gif");
		}

		parentColor = false;
	}

		
	protected static Image icon   = null;
	protected XFImageName iName;

	/**
	 * Does nothing while the component has no parent form, which also covers the setImageButton
	 * call made from the constructor.
	 */
	protected void regenForm(int flags) {
		if (parentForm != null) parentForm.regenerateCode (this,flags);
	}


	public String[] neededImports () {
		String[] na = new String[1];
		na[0] = "melraren.awt.ImageButton";
		return na;
	}
		

	public Image getIcon () {
		return icon;
	}



	/**
	 * Rewrites the target so events from the inner button reach the superclass as if they came
	 * from this wrapper, then sets the inner button's propagate flag: false in DM_REAL design
	 * mode, true in any other mode.
	 */
	public boolean handleEvent(Event evt) {
		evt.target = this;

		if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL) {
			imBut.propagate = false;
		} else {
			imBut.propagate = true;
		}

		return super.handleEvent (evt);
	}

	/**
	 * Returns false only when the path branch got a null image and fell back to the default image.
	 */
	protected boolean setImageButton (XFImageName in) {
		boolean ret = true;
		iName = in;
		
		// A name that is neither URL nor path matches no branch, so imBut keeps its previous
		// button.
		if (iName.isURL()) imBut = new ImageButton (iName.getLocation());
		if (iName.isPath()) {
			Image im = Toolkit.getDefaultToolkit().getImage(iName.getLocation());
			if (im == null) {
				ret = false;
				// defaultImage replaces iName, so the retry loads the default path, and iName no
				// longer holds the name that was passed in.
				defaultImage();
				im = Toolkit.getDefaultToolkit().getImage(iName.getLocation());
			}
			imBut = new ImageButton (im);
		}
		if (iName.isPackage()) {
		}

		// The panel keeps only the new button, centred.
		removeAll ();
		add ("Center",imBut);

			imBut.hide();
			imBut.show();

		
		// Hands the new button to the superclass as its component before sizing.
		component = imBut;
		// With auto size on, a 0x0 design size is passed, the same as when stretch or border width
		// changes; otherwise the panel's current size is kept for the new button.
		if (autoSize) {
			setDesignSize (0, 0);
		} else {
			Dimension sz = getSize();
			setDesignSize (sz.width, sz.height);
		}


		repaintComponent();
		imBut.repaint ();
		// An image change asks the form to regenerate all of its code, not just this component's
		// part.
		regenForm (XFDesignConstants.GEN_ALL);
		return ret;
	}

	/**
	 * Builds <MelrarenPath>/top/toolbar/open.gif using the platform file separator.
	 */
	protected void defaultImage () {
		String s = new String (System.getProperty ("file.separator"));
		String im = new StringBuffer().append (MelrarenPath.get()).
		                               append (s).append ("top").append(s).
		                               append ("toolbar").append(s).
		                               append ("open.gif").
		                               toString();
		// Only replaces iName; a caller must still pass it to setImageButton to change the
		// displayed button.
		iName = new XFImageName (XFImageName.IN_PATH,im);
	}

	
	/**
	 * Returns true when the current value matches the snapshot, so the value is neither saved nor
	 * given a setter in generated code; a null snapshot slot counts as non-default.
	 */
	private boolean propertyDefault (int index) throws XFPropertyIndexOutOfBoundsException {
		boolean ret = true;

		if (!propDefSet) propertiesSetDefault ();

		if (propDef [index] == null) 
			return false;
			

		switch (index) {
			case  0 : //XFDefaultProperty.ENABLE
				if (((Boolean)propDef[index]).booleanValue() != imBut.isEnabled()) { ret = false; break; }
				break;

			case  1 : //XFDefaultProperty.VISIBLE
				if (((Boolean)propDef[index]).booleanValue() != bVisible) { ret = false; break; }
				break;
			case  2 : //XFDefaultProperty.AUTO_SIZE
				if (((Boolean)propDef[index]).booleanValue() != autoSize) { ret = false; break; }
				break;
			case  3 : // image is never treated as default
				ret = false;
				break;
			case  4 : //STRETCH
				if (((Boolean)propDef[index]).booleanValue() != imBut.getStretch()) { ret = false; break; }
				break;
			case  5 : //XFDefaultProperty.BACKGROUND_COLOR
				// Background counts as default when it has the same RGB as the parent's
				// background; with no parent it is always non-default.
				if (getParent() != null) {
					if (getParent().getBackground().getRGB() != 
				    	    imBut.getBackground().getRGB()) { ret = false; break; }
				} else {
					ret = false;
					break;
				}
				break;
			case  6 : //XFDefaultProperty.BORDER_WIDTH
				// Border width is checked against a fixed 1, not the snapshot; for example a width
				// of 2 makes it non-default.
				if (imBut.getBorderWidth() != 1) { ret = false; break; }
				break;
			case  7 : //XFDefaultProperty.PARENT_COLOR
				if (((Boolean)propDef[index]).booleanValue() != parentColor) { ret = false; break; }
				break;
			case  8 : //XFDefaultProperty.BORDER_COLOR
				// Border colour is checked against ImageButton's shared default colour, not the
				// snapshot.
				if (!ImageButton.defaultBorderColor.equals(imBut.getBorderColor())) { ret = false; break; }
				break;

			default:
				throw new XFPropertyIndexOutOfBoundsException ();
		}

		return ret;
	}

	
	/**
	 * Runs at most once; later changes never move the defaults, so a value changed after the first
	 * call stays non-default until it is changed back.
	 */
	private void propertiesSetDefault () {
		if (propDefSet) return;
		propDefSet = true;

		propDef[ 0] = new Boolean (imBut.isEnabled());
		propDef[ 1] = new Boolean (bVisible);
		propDef[ 2] = new Boolean (autoSize);
		// Copies the image name, so later changes to iName are not seen here.
		propDef[ 3] = new XFImageName (iName);
		propDef[ 4] = new Boolean (imBut.getStretch());
		propDef[ 5] = new Boolean (false);
		propDef[ 6] = new Integer (1);
		propDef[ 7] = new Boolean (parentColor);
		propDef[ 8] = ImageButton.defaultBorderColor;
	}

	public int getPropertyCount () {
		return propertyCount;
	}

	
	/**
	 * Booleans come back as the shared Boolean constants; index 3 returns the live iName object,
	 * not a copy.
	 */
	public Object getProperty (int num) throws XFPropertyIndexOutOfBoundsException {
		switch (num) {
			case  0 : //XFDefaultProperty.ENABLE
				if (imBut.isEnabled()) return Boolean.TRUE;
				else return Boolean.FALSE;
					
			case  1 : //XFDefaultProperty.VISIBLE
				if (bVisible) return Boolean.TRUE;
				else return Boolean.FALSE;
			case  2 : //XFDefaultProperty.AUTO_SIZE
				if (autoSize) return Boolean.TRUE;
				else return Boolean.FALSE;
			case  3 :
				return iName;
			case  4 :
				if (imBut.getStretch()) return Boolean.TRUE;
				else return Boolean.FALSE;

			case  5 : //XFDefaultProperty.BACKGROUND_COLOR
				return imBut.getBackground();
			case  6 : //XFDefaultProperty.BORDER_WIDTH
				return new Integer (imBut.getBorderWidth());
			case  7 : //XFDefaultProperty.PARENT_COLOR
				if (parentColor) return Boolean.TRUE;
				else return Boolean.FALSE;
			case  8 : //XFDefaultProperty.BORDER_COLOR
				return imBut.getBorderColor();



			default:
				throw new XFPropertyIndexOutOfBoundsException ();
		}
	}

	public String[] getPropertyNames () {
		String[] ret = new String[propertyCount];
		
		ret[ 0] = "Enabled";
		ret[ 1] = "Visible";
		ret[ 2] = "Auto Size";
		ret[ 3] = "Image";
		ret[ 4] = "Stretch";
		ret[ 5] = "Background Color";
		ret[ 6] = "Border Width";
		ret[ 7] = "Parent Color";
		ret[ 8] = "Border Color";

		return ret;
	}

	
	/**
	 * Each index is formatted by the view helper of its value type, which matches the editor
	 * chosen in getPropertyViewerType.
	 */
	public String getPropertyString (int num) throws XFPropertyIndexOutOfBoundsException {
		switch (num) {
			case 0 : // XFDefaultProperty.ENABLE:
			case 1 : // XFDefaultProperty.VISIBLE:
			case 2 : // XFDefaultProperty.AUTO_SIZE:
				return XBooleanPropertyType.viewString(getProperty (num));

			case 3 :
				return XImageNamePropertyType.viewString(getProperty (num));
			case 4 : //STRETCH:
				return XBooleanPropertyType.viewString(getProperty (num));

			
			case 5 : // XFDefaultProperty.BACKGROUND_COLOR:
				return XColorPropertyType.viewString (getProperty (num));

			case 6 : // XFDefaultProperty.BORDER_WIDTH:
				return XIntegerPropertyType.viewString(getProperty (num));
				
			case 7 : // XFDefaultProperty.PARENT_COLOR:
				return XBooleanPropertyType.viewString(getProperty (num));
			case 8 : //XFDefaultProperty.BORDER_COLOR:
				return XColorPropertyType.viewString(getProperty (num));

			default:
				throw new XFPropertyIndexOutOfBoundsException ();
		}
	}

	/**
	 * The PVT_SPECIAL indexes 3, 5 and 8 are the ones specialPropertyInput opens a dialog for.
	 */
	public int getPropertyViewerType (int num) throws XFPropertyIndexOutOfBoundsException {
		switch (num) {
			case  0 : //XFDefaultProperty.ENABLE
			case  1 : //XFDefaultProperty.VISIBLE:
			case  2 : //XFDefaultProperty.AUTO_SIZE:
				return XFDesignConstants.PVT_CHECK;
			case  3 :
				return XFDesignConstants.PVT_SPECIAL;
			case  4 :
				return XFDesignConstants.PVT_CHECK;
			case 5 : // XFDefaultProperty.BACKGROUND_COLOR:
				return XFDesignConstants.PVT_SPECIAL;
			case 6 : // XFDefaultProperty.BORDER_WIDTH:
				return XFDesignConstants.PVT_INPUT_INT;
			case 7:  // case XFDefaultProperty.PARENT_COLOR:
				return XFDesignConstants.PVT_CHECK;
			case 8 : //XFDefaultProperty.BORDER_COLOR:
				return XFDesignConstants.PVT_SPECIAL;

			default:
				throw new XFPropertyIndexOutOfBoundsException ();
		}
	}

	/**
	 * No property uses a fixed list of choices, so every index throws, the same as in
	 * getPropertyValueValues.
	 */
	public String[] getPropertyValueNames (int num) throws XFPropertyIndexOutOfBoundsException {
		switch (num) {
			default:
				throw new XFPropertyIndexOutOfBoundsException ();
		}
	}

	public Object[] getPropertyValueValues (int num) throws XFPropertyIndexOutOfBoundsException {
		switch (num) {
			default:
				throw new XFPropertyIndexOutOfBoundsException ();
		}
	}

	/**
	 * Snapshots defaults first, so the first change is measured against the state before it and
	 * not taken as the default.
	 */
	public int setProperty (int index,Object o) throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException {
		// Return bits per index, built below: 8 and 0x10 for image and border width, 0x10 for
		// stretch, background and border colour, 0x10 plus 8 when auto size turns on, 0x10 when
		// parent colour turns on, and 0 for enabled and visible.
		int ret = 0x00000000;
		// Passed to regenForm for every index set; only the auto size case adds 8, giving 12.
		int regen = 4;

		if (!propDefSet) propertiesSetDefault();

		switch (index) {
			
			case  0 :  //XFDefaultProperty.ENABLE
				if (o instanceof Boolean) {
					// The inner button is enabled or disabled; the wrapper panel is left as it is.
					imBut.enable(((Boolean)o).booleanValue());
					break;
				} else {
					throw new XFPropertyBadValueTypeException();
				}
			case  1 : //XFDefaultProperty.VISIBLE:
				if (o instanceof Boolean) {
					// Only the bVisible field changes; the component is not hidden here, and the
					// value appears as show or hide in generated code.
					bVisible = ((Boolean)o).booleanValue();
				} else {
					throw new XFPropertyBadValueTypeException();					
				}
				break;
			case  2 : //XFDefaultProperty.AUTO_SIZE:
				if (o instanceof Boolean) {
					setAutoSize (((Boolean)o).booleanValue());

					if (autoSize) {
						setDesignSize (0,0);
						ret = ret | 8;
						imBut.repaint ();
					}

					regen = regen | 8;
					ret = ret | 0x10;
				} else {
					throw new XFPropertyBadValueTypeException ();
				}
				break;
			case 3 :
				if (o instanceof XFImageName) {
					setImageButton ((XFImageName)o);
					ret = ret | 8 | 0x10;
				} else {
					throw new XFPropertyBadValueTypeException();
				}
					
				break;
			case 4 : //STRETCH:
				if (o instanceof Boolean) {
					// Unboxes the Boolean; after stretch changes, an auto-sized component is sized
					// again.
					imBut.setStretch((Boolean)o);
					if (autoSize) setDesignSize (0,0);
					repaintComponent();
					ret = ret|0x10;
				} else {
					throw new XFPropertyBadValueTypeException();					
				}
				break;
			case 5 : // XFDefaultProperty.BACKGROUND_COLOR:
				if (o instanceof Color) {
					imBut.setBackground((Color)o);
					ret = ret|0x10;

					// Hides and shows the wrapper panel after the colour change, then repaints.
					hide(); show();
					repaintComponent();					

				} else  {
					throw new XFPropertyBadValueTypeException();
				}
				break;
			
			case 6 : // XFDefaultProperty.BORDER_WIDTH:
				if (o instanceof Integer) {
					imBut.setBorderWidth ((Integer)o);
					ret = ret | 8 | 0x10;
					if (autoSize) setDesignSize (0,0);
					repaintComponent ();
				} else {
					throw new XFPropertyBadValueTypeException();
				}
				break;
				
			case 7 : // XFDefaultProperty.PARENT_COLOR:
				if (o instanceof Boolean) {
					setParentColor(((Boolean)o).booleanValue());
					// Turning parent colour off sets no return bit.
					if (parentColor) ret = ret | 0x10;
				} else {
					throw new XFPropertyBadValueTypeException();
				}
				break;

			case 8 : //XFDefaultProperty.BORDER_COLOR:
				if (o instanceof Color) {
					imBut.setBorderColor ((Color)o);
					ret = ret|0x10;
				} else {
					throw new XFPropertyBadValueTypeException();
				}
				break;

			

			default:
				throw new XFPropertyIndexOutOfBoundsException ();
		}

		// Reached only after a successful set; a bad type or index throws first, so nothing is
		// regenerated.
		regenForm (regen);

		return ret;
	}

	/**
	 * The range is checked first, so an index such as 9 throws the out-of-bounds exception and not
	 * the no-special-input exception.
	 */
	public void specialPropertyInput (Frame f, int num) 
	           throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException {
		if (num >= 0 && num < propertyCount) {
			switch (num) {
				case 3:		
					XImageNamePropertyType.invokeSpecialInput(f,this,num);
					break;
				case 8:
				case 5:
					XColorPropertyType.invokeSpecialInput(f,this,num);
					break;
				default :
					throw new XFPropertyNoSpecialInputException();
			}
		} else {
			throw new XFPropertyIndexOutOfBoundsException();
		}
	}





	// EVENTS
	
	public int getEventCount () {
		return eventCount;
	}

	public String[] getEventNames () {
		String[] ret = new String[eventCount];

		ret[0] = "OnClick";
		ret[1] = "OnGotFocus";
		ret[2] = "OnLostFocus";

		return ret;
	}

	public String getEvent (int num) throws XFPropertyIndexOutOfBoundsException {
		if (num >= 0 && num < eventCount) {
			if (events[num] == null) {
				return null;
			} else {
				// Returns a copy of the stored handler text, or null when none is set.
				return new String (events[num]);
			}
		} else {
			throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/**
	 * Stores the text as given; null or empty later counts as no handler when saving.
	 */
	public void setEvent (int num,String s) throws XFPropertyIndexOutOfBoundsException {
		if (num >= 0 && num < eventCount) {
			events[num] = s;
		} else {
			throw new XFPropertyIndexOutOfBoundsException();
		}
	}


	



	// CODE GENERATION

	public String getClassName () {
		// The class name written into generated declarations and constructor calls.
		return "ImageButton";
	}

	/**
	 * Turns each backslash into a pair, so a Windows path becomes a valid Java string literal,
	 * e.g. C:\img\a.gif becomes C:\\img\\a.gif. StringTokenizer drops empty tokens, so a run of
	 * backslashes becomes a single pair and leading or trailing ones are dropped. An empty string,
	 * or one made only of backslashes, has no first token, and nextToken throws
	 * NoSuchElementException.
	 */
	private String doubleBackslashes (String s) {
		String ret = "";
		StringTokenizer st = new StringTokenizer (s,"\\");

		ret = ret + st.nextToken ();

		while (st.hasMoreTokens()) {
			ret = ret + "\\\\" + st.nextToken();
		}
		
		return ret;
	}

	
	/**
	 * Returns an empty string for any part code not handled below, and for an image name that is
	 * neither URL nor path.
	 */
	public String generateCode (int what) {
		String ret = "";

		switch (what) {
			// For a component named ib1 this gives "ImageButton ib1;\n".
			case XFDesignConstants.GEN_VARIABLE :
				ret = new StringBuffer ().
				      append (getClassName()).
				      append (" ").
				      append (name).
				      append (";\n").
				      toString ();
				break; 

			case XFDesignConstants.GEN_INIT:
				if (iName.isURL()) {
					ret = new StringBuffer().
					        append (name).
					        append (" = new ").
					        append (getClassName()).
					        append ("(\"").
					        append (doubleBackslashes (iName.getLocation())).
					        append ("\");\n").
					        toString();
				}
				// The path form builds the image through Toolkit in the generated code, just as
				// setImageButton does at design time.
				if (iName.isPath()) {
					ret = new StringBuffer().
					        append (name).
					        append (" = new ").
					        append (getClassName()).
					        append ("(Toolkit.getDefaultToolkit().getImage(\"").
					        append (doubleBackslashes (iName.getLocation())).
					        append ("\"));\n").
					        toString();
				}
				if (iName.isPackage()) {
				}
				break;


			// Emits setters only for non-default properties, in index order; e.g. a disabled
			// button with border width 2 gives "ib1.disable();\nib1.setBorderWidth(2);\n".
			case XFDesignConstants.GEN_SETPROPS:
				if (!propDefSet) propertiesSetDefault();
				
				for (int i = 0; i<propertyCount; i++) {
					if (!propertyDefault(i)) {
						switch (i) {
							case  0 : //XFDefaultProperty.ENABLE
								ret = new StringBuffer().
								        append (ret).
                                        append (name).
                                        append (imBut.isEnabled()?".enable();\n":".disable();\n").
                                        toString();
								break;
			
							case  1 : //XFDefaultProperty.VISIBLE
								ret = new StringBuffer().
								        append (ret).
								        append (name).
								        append (bVisible?".show();\n":".hide();\n").
								        toString();
								break;
							// Auto size, image and parent colour emit nothing here; the image goes
							// into the GEN_INIT code and auto size affects the GEN_RESHAPE code.
							case  2 : //XFDefaultProperty.AUTO_SIZE
								break;
							case  3 :
								break;
							case  4 : //XFDefaultProperty.STRETCH
								ret = new StringBuffer().
								        append (ret).
								        append (name).
								        append (".setStretch(").
								        append (imBut.getStretch()?"true":"false").
								        append (");\n").
								        toString();
								break;
							case  5 : //XFDefaultProperty.BACKGROUND_COLOR
								// With parent colour on, no background setter is written even when
								// the background is non-default.
								if (!parentColor) {
									ret = new StringBuffer().
									        append (ret).
	                                        append (name).
	                                        append (".setBackground(").
	                                        append (XFDesignUtils.genColor (imBut.getBackground())).
	                                        append (");\n").
	                                        toString();
								}
								break;
							// Any width other than 1 is written; propertyDefault does not compare
							// width against the snapshot.
							case  6 : //XFDefaultProperty.BORDER_WIDTH
								ret = new StringBuffer().
								        append (ret).
								        append (name).
								        append (".setBorderWidth(").
								        append (imBut.getBorderWidth()).
								        append (");\n").
								        toString();
								break;
							case  7 : //XFDefaultProperty.PARENT_COLOR
								break;
							case  8 : //XFDefaultProperty.BORDER_COLOR
								ret = new StringBuffer().
								        append (ret).
								        append (name).
								        append (".setBorderColor(").
								        append (XFDesignUtils.genColor (imBut.getBorderColor())).
								        append (");\n").
								        toString();
								break;

							default:
						}
					}
				}

				break; 

			case XFDesignConstants.GEN_RESHAPE:
				// Placement is emitted only when the parent's layout allows dragging. The cast
				// requires the parent to be an MelrarenVisualContainer.
				if ((((MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging())) {
					// A fixed-size component gets full bounds; e.g. position (10,20) and size
					// 80x30 inside a design form gives "ib1.reshape(insets.left+10,
					// insets.top+20,80,30);\n".
					if (!autoSize) {
						// Only a design form offsets by its insets; a nested container uses raw
						// coordinates.
						if (getParent() instanceof MelrarenDesignForm) {
							ret = new StringBuffer().
							        append (name).
							        append (".reshape(insets.left+").
							        append (position.x).
							        append (", insets.top+").
							        append (position.y).
							        append (",").
							        append (size.width).
							        append (",").
							        append (size.height).
							        append (");\n").
							        toString();
						} else {
							ret = new StringBuffer().
							        append (name).
							        append (".reshape(").
							        append (position.x).
							        append (",").
							        append (position.y).
							        append (",").
							        append (size.width).
							        append (",").
							        append (size.height).
							        append (");\n").
							        toString();
						}
					} else {
						// An auto-sized component is sized to its preferred size and then only
						// moved, so no design size is written.
						String line = new StringBuffer().
						                append (name).
						                append (".resize(").
						                append (name).
						                append (".preferredSize());\n").
						                toString();
							
						if (getParent() instanceof MelrarenDesignForm) {
							ret = new StringBuffer().
							        append (line).
							        append (name).
							        append (".move(insets.left+").
							        append (position.x).
							        append (", insets.top+").
							        append (position.y).
							        append (");\n").
							        toString();
						} else {
							ret = new StringBuffer().
							        append (line).
							        append (name).
							        append (".move(").
							        append (position.x).
							        append (",").
							        append (position.y).
							        append (");\n").
							        toString();
						}

					}
				}
				break;
		}
		
		return ret;
	}

	/**
	 * With eventVarName evt and component ib1, index 0 gives "evt.id == Event.ACTION_EVENT &&
	 * evt.target == ib1"; the click event is tested as an ACTION_EVENT.
	 */
	public String generateEventCondition (int num) throws XFPropertyIndexOutOfBoundsException {
		String ev = XFDesignOptions.eventVarName;

		switch (num) {
			case 0 : //XFDefaultEvent.ACTION:
				return new StringBuffer().
				        append (ev).
				        append (".id == Event.ACTION_EVENT && ").
				        append (ev).
				        append (".target == ").
				        append (getName()).
				        toString();
				        
			case 1 : //XFDefaultEvent.GOT_FOCUS:
				return new StringBuffer().
				        append (ev).
				        append (".id == Event.GOT_FOCUS && ").
				        append (ev).
				        append (".target == ").
				        append (getName()).
				        toString();
			case 2 : //XFDefaultEvent.LOST_FOCUS:
				return new StringBuffer().
				        append (ev).
				        append (".id == Event.LOST_FOCUS && ").
				        append (ev).
				        append (".target == ").
				        append (getName()).
				        toString();

			default:
				throw new XFPropertyIndexOutOfBoundsException ();
		}
	}




	/**
	 * Reads the format written by saveToStream: superclass data, then for each property a flag
	 * (true means default, nothing follows) and otherwise its value, then one flag per event, with
	 * UTF text after a true flag.
	 */
	public void loadFromStream (DataInput in) throws IOException {
		Debug.debug (1,"ImgBut load - begin");

		super.loadFromStream (in);

		// Defaults are snapshotted after the superclass load but before these properties are read,
		// matching the state saveToStream compares against.
		if (!propDefSet) propertiesSetDefault();

		for (int i = 0; i<propertyCount; i++) {
			if (in.readBoolean() == true) {
				continue;
			} else {
				switch (i) {
					case  0 : //XFDefaultProperty.ENABLE:
						imBut.enable (XBooleanPropertyType.loadBFromStream(in));
						break;
					case  1 : //XFDefaultProperty.VISIBLE:
						bVisible = XBooleanPropertyType.loadBFromStream(in);
						break;
					case  2 : //XFDefaultProperty.AUTO_SIZE:
						setAutoSize (XBooleanPropertyType.loadBFromStream(in));
						break;
					case 3 :
						// setImageButton creates a fresh button, so the enabled state read at
						// index 0 is saved and reapplied; later indexes are read after the image
						// and apply to the new button.
						boolean wasEnabled = imBut.isEnabled();
						setImageButton(XImageNamePropertyType.loadFromStream(in));
						imBut.enable(wasEnabled);
						break;
					case 4 : //STRETCH:
						imBut.setStretch(XBooleanPropertyType.loadBFromStream(in));
						break;
					case 5 : // XFDefaultProperty.BACKGROUND_COLOR:
						imBut.setBackground(XColorPropertyType.loadFromStream(in));
						break;
					case 6 : // XFDefaultProperty.BORDER_WIDTH:
						imBut.setBorderWidth(XIntegerPropertyType.loadFromStream(in));
						break;
					case 7 : // XFDefaultProperty.PARENT_COLOR:
						setParentColor (XBooleanPropertyType.loadBFromStream(in));
						break;
					case 8 : //XFDefaultProperty.BORDER_COLOR:
						imBut.setBorderColor (XColorPropertyType.loadFromStream(in));
						break;
				}
			}
		}

		Debug.debug (1,"ImgBut load - (2)");

		for (int i=0; i<eventCount; i++) {
			if (in.readBoolean() == true) {
				// Handlers go through the parent form rather than straight into events, so a saved
				// handler needs parentForm to be set.
				parentForm.assignEvent (this,i,in.readUTF());
			}
		}

  		Debug.debug (1,"ImgBut load - end");
	}

	/**
	 * Each property writes its propertyDefault flag and then, only when the flag is false, its
	 * value; index 3 is never default, so the image name is always written.
	 */
	public void saveToStream (DataOutput out) throws IOException {
		Debug.debug (2,"ImgBut save - begin");

		super.saveToStream (out);

		for (int i=0; i<propertyCount; i++) {
			boolean b = propertyDefault (i);
			out.writeBoolean (b);

			if (!b) {
				switch (i) {
					case  0 : //XFDefaultProperty.ENABLE:
						XBooleanPropertyType.saveToStream(imBut.isEnabled(),out);
						break;
					case  1 : //XFDefaultProperty.VISIBLE:
						XBooleanPropertyType.saveToStream(bVisible,out);
						break;
					case  2 : //XFDefaultProperty.AUTO_SIZE:
						XBooleanPropertyType.saveToStream(autoSize,out);
						break;
					case 3 :
						XImageNamePropertyType.saveToStream(iName,out);
						break;
					case 4 : //STRETCH:
						XBooleanPropertyType.saveToStream(imBut.getStretch(),out);
						break;
					case  5 : // XFDefaultProperty.BACKGROUND_COLOR:
						XColorPropertyType.saveToStream(imBut.getBackground(),out);
						break;
					case  6 : // XFDefaultProperty.BORDER_WIDTH:
						XIntegerPropertyType.saveToStream(new Integer (imBut.getBorderWidth()),out);
						break;
					case  7 : // XFDefaultProperty.PARENT_COLOR:
						XBooleanPropertyType.saveToStream(parentColor,out);
						break;
					case  8 : //XFDefaultProperty.BORDER_COLOR:
						XColorPropertyType.saveToStream(imBut.getBorderColor(),out);
						break;
				}
			}
		}

		Debug.debug (2,"ImgBut save - (2)");
		
		// Null and empty handlers are both written as a false flag, so an empty handler is absent
		// after loading.
		for (int i = 0; i<eventCount; i++) {
			if (events[i] != null && events[i].length() > 0) {
				out.writeBoolean (true);
				out.writeUTF (events[i]);
			} else {
				out.writeBoolean (false);
			}
		}

		Debug.debug (2,"ImgBut save - end");
	}

}
