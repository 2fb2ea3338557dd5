/*
 * Wraps an AWT Checkbox as a design-time component, exposing ten numbered properties and three
 * events to a form designer. The property methods all share one index numbering, from 0 Background
 * Color to 9 State. setProperty reports change flags to listeners and asks the parent form to
 * regenerate code. A snapshot of initial values is taken lazily on first set, save, load or code
 * generation, and it decides which properties are skipped in generated code and streams.
 * saveToStream and loadFromStream must keep the same order: superclass data, then a flag and
 * optional value per property, then a flag and optional text per event.
 */
package melraren.design.components.xawt;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XFontPropertyType;
import melraren.design.components.property.XStringPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignUtils;

public class XCheckbox extends XAWTPanel {
 private Checkbox check;

 public String getClassName() { return "Checkbox"; }
 public String[] neededImports() {
  String[] ret = new String[1];
  ret[0]="java.awt.Checkbox";
  return ret;
 }

 /**
  * Booleans are returned as Boolean.TRUE or Boolean.FALSE. Visible, Auto Size and the two Parent
  * flags come from fields rather than from the checkbox itself.
  */
 public Object getProperty(int no) throws XFPropertyIndexOutOfBoundsException {
  switch (no) {
   case 0: return check.getBackground();
   case 1: return check.getForeground();
   case 2: return check.isEnabled()?Boolean.TRUE:Boolean.FALSE;
   case 3: return bVisible?Boolean.TRUE:Boolean.FALSE;
   case 4: return check.getFont();
   case 5: return check.getLabel();
   case 6: return autoSize?Boolean.TRUE:Boolean.FALSE;
   case 7: return parentColor?Boolean.TRUE:Boolean.FALSE;
   case 8: return parentFont?Boolean.TRUE:Boolean.FALSE;
   case 9: return (check.getState()?Boolean.TRUE:Boolean.FALSE);
   default:
    throw new XFPropertyIndexOutOfBoundsException();
  }
 }

 /**
  * Shared by all instances; it sizes propDef and drives the loops in code generation, saving and
  * loading, so changing it changes the stream format.
  */
 private static int propertyCount=10;
 public int getPropertyCount() { return propertyCount; }

 public String[] getPropertyNames() {
  String[] ret = new String[propertyCount];
  ret[0] ="Background Color";
  ret[1] ="Foreground Color";
  ret[2] ="Enabled";
  ret[3] ="Visible";
  ret[4] ="Font";
  ret[5] ="Label";
  ret[6] ="Auto Size";
  ret[7] ="Parent Color";
  ret[8] ="Parent Font";
  ret[9] ="State";
  return ret;
 }

