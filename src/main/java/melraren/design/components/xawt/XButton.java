package melraren.design.components.xawt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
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
import melraren.design.components.property.XStringPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignUtils;

/**
 * Design-time peer for an AWT Button. Properties are indexed 0 to 8 in the order of
 * getPropertyNames, and events 0 to 2 in the order of getEventNames. Every switch on an index
 * below relies on that order, so the lists and switches must change together.
 */
public class XButton extends XAWTPanel{

    private Button button;

    /* Used for storing default values of properties. */
    private static int propertyCount = 9;
    /**
     * Snapshot of the default property values, taken once by propertiesSetDefault. A null entry
     * means no default is known, and propertyDefault then treats that property as non-default, so
     * it is always generated and saved.
     */
    private Object [] propDef;
    private boolean propDefSet;

    /* Used for storing event handling command strings. */
    private static int eventCount = 3;
    /**
     * One command string per event. A null or empty entry means the event has no handler and is
     * saved as absent.
     */
    private String [] events = new String[eventCount];

    protected static Image icon;

    /**
     * Becomes true only when the Label property is set explicitly. Until then setDesignName keeps
     * copying the component name into the label.
     */
    private boolean labeled;
    
    /**
     * Fetches component type name.
     * @return Programming language component type name.
     */
    public String getClassName() {
        return "Button";
    }
    
    /**
     * Lists imports needed by this component.
     * @return List of imports (full class names).
     */
    public String [] neededImports() {
        String [] names = {"java.awt.Button"};
        return names;
    }

    /**
     * Obtains general property value.
     * @param index Index of property to return.
     * @return Requested property.
     * @exception XFPropertyIndexOutOfBoundsException if <code>index</code> is
     *  out of bounds.
     */
    public Object getProperty( int index ) throws XFPropertyIndexOutOfBoundsException {
        switch ( index ) {
            case 0:
                return button.getBackground();
            case 1:
                return button.getForeground();
            case 2:
                return button.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
            case 3:
                // Visibility lives only in bVisible. Setting it never hides the button in the
                // designer; it affects only generated code and saved data.
                return bVisible ? Boolean.TRUE : Boolean.FALSE;
            case 4:
                return button.getFont();
            case 5:
                return button.getLabel();
            case 6:
                return autoSize ? Boolean.TRUE : Boolean.FALSE;
            case 7:
                return parentColor ? Boolean.TRUE : Boolean.FALSE;
            case 8:
                return parentFont ? Boolean.TRUE : Boolean.FALSE;
            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }
    }

