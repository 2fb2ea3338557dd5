package melraren.design.components.xawt;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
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
import melraren.design.components.property.XStringArrayPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignUtils;

/**
 * This class represents a choice in MELRAREN visual java designer. A choice
 * enables to select only one of the displayed items. The chosen item can be
 * determined with the method <b>getSelectedItem()</b>. If it is to be possible
 * to select more then one item at the same time use <b>XList</b>. With this
 * component it is possible to declare a <b>Choice</b>, change its font, color,
 * set enabled or disabled and visible or invisible. It is possible to handle
 * the events <strong>OnSelect</strong>, <strong>OnGotFocus</strong> and
 * <strong>OnLostFocus</strong>.
 */
public class XChoice extends XAWTPanel {
    private Choice choice;

    /**
     * The property indexes 0 to 9 must mean the same property in every switch here, in
     * getPropertyNames and in propDef. Changing the count or reordering breaks streams saved
     * earlier.
     */
    private static int propertyCount = 10;

    private Object[] propDef; // vychozi hodnoty properties

    private boolean propDefSet; // presvedceni, zda propDef[] je korektne
                                // nastaveno

    private static int eventCount = 3; // pocet udalosti

    private String[] events; // udalosti - pro kazdy index je nejaky kod

    protected static Image icon; // ikona na formulari pro tento visual komp.

    /**
     * Gets the name of the class that represents this visual component in the
     * program (class file <b>Choice</b> in package AWT).
     * 
     * @return A string "Choice" that represents the name of the class in Java
     *         program source code.
     */
    public String getClassName() {
        return "Choice";
    }

    /**
     * Gets the array of imports needed by the class that represents this
     * visual component in the program file (class Choice in package
     * java.awt).
     * 
     * @return Array with one string which represents the import from the
     *         program file.
     */
    public String[] neededImports() {
        String[] imports = new String[1];
        imports[0] = "java.awt.Choice";
        return imports;
    }

    // konstruktor
    public XChoice() {
        // atributy z abstraktni supertridy
        super(true);

        // Event slots start as null, meaning no handler is assigned. Their order must match
        // getEventNames and generateEventCondition.
        events = new String[eventCount];

        // vytvori komponentu a nastavi default properties
        setComponent(choice = new Choice());
        // The defaults are captured lazily by propertiesSetDefault on first use, after the
        // component has been set up.
        propDef = new Object[propertyCount];
        for (int i = 0; i < propertyCount; i++) {
            // properties zatim neexistuji
            propDef[i] = null;
        }
        // prvni zobrazeni ikony
        if (icon == null)
            icon = loadIcon("choice.gif");
    }
    
