/*
 * Wraps an AWT TextField as a design-time component that a form designer edits through thirteen
 * indexed properties and six indexed event handler names. The first property write, code
 * generation, save or default check takes a one-time snapshot of the field's state in
 * propertiesSetDefault. propertyDefault compares the current state against that snapshot, and
 * generateCode, saveToStream and loadFromStream use the comparison to skip unchanged values.
 * setProperty returns bit flags to its caller and asks the parent form to regenerate code.
 * saveToStream and loadFromStream must visit properties and events in the same index order, one
 * boolean marker per entry.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextField;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XCharacterPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XFontPropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.components.property.XStringPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignUtils;

public class XTextField extends XAWTPanel {
  /**
   * The wrapped field holds most property values; visible, auto size, parent color and parent font
   * live in inherited fields instead.
   */
  private TextField text;

  /**
   * Fixes the index range 0 to 12 used by every property switch and array here, so a new property
   * needs a case in each of them and a name in getPropertyNames.
   */
  private static int propertyCount = 13;
  /**
   * Snapshot of the starting value per property index; a null entry means no snapshot was
   * possible, and that property then never counts as default.
   */
  private Object[] propDef;
  /**
   * Set once by propertiesSetDefault so the snapshot is taken only once per instance.
   */
  private boolean propDefSet;
  private static int eventCount = 6;
  /**
   * Handler names per event index 0 to 5; null or empty means no handler is assigned.
   */
  private String[] events = new String[eventCount];

  public XTextField() {
    super(true);
    setComponent(text = new TextField());

    //Инициализация значений "по умолчанию"
    propDef = new Object[propertyCount];
    for( int i=0;i<propertyCount;i++ ){
      propDef[i] = null;
    }

    // The icon is static, so only the first instance loads the image and later ones reuse it.
    if( icon==null ){
      icon = loadIcon("textfield.gif");
    }
  }

  /**
   * Does nothing while the component has no parent form, so property changes before attachment
   * trigger no regeneration.
   */
  protected void regenForm(int regenFlags) {
    if( parentForm!=null )
      parentForm.regenerateCode(this,regenFlags);
  }

  /**
   * Wraps primitive state in Boolean, Integer or Character objects so every index returns an
   * Object; the index order matches getPropertyNames.
   */
  public Object getProperty(int propertyIndex) throws XFPropertyIndexOutOfBoundsException {
    switch( propertyIndex ){
      case 0: return text.getBackground();
      case 1: return text.getForeground();
      case 2: return (text.isEnabled()?Boolean.TRUE:Boolean.FALSE);
      case 3: return (bVisible?Boolean.TRUE:Boolean.FALSE);
      case 4: return text.getFont();
      case 5: return text.getText();
      case 6: return (autoSize?Boolean.TRUE:Boolean.FALSE);
      case 7: return (parentColor?Boolean.TRUE:Boolean.FALSE);
      case 8: return (parentFont?Boolean.TRUE:Boolean.FALSE);
      case 9: return new Integer(text.getSelectionStart());
      case 10: return new Integer(text.getSelectionEnd());
      case 11: return (text.isEditable()?Boolean.TRUE:Boolean.FALSE);
      case 12: return new Character(text.getEchoChar());
      default: throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /**
   * Each case checks the value's type before changing anything, so a wrong type throws and leaves
   * the field untouched. The 0x10 and 8 bits in the returned flags, and the 4 and 8 bits in
   * regenFlags, are built up per case and handed on unchanged.
   */
  public int setProperty(int propertyIndex, Object value) throws XFPropertyIndexOutOfBoundsException,XFPropertyBadValueTypeException {
    int flags = 0;
    int regenFlags = 4;

    // Snapshot before the first change, so propDef records the field as it was before any edit.
    if( !propDefSet )
      propertiesSetDefault();

    switch( propertyIndex ){
      case 0: if( !(value instanceof Color) )
        throw new XFPropertyBadValueTypeException();
        text.setBackground((Color)value);
        flags |= 0x10;
        // hide() followed by show() re-shows the field after its color changes.
        text.hide();
        text.show();
        // Setting a color explicitly ends inheritance of the parent's color, and that switch adds
        // bit 8 to the returned flags.
        if( parentColor ){
          parentColor = false;
          flags |= 8;
        }
        break;
      case 1: if( !(value instanceof Color) )
        throw new XFPropertyBadValueTypeException();
        text.setForeground((Color)value);
        flags |= 0x10;
        text.hide();
        text.show();
        if( parentColor ){
          parentColor = false;
          flags |= 8;
        }
        break;
      case 2: if( !(value instanceof Boolean) )
        throw new XFPropertyBadValueTypeException();
        text.enable(((Boolean)value).booleanValue());
        break;
      case 3: if( !(value instanceof Boolean) )
        throw new XFPropertyBadValueTypeException();
        bVisible = ((Boolean)value).booleanValue();
        break;
      case 4: if( !(value instanceof Font) )
        throw new XFPropertyBadValueTypeException();
        text.setFont((Font)value);
        flags |= 0x10 | 8;
        // An explicit font likewise turns off inheriting the parent's font. The size is reset if
        // auto size is set.
        if( parentFont )
          parentFont = false;
        if( autoSize ){
          // With auto size on, a font change passes a zero size to the base class and adds 8 to
          // regenFlags.
          super.setDesignSize(0,0);
          regenFlags |= 8;
        }
        repaintComponent();
        break;
      case 5: if( !(value instanceof String) )
        throw new XFPropertyBadValueTypeException();
        text.setText((String)value);
        // New text also changes the size under auto size, so the base class gets a zero size and
        // both flag sets gain 8.
        if( autoSize ){
          super.setDesignSize(0,0);
          regenFlags |= 8;
          flags |= 0x10 | 8;
        }
        repaintComponent();
        break;
      case 6:{ if( !(value instanceof Boolean) )
        throw new XFPropertyBadValueTypeException();
         // setAutoSize runs first so the following check sees the new value; regenFlags gains 8
         // whether auto size was turned on or off.
         setAutoSize(((Boolean)value).booleanValue());
         if( autoSize ){
           repaintComponent();
           super.setDesignSize(0,0);
           flags |= 8;
         }
         regenFlags |= 8;
         flags |= 0x10;
         break;
       }
      case 7:{ if( !(value instanceof Boolean) )
        throw new XFPropertyBadValueTypeException();
         // Only turning parent color on adds 0x10; turning it off returns no flags.
         setParentColor(((Boolean)value).booleanValue());
         if( parentColor )
           flags |= 0x10;
         break;
       }
      case 8:{ if( !(value instanceof Boolean) )
        throw new XFPropertyBadValueTypeException();
         setParentFont(((Boolean)value).booleanValue());
         if( parentFont )
           flags |= 0x10;
         if( autoSize )
           flags |= 8;
         break;
       }
      case 9: if( !(value instanceof Integer) )
        throw new XFPropertyBadValueTypeException();
        // Keeps the current end, so with a selection of 2 to 5, setting the start to 3 calls
        // select(3,5).
        text.select(((Integer)value).intValue(),text.getSelectionEnd());
        flags |= 8;
        break;
      case 10: if( !(value instanceof Integer) )
        throw new XFPropertyBadValueTypeException();
        // Keeps the current start, so with a selection of 2 to 5, setting the end to 4 calls
        // select(2,4).
        text.select(text.getSelectionStart(),((Integer)value).intValue());
        flags |= 8;
        break;
      case 11: if( !(value instanceof Boolean) )
        throw new XFPropertyBadValueTypeException();
        text.setEditable(((Boolean)value).booleanValue());
        break;
      case 12: if( !(value instanceof Character) )
        throw new XFPropertyBadValueTypeException();
        text.setEchoCharacter(((Character)value).charValue());
        break;
      // An unknown index throws before regenForm, so the form is not regenerated.
      default: throw new XFPropertyIndexOutOfBoundsException();
    }
    regenForm(regenFlags);
    return flags;
  }

  /**
   * Returns an empty string for any kind not handled below.
   */
  public String generateCode(int kind) {
    String code = "";
    switch( kind ){
      case XFDesignConstants.GEN_VARIABLE: code = getClassName()+" "+name+";\n"; break;
      case XFDesignConstants.GEN_INIT: code = name+" = new "+getClassName()+"();\n"; break;
      case XFDesignConstants.GEN_SETPROPS:
        // The snapshot must exist before propertyDefault compares against it.
        if( !propDefSet ) propertiesSetDefault();
        for( int i=0;i<propertyCount;i++ ){
          if( !propertyDefault(i) ){
            // Indices 6, 7 and 8 have no case, so auto size and the parent flags produce no setter
            // code; auto size shows up only in the placement code.
            switch( i ){
              // With parent color on, no color call is emitted, so the generated field keeps the
              // parent's colors.
              case 0: if( !parentColor )
                code += name+".setBackground("+XFDesignUtils.genColor(text.getBackground())+");\n";
                break;
              case 1: if( !parentColor )
                code += name+".setForeground("+XFDesignUtils.genColor(text.getForeground())+");\n";
                break;
              case 2: code += name+(text.isEnabled()?".enable();\n":".disable();\n");
                break;
              case 3: code += name+(bVisible?".show();\n":".hide();\n");
                break;
              case 4: if( !parentFont )
                code += name+".setFont("+XFDesignUtils.genFont(text.getFont())+");\n";
                break;
              // The text is escaped so quotes or other special characters in it stay valid inside
              // the generated literal.
              case 5: code += name+".setText(\""+XFDesignUtils.escapeLiteral(text.getText())+"\");\n";
                break;
              // With start 2 and end 5 both changed, index 9 emits select(2,5) and index 10 emits
              // nothing; if only the end changed, index 10 emits it. An empty selection, where
              // start equals end, emits nothing.
              case 9: case 10:
                // one select() call covers both ends of the selection
                if( (i==9 || (i==10 && propertyDefault(9))) && (text.getSelectionStart()!=text.getSelectionEnd()) )
                  code += name+".select("+text.getSelectionStart()+","+text.getSelectionEnd()+");\n";
                break;
              case 11:
                code += name+".setEditable("+text.isEditable()+");\n";
                break;
              case 12:
                code += name+".setEchoCharacter('"+text.getEchoChar()+"');\n";
                break;
            }
          }
        }
        break;
      // Placement is generated only when the layout allows dragging. The parent is cast to
      // MelrarenVisualContainer, so any other parent type throws here.
      case XFDesignConstants.GEN_RESHAPE: if( ((MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging() ){
        // Without auto size the stored position and size are emitted; with auto size the size
        // comes from preferredSize() and only a move is emitted. Inside a design form the position
        // is offset by insets, so position (10,20) becomes reshape(insets.left+10, insets.top+20,
        // width, height).
        if( !autoSize ){
          if( getParent() instanceof MelrarenDesignForm )
            code = name+".reshape(insets.left+"+position.x+", insets.top+"+position.y+","+size.width+","+size.height+");\n";
          else
            code = name+".reshape("+position.x+","+position.y+","+size.width+","+size.height+");\n";
        }else{
          String tmpStr = name+".resize("+name+".preferredSize());\n";
          if( getParent() instanceof MelrarenDesignForm )
            code = tmpStr+name+".move(insets.left+"+position.x+", insets.top+"+position.y+");\n";
          else
            code = tmpStr+name+".move("+position.x+","+position.y+");\n";
        }
      }
        break;
    }
    return code;
  }

  /**
   * Used both as the generated variable's type and in the generated constructor call.
   */
  public String getClassName() {
    return "TextField";
  }

  /**
   * Builds a new array on each call; entry i names property index i.
   */
  public String[] getPropertyNames() {
    String names[] = new String[propertyCount];
    names[0] = "Background Color";
    names[1] = "Foreground Color";
    names[2] = "Enabled";
    names[3] = "Visible";
    names[4] = "Font";
    names[5] = "Text";
    names[6] = "Auto Size";
    names[7] = "Parent Color";
    names[8] = "Parent Font";
    names[9] = "Selection Start";
    names[10] = "Selection End";
    names[11] = "Editable";
    names[12] = "Echo Char";
    return names;
  }

  /**
   * Entry i names the event whose condition generateEventCondition(i) builds.
   */
  public String[] getEventNames() {
    String names[] = new String[eventCount];
    names[0] = "OnGotFocus";
    names[1] = "OnLostFocus";
    names[2] = "OnKeyAction";
    names[3] = "OnKeyActionRelease";
    names[4] = "OnPress";
    names[5] = "OnRelease";
    return names;
  }

  public int getPropertyCount() {
    return propertyCount;
  }

  public int getEventCount() {
    return eventCount;
  }

  /**
   * Formats each property for display through the property type class matching the value's kind,
   * using getProperty for the value.
   */
  public String getPropertyString(int propertyIndex) throws XFPropertyIndexOutOfBoundsException {
    switch( propertyIndex ){
      case 0: return XColorPropertyType.viewString(getProperty(0));
      case 1: return XColorPropertyType.viewString(getProperty(1));
      case 2: return XBooleanPropertyType.viewString(getProperty(2));
      case 3: return XBooleanPropertyType.viewString(getProperty(3));
      case 4: return XFontPropertyType.viewString(getProperty(4));
      case 5: return XStringPropertyType.viewString(getProperty(5));
      case 6: return XBooleanPropertyType.viewString(getProperty(6));
      case 7: return XBooleanPropertyType.viewString(getProperty(7));
      case 8: return XBooleanPropertyType.viewString(getProperty(8));
      case 9: return XIntegerPropertyType.viewString(getProperty(9));
      case 10: return XIntegerPropertyType.viewString(getProperty(10));
      case 11: return XBooleanPropertyType.viewString(getProperty(11));
      case 12: return XCharacterPropertyType.viewString(getProperty(12));
      default: throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /**
   * Copies the colors through their RGB values and rebuilds the font from name, style and size, so
   * later changes to the field are compared against independent objects. The text default is the
   * empty string, not the field's current text.
   */
  private void propertiesSetDefault() {
    if( propDefSet )
      return;
    propDefSet = true;

    // If the field has no background yet, entry 0 stays null and the background is always written
    // out.
    if( text.getBackground()!=null )
      propDef[0] = new Color(text.getBackground().getRGB());
    if( text.getForeground()!=null )
      propDef[1] = new Color(text.getForeground().getRGB());
    propDef[2] = new Boolean(text.isEnabled());
    propDef[3] = new Boolean(bVisible);
    if( text.getFont()!=null )
      propDef[4] = new Font(text.getFont().getName(),
                            text.getFont().getStyle(),
                            text.getFont().getSize());
    propDef[5] = new String("");
    propDef[6] = new Boolean(autoSize);
    propDef[7] = new Boolean(parentColor);
    propDef[8] = new Boolean(parentFont);
    propDef[9] = new Integer(text.getSelectionStart());
    propDef[10] = new Integer(text.getSelectionEnd());
    propDef[11] = new Boolean(text.isEditable());
    propDef[12] = new Character(text.getEchoChar());
  }

  /**
   * Every call first makes sure the snapshot exists, so callers may use it at any time. Results
   * feed code generation and saving.
   */
  private boolean propertyDefault(int propertyIndex) throws XFPropertyIndexOutOfBoundsException {
    if( !propDefSet )
      propertiesSetDefault();
    // A missing snapshot makes the property count as changed, so it is always emitted and saved.
    if( propDef[propertyIndex]==null )
      return false;
    switch( propertyIndex ){
      case 0: return ((Color)propDef[propertyIndex]).equals(text.getBackground());
      case 1: return ((Color)propDef[propertyIndex]).equals(text.getForeground());
      case 2: return ((Boolean)propDef[propertyIndex]).booleanValue()==text.isEnabled();
      case 3: return ((Boolean)propDef[propertyIndex]).booleanValue()==bVisible;
      case 4: return ((Font)propDef[propertyIndex]).equals(text.getFont());
      case 5: return ((String)propDef[propertyIndex]).equals(text.getText());
      case 6: return ((Boolean)propDef[propertyIndex]).booleanValue()==autoSize;
      case 7: return ((Boolean)propDef[propertyIndex]).booleanValue()==parentColor;
      case 8: return ((Boolean)propDef[propertyIndex]).booleanValue()==parentFont;
      case 9: return ((Integer)propDef[propertyIndex]).intValue()==text.getSelectionStart();
      case 10: return ((Integer)propDef[propertyIndex]).intValue()==text.getSelectionEnd();
      case 11: return ((Boolean)propDef[propertyIndex]).booleanValue()==text.isEditable();
      case 12: return ((Character)propDef[propertyIndex]).charValue()==text.getEchoChar();
      default: throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /**
   * Every index throws, since no property of this component offers a list of named values.
   */
  public String[] getPropertyValueNames(int propertyIndex) throws XFPropertyIndexOutOfBoundsException {
    switch( propertyIndex ){
      default: throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /**
   * Colors and font use the special editors launched by specialPropertyInput; the other properties
   * use checkboxes or typed input fields.
   */
  public int getPropertyViewerType(int propertyIndex) throws XFPropertyIndexOutOfBoundsException {
    switch( propertyIndex ){
      case 0: return XFDesignConstants.PVT_SPECIAL;
      case 1: return XFDesignConstants.PVT_SPECIAL;
      case 2: return XFDesignConstants.PVT_CHECK;
      case 3: return XFDesignConstants.PVT_CHECK;
      case 4: return XFDesignConstants.PVT_SPECIAL;
      case 5: return XFDesignConstants.PVT_INPUT_STRING;
      case 6: return XFDesignConstants.PVT_CHECK;
      case 7: return XFDesignConstants.PVT_CHECK;
      case 8: return XFDesignConstants.PVT_CHECK;
      case 9: return XFDesignConstants.PVT_INPUT_INT;
      case 10: return XFDesignConstants.PVT_INPUT_INT;
      case 11: return XFDesignConstants.PVT_CHECK;
      case 12: return XFDesignConstants.PVT_INPUT_CHAR;
      default: throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /**
   * Every index throws, matching getPropertyValueNames.
   */
  public Object[] getPropertyValueValues(int propertyIndex) throws XFPropertyIndexOutOfBoundsException {
    switch( propertyIndex ){
      default: throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /**
   * Reads the base class data first, then one marker per property and per event, in exactly the
   * order saveToStream writes them.
   */
  public void loadFromStream(DataInput stream) throws IOException {
    super.loadFromStream(stream);

    // The snapshot is taken before loaded values are applied, so defaults describe the freshly
    // built field and not the loaded one.
    if( !propDefSet )
      propertiesSetDefault();
    // For each property, a true flag means no value follows in the stream, and the field keeps
    // its default value for that index.
    for( int i=0;i<propertyCount;i++ ){
      // A true marker means the value was default when saved, so nothing follows it and the field
      // keeps its current value.
      if( stream.readBoolean() ){
        continue;
      }
      switch( i ){
        case 0: text.setBackground(XColorPropertyType.loadFromStream(stream));
          break;
        case 1: text.setForeground(XColorPropertyType.loadFromStream(stream));
          break;
        case 2: text.enable(XBooleanPropertyType.loadBFromStream(stream));
          break;
        case 3: bVisible = XBooleanPropertyType.loadBFromStream(stream);
          break;
        case 4: text.setFont(XFontPropertyType.loadFromStream(stream));
          break;
        case 5: text.setText(XStringPropertyType.loadFromStream(stream));
          break;
        case 6: setAutoSize(XBooleanPropertyType.loadBFromStream(stream));
          break;
        case 7: setParentColor(XBooleanPropertyType.loadBFromStream(stream));
          break;
        case 8: setParentFont(XBooleanPropertyType.loadBFromStream(stream));
          break;
        // The selection loads one end at a time, each keeping the other end as it stands; the end
        // loads after the start.
        case 9: text.select(XIntegerPropertyType.loadFromStream(stream),
                        text.getSelectionEnd());
          break;
        case 10: text.select(text.getSelectionStart(),
                         XIntegerPropertyType.loadFromStream(stream));
          break;
        case 11: text.setEditable(XBooleanPropertyType.loadBFromStream(stream));
          break;
        case 12: text.setEchoCharacter(XCharacterPropertyType.loadFromStream(stream));
          break;
      }
    }
    // A true marker is followed by a handler name, which is handed to the parent form; parentForm
    // must be set whenever such a name is present.
    for( int i=0;i<eventCount;i++ ){
      if( stream.readBoolean() ){
        parentForm.assignEvent(this,i,stream.readUTF());
      }
    }
  }

  /**
   * Writes the base class data, then per property a default marker followed by the value only when
   * it is not default, then per event a marker and an optional name.
   */
  public void saveToStream(DataOutput stream) throws IOException {
    super.saveToStream(stream);

    for( int i=0;i<propertyCount;i++ ){
      boolean isDefault = propertyDefault(i);
      stream.writeBoolean(isDefault);
      if( isDefault )//Default values are not written
        continue;
      switch( i ){
        case 0: XColorPropertyType.saveToStream(text.getBackground(),stream);
          break;
        case 1: XColorPropertyType.saveToStream(text.getForeground(),stream);
          break;
        case 2: XBooleanPropertyType.saveToStream(text.isEnabled(),stream);
          break;
        case 3: XBooleanPropertyType.saveToStream(bVisible,stream);
          break;
        case 4: XFontPropertyType.saveToStream(text.getFont(),stream);
          break;
        case 5: XStringPropertyType.saveToStream(text.getText(),stream);
          break;
        case 6: XBooleanPropertyType.saveToStream(autoSize,stream);
          break;
        case 7: XBooleanPropertyType.saveToStream(parentColor,stream);
          break;
        case 8: XBooleanPropertyType.saveToStream(parentFont,stream);
          break;
        case 9: XIntegerPropertyType.saveToStream(new Integer(text.getSelectionStart()),stream);
          break;
        case 10: XIntegerPropertyType.saveToStream(new Integer(text.getSelectionEnd()),stream);
          break;
        case 11: XBooleanPropertyType.saveToStream(text.isEditable(),stream);
          break;
        case 12: XCharacterPropertyType.saveToStream(new Character(text.getEchoChar()),stream);
          break;
      }
    }
    for( int i=0;i<eventCount;i++ ){
      // An empty name is saved as absent, so it does not survive a save and load.
      if( events[i]!=null && events[i].length()>0 ){
        stream.writeBoolean(true);
        stream.writeUTF(events[i]);
      }else{
        stream.writeBoolean(false);
      }
    }
  }

  /**
   * The range check comes first, so an invalid index throws a different exception than a valid
   * property with no special editor.
   */
  public void specialPropertyInput(Frame parentFrame, int propertyIndex)
  throws XFPropertyIndexOutOfBoundsException,XFPropertyNoSpecialInputException{
    if( propertyIndex<0 || propertyIndex>=propertyCount )
      throw new XFPropertyIndexOutOfBoundsException();
    switch( propertyIndex ){
      // Both colors share one editor, which receives the index to know which color to edit.
      case 0: case 1:
        XColorPropertyType.invokeSpecialInput(parentFrame,this,propertyIndex);
        break;
      case 4:
        XFontPropertyType.invokeSpecialInput(parentFrame,this,propertyIndex);
        break;
      default:
        throw new XFPropertyNoSpecialInputException();
    }
  }

  public Image getIcon() {
    return icon;
  }

  /**
   * Builds the source text of a boolean test, for example index 4 gives the event variable's id
   * compared with Event.KEY_PRESS and its target compared with this component's name.
   */
  public String generateEventCondition(int eventIndex) throws XFPropertyIndexOutOfBoundsException {
    String eventVarName = XFDesignOptions.eventVarName;
    switch( eventIndex ){
      case 0: return eventVarName+".id == Event.GOT_FOCUS && "+eventVarName+".target == "+getName();
      case 1: return eventVarName+".id == Event.LOST_FOCUS && "+eventVarName+".target == "+getName();
      case 2: return eventVarName+".id == Event.KEY_ACTION && "+eventVarName+".target == "+getName();
      case 3: return eventVarName+".id == Event.KEY_ACTION_RELEASE && "+eventVarName+".target == "+getName();
      case 4: return eventVarName+".id == Event.KEY_PRESS && "+eventVarName+".target == "+getName();
      case 5: return eventVarName+".id == Event.KEY_RELEASE && "+eventVarName+".target == "+getName();
      default: throw new XFPropertyIndexOutOfBoundsException();
    }
  }

  /**
   * Returns a new String holding the handler name, or null when none is assigned.
   */
  public String getEvent(int eventIndex) throws XFPropertyIndexOutOfBoundsException {
    if( eventIndex<0 || eventIndex>=eventCount )
      throw new XFPropertyIndexOutOfBoundsException();
    if( events[eventIndex]==null )
      return null;
    return new String(events[eventIndex]);
  }

  /**
   * Stores the value as given, including null or empty, which both count as no handler when
   * saving.
   */
  public void setEvent(int eventIndex, String value) throws XFPropertyIndexOutOfBoundsException {
    if( eventIndex<0 || eventIndex>=eventCount )
      throw new XFPropertyIndexOutOfBoundsException();
    events[eventIndex] = value;
  }

  /**
   * Lists the one class the generated code refers to, for the form's import section.
   */
  public String[] neededImports(){
    String sret[] = new String[1];
    sret[0] = "java.awt.TextField";
    return sret;
  }

  /**
   * Returns the base class's result in every design mode.
   */
  public boolean handleEvent(Event ev){
    boolean bRet = super.handleEvent(ev);

    if( XFDesignOptions.designMode == XFDesignConstants.DM_REAL )
      return bRet;
    return bRet;
  }

  /**
   * Shared by all instances and set by the first constructor call.
   */
  protected static Image icon;
}