    /**
     * Sets general property value.
     * @param index Index of property to change.
     * @param value New value of property.
     * @return Property changed mask.
     * @exception XFPropertyBadValueTypeException if <code>value</code> 
     *  does not conform to property type.
     * @exception XFPropertyIndexOutOfBoundsException if <code>index</code> is
     *  out of bounds.
     */
    public int setProperty( int index, Object value ) throws 
        XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException {
        
        // changeResult is the mask returned to the caller, and formRegenCode is passed to
        // regenForm. Both are built with |= so several cases can add bits to the same mask. Bit 4
        // of the regen code is always sent.
        int changeResult = 0;
        int formRegenCode = 4;
        // Defaults must be captured before the first change. Otherwise the new value would be
        // recorded as the default and would never be generated or saved.
        if ( !propDefSet )
            propertiesSetDefault();
        switch ( index ) {

            case 0:
            // Background
                if ( !(value instanceof Color) ) 
                    throw new XFPropertyBadValueTypeException();
                button.setBackground( (Color)value );
                changeResult |= 0x10;
                // Hiding and showing again makes the button redraw with the new colour.
                button.hide();
                button.show();
                // Set to no reference status and prompt form to regenerate.
                if ( parentColor ) {
                    parentColor = false;
                    changeResult |= 8;
                }
                break;
            
            case 1:
            // Foreground
                if ( !(value instanceof Color) ) 
                    throw new XFPropertyBadValueTypeException();
                button.setForeground( (Color)value );
                changeResult |= 0x10;
                button.hide();
                button.show();
                // Set to no reference status and prompt form to regenerate.
                if ( parentColor ) {
                    parentColor = false;
                    changeResult |= 8;
                }
                break;
            
            case 2:
            // Enabled
                if ( !(value instanceof Boolean) ) 
                    throw new XFPropertyBadValueTypeException();
                button.enable( ((Boolean)value).booleanValue() );
                break;
                
            case 3:
            // Visible
                if ( !(value instanceof Boolean) ) 
                    throw new XFPropertyBadValueTypeException();
                bVisible = ((Boolean)value).booleanValue();
                break;
            
            case 4:
            // Font
                if ( !(value instanceof Font) ) 
                    throw new XFPropertyBadValueTypeException();
                button.setFont( (Font)value );
                changeResult |= 0x10 | 8;
                // Set to no reference status and prompt form to regenerate.
                if ( parentFont ) {
                    // An explicit font ends font inheritance. An auto-sized button is refitted
                    // below, because setDesignSize(0, 0) is the refit call used throughout this class.
                    parentFont = false;
                }
                // Update autosize.
                if ( autoSize )
                    setDesignSize( 0, 0 );
                repaintComponent();
                break;

            case 5:
            // Label
                if ( !(value instanceof String) ) 
                    throw new XFPropertyBadValueTypeException();
                button.setLabel( (String)value );
                // Stops later renames from overwriting this label, and makes setDesignName return 0.
                labeled = true;
                formRegenCode |= 2;
                // Update autosize.
                if ( autoSize ) {
                    setDesignSize( 0, 0 );
                    changeResult |= 0x10 | 8;
                }
                repaintComponent();
                break;

            case 6:
            // Auto Size
            // Compute size of minimum bounding rect
            {
                if ( !(value instanceof Boolean) ) 
                    throw new XFPropertyBadValueTypeException();
                setAutoSize( ((Boolean)value).booleanValue() );
                // Turning auto size on refits the button at once and adds bit 8 to the result.
                // Turning it off instead adds bit 8 to the form regen code.
                if ( autoSize ) {
                    repaintComponent();
                    setDesignSize( 0, 0 );            
                    changeResult |= 8;
                }
                else
                    formRegenCode |= 8;
                changeResult |= 0x10;
                break;
            }
            
            case 7:
            // Parent Color
            {
                if ( !(value instanceof Boolean) ) 
                    throw new XFPropertyBadValueTypeException();
                setParentColor( ((Boolean)value).booleanValue() );
                if ( parentColor )
                    changeResult |= 0x10;
                break;
            }
            
            case 8:
            // Parent Font
            {
                if ( !(value instanceof Boolean) ) 
                    throw new XFPropertyBadValueTypeException();
                setParentFont( ((Boolean)value).booleanValue() );
                if ( parentFont )
                    changeResult |= 0x10;
                if ( autoSize )
                    changeResult |= 8;
                break;
            }
            
            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }
        // Runs after every successful set, even when nothing changed. It is skipped when a type or
        // index exception is thrown.
        regenForm( formRegenCode );
        return changeResult;
    }

