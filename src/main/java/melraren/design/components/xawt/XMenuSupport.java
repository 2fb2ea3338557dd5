package melraren.design.components.xawt;

import java.awt.MenuItem;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XStringPropertyType;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignUtils;

/**
 * What the entries of a designed menu share: property 0 Label and 1 Enabled, their code and
 * stream form, and the condition of an item's event 0, its selection. Each mi passed here is
 * also the MelrarenDesignComponent.
 */
class XMenuSupport {

static Object getProperty(MenuItem mi, int number)
	throws XFPropertyIndexOutOfBoundsException {
    switch (number) {
	case 0:
	    return mi.getLabel();
	case 1:
	    return new Boolean(mi.isEnabled());
	default:
	    throw new XFPropertyIndexOutOfBoundsException();
    }
}

static String getPropertyString(MenuItem mi, int number)
	throws XFPropertyIndexOutOfBoundsException {
    if (number == 1)
	return XBooleanPropertyType.viewString(getProperty(mi, number));
    return XStringPropertyType.viewString(getProperty(mi, number));
}

static int getPropertyViewerType(int number)
	throws XFPropertyIndexOutOfBoundsException {
    switch (number) {
	case 0:  return XFDesignConstants.PVT_INPUT_STRING;
	case 1:  return XFDesignConstants.PVT_CHECK;
	default: throw new XFPropertyIndexOutOfBoundsException();
    }
}

/**
 * Sets the label or the enabled state and has the form rewrite its components block, which holds
 * the whole menu tree.
 */
static int setProperty(MenuItem mi, int number, Object newval)
	throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException {
    switch (number) {
	case 0:
	    if (!(newval instanceof String))
		throw new XFPropertyBadValueTypeException();
	    mi.setLabel((String)newval);
	    break;
	case 1:
	    if (!(newval instanceof Boolean))
		throw new XFPropertyBadValueTypeException();
	    mi.setEnabled(((Boolean)newval).booleanValue());
	    break;
	default:
	    throw new XFPropertyIndexOutOfBoundsException();
    }
    regenerate(mi);
    return 0;
}

static void regenerate(MenuItem mi) {
    MelrarenDesignComponent c = (MelrarenDesignComponent)mi;
    if (c.getParentForm() != null)
	c.getParentForm().regenerateCode(c, XFDesignConstants.GEN_INIT);
}

/**
 * Level 1 declares the field, level 2 constructs the entry with its label, level 4 disables it.
 * With name "menuItem1" and label "Open", level 2 gives "menuItem1 = new MenuItem("Open");".
 */
static String generateCode(MenuItem mi, int level) {
    MelrarenDesignComponent c = (MelrarenDesignComponent)mi;
    switch (level) {
	case XFDesignConstants.GEN_VARIABLE:
	    return c.getClassName() + " " + c.getName() + ";\n";
	case XFDesignConstants.GEN_INIT:
	    return c.getName() + " = new " + c.getClassName() + "(\"" + XFDesignUtils.escapeLiteral(mi.getLabel()) + "\");\n";
	case XFDesignConstants.GEN_SETPROPS:
	    if (!mi.isEnabled()) return c.getName() + ".disable();\n";
	    return "";
	default:
	    return "";
    }
}

/**
 * The code of a child entry; at level 2 it is followed by the line that adds it to its parent.
 */
static String generateChild(String parentName, MelrarenDesignComponent child, int level) {
    String str = child.generateCode(level);
    if (level == XFDesignConstants.GEN_INIT)
	str += parentName + ".add(" + child.getName() + ");\n";
    return str;
}


static String generateEventCondition(String name, int event)
	throws XFPropertyIndexOutOfBoundsException {
    if (event != 0)
	throw new XFPropertyIndexOutOfBoundsException();
    String ev = XFDesignOptions.eventVarName;
    return ev + ".id == Event.ACTION_EVENT && " + ev + ".target == " + name;
}

/**
 * Writes the name, label and enabled state, in the order loadFromStream reads them.
 */
static void saveToStream(MenuItem mi, DataOutput output) throws IOException {
    output.writeUTF(((MelrarenDesignComponent)mi).getName());
    XStringPropertyType.saveToStream(mi.getLabel(), output);
    XBooleanPropertyType.saveToStream(mi.isEnabled(), output);
}

/**
 * The form allocates the names of its menu bars only, so each entry registers its own name with
 * the form here.
 */
static void loadFromStream(MenuItem mi, DataInput input) throws IOException {
    MelrarenDesignComponent c = (MelrarenDesignComponent)mi;
    String name = input.readUTF();
    mi.setLabel(XStringPropertyType.loadFromStream(input));
    mi.setEnabled(XBooleanPropertyType.loadBFromStream(input));
    c.getParentForm().setComponentName(c, name);
}

/**
 * An item's event 0 is written as a flag, followed by the handler name when one is assigned.
 */
static void saveEvent(String event, DataOutput output) throws IOException {
    if (event != null && event.length() > 0) {
	output.writeBoolean(true);
	output.writeUTF(event);
    } else
	output.writeBoolean(false);
}

static void loadEvent(MelrarenDesignComponent c, DataInput input) throws IOException {
    if (input.readBoolean())
	c.getParentForm().assignEvent(c, 0, input.readUTF());
}

}
