/*
 * Contract for a component the designer can edit: properties and events addressed by integer
 * index, with names, value choices and a viewer type for the property editor, plus Java source
 * generation, naming, a parent form, an icon and binary save and load.
 * XFPropertyIndexOutOfBoundsException descends from RuntimeException, so it is unchecked and
 * callers may leave it uncaught. The bad-value and no-special-input exceptions are checked.
 */
package melraren.design.components;

import java.awt.Frame;
import java.awt.Image;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.forms.MelrarenDesignForm;

/**
 * The palette editor accepts a class name only if Class.newInstance yields this type, so each
 * implementation needs a public no-argument constructor.
 */
public interface MelrarenDesignComponent {


    public abstract String getEvent(int id) throws XFPropertyIndexOutOfBoundsException;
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
    /**
     * The colour dialog thread passes a java.awt.Color here for a property whose getProperty
     * returned a Color.
     */
    public abstract int setProperty(int n, Object val)
			throws  XFPropertyIndexOutOfBoundsException,
				XFPropertyBadValueTypeException;
    public abstract int 	getPropertyViewerType(int pno)
				throws  XFPropertyIndexOutOfBoundsException;
    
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
    // Method parentUpdate() is for the parent container to advertize the child,
    // that its hierarchic sensitive properties might have been changed.
    
    public abstract boolean parentUpdate();
    
    public abstract Image   getIcon();
    
    public abstract void saveToStream(DataOutput s)throws IOException;
    public abstract void loadFromStream(DataInput s)    throws IOException;
    

};
