package melraren.design.components;

import java.awt.Container;
import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Arranges a container's children and generates their layout code; it also keeps per-child
 * properties addressed by the child itself.
 */
public interface MelrarenDesignLayout {
    
    /**
     * Layout and container refer to each other, so the container must be set before children are
     * added.
     */
    public abstract void setParent(MelrarenVisualContainer parent);
    
    public abstract String[]	neededImports();
    public abstract void	addComponent(MelrarenVisualComponent vc);
    
    public abstract int 	getPropertyViewerType(int propno)
				throws  XFPropertyIndexOutOfBoundsException;
    /**
     * XFNameNotFoundException is unchecked, so a missing child need not be declared by callers.
     */
    public abstract void	renameComponent(MelrarenVisualComponent vc, String newname)
				throws XFNameNotFoundException;
    public abstract void	layoutAdd(Container parent,MelrarenVisualComponent child);
    /**
     * The element argument picks an insertion position; the other overload gives none.
     */
    public abstract void	layoutAdd(Container parent, int element, MelrarenVisualComponent child);
    public abstract String	genComponentLayoutCode(String myvar,MelrarenVisualComponent child,String parGet);
    public abstract String	getClassName();
    public abstract boolean	genLayoutVariable();
    public abstract Object[]	getPropertyValueValues(int n)
				throws XFPropertyIndexOutOfBoundsException;
    /**
     * Per-child properties take the child as the key; a child unknown to the layout raises
     * XFNameNotFoundException.
     */
    public abstract String	getPropertyString(MelrarenVisualComponent vc,int n) 
				throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException;
  public abstract Object	getProperty(MelrarenVisualComponent vc, int n)
				throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException;    
    public abstract int		getPropertyCount();
    public abstract String[]	getPropertyValueNames(int n)
				throws XFPropertyIndexOutOfBoundsException;
    public abstract String[]	getPropertyNames();
    public abstract void	specialPropertyInput(Frame f, MelrarenVisualComponent child,int n)
				throws  XFPropertyIndexOutOfBoundsException,
	   			XFPropertyNoSpecialInputException,
				XFNameNotFoundException;
    /**
     * Property setters here and in the component interfaces return an int rather than throwing for
     * every outcome.
     */
    public abstract int		setProperty(MelrarenVisualComponent vc,int n, Object val)
				throws  XFPropertyIndexOutOfBoundsException,
				XFPropertyBadValueTypeException,
				XFNameNotFoundException;
    public abstract boolean 	allowsDragging();
    public abstract void	saveToStream(DataOutput s) throws IOException;
    /**
     * Must read back exactly the fields saveToStream wrote, in the same order.
     */
    public abstract void	loadFromStream(DataInput s) throws IOException;

    /**
   * Remove the specified component from layout's list
   * @param  child component to remove 
   * @exceptions  	XFNameNotFoundException
   */
    public abstract void removeComponent(MelrarenVisualComponent child)throws XFNameNotFoundException;

  /**
   * This method generates the code to initialize layout-related properties
   * @param  <code>String</code>, Variable name of the cotainer the layout belongs to
   * @param  <code>String</code>, Prefix of QUOTED string containing reference to VirtualFile
   * of output, or empty string "" for nothing
   * @return <code>String</code> A block of java code which initializes the layout
   * @exceptions None
   */
  public abstract String genLayoutInitCode(String parentName,String fName);
}
