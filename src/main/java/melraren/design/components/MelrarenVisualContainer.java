/*
 * Visual component that also holds child components and a design layout that places them. It
 * restates every method inherited from MelrarenVisualComponent with the same signature. In Java
 * that adds no obligation, so one implementation satisfies all three interfaces. The new members
 * are the child list and the layout accessors.
 */
package melraren.design.components;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import melraren.design.forms.MelrarenDesignForm;

/**
 * Children come back as a raw Vector, so callers must cast each element. Implementations added
 * through the palette editor also need a public no-argument constructor.
 */
public abstract interface MelrarenVisualContainer extends MelrarenVisualComponent {
    // property manipulation procedures
    public abstract String getEvent(int id)
    			throws XFPropertyIndexOutOfBoundsException;

    public abstract void setEvent(int id, String name)
    			throws XFPropertyIndexOutOfBoundsException;
    /**
     * Selection mode is a plain int, and no values for it are defined here.
     */
    public abstract void setSelection(int mode);
    public abstract int getSelection();
    public abstract void specialPropertyInput(Frame f, int n)
    					throws XFPropertyIndexOutOfBoundsException,
    					XFPropertyNoSpecialInputException;
    public abstract String[] neededImports();
    public abstract Object getProperty(int n) throws XFPropertyIndexOutOfBoundsException;
    public abstract String  getPropertyString(int n)
    				throws XFPropertyIndexOutOfBoundsException;
    public abstract int setProperty(int n, Object val)
    					throws XFPropertyIndexOutOfBoundsException,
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
    public abstract Dimension          getSize     ();
    public abstract int                setPosition (int x, int y);
    public abstract int                setDesignSize   (int w, int h);
    public abstract Dimension          getDesignSize    ();
    /**
     * Uses the AWT 1.0 java.awt.Event class rather than listener events.
     */
    public abstract boolean            handleEvent (java.awt.Event e);
    /**
     * The index exception here is unchecked, so a bad index surfaces as a runtime error unless
     * caught.
     */
    public abstract int 	       getPropertyViewerType(int pno)
    			throws  XFPropertyIndexOutOfBoundsException;

    // here we start the new ones
    public abstract Vector getSubComponents();
    /**
     * The layout arranges the children returned by getSubComponents; MelrarenDesignLayout.setParent
     * takes this type back.
     */
    public abstract MelrarenDesignLayout getDesignLayout();
    /**
     * This interface fixes no meaning for the int result, so callers should not rely on a
     * particular value.
     */
    public abstract int setDesignLayout (MelrarenDesignLayout d);



}
