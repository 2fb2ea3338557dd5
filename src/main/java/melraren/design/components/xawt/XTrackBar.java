/*
 * Wraps a TrackBar as a design-time component for a form designer: it exposes 18 indexed
 * properties and 9 named events that the designer reads, edits, displays, saves, loads and turns
 * into Java source. The property index is the shared key across getProperty, setProperty,
 * getPropertyString, getPropertyViewerType, getPropertyNames, propertyDefault, saveToStream,
 * loadFromStream and generateCode, so an index change must be made in every one of them. Defaults
 * are captured lazily by propertiesSetDefault, and propertyDefault then decides which properties
 * are written to the stream and to generated code. saveToStream and loadFromStream must read and
 * write fields in the same order: per property a default flag and, if not default, its value, then
 * per event a flag and, if set, its handler name.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Image;

import melraren.awt.TrackBar;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignUtils;

/**
 * This class contains all functionality for TrackBar component.
 */
public class XTrackBar extends XAWTPanel {
	// real component
	private TrackBar tbar;
	// property count
	
	private static int propertyCount = 18;
	
	// propertyDefaultValuesSet
	private boolean propDefSet;

	// property default values
	private Object [] propDef;
	
	//event names 
	private String [] events;
	
	// number of events supported by control
	
	private static int eventCount = 9;
	
	// icon
	protected static Image icon; 

	/**
	  * @return class name of the TrackBar control
	  */
	 public String getClassName() {
		  // Used by generateCode as both the declared type and the type in the "new" expression of
		  // generated source.
		  return "TrackBar";
	 }
 	
	/**
	 * Constructs a new XTrackBar
	 */

	public XTrackBar() {
		// The events array starts all null, so getEvent returns null and saveToStream writes false
		// for each event until setEvent assigns a name.
		super(false);
		// intitalize properties
		events = new String[eventCount];
		// create component
		setComponent(tbar = new TrackBar());
		// propagate events to parent
		tbar.propagate = true;

		// initialize property default values
		propDef = new Object[propertyCount];
		for (int i = 0; i < propertyCount; i++) 
		 propDef[i]=null;
		// Loaded only while the shared icon is still null, so later instances reuse the first
		// image.
		if (icon == null) icon = loadIcon("trackbar.gif");
	}

	/**
	 * @return needed imports to generate TrackBar
	 */

	public String[] neededImports() {
		
		// Generated code names the TrackBar type and its DIR_, TM_ and TB_ constants, so this one
		// import covers everything generateCode and generateEventCondition emit.
		String [] imports = new String [1];
		imports[0] = "melraren.awt.TrackBar";
		return imports;
	}

	/**
	 * @return properties of TrackBar
	 */

