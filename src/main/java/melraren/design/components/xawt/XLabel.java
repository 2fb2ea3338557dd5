/*
 * XLabel wraps an AWT Label so a form designer can edit it through ten indexed properties and two
 * focus events, turn it into Java source fragments, and save it to or load it from a stream. Index
 * numbers 0 to 9 mean the same property in every switch below, so a change to one switch must be
 * matched in all the others. The first call to setProperty, propertyDefault,
 * generateCode(GEN_SETPROPS) or loadFromStream lazily copies the current values into propDef.
 * After that, a property that still equals its copy is left out of the generated code and is saved
 * as a single true flag. The labeled flag keeps the label text in step with the design name until
 * text is set explicitly.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XFontPropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.components.property.XStringPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignUtils;

/**
 * Component wrapper on java.awt.Label
 */
public class XLabel extends XAWTPanel {
    /** properties */
    private Label label;
    /**
     * Fixes the number of property flags that saveToStream writes and loadFromStream reads, so
     * changing it changes the stream layout as well as every index switch.
     */
    private static int propertyCount = 10;
    /**
     * Holds one default value per property index; an entry left null makes propertyDefault return
     * false, so that property is always written and generated.
     */
    private Object[] propDef;
    private boolean propDefSet = false; /* lazy property default set */
    /** events */
    private static int eventCount = 2;
    /**
     * Holds one handler string per event index; null or empty means the event has no handler.
     */
    private String[] events = new String[eventCount];
    /** other */
    protected static Image icon = null;
    /** some booleans */
    private boolean labeled = false;

    public XLabel() {
	super(true);
	// The Label is created and handed to setComponent in one step, and it stays the only Label
	// this wrapper edits.
	setComponent(label = new Label());
	/* alloc properties */
	propDef = new Object[propertyCount];
	for (int i=0; i<propertyCount; i++)
	    propDef[i] = null;
	// The icon is static, so only the first XLabel constructed loads the image and all later
	// instances share it.
	if (icon==null)
	    icon = loadIcon("label.gif");
    }

    /**
     * Invoke parent form to regenerate given part of the code
     * on this Component's Container.
     */
    protected void regenForm(int codeId) {
	// Does nothing while the component is not yet placed on a form.
	if (parentForm!=null)
	    parentForm.regenerateCode(this, codeId);
    }

    /**
     * Sets whole name of component and regenerate design form code.
     * It also sets label if it is not set yet.
     *
     * @param name whole component name
     */
    public int setDesignName(String name) {
	// Until the Text property is set explicitly, renaming also renames the caption; for example,
	// renaming to "label2" shows "label2", and auto size then refits the component to that text.
	if (!labeled) {
	    label.setText(name);
	    if (autoSize)
		setDesignSize(0,0);
	}
	super.setDesignName(name);
	// RSP_OTHER_PROP tells the caller that another property, the text, changed along with the
	// name; 0 means only the name changed.
	if (!labeled)
	    return XFDesignConstants.RSP_OTHER_PROP;
	return 0;
    }

    /**
     * Generated code needs only the Label import, because the wrapper emits plain java.awt.Label
     * calls.
     */
    public String[] neededImports() {
	String[] ret = new String[1];
	ret[0] = "java.awt.Label";
	return ret;
    }
    public Image getIcon() { return icon; }

