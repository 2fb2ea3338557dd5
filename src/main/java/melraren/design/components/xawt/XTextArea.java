package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextArea;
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
import melraren.design.components.property.XMultiLineStringPropertyType;
import melraren.design.components.property.XStringPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignUtils;

/**
 * Class implements a TextArea component wrapper.
 */
public class XTextArea extends XAWTPanel
{

    /**
     * <p>
     * textarea.gif icon.
     * </p>
     */
    protected static Image icon;


    /**
     * <p>
     * The object for the wrapped component.
     * </p>
     */
    private TextArea text;


    /**
     * <p>
     * Current property set size.
     * </p>
     */
    private static int propertyCount = 12;


    /**
     * <p>
     * Default property values.
     * </p>
     */
    private Object[] propDef;


    /**
     * <p>
     * If defaults from the propDef are set.
     * </p>
     */
    private boolean propDefSet;


    /**
     * <p>
     * Events set size.
     * </p>
     */
    private static int eventCount = 6;


    /**
     * <p>
     * Events.
     * </p>
     */
    private String[] events = new String[eventCount];


    /**
     * <p>
     * Get the class type name.
     * </p>
     *
     * @return  String  The name of the java class that will represent that class.
     */
    public String getClassName ()
    {
        // This name is used both as the declared type and in the new expression of the generated
        // code.
        return "TextArea";
    }



    /**
     * <p>
     * Get the list of the needed imports.
     * </p>
     *
     * @return  String[]  The list of all the imports that are needed if the user put that component on the form.
     */
    public String[] neededImports ()
    {
        String[] imports = new String[1];
        imports[0] = "java.awt.TextArea";
        return imports;
    }



    /**
     * <p>
     * Get a specific property data.
     * </p>
     *
     * @param index int The index of the property.
     * @return Object   The property data.
     * @exception XFPropertyIndexOutOfBoundsException
     *            If the index is out of range.
     */
    public Object getProperty (int index) throws XFPropertyIndexOutOfBoundsException
    {
        // The index order is shared by every property method in this class and by
        // getPropertyNames: 0 background, 1 foreground, 2 enabled, 3 visible, 4 font, 5 text, 6
        // auto size, 7 parent colour, 8 parent font, 9 selection start, 10 selection end, 11
        // editable.
        switch (index)
        {
            case 0:
                return text.getBackground();
            case 1:
                return text.getForeground();
            case 2:
                return ((text.isEnabled()) ? Boolean.TRUE : Boolean.FALSE);
            case 3:
                // Visible is read from the stored flag, not from the wrapped TextArea.
                return ((bVisible) ? Boolean.TRUE : Boolean.FALSE);
            case 4:
                return text.getFont();
            case 5:
                return text.getText();
            case 6:
                return ((autoSize) ? Boolean.TRUE : Boolean.FALSE);
            case 7:
                return ((parentColor) ? Boolean.TRUE : Boolean.FALSE);
            case 8:
                return ((parentFont) ? Boolean.TRUE : Boolean.FALSE);
            case 9:
                return new Integer( text.getSelectionStart() );
            case 10:
                return new Integer( text.getSelectionEnd() );
            case 11:
                return ((text.isEditable()) ? Boolean.TRUE : Boolean.FALSE);
        }
        throw new XFPropertyIndexOutOfBoundsException();
    }