    /**
     * This method is used for getting the value of any of <b>XChoice</b>'s
     * properties (with specified propertyIndex number in the properties array.
     * 
     * @param propertyIndex
     *                   It identifies the property (from propertyName array).
     * 
     * @return The method returns the requested value of the property according
     *         to the index <b>propertyIndex</b> (for example: if the property
     *         name is Font the method returns the font of the <b>XChoice</b>.
     * 
     * @exception XFPropertyIndexOutOfBoundsException
     *                       is thrown if the index of the property is not in
     *                       correct range (specified in propertyCount) of
     *                       propertyTypeNames.
     */
    public Object getProperty(int propertyIndex)
            throws XFPropertyIndexOutOfBoundsException {
        switch (propertyIndex) {
        case 0:
            return choice.getBackground();
        case 1:
            return choice.getForeground();
        case 2:
            return choice.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
        case 3:
            // Visibility is read from the designer's own flag, not from the Choice, because the
            // component stays shown while it is being designed.
            return bVisible ? Boolean.TRUE : Boolean.FALSE;
        case 4:
            return choice.getFont();
        case 5:
            return autoSize ? Boolean.TRUE : Boolean.FALSE;
        case 6:
            return parentColor ? Boolean.TRUE : Boolean.FALSE;
        case 7:
            return parentFont ? Boolean.TRUE : Boolean.FALSE;
        case 8: {
            // Pro ziskani poctu polozek je treba pouzit prislusnou metodu
            // (items)
            // objektu.
            int count = choice.countItems();
            // The array is sized to the current item count, so an empty choice yields a
            // zero-length array rather than null.
            String[] result = new String[count];
            for (int i = 0; i < choice.countItems(); i++) {
                result[i] = choice.getItem(i);
            }
            return result;
        }
        case 9:
            // The index is -1 when no item is selected, for example on an empty choice.
            return new Integer(choice.getSelectedIndex());
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
    }

    /**
     * This method is used for setting the value of <b>XChoice</b>'s properties
     * (specified number in the properties array). Note: Bad value type
     * exception is thrown by this method if the value passed to the method is
     * not the one expected for this property (for example: if font property
     * would get an integer parameter instead of font or if the Back- or
     * Foreground parameter is not the one of type <b>Color</b>).
     * 
     * @param propertyIndex
     *            It identifies the property for which the value could be set.
     * @param value
     *            Passes the value. Must be of the same type as the
     *            expected value.
     * 
     * @return Integer flags telling the caller what has to be updated after
     *         the change (0 means nothing).
     * 
     * @exception XFPropertyBadValueTypeException
     *                    is thrown if the value passed to the method is not the
     *                    expected one for this property.
     * @exception XFPropertyIndexOutOfBoundsException
     *                    is thrown if the index of the property is not in
     *                    correct range (specified in propertyCount) of
     *                    propertyTypeNames.
     */
    public int setProperty(int propertyIndex, java.lang.Object value)
            throws XFPropertyIndexOutOfBoundsException,
            XFPropertyBadValueTypeException {
        int result = 0; // vynuluje
        // Flag 4 asks the form to regenerate the property-setting code (see generateCode). Cases
        // that affect size add 8 so that the reshape or resize lines are regenerated as well.
        int regenFlags = 4; // upraveno promenne, je proto treba
                            // regenerovat

        if (!propDefSet) {
            propertiesSetDefault();
        }

        switch (propertyIndex) {
        case 0:
            if (!(value instanceof java.awt.Color)) {
                throw new XFPropertyBadValueTypeException();
            }
            choice.setBackground((Color) value);
            result |= 0x10; // je treba prekreslit
            // Hiding and showing the component again in a row redisplays it with the new color.
            choice.hide();
            choice.show();
            // An explicit color turns off color inheritance from the parent, and bit 8 of the
            // result reports that change too.
            if (parentColor == true) {
                parentColor = false;
                result |= 8;
            }
            break;
        case 1:
            if (!(value instanceof Color)) {
                throw new XFPropertyBadValueTypeException();
            }
            choice.setForeground((Color) value);
            result |= 0x10; // je treba prekreslit
            choice.hide();
            choice.show();
            if (parentColor) {
                parentColor = false;
                result |= 8;
            }
            break;
        case 2:
            if (!(value instanceof java.lang.Boolean)) {
                throw new XFPropertyBadValueTypeException();
            }
            choice.enable(((Boolean) value).booleanValue());
            break;
        case 3:
            if (!(value instanceof java.lang.Boolean)) {
                throw new XFPropertyBadValueTypeException();
            }
            bVisible = ((Boolean) value).booleanValue();
            break;
        case 4:
            if (!(value instanceof java.awt.Font)) {
                throw new XFPropertyBadValueTypeException();
            }
            choice.setFont((Font) value);
            // A font change sets both result bits, since it can affect the drawing and the size.
            result |= 0x10 | 8; // je treba prekreslit
            // An explicit font turns off font inheritance. When autoSize is on, setDesignSize is
            // called and the reshape code is regenerated as well.
            if (parentFont)
                parentFont = false;
            if (autoSize) {
                setDesignSize(0, 0);
                regenFlags |= 8;
            }
            repaintComponent();
            break;
        case 5:
            if (!(value instanceof java.lang.Boolean)) {
                throw new XFPropertyBadValueTypeException();
            }
            setAutoSize(((Boolean) value).booleanValue());
            // The size is only recomputed when autoSize is switched on. Switching it off keeps the
            // current size, but the reshape code is still regenerated either way.
            if (autoSize) {
                repaintComponent();
                setDesignSize(0, 0);
                result |= 8;
            }
            regenFlags |= 8;
            result |= 0x10;
            break;
        case 6:
            if (!(value instanceof Boolean)) {
                throw new XFPropertyBadValueTypeException();
            }
            setParentColor((java.lang.Boolean) value);
            if (parentColor) {
                result |= 0x10;
            }
            break;
        case 7:
            if (!(value instanceof Boolean)) {
                throw new XFPropertyBadValueTypeException();
            }
            setParentFont((java.lang.Boolean) value);
            if (parentFont) {
                result |= 0x10;
            }
            // With autoSize on, a change of parent font can change the size, so bit 8 is reported.
            if (autoSize) {
                result |= 8;
            }
            break;
        case 8: { // Strings items
            if (!(value instanceof String[])) {
                throw new XFPropertyBadValueTypeException();
            }
            // An empty choice skips the rebuild, because there are no old items to clear. The new
            // items are appended in array order. Duplicates and an empty array are accepted as
            // they are, and an empty array leaves the choice with no items.
            if (choice.countItems() != 0) {
                // Ziskat velikost a pozici pro novou komponentu
                Color c1 = choice.getForeground();
                Color c2 = choice.getBackground();
                java.awt.Point p1 = choice.location();
                java.awt.Dimension d1 = choice.size();
                java.awt.Font f1 = choice.getFont();
                boolean disabled = !choice.isEnabled();

                // Komponenta bude celkem odstranena (jinak perzistuji
                // puvodni polozky)
                remove(choice);
                // Recreating the Choice is the only way the old items are dropped before the new
                // ones are added. The new instance copies the old one's colors, location, size,
                // font and enabled state, so only the item list changes. The component field is
                // pointed at it so later calls act on the new instance.
                choice = new Choice();
                add(choice);
                component = choice;

                choice.setForeground(c1);
                choice.setBackground(c2);
                choice.move(p1.x, p1.y);
                choice.resize(d1);
                choice.setFont(f1);
                choice.enable(!disabled);
                choice.hide();
                choice.show();
            }

            for (int i = 0; i < ((String[]) value).length; i++) {
                choice.addItem(((String[]) value)[i]);
            }
            repaintComponent();
            if (autoSize) {
                setDesignSize(0, 0);
                result |= 8;
            }
            break;
        }
        case 9:
            if (!(value instanceof Integer)) {
                throw new XFPropertyBadValueTypeException();
            }
            // OSETREN PRIPAD, KDY SE ZADA INDEX PRIMO DO POLE
            // NEEXISTUJICIHO PRVKU
            try {
                // An index outside the item list, including any index on an empty choice, is
                // logged and ignored. The selection stays as it was and the form code is still
                // regenerated.
                choice.select(((Integer) value).intValue());
            } catch (IllegalArgumentException ex) {
                System.out.println("Illegal Argument Exception");
            }
            break;
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
        regenForm(regenFlags);
        return result;
    }

    /**
     * This method generates the code for this specific component.
     * 
     * @param gCode An integer which represents the type of code to be
     * generated: 1 - declaration, 2 - initialization, 4 - setting of the
     * properties that differ from their defaults, 8 - the reshape (or resize
     * and move) lines. For any other value an empty string is returned.
     * 
     * @return  Returns the string with generated code for this specific
     *         component.
     */
    public String generateCode(int gCode) {
        String result = "";
        switch (gCode) {
        case XFDesignConstants.GEN_VARIABLE:
            result = getClassName() + " " + name + ";\n";
            break;
        case XFDesignConstants.GEN_INIT:
            result = name + " = new " + getClassName() + "();\n";
            break;
        case XFDesignConstants.GEN_SETPROPS:
            // Defaults must exist before the comparison below. Only the properties that differ
            // from them produce code.
            if (!propDefSet)
                propertiesSetDefault();
            for (int i = 0; i < propertyCount; i++) {
                if (!propertyDefault(i)) {
                    // Dana property ma jiny obsah nez default tak se zapise
                    // It has non-default content, so write it
                    switch (i) {
                    case 0:
                        // While the color is inherited from the parent, no color line is emitted,
                        // even if the component's color differs from the captured default.
                        if (!parentColor)
                            result += name + ".setBackground("
                                    + XFDesignUtils.genColor(choice
                                            .getBackground()) + ");\n";
                        break;
                    case 1:
                        if (!parentColor)
                            result += name + ".setForeground("
                                    + XFDesignUtils.genColor(choice
                                            .getForeground()) + ");\n";
                        break;
                    case 2:
                        if (choice.isEnabled()) {
                            result += name + ".enable();\n";
                        } else {
                            result += name + ".disable();\n";
                        }
                        break;
                    case 3:
                        if (bVisible)
                            result += name + ".show();\n";
                        else
                            result += name + ".hide();\n";
                        break;
                    case 4:
                        if (!parentFont)
                            result += name + ".setFont("
                                    + XFDesignUtils.genFont(choice.getFont())
                                    + ");\n";
                        break;
                    // The autoSize, parentColor and parentFont settings are design-time only, and
                    // no Java line is generated for them.
                    case 5:
                        // autosize
                        break;
                    case 8:
                        for (int j = 0; j < choice.countItems(); j++) {
                            // escape the item so it forms a valid string literal
                            result += name + ".addItem(\""
                                    + XFDesignUtils.escapeLiteral(choice.getItem(j)) + "\");\n";
                        }
                        break;
                    case 9:
                        // The selected index is emitted as it stands, and it is -1 when nothing is
                        // selected.
                        result += name + ".select("
                                + choice.getSelectedIndex() + ");\n";
                        break;
                    }
                }
            }
            break;
        case XFDesignConstants.GEN_RESHAPE:
            // Placement code is produced only when the parent's layout allows dragging; otherwise
            // this returns an empty string. The parent must be a MelrarenVisualContainer. For
            // example, a component named c at position (10,20) with size 100x25 on a form yields
            // "c.reshape(insets.left+10, insets.top+20,100,25);".
            if (((MelrarenVisualContainer) getParent()).getDesignLayout()
                    .allowsDragging()
                && !autoSize) {
                // On the form itself the coordinates are offset by the form's insets. Inside other
                // containers they are used as they are.
                if (getParent() instanceof MelrarenDesignForm)
                    result = name + ".reshape(insets.left+" + position.x
                            + ", insets.top+" + position.y + "," + size.width
                            + "," + size.height + ");\n";
                else
                    result = name + ".reshape(" + position.x + "," + position.y
                            + "," + size.width + "," + size.height + ");\n";
            } else if (((MelrarenVisualContainer) getParent()).getDesignLayout()
                    .allowsDragging()) {
                // autosize
                result = name + ".resize(" + name + ".preferredSize());\n";
                if (getParent() instanceof MelrarenDesignForm)
                    result += name + ".move(insets.left+" + position.x
                            + ", insets.top+" + position.y + ");\n";
                else
                    result += name + ".move(" + position.x + "," + position.y
                            + ");\n";
            }
        }
        return result;
    }

    /**
     * Saves the properties that differ from their defaults and the assigned
     * events of this component to the stream.
     * 
     * @param dos The output for the content of this component.
     * 
     * @exception IOException This exception is thrown if there was error in
     *                input/output communication with the passed
     *                output/input stream.
     */
    public void saveToStream(java.io.DataOutput dos) throws java.io.IOException {
        super.saveToStream(dos); // Musi zaregistrovat to, co uz pro nej dela
                                  // nadtrida

        for (int i = 0; i < propertyCount; i++) {
            boolean propDef = propertyDefault(i);
            // Each property is written as a flag that is true when it has its default value. Only
            // when the flag is false does the value follow. loadFromStream reads in exactly this
            // order, so both loops must keep the same property order and the same value types.
            dos.writeBoolean(propDef);
            if (!propDef) {
                // Dana property ma jiny obsah nez default tak se zapise
                switch (i) {
                case 0:
                    XColorPropertyType.saveToStream(choice.getBackground(),
                            dos);
                    break;
                case 1:
                    XColorPropertyType.saveToStream(choice.getForeground(),
                            dos);
                    break;
                case 2:
                    XBooleanPropertyType.saveToStream(choice.isEnabled(), dos);
                    break;
                case 3:
                    XBooleanPropertyType.saveToStream(bVisible, dos);
                    break;
                case 4:
                    XFontPropertyType.saveToStream(choice.getFont(), dos);
                    break;
                case 5:
                    XBooleanPropertyType.saveToStream(autoSize, dos);
                    break;
                case 6:
                    XBooleanPropertyType.saveToStream(parentColor, dos);
                    break;
                case 7:
                    XBooleanPropertyType.saveToStream(parentFont, dos);
                    break;
                case 8:
                    // String[] items
                    String[] items = new String[choice.countItems()];
                    for (int j = 0; j < choice.countItems(); j++) {
                        items[j] = choice.getItem(j);
                    }
                    XStringArrayPropertyType.saveToStream(items, dos);
                    break;
                case 9:
                    XIntegerPropertyType.saveToStream(new Integer(choice
                            .getSelectedIndex()), dos);
                    break;
                }
            }
        }

        // cyklus pres eventy a jejich savovani do souboru
        for (int i = 0; i < eventCount; i++) {
            // Jestlize je dana udalost zaregistrovana, tak se zapise TRUE,
            // jinak FALSE
            if (events[i] != null && events[i].length() > 0) {
                dos.writeBoolean(true); // Neni default
                dos.writeUTF(events[i]);
            } else {
                dos.writeBoolean(false); // Je default
            }
        }
    }

    /**
     * This method gets the string representation  of the value requested for
     * the selected property of this visual component.
     * 
     * @param propertyIndex An integer which identifies the property (from the
     * zero based array).
     * 
     * @return Returns the string to describe the current value of the property.
     * 
     * @exception XFPropertyIndexOutOfBoundsException This is the exception
     *                thrown if the index of the property is not in the array
     *                size (specially identified for each component in method
     *                getPropertyNames).
     */
    public String getPropertyString(int propertyIndex)
            throws XFPropertyIndexOutOfBoundsException {
        // Pro kazdou vlastnost se vola getProperty
        // a predhodi se dostane objekt
        switch (propertyIndex) {
        case 0:
        case 1:
            // Each case delegates to getProperty, so the index mapping there decides which value
            // is formatted.
            return XColorPropertyType.viewString(getProperty(propertyIndex));
        case 2:
            return XBooleanPropertyType.viewString(getProperty(propertyIndex));
        case 3:
            return XBooleanPropertyType.viewString(getProperty(propertyIndex));
        case 4:
            return XFontPropertyType.viewString(getProperty(propertyIndex));
        case 5:
            return XBooleanPropertyType.viewString(getProperty(propertyIndex));
        case 6:
            return XBooleanPropertyType.viewString(getProperty(propertyIndex));
        case 7:
            return XBooleanPropertyType.viewString(getProperty(propertyIndex));
        case 8:
            return XStringArrayPropertyType.viewString(getProperty(propertyIndex));
        case 9:
            return XIntegerPropertyType.viewString(getProperty(propertyIndex));
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
    }

    /**
     * The defaults are captured once, from the freshly configured component, and later calls
     * return at once. Colors and the font are copied by value, so later changes to the Choice do
     * not move the baseline. A null color or font leaves its slot null, and propertyDefault then
     * reports that property as non-default.
     */
    private void propertiesSetDefault() {
        // *********** DEFAULT PROPERTY

        if (propDefSet)
            return;
        propDefSet = true;
        if (choice.getBackground() != null)
            propDef[0] = new java.awt.Color(choice.getBackground().getRGB());
        if (choice.getForeground() != null)
            propDef[1] = new java.awt.Color(choice.getForeground().getRGB());
        propDef[2] = new Boolean(choice.isEnabled());
        propDef[3] = new Boolean(bVisible);
        if (choice.getFont() != null)
            propDef[4] = new java.awt.Font(choice.getFont().getName(), choice
                    .getFont().getStyle(), choice.getFont().getSize());
        propDef[5] = new Boolean(autoSize);
        propDef[6] = new Boolean(parentColor);
        propDef[7] = new Boolean(parentFont);
        // This slot is only a non-null marker. propertyDefault never compares it, because case 8
        // there always reports the items as non-default.
        propDef[8] = new String[1];
        propDef[9] = new Integer(choice.getSelectedIndex());

    }

    /**
     * This method is used to get the array of values applicable for setting the
     * selected property of this component. No property of this component has
     * a predefined set of values, so the exception is always thrown.
     * 
     * @param propertyIndex An integer which identifies the property for which
     *            the values of valid values are requested.
     * 
     * @return array of objects which represent the set of valid values for
     *            the selected property.
     * 
     * @exception XFPropertyIndexOutOfBoundsException This is the exception
     *            invoked if the index of the property doesn't represent the
     *            property with the values defined.
     */
    public java.lang.Object[] getPropertyValueValues(int propertyIndex)
            throws XFPropertyIndexOutOfBoundsException {
        // No property has a fixed set of values, so every index is rejected.
        switch (propertyIndex) {
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }

    }
    
    /**
     * This method is used to get the image of the component placed on the form.
     * 
     * @return The returned value is of type Image.
     */
    public Image getIcon() {
        return icon;
    }

    /**
     * This method is used for getting the names of events used in this
     * <b>XChoice</b>.
     * 
     * @return an array of strings with event names.
     */
    public String[] getEventNames() {
        String[] eventNames = new String[eventCount];
        eventNames[0] = "OnSelect";
        eventNames[1] = "OnGotFocus";
        eventNames[2] = "OnLostFocus";
        return eventNames;
    }

    /**
     * This method is used to invoke some special input for this component and
     * for the selected property. The following procedure is performed: 1. To
     * check for index bounds and to find the type of the selected property
     * (e.g. XColorPropertyType). 2. Executes that type's method
     * <b>invokeSpecialInput</b>.
     * 
     * @param parent - the parent frame for the dialog which asks user to
     *            specify needed values
     * @param propertyIndex - represents the index of the property for which the
     *            special values are to be set
     * 
     * @exception XFPropertyIndexOutOfBoundsException
     *                this is the exception that is thrown if the index of the
     *                property is not in correct range.
     * @exception XFPropertyNoSpecialInputException
     *                this exception is thrown if the property doesn't require
     *                special input
     */
    public void specialPropertyInput(java.awt.Frame parent, int propertyIndex)
            throws XFPropertyIndexOutOfBoundsException,
            XFPropertyNoSpecialInputException {
        // The range check comes first, so an out-of-range index raises the bounds exception rather
        // than the no-special-input exception.
        if (propertyIndex < 0 || propertyIndex >= propertyCount)
            throw new XFPropertyIndexOutOfBoundsException();
        // Only the color, font and items properties have a dialog. These are also the ones whose
        // viewer type is 128.
        switch (propertyIndex) {
        case 0:
        case 1:
            XColorPropertyType.invokeSpecialInput(parent, this, propertyIndex);
            break;
        case 4:
            XFontPropertyType.invokeSpecialInput(parent, this, propertyIndex);
            break;
        case 8:
            XStringArrayPropertyType.invokeSpecialInput(parent, this,
                    propertyIndex);
            break;
        default:
            throw new XFPropertyNoSpecialInputException();
        }
    }
    
    /**
     * This method is used for getting a number of events used in this component
     * (<b>XChoice</b>). The number could be used to call the method
     * <b>getEvent(int eventIndex)</b>.
     * 
     * @return Returns number of events for this component.
     */
    public int getEventCount() {
        return eventCount;
    }
    
    /**
     * This procedure allows regenerating code from this component to its
     * parent.
     * 
     * @param method integer flags to be passed to the parent form for which we
     *            want to regenerate the code.
     */
    protected void regenForm(int method) {
        // Without a parent form nothing is regenerated, and the flags are dropped.
        if (parentForm != null)
            parentForm.regenerateCode(this, method);
    }

    /**
     * Returns the names of properties applicable for this choice object
     * (<b>XChoice</b>)
     * 
     * @return Returns a string array with property names for this
     *          component.
     */
    public String[] getPropertyNames() {
        String[] propertyTypeNames = new String[propertyCount];
        propertyTypeNames[0] = "Background Color";
        propertyTypeNames[1] = "Foreground Color";
        propertyTypeNames[2] = "Enabled";
        propertyTypeNames[3] = "Visible";
        propertyTypeNames[4] = "Font";
        propertyTypeNames[5] = "Auto Size";
        propertyTypeNames[6] = "Parent Color";
        propertyTypeNames[7] = "Parent Font";
        propertyTypeNames[8] = "Initial Values";
        propertyTypeNames[9] = "Selected";
        return propertyTypeNames;
    }

    /**
     * This method is used to get the array of string names of possible settings
     * for values in this property. No property of this component has a
     * predefined set of values, so the exception is always thrown.
     * 
     * @param propertyIndex An integer which identifies the property (from the
     *            zero based array).
     * 
     * @return array of strings which represent the names of possible valid
     *         values defined for this property.
     * 
     * @exception XFPropertyIndexOutOfBoundsException This is the exception that
     *            is invoked if the index of the property doesn't represent
     *            editable property.
     */
    public String[] getPropertyValueNames(int propertyIndex)
            throws XFPropertyIndexOutOfBoundsException {
        // No property has named values, so every index is rejected.
        switch (propertyIndex) {
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
    }

    /**
     * This method is used to generate an event Condition for a selected event
     * of the <b>XChoice</b>.
     * 
     * @param eventIndex
     *                 is used to determine an index of the event for which the
     *                 condition is to be generated.
     * 
     * @return the generated condition
     * 
     * @exception XFPropertyIndexOutOfBoundsException
     *                     if the index of the event is not in the right
     *                     range - 0 <= eventIndex < eventCount
     */

    public String generateEventCondition(int eventIndex)
            throws XFPropertyIndexOutOfBoundsException {
        String eventVar = XFDesignOptions.eventVarName;

        String result = "";
        switch (eventIndex) {
        case 0:
            // The result is a Java boolean expression tested in the generated event handler. For
            // example, with the event variable e, index 0 gives "e.id == Event.ACTION_EVENT &&
            // e.target == <name>". Selecting an item raises ACTION_EVENT.
            result = eventVar + ".id == Event.ACTION_EVENT && " + eventVar
                    + ".target == " + getName();
            break;
        case 1:
            result = eventVar + ".id == Event.GOT_FOCUS && " + eventVar
                    + ".target == " + getName();
            break;
        case 2:
            result = eventVar + ".id == Event.LOST_FOCUS && " + eventVar
                    + ".target == " + getName();
            break;
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }

        return result;
    }

    /**
     * This method gives the number of properties used for the choice object.
     * 
     * @return Returns the number of properties for this
     *          <strong>XChoice</strong> component.
     */
    public int getPropertyCount() {
        return propertyCount;
    }

    /**
     * This method is used to get an event of this component.
     * 
     * @param eventIndex the index which identifies the event whose code is
     *            requested.
     * 
     * @return  The event code if the parameter eventIndex is in the right range
     *         (between 0 and eventCount-1), or null if no code is set.
     * 
     * @exception XFPropertyIndexOutOfBoundsException This exception is thrown
     *                if the eventIndex parameter is not in the right range
     *                between 0 and eventCount-1.
     */

    public String getEvent(int eventIndex)
            throws XFPropertyIndexOutOfBoundsException {
        if (eventIndex < 0 || eventIndex >= eventCount)
            throw new XFPropertyIndexOutOfBoundsException();

        if (events[eventIndex] == null)
            return null; // nebyl nastaven zadny kod
        // A copy is returned, so the caller cannot affect the stored string by reference.
        return new String(events[eventIndex]);
    }
    
    /**
     * This method is used for setting the value of the event no.
     * <b>eventIndex</b>.
     * 
     * @param eventIndex is the number identifying the index of the event whose
     *            value should be changed. If it isn't in the allowed range
     *            (from 0 to eventCount-1), the exception is thrown.
     * @param eventCode This is the new event value for the event which
     *            corresponds to the previous parameter.
     * 
     * @exception XFPropertyIndexOutOfBoundsException
     */

    public void setEvent(int eventIndex, String eventCode)
            throws XFPropertyIndexOutOfBoundsException {
        if (eventIndex < 0 || eventIndex >= eventCount)
            throw new XFPropertyIndexOutOfBoundsException();

        // A null or empty code counts as no handler when saving.
        events[eventIndex] = eventCode;
    }

    /**
     * Loads the properties and the assigned events of this component from the
     * stream.
     * 
     * @param dis The input for the content of this component.
     * 
     * @exception IOException This exception is thrown if there was error in
     *                input/output communication with the passed
     *                output/input stream.
     */
    public void loadFromStream(java.io.DataInput dis) throws java.io.IOException {
        super.loadFromStream(dis); // zavolej nadtridu

        if (!propDefSet)
            propertiesSetDefault();

        for (int i = 0; i < propertyCount; i++) {
            // A true flag means the stream holds no value for this property, and the component
            // keeps its current state. Any other case must consume exactly what saveToStream wrote
            // for the same index.
            if (dis.readBoolean()) {
                // Tato property je vychozi
                continue;
            } else {
                // Dana property ma jiny obsah nez default tak se nacte
                switch (i) {
                case 0:
                    choice.setBackground(XColorPropertyType
                            .loadFromStream(dis));
                    break;
                case 1:
                    choice.setForeground(XColorPropertyType
                            .loadFromStream(dis));
                    break;
                case 2:
                    choice.enable(XBooleanPropertyType.loadBFromStream(dis));
                    break;
                case 3:
                    bVisible = XBooleanPropertyType.loadBFromStream(dis);
                    break;
                case 4:
                    choice.setFont(XFontPropertyType.loadFromStream(dis));
                    break;
                case 5:
                    setAutoSize(XBooleanPropertyType.loadBFromStream(dis));
                    break;
                case 6:
                    setParentColor(XBooleanPropertyType.loadBFromStream(dis));
                    break;
                case 7:
                    setParentFont(XBooleanPropertyType.loadBFromStream(dis));
                    break;
                case 8: // Strings items
                    String[] strings = XStringArrayPropertyType
                            .loadFromStream(dis);
                    for (int j = 0; j < strings.length; j++) {
                        // Loaded items are appended to whatever the choice already holds. They do
                        // not replace those items.
                        choice.addItem(strings[j]);
                    }
                    break;
                case 9:
                    // Forms saved before the defaults were kept may hold -1, which select refuses.
                    int selected = XIntegerPropertyType.loadFromStream(dis).intValue();
                    if (selected >= 0)
                        choice.select(selected);
                }
            }
        }

        // cyklus pres eventy a jejich nacitani ze souboru
        for (int i = 0; i < eventCount; i++) {
            // Jestlize je dana udalost zaregistrovana, tak bude TRUE, jinak
            // FALSE
            if (dis.readBoolean()) {
                // Loaded event code goes through the parent form's assignEvent rather than
                // straight into events[], so this call requires parentForm to be set.
                parentForm.assignEvent(this, i, dis.readUTF());
            }
        }

    }

    /**
     * This method is used to describe if the specified property of this
     * component has the default value.
     * 
     * @param propertyIndex identifies the property from the array of properties.
     * 
     * @return  Returns true (if its value is the default value) or false (if it
     *         has other values then the default ones).
     * 
     * @exception XFPropertyIndexOutOfBoundsException is thrown if the property
     *                index is not in range (0..propertyCount-1) see method
     *                getPropertyNames()
     */
    private boolean propertyDefault(int propertyIndex)
            throws XFPropertyIndexOutOfBoundsException {
        if (!propDefSet)
            propertiesSetDefault();
        // A null slot means no baseline is known. Such a property is reported as non-default, so
        // it is saved and generated.
        if (propDef[propertyIndex] == null)
            return false;
        switch (propertyIndex) {
        case 0:
            return ((Color) propDef[propertyIndex]).equals(choice
                    .getBackground());
        case 1:
            return ((Color) propDef[propertyIndex]).equals(choice
                    .getForeground());
        case 2:
            if (((Boolean) propDef[propertyIndex]).booleanValue() != choice
                    .isEnabled())
                return false;
            else
                return true;
        case 3:
            if (((Boolean) propDef[propertyIndex]).booleanValue() != bVisible)
                return false;
            else
                return true;
        case 4:
            return ((Font) propDef[propertyIndex]).equals(choice.getFont());
        case 5:
            if (((Boolean) propDef[propertyIndex]).booleanValue() != autoSize)
                return false;
            else
                return true;
        case 6:
            if (((Boolean) propDef[propertyIndex]).booleanValue() != parentColor)
                return false;
            else
                return true;
        case 7:
            if (((Boolean) propDef[propertyIndex]).booleanValue() != parentFont)
                return false;
            else
                return true;
        case 8:
            // The items are always treated as changed. They are therefore always saved, and
            // generateCode always emits an addItem line for each one.
            return false;
        case 9:
            if (((Integer) propDef[propertyIndex]).intValue() != choice
                    .getSelectedIndex())
                return false;
            else
                return true;
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
    }
    
    /**
     * Gets the type of the property viewer used to view the value of the
     * selected property.
     * 
     * @param propertyIndex An integer which represents the index of the
     *            property.
     * 
     * @return Returns the integer code of the viewer type used to view the
     *         value of the property.
     */

    public int getPropertyViewerType(int propertyIndex)
            throws XFPropertyIndexOutOfBoundsException {
        switch (propertyIndex) {
        case 0:
        case 1:
            return XFDesignConstants.PVT_SPECIAL;
        case 2:
            return XFDesignConstants.PVT_CHECK;
        case 3:
            return XFDesignConstants.PVT_CHECK;
        case 4:
            return XFDesignConstants.PVT_SPECIAL;
        case 5:
            return XFDesignConstants.PVT_CHECK;
        case 6:
            return XFDesignConstants.PVT_CHECK;
        case 7:
            return XFDesignConstants.PVT_CHECK;
        case 8:
            return XFDesignConstants.PVT_SPECIAL;
        case 9:
            return XFDesignConstants.PVT_INPUT_INT;
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }

    }
}