    /**
     * Check if property is set to Default Value.
     * @param index property index
     * @return true if property is set to Default Value.
     */
    private boolean propertyDefault(int index) throws XFPropertyIndexOutOfBoundsException {
	// Takes the default snapshot if none exists yet, so a very first call compares each value with
	// itself and reports it as default. Text and null entries are the exceptions.
	if (!propDefSet)
	    propertiesSetDefault();
	// A default that could not be captured, such as a null background, counts as not default.
	if (propDef[index] == null)
	    return false;
	switch (index) {
	case 0:
	    if (! ((Color)propDef[index]).equals(label.getBackground()))
		return false;
	    else
		return true;
	case 1:
	    if (! ((Color)propDef[index]).equals(label.getForeground()))
		return false;
	    else
		return true;
	case 2:
	    if (((Boolean)propDef[index]).booleanValue() != label.isEnabled())
		return false;
	    else
		return true;
	case 3:
	    if (((Boolean)propDef[index]).booleanValue() != bVisible)
		return false;
	    else
		return true;
	case 4:
	    if (! ((Font)propDef[index]).equals(label.getFont()))
		return false;
	    else
		return true;
	case 5: // label text -- default does not make sense
	    return false;
	case 6:
	    if (((Boolean)propDef[index]).booleanValue() != autoSize)
		return false;
	    else
		return true;
	case 7:
	    if (((Boolean)propDef[index]).booleanValue() != parentColor)
		return false;
	    else
		return true;
	case 8:
	    if (((Boolean)propDef[index]).booleanValue() != parentFont)
		return false;
	    else
		return true;
	case 9:
	    if (((Integer)propDef[index]).intValue() != label.getAlignment())
		return false;
	    else
		return true;
	}
	throw(new XFPropertyIndexOutOfBoundsException());
    }

    /**
     * Create property Default values array and save current property
     * values as the default ones.
     */
    private void propertiesSetDefault() {
	// The guard makes the snapshot one-time, so later edits are never mistaken for defaults.
	if (propDefSet)
	    return;
	propDefSet = true;
	// Colors and the font are stored as new objects built from their current values, so the
	// default holds the values from the moment of the snapshot.
	if (label.getBackground() != null)
	    propDef[0] = new Color(label.getBackground().getRGB());
	if (label.getForeground() != null)
	    propDef[1] = new Color(label.getForeground().getRGB());
	propDef[2] = new Boolean(label.isEnabled());
	propDef[3] = new Boolean(bVisible);
	if (label.getFont() != null)
	    propDef[4] = new Font(label.getFont().getName(),
				  label.getFont().getStyle(),
				  label.getFont().getSize());
	// This entry is never compared, because index 5 always reports non-default.
	propDef[5] = new String("");
	propDef[6] = new Boolean(autoSize);
	propDef[7] = new Boolean(parentColor);
	propDef[8] = new Boolean(parentFont);
	propDef[9] = new Integer(label.getAlignment());
    }

    public int getPropertyCount() { return(propertyCount); }

    /**
     * Boolean properties are returned as the shared Boolean.TRUE or Boolean.FALSE, and the
     * alignment is returned as a new Integer.
     */
    public Object getProperty(int index) throws XFPropertyIndexOutOfBoundsException {
	switch (index) {
	case 0: return(label.getBackground());
	case 1: return(label.getForeground());
	case 2: if (label.isEnabled()) return(Boolean.TRUE); else return(Boolean.FALSE);
	case 3: if (bVisible) return(Boolean.TRUE); else return(Boolean.FALSE);
	case 4: return(label.getFont());
	case 5: return(label.getText());
	case 6: if (autoSize) return(Boolean.TRUE); else return(Boolean.FALSE);
	case 7: if (parentColor) return(Boolean.TRUE); else return(Boolean.FALSE);
	case 8: if (parentFont) return(Boolean.TRUE); else return(Boolean.FALSE);
	case 9: return(new Integer(label.getAlignment()));
	default:
	    throw(new XFPropertyIndexOutOfBoundsException());
	}
    }

    public String[] getPropertyNames() {
	String[] ret = new String[propertyCount];
	ret[0] = "Background Color";
	ret[1] = "Foreground Color";
	ret[2] = "Enabled";
	ret[3] = "Visible";
	ret[4] = "Font";
	ret[5] = "Text";
	ret[6] = "Auto Size";
	ret[7] = "Parent Color";
	ret[8] = "Parent Font";
	ret[9] = "Alignment";
	return(ret);
    }

    /**
     * Each index is passed to the display formatter for its value type. For example, index 9 goes
     * to XIntegerPropertyType, so the alignment shows as a number rather than a name.
     */
    public String getPropertyString(int index) throws XFPropertyIndexOutOfBoundsException {
	switch (index) {
	case 0:
	case 1:
	    return(XColorPropertyType.viewString(getProperty(index)));
	case 2:
	case 3:
	    return(XBooleanPropertyType.viewString(getProperty(index)));
	case 4:
	    return(XFontPropertyType.viewString(getProperty(index)));
	case 5:
	    return(XStringPropertyType.viewString(getProperty(index)));
	case 6:
	case 7:
	case 8:
	    return(XBooleanPropertyType.viewString(getProperty(index)));
	case 9:
	    return(XIntegerPropertyType.viewString(getProperty(index)));
	default:
	    throw(new XFPropertyIndexOutOfBoundsException());
	}
    }

