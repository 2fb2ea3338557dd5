package melraren.design.components;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.forms.MelrarenDesignForm;

/**
 * This interface is intended to be implemented by all design-time visual components.
 */
    
public abstract interface MelrarenVisualComponent  extends MelrarenDesignComponent{
    // property manipulation procedures
    public abstract String getEvent(int id) throws XFPropertyIndexOutOfBoundsException;
    /**
     * These redeclare the MelrarenDesignComponent methods with identical signatures, so one
     * implementation satisfies both interfaces.
     */
    public abstract void setEvent(int id, String name) throws XFPropertyIndexOutOfBoundsException;
    public abstract void setSelection(int mode);
    public abstract int  getSelection();
    public abstract void specialPropertyInput(Frame f, int n)
    					throws XFPropertyIndexOutOfBoundsException,
    					XFPropertyNoSpecialInputException;
    public abstract String[] neededImports();
    public abstract Object getProperty(int n)
    				throws XFPropertyIndexOutOfBoundsException;
    public abstract String  getPropertyString(int n)
    				throws XFPropertyIndexOutOfBoundsException;
    public abstract int setProperty(int n, Object val)
    			throws  XFPropertyIndexOutOfBoundsException,
    				XFPropertyBadValueTypeException;
    			
    public abstract int		getPropertyCount();
    public abstract int		getEventCount();
    public abstract String[]	getPropertyNames();
    public abstract String[]	getPropertyValueNames(int n)
    				throws XFPropertyIndexOutOfBoundsException;
    public abstract Object[]	getPropertyValueValues(int n)
    				throws XFPropertyIndexOutOfBoundsException;
    public abstract String[]	getEventNames();
    public abstract String 	generateEventCondition(int n)
    			throws XFPropertyIndexOutOfBoundsException;
    public abstract String generateCode(int n);
    public abstract String getClassName();
    public abstract String getName();
    public abstract int setDesignName(String newname);
    public abstract void setParentForm(MelrarenDesignForm parentForm);
    public abstract MelrarenDesignForm getParentForm();
    public abstract boolean parentUpdate();
    public abstract Image   getIcon();
    public abstract void saveToStream(DataOutput s)throws IOException;
    public abstract void loadFromStream(DataInput s)    throws IOException;

    // extensions to gain generality in handling visual components
    public abstract Point              getPosition ();
    /**
     * The size and position accessors below let callers handle every visual component alike,
     * whatever its concrete class.
     */
    public abstract Dimension          getSize     ();
    public abstract int                setPosition (int x, int y);
    /**
     * Position and size setters return an int status instead of void; callers receive that value.
     */
    public abstract int                setDesignSize    (int w, int h);
    /**
     * Kept apart from getSize, so the two may differ for one component.
     */
    public abstract Dimension          getDesignSize  ();
    /**
     * Passes the event to the visual controls of the component and
     * reports whether the event was meant for the component.
    */
    public abstract boolean handleEvent(java.awt.Event e);

    /**
     * Repeated from MelrarenDesignComponent with the same signature and the same unchecked index
     * exception.
     */
    public abstract int 	getPropertyViewerType(int pno)
				throws  XFPropertyIndexOutOfBoundsException;
};