 /**
  * Colors and font are edited through specialPropertyInput, the label as typed text, and every
  * boolean as a check.
  */
 public int getPropertyViewerType(int no) throws XFPropertyIndexOutOfBoundsException {
  switch (no) {
   case 0:
   case 1: return XFDesignConstants.PVT_SPECIAL;
   case 2:
   case 3: return XFDesignConstants.PVT_CHECK;
   case 4: return XFDesignConstants.PVT_SPECIAL;
   case 5: return XFDesignConstants.PVT_INPUT_STRING;
   case 6:
   case 7:
   case 8:
   case 9: return XFDesignConstants.PVT_CHECK;
   default:
    throw new XFPropertyIndexOutOfBoundsException();
  }
 }
 /**
  * No property offers a fixed list of choices, so every index, valid or not, throws here.
  */
 public String[] getPropertyValueNames(int no) throws XFPropertyIndexOutOfBoundsException {
  switch (no) {
   default:
    throw new XFPropertyIndexOutOfBoundsException();
  }
 }
 public Object[] getPropertyValueValues(int no) throws XFPropertyIndexOutOfBoundsException {
  switch (no) {
   default:
    throw new XFPropertyIndexOutOfBoundsException();
  }
 }
 /**
  * Formats the value from getProperty with the formatter matching its type.
  */
 public String getPropertyString(int no) throws XFPropertyIndexOutOfBoundsException {
  switch (no) {
   case 0:
   case 1: return XColorPropertyType.viewString(getProperty(no));
   case 4: return XFontPropertyType.viewString(getProperty(no));
   case 5: return XStringPropertyType.viewString(getProperty(no));
   case 2: case 3: case 6: case 7: case 8:
   case 9: return XBooleanPropertyType.viewString(getProperty(no));
   default:
    throw new XFPropertyIndexOutOfBoundsException();
  }
 }
 protected void regenForm(int flags) {
  // Does nothing while the component is not placed on a form.
  if (parentForm != null) parentForm.regenerateCode(this, flags);
 }
 /**
  * ret collects bits for listeners: 0x10 when the visible appearance changed, and 8 where a side
  * effect such as clearing Parent Color or an auto-size resize also occurred. regenerate starts at
  * 4, gains 2 for a label change and 8 for a resize.
  */
 public int setProperty(int no,Object value) throws XFPropertyIndexOutOfBoundsException,XFPropertyBadValueTypeException {
  int ret=0;//result for listeners
  int regenerate=4;//result for the parent form's regenerateCode method
	// The snapshot must be taken before the switch alters the checkbox, otherwise the first edited
	// value would be recorded as the default.
	if (!propDefSet) propertiesSetDefault();
  switch(no) {
   case 0:
    if (!(value instanceof Color)) throw new XFPropertyBadValueTypeException();
    check.setBackground((Color) value);
    ret|=0x10;	//viewable appearance changed, needs repainting
		check.hide();
		check.show();
		// An explicit color ends inheritance of the parent's color, and bit 8 reports that second
		// change.
		if (parentColor) {
		 parentColor = false;
		 ret|=8;
		}
    break;
   case 1:
    if (!(value instanceof Color)) throw new XFPropertyBadValueTypeException();
    check.setForeground((Color) value);
    ret|=0x10;	//viewable appearance changed, needs repainting
		check.hide();
		check.show();
		if (parentColor) {
		 parentColor = false;
		 ret|=8;
		}
    break;
   case 2:
    if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
    check.enable(((Boolean) value).booleanValue());
    break;
   case 3:
    if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
    // Only the field changes; the checkbox is not hidden while designing, and the value appears in
    // generated code as show or hide.
    bVisible = (Boolean) value;
    break;
   case 4:
    if (!(value instanceof Font)) throw new XFPropertyBadValueTypeException();
    check.setFont((Font) value);
    ret|=0x10|8;
    if (parentFont)
     parentFont = false;
    // With Auto Size on, the new font can need a different size, so setDesignSize(0,0) is called
    // and sizing code is regenerated.
    if (autoSize) {
     this.setDesignSize(0,0);
     regenerate |= 8;
    }
    repaintComponent();
    break;
   case 5:
    if (!(value instanceof String)) throw new XFPropertyBadValueTypeException();
    check.setLabel((String) value);
    // After an explicit label, renaming no longer overwrites it (see setDesignName).
    labeled = true;
    regenerate |= 2;
    if (autoSize) {
     this.setDesignSize(0,0);
     regenerate |= 8;
     ret |= 0x10|8;
    }
    repaintComponent();
    break;
   case 6:
    if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
    // Bits 8 in regenerate and 0x10 in ret are set whether Auto Size was turned on or off.
    setAutoSize((Boolean) value);
    if (autoSize) {
     repaintComponent();
     this.setDesignSize(0,0);
     ret |= 8;
    }
    regenerate |= 8;
    ret|=0x10;	//has the viewable appearance changed?
    break;
   case 7:
    if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
    setParentColor((Boolean) value);
    // Only turning inheritance on reports an appearance change.
    if (parentColor) ret|=0x10;
    break;
   case 8:
    if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
    setParentFont((Boolean) value);
    if (parentFont) ret|=0x10;
    if (autoSize) ret|=8;
    break;
   case 9:
    if (!(value instanceof Boolean)) throw new XFPropertyBadValueTypeException();
    check.setState((Boolean) value);
    break;
   default: throw new XFPropertyIndexOutOfBoundsException();
  }
	// regenerate is always at least 4, so the form regenerates after every accepted change.
	if (parentForm != null) parentForm.regenerateCode(this, regenerate);
  return ret;
 }
	/**
	 * Initial values indexed like the properties; a null entry means no default was recorded, and
	 * that property then always counts as changed.
	 */
	private Object[] propDef;
	private boolean propDefSet;
	/**
	 * Fresh Color and Font objects are built from the current values. The label default is an
	 * empty string, but propertyDefault never compares it.
	 */
	private void propertiesSetDefault() {
	 if (propDefSet) return;
	 propDefSet=true;
	 if (check.getBackground() != null) propDef[0] = new Color(check.getBackground().getRGB());
	 if (check.getForeground() != null) propDef[1] = new Color(check.getForeground().getRGB());
	 propDef[2] = new Boolean(check.isEnabled());
	 propDef[3] = new Boolean(bVisible);
	 if (check.getFont() != null) propDef[4] = new Font(check.getFont().getName(), check.getFont().getStyle(), check.getFont().getSize());
	 propDef[5] = new String("");
	 propDef[6] = new Boolean(autoSize);
	 propDef[7] = new Boolean(parentColor);
	 propDef[8] = new Boolean(parentFont);
	 propDef[9] = new Boolean(check.getState());
	}
 /**
  * Returns true when the current value equals the snapshot. For example, if State was false when
  * captured and the user sets it true, index 9 compares false with true and returns false, so
  * setState(true) is generated and the value is saved. Index 5 always returns false, so the label
  * is always written.
  */
 private boolean propertyDefault(int no) throws XFPropertyIndexOutOfBoundsException {
 	if (!propDefSet) propertiesSetDefault();
 	if (propDef[no] == null) return false;
  switch (no) {
   case 0: return ((Color) propDef[no]).equals(check.getBackground());
   case 1: return ((Color) propDef[no]).equals(check.getForeground());
   case 2: if (((Boolean) propDef[no]).booleanValue() != check.isEnabled()) return false; else return true;
   case 3: if (((Boolean) propDef[no]).booleanValue() != bVisible) return false; else return true;
   case 4: return ((Font) propDef[no]).equals(check.getFont());
   case 5: return false;
	 case 6: if (((Boolean) propDef[no]).booleanValue() != autoSize) return false; else return true;
	 case 7: if (((Boolean) propDef[no]).booleanValue() != parentColor) return false; else return true;
	 case 8: if (((Boolean) propDef[no]).booleanValue() != parentFont) return false; else return true;
	 case 9: if (((Boolean) propDef[no]).booleanValue() != check.getState()) return false; else return true;
   default:
    throw new XFPropertyIndexOutOfBoundsException();
  }
 }
	/**
	 * GEN_VARIABLE declares the field, GEN_INIT constructs it with the escaped label, GEN_SETPROPS
	 * emits setters for changed properties and GEN_RESHAPE emits placement; other values yield an
	 * empty string.
	 */
	public String generateCode(int toWhat) {
		String s="";
		switch (toWhat) {
			case XFDesignConstants.GEN_VARIABLE:
				s=""+getClassName()+" "+name+";\n";
				break;
			case XFDesignConstants.GEN_INIT:
				s=name+" = new "+getClassName()+"(\""+XFDesignUtils.escapeLiteral(check.getLabel())+"\");\n";
				break;
			case XFDesignConstants.GEN_SETPROPS: // non-default properties
				if (!propDefSet) propertiesSetDefault();
				// Indices 5 to 8 emit no setter here: the label is passed to the constructor, and
				// the three flags only shape other output.
				for (int i=0;i<propertyCount;i++) {
					if (propertyDefault(i)) continue;
					switch(i) {
						case 0:
							// While Parent Color is on, both colors are left to be inherited from
							// the container.
							if (!parentColor) s+=name+".setBackground("+XFDesignUtils.genColor(check.getBackground())+");\n"; break;
						case 1:
							if (!parentColor) s+=name+".setForeground("+XFDesignUtils.genColor(check.getForeground())+");\n"; break;
						case 2:
							s+=name+(check.isEnabled()?".enable();\n":".disable();\n");break;
						case 3:
							s+=name+(bVisible != false?".show();\n":".hide();\n");break;
						case 4:
							if (!parentFont) s+=name+".setFont("+XFDesignUtils.genFont(check.getFont())+");\n"; break;
						case 9:
							s+=name+".setState("+check.getState()+");\n"; break;
					}
				}
				break;
			case XFDesignConstants.GEN_RESHAPE:
				// Placement is emitted only when the parent's layout allows dragging; otherwise
				// nothing is written for this step.
				if (((MelrarenVisualContainer) getParent()).getDesignLayout().allowsDragging()) {
          if (!autoSize) {
					 // Children of a design form are offset by the form's insets.
					 if (getParent() instanceof MelrarenDesignForm) s=""+name+".reshape(insets.left+"+position.x+", insets.top+"+position.y+","+size.width+","+size.height+");\n";
						else s=""+name+".reshape("+position.x+","+position.y+","+size.width+","+size.height+");\n";
          }
					else {
					 // Under Auto Size, only the position is fixed and the size comes from
					 // preferredSize at run time; position (10,20) on a form gives
					 // name.move(insets.left+10, insets.top+20).
					 s=""+name+".resize(" + name+ ".preferredSize());\n";
					 if (getParent() instanceof MelrarenDesignForm) s+=""+name+".move(insets.left+"+position.x+", insets.top+"+position.y+");\n";
						else s+=""+name+".move("+position.x+","+position.y+");\n";
					}
				}
				break;
		}
		return s;
	}
 public XCheckbox() {
  super(true);
  // The checkbox is created and registered before propDef exists, and the snapshot stays empty
  // until first needed.
  setComponent(check = new Checkbox());
  propDef = new Object[propertyCount];
  //getPropertyCount() should not be used here, because it may return different results for different actual
  //class.
  for (int i=0;i<propertyCount;i++) propDef[i] = null;
  // The icon is static, so it is loaded once and then shared by every instance.
  if (icon == null) icon = loadIcon("checkbox.gif");
 }

