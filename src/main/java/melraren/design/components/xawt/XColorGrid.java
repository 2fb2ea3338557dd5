/*
 * Wraps a ColorGrid in a design-time panel and exposes ten indexed properties and three events to
 * a form designer. Property reads, edits, code generation, saving and loading all switch on the
 * same index order, from 0 for ordering to 9 for auto size, so changing a property means changing
 * every switch together. A table of default values is captured lazily the first time it is needed.
 * Properties that still match their defaults produce no setter code and are saved as a single true
 * flag. setProperty changes the grid and then asks the parent form to regenerate code.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.awt.ColorGrid;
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

public class XColorGrid extends XAWTPanel {

	/**
	 * Shared by all instances; it is loaded once, by the first constructor that finds it null.
	 */
	protected static Image icon = null;

	private ColorGrid colGrid;

	/**
	 * Every property switch handles indices 0 through propertyCount-1, and the propDef and name
	 * arrays are sized from it.
	 */
	private static int propertyCount = 10;
	/**
	 * Holds the values captured by propertiesSetDefault; propDefSet keeps that capture from
	 * running twice, so later edits never overwrite the defaults.
	 */
	private Object[] propDef;
	private boolean propDefSet = false;

	private static int eventCount = 3;
	/**
	 * Handler function names by event index; null means unassigned.
	 */
	private String[] events;
	
	public XColorGrid() {
		super(false);
		events = new String[eventCount];
		autoSize = true; //par defaut
		// This one grid instance is what every property, code and stream method below reads and
		// changes.
		setComponent(colGrid = new ColorGrid());
		propDef = new Object[propertyCount];
		// handleEvent resets this flag on every event according to the design mode.
		colGrid.propagate = true;
		for (int i = 0; i < propertyCount; i++)
			propDef[i] = null;
		if (icon == null)
			icon = loadIcon("colorgrid.gif");
	}

	/**
	 * Does nothing until the component is attached to a form.
	 */
	protected void regenForm(int needRepaint) {
		if (parentForm != null)
			parentForm.regenerateCode(this, needRepaint);
	}

	public String[] neededImports() {
		String[] imps = new String[1];
		imps[0] = "melraren.awt.ColorGrid";
		return imps;
	}

	public Image getIcon() {
		return icon;
	}

	/**
	 * Returns true when the current value matches the default. Indices 1, 2, 5, 7 and 9 compare
	 * against the captured snapshot. Indices 3, 4, 6 and 8 compare against fixed constants. A null
	 * entry returns false. For example, a foreground of 11 counts as default, so no setFg line is
	 * generated or saved.
	 */
	private boolean propertyDefault(int index)
		throws XFPropertyIndexOutOfBoundsException {
		if (!propDefSet)
			propertiesSetDefault();
		if (propDef[index] == null)
			return false;
		switch (index) {
			case 0: //	Ordering
				// The captured default is 3, which is the 4 x 4 choice in getPropertyValueValues.
				return ((Integer) propDef[index]).intValue() != colGrid.getGridOrdering() ? false : true;
			case 1: //	Enable
				return ((Boolean) propDef[index]).booleanValue() != colGrid.isEnabled() ? false : true;
			case 2: //	Visible
				return ((Boolean) propDef[index]).booleanValue() != bVisible ? false : true;
			case 3: //	Border Color
				return ColorGrid.defaultBorderColor.equals(colGrid.getBorderColor()) ? true : false;
			case 4: //	Border Width
				return colGrid.getBorderWidth() != 1 ? false : true;
			case 5: //	Fg enable
				return ((Boolean) propDef[index]).booleanValue() != colGrid.fgIsEnable() ? false : true;
			case 6: //	Fg
				return colGrid.getFg() != 11 ? false : true;
			case 7: //	Bg enable
				return ((Boolean) propDef[index]).booleanValue() != colGrid.bgIsEnable() ? false : true;
			case 8: //	Bg
				return colGrid.getBg() != 0 ? false : true;
			case 9: //	Autosize
				return ((Boolean) propDef[index]).booleanValue() != autoSize ? false : true;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/**
	 * Enable, visible, foreground and background enable, and auto size are copied from the current
	 * state; ordering, border, fg and bg are fixed values. Callers run this before any edit or
	 * load, so the snapshot records the untouched component.
	 */
	private void propertiesSetDefault() {
		if (propDefSet)
			return;
		propDefSet = true;
		propDef[0] = new Integer(3); //	Ordering
		propDef[1] = new Boolean(colGrid.isEnabled()); //	Enable
		propDef[2] = new Boolean(bVisible); //	Visible
		propDef[3] = ColorGrid.defaultBorderColor; //	Border Color
		propDef[4] = new Integer(1); //	Border Width
		propDef[5] = new Boolean(colGrid.fgIsEnable()); //	Fg enable
		propDef[6] = new Integer(11); //	Fg
		propDef[7] = new Boolean(colGrid.bgIsEnable()); //	Bg enable
		propDef[8] = new Integer(0); //	Bg
		propDef[9] = new Boolean(autoSize); //	Autosize
	}

	public int getPropertyCount() {
		return propertyCount;
	}

	/**
	 * Integers are boxed fresh on each call, while booleans use the shared Boolean constants.
	 */
	public Object getProperty(int index)
		throws XFPropertyIndexOutOfBoundsException {
		switch (index) {
			case 0:
				return new Integer(colGrid.getGridOrdering());
			case 1:
				return colGrid.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
			case 2:
				return bVisible ? Boolean.TRUE : Boolean.FALSE;
			case 3:
				return colGrid.getBorderColor();
			case 4:
				return new Integer(colGrid.getBorderWidth());
			case 5:
				return colGrid.fgIsEnable() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return new Integer(colGrid.getFg());
			case 7:
				return colGrid.bgIsEnable() ? Boolean.TRUE : Boolean.FALSE;
			case 8:
				return new Integer(colGrid.getBg());
			case 9:
				return autoSize ? Boolean.TRUE : Boolean.FALSE;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public String[] getPropertyNames() {
		String[] names = new String[propertyCount];
		names[0] = "Grid Ordering";
		names[1] = "Enabled";
		names[2] = "Visible";
		names[3] = "Border Color";
		names[4] = "Border Width";
		names[5] = "Foreground enable";
		names[6] = "Foreground color";
		names[7] = "Background enable";
		names[8] = "Background color";
		names[9] = "Auto Size";
		return names;
	}

	/**
	 * Each case matches a viewer type from getPropertyViewerType; index 0 is not listed here and
	 * throws.
	 */
	public String getPropertyString(int index)
		throws XFPropertyIndexOutOfBoundsException {
		switch (index) {
			case 4:
			case 6:
			case 8:
				return XIntegerPropertyType.viewString(getProperty(index));
			case 1:
			case 2:
			case 5:
			case 7:
			case 9:
				return XBooleanPropertyType.viewString(getProperty(index));
			case 3:
				return XColorPropertyType.viewString(getProperty(index));
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/**
	 * Ordering is chosen from the fixed lists below, and border color is edited through
	 * specialPropertyInput.
	 */
	public int getPropertyViewerType(int index)
		throws XFPropertyIndexOutOfBoundsException {
		switch (index) {
			case 0:
				return XFDesignConstants.PVT_CHOICE_STRICT;
			case 1:
			case 2:
			case 5:
			case 7:
			case 9:
				return XFDesignConstants.PVT_CHECK;
			case 4:
			case 6:
			case 8:
				return XFDesignConstants.PVT_INPUT_INT;
			case 3:
				return XFDesignConstants.PVT_SPECIAL;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/**
	 * These labels are parallel to getPropertyValueValues: the label at position k maps to value
	 * k+1, so " 8 x 2" maps to 4.
	 */
	public String[] getPropertyValueNames(int index)
		throws XFPropertyIndexOutOfBoundsException {
		switch (index) {
			case 0:
				String[] names = new String[5];
				names[0] = " 1 x 16";
				names[1] = " 2 x 8";
				names[2] = " 4 x 4";
				names[3] = " 8 x 2";
				names[4] = "16 x 1";
				return names;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/**
	 * Values 1 to 5 are the same numbers that generateCode turns into GO_ suffixes.
	 */
	public Object[] getPropertyValueValues(int index)
		throws XFPropertyIndexOutOfBoundsException {
		switch (index) {
			case 0:
				Integer[] values = new Integer[5];
				values[0] = new Integer(1);
				values[1] = new Integer(2);
				values[2] = new Integer(3);
				values[3] = new Integer(4);
				values[4] = new Integer(5);
				return values;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}
	/**
	 * Checks the value's type, applies it to the grid, always asks the form for regeneration, and
	 * returns repaint flags. For example, setting border width 3 with auto size on returns 0x10|8
	 * = 0x18 and sends 4 to the form.
	 */
	public int setProperty(int index, Object value)
		throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException {
		// repaint flags returned to the caller: 0x10 = other, 8 = size
		int needRepaint = 0;
		// flags for the form: 4 = regenerate code, 8 = repaint
		int needFormRepaint = 4;
		// Capturing defaults before the change keeps the first edit from becoming the default.
		if (!propDefSet)
			propertiesSetDefault();
		switch (index) {
			case 0:
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				colGrid.setGridOrdering(((Integer) value).intValue());
				needRepaint |= 0x10;
				if (autoSize) {
					// With auto size on, the design size is reset and the size flag is raised.
					setDesignSize(0, 0);
					needRepaint |= 8;
				}
				colGrid.repaint();
				break;
			case 1:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				// Enabling or disabling raises no repaint flag, so the caller gets 0.
				colGrid.enable(((Boolean) value).booleanValue());
				break;
			case 2:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				// Stored only in bVisible, which feeds the show or hide line in generated code and
				// the saved data.
				bVisible = ((Boolean) value).booleanValue();
				break;
			case 3:
				if (!(value instanceof Color))
					throw new XFPropertyBadValueTypeException();
				colGrid.setBorderColor((Color) value);
				needRepaint |= 0x10;
				if (autoSize) {
					setDesignSize(0, 0);
					needRepaint |= 8;
				}
				colGrid.repaint();
				break;
			case 4:
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				colGrid.setBorderWidth(((Integer) value).intValue());
				needRepaint |= 0x10;
				if (autoSize) {
					setDesignSize(0, 0);
					needRepaint |= 8;
				}
				colGrid.repaint();
				break;
			case 5:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				colGrid.fgEnable(((Boolean) value).booleanValue());
				break;
			case 6:
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				// An out-of-range index is reported on standard output instead of propagating. The
				// method still regenerates the form and returns 0.
				try {
					colGrid.setFg(((Integer) value).intValue());
				} catch (ArrayIndexOutOfBoundsException ex) {
					System.out.println("Index out of bounds.");
				}
				break;
			case 7:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				colGrid.bgEnable(((Boolean) value).booleanValue());
				break;
			case 8:
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				try {
					colGrid.setBg(((Integer) value).intValue());
				} catch (ArrayIndexOutOfBoundsException ex) {
					System.out.println("Index out of bounds.");
				}
				break;
			case 9:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				// Turning auto size on or off sets form flags to 4|8 = 12. The 0x10 flag is
				// returned either way; the size flag 8 only when auto size is on.
				setAutoSize(((Boolean) value).booleanValue());
				if (autoSize) {
					setDesignSize(0, 0);
					needRepaint |= 8;
					colGrid.repaint();
				}
				needFormRepaint |= 8;
				needRepaint |= 0x10;
				break;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
		regenForm(needFormRepaint);
		return needRepaint;
	}

	/**
	 * The range check runs first, so a bad index raises out-of-bounds rather than
	 * no-special-input. Only border color opens an input dialog.
	 */
	public void specialPropertyInput(Frame fr, int index)
		throws
			XFPropertyIndexOutOfBoundsException,
			XFPropertyNoSpecialInputException {
		if (index < 0 || index >= propertyCount)
			throw new XFPropertyIndexOutOfBoundsException();
		switch (index) {
			case 3:
				XColorPropertyType.invokeSpecialInput(fr, this, index);
				return;
			default:
				throw new XFPropertyNoSpecialInputException();
		}
	}

	public int getEventCount() {
		return eventCount;
	}

	public String[] getEventNames() {
		String[] names = new String[eventCount];
		names[0] = "OnGotFocus";
		names[1] = "OnLostFocus";
		names[2] = "OnSelectChange";
		return names;
	}

	/**
	 * Returns a fresh copy of the name, or null if none is assigned.
	 */
	public String getEvent(int index) throws XFPropertyIndexOutOfBoundsException {
		if (index < 0 || index >= eventCount)
			throw new XFPropertyIndexOutOfBoundsException();
		return events[index] == null ? null : new String(events[index]);
	}

	/**
	 * Stores the name as given; null and empty both count as no handler when saving.
	 */
	public void setEvent(int index, String functionName)
		throws XFPropertyIndexOutOfBoundsException {
		if (index < 0 || index >= eventCount)
			throw new XFPropertyIndexOutOfBoundsException();
		events[index] = functionName;
	}

	public String getClassName() {
		return "ColorGrid";
	}

	/**
	 * Builds a source fragment for the requested code type; any other type returns an empty
	 * string. GEN_SETPROPS emits one line per non-default property in index order.
	 */
	public String generateCode(int codeType) {
		String methDef = "";
		switch (codeType) {
			case XFDesignConstants.GEN_VARIABLE:
				methDef = getClassName() + " " + name + ";\n";
				break;
			case XFDesignConstants.GEN_INIT:
				methDef = name + " = new " + getClassName() + "();\n";
				break;
			case XFDesignConstants.GEN_SETPROPS:
				if (!propDefSet)
					propertiesSetDefault();
				for (int i = 0; i < propertyCount; i++) {
					if (propertyDefault(i))
						continue;
					switch (i) {
						case 0: //	Ordering
							// Ordering 5 yields "name.setGridOrdering(ColorGrid.GO_16x1);". A
							// value outside 1 to 5 leaves the bare GO_ prefix.
							String grOrd = methDef + name + ".setGridOrdering(ColorGrid.GO_";
							switch (colGrid.getGridOrdering()) {
								case 1 :
									grOrd += "1x16";
									break;
								case 2 :
									grOrd += "2x8";
									break;
								case 3 :
									grOrd += "4x4";
									break;
								case 4 :
									grOrd += "8x2";
									break;
								case 5 :
									grOrd += "16x1";
									break;
							}
							methDef = grOrd + ");\n";
							continue;
						case 1 : //	Enable
							methDef += name + (colGrid.isEnabled() ? ".enable();\n" : ".disable();\n");
							continue;
						case 2 : //	Visible
							methDef += name + (bVisible ? ".show();\n" : ".hide();\n");
							continue;
						case 3 : //	Border Color
							methDef += name + ".setBorderColor(" + XFDesignUtils.genColor(colGrid.getBorderColor()) + ");\n";
							continue;
						case 4 : //	Border Width
							methDef += name + ".setBorderWidth(" + colGrid.getBorderWidth() + ");\n";
							continue;
						case 5 : //	Fg enable
							methDef += name + ".fgEnable(" + (colGrid.fgIsEnable() ? "true" : "false") + ");\n";
							continue;
						case 6 : //	Fg
							methDef += name + ".setFg(" + colGrid.getFg() + ");\n";
							continue;
						case 7 : //	Bg enable
							methDef += name + ".bgEnable(" + (colGrid.bgIsEnable() ? "true" : "false") + ");\n";
							continue;
						case 8 : //	Bg
							methDef += name + ".setBg(" + colGrid.getBg() + ");\n";
							continue;
						// Auto size gets no setter line; it only changes what GEN_RESHAPE emits.
						case 9 : //	Auto Size
							continue;
					}
				}
				break;
			case XFDesignConstants.GEN_RESHAPE :
				// Geometry is emitted only when the parent's layout allows dragging. The parent
				// must be an MelrarenVisualContainer, or the cast throws.
				if (((MelrarenVisualContainer) getParent()).getDesignLayout().allowsDragging()) {
					// A fixed size emits a single reshape call. Directly inside a design form, the
					// position is offset by the form's insets.
					if (!autoSize) {
						if (getParent() instanceof MelrarenDesignForm)
							methDef +=
								name
								+ ".reshape(insets.left+"
								+ position.x
								+ ", insets.top+"
								+ position.y
							+ ","+size.width+","+size.height+");\n";
							else
							methDef += name + ".reshape(" + position.x + "," + position.y + "," + size.width + "," + size.height + ");\n";
					} else {
						// Plain assignment replaces any earlier text. The size comes from
						// preferredSize at run time, followed by a move to the design position.
						methDef =
							name
							+ ".resize("
							+ name
							+ ".preferredSize());\n";
						if (getParent() instanceof MelrarenDesignForm)
						methDef += name+".move(insets.left+"+position.x+", insets.top+"+position.y+");\n";
						else
						methDef += name+".move("+position.x+","+position.y+");\n";
					}
				}
		}
		return methDef;
	}

	/**
	 * Builds the text of a boolean test on the event variable's id and target; the index order
	 * matches getEventNames.
	 */
	public String generateEventCondition(int eventID)
		throws XFPropertyIndexOutOfBoundsException {
		String evName = XFDesignOptions.eventVarName;
		switch (eventID) {
			case 0 :
				return evName + ".id == Event.GOT_FOCUS && " + evName + ".target == " + getName();
			case 1 :
				return evName + ".id == Event.LOST_FOCUS && " + evName + ".target == " + getName();
			case 2 :
				return evName + ".id == ColorGrid.COL_GRID_CHANGE && " + evName + ".target == " + getName();
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/**
	 * Sets the event target to the wrapper itself. Propagation is switched off in DM_REAL mode and
	 * on otherwise, then the event goes to the superclass.
	 */
	public boolean handleEvent(Event e) {
		e.target = this;
		if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
			colGrid.propagate = false;
		else
			colGrid.propagate = true;
		return super.handleEvent(e);
	}

	/**
	 * Reads in the same order saveToStream writes: base data, then a flag and optional value per
	 * property, then a flag and optional name per event. Properties flagged default keep their
	 * current values.
	 */
	public void loadFromStream(DataInput in) throws IOException {
		super.loadFromStream(in);
		if (!propDefSet)
			propertiesSetDefault();
		for (int i = 0; i < propertyCount; i++) {
			// A true flag means the property was default when saved, so no value follows.
			if (in.readBoolean()) {
				continue;
			}
			switch (i) {
				case 0: //	Ordering
					colGrid.setGridOrdering(XIntegerPropertyType.loadFromStream(in));
					continue;
				case 1 : //	Enable
					colGrid.enable(XBooleanPropertyType.loadBFromStream(in));
					continue;
				case 2 : //	Visible
					bVisible = XBooleanPropertyType.loadBFromStream(in);
					continue;
				case 3 : //	Border Color
					colGrid.setBorderColor(XColorPropertyType.loadFromStream(in));
					continue;
				case 4 : //	Border Width
					colGrid.setBorderWidth(XIntegerPropertyType.loadFromStream(in));
					continue;
				case 5 : //	Fg enable
					colGrid.fgEnable(XBooleanPropertyType.loadBFromStream(in));
					continue;
				case 6 : //	Fg
					colGrid.setFg(XIntegerPropertyType.loadFromStream(in));
					continue;
				case 7 : //	Bg enable
					colGrid.bgEnable(XBooleanPropertyType.loadBFromStream(in));
					continue;
				case 8 : //	Bg
					colGrid.setBg(XIntegerPropertyType.loadFromStream(in));
					continue;
				case 9 : //	Auto Size
					setAutoSize(XBooleanPropertyType.loadBFromStream(in));
					continue;
			}
		}
		for (int i = 0; i < eventCount; i++) {
			// Names go through the parent form rather than straight into events, so parentForm
			// must be set before loading.
			if (in.readBoolean())
				parentForm.assignEvent(this, i, in.readUTF());
		}
	}

	/**
	 * For example, if only the background was changed to 5, the property section holds eight true
	 * flags, then false and 5, then a final true.
	 */
	public void saveToStream(DataOutput out) throws IOException {
		super.saveToStream(out);
		boolean bDef;
		for (int i = 0; i < propertyCount; i++) {
			// Triggers the lazy default capture if nothing has captured it yet.
			bDef = propertyDefault(i);
			out.writeBoolean(bDef);
			if (bDef)
				continue;
			switch (i) {
				case 0 : //	Ordering
					XIntegerPropertyType.saveToStream(new Integer(colGrid.getGridOrdering()), out);
					continue;
				case 1 : //	Enable
					XBooleanPropertyType.saveToStream(colGrid.isEnabled(), out);
					continue;
				case 2 : //	Visible
					XBooleanPropertyType.saveToStream(bVisible, out);
					continue;
				case 3 : //	Border Color
					XColorPropertyType.saveToStream(colGrid.getBorderColor(), out);
					continue;
				case 4 : //	Border Width
					XIntegerPropertyType.saveToStream(new Integer(colGrid.getBorderWidth()), out);
					continue;
				case 5 : //	Fg enable
					XBooleanPropertyType.saveToStream(colGrid.fgIsEnable(), out);
					continue;
				case 6 : //	Fg
					XIntegerPropertyType.saveToStream(new Integer(colGrid.getFg()), out);
					continue;
				case 7 : //	Bg enable
					XBooleanPropertyType.saveToStream(colGrid.bgIsEnable(), out);
					continue;
				case 8 : //	Bg
					XIntegerPropertyType.saveToStream(new Integer(colGrid.getBg()), out);
					continue;
				case 9 : //	Autosize
					XBooleanPropertyType.saveToStream(autoSize, out);
					continue;
			}
		}
		for (int i = 0; i < eventCount; i++) {
			if (events[i] != null && events[i].length() > 0) {
				out.writeBoolean(true);
				out.writeUTF(events[i]);
			} else
				out.writeBoolean(false);
		}
	}
}
