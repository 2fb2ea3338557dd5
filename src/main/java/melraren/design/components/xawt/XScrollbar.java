/*
 * Adapts an AWT Scrollbar to the designer's indexed property model: thirteen properties are read,
 * edited, displayed and serialized by index, and seven focus and scroll events are kept as handler
 * text. The first call that needs it takes a snapshot of the scrollbar's initial state in
 * propertiesSetDefault. propertyDefault then compares the current state against that snapshot, so
 * code generation and saving can skip most unchanged values. setProperty writes to the scrollbar
 * and then asks the parent form to regenerate code, returning bit flags to its caller.
 * saveToStream and loadFromStream share one slot order, which differs from the property index
 * order for slots 6 to 12.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignUtils;

/**
 * This is a base class for scrollbar visualizer
 * It provides all needed property manipulation.
 */

public abstract class XScrollbar extends XAWTPanel {
    /** scrollbar visualization */
    protected Scrollbar scrollbar;
  	/**
  	 * Properties are indexed 0 to 12; the name array, the propDef snapshot and every per-index
  	 * loop are sized by this count.
  	 */
  	private static int propertyCount = 13;
  	/**
  	 * The property held by each saved slot from 6 on, whose default flag that slot carries.
  	 */
  	private static final int[] slotProperty = {8, 9, 7, 10, 11, 12, 6};
    /**
     * Snapshot of each property's starting value, indexed like getProperty; an entry left null
     * counts as non-default. That covers slot 6 always, and a color when the scrollbar had none.
     */
    private Object[] propDef;
    /**
     * False until propertiesSetDefault runs once; setProperty, loadFromStream and propertyDefault
     * check it first so the snapshot precedes any change they make.
     */
    private boolean propDefSet;
  	private static int eventCount = 7;
  	/**
  	 * Handler text per event, indexed as in getEventNames; null and empty text are both treated as
  	 * no handler when saving.
  	 */
  	private String[] events = new String[eventCount];
    private int orientation;
    /**
     * Appended after "Scrollbar." in the generated constructor call and shown unchanged as the
     * read-only Orientation property.
     */
    private String orientationStr;

    /**
     * Serves both as the declared type and as the constructed type in generated code.
     */
    public String getClassName() {
  	    return "Scrollbar";
  	}
  	
  	/**
  	 * Generated code refers only to the Scrollbar class, so that single import is requested.
  	 */
  	public String[] neededImports() {
        String[] s = new String[1];
        s[0] = "java.awt.Scrollbar";
        return s;
    }
  	
  	/**
  	 * returns an object containing scrollbar value
  	 * identified with index specified
  	 * - property 0=background color: Color object is returned
  	 * - property 1=foreground color: Color object is returned
  	 * - property 2=enabled: Boolean object is returned
  	 * - property 3=visible: Boolean object is returned
  	 * - property 4=autoSize: Boolean object is returned
  	 * - property 5=parentColor: Boolean object is returned
     * - Property 6=Orientation
     * - property 7=value: Integer
     * - property 8=minimum: Integer
     * - property 9=maximum: Integer
     * - property 10=line increment: Integer
     * - property 11=page increment: Integer
     * - property 12=visible amount: Integer
     */
  	public Object getProperty(int index) 
  	    throws XFPropertyIndexOutOfBoundsException {
  	    // Integer properties are read live from the scrollbar, while visibility, autoSize and
  	    // parentColor come from fields of this visualizer; index 6 returns the orientation text
  	    // fixed at construction.
  	    switch (index) {
  	    case 0:
  	        return scrollbar.getBackground();
  	    case 1:
  	        return scrollbar.getForeground();
  	    case 2:
  	        return scrollbar.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
  	    case 3:
  	        return bVisible ? Boolean.TRUE : Boolean.FALSE;
  	    case 4:
  	        return autoSize ? Boolean.TRUE : Boolean.FALSE;
  	    case 5:
  	        return parentColor ? Boolean.TRUE : Boolean.FALSE;
        case 6:
            return orientationStr;
  	    case 7:
  	        return new Integer(scrollbar.getValue());
  	    case 8:
  	        return new Integer(scrollbar.getMinimum());
  	    case 9:
  	        return new Integer(scrollbar.getMaximum());
  	    case 10:
  	        return new Integer(scrollbar.getLineIncrement());
  	    case 11:
  	        return new Integer(scrollbar.getPageIncrement());
  	    case 12:
  	        return new Integer(scrollbar.getVisible());
  	    default:
  	        throw new XFPropertyIndexOutOfBoundsException();
  	    }
  	}
  	
