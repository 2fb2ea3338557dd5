/*
 * Represents a plain menu entry in the form designer, with Label and Enabled as properties 0 and 1
 * and one OnClick event. Property handling, code generation and streaming are mostly passed to
 * XMenuSupport, so behaviour shared with menus and check items lives there. This class holds only
 * the design name, the parent form and the handler name. It writes the shared name, label and
 * enabled fields followed by the event flag, and its load needs the parent form set first so that
 * the name and handler can be registered.
 */
package melraren.design.components.xawt;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.forms.MelrarenDesignForm;

/**
 * Design-time menu item, made in the menu editor. Properties are 0 Label ("-" makes a separator)
 * and 1 Enabled; event 0, OnClick, is its selection.
 */
public class XMenuItem extends MenuItem implements MelrarenDesignComponent {

/**
 * Two properties; specialPropertyInput accepts 0 and 1 as indices and treats any other as out of
 * bounds.
 */
private static int propertyCount = 2;
/**
 * OnClick handler name, read by getEvent and saveToStream; it stays null until setEvent is called.
 */
private String event;
private String name;
private MelrarenDesignForm parentForm;

public XMenuItem(String label) {
    super(label);
    name = "";
}
// base
public void setParentForm(MelrarenDesignForm p) { parentForm = p; }

public MelrarenDesignForm getParentForm() { return parentForm; }

public String getName() { return name; }

public int setDesignName(String n) { name = n; return 0; }

/**
 * XMenuFolder writes this string before the item; on load, any type name other than Menu or
 * CheckboxMenuItem also yields an XMenuItem.
 */
public String getClassName() { return "MenuItem"; }

public String[] neededImports() {
    String retval[] = {"java.awt.MenuItem"};
    return retval;
}

public Image getIcon() { return null; }

public void setSelection(int selection) {}

public int getSelection() { return 0; }

public boolean parentUpdate() { return false; }

// properties
public int getPropertyCount() { return propertyCount; }

public String[] getPropertyNames() {
    String retval[] = {"Label", "Enabled"};
    return retval;
}

public Object getProperty(int number) throws XFPropertyIndexOutOfBoundsException {
    return XMenuSupport.getProperty(this, number);
}

public String getPropertyString(int number) throws XFPropertyIndexOutOfBoundsException {
    return XMenuSupport.getPropertyString(this, number);
}

public int getPropertyViewerType(int number) throws XFPropertyIndexOutOfBoundsException {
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
    // Label must be a String and Enabled a Boolean, otherwise XFPropertyBadValueTypeException is
    // thrown; on success the form regenerates its init code if this entry has a parent form.
    return XMenuSupport.setProperty(this, number, newval);
}

public void specialPropertyInput(Frame parent, int number)
    throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException {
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
    return XMenuSupport.generateEventCondition(name, number);
}

//  Code generation stuff
public String generateCode(int level) {
    // Level 1 gives the declaration, level 2 the constructor with the escaped label, and level 4 a
    // disable() call only when the item is disabled; the parent's add call comes from
    // XMenuSupport.generateChild.
    return XMenuSupport.generateCode(this, level);
}

//  IO
public void loadFromStream(DataInput input) throws IOException {
    // Reads what saveToStream wrote, in the same order; setComponentName and assignEvent are
    // reached through getParentForm, so setParentForm must be called first, as XMenuFolder does.
    XMenuSupport.loadFromStream(this, input);
    XMenuSupport.loadEvent(this, input);
}

public void saveToStream(DataOutput output) throws IOException {
    XMenuSupport.saveToStream(this, output);
    XMenuSupport.saveEvent(event, output);
}

}
