/*
 * Wraps a Shape as a design-time component in the form designer, with seven indexed properties and
 * two focus events. getProperty and setProperty read and write the wrapped Shape or the inherited
 * bVisible flag, and setProperty then asks the parent form to regenerate code. generateCode,
 * saveToStream and loadFromStream skip any property whose value still equals the default that
 * propertiesSetDefault captures on first use. The stream reader therefore has to walk the
 * properties and events in exactly the order the writer uses. Events are kept as handler method
 * names and turned into conditions on the AWT Event id and target.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.awt.Shape;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignUtils;

public class XShape extends XAWTPanel {
	private Shape shape;
	/**
	 * Every index switch in this class handles exactly 0 to 6, and the stream format writes one
	 * flag per index, so changing this count means changing every switch and breaks previously
	 * saved streams.
	 */
	private static int propertyCount = 7;
	/**
	 * Default value per property index, filled lazily by propertiesSetDefault; a null slot makes
	 * propertyDefault report the property as non-default.
	 */
	private Object propDef[];
	/**
	 * Guards propDef so defaults are captured once, from the component state at the first call
	 * that needs them.
	 */
	private boolean propDefSet;
	private static int eventCount = 2;
	/**
	 * Handler method names by event index: 0 for got-focus and 1 for lost-focus, matching
	 * getEventNames and generateEventCondition.
	 */
	private String events[] = new String[eventCount];

	/**
	 * Shared by all instances; only the first constructor that finds it null loads the image.
	 */
	protected static Image icon;

	public XShape() {
		super(false);
		setComponent(shape = new Shape());
		// Slots stay null here; defaults are captured later so they reflect the state at first use
		// rather than at construction.
		propDef = new Object[propertyCount];
		for (int i = 0; i < propertyCount; i++) {
			propDef[i] = null;
		}

		if (icon == null)
			icon = loadIcon("shape.gif");
	}

	//	get/put properties methods
	public Object getProperty(int index) throws XFPropertyIndexOutOfBoundsException {
		Object ret = null;
		switch (index) {
			case 0 :
				// The shape kind is one of 1 to 4, the values offered by getPropertyValueValues.
				ret = new Integer(shape.getShape());
				break;
			case 1 :
				ret = shape.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 2 :
				ret = bVisible ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 3 :
				ret = shape.getBorderColor();
				break;
			case 4 :
				ret = new Integer(shape.getBorderWidth());
				break;
			case 5 :
				ret = shape.getFill() ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 6 :
				ret = shape.getFillColor();
				break;
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
		return ret;
	}

	/**
	 * Returns a change mask with 0x10 set for the properties that alter the drawing (kind, border
	 * and fill); enabled and visible return 0, and regenForm always receives the fixed value 4.
	 */
	public int setProperty(int index, Object value) throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException {
		int change = 0;
		int regen = 4;
		// Defaults must be captured before the first change is applied, otherwise the edited value
		// would itself become the default and never be generated or saved.
		if (!propDefSet)
			propertiesSetDefault();
		switch (index) {
			case 0 :
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				// An out-of-range kind is only reported to standard output; the change flag,
				// repaint and code regeneration still happen afterwards.
				try {
					shape.setShape(((Integer) value).intValue());
				} catch (ArrayIndexOutOfBoundsException ex) {
					System.out.println("Index out of bounds.");
				}
				change |= 0x10;
				shape.repaint();
				break;
			case 1 :
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				shape.enable(((Boolean) value).booleanValue());
				break;
			case 2 :
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				bVisible = ((Boolean) value).booleanValue();
				break;
			case 3 :
				if (!(value instanceof Color))
					throw new XFPropertyBadValueTypeException();
				shape.setBorderColor((Color) value);
				change |= 0x10;
				shape.repaint();
				break;
			case 4 :
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				shape.setBorderWidth(((Integer) value).intValue());
				change |= 0x10;
				shape.repaint();
				break;
			case 5 :
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				shape.setFill(((Boolean) value).booleanValue());
				change |= 0x10;
				shape.repaint();
				break;
			case 6 :
				if (!(value instanceof Color))
					throw new XFPropertyBadValueTypeException();
				shape.setFillColor((Color) value);
				change |= 0x10;
				shape.repaint();
				break;
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
		// Reached for every valid index, including those that leave change at 0.
		regenForm(regen);
		return change;
	}

	public String generateCode(int what) {
		String ret = "";
		switch (what) {
			case XFDesignConstants.GEN_VARIABLE :
				// For example, with name "shape1" this yields "Shape shape1;".
				ret = getClassName() + " " + name + ";\n";
				break;
			case XFDesignConstants.GEN_INIT :
				ret = name + " = new " + getClassName() + "();\n";
				break;
			case XFDesignConstants.GEN_SETPROPS :
				// Defaults are needed here because only properties that differ from them produce
				// setter calls.
				if(!propDefSet)
					propertiesSetDefault();
				for (int i = 0; i < propertyCount; i++) {
					if (!propertyDefault(i)) {
						switch (i) {
							case 0 :
								ret += name + ".setShape(Shape.SHAPE_";
								// Kinds 1 to 4 append a constant suffix; any other value leaves
								// "Shape.SHAPE_" followed directly by ");".
								switch (shape.getShape()) {
									case 1 :
										ret += "CIRCLE";
										break;
									case 2 :
										ret += "ELIPSE";
										break;
									case 3 :
										ret += "RECTANGLE";
										break;
									case 4 :
										ret += "SQUARE";
								}
								ret += ");\n";
								break;
							case 1 :
								ret += name + (shape.isEnabled() ? ".enable();\n" : ".disable();\n");
								break;
							case 2 :
								ret += name + (bVisible ? ".show();\n" : ".hide();\n");
								break;
							case 3 :
								ret += name + ".setBorderColor(" + XFDesignUtils.genColor(shape.getBorderColor()) + ");\n";
								break;
							case 4 :
								ret += name + ".setBorderWidth(" + shape.getBorderWidth() + ");\n";
								break;
							case 5 :
								ret += name + ".setFill(" + (shape.getFill() ? "true" : "false") + ");\n";
								break;
							case 6 :
								ret += name + ".setFillColor(" + XFDesignUtils.genColor(shape.getFillColor()) + ");\n";
								break;
							default :
								break;
						}
					}
				}
				break;
			case XFDesignConstants.GEN_RESHAPE :
				// Code is produced only when the parent's layout allows dragging; otherwise the
				// result stays empty. The cast requires the parent to be a
				// MelrarenVisualContainer.
				if (((MelrarenVisualContainer) getParent()).getDesignLayout().allowsDragging())
					if (!autoSize) {
						if (getParent() instanceof MelrarenDesignForm) {
							// Direct children of a form are offset by the form's insets. For
							// example, at position (10,20) with size 50x30 this gives
							// "shape1.reshape(insets.left+10, insets.top+20,50,30);".
							ret = name + ".reshape(insets.left+" + position.x + ", insets.top+" + position.y + "," + size.width + "," + size.height + ");\n";
						} else {
							ret = name + ".reshape(" + position.x + "," + position.y + "," + size.width + "," + size.height + ");\n";
						}
					} else {
						// With autoSize the generated code sizes the component to its preferred
						// size and then only moves it.
						ret = name + ".resize(" + name + ".preferredSize());\n";
						if (getParent() instanceof MelrarenDesignForm) {
							ret += name + ".move(insets.left+" + position.x + ", insets.top+" + position.y + ");\n";
						} else {
							ret += name + ".move(" + position.x + "," + position.y + ");\n";
						}
					}
				break;
		}
		return ret;
	}

	/**
	 * After the superclass data come one boolean per property (true means default, with no value
	 * following), and then one boolean per event, followed by its UTF name when true.
	 */
	public void saveToStream(DataOutput output) throws IOException {
		super.saveToStream(output);
		boolean defVal;
		for (int i = 0; i < propertyCount; i++) {
			// This call also captures the defaults if that has not happened yet.
			defVal = propertyDefault(i);
			output.writeBoolean(defVal);
			if (!defVal) {
				switch (i) {
					case 0 :
						XIntegerPropertyType.saveToStream(new Integer(shape.getShape()), output);
						break;
					case 1 :
						XBooleanPropertyType.saveToStream(shape.isEnabled(), output);
						break;
					case 2 :
						XBooleanPropertyType.saveToStream(bVisible, output);
						break;
					case 3 :
						XColorPropertyType.saveToStream(shape.getBorderColor(), output);
						break;
					case 4 :
						XIntegerPropertyType.saveToStream(new Integer(shape.getBorderWidth()), output);
						break;
					case 5 :
						XBooleanPropertyType.saveToStream(shape.getFill(), output);
						break;
					case 6 :
						XColorPropertyType.saveToStream(shape.getFillColor(), output);
						break;
				}
			}
		}
		for (int i = 0; i < eventCount; i++) {
			// A null or empty handler name is written as absent.
			if (events[i] != null && events[i].length() > 0) {
				output.writeBoolean(true);
				output.writeUTF(events[i]);
			} else
				output.writeBoolean(false);
		}
	}

	public void loadFromStream(DataInput input) throws IOException {
		super.loadFromStream(input);
		// Defaults are captured before any stored value is applied, so they describe the freshly
		// built component and match the writer's default flags.
		if (!propDefSet)
			propertiesSetDefault();
		boolean defVal;
		for (int i = 0; i < propertyCount; i++) {
			defVal = input.readBoolean();
			if (!defVal) {
				switch (i) {
					case 0 :
						shape.setShape(XIntegerPropertyType.loadFromStream(input));
						break;
					case 1 :
						shape.enable(XBooleanPropertyType.loadBFromStream(input));
						break;
					case 2 :
						bVisible = XBooleanPropertyType.loadBFromStream(input);
						break;
					case 3 :
						shape.setBorderColor(XColorPropertyType.loadFromStream(input));
						break;
					case 4 :
						shape.setBorderWidth(XIntegerPropertyType.loadFromStream(input));
						break;
					case 5 :
						shape.setFill(XBooleanPropertyType.loadBFromStream(input));
						break;
					case 6 :
						shape.setFillColor(XColorPropertyType.loadFromStream(input));
						break;
				}
			}
		}
		for (int i = 0; i < eventCount; i++) {
			if (input.readBoolean())
				parentForm.assignEvent(this, i, input.readUTF());
		}
	}

	/**
	 * Returns true when the current value equals the captured default. Border width is compared
	 * with the literal 1, the same value stored in propDef[4], and colors are compared with
	 * Shape's static defaults.
	 */
	private boolean propertyDefault(int index) throws XFPropertyIndexOutOfBoundsException {
		if (!propDefSet)
			propertiesSetDefault();
		if (propDef[index] == null)
			return false;
		switch (index) {
			case 0 :
				if (shape.getShape() != ((Integer) propDef[index]).intValue())
					return false;
				break;
			case 1 :
				if (shape.isEnabled() != ((Boolean) propDef[index]).booleanValue())
					return false;
				break;
			case 2 :
				if (bVisible != ((Boolean) propDef[index]).booleanValue())
					return false;
				break;
			case 3 :
				// The check is equals on the default color, so a null current border color counts
				// as non-default.
				return Shape.defaultBorderColor.equals(shape.getBorderColor());
			case 4 :
				if (1 != shape.getBorderWidth())
					return false;
				break;
			case 5 :
				if (shape.getFill() != ((Boolean) propDef[index]).booleanValue())
					return false;
				break;
			case 6 :
				return Shape.defaultFillColor.equals(shape.getFillColor());
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
		return true;
	}

	public String[] getEventNames() {
		String ret[] = new String[eventCount];
		ret[0] = "OnGotFocus";
		ret[1] = "OnLostFocus";
		return ret;
	}

	public int getEventCount() {
		return eventCount;
	}

	public String getEvent(int index) throws XFPropertyIndexOutOfBoundsException {
		if (index < 0 || index >= eventCount)
			throw new XFPropertyIndexOutOfBoundsException();
		else {
			if (events[index] == null)
				return null;
			else
				return new String(events[index]);
		}
	}

	public void setEvent(int index, String method) throws XFPropertyIndexOutOfBoundsException {
		if (index < 0 || index >= eventCount)
			throw new XFPropertyIndexOutOfBoundsException();
		else
			events[index] = method;
	}

	public String generateEventCondition(int index) throws XFPropertyIndexOutOfBoundsException {
		// For example, with event variable "evt" and name "shape1" this gives "evt.id ==
		// Event.GOT_FOCUS && evt.target == shape1".
		String eventName = XFDesignOptions.eventVarName;
		switch (index) {
			case 0 :
				return eventName + ".id == Event.GOT_FOCUS && " + eventName + ".target == " + getName();
			case 1 :
				return eventName + ".id == Event.LOST_FOCUS && " + eventName + ".target == " + getName();
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	protected void regenForm(int change) {
		if (parentForm != null)
			parentForm.regenerateCode(this,change);
	}

	private void propertiesSetDefault() {
		if (propDefSet)
			return;
		propDefSet = true;
		// The kind and border width defaults are fixed at 1, while enabled, visible and fill are
		// copied from the component state at the moment of the first call.
		propDef[0] = new Integer(1);
		propDef[1] = new Boolean(shape.isEnabled());
		propDef[2] = new Boolean(bVisible);
		propDef[3] = Shape.defaultBorderColor;
		propDef[4] = new Integer(1);
		propDef[5] = new Boolean(shape.getFill());
		propDef[6] = Shape.defaultFillColor;
	}

	public String[] getPropertyNames() {
		String ret[] = new String[propertyCount];
		ret[0] = "Shape";
		ret[1] = "Enabled";
		ret[2] = "Visible";
		ret[3] = "Border Color";
		ret[4] = "Border Width";
		ret[5] = "Fill";
		ret[6] = "Fill color";
		return ret;
	}

	public int getPropertyCount() {
		return propertyCount;
	}

	/**
	 * Index 0 is not handled here and falls to the exception, because the kind is shown through
	 * the strict choice viewer instead.
	 */
	public String getPropertyString(int index) throws XFPropertyIndexOutOfBoundsException {
		switch (index) {
			case 1 :
			case 2 :
				return XBooleanPropertyType.viewString(getProperty(index));
			case 3 :
				return XColorPropertyType.viewString(getProperty(index));
			case 4 :
				return XIntegerPropertyType.viewString(getProperty(index));
			case 5 :
				return XBooleanPropertyType.viewString(getProperty(index));
			case 6 :
				return XColorPropertyType.viewString(getProperty(index));
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public boolean handleEvent(Event event) {
		// The target is replaced before delegating, so the superclass handles every event as if it
		// came from this wrapper.
		event.target = this;
		return super.handleEvent(event);
	}

	public String getClassName() {
		return "Shape";
	}

	public String[] neededImports() {
		String ret[] = new String[1];
		ret[0] = "melraren.awt.Shape";
		return ret;
	}

	/**
	 * The values 1 to 4 line up position by position with the names returned by
	 * getPropertyValueNames.
	 */
	public Object[] getPropertyValueValues(int index) throws XFPropertyIndexOutOfBoundsException {
		Object values[];
		switch (index) {
			case 0 :
				values = new Integer[4];
				values[0] = new Integer(1);
				values[1] = new Integer(2);
				values[2] = new Integer(3);
				values[3] = new Integer(4);
				return values;
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public String[] getPropertyValueNames(int index) throws XFPropertyIndexOutOfBoundsException {
		String values[];
		switch (index) {
			case 0 :
				values = new String[4];
				values[0] = "Circle";
				values[1] = "Elipse";
				values[2] = "Rectangle";
				values[3] = "Square";
				return values;
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public void specialPropertyInput(Frame parentFrame, int index) throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException {
		// Only the two color properties, 3 and 6, open a special input dialog; the other valid
		// indexes raise XFPropertyNoSpecialInputException.
		if (index < 0 || index >= propertyCount)
			throw new XFPropertyIndexOutOfBoundsException();
		else {
			switch (index) {
				case 3 :
				case 6 :
					XColorPropertyType.invokeSpecialInput(parentFrame, this, index);
					break;
				default :
					throw new XFPropertyNoSpecialInputException();
			}
		}

	}

	public Image getIcon() {
		return icon;
	}

	/**
	 * Each viewer type matches the value type that setProperty accepts for the same index.
	 */
	public int getPropertyViewerType(int index) throws XFPropertyIndexOutOfBoundsException {
		switch (index) {
			case 0 :
				return XFDesignConstants.PVT_CHOICE_STRICT;
			case 1 :
			case 2 :
				return XFDesignConstants.PVT_CHECK;
			case 3 :
			case 6 :
				return XFDesignConstants.PVT_SPECIAL;
			case 4 :
				return XFDesignConstants.PVT_INPUT_INT;
			case 5 :
				return XFDesignConstants.PVT_CHECK;
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}
}
