/*
 * Represents a checkable menu entry in the form designer. It shares its label, enabled state, code
 * and stream format with the plain item through XMenuSupport and adds only the checked state as
 * property 2. The property getters and setProperty answer index 2 here and pass every other index
 * to XMenuSupport, which rejects anything but 0 and 1. Saved data is the shared name, label and
 * enabled fields, then the state, then the event flag. loadFromStream reads them in the same order
 * and needs the parent form set first, because the name and the handler are registered with that
 * form.
 */
package melraren.design.components.xawt;

import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;

/**
 * Design-time check item, made in the menu editor. Properties are 0 Label, 1 Enabled and 2 State;
 * event 0, OnClick, is its selection.
 */
public class XCheckboxMenuItem extends CheckboxMenuItem implements MelrarenDesignComponent {

/**
 * Three properties, indices 0 to 2; specialPropertyInput uses this as its upper bound.
 */
private static int propertyCount = 3;
/**
 * Handler name for OnClick; null until setEvent stores one, and saveEvent writes only a false flag
 * when it is null or empty.
 */
private String event;
private String name;
private MelrarenDesignForm parentForm;

public XCheckboxMenuItem(String label) {
    super(label);
    name = "";
}
// base
public void setParentForm(MelrarenDesignForm p) { parentForm = p; }

public MelrarenDesignForm getParentForm() { return parentForm; }

public String getName() { return name; }

public int setDesignName(String n) { name = n; return 0; }

/**
 * XMenuFolder writes this string before the entry's data, and its loadFromStream makes an
 * XCheckboxMenuItem only for this exact string.
 */
public String getClassName() { return "CheckboxMenuItem"; }

public String[] neededImports() {
    String retval[] = {"java.awt.CheckboxMenuItem"};
    return retval;
}

public Image getIcon() { return null; }

public void setSelection(int selection) {}

public int getSelection() { return 0; }

public boolean parentUpdate() { return false; }

// properties
public int getPropertyCount() { return propertyCount; }

public String[] getPropertyNames() {
    String retval[] = {"Label", "Enabled", "State"};
    return retval;
}

public Object getProperty(int number) throws XFPropertyIndexOutOfBoundsException {
    // State is returned as a Boolean, like Enabled, so the check viewer and
    // XBooleanPropertyType.viewString can handle both the same way.
    if (number == 2)
	return new Boolean(getState());
    return XMenuSupport.getProperty(this, number);
}

public String getPropertyString(int number) throws XFPropertyIndexOutOfBoundsException {
    if (number == 2)
	return XBooleanPropertyType.viewString(getProperty(number));
    return XMenuSupport.getPropertyString(this, number);
}

public int getPropertyViewerType(int number) throws XFPropertyIndexOutOfBoundsException {
    if (number == 2)
	return XFDesignConstants.PVT_CHECK;
    return XMenuSupport.getPropertyViewerType(number);
}

public String[] getPropertyValueNames(int number) throws XFPropertyIndexOutOfBoundsException {
    throw new XFPropertyIndexOutOfBoundsException();
}

public Object[] getPropertyValueValues(int number) throws XFPropertyIndexOutOfBoundsException {
    throw new XFPropertyIndexOutOfBoundsException();
}

public int setProperty(int number, Object newval)
  throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException {
    // Label and Enabled go through the shared setter, which regenerates by itself; for State only
    // a Boolean is accepted, e.g. Boolean.TRUE checks the item, and then the form rewrites its
    // init code if a parent form is set.
    if (number != 2)
	return XMenuSupport.setProperty(this, number, newval);
    if (!(newval instanceof Boolean))
	throw new XFPropertyBadValueTypeException();
    setState(((Boolean)newval).booleanValue());
    XMenuSupport.regenerate(this);
    return 0;
}

public void specialPropertyInput(Frame parent, int number)
    throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException {
    // Indices 0 to 2 exist but none has a dialog, so they get NoSpecialInput; any other index is
    // out of bounds.
    if ((number < 0) || (number >= propertyCount))
	throw new XFPropertyIndexOutOfBoundsException();
    throw new XFPropertyNoSpecialInputException();
}

// events
public int getEventCount() { return 1; }

public String[] getEventNames() {
    String retval[] = {"OnClick"};
    return retval;
}

public String getEvent(int number) throws XFPropertyIndexOutOfBoundsException {
    if (number != 0)
	throw new XFPropertyIndexOutOfBoundsException();
    return event;
}

public void setEvent(int number, String eventname) throws XFPropertyIndexOutOfBoundsException {
    if (number != 0)
	throw new XFPropertyIndexOutOfBoundsException();
    event = eventname;
}

public String generateEventCondition(int number) throws XFPropertyIndexOutOfBoundsException {
    // Only event 0 is valid; for the name checkItem1 the condition tests the event id against
    // ACTION_EVENT and its target against checkItem1.
    return XMenuSupport.generateEventCondition(name, number);
}

//  Code generation stuff
/**
 * As for a plain item, and level 4 also checks the item when its state is set.
 */
public String generateCode(int level) {
    String str = XMenuSupport.generateCode(this, level);
    if (level == XFDesignConstants.GEN_SETPROPS && getState())
	str += name + ".setState(true);\n";
    return str;
}

//  IO
public void loadFromStream(DataInput input) throws IOException {
    XMenuSupport.loadFromStream(this, input);
    // The state sits between the shared fields and the event flag, matching saveToStream; reading
    // in another order would shift every later value in the form's stream.
    setState(XBooleanPropertyType.loadBFromStream(input));
    XMenuSupport.loadEvent(this, input);
}

public void saveToStream(DataOutput output) throws IOException {
    XMenuSupport.saveToStream(this, output);
    XBooleanPropertyType.saveToStream(getState(), output);
    XMenuSupport.saveEvent(event, output);
}

}
