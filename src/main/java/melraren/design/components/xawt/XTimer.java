/*
 * Design-time model of a timer component: it holds a delay in milliseconds, a cycle flag and an
 * auto-start flag, and exposes them by index 0 to 2 to a property editor, along with one "OnTime"
 * event slot. A change made through setProperty asks the parent form, if one is set, to regenerate
 * its code. generateCode turns the current values into the declaration, the constructor call and
 * an optional start call of the generated source. saveToStream and loadFromStream write and read
 * the name and the three properties in one fixed order, so the two must change together.
 */
package melraren.design.components.xawt;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.util.MelrarenPath;

public class XTimer implements MelrarenDesignComponent {

/**
 * The indices 0 to 2 used in every switch below and the slots filled by getPropertyNames must stay
 * in step with this count.
 */
private static int propertyCount = 3;
private static int eventCount = 1;
/**
 * One slot per event; a slot holds the name of the attached handler, or null when no handler is
 * attached.
 */
private String [] events = new String [eventCount];
private String name;
private Image icon;
private MelrarenDesignForm parentForm;
private int delayTime;
private boolean cycle;
private boolean autoStart;

/**
 * The defaults are a one-second timer that repeats and starts on its own; the icon is loaded again
 * for every new instance.
 */
public XTimer() {
    name = "";
    delayTime = 1000;
    cycle = true;
    autoStart = true;
    loadIcon();
}
// base
public void setParentForm(MelrarenDesignForm p) {
    parentForm = p;
   }
   
public MelrarenDesignForm getParentForm() { return parentForm; }

public String getName() { return name; }

/**
 * Any name is accepted, including an empty one, and 0 is always returned.
 */
public int setDesignName(String n) { name = n; return 0; }

// properties
public int getPropertyCount() { return propertyCount; }

public String[] getPropertyNames() {
    String retval[] = new String[propertyCount];
    retval[0] = "Delay Time";
    retval[1] = "Cycle";
    retval[2] = "Auto Start";
    return retval;
}

/**
 * Each call wraps the field in a new Integer or Boolean object, so the caller holds a snapshot
 * that later setProperty calls do not change.
 */
public Object getProperty(int number)
	throws XFPropertyIndexOutOfBoundsException {
    switch (number) {
	case 0: 
	    return new Integer(delayTime);
	case 1:
	    return new Boolean(cycle);
	case 2:
	    return new Boolean(autoStart);
	default:
	    throw new XFPropertyIndexOutOfBoundsException();
    }
}

public String getPropertyString(int number)
  throws XFPropertyIndexOutOfBoundsException {
  switch(number) {
    case 0:
      return XIntegerPropertyType.viewString(getProperty(number));
    case 1:
    case 2:
      return XBooleanPropertyType.viewString(getProperty(number));
    default:
      throw new XFPropertyIndexOutOfBoundsException();
  }
}

public int getPropertyViewerType(int number)
    throws XFPropertyIndexOutOfBoundsException {
    switch(number) {
	case 0:  return XFDesignConstants.PVT_INPUT_INT;
	case 1:  return XFDesignConstants.PVT_CHECK;
	case 2:  return XFDesignConstants.PVT_CHECK;
	default: throw new XFPropertyIndexOutOfBoundsException();
    }
}

/**
 * Neither property offers a list of named choices, so every index, valid or not, throws.
 */
public String[] getPropertyValueNames(int number)
  throws XFPropertyIndexOutOfBoundsException {
    switch(number) {
	default: throw new XFPropertyIndexOutOfBoundsException();
    }
}

/**
 * As with the value names, no property has a list of choice values, so every index throws.
 */
public Object[] getPropertyValueValues(int number)
  throws XFPropertyIndexOutOfBoundsException {
    switch(number) {
	default: throw new XFPropertyIndexOutOfBoundsException();

    }
}

/**
 * The value type must match the index, Integer for 0 and Boolean for 1 and 2, or
 * XFPropertyBadValueTypeException is thrown before any field changes.
 */
public int setProperty(int number, Object newval) 
  throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException{
    int retval = 0;                                      
    int regenerate = 2;         
    switch (number) {                                     
	case 0: 
	    if(!(newval instanceof Integer))
		throw new XFPropertyBadValueTypeException();
	    delayTime = ((Integer)newval).intValue();
	    // A delay that is not positive is replaced by 1000 and the call returns 4 instead of 0;
	    // for example setProperty(0, new Integer(-5)) leaves delayTime at 1000 and returns 4.
	    if (delayTime <= 0) {
		delayTime = 1000;
		retval = 4;  
	    }
	    break;
	case 1:
	    if(!(newval instanceof Boolean))
		throw new XFPropertyBadValueTypeException();
	    cycle = ((Boolean)newval).booleanValue();
	    break;
	case 2:
	    if(!(newval instanceof Boolean))
		throw new XFPropertyBadValueTypeException();
	    autoStart = ((Boolean)newval).booleanValue();
	    break;
	default: 
	    throw new XFPropertyIndexOutOfBoundsException();
    }
    // Regeneration is requested only after a valid change; a timer with no parent form just stores
    // the value.
    if (parentForm != null)                            
	parentForm.regenerateCode(this, regenerate);   
    return retval;
}


public void specialPropertyInput(Frame parent, int number)
    throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException { 
    // Valid indices still throw, but with XFPropertyNoSpecialInputException, so a caller can tell
    // an out-of-range index apart from a property that has no dialog.
    if((number < 0)||(number >= propertyCount))
	throw new XFPropertyIndexOutOfBoundsException();
    switch(number) {
	default:
	    throw new XFPropertyNoSpecialInputException();
    }
}    


public boolean parentUpdate() { return false; }

// events
 public int getEventCount() { return eventCount; }
        