  	/**
  	 * sets the scrollbar property identified with
  	 * index specified, giving it Object object
  	 */ 
  	public int setProperty(int index, Object object) 
  	    throws XFPropertyIndexOutOfBoundsException,
  	    XFPropertyBadValueTypeException {
  	    // result collects bit flags: 0x10 for color changes, autoSize and enabling parentColor,
  	    // and 8 for value-range edits, autoSize on and a cleared parentColor. For example, a
  	    // background change while parentColor is on returns 0x10|8 = 0x18.
  	    int result = 0;
  	    int genFlag = 4;
  	    // The snapshot must be taken before the first write, or the new value would be recorded as
  	    // the default.
  	    if (!propDefSet)
  	        propertiesSetDefault();
  	    switch (index) {
  	    case 0:
  	        if (!(object instanceof Color))
  	            throw new XFPropertyBadValueTypeException();
  	        scrollbar.setBackground((Color)object);
  	        result |= 0x10;
  	        scrollbar.hide();
  	        scrollbar.show();
  	        // Choosing an explicit color turns parentColor off; bit 8 is added only when that
  	        // happens.
  	        if (parentColor) {
  	            parentColor = false;
                result |= 8;
  	        }
  	        break;
  	    case 1:
  	        if (!(object instanceof Color))
  	            throw new XFPropertyBadValueTypeException();
  	        scrollbar.setForeground((Color)object);
  	        result |= 0x10;
  	        scrollbar.hide();
  	        scrollbar.show();
  	        if (parentColor) {
  	            parentColor = false;
                result |= 8;
  	        }
  	        break;
  	    case 2:
  	        if (!(object instanceof Boolean))
  	            throw new XFPropertyBadValueTypeException();
  	        scrollbar.enable(((Boolean)object).booleanValue());
  	        break;
  	    case 3:
  	        if (!(object instanceof Boolean))
  	            throw new XFPropertyBadValueTypeException();
  	        bVisible = ((Boolean)object).booleanValue();
  	        break;
  	    case 4:
  	        if (!(object instanceof Boolean))
  	            throw new XFPropertyBadValueTypeException();
  	        setAutoSize(((Boolean)object).booleanValue());
  	        // Turning autoSize on repaints and resets the design size to 0,0; genFlag becomes 4|8
  	        // = 12 whether autoSize was turned on or off.
  	        if (autoSize) {
  	            repaintComponent();
  	            setDesignSize(0, 0);
  	            result |= 8;
  	        }
  	        genFlag |= 8;
  	        result |= 0x10;
  	        break;
  	    case 5:
  	        if (!(object instanceof Boolean))
  	            throw new XFPropertyBadValueTypeException();
  	        setParentColor(((Boolean)object).booleanValue());
  	        // Only enabling parentColor sets 0x10; disabling it returns 0.
  	        if (parentColor)
  	            result |= 0x10;
  	        break;
  	    case 7:
  	        if (!(object instanceof Integer))
  	            throw new XFPropertyBadValueTypeException();
  	        scrollbar.setValue(((Integer)object).intValue());
  	        result |= 8;
  	        break;
  	    case 8:
  	        if (!(object instanceof Integer))
  	            throw new XFPropertyBadValueTypeException();
  	        // AWT's setValues keeps the value inside the range, so raising the minimum can move
  	        // the value. With value 0, visible 10, min 0, max 100, setting minimum 50 leaves value
  	        // 50.
  	        scrollbar.setValues(scrollbar.getValue(), scrollbar.getVisible(),
  	            ((Integer)object).intValue(), scrollbar.getMaximum());
  	        result |= 8;
  	        break;
  	    case 9:
  	        if (!(object instanceof Integer))
  	            throw new XFPropertyBadValueTypeException();
  	        scrollbar.setValues(scrollbar.getValue(), scrollbar.getVisible(),
  	            scrollbar.getMinimum(), ((Integer)object).intValue());
  	        result |= 8;
  	        break;
  	    case 10:
  	        if (!(object instanceof Integer))
  	            throw new XFPropertyBadValueTypeException();
  	        scrollbar.setLineIncrement(((Integer)object).intValue());
  	        result |= 8;
  	        break;
  	    case 11:
  	        if (!(object instanceof Integer))
  	            throw new XFPropertyBadValueTypeException();
  	        scrollbar.setPageIncrement(((Integer)object).intValue());
  	        result |= 8;
  	        break;
  	    case 12:
  	        if (!(object instanceof Integer))
  	            throw new XFPropertyBadValueTypeException();
  	        // The visible amount goes through setValues with the other three numbers kept; unlike
  	        // the other integer properties, it adds no result flag.
  	        scrollbar.setValues(scrollbar.getValue(),
  	    		((Integer)object).intValue(),
  	            scrollbar.getMinimum(), scrollbar.getMaximum());
  	        break;
  	    // Index 6 (orientation) has no case here and lands in this default, so it cannot be
  	    // changed after construction.
  	    default:
  	        throw new XFPropertyIndexOutOfBoundsException();
  	    }
  	    // Each accepted change triggers regeneration when a form owns this visualizer; rejected
  	    // values throw before reaching here.
  	    if (parentForm != null)
  	        parentForm.regenerateCode(this, genFlag);
  	    return result;
  	}

