package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

import melraren.awt.ImageLabel;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XFImageName;
import melraren.design.components.property.XImageNamePropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignUtils;
import melraren.util.MelrarenPath;

/**
	A ready for use preconfigured <tt>ImageLabel</tt> component.
	
 */

public class XImageLabel extends XAWTPanel {

  /**
   A contained component.
   */
  private ImageLabel imLab;

// PROPERTY COMMON DATA

  /**
   Number of properties.
   */
  private static int propertyCount = 8;
  /**
   Default values for all properties. <tt>null</tt> means, that 
   default value has not been set up.
   */
  private Object [] propDef;
  /**
   Have the default values been set? 
   */
  private boolean propDefSet;

// EVENT COMMON DATA

  /**
   Number of possible events.
   */
  private static int eventCount = 2;
  /**
   All the possible events with assigned code. If some event is <tt>null</tt>,
   there is no code assigned to it.
   */
  private String [] events = new String [eventCount];

// CLASS GENERAL DATA

  /**
	Icon representing this component on screen.
	 */
  protected static Image icon;

// INDIVIDUAL PROPERTIES

  /**
	Image used in ImageLabel.
	 */
  protected XFImageName iName;

//

  /**
	String giving the name of the component class.
	 */
  public String getClassName() {
    return "ImageLabel";
  }

  /**
   String giving the needed imports for this class in generated code.
   */
  public String[] neededImports() {
    String str[] = new String[1];
    str[0] = "melraren.awt.ImageLabel";
    return str;
  }

  /**
   Returns the value of specified property. Indexing starts with
   zero.

   @param	index	the index of the needed property.

   @return		<tt>Object</tt> as value of the property.

   @exception XFPropertyIndexOutOfBoundsException if some unpossible index
   has been submitted.
   */
  public Object getProperty(int index) throws XFPropertyIndexOutOfBoundsException {
    // Returns booleans as the shared Boolean constants and the border width boxed, the forms the
    // setProperty type checks expect back.
    switch (index) {
    // Basic properties.
      case 0: {
        return imLab.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
      }
      case 1: {
        return bVisible ? Boolean.TRUE : Boolean.FALSE;
      }
      case 2: {
        return autoSize ? Boolean.TRUE : Boolean.FALSE;
      }
      // Individual properties.
      case 3: {
        return iName;
      }
      case 4: {
        return imLab.getStretch() ? Boolean.TRUE : Boolean.FALSE;
      }
      case 5: {
        return imLab.getBackground();
      }
      case 6: {
        return new Integer(imLab.getBorderWidth());
      }
      case 7: {
        return parentColor ? Boolean.TRUE : Boolean.FALSE;
      }
      default: {
        throw new XFPropertyIndexOutOfBoundsException();
      }
    }
  }