    /**
     * Colors and the font use PVT_SPECIAL, which the editor handles through specialPropertyInput,
     * while alignment uses a strict choice built from getPropertyValueNames and
     * getPropertyValueValues.
     */
    public int getPropertyViewerType(int index) throws XFPropertyIndexOutOfBoundsException {
	switch (index) {
	case 0:
	case 1:
	    return(XFDesignConstants.PVT_SPECIAL);
	case 2:
	case 3:
	    return(XFDesignConstants.PVT_CHECK);
	case 4:
	    return(XFDesignConstants.PVT_SPECIAL);
	case 5:
	    return(XFDesignConstants.PVT_INPUT_STRING);
	case 6:
	case 7:
	case 8:
	    return(XFDesignConstants.PVT_CHECK);
	case 9:
	    return(XFDesignConstants.PVT_CHOICE_STRICT);
	default:
	    throw(new XFPropertyIndexOutOfBoundsException());
	}
    }

    /**
     * Only alignment offers a fixed value list, and its names match getPropertyValueValues by
     * position; for example, "LEFT" at slot 1 pairs with Label.LEFT at slot 1.
     */
    public String[] getPropertyValueNames(int index) throws XFPropertyIndexOutOfBoundsException {
	switch (index) {
	case 9:
	    String[] ret = new String[3];
	    ret[0] = "CENTER";
	    ret[1] = "LEFT";
	    ret[2] = "RIGHT";
	    return(ret);
	default:
	    throw(new XFPropertyIndexOutOfBoundsException());
	}
    }

    public Object[] getPropertyValueValues(int index) throws XFPropertyIndexOutOfBoundsException {
	switch (index) {
	case 9:
	    Integer[] ret = new Integer[3];
	    ret[0] = new Integer(Label.CENTER);
	    ret[1] = new Integer(Label.LEFT);
	    ret[2] = new Integer(Label.RIGHT);
	    return(ret);
	default:
	    throw(new XFPropertyIndexOutOfBoundsException());
	}
    }

