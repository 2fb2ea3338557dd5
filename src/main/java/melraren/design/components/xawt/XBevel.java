/*
 * Wraps a Bevel so a form designer can edit it as nine indexed properties and two focus events,
 * turn it into Java source, and save and load it. Edits arrive through setProperty, which updates
 * the Bevel, calls regenForm so the owning form rebuilds its code, and returns a flag mask.
 * generateCode, saveToStream and propertyDefault all compare current values against a snapshot of
 * defaults taken on first use. Only properties that differ from that snapshot are written as code
 * or stored with a value. loadFromStream must read exactly the layout that saveToStream writes.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.awt.Bevel;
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

public class XBevel extends XAWTPanel
{
	/**
	 * The wrapped component that every property reads and writes; it is installed through
	 * setComponent in the constructor.
	 */
	private Bevel bevel;
	
	// *** section used for posterior design of this class type ***
	private static int propertyCount = 9;
	/**
	 * Default snapshot indexed like the properties; entries 6 to 8 are filled but propertyDefault
	 * compares those three against constants instead.
	 */
	private Object propDef[];
	/**
	 * Set once propertiesSetDefault has run, so the snapshot is taken only once and later edits
	 * cannot overwrite it.
	 */
	private boolean propDefSet;
	private static int eventCount = 2;
	/**
	 * Handler name for each event slot, or null when none is assigned; slot 0 is focus gained and
	 * slot 1 is focus lost.
	 */
	private String events [] = new String [eventCount];
	
	/**
	 * Static, so one icon image is loaded and shared by every instance.
	 */
	protected static Image icon;



	public int getPropertyViewerType(int idx) throws XFPropertyIndexOutOfBoundsException
		{
		// Indices 4 and 6 are colors and use PVT_SPECIAL, which matches the two cases that
		// specialPropertyInput accepts.
		switch (idx)
			{
			case 0: return XFDesignConstants.PVT_CHOICE_STRICT;
			case 1: return XFDesignConstants.PVT_CHOICE_STRICT;
			case 2: return XFDesignConstants.PVT_CHECK;
			case 3: return XFDesignConstants.PVT_CHECK;
			case 4: return XFDesignConstants.PVT_SPECIAL;
			case 5: return XFDesignConstants.PVT_CHECK;
			case 6: return XFDesignConstants.PVT_SPECIAL;
			case 7: return XFDesignConstants.PVT_INPUT_INT;
			case 8: return XFDesignConstants.PVT_INPUT_INT;
			default: throw new XFPropertyIndexOutOfBoundsException ();
			}
		}

	public String getClassName () { return "Bevel"; }
	
	public String[] neededImports ()
		{
		String imports [] = new String [1];
		imports [0] = "melraren.awt.Bevel";
		return imports;
		}
		
	/**
	*	Returns an Object value related with this property and actual values of it
	*/

	public Object getProperty (int idx) throws XFPropertyIndexOutOfBoundsException
		{
		switch (idx)
			{
			// For Style, true means raised, and for Direction, true means horizontal, as the names
			// in generateCode show.
			case 0: return new Boolean (bevel.getStyle ());
			case 1: return new Boolean (bevel.getDirection ());
			case 2: return bevel.isEnabled () ? Boolean.TRUE : Boolean.FALSE;
			case 3: return bVisible ? Boolean.TRUE : Boolean.FALSE;
			case 4: return bevel.getBackground ();
			case 5: return parentColor ? Boolean.TRUE : Boolean.FALSE;
			case 6: return bevel.getBorderColor ();
			case 7: return new Integer (bevel.getBorderWidth ());
			case 8: return new Integer (bevel.getBevelWidth ());
			default: throw new XFPropertyIndexOutOfBoundsException ();
			}
		}

	/**
	*	Sets the property to value
	*/

	public int setProperty (int idx, Object value) throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException
		{
		int flag = 0;
		int form_change = 4;

		// The defaults must be captured before the first change, because propertiesSetDefault
		// copies live values for several indices and would otherwise record the edited value as
		// the default.
		if (!propDefSet)
			propertiesSetDefault ();

		switch (idx)
			{
			case 0:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException ();
				bevel.setStyle (((Boolean)value).booleanValue ());
				flag |= 0x10;
				break;
				
			case 1:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException ();
				bevel.setDirection (((Boolean)value).booleanValue ());
				// A direction change reapplies the design size so the outer component follows the
				// bevel's new shape.
				flag |= 8 | 0x10;
				setDesignSize (0, 0);
				break;

			case 2:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException ();
				bevel.enable (((Boolean)value).booleanValue ());
				break;

			case 3:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException ();
				bVisible = ((Boolean)value).booleanValue ();
				break;

			case 4:
				if (!(value instanceof Color))
					throw new XFPropertyBadValueTypeException ();
				bevel.setBackground ((Color)value);
				flag |= 0x10;
				// An explicit background ends parent-color inheritance, and bit 8 is added to the
				// flag only when that switch actually occurs.
				if (parentColor)
					{
					parentColor = false;
					flag |= 8;
					}
				bevel.repaint ();
				break;

			case 5:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException ();
				setParentColor (((Boolean)value).booleanValue ());
				if (parentColor)
					flag |= 0x10;
				break;
			
			case 6:
				if (!(value instanceof Color))
					throw new XFPropertyBadValueTypeException ();
				bevel.setBorderColor ((Color)value);
				flag |= 0x10;
				setDesignSize (0, 0);
				break;

			case 7:
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException ();
				bevel.setBorderWidth (((Integer)value).intValue ());
				flag |= 8 | 0x10;
				setDesignSize (0, 0);
				break;

			case 8:
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException ();
				bevel.setBevelWidth (((Integer)value).intValue ());
				flag |= 8 | 0x10;
				setDesignSize (0, 0);
				break;

			default: throw new XFPropertyIndexOutOfBoundsException ();
			}

		// Every valid index reaches this call; a bad index or value type throws before any state
		// changes, so no regeneration happens.
		regenForm (form_change);
		return flag;
		}


	/**
	*	Returns Java code corresponding to this component with variable name
	*	"name"
	*/

	public String generateCode (int form_change)
		{
		String code = "";

		switch (form_change)
			{
			case XFDesignConstants.GEN_VARIABLE:
				code = getClassName () + " " + name + ";\n";
				break;

			case XFDesignConstants.GEN_INIT:
				code = name + " = new " + getClassName () + "();\n";
				break;

			case XFDesignConstants.GEN_SETPROPS:
				if (!propDefSet)
					propertiesSetDefault ();
				for (int i = 0; i<propertyCount; i++)
					if (!propertyDefault (i))
						switch (i)
							{
							case 0: code += name + ".setStyle(Bevel." + (bevel.getStyle () ? "ST_RAISED" : "ST_LOWERED") + ");\n"; break;
							// The boolean maps onto the Bevel constants, for example direction
							// true produces "name.setDirection(Bevel.DIR_HORIZONTAL);".
							case 1: code += name + ".setDirection(Bevel." + (bevel.getDirection () ? "DIR_HORIZONTAL" : "DIR_VERTICAL") + ");\n"; break;
							case 2: code += name + (bevel.isEnabled () ? ".enable();\n" : ".disable();\n"); break;
							case 3: code += name + (bVisible ? ".show();\n" : ".hide();\n"); break;
							// Index 5 has no case. Parent color emits nothing itself and only
							// suppresses the background line.
							case 4: if (!parentColor) code += name + ".setBackground(" + XFDesignUtils.genColor (bevel.getBackground ()) + ");\n"; break;
							case 6: code += name + ".setBorderColor(" + XFDesignUtils.genColor (bevel.getBorderColor ()) + ");\n"; break;
							case 7: code += name + ".setBorderWidth(" + bevel.getBorderWidth () + ");\n"; break;
							case 8: code += name + ".setBevelWidth(" + bevel.getBevelWidth () + ");\n"; break;
							}
				break;

			case XFDesignConstants.GEN_RESHAPE:
				// Position code is emitted only when the parent's layout allows dragging. The
				// parent must be an MelrarenVisualContainer.
				if ((((MelrarenVisualContainer)getParent ()).getDesignLayout ()).allowsDragging ())
					{
						if (autoSize)
							{
							code = name + ".resize(" + name + ".preferredSize());\n";
							// Form parents offset the move by the insets, for example position
							// (10,20) gives "move(insets.left+10, insets.top+20)".
							if (getParent () instanceof MelrarenDesignForm)
								code += name + ".move(insets.left+" + position.x + ", insets.top+" + position.y + ");\n";
							else
								code += name + ".move(" + position.x + "," + position.y + ");\n";
							}
						else
							{
							if (getParent () instanceof MelrarenDesignForm)
								code = name + ".reshape(insets.left+" + position.x + ", insets.top+" + position.y + "," + size.width + "," + size.height + ");\n";
							else
								code = name + ".reshape(" + position.x + "," + position.y + "," + size.width + "," + size.height + ");\n";
							}
					}
				break;
			}

		return code;
		}


	/**
	*	Saves the whole component to the DataOutput dos
	*/

	public void saveToStream (DataOutput dos) throws IOException
		{
		super.saveToStream (dos);
		
		// Stream layout per property: a boolean that is true when the value is default, followed
		// by the value only when that boolean is false.
		for (int i = 0; i<propertyCount; i++)
			{
			boolean default_property = propertyDefault (i);
			dos.writeBoolean (default_property);
			if (default_property)
				continue;
			
			switch (i)
				{
				case 0: XBooleanPropertyType.saveToStream (bevel.getStyle (), dos); break;
				case 1: XBooleanPropertyType.saveToStream (bevel.getDirection (), dos); break;
				case 2: XBooleanPropertyType.saveToStream (bevel.isEnabled (), dos); break;
				case 3: XBooleanPropertyType.saveToStream (bVisible, dos); break;
				case 4: XColorPropertyType.saveToStream (bevel.getBackground (), dos); break;
				case 5: XBooleanPropertyType.saveToStream (parentColor, dos); break;
				case 6: XColorPropertyType.saveToStream (bevel.getBorderColor (), dos); break;
				// For example, a border width of 3 is written as false and then the integer 3,
				// while a width of 1 is written as true alone.
				case 7: XIntegerPropertyType.saveToStream (new Integer (bevel.getBorderWidth ()), dos); break;
				case 8: XIntegerPropertyType.saveToStream (new Integer (bevel.getBevelWidth ()), dos); break;
				}
			}

		// Each event slot writes a presence boolean, followed by the handler name in UTF when the
		// name is non-empty; an empty string is saved as absent.
		for (int i = 0; i < eventCount; i++)
			if (events [i] != null && events [i].length () > 0)
				{
				dos.writeBoolean (true);
				dos.writeUTF (events [i]);
				}
			else
				dos.writeBoolean (false);
		}


	/**
	*	Returns the String representation of the property number idx
	*/

	public String getPropertyString (int idx) throws XFPropertyIndexOutOfBoundsException
		{
		switch (idx)
			{
			// Indices 0 and 1 have no case here, so they fall through to the exception.
			case 2: return XBooleanPropertyType.viewString (getProperty (idx));
			case 3: return XBooleanPropertyType.viewString (getProperty (idx));
			case 4: return XColorPropertyType.viewString (getProperty (idx));
			case 5: return XBooleanPropertyType.viewString (getProperty (idx));
			case 6: return XColorPropertyType.viewString (getProperty (idx));
			case 7: return XIntegerPropertyType.viewString (getProperty (idx));
			case 8: return XIntegerPropertyType.viewString (getProperty (idx));
			}
		
		throw new XFPropertyIndexOutOfBoundsException ();
		}

	/**
	*	Sets the default values for properties
	*/

	private void propertiesSetDefault ()
		{
		if (propDefSet)
			return;
			
		propDefSet = true;

		propDef [0] = new Boolean (bevel.defaultStyle);
		// Default direction is true (horizontal), and defaults 7 and 8 give border width 1 and
		// bevel width 0; these match the constants in propertyDefault.
		propDef [1] = new Boolean (true);
		propDef [2] = new Boolean (bevel.isEnabled ());
		propDef [3] = new Boolean (bVisible);
		// When no background exists, entry 4 stays null, so propertyDefault reports it as
		// non-default and the color is always saved and generated.
		if (getBackground () != null)
			propDef [4] = new Color (bevel.getBackground ().getRGB ());
		propDef [5] = new Boolean (parentColor);
		propDef [6] = Bevel.defaultBorderColor;
		propDef [7] = new Integer (1);
		propDef [8] = new Integer (0);
		}

	public Object[] getPropertyValueValues (int idx) throws XFPropertyIndexOutOfBoundsException
		{
		switch (idx)
			{
			// Position i in this array pairs with position i of getPropertyValueNames, so true is
			// RAISED and false is LOWERED.
			case 0: { Boolean values [] = new Boolean [2]; values [0] = new Boolean (true); values [1] = new Boolean (false); return values; }
			case 1: { Boolean values [] = new Boolean [2]; values [0] = new Boolean (true); values [1] = new Boolean (false); return values; }
			}

		throw new XFPropertyIndexOutOfBoundsException ();
		}

	public Image getIcon ()
		{
		return icon;
		}
	
	public String[] getEventNames ()
		{
		String names[] = new String [eventCount];
		names[0] = "OnGotFocus";
		names[1] = "OnLostFocus";
		return names;
		}

	public void specialPropertyInput (Frame parent, int idx) throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException
		{
		if (idx < 0 || idx >= propertyCount)
			throw new XFPropertyIndexOutOfBoundsException ();

		// The index was already range-checked above, so the default branch is reached only by
		// valid indices that have no special editor.
		switch (idx)
			{
			case 4:
			case 6:
				XColorPropertyType.invokeSpecialInput (parent, this, idx); break;
			
			default:
				throw new XFPropertyNoSpecialInputException ();
			}
		}

	public int getEventCount ()
		{
		return eventCount;
		}

	public XBevel ()
		{
		super (false);

		// Keeping the reference in the bevel field lets the property methods reach Bevel-specific
		// accessors directly.
		setComponent (bevel = new Bevel ());
		
		propDef = new Object [propertyCount];
		for (int idx = 0; idx < propertyCount; idx++)
			propDef [idx] = null;

		// Only the first constructed instance loads the image; later instances reuse the static
		// field.
		if (icon == null)
			icon = loadIcon ("bevel.gif");
		}