  /**
   Set the property of the component. Indexing starts with zero. With
   returned value it says, what has been done, see the description of
   possible return values for more information. Note: Basic properties are
   indexed first, only after all the basic ones individual ones follow.

   @param	index	the index of the needed property.

   @param	value	the new value for the property.

   @return		parameters that have been affected by this property change,
   this is a sum of following parameters:<TABLE BORDER>
   <TR><TD> 8 </TD><TD> the size of the component
   has been affected and possibly changed (e.g. by autoResizing),
   it is needed for code regeneration </TD></TR>
   <TR><TD> 16 </TD><TD> some visual aspect
   has been changed (some visual property) </TD></TR></TABLE>
   
   @exception	XFPropertyIndexOutOfBoundsException if some unpossible index
   has been submitted.

   @exception	XFPropertyBadValueTypeException if the input parameter of
   <tt>Object</tt> class has not an expected type.
   */
  public int setProperty(int index, Object value) throws XFPropertyIndexOutOfBoundsException,
          XFPropertyBadValueTypeException {
    // retValue reports bit 8 when the size may have changed and bit 16 when the look changed, for
    // example 24 after a new image. regenResult always carries 4 to regenForm, plus 8 when Auto
    // Size changes.
    int retValue = 0;
    int regenResult = 4;

    // Defaults are taken from the current state before the first change, so the value in place
    // before this call becomes the default.
    if (!propDefSet) {
      propertiesSetDefault();
    }

    switch (index) {
      case 0: {
        if (!(value instanceof Boolean)) {
          throw new XFPropertyBadValueTypeException();
        }
        imLab.enable(((Boolean) value).booleanValue());
        break;
      }
      case 1: {
        if (!(value instanceof Boolean)) {
          throw new XFPropertyBadValueTypeException();
        }
        bVisible = ((Boolean) value).booleanValue();
        break;
      }
      case 2: {
        if (!(value instanceof Boolean)) {
          throw new XFPropertyBadValueTypeException();
        }
        setAutoSize(((Boolean) value).booleanValue());

        if (autoSize) {
          // With Auto Size on, the size is reset with (0, 0) after anything that changes the
          // label's content; the same pattern recurs for stretch and border width.
          setDesignSize(0, 0);
          retValue |= 8;
          imLab.repaint();
        }
        regenResult |= 8;
        retValue |= 16;
        break;
      }
      case 3: {
        if (!(value instanceof XFImageName)) {
          throw new XFPropertyBadValueTypeException();
        }
        // This builds a new imLab, so enabled, stretch, background and border settings of the old
        // one are not carried over.
        setImageLabel((XFImageName) value);
        retValue |= 8 | 16;
        break;
      }
      case 4: {
        if (!(value instanceof Boolean)) {
          throw new XFPropertyBadValueTypeException();
        }
        imLab.setStretch(((Boolean) value).booleanValue());
        if (autoSize) {
          setDesignSize(0, 0);
        }
        repaintComponent();
        retValue |= 16;
        break;
      }
      case 5: {
        if (!(value instanceof Color)) {
          throw new XFPropertyBadValueTypeException();
        }
        imLab.setBackground((Color) value);
        retValue |= 16;
        hide();
        show();
        repaintComponent();
        break;
      }
      case 6: {
        if (!(value instanceof Integer)) {
          throw new XFPropertyBadValueTypeException();
        }
        imLab.setBorderWidth(((Integer) value).intValue());
        retValue |= 8 | 16;
        if (autoSize) {
          setDesignSize(0, 0);
        }
        repaintComponent();
        break;
      }
      case 7: {
        if (!(value instanceof Boolean)) {
          throw new XFPropertyBadValueTypeException();
        }
        setParentColor (((Boolean) value).booleanValue());
        // Bit 16 is reported only when switching Parent Color on.
        if (parentColor) {
          retValue |= 16;
        }
        break;
      }
      default: {
        throw new XFPropertyIndexOutOfBoundsException();
      }
    }
    regenForm(regenResult);
    return retValue;
  }

  /**
   Constructor.
   */
  public XImageLabel() {
    // The image must be set before propDef is sized, because setImageLabel builds imLab and the
    // defaults later read from it.
    super(false);
    defaultImage();
    setImageLabel(iName);
    propDef = new Object[propertyCount];
    for (int index = 0; index < propertyCount; index++) {
      propDef[index] = null;
    }
    // The icon is static and loaded once for all instances.
    if (icon == null) {
      icon = loadIcon("image.gif");
    }
    parentColor = false;
  }