 /**
  * Event 0 is click, 1 gained focus and 2 lost focus, matching getEventNames and
  * generateEventCondition.
  */
 private static int eventCount=3;
	private String[] events=new String[eventCount];

 public int getEventCount() { return eventCount; }

 public String getEvent(int no) throws XFPropertyIndexOutOfBoundsException {
  if ((no<0)||(no>=eventCount)) throw new XFPropertyIndexOutOfBoundsException();
	 return events[no]==null?null:new String(events[no]);
 }

 public void setEvent(int no,String eventCode) throws XFPropertyIndexOutOfBoundsException {
  if ((no<0)||(no>=eventCount)) throw new XFPropertyIndexOutOfBoundsException();
  // Stored as given; null or empty code counts as no handler when saving.
  events[no]=eventCode;
 }

 public String generateEventCondition(int no) throws XFPropertyIndexOutOfBoundsException {
  String ev=XFDesignOptions.eventVarName;
  switch (no) {
   // Produces the condition text for the generated handler, comparing the event variable's id and
   // target with this component's name.
   case 0: return ev+".id == Event.ACTION_EVENT && "+ev+".target == "+getName();
   case 1: return ev+".id == Event.GOT_FOCUS && "+ev+".target == "+getName();
   case 2: return ev+".id == Event.LOST_FOCUS && "+ev+".target == "+getName();
   default: throw new XFPropertyIndexOutOfBoundsException();
  }
 }