  public String[] getEventNames() { 
    String retval[] = new String[eventCount];
    retval[0] = new String("OnTime");
    return retval;
   }

  public String getEvent(int event) throws XFPropertyIndexOutOfBoundsException {
    if((event < 0)||(event >= eventCount)) 
      throw new XFPropertyIndexOutOfBoundsException();
    // Null means that no handler is attached to this event.
    if(events[event] == null) return null;
    return new String(events[event]);
   }

  public void setEvent(int event, String eventname) 
    throws XFPropertyIndexOutOfBoundsException {
    if((event < 0)||(event >= eventCount)) 
      throw new XFPropertyIndexOutOfBoundsException();
    events[event] = eventname;
   }

//  Grafic
public Image getIcon() {
    return icon;
}

/**
 * The path is the root returned by MelrarenPath followed by design, components, xawt and
 * timer.gif, joined with the platform's file separator. Toolkit.getImage returns an Image whose
 * pixel data is loaded later.
 */
private void loadIcon() {
    final String separator = new String(System.getProperty("file.separator"));

    StringBuffer tmp = new StringBuffer(MelrarenPath.get() + separator +
					"design" + separator + "components" +
					separator + "xawt" + separator +
					"timer.gif");
    icon = Toolkit.getDefaultToolkit().getImage(new String(tmp));    
}

//  Code generation stuff
public String getClassName() { return "Timer"; }

  public String[] neededImports() {
    String retval[] = new String[1];
    retval[0] = "melraren.awt.Timer";
    return retval;
  }

  /**
   * For name "t1", delay 500 and cycle false, the three levels give "Timer t1;", then "t1 = new
   * Timer(this, 500, false);", then "t1.start();" only when autoStart is true. Any other level
   * gives an empty string.
   */
  public String generateCode(int level) {
    String str = "";
    switch(level) {
      case XFDesignConstants.GEN_VARIABLE:
        str = getClassName() + " " + name + ";\n";
        break;
      case XFDesignConstants.GEN_INIT:
          str = name + " = new " + getClassName() + "(this, " + delayTime + ", " + cycle + ");\n";
          break;
      case XFDesignConstants.GEN_SETPROPS:
          if (autoStart) str = name + ".start();\n";
          break;
    }
    return str;
 }                           


 /**
  * The condition compares the event's target with this component's variable name, so it goes stale
  * whenever the name changes.
  */
 public String generateEventCondition(int event) 
   throws XFPropertyIndexOutOfBoundsException {
    switch(event) { 
     case 0:
       return new String(XFDesignOptions.eventVarName + ".target == " + name);
     default: throw new XFPropertyIndexOutOfBoundsException();
   }
  }

public void setSelection(int selection) {} 
        
public int getSelection() { return 0; }
//  IO
public void loadFromStream(DataInput input) throws IOException {
    name = input.readUTF();
    delayTime = XIntegerPropertyType.loadFromStream(input);
    cycle = XBooleanPropertyType.loadBFromStream(input);
    autoStart = XBooleanPropertyType.loadBFromStream(input);
}

public void saveToStream(DataOutput output) throws IOException {
    output.writeUTF(name);
    XIntegerPropertyType.saveToStream(new Integer(delayTime),output);
    XBooleanPropertyType.saveToStream(cycle,output);
    XBooleanPropertyType.saveToStream(autoStart,output);
}

}