  /**
   Generating component code.

   @param	index	determines, what portion of code should be returned. 
   */
  public String generateCode(int index) {
    String str = "";
    switch (index) {
      case XFDesignConstants.GEN_VARIABLE: {
        str = getClassName() + " " + name + ";\n";
        break;
      }
      case XFDesignConstants.GEN_INIT: {
        if (iName.isURL()) {
          str = name + " = new "
                  + getClassName() + "(\""
                  + doubleBackslashes(iName.getLocation()) + "\");\n";
        }
        if (iName.isPath()) {
          str = name + " = new "
                  + getClassName() + "(Toolkit.getDefaultToolkit().getImage(\""
                  + doubleBackslashes(iName.getLocation()) + "\"));\n";
        }
        // Package images produce an empty construction string.
        if (iName.isPackage()) {
          // Images located in a package generate no code.
        }
        break;
      }
      case XFDesignConstants.GEN_SETPROPS: {
        // Only indexes 0, 1, 4, 5 and 6 emit setter code; Auto Size, Image and Parent Color never
        // do here.
        if (!propDefSet) {
          propertiesSetDefault();
        }
        for (int i = 0; i < propertyCount; i++) {
          if (propertyDefault(i)) {
            continue;
          }
          switch (i) {
            case 0: {
              str += name + (imLab.isEnabled() ? ".enable();\n"
                      : ".disable();\n");
              break;
            }
            case 1: {
              str += name + (bVisible ? ".show();\n"
                      : ".hide();\n");
              break;
            }
            case 4: {
              str += name + ".setStretch("
                      + (imLab.getStretch() ? "true" : "false") + ");\n";
              break;
            }
            case 5: {
              // With Parent Color on, no background is written, so the label keeps its container's
              // background.
              if (!parentColor) {
                str += name + ".setBackground("
                        + XFDesignUtils.genColor(imLab.getBackground())
                        + ");\n";
              }
              break;
            }
            case 6: {
              str += name + ".setBorderWidth(" + imLab.getBorderWidth() + ");\n";
              break;
            }
          }
        }
        break;
      }
      case XFDesignConstants.GEN_RESHAPE: {
        if (((MelrarenVisualContainer)(getParent())).getDesignLayout().allowsDragging()) {
          if (!autoSize) {
            if (getParent() instanceof MelrarenDesignForm) {
              str = name + ".reshape(insets.left+"
                      + position.x + ", insets.top+"
                      + position.y + ","
                      + size.width + "," + size.height + ");\n";
            } else {
              str = name + ".reshape("
                      + position.x + ","
                      + position.y + ","
                      + size.width + "," + size.height + ");\n";
            }
          } else {
            // With Auto Size the stored width and height are ignored and the preferred size is
            // used instead.
            str = name + ".resize(" + name + ".preferredSize());\n";
            if (getParent() instanceof MelrarenDesignForm) {
              str += name + ".move(insets.left+" + position.x + ", insets.top+"
                      + position.y + ");\n";
            } else {
              str += name + ".move(" + position.x + ","
                      + position.y + ");\n";
            }
          }
        }
        break;
      }
    }
    return str;
  }

  /**
   Save this component to stream. This method only saves the data of this
   component, nothing about the parent and children.

   @param	stream <tt>DataOutput</tt> value to save data to.

   @exception	IOException if output operation fails.
   */
  public void saveToStream(DataOutput stream) throws IOException {
    // Format: the parent's data, then for each of the 8 properties a flag "is default" followed by
    // the value only when the flag is false, then for each event a flag and, if set, its code.
    // loadFromStream must read the same sequence.
    super.saveToStream(stream);

  // Basic properties.
    for (int i = 0; i < propertyCount; i++) {
      boolean defProp = propertyDefault(i);
      stream.writeBoolean(defProp);
      if (defProp) { // Some property has default value.
        continue;
      }
      switch (i) {
        case 0: {
          XBooleanPropertyType.saveToStream(imLab.isEnabled(), stream);
          break;
        }
        case 1: {
          XBooleanPropertyType.saveToStream(bVisible, stream);
          break;
        }
        case 2: {
          XBooleanPropertyType.saveToStream(autoSize, stream);
          break;
        }
          // Individual properties.
        case 3: {
          XImageNamePropertyType.saveToStream(iName, stream);
          break;
        }
        case 4: {
          XBooleanPropertyType.saveToStream(imLab.getStretch(), stream);
          break;
        }
        case 5: {
          XColorPropertyType.saveToStream(imLab.getBackground(), stream);
          break;
        }
        case 6: {
          XIntegerPropertyType.saveToStream(new Integer(imLab.getBorderWidth()), stream);
          break;
        }
        case 7: {
          XBooleanPropertyType.saveToStream(parentColor, stream);
          break;
        }
      }
    }
    for (int i = 0; i < eventCount; i++) {
      // Null and empty event code are both written as "no event".
      if ((events[i] != null) && (events[i].length() > 0)) {
        stream.writeBoolean(true);
        stream.writeUTF(events[i]);
      } else {
        stream.writeBoolean(false);
      }
    }
  }