	public Object getProperty(int propIndex) throws
			XFPropertyIndexOutOfBoundsException{
		// Returns boxed live values keyed by property index; index 14 is true for a horizontal
		// orientation, as generateCode maps it, and any index outside 0 to 17 throws.
		switch (propIndex) {
		case 0:
			return tbar.getBackground();
		case 1:
			return tbar.getForeground();
		case 2:
			return tbar.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
		case 3:
			// Read from the inherited bVisible field, which setProperty and loadFromStream change
			// without touching tbar.
			return bVisible ? Boolean.TRUE : Boolean.FALSE;
		case 4:
			return autoSize ? Boolean.TRUE : Boolean.FALSE;
		case 5:
			return parentColor ? Boolean.TRUE  : Boolean.FALSE;
		case 6:
			return new Integer(tbar.getValue());
		case 7:
			return new Integer(tbar.getMinimum());
		case 8:
			return new Integer(tbar.getMaximum());
		case 9:
			return new Integer(tbar.getPageStep());
		case 10:
			return new Integer(tbar.getLineStep());
		case 11:
			return new Integer(tbar.getLathWidth());
		case 12:
			return tbar.getBorderColor();
		case 13:
			return tbar.getFillColor();
		case 14:
			return tbar.getOrientation() ? Boolean.TRUE : Boolean.FALSE ;
		case 15:
			return new Integer(tbar.getTickMarks()); 
		case 16:
			return new Integer(tbar.getTickLenght());
		case 17:
			return new Integer(tbar.getFrequency());
		default:
			throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/**
	 * Sets property of component and returns flags describing what has to be
	 * done in the calling object. 
	 * 
	 * @return flags that describe what action has to be performed
	 * @param propIndex ordered index of the property to be changed
	 * @param propValue new value of the property
	 */
	public int setProperty(int propIndex, Object propValue) throws 
		XFPropertyIndexOutOfBoundsException, 
		XFPropertyBadValueTypeException 
	{
		// Collects bits for the caller: 0x10 after colour or appearance changes, 8 after value or
		// extent changes or when parentColor is cleared; a property such as Enabled returns 0.
		int retFlag = 0;
		// Passed to regenForm; it stays 4 for every property except Auto Size, which makes it 4|8
		// = 12.
		int regenFlg = 4;
		
		// if defaults are not set ,assign default
		if (!propDefSet) propertiesSetDefault();
		// set property
		switch (propIndex) {
		case 0:
			// Every case checks the type before changing anything, so a wrong type leaves the
			// component unchanged and skips regenForm.
			if (!(propValue instanceof Color)) {
				throw new XFPropertyBadValueTypeException();
			}
			// change component property
			tbar.setBackground((Color) propValue);
			retFlag |= 0x10;
			// Choosing an explicit colour turns off inheriting the parent's colour, and bit 8
			// reports that this second property changed too.
			if (parentColor == true) {
				parentColor = false;
				retFlag |= 8;
			}
			
			tbar.repaint();
			break;
		case 1:
			if (!(propValue instanceof Color)) {
				throw new XFPropertyBadValueTypeException();
			}
			// change component property
			tbar.setForeground((Color) propValue);
			retFlag |= 0x10;
			if (parentColor == true) {
				parentColor = false;
				retFlag |= 8;
			}
			tbar.repaint();
			break;
		case 2:
			if (!(propValue instanceof Boolean)) {
				throw new XFPropertyBadValueTypeException();
			}
			// AWT enable(boolean) toggles the wrapped control, and getProperty and generateCode
			// read it back through isEnabled.
			tbar.enable(((Boolean) propValue).booleanValue());
			break;
		case 3:	
			if (!(propValue instanceof Boolean)) {
				throw new XFPropertyBadValueTypeException();
			}
			// Only the design flag is stored; the wrapped control is not shown or hidden here.
			bVisible = ((Boolean) propValue).booleanValue();
			break;
		case 4:
			if (!(propValue instanceof Boolean)) {
			  throw new XFPropertyBadValueTypeException();
			}	
			setAutoSize(((Boolean) propValue).booleanValue());
			// Changes that can alter the track bar's extent call setDesignSize(0, 0) and repaint only
			// while autoSize is on.
			if (autoSize == true) {
				this.setDesignSize(0, 0);
				retFlag |= 8;
				tbar.repaint();
			}
			// Added whether Auto Size was turned on or off, so the form regenerates reshape code
			// in both directions.
			regenFlg |= 8;
			retFlag |= 0x10;
			break;
		case 5:
			if (!(propValue instanceof Boolean)) {
				throw new XFPropertyBadValueTypeException();
			}
			this.setParentColor(((Boolean) propValue).booleanValue());
			// Only turning parent colour on reports 0x10; turning it off returns 0.
			if (parentColor == true) {
				retFlag |= 0x10;
			}
			break;
		case 6:
			if (!(propValue instanceof Integer) ) {
				throw new XFPropertyBadValueTypeException();
			}
			// A new value moves the thumb but not the extent, so no design-size recompute is
			// needed, unlike minimum and maximum below.
			tbar.setValue(((Integer) propValue).intValue());
			retFlag |= 8;
			break;
		case 7:
			if (!(propValue instanceof Integer)) {
				throw new XFPropertyBadValueTypeException();
			}
			tbar.setMinimum(((Integer) propValue).intValue());
			retFlag |= 8;
			if (autoSize == true) {
				this.setDesignSize(0, 0);
				retFlag |= 8;
				tbar.repaint();
			}
			break;
		case 8:
			if (!(propValue instanceof Integer)) {
				throw new XFPropertyBadValueTypeException();
			}
			tbar.setMaximum(((Integer) propValue).intValue());
			retFlag |= 8;
			if (autoSize == true) {
				this.setDesignSize(0, 0);
				retFlag |= 8;
				tbar.repaint();
			}
			break;
		case 9:
			if (!(propValue instanceof Integer)) {
				throw new XFPropertyBadValueTypeException();
			}
			tbar.setPageStep(((Integer) propValue).intValue());
			retFlag |= 8;
			break;
		case 10:
			if (!(propValue instanceof Integer)) {
				throw new XFPropertyBadValueTypeException();
			}
			tbar.setLineStep(((Integer) propValue).intValue());
			retFlag |= 8;
			break;
		case 11: 
			if (!(propValue instanceof Integer)) {
				throw new XFPropertyBadValueTypeException();
			}
			// No flag is set unless autoSize is on; with autoSize off a width change returns 0.
			tbar.setLathWidth(((Integer) propValue).intValue());
			if (autoSize == true) {
				this.setDesignSize(0, 0);
				retFlag |= 8;
				tbar.repaint();
			}
			break;
		case 12:
			if (!(propValue instanceof Color)) {
				throw new XFPropertyBadValueTypeException();
			}
			tbar.setBorderColor((Color) propValue);
			retFlag |= 0x10;
			break;
		case 13:
			if (!(propValue instanceof Color)) {
				throw new XFPropertyBadValueTypeException();
			}
			tbar.setFillColor((Color) propValue);
			retFlag |= 0x10;
			break;
		case 14:
			if (!(propValue instanceof Boolean)) {
				throw new XFPropertyBadValueTypeException();
			}
			// true selects horizontal; the size is recomputed because swapping orientation changes
			// the preferred extent.
			tbar.setOrientation(((Boolean) propValue).booleanValue());
			if (autoSize == true) {
				this.setDesignSize(0, 0);
				retFlag |= 8;
				tbar.repaint();
			}
			break;	
		case 15:
			if (!(propValue instanceof Integer)) {
				throw new XFPropertyBadValueTypeException();
			}
			tbar.setTickMarks(((Integer) propValue).intValue());
			if (autoSize == true) {
				this.setDesignSize(0, 0);
				retFlag |= 8;
				tbar.repaint();
			}
			break;
		case 16:
			if (!(propValue instanceof Integer)) {
				throw new XFPropertyBadValueTypeException();
			}
			tbar.setTickLenght(((Integer) propValue).intValue());
			if (autoSize == true) {
				this.setDesignSize(0, 0);
				retFlag |= 8;
				tbar.repaint();
			}
			break;
		case 17:
			if (!(propValue instanceof Integer)) {
				throw new XFPropertyBadValueTypeException();
			}
			tbar.setFrequency(((Integer) propValue).intValue());
			retFlag |= 0x10;
			if (autoSize == true) {
				this.setDesignSize(0, 0);
				retFlag |= 8;
				tbar.repaint();
			}
			break;
		default:
			throw new XFPropertyIndexOutOfBoundsException();
		}
		// Reached only after a successful change, so the parent form regenerates code for every
		// accepted edit.
		regenForm(regenFlg);
		return retFlag;
	}
	
	/*
	 * Generate code for the component
	 */
	public String generateCode(int codeType) {
		// Any codeType not handled below returns this empty string.
		String code = "";

		switch (codeType) {
		case XFDesignConstants.GEN_VARIABLE:
			// For a component named trackBar1 this yields "TrackBar trackBar1;\n".
			code = getClassName() + " " + name + ";\n";
			break;
		case XFDesignConstants.GEN_INIT:
			code = name + " = new " + getClassName() + "();\n";
			break;
		case XFDesignConstants.GEN_SETPROPS:
			{
				// Defaults are captured here too, since code may be generated before any property
				// was edited.
				if (propDefSet == false)
					propertiesSetDefault();
	
				for (int i = 0; i < propertyCount; i++) {
					// Properties still at their default emit nothing, so only edited settings
					// appear in generated source.
					if ( propertyDefault(i) == true) continue;
						// Indexes 4 and 5 have no case, so Auto Size and Parent Color emit no
						// setter; Auto Size instead affects the GEN_RESHAPE output.
						switch (i) {
						case 0:
							// While parentColor is on, no colour call is written, so the runtime
							// control keeps whatever colour its parent gives it.
							if (parentColor == false)
									code += name + ".setBackground(" + 
									        XFDesignUtils.genColor(tbar.getBackground()) + 
											");\n";
									break;
						case 1:
							if (parentColor == false)
									code += name + ".setForeground(" + 
									        XFDesignUtils.genColor(tbar.getForeground()) + 
											");\n";
									break;
						case 2:
							// AWT enable()/disable() are used instead of a setter taking a
							// boolean.
							code += name +
									(tbar.isEnabled() ? ".enable();\n" : ".disable();\n");
									break;
						case 3:
							code += name + (bVisible ?
											".show();\n" : ".hide();\n");
									break;
						case 6:
							code += name + ".setValue(" + tbar.getValue()
									+ ");\n";
									break;
						case 7:
									code += name + ".setMinimum(" + tbar.getMinimum()
											+ ");\n";
									break;
						case 8:
									code += name + ".setMaximum(" + tbar.getMaximum()
											+ ");\n";
								    break;
						case 9:
									code += name + ".setPageStep(" + tbar.getPageStep()
									 + ");\n";
									break;
						case 10:
									code += name + ".setLineStep(" + tbar.getLineStep()
									        + ");\n";
									break;
						case 11:
					    			code += name + ".setLathWidth(" + tbar.getLathWidth()
					  					+ ");\n";
					  				break;
						case 12:
									code += name + ".setBorderColor(" + 
								        XFDesignUtils.genColor(tbar.getBorderColor()) + 
		  								");\n";
		  							break;
						case 13:
									code += name + ".setFillColor(" + 
								        XFDesignUtils.genColor(tbar.getFillColor()) + 
		  								");\n";
		  							break;
						case 14:
									// true maps to TrackBar.DIR_HORIZONTAL and false to
									// TrackBar.DIR_VERTICAL.
									code += name + ".setOrientation(TrackBar.DIR_" +
									(tbar.getOrientation() ?  "HORIZONTAL" : "VERTICAL") +
												");\n";
								break;
						case 15:
								code += name + ".setTickMarks(TrackBar.TM_" ;
								// Tick mark codes 0 to 3 map to the TM_ names in the same order as
								// getPropertyValueNames, so 2 yields
								// "setTickMarks(TrackBar.TM_BOTH);".
								switch (tbar.getTickMarks())
								{
									case 0: code += "BOTTOMRIGHT"; break;
									case 1: code += "TOPLEFT"; break;
									case 2: code += "BOTH"; break;
									case 3: code += "NONE"; break;												
								}
								code += ");\n";
								break;
						case 16:
								code += name + ".setTickLenght(" +
										tbar.getTickLenght() + ");\n";
										break;
						case 17:
								code += name + ".setFrequency(" +
										tbar.getFrequency() + ");\n";
										break;
						}
					}
				} 
				break;
			case XFDesignConstants.GEN_RESHAPE: 
				// The parent must be an MelrarenVisualContainer. Placement code is emitted only when
				// its layout allows dragging.
				MelrarenVisualContainer p = (MelrarenVisualContainer) getParent();
				// Without dragging, the parent layout places the component and no placement code
				// is produced.
				if (p.getDesignLayout().allowsDragging()) 
				{
					// With autoSize off the stored design size is used. For example, position
					// (10,20) and size 100x30 on a form give "reshape(insets.left+10,
					// insets.top+20,100,30);".
					if (autoSize == false) {
						// Directly on a form, coordinates are offset by an insets variable that
						// the generated form code is expected to provide; inside other containers
						// raw coordinates are used.
						if (getParent() instanceof MelrarenDesignForm)
							code += name + ".reshape(insets.left+"
								+ position.x
								+ ", insets.top+"
								+ position.y
								+ ","
								+ size.width
								+ ","
								+ size.height + ");\n";
							else
							code += name + ".reshape("
								+ position.x + ","
								+ position.y + ","
								+ size.width + ","
								+ size.height + ");\n";
					} else {
						// With autoSize on, the size comes from the control's preferredSize at run
						// time, and only the position is fixed by a separate move call.
						code += name + ".resize(" + name
								+ ".preferredSize());\n";
							if (getParent() instanceof MelrarenDesignForm)
							code += name + ".move(insets.left+"
								+ position.x
								+ ", insets.top+"
								+ position.y + ");\n";
							else
							code += name + ".move(" + position.x
								+ "," + position.y + 
									");\n";
						}
					}
				}
				return code;
			}

		/**
		 * Save to Stream
		 */
		public void saveToStream(java.io.DataOutput output)
			throws java.io.IOException  
		{
			// The parent state comes first, and loadFromStream reads it first in the same way.
			super.saveToStream(output);

			// Each property writes a default flag, followed by its value only when not default. If
			// only Value was changed to 5, the stream holds six flags, then false and 5, then
			// eleven more flags.
			for (int i = 0; i < propertyCount; i++) 
			{
				boolean defaultProp = propertyDefault(i);
				output.writeBoolean(defaultProp);
				if (defaultProp == false)
					switch (i) {
					case 0:
						XColorPropertyType.saveToStream(tbar
								.getBackground(), output);
						break;
					case 1:
						XColorPropertyType.saveToStream(tbar
								.getForeground(), output);
						break;
					case 2:
						XBooleanPropertyType.saveToStream(tbar.isEnabled(), output);
						break;
					case 3:
						XBooleanPropertyType.saveToStream(
								bVisible, output);
						break;
					case 4:
						XBooleanPropertyType.saveToStream(autoSize, output);
						break;
					case 5:
							XBooleanPropertyType.saveToStream(parentColor, output);
							break;
					case 6:
						XIntegerPropertyType
								.saveToStream(new Integer(tbar.getValue()), output);
						break;
					case 7:
						XIntegerPropertyType
								.saveToStream(new Integer(tbar.getMinimum()), output);
						break;
					case 8:
						XIntegerPropertyType
								.saveToStream(new Integer(tbar.getMaximum()), output);
						break;
					case 9:
						XIntegerPropertyType
								.saveToStream(new Integer(tbar.getPageStep()), output);
						break;
					case 10:
						XIntegerPropertyType
								.saveToStream(new Integer(tbar.getLineStep()), output);
								break;
					case 11: 
						XIntegerPropertyType
								.saveToStream(new Integer(tbar.getLathWidth()), output);
								break;
					case 12:
						XColorPropertyType.saveToStream(tbar
								.getBorderColor(), output);
								break;
					case 13:
						XColorPropertyType.saveToStream(tbar
								.getFillColor(), output);
								break;
					case 14:
						XBooleanPropertyType.saveToStream(
								tbar.getOrientation(), output);
								break;
					case 15:
						XIntegerPropertyType
								.saveToStream(new Integer(tbar.getTickMarks()), output);
						break;
					case 16:
							XIntegerPropertyType
								.saveToStream(new Integer(tbar.getTickLenght()), output);
							break;
					case 17:
							XIntegerPropertyType
								.saveToStream(new Integer(tbar.getFrequency()), output);
								break;
					}
			}
			// An empty handler name is saved as absent, the same as null.
			for (int i = 0; i < eventCount; i++) {
				if (events[i] != null && events[i].length() > 0) {
					output.writeBoolean(true);
					output.writeUTF(events[i]);
				} else
					output.writeBoolean(false);
			}
	}

	public String getPropertyString(int propIndex)
		throws XFPropertyIndexOutOfBoundsException
	{
		// Chooses the formatter by property type, matching the grouping in getPropertyViewerType;
		// the value itself comes from getProperty.
		switch (propIndex) {
		case 0:
		case 1:
			return XColorPropertyType.viewString(getProperty(propIndex));
		case 2:
		case 3:
		case 4:
		case 5: 
			return XBooleanPropertyType.viewString(getProperty(propIndex));
		case 6:
		case 7:
		case 8:
		case 9: 
		case 10:
		case 11:
			return XIntegerPropertyType.viewString(getProperty(propIndex));
		case 12:
		case 13:
			return XColorPropertyType.viewString(getProperty(propIndex));
		case 14:
			return XBooleanPropertyType.viewString(getProperty(propIndex));
		case 15:
		case 16:
		case 17: 
			return XIntegerPropertyType.viewString(getProperty(propIndex));
		default:
			throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/*
	 * Set properties by its default values
	 */
	private void propertiesSetDefault() {
		// Idempotent: only the first call snapshots, so later calls cannot overwrite defaults with
		// edited values.
		if (propDefSet == true) return;
		propDefSet = true;
	// A new Color is built from the RGB value, so the stored default is its own object with the
	// same colour.
	if (this.getBackground() != null) 
		propDef[0] = new Color(tbar.getBackground().getRGB());
	if (this.getForeground() != null)
		propDef[1] = new Color(tbar.getForeground().getRGB());
	// Properties 2 to 5 record the state at first capture, which is normally the freshly
	// constructed state.
	propDef[2] = new Boolean(tbar.isEnabled());
	propDef[3] = new Boolean(bVisible);
	propDef[4] = new Boolean(autoSize);
	propDef[5] = new Boolean(parentColor);
	propDef[6] = new Integer(-1);
	propDef[7] = new Integer(-1);
	propDef[8] = new Integer(-1);
	propDef[9] = new Integer(-1);
	propDef[10] = new Integer(-1);
	propDef[11] = new Integer(-1);
	propDef[12] = new Integer(-1);
	propDef[13] = new Integer(-1);
	propDef[14] = new Integer(-1);
	propDef[15] = new Integer(-1);
	propDef[16] = new Integer(-1);
	propDef[17] = new Integer(-1);
	}
	
	/**
	  * Get allowed property values for enumerated property types
	  * @return available values
	  * @throws XFPropertyIndexOutOfBoundsException
	  */
	 public Object[] getPropertyValueValues(int index) 
	 	throws XFPropertyIndexOutOfBoundsException {
	 		// Only indexes 14 and 15 are enumerated; element i here pairs with element i of
	 		// getPropertyValueNames, so true pairs with HORIZONTAL and 2 pairs with BOTH.
	 		switch (index)
	 		{
	 			case 14:
	 			{
	 				Boolean [] arrayOfBooleans = new Boolean[2];
	 				arrayOfBooleans[0] = new Boolean(true);
	 				arrayOfBooleans[1] = new Boolean(false);
	 				return arrayOfBooleans;
	 			}
	 			case 15:
	 			{
	 				Integer [] arrayOfIntegers = new Integer[4];
	 				arrayOfIntegers[0] = new Integer(0);
	 				arrayOfIntegers[1] = new Integer(1);
	 				arrayOfIntegers[2] = new Integer(2);
	 				arrayOfIntegers[3] = new Integer(3);
	 				return arrayOfIntegers;	 				
	 			}
	 		}
	 		// Every non-enumerated property index ends here.
	 		throw new XFPropertyIndexOutOfBoundsException();
	 	}

	/**
	 * @return image that represents TrackBar in project dialogs
	 */

	public Image getIcon() {
		// Returns the shared static image loaded by the first constructor.
		return icon;
	}

		/**
		    * @return event names of TrackBar 
		    */
		   public String[] getEventNames() {
	        	// The order defines the event index used by the events array,
	        	// generateEventCondition and the stream, so names must not be reordered alone.
	        	String[] retEvent = new String[eventCount];
				retEvent[0] = "OnGotFocus";
				retEvent[1] = "OnLostFocus";
				retEvent[2] = "OnLineUp";
				retEvent[3] = "OnLineDown";
				retEvent[4] = "OnPageUp";
				retEvent[5] = "OnPageDown";
				retEvent[6] = "OnHome";
				retEvent[7] = "OnEnd";
				retEvent[8] = "OnDrag";

			   return  retEvent;
		   }
    /**
     * @param propIndex ordered index of the property
     * @throws XFPropertyIndexOutOfBoundsException if propIndex is out of bounds.
     * @throws XFPropertyNoSpecialInputException if given property has not special input
     */
	public void specialPropertyInput( java.awt.Frame parentFrame,
			int propIndex) throws XFPropertyIndexOutOfBoundsException,
			XFPropertyNoSpecialInputException {
		// The range check comes first, so an out-of-range index gets the index exception rather
		// than the no-special-input one.
		if (propIndex < 0 || propIndex >= propertyCount)
			throw new XFPropertyIndexOutOfBoundsException();
		// Only the four colour properties have a dialog editor, which matches PVT_SPECIAL in
		// getPropertyViewerType.
		switch (propIndex) {
		case 0:
		case 1:
		case 12:
		case 13:
			XColorPropertyType.invokeSpecialInput(parentFrame,
					this, propIndex);
			return;
		default:
			throw new XFPropertyNoSpecialInputException();
		}
	}

 	/***
	* @return count of all supported events for current control
	**/ 
	public int getEventCount()
	{
		// Returns the same constant that bounds getEvent, setEvent and the event loops in
		// saveToStream and loadFromStream.
		return eventCount;
	}

		/**
		  * Informs parent form that code for this component should be regenerated
		  * @param regenFlags - flags describing what should be regenerated
		  */

		  
	protected void regenForm(int regenFlags) 
	{
		// A component not yet placed on a form has no parentForm, and the request is simply
		// dropped.
		if (parentForm != null)
				parentForm.regenerateCode(this, regenFlags);
	}
		/**
		  * @return propertyNames of the TrackBar control
		  */
		  public String[] getPropertyNames() {
		  	// Position in this array is the property index, so labels must stay in step with every
		  	// switch in the class.
		  	String [] retProp = new String[propertyCount];
		  	retProp[0] = new String("Background Color");
		  	retProp[1] = new String("Foreground Color");
		  	retProp[2] = new String("Enabled");
		  	retProp[3] = new String("Visible");
		  	retProp[4] = new String("Auto Size"); 
		  	retProp[5] = new String("Parent Color");
		  	retProp[6] = new String("Value");
		  	retProp[7] = new String("Minimum");
		  	retProp[8] = new String("Maximum");
		  	retProp[9] = new String("Page Step");
		  	retProp[10] = new String("Line Step");
		  	retProp[11] = new String("Lath width");
		  	retProp[12] = new String("Border Color");
		  	retProp[13] = new String("Fill Color");
		  	retProp[14] = new String("Orientation");
		  	retProp[15] = new String("Tick Marks");
		  	retProp[16] = new String("Tick Lenght");
		  	retProp[17] = new String("Frequency");
		  	
		  	return retProp;
		   }
		   
		   /**
		    * @param index ordered index of the property 
		    * @return names of the enumerated property values array.
		    * @throws XFPropertyIndexOutOfBoundsException if property has no enumerated values. 
	*/ 

		public String[] getPropertyValueNames(int index) 
			throws XFPropertyIndexOutOfBoundsException
		{
			// Display labels for the values returned by getPropertyValueValues at the same
			// positions.
			switch (index)
			{
				case 14:
				{
					String [] retString = new String[2];
					retString[0] = "HORIZONTAL";
					retString[1] = "VERTICAL";
					return retString;
				}
				case 15:
				{
					String [] retString = new String[4];
					retString[0] = "BOTTOM-RIGHT";
					retString[1] = "TOP-LEFT";
					retString[2] = "BOTH";
					retString[3] = "NONE";
					return retString;
				}
			}
			throw new XFPropertyIndexOutOfBoundsException();
		}
		/**
		  * Returns event condition statement for using in switch block
		  * @param index index of the event
		  * @return event condition string
		  */   
		  public String generateEventCondition(int index) 
			throws XFPropertyIndexOutOfBoundsException 
		{
			// With eventVarName "e" and component name "tb1", index 2 yields "e.id ==
			// TrackBar.TB_LINEUP && e.target == tb1".
			String evt = XFDesignOptions.eventVarName;
			switch (index) {
			  case 0 : 
			  	return evt + ".id == Event.GOT_FOCUS && " + evt + ".target == " + getName();
			  case 1:
			  	return evt + ".id == Event.LOST_FOCUS && " + evt + ".target == " + getName();
			  case 2:
			  	return evt + ".id == TrackBar.TB_LINEUP && " + evt + ".target == " + getName();
			  case 3:
			  	return evt + ".id == TrackBar.TB_LINEDOWN && " + evt + ".target == " + getName();
			  case 4:
			    return evt + ".id == TrackBar.TB_PAGEUP && " + evt + ".target == " + getName();
			  case 5:
			  	return evt + ".id == TrackBar.TB_PAGEDOWN && " + evt +  ".target == " + getName();
			  case 6:
			  	return evt + ".id == TrackBar.TB_HOME && " + evt + ".target == " +getName();
			  case 7:
			  	return evt + ".id == TrackBar.TB_END && " + evt + ".target == " + getName();
			  case 8:
			  	return evt + ".id == TrackBar.TB_DRAG && " + evt + ".target == " + getName();
			  default:
			  	throw new XFPropertyIndexOutOfBoundsException();
			}
	}


	/**
	 * @return handleEvent result
	 */

	public boolean handleEvent(Event e) {
		// send the original source in the event 
			e.target = this;
			// design mode 1 stops the track bar from propagating its events
			if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
						tbar.propagate = false;
			else 
						tbar.propagate = true;
			// The propagate flag is reset on every event, so a change of design mode takes effect
			// on the next event without rebuilding the component.
			return super.handleEvent(e);
	}

	/**
	  * @return count of all property supported by component
	  */
	 public int getPropertyCount() { return propertyCount; }

	/**
	 * Get event handler for event with particular index
	 */

   public String getEvent(int index) throws XFPropertyIndexOutOfBoundsException
   {
	    // Indexes outside 0 to 8 throw before the array is touched.
	    if (index < 0 || index >= eventCount)
		   throw new XFPropertyIndexOutOfBoundsException();
		// No handler gives null; otherwise a new String with the same text is returned.
		if (events[index] == null)
				return null;
		else
		return new String(events[index]);
   }

   public void setEvent(int index, String value) throws
			XFPropertyIndexOutOfBoundsException {
		if (index < 0 || index >= eventCount)
			throw new XFPropertyIndexOutOfBoundsException();
		// Stored as given, including null or empty, both of which saveToStream writes as absent.
		events[index] = value;
   }

  /**
		  * Loads component from stream
		  */

public void loadFromStream(java.io.DataInput input)
			throws java.io.IOException {
		// The parent state is read first, mirroring saveToStream.
		super.loadFromStream(input);
		// if defaults are not set ,assign default
		if (!propDefSet)
			propertiesSetDefault();

		// A true flag means the property was saved at its default, so no value follows and the
		// constructed value is kept.
		for (int i = 0; i < propertyCount; i++)
			if (input.readBoolean() == true)
				continue;
			else
				switch (i) {
				case 0:
					tbar.setBackground(
							XColorPropertyType.loadFromStream(input));
					break;
				case 1:
					tbar.setForeground(
							XColorPropertyType.loadFromStream(input));
					break;
				case 2:
					tbar.enable(XBooleanPropertyType
							.loadBFromStream(input));
					break;
				case 3:
					bVisible = XBooleanPropertyType
							.loadBFromStream(input);
					break;
				case 4: 
					// Unlike setProperty, no design-size recompute or repaint happens here.
					setAutoSize(XBooleanPropertyType.loadBFromStream(input));
					break;
				case 5:
					setParentColor(XBooleanPropertyType.loadBFromStream(input));
					break;
				case 6:
					tbar.setValue(XIntegerPropertyType.loadFromStream(input));
					break;
				case 7:
					tbar.setMinimum(XIntegerPropertyType.loadFromStream(input));
					break;
				case 8:
					tbar.setMaximum(XIntegerPropertyType.loadFromStream(input));
					break;
				case 9:
					tbar.setPageStep(XIntegerPropertyType.loadFromStream(input));
					break;
				case 10:
					tbar.setLineStep(XIntegerPropertyType.loadFromStream(input));
					break;
				case 11:
					tbar.setLathWidth(XIntegerPropertyType.loadFromStream(input));
					break;
				case 12:
					tbar.setBorderColor(XColorPropertyType
							.loadFromStream(input));
							break;
				case 13:
					tbar.setFillColor(XColorPropertyType
					         .loadFromStream(input));
					         break;
			    case 14:
			    			tbar.setOrientation(XBooleanPropertyType.loadBFromStream(input));
			    			break;
				case 15:
							tbar.setTickMarks(XIntegerPropertyType.loadFromStream(input));
							break;
				case 16:
							tbar.setTickLenght(XIntegerPropertyType.loadFromStream(input));
							break;
				case 17:
							tbar.setFrequency(XIntegerPropertyType.loadFromStream(input));
							break;						
				}
		// A saved handler name is handed to parentForm.assignEvent instead of being stored
		// directly, so parentForm must be set before loading any component that has events.
		for (int i = 0; i < eventCount; i++)
			if (input.readBoolean() == true)
				parentForm.assignEvent(this, i, input.readUTF());
	}

/**
 * Returns true if property has its default value
 */
private boolean propertyDefault(int index)
	 throws XFPropertyIndexOutOfBoundsException { 
		 // Snapshots defaults first, so the comparison below always has its reference values.
		 if (propDefSet == false) propertiesSetDefault();
		 // A null slot, for example a colour that was absent at capture, counts as non-default, so
		 // that property is always saved and generated.
		 if (propDef[index] == null) return false;
			switch (index)
			{
				// Colours compare by Color.equals against the snapshot, not by identity.
				case 0:
					if (((Color) propDef[index]).equals(tbar.getBackground())
						== false)  
						return false;
					return true;
				case 1:
					if (((Color) propDef[index]).equals(tbar.getForeground())
					== false) 
						return false;
					return true;
				case 2: // enabled
					if (((Boolean) propDef[index]).booleanValue()
						!= tbar.isEnabled())
						return false;
					return true;
				case 3: // visible
					if (((Boolean) propDef[index]).booleanValue()
						!= bVisible)
						return false;
					return true;
				case 4: // autoSize
					if (((Boolean) propDef[index]).booleanValue()
						!= autoSize)
						return false;
					return true;
				case 5: // parentColor
					if (((Boolean) propDef[index]).booleanValue()
						!= parentColor)
						return false;
					return true;
				case 6: 
					// From here the defaults are fixed constants, not snapshots: value 0, minimum
					// 0, maximum 10, page step 2, line step 1, lath width 8, TrackBar's border and
					// fill colours, horizontal orientation, tick marks 0, tick length 3 and
					// frequency 1.
					if (tbar.getValue() != 0 )
						return false;
					return true;
				case 7: 
					if (tbar.getMinimum() != 0)
						return false;
					return true; 
				case 8: 
					if (10 != tbar.getMaximum())
						return false;
					return true; 
				case 9: 
					if (2 != tbar.getPageStep())
						return false;
					return true; 
				case 10: 
					if (1 != tbar.getLineStep())
						return false;
					return true; 
				case 11: 
					if (8 != tbar.getLathWidth())
						return false;
					return true; 
				case 12: 
					if (!TrackBar.defaultBorderColor.equals(tbar.getBorderColor()))
						return false;
					return true; 
				case 13: 
					if (!TrackBar.defaultFillColor.equals(tbar.getFillColor()))
						return false;
					return true;
				case 14: 
					if (true != tbar.getOrientation())
						return false;
					return true;
				case 15: 
					if (0 != tbar.getTickMarks())
						return false;
					return true;
				case 16: 
					if (3 != tbar.getTickLenght())
						return false;
					return true;
				case 17: 
					if (1 != tbar.getFrequency())
						return false;
					return true;
			}
		throw new XFPropertyIndexOutOfBoundsException();
	}

	/**
	  * Returns view type of property
	  */
	public int getPropertyViewerType(int propIndex)
	 	throws XFPropertyIndexOutOfBoundsException
	{
		// Colour properties open the dialog from specialPropertyInput, booleans get a checkbox,
		// numbers get an integer field, and 14 and 15 get a strict choice built from
		// getPropertyValueNames and getPropertyValueValues.
		switch (propIndex) {
	 		case 0: case 1: return XFDesignConstants.PVT_SPECIAL;
	 		case 2: case 3: case 4: case 5: return XFDesignConstants.PVT_CHECK;
	 		case 6: case 7: case 8: case 9: case 10: case 11: return XFDesignConstants.PVT_INPUT_INT;
	 		case 12: case 13: return XFDesignConstants.PVT_SPECIAL;
	 		case 14: return XFDesignConstants.PVT_CHOICE_STRICT;
	 	    case 15: return XFDesignConstants.PVT_CHOICE_STRICT;
	 	    case 16: case 17: return XFDesignConstants.PVT_INPUT_INT; 
		}
		throw new XFPropertyIndexOutOfBoundsException();
	}
 }
