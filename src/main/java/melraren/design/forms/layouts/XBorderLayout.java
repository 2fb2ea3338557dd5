package melraren.design.forms.layouts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import melraren.design.components.XFNameNotFoundException;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignLayout;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;

public class XBorderLayout extends BorderLayout implements MelrarenDesignLayout {

  private Hashtable components = new Hashtable();
  private boolean[] dirFree = new boolean[5];
  private boolean dirInit = false;

  private String getDirString(int dir) {
    switch (dir) {
      case XBL_NORTH: return "North";
      case XBL_WEST: return "West";
      case XBL_SOUTH: return "South";
      case XBL_EAST: return "East";
      case XBL_CENTER: return "Center";
    }
    return null;
  }

  /* XBL = MelrarenBorderLayout */
  public static final int XBL_NORTH  = 0;
  public static final int XBL_WEST   = 1;
  public static final int XBL_SOUTH  = 2;
  public static final int XBL_EAST   = 3;
  public static final int XBL_CENTER = 4;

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
    return 1;
  }

  /** Gets all property names (descriptions, not values)
   */
  public String[] getPropertyNames() {
    String[] sa = new String[1];
    sa[0] = new String("Direction");
    return sa;
  }

  /** Add component to layout.
   */
  public void addComponent(MelrarenVisualComponent c) {
    // The very first add initialises dirFree from the existing entries. Every add takes the first
    // free slot in the order North, West, South, East, Center. When all five are taken, Center is
    // reused, so several names can share one direction.
    int dir=XBL_NORTH;
    if (!dirInit) {
      dirInit=true;
      setDirFree();
    }
    for (int i=0;i<5;i++)
      if (dirFree[i] || i==XBL_CENTER) {dir=i;break;}
    dirFree[dir]=false;
    // Entries are keyed by component name, so renames must go through renameComponent to stay
    // found.
    components.put(c.getName(), new Integer(dir));
  }

  /** Renames component.
   *  @param component a component to be renamed
   *  @param name new name
   *  @exception XFNameNotFoundException when such name does not exists
   */
  public void renameComponent(MelrarenVisualComponent component, String name)
         throws XFNameNotFoundException {
    String oldname=component.getName();
    Object o=components.get(oldname);
    // An unknown old name throws before the map is changed.
    if (o==null) throw new XFNameNotFoundException();
    components.remove(oldname);
    components.put(name,o);
  }

  /** Removes component from layout.
   */
  public void removeComponent(MelrarenVisualComponent c)
              throws XFNameNotFoundException {
    String compName=c.getName();
    if (!components.containsKey(compName)) throw new XFNameNotFoundException();
    components.remove(compName);
    // dirFree is rebuilt from all remaining entries rather than freeing one slot, because several
    // names may share a direction.
    setDirFree();
  }

  /** For properties - select appropriate editors.
   *  Use MELRAREN_??? constants defined in PropertyViewer.
   */
  public int getPropertyViewerType(int n)
             throws XFPropertyIndexOutOfBoundsException {
    if (n==0)
      return XFDesignConstants.PVT_CHOICE_STRICT;
    else throw new XFPropertyIndexOutOfBoundsException();
  }

  /** Returns property suggested names (names of values of property) for property
   *  defined with NUMERIC value.
   */
  public String[] getPropertyValueNames(int n)
                  throws XFPropertyIndexOutOfBoundsException {
    if (n==0) {
      String[] sa=new String[5];
      for (int i=0;i<5;i++) sa[i]=getDirString(i);
      return sa;
    } else throw new XFPropertyIndexOutOfBoundsException();
  }

  /** Returns property values for property defined with NUMERIC value.
   */
  public Object[] getPropertyValueValues(int n)
                  throws XFPropertyIndexOutOfBoundsException {
    if (n==0) {
      Integer[] ia=new Integer[5];
      for (int i=0;i<5;i++) ia[i]=new Integer(i);
      return ia;
    } else throw new XFPropertyIndexOutOfBoundsException();
  }

  /** Get property (Object).
   */
  public Object getProperty(MelrarenVisualComponent component, int n)
                throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException {
    if (n!=0) throw new XFPropertyIndexOutOfBoundsException();
    Object o=components.get(component.getName());
    if (o==null) throw new XFNameNotFoundException();
    else return o;
  }

  /** Get property (String).
   */
  public String getPropertyString(MelrarenVisualComponent component, int n)
                throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException {
    if (n!=0) throw new XFPropertyIndexOutOfBoundsException();
    Integer I=(Integer)components.get(component.getName());
    if (I==null) throw new XFNameNotFoundException();
    else return getPropertyValueNames(0)[I.intValue()];
  }

  private void setDirFree() {
    for (int i=0;i<5;i++) dirFree[i]=true;
    Enumeration en=components.elements();
    while (en.hasMoreElements()) dirFree[((Integer)en.nextElement()).intValue()]=false;
  }

  /** Set property.
   *  @return one of MELRAREN_PSET_...
   */
  public int setProperty(MelrarenVisualComponent component, int n, Object o)
         throws XFPropertyIndexOutOfBoundsException,
                XFPropertyBadValueTypeException,
                XFNameNotFoundException {
    if (n!=0) throw new XFPropertyIndexOutOfBoundsException();
    if (!(o instanceof Integer)) throw new XFPropertyBadValueTypeException();
    int ret=0;
    if (!components.containsKey(component.getName())) throw new XFNameNotFoundException();
    // The stored direction is changed first. The AWT layout is then re-registered under the new
    // constraint and the parent revalidated, so the component must already have a parent.
    components.put(component.getName(), o);

    // now you must manually refresh layout
    removeLayoutComponent((Component)component);
    addLayoutComponent(getDirString(((Integer)o).intValue()),(Component)component);
    ((Component)component).invalidate();
    ((Component)component).getParent().validate();
    // end of refreshing (for this layout only)

    setDirFree();
    MelrarenDesignForm xdf = component.getParentForm();
    // Only this component's code is regenerated, and getParentForm must be non-null.
    xdf.regenerateCode(component,XFDesignConstants.GEN_ADD);

    return ret;
  }

  /** Special property input.
   */
  public void specialPropertyInput(Frame parent, MelrarenVisualComponent component, int n)
              throws XFPropertyIndexOutOfBoundsException,
                     XFPropertyNoSpecialInputException,
                     XFNameNotFoundException {
    throw new XFPropertyNoSpecialInputException();
  }

  /** Get class name of layout.
   */
  public String getClassName() {
    return "BorderLayout";
  }

  /** Allow dragging in container with this layout?
   */
  public boolean allowsDragging() {
    return false;
  }

  public void layoutAdd(Container container, MelrarenVisualComponent ed) {
    int dir;
    String name=ed.getName();
    Integer I=(Integer)components.get(name);
    // A component not yet tracked is first given a direction through addComponent.
    if (I==null) {addComponent(ed);dir=((Integer)components.get(name)).intValue();}
    else dir=I.intValue();
    container.add(getDirString(dir),(Component)ed);
  }

  /**
   * The index is ignored; placement comes only from the stored direction.
   */
  public void layoutAdd(Container container, int index, MelrarenVisualComponent ed) {
    layoutAdd(container,ed);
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
    if (parentName==null) return "setLayout(new BorderLayout());\n";
    else return new StringBuffer().append(parentName).append(".setLayout(new BorderLayout());\n").toString();
  }

  /** Generate component layout code: the add call with the component's direction.
   *  @param parentName name of the parent container, or null for the form itself
   *  @param comp component to add
   *  @param layoutName layout variable name
   *  @return the code, or null if the component is not in this layout
   */
  public String genComponentLayoutCode(String parentName, MelrarenVisualComponent comp, String layoutName) {
    String name=comp.getName();
    Integer I=(Integer)components.get(name);
    // Returns null for untracked components; otherwise it emits e.g. panel1.add("North", button1);
    if (I==null) return null;
    else {
      if (parentName==null) return new StringBuffer()
        .append("add(\"").append(getDirString(I.intValue()))
        .append("\", ").append(name).append(");").toString();
      else return new StringBuffer().append(parentName)
        .append(".add(\"").append(getDirString(I.intValue()))
        .append("\", ").append(name).append(");").toString();
    }
  }

  /** Loads layout from stream.
   */
  public void loadFromStream(DataInput dataInput)
              throws IOException {
    // Reads an int count and then count pairs of name (UTF) and direction (int), in the order
    // saveToStream writes them. Entries are added to the existing map; dirFree and dirInit are
    // left as they are.
    int count=dataInput.readInt();
    for (int i=0;i<count;i++)
      components.put(dataInput.readUTF(),new Integer(dataInput.readInt())); // names and dirs
  }

  /** Saves layout to stream.
   */
  public void saveToStream(DataOutput dataOutput)
              throws IOException {
    // Entries follow Hashtable enumeration order, not insertion order.
    dataOutput.writeInt(components.size());
    String s;
    Enumeration en=components.keys();
    while (en.hasMoreElements()) {
      s=((String)en.nextElement());
      dataOutput.writeUTF(s);
      dataOutput.writeInt(((Integer)components.get(s)).intValue());
    }
  }

}