  /**
   Returns string, that represents the value to view in frame viewer for
   some property. Indexing starts with zero. Note: Basic properties are
   indexed first, only after all the basic ones individual ones follow.

   @param	index	the index of the needed property.

   @return		<tt>String</tt> value representing value of the property.

   @exception	XFPropertyIndexOutOfBoundsException if some unpossible index
   has been submitted.
   */
  public String getPropertyString(int index) throws XFPropertyIndexOutOfBoundsException {
    switch (index) {
      case 0:
      case 1: // Basic properties.
      case 2: {
        return XBooleanPropertyType.viewString(getProperty(index));
      }
      case 3: {
        return XImageNamePropertyType.viewString(getProperty(index));
      }
      case 4: {
        return XBooleanPropertyType.viewString(getProperty(index));
      }
      case 5: {
        return XColorPropertyType.viewString(getProperty(index));
      }
      case 6: {
        return XIntegerPropertyType.viewString(getProperty(index));
      }
      case 7: {
        return XBooleanPropertyType.viewString(getProperty(index));
      }
      default: {
        throw new XFPropertyIndexOutOfBoundsException();
      }
    }
  }

  /**
   Set defaults for properties if needed in global default properties object.
   */
  private void propertiesSetDefault() {
    // Runs once; later calls keep the first snapshot. propDef[5] and propDef[6] only mark the
    // entry as set, since propertyDefault compares them against the parent's background and
    // against 0.
    if (propDefSet) { // The method has been already called.
      return;
    }
    propDefSet = true;
    propDef[0] = new Boolean(imLab.isEnabled());
    propDef[1] = new Boolean(bVisible);
    propDef[2] = new Boolean(autoSize);
    propDef[3] = new XFImageName(iName);
    propDef[4] = new Boolean(imLab.getStretch());
    propDef[5] = new Boolean(false);
    propDef[6] = new Integer(0);
    propDef[7] = new Boolean(parentColor);
  }

  /**
   Returns array of <tt>Object</tt>s representing all the possible values, 
   that this property can have.

   @param	index	the index of the needed property.
   */
  public Object[] getPropertyValueValues(int index) throws XFPropertyIndexOutOfBoundsException {
    // No property offers a fixed list of values.
    switch (index) {
      default: {
        throw new XFPropertyIndexOutOfBoundsException();
      }
    }
  }

  /**
	Returns the icon representing this component on screen.

   @return			 the image with the icon.
	*/
  public Image getIcon() {
    return icon;
  }

  public String[] getEventNames() {
    // Local array; the field events holds the assigned code, not the names.
    String [] events = new String [XImageLabel.eventCount];
    events[0] = "OnGotFocus";
    events[1] = "OnLostFocus";
    return events;
  }

  protected void defaultImage() {
    /* default image from the images directory */
    String fileSeparator = new String(java.lang.System.
            getProperty("file.separator"));
    // Builds the path images/sample1.gif under MelrarenPath.get() using the platform separator.
    String initImage = MelrarenPath.get() + fileSeparator
            + "images" + fileSeparator + "sample1.gif";
    iName = new XFImageName(XFImageName.IN_PATH, initImage);
  }

  public void specialPropertyInput(Frame frame, int index) throws
          XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException {
    // Only Image and Background Color have a special editor; every other valid index throws
    // XFPropertyNoSpecialInputException.
    if ((index < 0) || (index >= propertyCount)) {
      throw new XFPropertyIndexOutOfBoundsException();
    }
    switch (index) {
      case 3: {
        XImageNamePropertyType.invokeSpecialInput(frame, this, index);
        break;
      }
      case 5: {
        XColorPropertyType.invokeSpecialInput(frame, this, index);
        break;
      }
      default: {
        throw new XFPropertyNoSpecialInputException();
      }
    }
  }

  /**
   Get the count of possible events.
    
   @return	the count of possible events.
	*/
  public int getEventCount() {
    return eventCount;
  }

  /**
   * Replaces the contained label with a fresh one for the given image and regenerates all code
   * (flags 1 through 32). Returns false when the path image could not be loaded and the default
   * image was used instead. A package image leaves the previous imLab in place.
   */
  protected boolean setImageLabel(XFImageName iName) {
    boolean retVal = true;

    this.iName = iName;

  // IMAGE DEFINED BY URL
    if (this.iName.isURL()) {
      imLab = new ImageLabel(this.iName.getLocation());
    }
  // IMAGE DEFINED BY PATH
    if (this.iName.isPath()) {
      Image image = Toolkit.getDefaultToolkit().getImage(this.iName.getLocation());
      if (image == null) {
        retVal = false;
        defaultImage();
        image = Toolkit.getDefaultToolkit().getImage(this.iName.getLocation());
      }
      imLab = new ImageLabel(image);
    }
  // IMAGE LOCATED IN PACKAGE is not supported.
    if (this.iName.isPackage()) {
    }
    // The old label is removed before the new one is added so the panel holds a single child, and
    // component points to it.
    super.removeAll();
    super.add("Center", imLab);
    imLab.hide();
    imLab.show();
    super.component = imLab;

    if (autoSize) {
      setDesignSize(0, 0);
    } else {
      // Resizing to the current size makes the new label take the panel's existing bounds.
      Dimension size = getSize();
      setDesignSize(size.width, size.height);
    }
    super.repaintComponent();
    imLab.repaint();
    regenForm(XFDesignConstants.GEN_ALL);
    return retVal;
  }