 public void specialPropertyInput(Frame parent,int no) throws XFPropertyIndexOutOfBoundsException,XFPropertyNoSpecialInputException {
  // The range is checked first so a bad index reports out of bounds rather than no special input.
  if ((no<0)||(no>=propertyCount)) throw new XFPropertyIndexOutOfBoundsException();
  switch (no) {
   case 0: case 1: XColorPropertyType.invokeSpecialInput(parent,this,no); break;
   case 4: XFontPropertyType.invokeSpecialInput(parent,this,no); break;
   default: throw new XFPropertyNoSpecialInputException();
  }
 }

 public void saveToStream(DataOutput out) throws IOException {
  super.saveToStream(out);
  for (int i=0;i<propertyCount;i++) {
  	// A true flag marks a default property and no value follows; otherwise the type-specific value
  	// is written.
  	boolean pd=propertyDefault(i);
  	out.writeBoolean(pd);
  	if (pd) continue;
   switch (i) {
    case 0: XColorPropertyType.saveToStream(check.getBackground(),out); break;
    case 1: XColorPropertyType.saveToStream(check.getForeground(),out); break;
    case 2: XBooleanPropertyType.saveToStream(check.isEnabled(),out); break;
    case 3: XBooleanPropertyType.saveToStream(bVisible,out); break;
    case 4: XFontPropertyType.saveToStream(check.getFont(),out); break;
    case 5: XStringPropertyType.saveToStream(check.getLabel(),out); break;
		case 6: XBooleanPropertyType.saveToStream(autoSize,out); break;
		case 7: XBooleanPropertyType.saveToStream(parentColor,out); break;
		case 8: XBooleanPropertyType.saveToStream(parentFont,out); break;
    case 9: XBooleanPropertyType.saveToStream(check.getState(),out); break;
   }
  }
 	for (int i=0;i<eventCount;i++) 
  	if (events[i] != null && events[i].length() > 0) {
  		out.writeBoolean(true);
			out.writeUTF(events[i]);
  	} else out.writeBoolean(false);
 }