    public int setProperty(int index, Object value) throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException {
	// ret collects flag bits for the caller. Bit 0x10 goes with changes to colors, font, text,
	// auto size, alignment, or switching parent inheritance on, and bit 8 goes with side effects
	// such as clearing parent color or resizing.
	int ret = 0;
	// regenCode starts at 4, and a case may add 2 or 8 before it is passed once to the form at the
	// end.
	int regenCode = 4; /* default code */
	// The snapshot must be taken before the first change; otherwise the edited value would become
	// the default and would never be saved or generated.
	if (!propDefSet)
	    propertiesSetDefault();
	switch (index) {
	case 0: /* bg */
	    if (! (value instanceof Color))
		throw(new XFPropertyBadValueTypeException());
	    label.setBackground((Color) value);
	    ret |= 0x10;
	    // Hiding and then showing the label refreshes it on screen after the color change.
	    label.hide();
	    label.show();
	    // Setting an explicit color stops inheriting the parent's color, and bit 8 reports that
	    // extra change.
	    if (parentColor) {
		parentColor = false;
		ret |= 8;
	    }
	    break;
	case 1: /* fg */
	    if (! (value instanceof Color))
		throw(new XFPropertyBadValueTypeException());
	    label.setForeground((Color) value);
	    ret |= 0x10;
	    label.hide();
	    label.show();
	    if (parentColor) {
		parentColor = false;
		ret |= 8;
	    }
	    break;
	case 2: /* enabled (grayed) */
	    if (! (value instanceof Boolean))
		throw(new XFPropertyBadValueTypeException());
	    label.enable(((Boolean)value).booleanValue());
	    break;
	case 3: /* visible */
	    if (! (value instanceof Boolean))
		throw(new XFPropertyBadValueTypeException());
	    // Visibility is only recorded in bVisible and is not applied to the label, so the
	    // component stays visible while it is being designed.
	    bVisible = ((Boolean)value).booleanValue();
	    break;
	case 4: /* font */
	    if (!(value instanceof Font))
		throw(new XFPropertyBadValueTypeException());
	    label.setFont((Font)value);
	    // Setting an explicit font stops inheriting the parent's font.
	    ret |= 0x10 | 8;
	    if (parentFont)
		parentFont = false;
	    // With auto size on, setDesignSize(0,0) refits the component to the new font, and bit 8 is
	    // added to the code parts to regenerate.
	    if (autoSize) {
		setDesignSize(0,0);
		regenCode |= 8;
	    }
	    repaintComponent();
	    break;
	case 5: /* label text */
	    if (! (value instanceof String))
		throw(new XFPropertyBadValueTypeException());
	    label.setText((String)value);
	    // From now on setDesignName no longer copies the name into the text.
	    labeled = true;
	    // Bit 2 asks the form to regenerate the part of the code that carries the text.
	    regenCode |= 2;
	    if (autoSize) {
		setDesignSize(0,0);
		regenCode |= 8;
		ret |= 0x10 | 8;
	    }
	    repaintComponent();
	    break;
	case 6: /* autoSize */
	    if (! (value instanceof Boolean))
		throw(new XFPropertyBadValueTypeException());
	    setAutoSize( ((Boolean) value).booleanValue());
	    // Turning auto size on immediately refits the component; turning it off keeps the current
	    // size but still regenerates code part 8.
	    if (autoSize) {
		repaintComponent();
		setDesignSize(0,0);
		ret |= 8;
	    }
	    regenCode |= 8;
	    ret |= 0x10;
	    break;
	case 7: /* parentColor */
	    if (! (value instanceof Boolean))
		throw(new XFPropertyBadValueTypeException());
	    setParentColor(((Boolean) value).booleanValue());
	    if (parentColor)
		ret |= 0x10;
	    break;
	case 8: /* parentFont */
	    if (! (value instanceof Boolean))
		throw(new XFPropertyBadValueTypeException());
	    setParentFont(((Boolean) value).booleanValue());
	    if (parentFont)
		ret |= 0x10;
	    if (autoSize)
		ret |= 8;
	    break;
	case 9: /* alignment */
	    if (! (value instanceof Integer))
		throw(new XFPropertyBadValueTypeException());
	    label.setAlignment(((Integer)value).intValue());
	    ret |= 0x10;
	    break;
	default:
	    throw(new XFPropertyIndexOutOfBoundsException());
	}
	// Regeneration runs only after the value was accepted, because a bad type or index throws
	// before this point.
	if (parentForm!=null)
	    parentForm.regenerateCode(this, regenCode);
	return(ret);
    }

    public void specialPropertyInput(Frame parent, int index) throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException {
	// The range is checked first, so an invalid index raises an index error rather than a
	// no-special-input error.
	if (index<0 || index>=propertyCount)
	    throw(new XFPropertyIndexOutOfBoundsException());
	switch (index) {
	case 0:
	case 1:
	    XColorPropertyType.invokeSpecialInput(parent, this, index);
	    break;
	case 4:
	    XFontPropertyType.invokeSpecialInput(parent, this, index);
	    break;
	default:
	    throw(new XFPropertyNoSpecialInputException());
	}
	return;
    }

    public int getEventCount() { return(eventCount); };

    public String[] getEventNames() {
	String[] ret = new String[eventCount];
	ret[0] = "OnGotFocus";
	ret[1] = "OnLostFocus";
	return(ret);
    }

    /**
     * Returns a new String holding the handler, or null when none was assigned.
     */
    public String getEvent(int index) throws XFPropertyIndexOutOfBoundsException {
	if (index <0 || index >= eventCount )
	    throw(new XFPropertyIndexOutOfBoundsException());
	if (events[index]==null)
	    return(null);
	return(new String(events[index]));
    }