  	/**
  	 * this method generates code of a scrollbar specified
  	 */
  	public String generateCode(int scope) {
  	    String s = "";
  	    switch (scope) {
  	    case XFDesignConstants.GEN_VARIABLE:
  	        s += getClassName()+" "+name+";\n";
  	        break;
  	    case XFDesignConstants.GEN_INIT:
  	        // orientationStr is appended after "Scrollbar.", so it must name a Scrollbar constant
  	        // for the generated line to compile.
  	        s += name+" = new "+getClassName()+"(Scrollbar."+
                orientationStr+");\n";
  	        break;
  	    case XFDesignConstants.GEN_SETPROPS:
  	        if (!propDefSet) propertiesSetDefault();
  	        for (int i = 0; i < propertyCount; i++)
  	            if (!propertyDefault(i) || i == 7) {
  	                switch (i) {
  	    		case 0:
                        // While parentColor is on, the color comes from the parent, so no setter
                        // is emitted even if it differs from the snapshot.
                        if (!parentColor)
  	                        s += name+".setBackground("+
  	                            XFDesignUtils.genColor(scrollbar.getBackground())+");\n";
                        break;
  	    		case 1:
                        if (!parentColor)
  	                        s += name+".setForeground("+
  	                            XFDesignUtils.genColor(scrollbar.getForeground())+");\n";
                        break;
  	    		case 2:
  	                    s += name+(scrollbar.isEnabled() ? ".enable();\n" : ".disable();\n");
  	                    break;
  	    		case 3:
  	                    s += name+(bVisible ? ".show();\n" : ".hide();\n");
  	                    break;
  	    		case 7:
  	    		    // Any change to the range or visible amount emits one setValues call carrying
  	    		    // all four numbers, e.g. minimum 10 gives
  	    		    // name.setValues(value,visible,10,max). Otherwise 8, 9 and 12 are default
  	    		    // here, so only the setValue line can appear.
  	    		    if (!propertyDefault(8) || !propertyDefault(9) || !propertyDefault(12))
  	    	                s += name+".setValues("+scrollbar.getValue()+","+scrollbar.getVisible()+
                                ","+scrollbar.getMinimum()+","+scrollbar.getMaximum()+");\n";
  	    		    else {
  	    		        if (!propertyDefault(7))
  	    		            s += name+".setValue("+scrollbar.getValue()+");\n";
  	    		        if (!propertyDefault(8))
  	    		            s += name+".setMinimum("+scrollbar.getMinimum()+");\n";
  	    		        if (!propertyDefault(9))
  	    		            s += name+".setMaximum("+scrollbar.getMaximum()+");\n";
  	    		        if (!propertyDefault(12))
  	    		            s += name+".setVisible("+scrollbar.getVisible()+");\n";
  	    		    }
  	                    break;
  	    		case 10:
  	                s += name+".setLineIncrement("+scrollbar.getLineIncrement()+");\n";
  	                // falls through: page increment is emitted as well
  	    		case 11:
  	                s += name+".setPageIncrement("+scrollbar.getPageIncrement()+");\n";
  	    		}
  	            }
  	        break;
  	    case XFDesignConstants.GEN_RESHAPE:
            // Position code is produced only when the parent's layout allows dragging. The parent
            // is cast to MelrarenVisualContainer, so any other parent type throws ClassCastException.
            if (((MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging())
  	            if (!autoSize) {
      	            // Direct children of the form get the form's insets added to the emitted
      	            // position.
      	            if (getParent() instanceof MelrarenDesignForm)
      	                s += name+".reshape(insets.left+"+position.x+", insets.top+"+position.y+","+
      	                    size.width+","+size.height+");\n";
      	            else
      	                s += name+".reshape("+position.x+","+position.y+","+
      	                    size.width+","+size.height+");\n";
      	        } else {
      	            // Auto-sized components take their preferred size and are only moved; s is
      	            // still empty here, so assigning gives the same text as appending.
      	            s = name+".resize("+name+".preferredSize());\n";
      	            if (getParent() instanceof MelrarenDesignForm)
      	                s += name+".move(insets.left+"+position.x+", insets.top+"+position.y+");\n";
      	            else
      	                s += name+".move("+position.x+","+position.y+");\n";
      	        }
  	        break;
  	    }
  	    return s;
  	}
  	
  	/**
  	 * Stream layout: the superclass data, then for each of 13 slots a boolean that is true when
  	 * the slot is default, followed by its value only when false, then a boolean per event plus
  	 * the handler text when present.
  	 */
  	public void saveToStream(DataOutput out) throws IOException {
  	    super.saveToStream(out);
  	    boolean b;
  	    for (int i = 0; i < propertyCount; i++) {
  	        // Slots 0 to 5 use their own index; later slots take the default flag of the property
  	        // they store, e.g. slot 6 writes the minimum and checks propertyDefault(8).
  	        b = propertyDefault(i < 6 ? i : slotProperty[i - 6]);
  	        // Slot 12 maps to property 6, whose snapshot is never filled, so it always writes
  	        // false; having no case below, it writes no value.
  	        out.writeBoolean(b);
  	        if (!b)
  	            switch (i) {
  	            case 0:
  	                XColorPropertyType.saveToStream(scrollbar.getBackground(), out);
  	                break;
  	            case 1:
  	                XColorPropertyType.saveToStream(scrollbar.getForeground(), out);
  	                break;
  	            case 2:
  	                XBooleanPropertyType.saveToStream(scrollbar.isEnabled(), out);
  	                break;
  	            case 3:
  	                XBooleanPropertyType.saveToStream(bVisible, out);
  	                break;
  	            case 4:
  	                XBooleanPropertyType.saveToStream(autoSize, out);
  	                break;
  	            case 5:
  	                XBooleanPropertyType.saveToStream(parentColor, out);
  	                break;
                // Minimum and maximum are written before the value, so on loading the value is
                // applied within the restored range rather than clamped against the old one.
                case 6:
                    XIntegerPropertyType.saveToStream(new Integer(scrollbar.getMinimum()), out);
                    break;
                case 7:
                    XIntegerPropertyType.saveToStream(new Integer(scrollbar.getMaximum()), out);
                    break;
                case 8:
                    XIntegerPropertyType.saveToStream(new Integer(scrollbar.getValue()), out);
                    break;
                case 9:
                    XIntegerPropertyType.saveToStream(new Integer(scrollbar.getLineIncrement()), out);
                    break;
                case 10:
                    XIntegerPropertyType.saveToStream(new Integer(scrollbar.getPageIncrement()), out);
                    break;
                case 11:
                    XIntegerPropertyType.saveToStream(new Integer(scrollbar.getVisible()), out);
                    break;
  	            }
  	    }
  	    // Empty handler text is saved the same way as no handler.
  	    for (int i = 0; i < eventCount; i++)
  	        if (events[i] != null && events[i].length() > 0) {
  	            out.writeBoolean(true);
  	            out.writeUTF(events[i]);
  	        }
  	        else
  	            out.writeBoolean(false);
  	}
  	
  	/**
  	 * Index 6 returns the raw orientation text; every other index formats the getProperty result
  	 * with the viewer for its type.
  	 */
  	public String getPropertyString(int index) throws XFPropertyIndexOutOfBoundsException {
        switch (index) {
        case 0:
        case 1:
            return XColorPropertyType.viewString(getProperty(index));
        case 2:
        case 3:
            return XBooleanPropertyType.viewString(getProperty(index));
        case 4:
        case 5:
            return XBooleanPropertyType.viewString(getProperty(index));
        case 6:
            return orientationStr;
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
            return XIntegerPropertyType.viewString(getProperty(index));
        default:
            throw new XFPropertyIndexOutOfBoundsException();
        }
    }
  	
  	/**
  	 * Copies the scrollbar's current state into propDef once, with colors copied by RGB into new
  	 * Color objects. A null color leaves its entry null, so that property never counts as default.
  	 */
  	private void propertiesSetDefault() {
  	    if (propDefSet)
  	        return;
  	    propDefSet = true;
  	    if (scrollbar.getBackground() != null)
  	    	propDef[0] = new Color(scrollbar.getBackground().getRGB());
  	    if (scrollbar.getForeground() != null)
  	    	propDef[1] = new Color(scrollbar.getForeground().getRGB());
  	    propDef[2] = new Boolean(scrollbar.isEnabled());
  	    propDef[3] = new Boolean(bVisible);
  	    propDef[4] = new Boolean(autoSize);
  	    propDef[5] = new Boolean(parentColor);
  	    propDef[7] = new Integer(scrollbar.getValue());
  	    propDef[8] = new Integer(scrollbar.getMinimum());
  	    propDef[9] = new Integer(scrollbar.getMaximum());
  	    propDef[10] = new Integer(scrollbar.getLineIncrement());
  	    propDef[11] = new Integer(scrollbar.getPageIncrement());
  	    propDef[12] = new Integer(scrollbar.getVisible());
  	}
  	
  	/**
  	 * No property offers a fixed list of values, so every index throws.
  	 */
  	public Object[] getPropertyValueValues(int index)
  	    throws XFPropertyIndexOutOfBoundsException {
  	    switch (index) {
  	    default:
  	        throw new XFPropertyIndexOutOfBoundsException();
  	    }
  	}
  	
  	/**
  	 * This order defines the event indices used by events, generateEventCondition, saving and
  	 * loading.
  	 */
  	public String[] getEventNames() {
  	    String[] arr = new String[eventCount];
  	    arr[0] = "OnGotFocus";
  	    arr[1] = "OnLostFocus";
  	    arr[2] = "OnScrollAbolute";
  	    arr[3] = "OnScrollLineDown";
  	    arr[4] = "OnScrollLineUp";
  	    arr[5] = "OnScrollPageDown";
  	    arr[6] = "OnScrollPageUp";
  	    return arr;
  	}
  	
    /**
     * Only the two colors open a special editor; other valid indices throw
     * XFPropertyNoSpecialInputException, while out-of-range ones throw the index exception first.
     */
    public void specialPropertyInput(Frame parent, int index) 
        throws XFPropertyIndexOutOfBoundsException,
        XFPropertyNoSpecialInputException {
        if (index < 0 || index >= propertyCount)
            throw new XFPropertyIndexOutOfBoundsException();
        switch (index) {
        case 0:
        case 1:
            XColorPropertyType.invokeSpecialInput(parent, this, index);
            break;
        default:
            throw new XFPropertyNoSpecialInputException();
        }
    }

    public int getEventCount() {
        return eventCount;
    }
    
    /**
     * used by sub classes to regen our forms
     */ 
    protected void regenForm(int regenFlag) {
        // Makes the same regeneration call as setProperty, with the subclass choosing the flag;
        // nothing happens when no form owns this visualizer.
        if (parentForm != null) {
            parentForm.regenerateCode(this, regenFlag);
        }
    }

  	public String[] getPropertyNames() {
  	    String[] arr = new String[propertyCount];
  	    arr[0] = "Background Color";
  	    arr[1] = "Foreground Color";
  	    arr[2] = "Enabled";
  	    arr[3] = "Visible";
  	    arr[4] = "Auto Size";
  	    arr[5] = "Parent Color";
        arr[6] = "Orientation";
  	    arr[7] = "Value";
  	    arr[8] = "Minimum";
  	    arr[9] = "Maximum";
  	    arr[10] = "Line Increment";
  	    arr[11] = "Page Increment";
  	    arr[12] = "Visible Amount";
  	    return arr;
  	}
  	
  	public String[] getPropertyValueNames(int index) throws XFPropertyIndexOutOfBoundsException {
  	    switch (index) {
  	    default:
  	        throw new XFPropertyIndexOutOfBoundsException();
  	    }
  	}

  	/**
  	 * generates event condition for event identified with event number
  	 */ 
  	public String generateEventCondition(int eventNum) 
  	    throws XFPropertyIndexOutOfBoundsException {
  	    // Builds a boolean Java expression over the event variable named in XFDesignOptions that
  	    // matches both the event id and this component as target, e.g. <var>.id == Event.GOT_FOCUS
  	    // && <var>.target == <name>.
  	    String s = XFDesignOptions.eventVarName;
  	    switch (eventNum) {
  	    case 0:
  	        return s+".id == Event.GOT_FOCUS && "+s+".target == "+getName();
  	    case 1:
  	        return s+".id == Event.LOST_FOCUS && "+s+".target == "+getName();
  	    case 2:
  	        return s+".id == Event.SCROLL_ABSOLUTE && "+s+".target == "+getName();
  	    case 3:
  	        return s+".id == Event.SCROLL_LINE_DOWN && "+s+".target == "+getName();
  	    case 4:
  	        return s+".id == Event.SCROLL_LINE_UP && "+s+".target == "+getName();
  	    case 5:
  	        return s+".id == Event.SCROLL_PAGE_DOWN && "+s+".target == "+getName();
  	    case 6:
  	        return s+".id == Event.SCROLL_PAGE_UP && "+s+".target == "+getName();
  	    default:
  	        throw new XFPropertyIndexOutOfBoundsException();
  	    }
  	}
  	
  	/**
  	 * Creates the AWT scrollbar with the given orientation and registers it through setComponent.
  	 * propDef starts all null and propDefSet false, so the default snapshot waits for the first
  	 * call that needs it.
  	 */
  	public XScrollbar(int orientation, String orientationStr) {
  	    super(true);
  	    setComponent(scrollbar = new Scrollbar(orientation));
        this.orientation = orientation;
        this.orientationStr = orientationStr;
  	    propDef = new Object[propertyCount];
  	    for (int i = 0; i < propertyCount; i++)
  	        propDef[i] = null;
  	}
  	
  	public int getPropertyCount() {
  	    return propertyCount;
  	}
  	
  	public String getEvent(int index) 
  	    throws XFPropertyIndexOutOfBoundsException {
  	    if (index < 0 || index >= eventCount)
  	        throw new XFPropertyIndexOutOfBoundsException();
  	    if (events[index] == null)
  	        return null;
  	    // Returns a copy of the stored text, or null when no handler is set.
  	    return new String(events[index]);
  	}
  	
  	public void setEvent(int index, String event) 
  	    throws XFPropertyIndexOutOfBoundsException {
  	    if (index < 0 || index >= eventCount)
  	        throw new XFPropertyIndexOutOfBoundsException();
  	    // Stores the text as given; null or empty text is saved as no handler.
  	    events[index] = event;
  	}
  	
  	public void loadFromStream(DataInput in) throws IOException {
  	    super.loadFromStream(in);
  	    // The snapshot is taken before reading, so defaults reflect the freshly constructed
  	    // scrollbar, not the loaded values.
  	    if (!propDefSet)
  	        propertiesSetDefault();
  	    for (int i = 0; i < propertyCount; i++) {
  	        // A true flag means the slot was default when saved and carries no value, so nothing
  	        // more is read for it.
  	        if (in.readBoolean())
  	            continue;
  	        else
                switch (i) {
  	            case 0:
  	                scrollbar.setBackground(XColorPropertyType.loadFromStream(in));
  	    	        break;
  	            case 1:
  	                scrollbar.setForeground(XColorPropertyType.loadFromStream(in));
  	    	        break;
  	            case 2:
  	                scrollbar.enable(XBooleanPropertyType.loadBFromStream(in));
  	    	        break;
  	            case 3:
  	                bVisible = XBooleanPropertyType.loadBFromStream(in);
  	    	        break;
  	            case 4:
  	                setAutoSize(XBooleanPropertyType.loadBFromStream(in));
  	                break;
  	            case 5:
  	                setParentColor(XBooleanPropertyType.loadBFromStream(in));
  	                break;
                // Slots 6 to 11 follow the save order (minimum, maximum, value, line, page,
                // visible), not the property indices; slot 12 has no case and consumes only its
                // flag.
                case 6:
                    scrollbar.setValues(scrollbar.getValue(), scrollbar.getVisible(),
                        XIntegerPropertyType.loadFromStream(in), scrollbar.getMaximum());
                    break;
                case 7:
                    scrollbar.setValues(scrollbar.getValue(), scrollbar.getVisible(),
                        scrollbar.getMinimum(), XIntegerPropertyType.loadFromStream(in));
                    break;
                case 8:
                    scrollbar.setValue(XIntegerPropertyType.loadFromStream(in));
                    break;
                case 9:
                    scrollbar.setLineIncrement(XIntegerPropertyType.loadFromStream(in));
                    break;
                case 10:
                    scrollbar.setPageIncrement(XIntegerPropertyType.loadFromStream(in));
                    break;
                case 11:
                    scrollbar.setValues(scrollbar.getValue(), 
						XIntegerPropertyType.loadFromStream(in),
                        scrollbar.getMinimum(), scrollbar.getMaximum());
                    break;
                }
        }
  	    // Handler texts go through parentForm.assignEvent, so parentForm must be set whenever any
  	    // event flag is true.
  	    for (int i = 0; i < eventCount; i++)
  	        if (in.readBoolean())
  	            parentForm.assignEvent(this, i, in.readUTF());
  	}
  	
  	/**
  	 * Returns true when the current value equals the snapshot; an uncaptured entry counts as
  	 * non-default.
  	 */
  	private boolean propertyDefault(int index) throws XFPropertyIndexOutOfBoundsException {
  	    if (!propDefSet)
  	        propertiesSetDefault();
  	    // propDef[6] is never filled, so index 6 always returns false here.
  	    if (propDef[index] == null)
  	        return false;
  	    switch (index) {
  	    case 0:
  	        if (!((Color)propDef[index]).equals(scrollbar.getBackground()))
  	            return false;
  	        return true;
  	    case 1:
  	        if (!((Color)propDef[index]).equals(scrollbar.getForeground()))
  	            return false;
  	        return true;
  	    case 2:
  	        if (((Boolean)propDef[index]).booleanValue() != scrollbar.isEnabled())
  	            return false;
  	        return true;
  	    case 3:
  	        if (((Boolean)propDef[index]).booleanValue() != bVisible)
  	            return false;
  	        return true;
  	    case 4:
  	        if (((Boolean)propDef[index]).booleanValue() != autoSize)
  	            return false;
  	        return true;
  	    case 5:
  	        if (((Boolean)propDef[index]).booleanValue() != parentColor)
  	            return false;
  	        return true;
          case 6:
              return true;
  	    case 7:
  	        if (((Integer)propDef[index]).intValue() != scrollbar.getValue())
  	            return false;
  	        return true;
  	    case 8:
  	        if (((Integer)propDef[index]).intValue() != scrollbar.getMinimum())
  	            return false;
  	        return true;
  	    case 9:
  	        if (((Integer)propDef[index]).intValue() != scrollbar.getMaximum())
  	            return false;
  	        return true;
  	    case 10:
  	        if (((Integer)propDef[index]).intValue() != scrollbar.getLineIncrement())
  	            return false;
  	        return true;
  	    case 11:
  	        if (((Integer)propDef[index]).intValue() != scrollbar.getPageIncrement())
  	            return false;
  	        return true;
  	    case 12:
  	        if (((Integer)propDef[index]).intValue() != scrollbar.getVisible())
  	            return false;
  	        return true;
  	    default:
  	        throw new XFPropertyIndexOutOfBoundsException();
  	    }
  	}
  	
  	/**
  	 * Colors use the special editor, booleans a check box, orientation is read-only and the
  	 * integer properties take typed input; indices outside 0 to 12 throw after the switch.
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
            return XFDesignConstants.PVT_READONLY;
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
            return XFDesignConstants.PVT_INPUT_INT;
  		}
  		throw new XFPropertyIndexOutOfBoundsException();
  	}
}