	public void loadFromStream(DataInput in) throws IOException {
		super.loadFromStream(in);
		// The snapshot is taken before any loaded value is applied, so it reflects the fresh
		// component.
		if (!propDefSet) propertiesSetDefault();
		for (int i=0;i<propertyCount;i++) {
			// A true flag means the property was default when saved, so no value follows.
			if (in.readBoolean()) {
				// A default label is restored as the design name, since an unset label follows the
				// name.
				if (i==5) check.setLabel(name);
				continue;
			}
			switch (i) {
				case 0: check.setBackground(XColorPropertyType.loadFromStream(in)); break;
				case 1: check.setForeground(XColorPropertyType.loadFromStream(in)); break;
				case 2: check.enable(XBooleanPropertyType.loadBFromStream(in)); break;
				case 3: bVisible=XBooleanPropertyType.loadBFromStream(in); break;
				case 4: check.setFont(XFontPropertyType.loadFromStream(in)); break;
				// labeled is true only when the loaded label differs from the name, so a label
				// equal to the name keeps following later renames.
				case 5: check.setLabel(XStringPropertyType.loadFromStream(in)); labeled = !name.equals(check.getLabel()); break;
 				case 6: setAutoSize(XBooleanPropertyType.loadBFromStream(in)); break;
				case 7: setParentColor(XBooleanPropertyType.loadBFromStream(in)); break;
				case 8: setParentFont(XBooleanPropertyType.loadBFromStream(in)); break;
				case 9: check.setState(XBooleanPropertyType.loadBFromStream(in)); break;
			}
		}
		for (int i=0;i<eventCount;i++)
			if (in.readBoolean()) parentForm.assignEvent(this,i,in.readUTF());
	}

 protected static Image icon;
 public Image getIcon() { return icon; }
 public String[] getEventNames() {
  String[] ret = new String[eventCount];
  ret[0]="OnClick";
  ret[1]="OnGotFocus";
  ret[2]="OnLostFocus";
  return ret;
 }
 /**
  * While false, the label mirrors the design name.
  */
 private boolean labeled;
 /**
  * Returns RSP_OTHER_PROP when renaming also changed the label, and 0 otherwise.
  */
 public int setDesignName(String newName) {
 	if (!labeled) {
	 check.setLabel(newName);
	 if (autoSize) setDesignSize(0,0);
	} 
 	super.setDesignName(newName);
 	if (labeled) return 0; else return XFDesignConstants.RSP_OTHER_PROP;
 }                                                                                  
}