    public void setEvent(int index, String value) throws XFPropertyIndexOutOfBoundsException {
	if (index <0 || index >= eventCount )
	    throw(new XFPropertyIndexOutOfBoundsException());
	// Both null and empty strings are stored here, and saveToStream treats either one as no
	// handler.
	events[index] = value;
    }

    public String getClassName() { return("Label"); }

    public String generateCode(int codeId) {
	// An unrecognised codeId yields the empty string.
	String ret = "";
	switch (codeId) {
	case XFDesignConstants.GEN_VARIABLE:
	    ret = getClassName() + " " + name + ";\n";
	    break;
	case XFDesignConstants.GEN_INIT:
	    ret = name + " = new " + getClassName() + "(\"";
	    // The text is escaped so that quotes or backslashes in it still give a valid Java string
	    // literal.
	    ret += XFDesignUtils.escapeLiteral(label.getText()) + "\");\n";
	    break;
	case XFDesignConstants.GEN_SETPROPS:
	    if (!propDefSet)
		propertiesSetDefault();
	    for (int pc = 0; pc<propertyCount; pc++) {
		// Properties that equal their defaults produce no code. Text, auto size and the two parent
		// flags have no case below, so they produce nothing here.
		if (propertyDefault(pc))
		    continue;
		switch (pc) {
		case 0:
		    // While the parent color is inherited, no explicit color is emitted.
		    if (!(parentColor))
			ret += name + ".setBackground(" + XFDesignUtils.genColor(label.getBackground()) + ");\n";
		    break;
		case 1:
		    if (!(parentColor))
			ret += name + ".setForeground(" + XFDesignUtils.genColor(label.getForeground()) + ");\n";
		    break;
		case 2:
		    if (label.isEnabled())
			ret += name + ".enable();\n";
		    else
			ret += name + ".disable();\n";
		    break;
		case 3:
		    if (bVisible)
			ret += name + ".show();\n";
		    else
			ret += name + ".hide();\n";
		    break;
		case 4:
		    if (!parentFont)
			ret += name + ".setFont(" + XFDesignUtils.genFont(label.getFont()) + ");\n";
		    break;
		case 9:
		    ret += name + ".setAlignment(Label.";
		    switch (label.getAlignment()) {
		    case Label.LEFT:
			ret += "LEFT";
			break;
		    case Label.CENTER:
			ret += "CENTER";
			break;
		    case Label.RIGHT:
			ret += "RIGHT";
			break;
		    }
		    ret += ");\n";
		    break;
		}
	    }
	    break;
	case XFDesignConstants.GEN_RESHAPE:
	    // The parent must be an MelrarenVisualContainer. When its layout does not allow dragging, no
	    // position or size code is produced.
	    if (! ((MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging() )
		break;
	    // A fixed size gives reshape with position and size; auto size gives resize to
	    // preferredSize() followed by move. For example, position (10,20) with size 80x20 on a
	    // plain container gives "label1.reshape(10,20,80,20);".
	    if (!autoSize) {
		// When the parent is the form itself, the coordinates are offset by the form's insets.
		if (getParent() instanceof MelrarenDesignForm)
		    ret = name + ".reshape(insets.left+" + position.x + ", insets.top+" + position.y + "," + size.width + "," + size.height + ");\n";
		else
		    ret = name + ".reshape(" + position.x + "," + position.y + "," + size.width + "," + size.height + ");\n";
	    } else {
		ret = name + ".resize(" + name + ".preferredSize());\n";
		if (getParent() instanceof MelrarenDesignForm)
		    ret += name + ".move(insets.left+" + position.x + ", insets.top+" + position.y + ");\n";
		else
		    ret += name + ".move(" + position.x + "," + position.y + ");\n";
	    }
	    break;
	}
	return(ret);
    }

    public String generateEventCondition(int index) throws XFPropertyIndexOutOfBoundsException {
	 // Each condition tests the configured event variable's id and target against this component's
	 // name, giving an expression for use in generated event handling.
	 String eventVariableName = XFDesignOptions.eventVarName;
	switch (index) {
	case 0: /* OnGotFocus */
	    return(eventVariableName + ".id == Event.GOT_FOCUS && " + eventVariableName + ".target == " + getName());
	case 1: /* OnLostFocus */
	    return(eventVariableName + ".id == Event.LOST_FOCUS && " + eventVariableName + ".target == " + getName());
	default:
	    throw(new XFPropertyIndexOutOfBoundsException());
	}
    }

    public void loadFromStream(DataInput in) throws IOException {
	// Superclass data comes first, and saveToStream writes in the same order.
	super.loadFromStream(in);
	if (!propDefSet)
	    propertiesSetDefault();
	for (int i=0;i<propertyCount;i++) {
	    // Each property starts with a flag: true means default and no value follows, while false
	    // means an encoded value of that property's type follows.
	    if (in.readBoolean()) {
		// A default text is treated as "follow the name", so the caption is reset to the design
		// name.
		if (i==5)
		    label.setText(name);
	    } else {
		switch (i) {
		case 0:
		    label.setBackground(XColorPropertyType.loadFromStream(in));
		    break;
		case 1:
		    label.setForeground(XColorPropertyType.loadFromStream(in));
		    break;
		case 2:
		    label.enable(XBooleanPropertyType.loadBFromStream(in));
		    break;
		case 3:
		    bVisible = XBooleanPropertyType.loadBFromStream(in);
		    break;
		case 4:
		    label.setFont(XFontPropertyType.loadFromStream(in));
		    break;
		case 5:
		    label.setText(XStringPropertyType.loadFromStream(in));
		    // Text that equals the name counts as unlabeled, so later renames still update the
		    // caption.
		    labeled = !name.equals(label.getText());
		    break;
		case 6: /* autoSize */
		    setAutoSize(XBooleanPropertyType.loadBFromStream(in));
		    break;
		case 7: /* parentColor */
		    setParentColor(XBooleanPropertyType.loadBFromStream(in));
		    break;
		case 8: /* parentFont */
		    setParentFont(XBooleanPropertyType.loadBFromStream(in));
		    break;
		case 9: /* alignment */
		    label.setAlignment(XIntegerPropertyType.loadFromStream(in));
		    break;
		}
	    }
	}
	for (int i=0;i<eventCount;i++) {
	    // Each event is a flag followed, when true, by a UTF handler string registered through the
	    // parent form, so parentForm must be set before loading.
	    if (in.readBoolean())
		parentForm.assignEvent(this, i, in.readUTF());
	}
    }

    public void saveToStream(DataOutput out) throws IOException {
	super.saveToStream(out);
	for (int i=0;i<propertyCount;i++) {
	    // Calling propertyDefault takes the snapshot if it does not exist yet. Text is never
	    // default, so it is always written in full.
	    boolean defVal = propertyDefault(i);
	    out.writeBoolean(defVal);
	    if (!defVal) {
		switch (i) {
		case 0:
		    XColorPropertyType.saveToStream(label.getBackground(), out);
		    break;
		case 1:
		    XColorPropertyType.saveToStream(label.getForeground(), out);
		    break;
		case 2:
		    XBooleanPropertyType.saveToStream(label.isEnabled(), out);
		    break;
		case 3:
		    XBooleanPropertyType.saveToStream(bVisible, out);
		    break;
		case 4:
		    XFontPropertyType.saveToStream(label.getFont(), out);
		    break;
		case 5:
		    XStringPropertyType.saveToStream(label.getText(), out);
		    break;
		case 6: /* autoSize */
		    XBooleanPropertyType.saveToStream(autoSize, out);
		    break;
		case 7: /* parentColor */
		    XBooleanPropertyType.saveToStream(parentColor, out);
		    break;
		case 8: /* parentFont */
		    XBooleanPropertyType.saveToStream(parentFont, out);
		    break;
		case 9: /* alignment */
		    XIntegerPropertyType.saveToStream(new Integer(label.getAlignment()), out);
		    break;
		}
	    }
	}
	for (int i=0;i<eventCount;i++) {
	    // An empty handler is saved as absent, so it is not restored on load.
	    if (events[i] != null && events[i].length()>0) {
		out.writeBoolean(true);
		out.writeUTF(events[i]);
	    } else {
		out.writeBoolean(false);
	    }
	}
    }
}
