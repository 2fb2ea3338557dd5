package melraren.design.components.xawt;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Menu;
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
 * Design-time menu, made in the menu editor: a menu of a menu bar or a submenu. Properties are 0
 * Label and 1 Enabled; it has no events. Its code, and its stream data, include those of its
 * items.
 */
public class XMenuFolder extends Menu implements MelrarenDesignComponent {

private static int propertyCount = 2;
private String name;
private MelrarenDesignForm parentForm;

public XMenuFolder(String label) {
    super(label);
    name = "";
}
// base
public void setParentForm(MelrarenDesignForm p) { parentForm = p; }

public MelrarenDesignForm getParentForm() { return parentForm; }

public String getName() { return name; }

public int setDesignName(String n) { name = n; return 0; }

public String getClassName() { return "Menu"; }

public String[] neededImports() {
    String retval[] = {"java.awt.Menu"};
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
    return XMenuSupport.setProperty(this, number, newval);
}

public void specialPropertyInput(Frame parent, int number)
    throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException {
    if ((number < 0) || (number >= propertyCount))
	throw new XFPropertyIndexOutOfBoundsException();
    throw new XFPropertyNoSpecialInputException();
}

// events
public int getEventCount() { return 0; }

public String[] getEventNames() { return new String[0]; }

public String getEvent(int number) throws XFPropertyIndexOutOfBoundsException {
    throw new XFPropertyIndexOutOfBoundsException();
}

public void setEvent(int number, String eventname) throws XFPropertyIndexOutOfBoundsException {
    throw new XFPropertyIndexOutOfBoundsException();
}

public String generateEventCondition(int number) throws XFPropertyIndexOutOfBoundsException {
    throw new XFPropertyIndexOutOfBoundsException();
}

//  Code generation stuff
/**
 * The menu's own code, then that of each item in order; at level 2 each item is added to the menu
 * right after it is built.
 */
public String generateCode(int level) {
    String str = XMenuSupport.generateCode(this, level);
    for (int i = 0; i < countItems(); i++)
	str += XMenuSupport.generateChild(name, (MelrarenDesignComponent)getItem(i), level);
    return str;
}

//  IO
/**
 * Each item is preceded by its class name as getClassName gives it ("Menu" for a submenu), so
 * loadFromStream knows which kind to make.
 */
public void loadFromStream(DataInput input) throws IOException {
    XMenuSupport.loadFromStream(this, input);
    int count = input.readInt();
    for (int i = 0; i < count; i++) {
	String type = input.readUTF();
	MenuItem item;
	if ("Menu".equals(type))
	    item = new XMenuFolder("");
	else if ("CheckboxMenuItem".equals(type))
	    item = new XCheckboxMenuItem("");
	else
	    item = new XMenuItem("");
	((MelrarenDesignComponent)item).setParentForm(parentForm);
	((MelrarenDesignComponent)item).loadFromStream(input);
	add(item);
    }
}

public void saveToStream(DataOutput output) throws IOException {
    XMenuSupport.saveToStream(this, output);
    output.writeInt(countItems());
    for (int i = 0; i < countItems(); i++) {
	MelrarenDesignComponent item = (MelrarenDesignComponent)getItem(i);
	output.writeUTF(item.getClassName());
	item.saveToStream(output);
    }
}

}
