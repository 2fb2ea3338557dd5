/*
 * Wraps a SpinButton as a form-designer component: 15 numbered properties (colors, flags, value
 * range, repeat timing, border, orientation) and 4 numbered events are read, edited, shown, saved
 * and turned into Java source through index-based methods. Each property index means the same
 * thing in getProperty, setProperty, generateCode, saveToStream, loadFromStream and
 * propertyDefault, so those switches must be kept in step. A lazily taken snapshot in propDef,
 * plus fixed numbers for indexes 7 to 13 and the orientation flag, decides which properties still
 * hold their default. Generated code and the stream both skip defaults. Because the snapshot
 * records whatever the spin button holds when first asked, it must be taken before the first
 * change, and setProperty, generateCode, loadFromStream and propertyDefault all take it first.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.awt.SpinButton;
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

public class XSpinButton extends XAWTPanel {
    
    /**
     * The wrapped component: most properties are read from and written to it directly, but
     * Visible, Auto Size and Parent Color (indexes 3 to 5) live in fields inherited from the
     * panel.
     */
    private SpinButton spin;                        // the SpinButton datastructure
    /**
     * Bounds every property loop and index check, so it must equal the number of cases handled in
     * the property switches and the length of the names array.
     */
    private static int propertyCount = 15;          // how many properties the SpinButton has
    /**
     * Snapshot of property values taken by propertiesSetDefault; a null entry makes
     * propertyDefault report that property as changed, so it is always saved and, where
     * generateCode has a case for it, always generated.
     */
    private Object[] propDef;                       // default (nondesign-time) values of properties
    /**
     * Set once by propertiesSetDefault, so the snapshot is taken at most once per instance.
     */
    private boolean propDefSet;                     // is propDef set correctly ?
    
    /**
     * Must match the names in getEventNames and the cases in generateEventCondition; it also fixes
     * how many event records saveToStream writes and loadFromStream reads.
     */
    private static int eventCount = 4;              // how many events are exported by SpinButton
    /**
     * Handler code per event index; null or an empty string counts as no handler when saving.
     */
    private String[] events = new String[eventCount]; // event handling code
    /**
     * Shared by all instances: the first constructor call loads it and later ones reuse it.
     */
    protected static Image icon;                    // icon bitmap
    
    /**
     * Used as the type name in the declaration and constructor call that generateCode emits.
     */
    public String getClassName() {
        return "SpinButton";
    }
    
    /** get list of needed imports
     * @return list of needed imports
     */
    public String [] neededImports() {
        // One import is enough because generated code names only SpinButton, including the
        // SpinButton.SPIN_DOWN and SPIN_UP constants used in event conditions.
        String [] imports = new String [1];
        imports[0] = "melraren.awt.SpinButton";
        return imports;
    }
    
    
    /**
     * Boxes each value by its index, in the order of getPropertyNames; booleans come back as
     * Boolean.TRUE or Boolean.FALSE and numbers as new Integer objects.
     */
    public Object getProperty(int index) throws XFPropertyIndexOutOfBoundsException {
        switch (index) {
        case 0:
            return spin.getBackground();
        case 1:
            return spin.getForeground();
        case 2:
            return (spin.isEnabled()? Boolean.TRUE : Boolean.FALSE);
        case 3:
            return (bVisible? Boolean.TRUE : Boolean.FALSE);
        case 4:
            return (autoSize? Boolean.TRUE : Boolean.FALSE);
        case 5:
            return (parentColor? Boolean.TRUE : Boolean.FALSE);
        case 6:
            return new Integer(spin.getValue());
        case 7:
            return new Integer(spin.getMinimum());
        case 8:
            return new Integer(spin.getMaximum());
        case 9:
            return new Integer(spin.getStep());
        case 10:
            return new Integer(spin.getDelay());
        case 11:
            return new Integer(spin.getRate());
        case 12:
            return spin.getBorderColor();
        case 13:
            return new Integer(spin.getBorderWidth());
        case 14:
            return (spin.getOrientation()? Boolean.TRUE : Boolean.FALSE);
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
    }
    
    /**
     * Checks the value's type, applies it, tells the parent form through regenForm(formFlags) and
     * returns flags for the caller. For example, setting Background while Parent Color is on
     * returns 0x10 | 8 = 0x18 and clears Parent Color. A wrong type or index throws before
     * anything changes, and regenForm is then not called.
     */
    public int setProperty(int index, Object value)
        throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException {

        // flags: 0x10 = repaint, 8 = regenerate code; formFlags go to the parent form
        int flags = 0, formFlags = 4;
        // The default snapshot must be taken before the first change; otherwise the new value
        // would be recorded as the default and later dropped from saved and generated output.
        if (!propDefSet) propertiesSetDefault();
        
        switch (index) {
        case 0:
            if (!(value instanceof Color)) throw new XFPropertyBadValueTypeException();
            spin.setBackground((Color) value);
            flags |= 0x10;

            // An explicit color ends parent-color inheritance, and code is regenerated so the
            // now-needed setBackground or setForeground call appears.
            if (parentColor) {
                parentColor = false;
                flags |= 8;
            }
            spin.repaint();
            break;

        case 1:
            if (!(value instanceof Color)) throw new XFPropertyBadValueTypeException();
            spin.setForeground((Color) value);
            flags |= 0x10;

            if (parentColor) {
                parentColor = false;
                flags |= 8;
            }
            spin.repaint();
            break;

        case 2:
            if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
            spin.enable(((Boolean) value).booleanValue());
            break;

        case 3:
            if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
            // Only the field changes; the design-time component stays visible, and the value
            // reaches the running form through the show or hide call that generateCode emits.
            bVisible = ((Boolean) value).booleanValue();
            break;

        case 4:
            if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
            setAutoSize(((Boolean) value).booleanValue());
            if (autoSize) {
                // Zero sizes ask the panel to size itself to the spin button; code is regenerated
                // because GEN_RESHAPE switches from reshape to resize plus move.
                setDesignSize(0,0);
                flags |= 8;
                spin.repaint();
            }
                   // Both of these are set whether Auto Size was turned on or off, so the form is
                   // always asked to regenerate with flag 8 here.
                   formFlags |= 8;
                   flags |= 0x10;
            break;

        case 5:
            if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
            setParentColor(((Boolean) value).booleanValue());

            // Only turning inheritance on requests a repaint; turning it off leaves the current
            // colors in place.
            if (parentColor) flags |= 0x10;
            break;

        case 6:
            if (!(value instanceof Integer)) throw new XFPropertyBadValueTypeException();
            // Value, Minimum, Maximum and Step change the generated setters, so they ask for code
            // regeneration (8) but not a repaint.
            spin.setValue(((Integer) value).intValue());
            flags |= 8;
            break;

        case 7:
            if (!(value instanceof Integer)) throw new XFPropertyBadValueTypeException();
            spin.setMinimum(((Integer) value).intValue());
            flags |= 8;
            break;

        case 8:
            if (!(value instanceof Integer)) throw new XFPropertyBadValueTypeException();
            spin.setMaximum(((Integer) value).intValue());
            flags |= 8;
            break;

        case 9:
            if (!(value instanceof Integer)) throw new XFPropertyBadValueTypeException();
            spin.setStep(((Integer) value).intValue());
            flags |= 8;
            break;
        
        case 10:
            if (!(value instanceof Integer)) throw new XFPropertyBadValueTypeException();
            // Repeat Delay and Repeat Rate return no flags; only the form notification with
            // formFlags 4 follows.
            spin.setDelay(((Integer) value).intValue());
            break;

        case 11:
            if (!(value instanceof Integer)) throw new XFPropertyBadValueTypeException();
            spin.setRate(((Integer) value).intValue());
            break;

        case 12:
            if (!(value instanceof Color)) throw new XFPropertyBadValueTypeException();
            // Border Color only needs a repaint.
            spin.setBorderColor((Color) value);
            flags |= 0x10;
            break;

        case 13:
            if (!(value instanceof Integer)) throw new XFPropertyBadValueTypeException();
            // A new border width can change the preferred size, which matters only when the
            // component sizes itself.
            spin.setBorderWidth(((Integer) value).intValue());
            // Border width and orientation go through the same setDesignSize(0,0) path as turning Auto
            // Size on, but only while auto size is active.
            if (autoSize) {
                setDesignSize(0,0);
                flags |= 8;
                spin.repaint();
            }
            break;

        case 14:
            if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
            spin.setOrientation(((Boolean) value).booleanValue());
            if (autoSize) {
                setDesignSize(0,0);
                flags |= 8;
                spin.repaint();
            }
            break;

        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }

        // Reached only after a successful change, with formFlags at least 4, or 12 when Auto Size
        // was set.
        regenForm(formFlags);
        return flags;
    }
    
    /**
     * Returns one piece of Java source for the requested kind, or an empty string for any other
     * kind; callers join the pieces for the variable declaration, construction, property setters
     * and placement.
     */
    public String generateCode(int codeType) {
        String s = "";
        
        switch (codeType) {
        case XFDesignConstants.GEN_VARIABLE:
            s = getClassName() + " " + name + ";\n";
            break;

            case XFDesignConstants.GEN_INIT:
            s = name + " = new " + getClassName() + "();\n";
            break;

        case XFDesignConstants.GEN_SETPROPS:
            // The snapshot is needed here because propertyDefault decides which setters are left
            // out.
            if (!propDefSet) propertiesSetDefault();
            for (int i = 0; i < propertyCount; ++i) {
                // Properties still at their default produce no code, so a freshly dropped spin
                // button yields an empty setter block.
                if (propertyDefault(i)) continue;
                switch (i) {
                    case 0:
                        // With Parent Color on, no color call is emitted, so the component keeps
                        // the color it gets from its parent.
                        if (!parentColor) s += name + ".setBackground("
                                             + XFDesignUtils.genColor(spin.getBackground()) + ");\n";
                        break;

                case 1:
                    if (!parentColor) s += name + ".setForeground("
                        + XFDesignUtils.genColor(spin.getForeground()) + ");\n";
                    break;

                case 2:
                    // Emits enable() or disable() rather than a boolean argument, matching the
                    // show() and hide() calls for Visible.
                    boolean x = spin.isEnabled();
                    s += name + (x? ".enable();\n" : ".disable();\n");
                    break;

                case 3:
                    x = bVisible;
                    s += name + (x? ".show();\n" : ".hide();\n");
                    break;

                // Indexes 4 and 5 have no case: Auto Size takes effect in GEN_RESHAPE, and Parent
                // Color by leaving out the color calls above.
                case 6:
                    s += name + ".setValue(" + spin.getValue() + ");\n";
                    break;

                case 7:
                    s += name + ".setMinimum(" + spin.getMinimum() + ");\n";
                    break;

                case 8:
                    s += name + ".setMaximum(" + spin.getMaximum() + ");\n";
                    break;

                case 9:
                    s += name + ".setStep(" + spin.getStep() + ");\n";
                    break;

                case 10:
                    s += name + ".setDelay(" + spin.getDelay() + ");\n";
                    break;

                case 11:
                    s += name + ".setRate(" + spin.getRate() + ");\n";
                    break;

                case 12:
                    s += name + ".setBorderColor("
                        + XFDesignUtils.genColor(spin.getBorderColor()) + ");\n";
                    break;

                case 13:
                    s += name + ".setBorderWidth(" + spin.getBorderWidth() + ");\n";
                    break;

                case 14:
                    // Writes the orientation flag as a source literal, true or false.
                    s += name + ".setOrientation("
                        + (spin.getOrientation()? "true" : "false") + ");\n";
                default:
                }
            }
            break;

        case XFDesignConstants.GEN_RESHAPE:
            // Placement code is emitted only when the parent's layout lets components be dragged;
            // otherwise the layout places them and this kind yields an empty string.
            if (((MelrarenVisualContainer) getParent()).
                getDesignLayout().allowsDragging()) {
                if (!autoSize) {    
                    // A form parent gets insets added, so position (10,20) and size 50x30 become
                    // "reshape(insets.left+10, insets.top+20,50,30)"; other containers get the
                    // bare numbers.
                    if (getParent() instanceof MelrarenDesignForm)
                        s = name + ".reshape(insets.left+" + position.x
                            + ", insets.top+" + position.y + "," + size.width + "," + size.height
                            + ");\n";
                    else
                        s = name + ".reshape(" + position.x + "," +position.y+ ","
                            + size.width + "," +size.height + ");\n";
                }
                else {
                    // When the component sizes itself, the generated code sizes it from
                    // preferredSize() and only moves it, so no stored width or height is written.
                    String s1 = name + ".resize(" + name + ".preferredSize());\n";
                    if (getParent() instanceof MelrarenDesignForm)
                        s = s1 + name + ".move(insets.left+" + position.x
                            + ", insets.top+" + position.y + ");\n";
                    else
                        s = s1 + name + ".move(" + position.x + "," +position.y + ");\n";
                }
            }
            break;

        default:
        }
        
        return s;
    }
    
    /**
     * After the panel's own data, writes for each property in index order a boolean that is true
     * when it is at its default, followed by the value only when it is not; then for each event a
     * boolean and, when true, its code as UTF. loadFromStream reads exactly this layout, so both
     * must change together.
     */
    public void saveToStream(DataOutput output) throws IOException {
        super.saveToStream(output);
        for (int i = 0; i < propertyCount; ++i) {
            boolean df = propertyDefault(i);
            output.writeBoolean(df);
            if (df) continue;
            switch (i) {
            case 0:
                XColorPropertyType.saveToStream(spin.getBackground(), output);
                break;

            case 1:
                XColorPropertyType.saveToStream(spin.getForeground(), output);
                break;

            case 2:
                XBooleanPropertyType.saveToStream(spin.isEnabled(), output);
                break;

            case 3:
                XBooleanPropertyType.saveToStream(bVisible, output);
                break;

            case 4:
                XBooleanPropertyType.saveToStream(autoSize, output);
                break;

            case 5:
                XBooleanPropertyType.saveToStream(parentColor, output);
                break;

            case 6:
                XIntegerPropertyType.saveToStream(new Integer(spin.getValue()), output);
                break;

            case 7:
                XIntegerPropertyType.saveToStream(new Integer(spin.getMinimum()), output);
                break;

            case 8:
                XIntegerPropertyType.saveToStream(new Integer(spin.getMaximum()), output);
                break;

            case 9:
                XIntegerPropertyType.saveToStream(new Integer(spin.getStep()), output);
                break;

            case 10:
                XIntegerPropertyType.saveToStream(new Integer(spin.getDelay()), output);
                break;

            case 11:
                XIntegerPropertyType.saveToStream(new Integer(spin.getRate()), output);
                break;

            case 12:
                XColorPropertyType.saveToStream(spin.getBorderColor(), output);
                break;

            case 13:
                XIntegerPropertyType.saveToStream(new Integer(spin.getBorderWidth()), output);
                break;

            case 14:
            	XBooleanPropertyType.saveToStream(spin.getOrientation(), output);
                break;
            default:
            }
        }

        for (int i = 0; i < eventCount; ++i) {
            // A null or empty handler is stored as just false, so on loading it is not assigned at
            // all.
            if (events[i] != null && events[i].length() > 0) {
                output.writeBoolean(true);
                output.writeUTF(events[i]);
            } else output.writeBoolean(false);
        }
    }
    
    /**
     * Picks the display formatter by the property's type, in the same groups as
     * getPropertyViewerType, and formats the value getProperty returns.
     */
    public String getPropertyString(int index)
        throws XFPropertyIndexOutOfBoundsException {
        switch (index) {
        case 0:
        case 1:
            return XColorPropertyType.viewString(getProperty(index));

        case 2:
        case 3:
        case 4:
        case 5:
            return XBooleanPropertyType.viewString(getProperty(index));

        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
            return XIntegerPropertyType.viewString(getProperty(index));

        case 12:
            return XColorPropertyType.viewString(getProperty(index));

        case 13:
            return XIntegerPropertyType.viewString(getProperty(index));

        case 14:
        	return XBooleanPropertyType.viewString(getProperty(index));

        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
    }    
    
    /**
     * Records the current state as the defaults, once; callers invoke it before any change so that
     * it sees the untouched spin button.
     */
    private void propertiesSetDefault() {
        if (propDefSet) return;
        propDefSet = true;
        
        // The check is on the panel's own color while the copy takes the spin button's RGB; if the
        // panel's color is null the entry stays null, and propertyDefault then treats that color
        // as changed.
        if (getBackground() != null)
            propDef[0] = new Color(spin.getBackground().getRGB());
        if (getForeground() != null)
            propDef[1] = new Color(spin.getForeground().getRGB());
        propDef[2] = new Boolean(spin.isEnabled());
        propDef[3] = new Boolean(bVisible);
        propDef[4] = new Boolean(autoSize);
        propDef[5] = new Boolean(parentColor);
    
        // Only the value takes a snapshot among the numeric properties; Minimum through
        // Orientation are compared against fixed numbers in propertyDefault.
        propDef[6] = new Integer(spin.getValue());

        // These -1 entries exist only to be non-null, because propertyDefault returns false at
        // once for a null entry; the numbers themselves are never compared.
        propDef[7] = new Integer(-1);
        propDef[8] = new Integer(-1);
        propDef[9] = new Integer(-1);
        propDef[10] = new Integer(-1);
        propDef[11] = new Integer(-1);
        propDef[12] = new Integer(-1);
        propDef[13] = new Integer(-1);
        propDef[14] = new Integer(-1);
    }

    /** Get possible values for properties which have property viewer facility
     *
     *  This method returns all possible values you can choose for one property.
     *  These values are shown in property viewer.
     */
    public Object[] getPropertyValueValues(int index)
        throws XFPropertyIndexOutOfBoundsException {
        // Only Orientation is a choice; entry i here pairs with entry i of getPropertyValueNames,
        // so true shows as LEFT-RIGHT and false as UP-DOWN.
        switch (index) {
        case 14:
        	Boolean[] bx = new Boolean[2];
        	bx[0] = new Boolean(true);
        	bx[1] = new Boolean(false);
        	return bx;
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
    }

    public XSpinButton() {
        super(false);
        // The panel wraps the new spin button, and the field keeps a reference for the property
        // methods.
        setComponent(spin = new SpinButton());
        // handleEvent sets this flag again before each event, so this value holds only until the
        // first event arrives.
        spin.propagate = true;
        propDef = new Object[propertyCount];
        // All entries start null so that nothing counts as default until propertiesSetDefault
        // fills the snapshot.
        for (int i = 0; i < propertyCount; ++i) propDef[i] = null;

        // Loaded only when no earlier instance has loaded it, since the field is static.
        if (icon == null)
            icon = loadIcon("spinbutton.gif");
    }
    
    /** get icon for SpinButton
     * @return SpinButton icon
     */
    public Image getIcon() {
        return icon;
    }

    /** Get event names
     */
    public String[] getEventNames() {
        // Position i is event index i for getEvent, setEvent and generateEventCondition, and the
        // order in which event records are saved.
        String[] names = new String[eventCount];
        names[0] = "OnGotFocus";
        names[1] = "OnLostFocus";
        names[2] = "OnDownClick";
        names[3] = "OnUpClick";
        return names;
    }    
        
    public void specialPropertyInput(Frame frame, int index)
        throws XFPropertyIndexOutOfBoundsException,
               XFPropertyNoSpecialInputException {
        
        // The range check runs first, so an index past the last property gets the out-of-bounds
        // exception rather than the no-special-input one.
        if (index < 0 || index >= propertyCount)
            throw new XFPropertyIndexOutOfBoundsException();

        switch (index) {
        case 0:
        case 1:
            // Background, Foreground and Border Color open the color editor, which receives this
            // component and the index so it can write the chosen color back.
            XColorPropertyType.invokeSpecialInput(frame, this, index);
            break;

        case 12:
            XColorPropertyType.invokeSpecialInput(frame, this, index);
            break;

        default:
            throw new XFPropertyNoSpecialInputException();
        }
    }
    
    /** Get event count exported by this component using API
     *
     *  This number is number of events which are usable with method
     *  setEvent().
     */
    public int getEventCount() {
        return eventCount;
    }
    
    /**
     * Does nothing while the component has no parent form.
     */
    protected void regenForm(int flags) {
        if (parentForm != null)
            parentForm.regenerateCode(this, flags);
    }
    
    /** get number of properties exported by this component (using API).
     *
     * `index' for getProperty() and setProperty() methods is number between 0
     * and (#properties-1)
     */
    public int getPropertyCount() {
        return propertyCount;
    }

    /** get property names (visible)
     * @return readable property names
     */
    public String[] getPropertyNames() {
        // Display names by index; this order defines what every index means across the class.
        String[] names = new String[propertyCount];
        names[0] = new String("Background Color");
        names[1] = new String("Foreground Color");
        names[2] = new String("Enabled");
        names[3] = new String("Visible");
        names[4] = new String("Auto Size");
        names[5] = new String("Parent Color");
        names[6] = new String("Value");
        names[7] = new String("Minimum");
        names[8] = new String("Maximum");
        names[9] = new String("Step");
        names[10] = new String("Repeat Delay");
        names[11] = new String("Repeat Rate");
        names[12] = new String("Border Color");
        names[13] = new String("Border Width");
        names[14] = new String("Orientation");
        return names;
    }
    
    /**
     *  Get possible property values. This method returns list of
     *  human-readable strings for enumarable property. Strings are in
     *  same order as in enumeration of values from
     *  getPropertyValueValues() method.
     *
     */
    public String[] getPropertyValueNames(int index)
        throws XFPropertyIndexOutOfBoundsException {
        // Orientation is the only enumerated property; the names line up with the values from
        // getPropertyValueValues.
        switch (index) {
        case 14:
            String[] names = new String[2];
            names[0] = "LEFT-RIGHT";
            names[1] = "UP-DOWN";
            return names;
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
    }

    /**
     * Colors use a special editor, booleans a check box, numbers an integer field and Orientation
     * a fixed choice list; an index outside 0 to 14 reaches the throw after the switch.
     */
    public int getPropertyViewerType(int index) throws XFPropertyIndexOutOfBoundsException {
        switch (index) {
            case 0:
            case 1:
                return XFDesignConstants.PVT_SPECIAL;

            case 2:
            case 3:
            case 4:
            case 5:
                return XFDesignConstants.PVT_CHECK;

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return XFDesignConstants.PVT_INPUT_INT;

            case 12:
            	return XFDesignConstants.PVT_SPECIAL;

            case 13:
                return XFDesignConstants.PVT_INPUT_INT;

            case 14:
                return XFDesignConstants.PVT_CHOICE_STRICT;
        }

        throw new XFPropertyIndexOutOfBoundsException();
    }

    /** Generate code for event handling - returns boolean expression
     *  which evaluates to true if event index should be processed..
     */
    public String generateEventCondition(int index)
        throws XFPropertyIndexOutOfBoundsException {

        // Builds a test on the form's event variable: for index 3 it yields "<var>.id ==
        // SpinButton.SPIN_UP && <var>.target == <name>", with the variable from the design options
        // and the name from getName().
        String s = XFDesignOptions.eventVarName;
        switch (index) {
        case 0:
            return s + ".id == Event.GOT_FOCUS && " + s + ".target == " + getName();

        case 1:
            return s + ".id == Event.LOST_FOCUS && " + s + ".target == " + getName();

        case 2:
            return s + ".id == SpinButton.SPIN_DOWN && " + s + ".target == " + getName();

        case 3:
            return s + ".id == SpinButton.SPIN_UP && " + s + ".target == " + getName();

        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
    }
    
    public boolean handleEvent(Event event) {
        // Events are reported as coming from this panel rather than from the inner spin button.
        event.target = this;
        // The inner spin button propagates events in every mode except DM_REAL, where it stops
        // propagating them; the flag is set before passing the event on so it matches the current
        // mode.
        if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
            spin.propagate = false;
        else spin.propagate = true;
                
        return super.handleEvent(event);
    }
    
    public String getEvent(int index) throws XFPropertyIndexOutOfBoundsException {
        if (index < 0 || index >= eventCount)
            throw new XFPropertyIndexOutOfBoundsException();
        else {
            if (events[index] == null)
                return null;
            // Returns a fresh String; null means no handler was set.
            return new String(events[index]);
        }
    }

    /** set event handling code for event with number `index'
     * @param index event index
     * @param value code for this event
     */
    public void setEvent(int index, String value) throws XFPropertyIndexOutOfBoundsException {
        // Stores the reference as given; null or an empty string later counts as no handler.
        if (index < 0 || index >= eventCount)
            throw new XFPropertyIndexOutOfBoundsException();
        else events[index] = value;
    }    
    
    /**
     * Reads the layout that saveToStream writes: per property a boolean (true means default) and,
     * if false, a value; then per event a boolean and, if true, the handler code.
     */
    public void loadFromStream(DataInput input) throws IOException {
        super.loadFromStream(input);
        // The snapshot is taken before any stored value is applied, so the defaults reflect a
        // fresh spin button rather than the loaded state.
        if (!propDefSet) propertiesSetDefault();

        for (int i = 0; i < propertyCount; ++i)
            if (input.readBoolean())
                continue;
            else {
                switch (i) {
                case 0:
                    spin.setBackground(XColorPropertyType.loadFromStream(input));
                    break;

                case 1:
                    spin.setForeground(XColorPropertyType.loadFromStream(input));
                    break;

                case 2:
                    spin.enable(XBooleanPropertyType.loadBFromStream(input));
                    break;

                case 3:
                    bVisible = XBooleanPropertyType.loadBFromStream(input);
                    break;

                case 4:
                    // Unlike setProperty, loading applies the flag without calling setDesignSize
                    // or notifying the form.
                    setAutoSize(XBooleanPropertyType.loadBFromStream(input));
                    break;

                case 5:
                    setParentColor(XBooleanPropertyType.loadBFromStream(input));
                    break;

                case 6:
                    spin.setValue(XIntegerPropertyType.loadFromStream(input));
                    break;

                case 7:
                    spin.setMinimum(XIntegerPropertyType.loadFromStream(input));
                    break;

                case 8:
                    spin.setMaximum(XIntegerPropertyType.loadFromStream(input));
                    break;

                case 9:
                    spin.setStep(XIntegerPropertyType.loadFromStream(input));
                    break;

                case 10:
                    spin.setDelay(XIntegerPropertyType.loadFromStream(input));
                    break;

                case 11:
                    spin.setRate(XIntegerPropertyType.loadFromStream(input));
                    break;

                case 12:
                    spin.setBorderColor(XColorPropertyType.loadFromStream(input));
                    break;

                case 13:
                    spin.setBorderWidth(XIntegerPropertyType.loadFromStream(input));
                    break;

                case 14:
                    spin.setOrientation(XBooleanPropertyType.loadBFromStream(input));
                    break;

                default:
                }
            }

        for (int i = 0; i < eventCount; ++i)
            if (input.readBoolean())
                parentForm.assignEvent(this, i, input.readUTF());
    }
    
    /**
     * Tells whether a property still holds its default, which decides whether saveToStream and
     * generateCode write it; indexes 0 to 6 compare against the snapshot, while 7 to 14 use fixed
     * defaults.
     */
    private boolean propertyDefault(int index)
        throws XFPropertyIndexOutOfBoundsException {
        
        if (!propDefSet) propertiesSetDefault();
        // A missing snapshot entry, as for a null panel color, means not default.
        if (propDef[index] == null) return false;

        switch (index) {
        case 0:
            return ((Color) propDef[index]).equals(spin.getBackground());

        case 1:
            return ((Color) propDef[index]).equals(spin.getForeground());

        case 2:
            if (((Boolean) propDef[index]).booleanValue() != spin.isEnabled())
                return false;
            return true;

        case 3:
            if (((Boolean) propDef[index]).booleanValue() != bVisible)
                return false;
            return true;

        case 4:
            if (((Boolean) propDef[index]).booleanValue() != autoSize)
                return false;
            return true;

        case 5:
            if (((Boolean) propDef[index]).booleanValue() != parentColor)
                return false;
            return true;

        case 6:
            if (((Integer) propDef[index]).intValue() != spin.getValue())
                return false;
            return true;

        // Fixed defaults: minimum 0, maximum 100, step 1, delay 300, rate 70; a spin button
        // holding other values is treated as changed even when it was created that way.
        case 7:
            if (spin.getMinimum() != 0)
                return false;
            return true;
            
        case 8:
            if (100 != spin.getMaximum())
                return false;
            return true;
            
        case 9:
            if (1 != spin.getStep())
                return false;
            return true;
            
        case 10:
            if (300 != spin.getDelay())
                return false;
            return true;
            
        case 11:
            if (70 != spin.getRate())
                return false;
            return true;
            
        case 12:
            // Border color is compared with SpinButton's own default color rather than with the
            // snapshot.
            return SpinButton.defaultBorderColor.equals(spin.getBorderColor());
            
        case 13:
            // A border width of 1 counts as default.
            if (1 != spin.getBorderWidth())
                return false;
            return true;
            
        case 14:
        	// False is the default orientation, shown as UP-DOWN in the choice list.
        	if (spin.getOrientation())
        		return false;
        	return true;
        }

        throw new XFPropertyIndexOutOfBoundsException();
    }
}
