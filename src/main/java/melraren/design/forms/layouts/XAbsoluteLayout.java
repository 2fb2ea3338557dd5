package melraren.design.forms.layouts;

import java.awt.Component;
import java.awt.Container;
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
import melraren.design.forms.AbsoluteLayout;
import melraren.design.util.XFDesignConstants;

/**
 * Null-layout positioning with no layout properties. The property count is 0, so every indexed
 * property accessor throws index-out-of-bounds, and nothing is tracked per component.
 */
public class XAbsoluteLayout extends AbsoluteLayout implements MelrarenDesignLayout {

  private MelrarenVisualContainer parent;

  /** Set new parent container. In most cases only descendants of VisualContainer
   *  will set parent (the container with this layout)
   */
  public void setParent(MelrarenVisualContainer container) {
    parent = container;
  }

  /** Layout property count.
   */
  public int getPropertyCount() {
    return 0;
  }

  /** Gets all property names (descriptions, not values)
   */
  public String[] getPropertyNames() {
    // Returns null rather than an empty array; callers must check getPropertyCount first.
    return null;
  }

  /** Add component to layout.
   */
  public void addComponent(MelrarenVisualComponent c) {
  }

  /** Renames component.
   *  @param component a component to be renamed
   *  @param name new name
   *  @exception XFNameNotFoundException when such name does not exists
   */
  public void renameComponent(MelrarenVisualComponent component, String name)
         throws XFNameNotFoundException {
  }

  /** Removes component from layout.
   */
  public void removeComponent(MelrarenVisualComponent c)
              throws XFNameNotFoundException {
  }

  /** For properties - select appropriate editors.
   *  Use MELRAREN_??? constants defined in PropertyViewer.
   */
  public int getPropertyViewerType(int n)
             throws XFPropertyIndexOutOfBoundsException {
    throw new XFPropertyIndexOutOfBoundsException();
  }

  /** Returns property suggested names (names of values of property) for property
   *  defined with NUMERIC value.
   */
  public String[] getPropertyValueNames(int n)
                  throws XFPropertyIndexOutOfBoundsException {
    throw new XFPropertyIndexOutOfBoundsException();
  }

  /** Returns property values for property defined with NUMERIC value.
   */
  public Object[] getPropertyValueValues(int n)
                  throws XFPropertyIndexOutOfBoundsException {
    throw new XFPropertyIndexOutOfBoundsException();
  }

  /** Get property (Object).
   */
  public Object getProperty(MelrarenVisualComponent component, int n)
                throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException {
    throw new XFPropertyIndexOutOfBoundsException();
  }

  /** Get property (String).
   */
  public String getPropertyString(MelrarenVisualComponent component, int n)
                throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException {
    throw new XFPropertyIndexOutOfBoundsException();
  }

  /** Set property.
   *  @return one of MELRAREN_PSET_...
   */
  public int setProperty(MelrarenVisualComponent component, int n, Object o)
         throws XFPropertyIndexOutOfBoundsException,
                XFPropertyBadValueTypeException,
                XFNameNotFoundException {
    throw new XFPropertyIndexOutOfBoundsException();
  }

  /** Special property input.
   */
  public void specialPropertyInput(Frame parent, MelrarenVisualComponent component, int n)
              throws XFPropertyIndexOutOfBoundsException,
                     XFPropertyNoSpecialInputException,
                     XFNameNotFoundException {
    throw new XFPropertyIndexOutOfBoundsException();
  }

  /** Get class name of layout.
   */
  public String getClassName() {
    // This is a display name, not a class name; the generated code uses setLayout(null) instead.
    return "Absolute Positioning";
  }

  /** Allow dragging in container with this layout?
   */
  public boolean allowsDragging() {
    return true;
  }

  /**
   * No constraint is passed; the component's own bounds decide its place.
   */
  public void layoutAdd(Container container, MelrarenVisualComponent ed) {
    container.add((Component)ed);
  }

  /**
   * The index is passed on to Container.add, so the component keeps its position in the child
   * list.
   */
  public void layoutAdd(Container container, int index, MelrarenVisualComponent ed) {
    container.add((Component)ed, index);
  }

  /** Get needed imports for this layout.
   *  @return array of java base paths (like java.awt.Image)
   */
  public String[] neededImports() {
    return new String[0];
  }

  /** Generate layout variable code?
   */
  public boolean genLayoutVariable() {
    return false;
  }

  /** Generate layout initialization code.
   */
  public String genLayoutInitCode(String parentName, String layoutName) {
    // For the form itself, addNotify creates the peer before insets() is read, because AWT frame
    // insets are only known once a peer exists. This declares the local variable "insets", which
    // is why the name manager reserves that name. Nested containers only get a null layout.
    if (parentName==null) return new StringBuffer()
      .append("setLayout(null);\n")
      .append("addNotify();\n")
      .append("Insets insets = insets();\n")
    .toString();
    else return new StringBuffer()
      .append(parentName).append(".setLayout(null);\n")
    .toString();
  }

  /** Generate component layout code: the add call followed by the
   *  component's own generated code.
   *  @param parentName name of the parent container, or null for the form itself
   *  @param comp component to add
   *  @param layoutName layout variable name
   */
  public String genComponentLayoutCode(String parentName, MelrarenVisualComponent comp, String layoutName) {
    // Unlike the other layouts, the add call is followed by the component's own generated code.
    if (parentName==null) return new StringBuffer()
      .append("add(").append(comp.getName()).append(");\n")
      .append(comp.generateCode(XFDesignConstants.GEN_RESHAPE))
    .toString();
    else return new StringBuffer()
      .append(parentName).append(".add(").append(comp.getName()).append(");\n")
      .append(comp.generateCode(XFDesignConstants.GEN_RESHAPE))
    .toString();
  }

  /** Loads layout from stream.
   */
  public void loadFromStream(DataInput dataInput)
              throws IOException {
  }

  /** Saves layout to stream.
   */
  public void saveToStream(DataOutput dataOutput)
              throws IOException {
  }

}