  /**
   Helping method for making name saveable. Bad slash names make Java compiler
   confused.
   */
  private String doubleBackslashes(String in) {
    // Doubles each backslash so the path can be placed in a Java string literal: C:\img\a.gif
    // becomes C:\\img\\a.gif. Runs of backslashes collapse and leading or trailing ones are
    // dropped, because StringTokenizer skips empty tokens. An empty string, or one made only of
    // backslashes, throws NoSuchElementException.
    String s = "";
    StringTokenizer st = new StringTokenizer(in, "\\");
    s += st.nextToken();
    while (st.hasMoreTokens()) {
      s += "\\\\" + st.nextToken();
    }
    return s;
  }

  protected void regenForm(int flag) {
    // Without a parent form there is nothing to regenerate.
    if (parentForm != null) {
      parentForm.regenerateCode(this, flag);
    }
  }

  /**
	 Returns the names of the properties.
	*/
  public String[] getPropertyNames() {
    String str[] = new String[propertyCount];
    str[0] = "Enabled";
    str[1] = "Visible";
    str[2] = "Auto Size";
    str[3] = "Image";
    str[4] = "Stretch";
    str[5] = "Background Color";
    str[6] = "Border Width";
    str[7] = "Parent Color";
    return str;
  }

  public String[] getPropertyValueNames(int index) throws XFPropertyIndexOutOfBoundsException {
    switch (index) {
      default: {
        throw new XFPropertyIndexOutOfBoundsException();
      }
    }
  }

  public String generateEventCondition(int methodIndex) throws XFPropertyIndexOutOfBoundsException {
    String retStr = XFDesignOptions.eventVarName;
    switch (methodIndex) {
      case 0: {
        // The condition tests target against this component's name, which works because
        // handleEvent rewrites the target.
        return retStr + ".id == Event.GOT_FOCUS && "
          + retStr + ".target == " + getName();
      }
      case 1: {
        return retStr + ".id == Event.LOST_FOCUS && "
          + retStr + ".target == " + getName();
      }
      default: {
        throw new XFPropertyIndexOutOfBoundsException();
      }
    }
  }

  public boolean handleEvent(Event e) {
    // Events from the inner label are reported as coming from this wrapper, so generated code can
    // match them by the wrapper's variable.
    e.target = this;
    return super.handleEvent(e);
  }

  public int getPropertyCount() {
    return XImageLabel.propertyCount;
  }