    /**
     * Generates programming language code to realize this component.
     * @param stage Generation stage. Defines what part of code will be returned.
     * @return Generated code.
     */
    public String generateCode(int stage) {
        String code = "";
        switch(stage) {
            case  XFDesignConstants.GEN_VARIABLE:
                code = getClassName()+" "+name+";\n";
                break;

            case  XFDesignConstants.GEN_INIT:
                code = name+" = new "+getClassName()+"(\""+XFDesignUtils.escapeLiteral(button.getLabel())+"\");\n";
                break;

            case  XFDesignConstants.GEN_SETPROPS:
            // Non-default property setup
                if ( !propDefSet )
                    propertiesSetDefault();
                // Only properties that differ from the snapshot produce code. Label, Auto Size and
                // the parent flags fall to default here, because they are handled by stages 2 and
                // 8 or by omitting colour and font lines.
                for ( int i=0; i<propertyCount; i++ ) {
                    if ( !propertyDefault(i) ) {
                        switch ( i ) {
                            case 0:
                            // Background
                                if ( !parentColor )
                                    code += name+".setBackground("+
                                        XFDesignUtils.genColor( button.getBackground() )+");\n";
                                break;
                            
                            case 1:
                            // Foreground
                                if ( !parentColor )
                                    code += name+".setForeground("+
                                        XFDesignUtils.genColor( button.getForeground() )+");\n";
                                break;
                            
                            case 2:
                                code += name+((button.isEnabled())?".enable();\n":".disable();\n");
                                break;
                            
                            case 3:
                                code += name+((bVisible)?".show();\n":".hide();\n");
                                break;

                            case 4:
                            // Font
                                if ( !parentFont )
                                    code += name+".setFont("+
                                        XFDesignUtils.genFont( button.getFont() )+");\n";
                                break;

                            default:
                                break;
                        }
                    }
                }
                break;

            case  XFDesignConstants.GEN_RESHAPE:
                if ( ((MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging() ) {
                    if ( !autoSize ) {
                        if ( getParent() instanceof MelrarenDesignForm ) {
                            // On a form, coordinates are offset by the insets of the generated
                            // container. For example, position (10,20) and size 80x24 give
                            // "reshape(insets.left+10, insets.top+20,80,24)".
                            code = name+".reshape(insets.left+"+position.x+", insets.top+"+position.y+","+
                                size.width+","+size.height+");\n";
                        }
                        else
                            code = name+".reshape("+position.x+","+position.y+","+
                                size.width+","+size.height+");\n";
                    }
                    else {
                        // An auto-sized button is sized from its preferred size at run time, not
                        // from its design-time size.
                        code = name+".resize("+name+".preferredSize());\n";
                        if ( getParent() instanceof MelrarenDesignForm )
                            code += name+".move(insets.left+"+position.x+", insets.top+"+position.y+");\n";                    
                        else
                            code += name+".move("+position.x+","+position.y+");\n";                    
                    }
                }
                break;
        }
        return code;
    }
        
    /* Serializes an object to stream.
     * @param out Data output stream to write to.
     * @exception IOException on I/O errors.
     */ 
    public void saveToStream( DataOutput out ) throws IOException {
        
        // Superclass data comes first, and loadFromStream reads it first for the same reason. The
        // component name it restores is needed as the default label.
        super.saveToStream( out );
                
        // Save properties.
        for ( int i=0; i<propertyCount; i++ ) {

            // Write flag.
            boolean defaultProperty = propertyDefault(i);
            // Stream layout: for each of the nine properties, a boolean "is default" flag,
            // followed by the value only when that flag is false. Then, for each of the three
            // events, a boolean flag, followed by a UTF string only when the flag is true. No
            // counts are written, so adding a property or event changes the format.
            out.writeBoolean( defaultProperty );
            if ( defaultProperty )
                // Default value.
                continue;

            switch ( i ) {
                case 0:
                    // Background.
                    XColorPropertyType.saveToStream( button.getBackground(), out );
                    break;
                    
                case 1:
                    // Foreground.
                    XColorPropertyType.saveToStream( button.getForeground(), out );
                    break;
                    
                case 2:
                    // Enabled.
                    XBooleanPropertyType.saveToStream(
                        button.isEnabled(), out );
                    break;
                    
                case 3:
                    // Visible.
                    XBooleanPropertyType.saveToStream(
                        bVisible, out );
                    break;
                    
                case 4:
                    // Font.
                    XFontPropertyType.saveToStream( button.getFont(), out );
                    break;
                    
                case 5:
                    // Label.
                    XStringPropertyType.saveToStream( button.getLabel(), out );
                    break;

                case 6:
                    // Auto Size.
                    XBooleanPropertyType.saveToStream(
                        autoSize, out );
                    break;
            
                case 7:
                    // Parent Color.
                    XBooleanPropertyType.saveToStream(
                        parentColor, out );
                    break;

                case 8:
                    // Parent Font.
                    XBooleanPropertyType.saveToStream(
                        parentFont, out );
                    break;
                    
                default:
                    break;
            }
        }

        // Save events.
        for ( int i=0; i<eventCount; i++ ) {

            // Write flag.
            if ( events[i] != null && events[i].length() > 0 ) {
                out.writeBoolean( true );
                out.writeUTF( events[i] );
            }
            else {
                // No events for this event id.
                out.writeBoolean( false );
            }
        }
    }

    /**
     * Obtains general property string value.
     * @param index Index of property to return.
     * @return Requested property value string representation.
     * @exception XFPropertyIndexOutOfBoundsException if <code>index</code> is
     *  out of bounds.
     */
    public String getPropertyString( int index ) throws XFPropertyIndexOutOfBoundsException {
        switch ( index ) {
            case 0:
            // Background
            case 1:
            // Foreground
                return XColorPropertyType.viewString( getProperty( index ) );
            case 2:
            // Enabled
            case 3:
            // Visible
                return XBooleanPropertyType.viewString( getProperty( index ) );
            case 4:
            // Font
                return XFontPropertyType.viewString( getProperty( index ) );
            case 5:
            // Label
                return XStringPropertyType.viewString( getProperty( index ) );
            case 6:
            // Auto Size
            case 7:
            // Parent Color
            case 8:
            // Parent Font
                return XBooleanPropertyType.viewString( getProperty( index ) );
            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }
    }

    // Sets properties default values.
    private void propertiesSetDefault() {

        // This is called only once!
        if ( propDefSet )
            return;
        // The flag is set before the copies are made, so the snapshot is taken only once per
        // instance.
        propDefSet = true;

        // Colours and the font are copied into new objects, so later changes to the button leave
        // the defaults alone. A null colour or font leaves its entry null, which makes that
        // property count as non-default.
        if ( button.getBackground() != null )
            propDef[0] = new Color( button.getBackground().getRGB() );
        if ( button.getForeground() != null )
            propDef[1] = new Color( button.getForeground().getRGB() );
        propDef[2] = new Boolean( button.isEnabled() );
        propDef[3] = new Boolean( bVisible );
        if ( button.getFont() != null )
            propDef[4] = new Font( button.getFont().getName(), button.getFont().getStyle(), button.getFont().getSize() );
        // The label default is never compared, because propertyDefault always reports the label as
        // non-default.
        propDef[5] = new String( "" );
        propDef[6] = new Boolean( autoSize );
        propDef[7] = new Boolean( parentColor );
        propDef[8] = new Boolean( parentFont );
    }

    /**
     * Obtains property value keywords or value ranges.
     * No property of this component is enumerated.
     * @param index Index of property to enumerate.
     * @return Never returns normally.
     * @exception XFPropertyIndexOutOfBoundsException always.
     */
    public Object [] getPropertyValueValues( int index ) throws 
        XFPropertyIndexOutOfBoundsException {
        
        switch ( index ) {
            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }
    }
    
    /**
     * Constructs new Button external design peer.
     */
    public XButton() {
        super(true);
        // The button is created once and kept for the life of the peer; every property reads and
        // writes through it.
        setComponent( button = new Button() );
        propDef = new Object[propertyCount];
        for ( int i=0; i<propertyCount; i++ ) 
            propDef[i] = null;
        
        // Load graphical resource (like icon).
        if ( icon == null )
            icon = loadIcon("button.gif");
    }

    /**
     * Fetches component type icon.
     * @return Icon to represent component type.
     */
    public Image getIcon() {
        return icon;
    }
    
    /**
     * Obtains all event names.
     * @return Array of event names.
     */
    public String [] getEventNames() {
        String [] eventNames = {"OnClick","OnGotFocus","OnLostFocus"};
        return eventNames;
    }

    /**
     * Calls special property editor.
     * @param frame Owner frame of the editor.
     * @param index Property index to edit.
     * @exception XFPropertyIndexOutOfBoundsException if <code>index</code> is
     *  out of bounds.
     * @exception XFPropertyNoSpecialInputException if property does not
     *  support special input.
     */
    public void specialPropertyInput( Frame frame, int index ) 
        throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException {

        // Indices are checked first, so a valid index without an editor (2, 3, 5 to 8) raises
        // XFPropertyNoSpecialInputException rather than an out-of-bounds exception.
        if ( index < 0 || index >= propertyCount )
            throw new XFPropertyIndexOutOfBoundsException();
        
        switch ( index ) {
            case 0:
            // Background
            case 1:
            // Foreground
                XColorPropertyType.invokeSpecialInput( frame, this, index );
                break;
            case 4:
            // Font
                XFontPropertyType.invokeSpecialInput( frame, this, index );
                break;
            default:
                throw new XFPropertyNoSpecialInputException();
        }
    }

    /**
     * Obtains number of events supported by this component type.
     * @return Number of events.
     */
    public int getEventCount() {
        return eventCount;
    }

    // Calls parent form for code regeneration.
    protected void regenForm( int mask ) {
        // Before the peer is placed on a form there is nothing to regenerate, and the call is
        // skipped.
        if ( parentForm != null )
            parentForm.regenerateCode( this, mask );
    }
    
    /**
     * Obtains all property names.
     * @return Array of property names.
     */
    public String [] getPropertyNames() {

        String [] names = {"Background Color", "Foreground Color", "Enabled",
            "Visible", "Font", "Label", "Auto Size", "Parent Color", "Parent Font"};
        return names;
    }

    /**
     * Sets component's name.
     * @param componentName Name.
     * @return Repaint mask suitable for returning from setProperty.
     */
    public int setDesignName( String componentName ) {
        // If not labeled as yet, construct label from name.
        if ( !labeled ) {
            // While unlabeled, the label follows the name, and an auto-sized button is refitted to
            // the new text.
            button.setLabel( componentName );
            if ( autoSize )                    
                setDesignSize( 0, 0 );
        }
        super.setDesignName( componentName );
        // Returns 8 only when the label was changed to follow the name.
        return ( (!labeled) ? XFDesignConstants.RSP_OTHER_PROP : 0 );
    }

    /**
     * Obtains names of property value keywords or value ranges.
     * No property of this component is enumerated.
     * @param index Index of property to enumerate.
     * @return Never returns normally.
     * @exception XFPropertyIndexOutOfBoundsException always.
     */
    public String [] getPropertyValueNames( int index ) throws 
        XFPropertyIndexOutOfBoundsException {
        
        switch ( index ) {
            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }
    }
    
    /**
     * Generates event condition for event dispatch table.
     * @param index Index of event.
     * @return Condition.
     * @exception XFPropertyIndexOutOfBoundsException if <code>index</code> is
     *  out of bounds.
     */
    public String generateEventCondition( int index ) throws 
        XFPropertyIndexOutOfBoundsException {

        String eventVar = XFDesignOptions.eventVarName;
        switch ( index ) {
            case 0:
                // The conditions compare the event target by identity with the generated field
                // name. Case order must match getEventNames.
                return eventVar+".id == Event.ACTION_EVENT && "+
                    eventVar+".target == "+getName();
            case 1:
                return eventVar+".id == Event.GOT_FOCUS && "+
                    eventVar+".target == "+getName();
            case 2:
                return eventVar+".id == Event.LOST_FOCUS && "+
                    eventVar+".target == "+getName();
            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }
    }

    /**
     * Obtains number of properties supported by this class.
     * @return Number of properties.
     */
    public int getPropertyCount() {
        return propertyCount;
    }
    
    /**
     * Assigns event command string to this component event.
     * @param eventIndex Index of the event in array returned by <code>getEventNames()</code>.
     * @param eventCommand Assign value.
     * @exception XFPropertyIndexOutOfBoundsException if <code>index</code> is
     *  out of bounds.
     */
    public void setEvent( int eventIndex, String eventCommand ) 
        throws XFPropertyIndexOutOfBoundsException {

        if ( eventIndex < 0 || eventIndex >= eventCount )
            throw new XFPropertyIndexOutOfBoundsException();
        events[eventIndex] = eventCommand;
    }

    /**
     * Fetches event command string that this component event invokes.
     * @param eventIndex Index of the event in array returned by <code>getEventNames()</code>.
     * @return Requested value.
     * @exception XFPropertyIndexOutOfBoundsException if <code>index</code> is
     *  out of bounds.
     */
    public String getEvent( int eventIndex ) 
        throws XFPropertyIndexOutOfBoundsException {

        if ( eventIndex < 0 || eventIndex >= eventCount )
            throw new XFPropertyIndexOutOfBoundsException();
        // Returns a copy of the stored command, or null when none is assigned.
        return ( events[eventIndex] == null ) ? null : new String( events[eventIndex] );
    }
    
    /* Deserializes an object from stream.
     * @param in Data input stream to read from.
     * @exception IOException on I/O errors.
     */ 
    public void loadFromStream( DataInput in ) throws IOException {
       
        super.loadFromStream( in );
        // Load properties.
        if ( !propDefSet )
            propertiesSetDefault();
        
        for ( int i=0; i<propertyCount; i++ ) {
            // A true flag means the property was default when saved, so no value follows in the
            // stream.
            if ( in.readBoolean() ) {
                // A default label is rebuilt from the component name restored by the superclass.
                if ( i == 5 )
                    // Label.
                    button.setLabel( name );
                continue;
            }
            switch ( i ) {
                case 0:
                    // Background.
                    button.setBackground( XColorPropertyType.loadFromStream( in ) );
                    break;

                case 1:
                    // Foreground.
                    button.setForeground( XColorPropertyType.loadFromStream( in ) );
                    break;

                case 2:
                    // Enabled.
                    button.enable( XBooleanPropertyType.loadBFromStream( in ) );
                    break;

                case 3:
                    // Visible.
                    bVisible = XBooleanPropertyType.loadBFromStream( in );
                    break;

                case 4:
                    // Font.
                    button.setFont( XFontPropertyType.loadFromStream( in ) );
                    break;

                case 5:
                    // Label.
                    button.setLabel( XStringPropertyType.loadFromStream( in ) );
                    labeled = !name.equals( button.getLabel() );
                    break;

                case 6:
                    // Auto Size.
                    setAutoSize( XBooleanPropertyType.loadBFromStream( in ) );
                    break;
                    
                case 7:
                    // Parent color.
                    setParentColor( XBooleanPropertyType.loadBFromStream( in ) );
                    break;

                case 8:
                    // Parent font.
                    setParentFont( XBooleanPropertyType.loadBFromStream( in ) );
                    break;
                    
                default:
                    break;
            }
        }

        // Load events.
        for ( int i=0; i<eventCount; i++ ) {
            if ( in.readBoolean() )
                // Event present.
                parentForm.assignEvent( this, i, in.readUTF() );
        }
    }

    // Checks to see if a property is default by comparing to default.
    private boolean propertyDefault( int propertyIndex ) 
            throws XFPropertyIndexOutOfBoundsException {

        if ( !propDefSet )
            propertiesSetDefault();

        // With no known default, the property counts as changed.
        if ( propDef[propertyIndex] == null )
            return false;

        switch ( propertyIndex ) {
            case 0:
                if ( !((Color)propDef[propertyIndex]).equals( button.getBackground() ) )
                    return false;
                return true;

            case 1:
                if ( !((Color)propDef[propertyIndex]).equals( button.getForeground() ) )
                    return false;
                return true;

            case 2:
                if ( ((Boolean)propDef[propertyIndex]).booleanValue() != button.isEnabled() )
                    return false;
                return true;
            
            case 3:
                if ( ((Boolean)propDef[propertyIndex]).booleanValue() != bVisible )
                    return false;
                return true;

            case 4:
                if ( !((Font)propDef[propertyIndex]).equals( button.getFont() ) )
                    return false;
                return true;
            
            case 5:
                // Label is never treated as default.
                return false;
                
            case 6:
                if ( ((Boolean)propDef[propertyIndex]).booleanValue() != autoSize )
                    return false;
                return true;

            case 7:
                if ( ((Boolean)propDef[propertyIndex]).booleanValue() != parentColor )
                    return false;
                return true;

            case 8:
                if ( ((Boolean)propDef[propertyIndex]).booleanValue() != parentFont )
                    return false;
                return true;
            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }
    }

    /**
     * Fetches the type of viewer required for the property.
     * @param index Property index.
     * @return Viewer type.
     * @exception XFPropertyIndexOutOfBoundsException if <code>index</code> is
     *  out of bounds.
     */
    public int getPropertyViewerType( int index ) 
        throws XFPropertyIndexOutOfBoundsException {

        switch ( index ) {
            case 0:
            // Background
            case 1:
            // Foreground
                // Requires "..." button.
                return XFDesignConstants.PVT_SPECIAL;
            case 2:
            // Enabled
            case 3:
            // Visible
                return XFDesignConstants.PVT_CHECK;
            case 4:
            // Font
                // Requires "..." button.
                return XFDesignConstants.PVT_SPECIAL;
            case 5:
                // Label
                return XFDesignConstants.PVT_INPUT_STRING;
            case 6:
            // Auto Size
            case 7:
            // Parent Color
            case 8:
            // Parent Font
                return XFDesignConstants.PVT_CHECK;
            default:
                throw new XFPropertyIndexOutOfBoundsException();
        }
    }
    
}
