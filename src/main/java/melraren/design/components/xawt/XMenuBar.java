package melraren.design.components.xawt;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.inspector.MelrarenMenuEditor;
import melraren.design.util.XFDesignConstants;
import melraren.top.TopLevel;
import melraren.util.MelrarenPath;

/**
 * Design-time menu bar of a Frame form. Its one property, Menus, is edited in the menu editor,
 * which its "..." opens. The bar stands for its whole menu tree: it generates the code of every
 * menu and item, and saves and loads them with the form. It has no events; its items have.
 */
public class XMenuBar extends MenuBar implements MelrarenDesignComponent {

private static int propertyCount = 1;
private String name;
private Image icon;
private MelrarenDesignForm parentForm;

public XMenuBar() {
    name = "";
    final String separator = System.getProperty("file.separator");
    icon = Toolkit.getDefaultToolkit().getImage(MelrarenPath.get() + separator + "design" +
	separator + "components" + separator + "xawt" + separator + "menubar.gif");
}
// base
public void setParentForm(MelrarenDesignForm p) { parentForm = p; }

public MelrarenDesignForm getParentForm() { return parentForm; }

public String getName() { return name; }

public int setDesignName(String n) { name = n; return 0; }

public String getClassName() { return "MenuBar"; }

public String[] neededImports() {
    String retval[] = {"java.awt.MenuBar"};
    return retval;
}

public Image getIcon() { return icon; }

public void setSelection(int selection) {}

public int getSelection() { return 0; }

public boolean parentUpdate() { return false; }

// properties
public int getPropertyCount() { return propertyCount; }

public String[] getPropertyNames() {
    String retval[] = {"Menus"};
    return retval;
}

/**
 * The value of Menus is the bar itself; it changes only through the menu editor, so setProperty
 * refuses every value (the editor sets the root's text this way and ignores the refusal).
 */
public Object getProperty(int number) throws XFPropertyIndexOutOfBoundsException {
    if (number != 0)
	throw new XFPropertyIndexOutOfBoundsException();
    return this;
}

public String getPropertyString(int number) throws XFPropertyIndexOutOfBoundsException {
    if (number != 0)
	throw new XFPropertyIndexOutOfBoundsException();
    return "[Menus]";
}

public int getPropertyViewerType(int number) throws XFPropertyIndexOutOfBoundsException {
    if (number != 0)
	throw new XFPropertyIndexOutOfBoundsException();
    return XFDesignConstants.PVT_SPECIAL;
}

public String[] getPropertyValueNames(int number) throws XFPropertyIndexOutOfBoundsException {
    throw new XFPropertyIndexOutOfBoundsException();
}

public Object[] getPropertyValueValues(int number) throws XFPropertyIndexOutOfBoundsException {
    throw new XFPropertyIndexOutOfBoundsException();
}

public int setProperty(int number, Object newval)
  throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException {
    if (number != 0)
	throw new XFPropertyIndexOutOfBoundsException();
    throw new XFPropertyBadValueTypeException();
}

/**
 * Opens the menu editor on this bar. The editor inserts only beside an existing entry, so an
 * empty bar first gets a menu with one item. The editor drops its old target before it takes the
 * bar, so that the bar it showed is not passed to the old form, and the menu is set before the
 * target, as checkTarget needs one whenever there is a target.
 */
public void specialPropertyInput(Frame parent, int number)
    throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException {
    if (number != 0)
	throw new XFPropertyIndexOutOfBoundsException();
    if (countMenus() == 0) {
	XMenuFolder menu = new XMenuFolder("Menu");
	XMenuItem item = new XMenuItem("item");
	menu.setParentForm(parentForm);
	item.setParentForm(parentForm);
	menu.add(item);
	add(menu);
	parentForm.setComponentName(menu, "");
	parentForm.setComponentName(item, "");
    }
    MelrarenMenuEditor me = TopLevel.getMenuEditor();
    me.setTarget(null);
    me.setMenu(this);
    me.setTarget((Frame)parentForm);
    ((Window)me).show();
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
 * The form lists only its bars, so each bar generates its whole tree: level 1 declares the bar
 * and every entry, level 2 builds them and adds each to its parent, level 4 sets the entries'
 * non-default properties. The form itself emits setMenuBar.
 */
public String generateCode(int level) {
    String str = "";
    switch (level) {
	case XFDesignConstants.GEN_VARIABLE:
	    str = getClassName() + " " + name + ";\n";
	    break;
	case XFDesignConstants.GEN_INIT:
	    str = name + " = new " + getClassName() + "();\n";
	    break;
    }
    for (int i = 0; i < countMenus(); i++)
	str += XMenuSupport.generateChild(name, (MelrarenDesignComponent)getMenu(i), level);
    return str;
}

//  IO
public void loadFromStream(DataInput input) throws IOException {
    name = input.readUTF();
    int count = input.readInt();
    for (int i = 0; i < count; i++) {
	XMenuFolder menu = new XMenuFolder("");
	menu.setParentForm(parentForm);
	menu.loadFromStream(input);
	add(menu);
    }
}

public void saveToStream(DataOutput output) throws IOException {
    output.writeUTF(name);
    output.writeInt(countMenus());
    for (int i = 0; i < countMenus(); i++)
	((MelrarenDesignComponent)getMenu(i)).saveToStream(output);
}

}
