/*
 * Adapts AWT's FlowLayout to the MelrarenDesignLayout contract so a form designer can use it. It
 * exposes no editable properties, tracks no components itself and disables dragging. Components
 * are added to the real container either in order or at an index. Source generation emits one
 * setLayout call and one add call per component, each prefixed with the container reference when
 * one is given. Stream load and save move no data.
 */
package melraren.design.forms.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFNameNotFoundException;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignLayout;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.MelrarenVisualContainer;

public class XFlowLayout
  extends FlowLayout
  implements MelrarenDesignLayout
{
  
  public void setParent(MelrarenVisualContainer parent)
  {
  }
  
  /**
   * Zero properties, so every index-based property method below throws
   * XFPropertyIndexOutOfBoundsException for any index.
   */
  public int getPropertyCount()
  {
    return 0;
  }
  public String [] getPropertyNames()
  {
    // Returns null rather than an empty array, so callers must handle null.
    return null;
  }
  /**
   * Empty because FlowLayout positions children only by their order in the container, leaving no
   * per-component record to update on add, rename or remove.
   */
  public void addComponent(MelrarenVisualComponent c)
  {
  }
  public void renameComponent(MelrarenVisualComponent component, String newName)
    throws XFNameNotFoundException
  {
  }
  public void removeComponent(MelrarenVisualComponent c)
    throws XFNameNotFoundException
  {
  }
  public int getPropertyViewerType(int propertyIndex)
    throws XFPropertyIndexOutOfBoundsException
  {
    throw new XFPropertyIndexOutOfBoundsException();
  }
  public String [] getPropertyValueNames(int propertyIndex)
    throws XFPropertyIndexOutOfBoundsException
  {
    throw new XFPropertyIndexOutOfBoundsException();
  }
  public Object [] getPropertyValueValues(int propertyIndex)
    throws XFPropertyIndexOutOfBoundsException
  {
    throw new XFPropertyIndexOutOfBoundsException();
  }
  public Object getProperty(MelrarenVisualComponent object, int propertyIndex)
    throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException
  {
    throw new XFPropertyIndexOutOfBoundsException();
  }
  public String getPropertyString(MelrarenVisualComponent object, int propertyIndex)
    throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException
  {
    throw new XFPropertyIndexOutOfBoundsException();
  }
  public int setProperty(MelrarenVisualComponent object, int propertyIndex, Object newValue)
    throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException, 
           XFNameNotFoundException
  {
    throw new XFPropertyIndexOutOfBoundsException();
  }
  public void specialPropertyInput(Frame parent, MelrarenVisualComponent object,
                                          int propertyIndex)
    throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException, 
           XFNameNotFoundException
  {
    throw new XFPropertyIndexOutOfBoundsException();
  }
  public String getClassName()
  {
    return "FlowLayout";
  }
  /**
   * False tells the designer that components cannot be placed by dragging, since flow order
   * decides position.
   */
  public boolean allowsDragging()
  {
    return false;
  }
  public void layoutAdd(Container c, MelrarenVisualComponent component)
  {
    // The cast requires the visual component to also be an AWT Component; otherwise it throws
    // ClassCastException.
    c.add((Component) component);
  }
  public void layoutAdd(Container c, int index, MelrarenVisualComponent component)
  {
    c.add((Component) component, index);
  }
  public String [] neededImports()
  {
    return new String[0];
  }
  public boolean genLayoutVariable()
  {
    // False means no layout variable is generated, so layoutref is ignored by both generation
    // methods.
    return false;
  }
  public String genLayoutInitCode(String containerref, 
                                     String layoutref)
  {
    // A null containerref yields an unqualified call; for example "panel1" gives
    // "panel1.setLayout(new FlowLayout());".
    if(containerref==null) {
      return "setLayout(new FlowLayout());\n";
    } else {
      return containerref+".setLayout(new FlowLayout());\n";
    }
  }
  public String genComponentLayoutCode(String containerref, 
    MelrarenVisualComponent component, String layoutref)
  {
    if(containerref==null) {
      // For a component named "ok" and a null containerref, this returns "add(ok);\n".
      return "add("+component.getName()+");\n";
    } else {
      return containerref+".add("+component.getName()+");\n";
    }
  }

  /**
   * Nothing is read, matching saveToStream, which writes nothing.
   */
  public void loadFromStream(DataInput dis) throws IOException {
    
  }
  public void saveToStream(DataOutput dos) throws IOException {
    
  }

}