    /**
     * <p>
     * Change a property value.
     * </p>
     *
     * @param index int The index of the property.
     * @param value Object  The new property value.
     * @return int  A mask of flags describing what has changed.
     * @exception XFPropertyIndexOutOfBoundsException
     *            If the index is out of range.
     * @exception XFPropertyBadValueTypeException
     *           If value is with the wrong type (<code>getPropertyInputType</code>).
     */
    public int setProperty (int index, Object value)
        throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException
    {
        int ret = 0x00;
        // The value 4 asks for the non-default properties part of generateCode. Cases that can
        // change placement add 8, the position and size part.
        int regenFlags = 4;

        // Defaults are captured from the wrapped TextArea before the switch applies the new value.
        // Capturing them afterwards would record the first edited value as the default, and that
        // value would then be left out of generated code and the stream.
        if(!propDefSet)
            propertiesSetDefault();

        switch (index)
        {
            case 0:

                if (value instanceof Color)
                {
                    text.setBackground((Color)value);
                    ret |= 0x10;
                    text.hide();
                    text.show();
                    // An explicit colour ends inheritance from the parent, so parentColor is
                    // cleared as well.
                    if (parentColor) {ret |= 8; parentColor = false;}
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 1:

                if (value instanceof Color)
                {
                    text.setForeground((Color)value);
                    ret |= 0x10;
                    text.hide();
                    text.show();
                    if (parentColor) {ret |= 8; parentColor = false;}
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 2:

                if (value instanceof Boolean)
                {
                    text.enable( ((Boolean)value).booleanValue() );
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 3:

                if (value instanceof Boolean)
                {
                    // Only the flag is stored; the wrapped TextArea is not shown or hidden here.
                    // getProperty, generateCode and the stream all use this flag.
                    bVisible = ((Boolean)value).booleanValue();
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 4:

                if (value instanceof Font)
                {
                    text.setFont((Font)value);
                    ret |= 0x10 | 8;
                    // An explicit font ends inheritance of the parent font. If autoSize is on, the
                    // size is recalculated for the new font and placement is regenerated.
                    if (parentFont)
                    {
                        parentFont = false;
                    }
                    if (autoSize) {setDesignSize(0, 0); regenFlags |= 8;}
                    repaintComponent();
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 5:
                
                if (value instanceof String)
                {
                    text.setText((String)value);
                    // With autoSize the size follows the text, so it is recalculated and placement
                    // regenerated. Without it only the text changes.
                    if (autoSize)
                    {
                        setDesignSize(0, 0);
                        regenFlags |= 8;
                        ret |= 0x10 | 8;
                        repaintComponent();
                    }
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 6:

                if (value instanceof Boolean)
                {
                    // Toggling autoSize switches generateCode between reshape and resize/move, so
                    // placement is regenerated whether it is turned on or off.
                    setAutoSize(((Boolean)value).booleanValue());
                    if (autoSize)
                    {
                        repaintComponent();
                        setDesignSize(0, 0);
                        ret |= 8;
                    }
                    regenFlags |= 8;
                    ret |= 0x10;
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 7:

                if (value instanceof Boolean)
                {
                    setParentColor(((Boolean)value).booleanValue());
                    if (parentColor)
                    {
                        ret |= 0x10;
                    }
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 8:

                if (value instanceof Boolean)
                {
                    setParentFont(((Boolean)value).booleanValue());
                    if (parentFont)
                    {
                        ret |= 0x10;
                    }
                    if (autoSize)
                    {
                        ret|= 8;
                    }
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 9:

                if (value instanceof Integer)
                {
                    // The new start is paired with the current end. Index 10 likewise keeps the
                    // current start.
                    text.select( ((Integer)value).intValue(), text.getSelectionEnd() );
                    ret |= 8;
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 10:

                if (value instanceof Integer)
                {
                    text.select( text.getSelectionStart(), ((Integer)value).intValue() );
                    ret |= 8;
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            case 11:

                if (value instanceof Boolean)
                {
                    text.setEditable( ((Boolean)value).booleanValue() );
                }
                else
                    throw new XFPropertyBadValueTypeException();
                break;

            default:

                throw new XFPropertyIndexOutOfBoundsException();
        }
        regenForm(regenFlags);
        return ret;
    }



    /**
     * <p>
     * Generate the source code needed internally to the component. The source code
     * is produced in some ways - Declaration, Instantiation, Properties, Placement.
     * </p>
     *
     * @param mask int A mask, describing what source the programmer wants to get.
     * @return String   The generated source code.
     */
    public String generateCode (int mask)
    {
        String code = "";

        // Only the exact values 1, 2, 4 and 8 produce code. A combined mask such as 3 returns the
        // empty string, so each part must be requested on its own.
        switch (mask)
        {
            case XFDesignConstants.GEN_VARIABLE:
                code = getClassName()+ " "+ name+ ";\n";
                break;

            case XFDesignConstants.GEN_INIT:
                code = name+ " = new "+ getClassName()+ "();\n";
                break;

            // non-default properties
            case XFDesignConstants.GEN_SETPROPS:

                if(!propDefSet)
                    propertiesSetDefault();

                for(int i = 0; i < propertyCount; i ++)
                    if(!propertyDefault(i))
                    {
                        switch(i)
                        {
                            case 0:

                                // With parentColor set, colours are left to the parent and no
                                // setter is emitted, even when they differ from the defaults.
                                if (!parentColor)
                                    code += name + ".setBackground("+ XFDesignUtils.genColor(text.getBackground())+ ");\n";
                                break;
                
                            case 1:
                                
                                if (!parentColor)
                                  code += name + ".setForeground("+ XFDesignUtils.genColor(text.getForeground())+ ");\n";
                                break;
                                
                            case 2:
                
                                // Enabled and Visible are emitted as enable()/disable() and
                                // show()/hide() calls, not as setters taking a boolean.
                                code += name +
                                    ((text.isEnabled()) ? ".enable();\n" : ".disable();\n");
                            break;

                            case 3:
                            
                                code += name +
                                    ((bVisible) ? ".show();\n" : ".hide();\n");
                            break;

                            case 4:
                            
                                // With parentFont set, no setFont is emitted, even for a font that
                                // differs from the default.
                                if (!parentFont)
                                  code += name + ".setFont("+ XFDesignUtils.genFont(text.getFont())+ ");\n";
                                break;

                            case 5:

                                String str = text.getText();
                                StringBuffer sb = new StringBuffer ();

                                // Each newline closes the literal and continues it on a new
                                // indented line. The text ab, newline, cd becomes setText("ab\n" +
                                // followed by an indented line "cd");
                                for(int j = 0; j < str.length(); j ++)
                                {
                                    char ch = str.charAt(j);
                                    if(ch == '"' || ch == '\\')
                                        sb.append('\\').append(ch);
                                    else if(ch != '\n')
                                        sb.append(ch);
                                    else
                                        sb.append("\\n\" +\n"+ XFDesignOptions.indent(2) + "\"");
                                }

                                code += (name + ".setText(\""+ sb+ "\");\n");
                                break;

                            case 9:
                            case 10:

                                // One select call is emitted for the pair: at index 9 when the
                                // start differs from its default, otherwise at index 10 when only
                                // the end differs. With the start at its default of 0 and an end
                                // of 5, nothing is written at 9 and select(0,5) is written at 10.
                                // An empty selection, where start equals end, is never written.
                                if( (i == 9 || (i == 10 && propertyDefault(9))) &&
                                    text.getSelectionStart() != text.getSelectionEnd() )
                                {
                                    code += (name+ ".select("+
                                             text.getSelectionStart()+ ","+
                                             text.getSelectionEnd()+ ");\n") ;
                                }
                                break;

                            case 11:

                                code += (name + ".setEditable(" + text.isEditable() + ");\n");
                                break;
                        }
                    }
                break;

            case XFDesignConstants.GEN_RESHAPE:
                // Nothing is emitted for position and size unless the parent's layout allows
                // dragging. The parent must be a MelrarenVisualContainer for this cast.
                if(((MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging())
                {
                    // Without autoSize the stored bounds are emitted as they are. With it, the
                    // size comes from preferredSize when the generated code runs and only the
                    // position is fixed. Directly on a design form the position is offset by the
                    // form's insets.
                    if(!autoSize)
                    {
                        if(getParent() instanceof MelrarenDesignForm)
                            code = name+ ".reshape(insets.left+"+position.x+", insets.top+"+
                                   position.y+","+size.width+","+size.height+ ");\n";
                        else
                            code = name+ ".reshape("+position.x+","+position.y+","+
                                   size.width+","+size.height+ ");\n";
                    }
                    else
                    {
                        code= name+ ".resize("+
                            name+ ".preferredSize());\n";
                        if(getParent() instanceof MelrarenDesignForm)
                            code += name+ ".move(insets.left+"+position.x+", insets.top+"+
                                position.y+ ");\n";
                        else
                            code += name+ ".move("+position.x+","+position.y+ ");\n";
                    }
                }
            break;
        }

        return code;

    }



    /**
     * <p>
     * The component can be saved to a stream. We save every property's value
     * when it's not default. Also every not-null event action.
     * </p>
     *
     * @param str DataOutput    The stream.
     * @exception IOException
     *            Exception during the output operation.
     */
    public void saveToStream (DataOutput str) throws IOException
    {

        super.saveToStream(str);

        boolean prop;

        // Stream layout, read back in the same order by loadFromStream after the superclass data.
        // For each of the 12 properties a boolean is written that is true when the value is
        // default, and the value follows only when that boolean is false.
        for(int i = 0; i < propertyCount; i ++)
        {
            prop = propertyDefault(i);
            str.writeBoolean(prop);
            if (!prop)
            {
                switch(i)
                {
                    case 0:

                        XColorPropertyType.saveToStream(text.getBackground(), str);
                        break;
                    
                    case 1:
                        
                        XColorPropertyType.saveToStream(text.getForeground(), str);
                        break;

                    case 2:
                        
                        XBooleanPropertyType.saveToStream(text.isEnabled(), str);
                        break;
                    
                    case 3:
                        
                        XBooleanPropertyType.saveToStream(bVisible, str);
                        break;
                    
                    
                    case 4:

                        XFontPropertyType.saveToStream(text.getFont(), str);
                        break;

                    case 5:
                        
                        XStringPropertyType.saveToStream(text.getText(), str);
                        break;

                    case 6:

                        XBooleanPropertyType.saveToStream(autoSize, str);
                        break;

                    case 7:

                        XBooleanPropertyType.saveToStream(parentColor, str);
                        break;

                    case 8:

                        XBooleanPropertyType.saveToStream(parentFont, str);
                        break;

                    case 9:

                        XIntegerPropertyType.saveToStream(
                            new Integer(text.getSelectionStart()), str);
                        break;

                    case 10:

                        XIntegerPropertyType.saveToStream(
                            new Integer(text.getSelectionEnd()), str);
                        break;

                    case 11:

                        XBooleanPropertyType.saveToStream(
                                text.isEditable(), str);
                        break;

                }
            }
        }

        // One boolean per event follows, with the handler name in UTF only when it is true. Null
        // and empty names are both written as absent.
        for(int i = 0; i < eventCount; i ++)
        {
            if(events[i] == null || events[i].length() <= 0)
                str.writeBoolean(false);
            else
            {
                str.writeBoolean(true);
                str.writeUTF(events[i]);
            }
        }

    }



    /**
     * <p>
     * Return a property value as a string.
     * </p>
     *
     * @param index int The index of the property.
     * @return String   The value as a string.
     * @exception XFPropertyIndexOutOfBoundsException
     *            If the index is out of range.
     */
    public String getPropertyString (int index) throws XFPropertyIndexOutOfBoundsException
    {
        switch (index)
        {
            case 0:
            case 1:

                return XColorPropertyType.viewString(getProperty(index));


            case 4:

                return XFontPropertyType.viewString(getProperty(index));


            case 5:

                return XMultiLineStringPropertyType.viewString(getProperty(index));


            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 11:

                return XBooleanPropertyType.viewString(getProperty(index));


            case 9:
            case 10:

                return XIntegerPropertyType.viewString(getProperty(index));
        }
        throw new XFPropertyIndexOutOfBoundsException();
    }



    /**
     * <p>
     * Set the default propertyValue in the propDef vector.
     * </p>
     */
    private void propertiesSetDefault()
    {

        // This runs once per instance, on the first call from setProperty, generateCode,
        // loadFromStream or propertyDefault. The defaults are whatever the TextArea holds at that
        // moment, not fixed constants.
        if (propDefSet) return;
        propDefSet = true;

        if (text.getBackground() != null)
        {
            // A separate Color is stored as the default, and propertyDefault compares with equals,
            // so an equal colour set later still counts as default.
            propDef[0] = new Color(text.getBackground().getRGB());
        }

        if (text.getForeground() != null)
        {
            propDef[1] = new Color(text.getForeground().getRGB());
        }

        propDef[2] = new Boolean( text.isEnabled() );
        propDef[3] = new Boolean( bVisible );

        if (text.getFont() != null)
        {
            propDef[4] =
                new Font(text.getFont().getName(),
                    text.getFont().getStyle(), text.getFont().getSize());
        }

        // The Text default is always the empty string, not the text present when the defaults are
        // captured.
        propDef[5] = new String("");

        propDef[6] = new Boolean( autoSize );

        propDef[7] = new Boolean( parentColor );

        propDef[8] = new Boolean (parentFont );

        propDef[9] = new Integer(text.getSelectionStart());

        propDef[10] = new Integer(text.getSelectionEnd());

        propDef[11] = new Boolean(text.isEditable());

    }



    /**
     * <p>
     * Get all the possible values for one property. This method is valid only in
     * case the property editor is of type Value List.
     * </p>
     *
     * @param index int The index of the property.
     * @exception XFPropertyIndexOutOfBoundsException
     *            If the index is out of range.
     * @return Object[] The possible values.
     */
    public Object[] getPropertyValueValues (int index) throws XFPropertyIndexOutOfBoundsException
    {
        switch (index)
        {
            // No property of this component uses a value list, so every index is rejected.
            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }

    }



    /**
     * <p>
     * Get an image to be displayed in the Component Tree and/or Components Panel.
     * </p>
     */
    public Image getIcon ()
    {
        return icon;
    }



    /**
     * <p>
     * Get the list with the event string names.
     * </p>
     *
     * @return String[] All the components events.
     */
    public String[] getEventNames ()
    {

        String[] names = new String[eventCount];

        names[0] = "OnGotFocus";
        names[1] = "OnLostFocus";
        names[2] = "OnKeyAction";
        names[3] = "OnKeyActionRelease";
        names[4] = "OnPress";
        names[5] = "OnRelease";

        return names;

    }



    /**
     * <p>
     * Some properties inherent some specialties which should be taken from some
     * chooser, with a modal dialog or so on. In order they not to be actually
     * modeled, we propose the component to do it itself, making use of the design
     * environment components.
     * </p>
     *
     * @param owner Frame   The program main frame. Needed if the dialog is shown as
     *                      a modal dialog (its parent frame).
     * @param index int The index of the property to be modified.
     * @exception XFPropertyIndexOutOfBoundsException
     *            Exception if the index is out of bound.
     * @exception XFPropertyNoSpecialInputException
     *            Exception if for some reason the input can not be accomplished at
     *            the moment.
     */
    public void specialPropertyInput (Frame owner, int index)
        throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException
    {

        // Only the colours, font and text have a special input. Other indexes, even within range,
        // also get the out-of-bounds exception.
        if(index < 0 || index >= propertyCount)
            throw new XFPropertyIndexOutOfBoundsException();

        switch (index)
        {
            case 0:
            case 1:
                XColorPropertyType.invokeSpecialInput(owner, this, index);
                break;

            case 4:
                XFontPropertyType.invokeSpecialInput(owner, this, index);
                break;

            case 5:
                XMultiLineStringPropertyType.invokeSpecialInput(owner, this, index);
                break;

            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }

    }



    /**
     * <p>
     * Give a possibility the name(in string) of an event handler to be generated.
     * </p>
     *
     * @param index int The index of the event. Usually the index is obtained as
     *                  an index from the <code>getEventNames</code> array.
     * @exception XFPropertyIndexOutOfBoundsException
     *            Exception is the index is out of bound.
     * @return String   The name.
     */
    public String getEvent (int index) throws XFPropertyIndexOutOfBoundsException
    {

        // A copy of the stored name is returned, and null means no handler is set.
        if (index >= 0 && index < eventCount)
        {
            if (events[index] != null)
                return new String(events[index]);
            else
                return null;
        }
        else
            throw new XFPropertyIndexOutOfBoundsException();

    }



    /**
     * <p>
     * Set the name of an event handler for the component.
     * </p>
     *
     * @param index int The index of the event.
     * @param event String  The name of the event handler for that component.
     * @exception XFPropertyIndexOutOfBoundsException
     *            Exception if the index is out of bound.
     */
    public void setEvent (int index, String event)
        throws XFPropertyIndexOutOfBoundsException
    {
        // Null and empty names are both accepted, and saveToStream treats both as no handler.
        if (index >= 0 && index < eventCount)
            events[index] = event;
        else
            throw new XFPropertyIndexOutOfBoundsException();
    }



    /**
     * <p>
     * The component can be loaded from a stream. Here we load all
     * of its properties.
     * </p>
     *
     * @param str DataInput The stream.
     * @exception IOException
     *            Exception during the operation.
     */
    public void loadFromStream (DataInput str) throws IOException
    {

        super.loadFromStream(str);

        if (!propDefSet)
            propertiesSetDefault();

        boolean prop;

        // This must read exactly the layout written by saveToStream, so the property indexes and
        // their order have to stay in step with the switch there.
        for(int i = 0; i < propertyCount; i ++)
        {
            prop = str.readBoolean();
            if(!prop)
            {
                switch(i)
                {
                    case 0:
                        
                        text.setBackground(XColorPropertyType.loadFromStream(str));
                        break;

                    case 1:
                        
                        text.setForeground(XColorPropertyType.loadFromStream(str));
                        break;
                        
                    case 2:

                         text.enable(XBooleanPropertyType.loadBFromStream(str));
                         break;

                    case 3:

                         bVisible = (XBooleanPropertyType.loadBFromStream(str));
                         break;

                    case 4:

                         text.setFont(XFontPropertyType.loadFromStream(str));
                         break;

                    case 5:

                         text.setText(XStringPropertyType.loadFromStream(str));
                         break;

                    case 6:

                         setAutoSize(XBooleanPropertyType.loadBFromStream(str));
                         break;

                    case 7:

                         setParentColor(XBooleanPropertyType.loadBFromStream(str));
                         break;

                    case 8:

                         setParentFont(XBooleanPropertyType.loadBFromStream(str));
                         break;

                    case 9:

                         // The start is applied against the end currently held. Case 10 then
                         // applies the stored end against the start just set, so the selection is
                         // restored in two steps.
                         text.select(XIntegerPropertyType.loadFromStream(str),
                             text.getSelectionEnd());
                         break;

                    case 10:

                         text.select(text.getSelectionStart(),
                             XIntegerPropertyType.loadFromStream(str));
                         break;

                    case 11:

                         text.setEditable(XBooleanPropertyType.loadBFromStream(str));
                         break;
                }
            }
        }

        // Handlers are registered through parentForm rather than stored in events directly, so
        // parentForm must be set before loading.
        for(int i = 0; i < eventCount; i ++)
            if(str.readBoolean())
                parentForm.assignEvent(this, i, str.readUTF());

    }



    /**
     * <p>
     * Return if a property is with default value or not.
     * </p>
     *
     * @param index int The index of the property.
     * @return boolean  The comparation result.
     * @exception XFPropertyIndexOutOfBoundsException
     *            If the index is out of range.
     */
    private boolean propertyDefault (int index)
        throws XFPropertyIndexOutOfBoundsException
    {

        if(!propDefSet)
            propertiesSetDefault();

        // A default left null at capture time, such as a null colour or font, makes that property
        // always count as changed, so it is always written to the stream and considered by
        // generateCode.
        if (propDef[index] == null)
            return false;

        switch (index)
        {
            case 0:

                return ( ((Color)propDef[index]).equals(text.getBackground()) );

            case 1:
                
                return ( ((Color)propDef[index]).equals(text.getForeground()) );

            case 4:

                return ( ((Font)propDef[index]).equals(text.getFont()) );

            case 5:

                return ( ((String)propDef[index]).equals(text.getText()) );

            case 2:

                if( ((Boolean)propDef[index]).booleanValue() != text.isEnabled() )
                    return false;
                return true;

            case 3:

                if( ((Boolean)propDef[index]).booleanValue() != bVisible )
                    return false;
                return true;

            case 6:

                if( ((Boolean)propDef[index]).booleanValue() != autoSize )
                    return false;
                return true;

            case 7:

                if( ((Boolean)propDef[index]).booleanValue() != parentColor )
                    return false;
                return true;

            case 8:

                if( ((Boolean)propDef[index]).booleanValue() != parentFont )
                    return false;
                return true;

            case 9:

                if( ((Integer)propDef[index]).intValue() != text.getSelectionStart() )
                    return false;
                return true;

            case 10:

                if( ((Integer)propDef[index]).intValue() != text.getSelectionEnd() )
                    return false;
                return true;

            case 11:

                if( ((Boolean)propDef[index]).booleanValue() != text.isEditable() )
                    return false;
                return true;

            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }

    }



    /**
     * <p>
     * Return type of the viewer editor form for the property.
     * </p>
     *
     * @param index int The index of the property.
     * @return int  The type of the property viewer.
     * @exception XFPropertyIndexOutOfBoundsException
     *            If the index is out of range.
     */
    public int getPropertyViewerType (int index)
            throws XFPropertyIndexOutOfBoundsException
    {
        // Colours, font and text share one viewer type, the boolean properties share another, and
        // the two selection indexes share a third.
        switch (index)
        {
            case 4:
            case 0:
            case 1:
            case 5:

                return XFDesignConstants.PVT_SPECIAL;

            case 7:
            case 6:
            case 3:
            case 2:
            case 8:
            case 11:
                
                return XFDesignConstants.PVT_CHECK;
                
            case 9:
            case 10:
    
                return XFDesignConstants.PVT_INPUT_INT;
                
        }
        throw new XFPropertyIndexOutOfBoundsException();
    }



    /**
     * <p>
     * Component constructor.
     * </p>
     */
    public XTextArea ()
    {
        super(true);
        setComponent(text = new TextArea());
        // Every default stays null until propertiesSetDefault fills the array on first use.
        propDef = new Object[propertyCount];
        for(int i = 0; i < propertyCount; i ++)
            propDef[i] = null;
        // The icon is static, so it is loaded once and shared by all instances.
        if (icon == null)
            icon = loadIcon("textarea.gif");
    }




    /**
     * <p>
     * Given an index of an event, we return a string condition describing
     * when that action occurs.
     * </p>
     *
     * @param eventNo int   The index of the event, which is valid in the
     *                      <code>getEvent</code> method.
     * @exception XFPropertyIndexOutOfBoundsException   Exception if the index is out
     *                                                  of bound.
     * @return String   The condition.
     */
    public String generateEventCondition (int eventNo)
            throws XFPropertyIndexOutOfBoundsException
    {
        String eventVar = XFDesignOptions.eventVarName;
        switch (eventNo)
        {
            case 0:

                // The cases must follow the order of getEventNames and the events array. The
                // result is a Java condition on the event variable; for a variable named e it
                // reads e.id == Event.GOT_FOCUS && e.target == followed by the component name.
                return eventVar + ".id == Event.GOT_FOCUS && " +
                    eventVar + ".target == "+ getName();

            case 1:

                return eventVar + ".id == Event.LOST_FOCUS && " +
                    eventVar + ".target == "+ getName();

            case 2:

                return eventVar + ".id == Event.KEY_ACTION && " +
                    eventVar + ".target == "+ getName();

            case 3:

                return eventVar + ".id == Event.KEY_ACTION_RELEASE && " +
                    eventVar + ".target == "+ getName();

            case 4:

                // OnPress and OnRelease test key press and key release, not mouse events.
                return eventVar + ".id == Event.KEY_PRESS && " +
                    eventVar + ".target == "+ getName();

            case 5:

                return eventVar + ".id == Event.KEY_RELEASE && " +
                    eventVar + ".target == "+ getName();

        }
        throw new XFPropertyIndexOutOfBoundsException();
    }



    /**
     * <p>
     * The event is handled by the superclass, in every design mode.
     * </p>
     *
     * @param event Event   The event that occured.
     * @return boolean  true - the event is being handled.
     *                  false - otherwise.
     */
    public boolean handleEvent(Event event)
    {

        boolean ok = super.handleEvent(event);

        if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
            return ok;

        return ok;

    }



    /**
     * <p>
     * Return the number of the properties the component has.
     * </p>
     *
     * @return int  The property count.
     */
    public int getPropertyCount ()
    {
        return propertyCount;
    }



    /**
     * <p>
     * Return the number of possible events the component could have.
     * </p>
     *
     * @return int   The event count.
     */
    public int getEventCount()
    {
        return eventCount;
    }



    /**
     * <p>
     * Regens form code for a change.
     * </p>
     *
     * @param regenFlags int The code parts need for regeneration.
     */
    protected void regenForm(int regenFlags)
    {
        // Nothing is regenerated while the component is not on a form.
        if( parentForm != null)
            parentForm.regenerateCode(this, regenFlags);
    }



    /**
     * <p>
     * Get all the possible values for one property. This method is valid only in
     * case the property editor is of type Value List.
     * </p>
     *
     * @param index int The index of the property.
     * @exception XFPropertyIndexOutOfBoundsException
     *            If the index is out of range.
     * @return String[] The values array.
     */
    public String[] getPropertyValueNames (int index)
        throws XFPropertyIndexOutOfBoundsException
    {

        switch (index)
        {
            default:
                // Every index is rejected here for the same reason as in getPropertyValueValues.
                throw new XFPropertyIndexOutOfBoundsException();
        }

    }



    /**
     * <p>
     * Get the list with the names of the properties.
     * </p>
     *
     * @return String[] The names of the properties.
     */
    public String[] getPropertyNames ()
    {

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
        ret[9] = "Selection Start";
        ret[10] = "Selection End";
        ret[11] = "Editable";

        return ret;

    }
};