  public String getEvent(int index) throws XFPropertyIndexOutOfBoundsException {
    if ((index >= 0) && (index < eventCount)) {
      // Returns a copy; null means no code is assigned.
      return (events[index] == null) ? (null) : (new String(events[index]));
    } else {
      throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  public void setEvent(int index, String m) throws XFPropertyIndexOutOfBoundsException {
    if ((index >= 0) && (index < eventCount)) {
      // Stores m as given; null or empty clears the event for saving.
      events[index] = m;
    } else {
      throw new XFPropertyIndexOutOfBoundsException();
    }

  }

  /**
   Load this component in from stream. Reads the data written by
   <tt>saveToStream()</tt>.

   @param	stream data input stream to read from.

   @exception	IOException if input operation fails.
   */
  public void loadFromStream(DataInput stream) throws IOException {
    // Defaults are captured before anything is read, so they reflect the freshly constructed
    // state.
    super.loadFromStream(stream);
    if (!propDefSet) {
      propertiesSetDefault();
    }
    for (int i = 0; i < propertyCount; i++) {
      boolean defProp = stream.readBoolean();
      if (defProp) { // Some property has default value.
        continue;
      }
      switch (i) {
        case 0: {
          imLab.enable(XBooleanPropertyType.loadBFromStream(stream));
          break;
        }
        case 1: {
          bVisible = XBooleanPropertyType.loadBFromStream(stream);
          break;
        }
        case 2: {
          setAutoSize(XBooleanPropertyType.loadBFromStream(stream));
          break;
        }
        // Individual properties.
        case 3: {
          // Index 3 replaces imLab; the stretch, background and border read after it are applied
          // to the new label.
          boolean wasEnabled = imLab.isEnabled();
          setImageLabel(XImageNamePropertyType.loadFromStream(stream));
          imLab.enable(wasEnabled);
          break;
        }
        case 4: {
          imLab.setStretch(XBooleanPropertyType.loadBFromStream(stream));
          break;
        }
        case 5: {
          imLab.setBackground(XColorPropertyType.loadFromStream(stream));
          break;
        }
        case 6: {
          imLab.setBorderWidth(XIntegerPropertyType.loadFromStream(stream));
          break;
        }
        case 7: {
          setParentColor(XBooleanPropertyType.loadBFromStream(stream));
          break;
        }
      }
    }
    for (int i = 0; i < eventCount; i++) {
      if (stream.readBoolean()) {
        // Events go through the parent form rather than straight into events, so parentForm must
        // be set before loading.
        parentForm.assignEvent(this, i, stream.readUTF());
      }
    }
  }

  /**
   Check with property from global default property object. If it is not set
   (<tt>propDef</tt> holds <tt>null</tt>), the property is not default.

   @param	index	the index of the needed property to check.

   @exception	XFPropertyIndexOutOfBoundsException if some unpossible index
   has been submitted.
   */
  private boolean propertyDefault(int index) throws XFPropertyIndexOutOfBoundsException {
    if (!propDefSet) {
      propertiesSetDefault();
    }
    // A null entry means no default is known, so the property always counts as changed.
    if (propDef[index] == null) {
      return false;
    }
    switch (index) {
      // Basic properties.
      case 0: {
        if (((Boolean) propDef[index]).booleanValue() != imLab.isEnabled()) {
          return false;
        }
        break;
      }
      case 1: {
        if (((Boolean) propDef[index]).booleanValue() != bVisible) {
          return false;
        }
        break;
      }
      case 2: {
        if (((Boolean) propDef[index]).booleanValue() != autoSize) {
          return false;
        }
        break;
      }
      // Individual properties.
      case 3: {
        // The image is never treated as default, so it is always saved.
        return false; /* no default */

      }
      case 4: {
        if (((Boolean) propDef[index]).booleanValue() != imLab.getStretch()) {
          return false;
        }
        break;
      }
      case 5: {
        // The background counts as default only when it matches the parent's by RGB; with no
        // parent it always counts as changed.
        if (getParent() != null) {
          if (getParent().getBackground().getRGB() != imLab.getBackground().getRGB()) {
            return false;
          }
        } else {
          return false;
        }
        break;
      }
      case 6: {
        // Border width is default only at 0, whatever propDef holds.
        if (imLab.getBorderWidth() != 0) {
          return false;
        }
        break;
      }
      case 7: {
        if (((Boolean) propDef[index]).booleanValue() != parentColor) {
          return false;
        }
        break;
      }
      default: {
        throw new XFPropertyIndexOutOfBoundsException();
      }
    }
    return true;
  }

  /**
   Returns proper <tt>int</tt> constant for representing possible property 
   values, identifying the viewer used for the property.

   @param	index	the index of the property to know, what viewer is needed
   for it.

   @exception	XFPropertyIndexOutOfBoundsException if some unpossible index
   has been submitted.
   */
  public int getPropertyViewerType(int index) throws XFPropertyIndexOutOfBoundsException {
    switch (index) {
      case 0:
      case 1:
      case 2: // Basic properties.
      {
        return XFDesignConstants.PVT_CHECK;
      }
      case 3: {
        return XFDesignConstants.PVT_SPECIAL;
      }
      case 4: {
        return XFDesignConstants.PVT_CHECK;
      }
      case 5: {
        return XFDesignConstants.PVT_SPECIAL;
      }
      case 6: {
        return XFDesignConstants.PVT_INPUT_INT;
      }
      case 7: {
        return XFDesignConstants.PVT_CHECK;
      }

      default: {
        throw new XFPropertyIndexOutOfBoundsException();
      }
    }
  }

}