//////
////////
////////// Original methods to use in this class
////////
//////

	protected void regenForm (int flag)
		{
		// Without a parent form, no code is regenerated; the change is applied only to the
		// component.
		if (parentForm != null)
			parentForm.regenerateCode (this, flag);
		}

	public String[] getPropertyNames ()
		{
		String names[] = new String [propertyCount];
		names[0] = "Style";
		names[1] = "Direction";
		names[2] = "Enabled";
		names[3] = "Visible";
		names[4] = "Bevel Color";
		names[5] = "Parent Color";
		names[6] = "Border Color";
		names[7] = "Border Width";
		names[8] = "Bevel Width";
		return names;
		}

	public String[] getPropertyValueNames (int idx) throws XFPropertyIndexOutOfBoundsException
		{
		switch (idx)
			{
			case 0: { String values [] = new String [2]; values [0] = "RAISED"; values [1] = "LOWERED"; return values; }
			case 1: { String values [] = new String [2]; values [0] = "HORIZONTAL"; values [1] = "VERTICAL"; return values; }
			}
			
		throw new XFPropertyIndexOutOfBoundsException ();
		}

	/**
	 * Returns 0 in every case. A zero width or height means "keep the current value", so
	 * setDesignSize(0, 0) keeps the bevel's current size and still refreshes the outer size and
	 * the reshape code.
	 */
	public int setDesignSize (int width, int height)
		{
		Dimension d = bevel.size ();
		if (d == null)
			d = new Dimension (width, height);
		else
			if (bevel.getDirection ())
				{
				if (width != 0)
					d.width = width;
				}
			else
				if (height != 0)
					d.height = height;
		
		bevel.resize (d);

		// The recorded design size is the bevel's own size, without the selection margin added
		// below.
		size = bevel.size ();
		
		Dimension d2 = new Dimension (bevel.size ());
		// While selected, the outer component grows by a selection band on every side, for example
		// a 100x4 bevel with a selection size of 3 becomes 106x10.
		if (sel != XFDesignConstants.SEL_UNSELECT)
			{
			d2.height += 2 * XFDesignOptions.selectionSize;
			d2.width += 2 * XFDesignOptions.selectionSize;
			}
		resize (d2);
		regenForm (XFDesignConstants.GEN_RESHAPE);
		
		return 0;
		}
		
	public String generateEventCondition (int idx) throws XFPropertyIndexOutOfBoundsException
		{
		// For example, with event variable "evt" and component name "b1", index 0 yields "evt.id
		// == Event.GOT_FOCUS && evt.target == b1".
		String ev_var = XFDesignOptions.eventVarName;

		switch (idx)
			{
			case 0: return ev_var + ".id == Event.GOT_FOCUS && " + ev_var + ".target == " + getName ();
			case 1: return ev_var + ".id == Event.LOST_FOCUS && " + ev_var + ".target == " + getName ();
			}

		throw new XFPropertyIndexOutOfBoundsException ();
		}

	public int getPropertyCount ()
		{
		return propertyCount;
		}

	public String getEvent (int idx) throws XFPropertyIndexOutOfBoundsException
		{
		if (idx < 0 || idx >= eventCount)
			throw new XFPropertyIndexOutOfBoundsException ();
		
		if (events [idx] == null)
			return null;
		
		// Callers get a separate String object, so the stored reference itself is never handed
		// out.
		return new String (events [idx]);
		}

	public void setEvent (int idx, String name) throws XFPropertyIndexOutOfBoundsException
		{
		if (idx < 0 || idx >= eventCount)
			throw new XFPropertyIndexOutOfBoundsException ();
		
		// No validation is done here: null or an empty name marks the slot as unassigned when
		// saving.
		events [idx] = name;
		}

	public boolean handleEvent (Event e)
		{
		// The target is rewritten to this component before the superclass handles the event.
		e.target = this;
		return super.handleEvent (e);
		}

	public void loadFromStream (DataInput dis) throws IOException
		{
		super.loadFromStream (dis);
		
		// Defaults are captured before any stored value is applied, so the snapshot holds the
		// constructed state and not the loaded one.
		if (!propDefSet)
			propertiesSetDefault ();
		
		for (int i = 0; i<propertyCount; i++)
			if (dis.readBoolean ())
				continue;
			else
			switch (i)
				{
				case 0: bevel.setStyle (XBooleanPropertyType.loadBFromStream (dis)); break;
				case 1: bevel.setDirection (XBooleanPropertyType.loadBFromStream (dis)); break;
				case 2: bevel.enable (XBooleanPropertyType.loadBFromStream (dis)); break;
				case 3: bVisible = XBooleanPropertyType.loadBFromStream (dis); break;
				case 4: bevel.setBackground (XColorPropertyType.loadFromStream (dis)); break;
				case 5: setParentColor (XBooleanPropertyType.loadBFromStream (dis)); break;
				case 6: bevel.setBorderColor (XColorPropertyType.loadFromStream (dis)); break;
				case 7: bevel.setBorderWidth (XIntegerPropertyType.loadFromStream (dis)); break;
				case 8: bevel.setBevelWidth (XIntegerPropertyType.loadFromStream (dis)); break;
				}

		for (int i = 0; i < eventCount; i++)
			if (dis.readBoolean ())
				parentForm.assignEvent (this, i, dis.readUTF ());
		}

	/**
	*	Returns true if property 'idx' is in the default state or false in another case
	*/
	
	private boolean propertyDefault (int idx) throws XFPropertyIndexOutOfBoundsException
		{
		if (!propDefSet)
			propertiesSetDefault ();

		// A null entry, which can happen at index 4, counts as non-default, so that value is
		// always saved and generated.
		if (propDef [idx] == null)
			return false;

		switch (idx)
			{
			case 0: if (((Boolean)propDef [idx]).booleanValue() != bevel.getStyle ()) return false; return true;
			case 1: if (((Boolean)propDef [idx]).booleanValue() != bevel.getDirection ()) return false; return true;
			case 2: if (((Boolean)propDef [idx]).booleanValue() != bevel.isEnabled ()) return false; return true;
			case 3: if (((Boolean)propDef [idx]).booleanValue() != bVisible) return false; return true;
			// Color equality compares the RGB and alpha value, not object identity, so a loaded
			// copy of the default color still counts as default.
			case 4: return ((Color)propDef [idx]).equals (bevel.getBackground ());
			case 5: if (((Boolean)propDef [idx]).booleanValue() != parentColor) return false; return true;
			case 6: return Bevel.defaultBorderColor.equals (bevel.getBorderColor ());
			case 7: if (1 != bevel.getBorderWidth ()) return false; return true;
			case 8: if (bevel.getBevelWidth () != 0) return false; return true;
			}

		throw new XFPropertyIndexOutOfBoundsException ();
		}
	}
