/*
 * Wraps a SpinEdit control as a form-designer component, exposing fourteen indexed properties and
 * four events that the designer reads, edits, saves and turns into source code. getProperty,
 * setProperty, getPropertyNames, getPropertyString and getPropertyViewerType all use the same
 * index order. propertiesSetDefault records the control's starting values in propDef the first
 * time it is needed, and propertyDefault compares current values against that record. saveToStream
 * and the GEN_SETPROPS branch of generateCode write only the properties that differ from it.
 * loadFromStream must read back exactly the sequence that saveToStream writes.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.awt.SpinEdit;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XFontPropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignUtils;

public class XSpinEdit extends XAWTPanel
{
	/**
	 * The wrapped control; most property reads and writes go straight to it, except visibility,
	 * auto size and the parent color and font flags, which live in wrapper fields.
	 */
	private SpinEdit spin;
	// **************** Component properties *****************
	private static int    propertyCount = 14;
	/**
	 * Baseline value for each property index, filled once by propertiesSetDefault; a null entry
	 * makes propertyDefault report that property as changed.
	 */
	private Object[]       propDef;
	/**
	 * Set on the first call to propertiesSetDefault so that the baseline is captured only once.
	 */
	private boolean       propDefSet;
	private static int    eventCount = 4;
	/**
	 * Handler name for each event, in the order of getEventNames; null or empty means no handler
	 * is assigned.
	 */
	private String[]      events = new String[eventCount];

	public String getClassName(){return "SpinEdit";}
	/**
	 * Static, so a single icon image is loaded and shared by every instance.
	 */
	protected static Image icon;
	public String[] neededImports() { String[] res= new String[1]; res[0]="melraren.awt.SpinEdit"; return res;}

	/**
	 * Does nothing when the component is not yet placed on a form.
	 */
	protected void  regenForm(int mode){if(parentForm != null) parentForm.regenerateCode(this,mode);}

	public    int   getPropertyCount(){return propertyCount;}



	/**
	 * Boolean properties are returned as Boolean.TRUE or Boolean.FALSE and numeric ones as
	 * Integer, which matches the checks that setProperty makes on its input.
	 */
	public Object getProperty(int idx)
		throws XFPropertyIndexOutOfBoundsException
		{
			switch(idx)
			{
				case 0: return spin.getBackground();
				case 1: return spin.getForeground();
				case 2: return spin.isEnabled()?Boolean.TRUE:Boolean.FALSE;
				case 3: return bVisible?Boolean.TRUE:Boolean.FALSE;
				 case 4: return autoSize?Boolean.TRUE:Boolean.FALSE;
				case 5: return parentColor?Boolean.TRUE:Boolean.FALSE;
				case 6: return new Integer(spin.getValue());
				case 7: return new Integer(spin.getMinimum());
				case 8: return new Integer(spin.getMaximum());
				case 9: return new Integer(spin.getStep());
				case 10:return new Integer(spin.getDelay());
				 case 11:return new Integer(spin.getRate());
				case 12:return spin.getFont();
				case 13: return parentFont?Boolean.TRUE:Boolean.FALSE;
				 default:
					throw new XFPropertyIndexOutOfBoundsException();
			}
		}

	/**
	 * Returns a bit set of flags for the caller: 0x10 is added when colors, fonts or the auto size
	 * or parent flags change, and 8 when the size or value may have changed. Regeneration always
	 * runs with mode 4, plus 8 for auto size changes.
	 */
	public  int   setProperty(int idx, Object value)
		throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException
		{
			int ret = 0;
			int regen = 4;
			// The baseline must be captured before the change is applied, otherwise the new value
			// would itself become the default and would never be saved or generated.
			if(!propDefSet) propertiesSetDefault();

			switch(idx)
			{
				case 0:
					if(!(value instanceof Color))
						throw new XFPropertyBadValueTypeException();
					spin.setBackground((Color)value);
					ret |= 0x10;
					// An explicit color overrides inheritance, so the parent color flag is cleared
					// and 8 is added to the result to signal this.
					if( parentColor )
					{
						parentColor = false;
						ret |= 8;
					}
					spin.repaint();

					break;
				case 1:
					if(!(value instanceof Color))
						throw new XFPropertyBadValueTypeException();
					spin.setForeground((Color)value);
					ret |= 0x10;
					if( parentColor )
					{
						parentColor = false;
						ret |= 8;
					}
					spin.repaint();
					break;
				case 2:
					if(!(value instanceof Boolean))
						throw new XFPropertyBadValueTypeException();
					spin.enable(((Boolean)value).booleanValue());
					break;
				case 3:
					if(!(value instanceof Boolean))
						throw new XFPropertyBadValueTypeException();
					bVisible = ((Boolean)value).booleanValue();
					break;
				case 4:
					if(!(value instanceof Boolean))
						throw new XFPropertyBadValueTypeException();
					 this.setAutoSize((Boolean)value);
					// Turning auto size on resets the design size to 0,0.
					if( autoSize )
					{
						this.setDesignSize(0,0);
						ret |= 8;
						spin.repaint();
					}
					regen |= 8;
					ret |= 0x10;
					break;

				case 5:
					if(!(value instanceof Boolean))
						throw new XFPropertyBadValueTypeException();
					 this.setParentColor((Boolean)value);

					if(parentColor )
					{
						ret |= 0x10;
					}
					break;
				case 6: 
					if(!(value instanceof Integer))
						throw new XFPropertyBadValueTypeException();
					spin.setValue(((Integer)value).intValue());
					ret |= 8;
				break;
				case 7: 
					if(!(value instanceof Integer))
						throw new XFPropertyBadValueTypeException();
					spin.setMinimum(((Integer)value).intValue());
					ret |= 8;
				break;
				case 8: 
					if(!(value instanceof Integer))
						throw new XFPropertyBadValueTypeException();
					spin.setMaximum(((Integer)value).intValue());
					ret |= 8;
				break;
				case 9: 
					if(!(value instanceof Integer))
						throw new XFPropertyBadValueTypeException();
					spin.setStep(((Integer)value).intValue());
					ret |= 8;
				break;
				case 10: 
					if(!(value instanceof Integer))
						throw new XFPropertyBadValueTypeException();
					spin.setDelay(((Integer)value).intValue());
				break;
				 case 11: 
					if(!(value instanceof Integer))
						throw new XFPropertyBadValueTypeException();
					spin.setRate(((Integer)value).intValue());
				break;
				// Like the colors, an explicit font clears the parent font flag; under auto size
				// the design size is reset, because the font affects the size the control needs.
				case 12: // Font
					if(!(value instanceof java.awt.Font))
						throw new XFPropertyBadValueTypeException();
					spin.setFont((java.awt.Font)value);
					ret |= 0x10;
					ret |= 8;
					if( parentFont )
						parentFont = false;
					if(autoSize)
						 this.setDesignSize(0,0);
					repaintComponent();
					break;

				case 13:
					if(!(value instanceof Boolean))
						throw new XFPropertyBadValueTypeException();
					 this.setParentFont((Boolean)value);

					if(parentFont )
					{
						ret |= 0x10;
					}
					 if(autoSize)
						 ret |= 8;
					break;
				 default:
					throw new XFPropertyIndexOutOfBoundsException();
			}
			regenForm(regen);
			return ret;
		}

	public String[] getPropertyNames()
		{
			String[] ret = new String[propertyCount];
			ret[0] = new String("Background Color");
			ret[1] = new String("Foreground Color");
			ret[2] = new String("Enabled");
			ret[3] = new String("Visible");
			 ret[4] = new String("Auto Size");
			ret[5] = new String("Parent Color");
			ret[6] = new String("Value");
			ret[7] = new String("Minimum");
			ret[8] = new String("Maximum");
			ret[9] = new String("Step");
			ret[10] = new String("Repeat Delay");
			 ret[11] = new String("Repeat Rate");
			ret[12] = new String("Font");
			ret[13] = new String("Parent Font");
			return ret;
		}

	public String getPropertyString(int idx)
		throws XFPropertyIndexOutOfBoundsException
		{
			switch(idx)
			{
				// Formats the current value with the helper that matches the viewer type reported
				// by getPropertyViewerType for the same index.
				case 0: case 1:
					return XColorPropertyType.viewString(getProperty(idx));
				case 2: case 3:
					 case 4: case 5:
					return XBooleanPropertyType.viewString(getProperty(idx));
				case 6: case 7: case 8: case 9: case 10: case 11:
					return XIntegerPropertyType.viewString(getProperty(idx));
				case 12: return XFontPropertyType.viewString(getProperty(idx));
				case 13: return XBooleanPropertyType.viewString(getProperty(idx));
				default:
					throw new XFPropertyIndexOutOfBoundsException();
			}
		}

	public int getPropertyViewerType(int idx)
		throws XFPropertyIndexOutOfBoundsException
		{
			switch(idx)
			{
				// 128 is used for the color and font entries, which are also the only ones
				// specialPropertyInput accepts.
				case 0: case 1:
					return XFDesignConstants.PVT_SPECIAL;
				case 2: case 3:
					 case 4: case 5:
					return XFDesignConstants.PVT_CHECK;
				case 6: case 7: case 8: case 9: case 10: case 11:
					return XFDesignConstants.PVT_INPUT_INT;
				case 12: return XFDesignConstants.PVT_SPECIAL;
				case 13: return XFDesignConstants.PVT_CHECK;
				default: throw new XFPropertyIndexOutOfBoundsException();
			}
		}

	/**
	 * Every index throws, so the designer receives no list of choices for any property of this
	 * component.
	 */
	public Object[] getPropertyValueValues(int idx)
		throws XFPropertyIndexOutOfBoundsException
		{
			switch(idx)
			{
				default:
					throw new XFPropertyIndexOutOfBoundsException();
			}
		}

	/**
	 * Same as getPropertyValueValues: every index throws.
	 */
	public String[] getPropertyValueNames(int idx)
		throws XFPropertyIndexOutOfBoundsException
		{
			switch(idx)
			{
				default:
					throw new XFPropertyIndexOutOfBoundsException();
			}
		}

	public Image getIcon()
		{
			return icon;
		}



	public String[] getEventNames()
		{
			String[] names = new String[eventCount];
			names[0] = "OnGotFocus";
			names[1] = "OnLostFocus";
			names[2] = "OnDownClick";
			names[3] = "OnUpClick";
			return names;
		}

	/**
	 * An index that is in range but has no dialog gives XFPropertyNoSpecialInputException; an
	 * index outside 0..13 gives the out-of-bounds exception.
	 */
	public void specialPropertyInput(java.awt.Frame f, int idx)
		throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException
		{
			if(idx >=0 && idx < propertyCount)
			{

				switch(idx)
				{
					case 0: 
					case 1:
						XColorPropertyType.invokeSpecialInput(f,this,idx);
						break;
					case 12:
						XFontPropertyType.invokeSpecialInput(f,this,idx);
						break;
					default:
						throw new XFPropertyNoSpecialInputException();
				}
			}
			else throw new XFPropertyIndexOutOfBoundsException();
		}

	public int    getEventCount(){return eventCount;}

	public String generateCode(int idx)
		{
			String ret="";

			switch(idx)
			{
				case  XFDesignConstants.GEN_VARIABLE:
					ret = this.getClassName()+" "+name+";\n";
					return ret;
				case  XFDesignConstants.GEN_RESHAPE:
					// Placement code is left out entirely when the parent layout does not allow
					// dragging. The parent is cast without a check, so it must be an
					// MelrarenVisualContainer.
					if( !((MelrarenVisualContainer)this.getParent()).getDesignLayout().allowsDragging()) return "";

					// Without auto size the fixed bounds are written out, for example name spin1
					// at (10,20) sized 80x24 gives "spin1.reshape(10,20,80,24);". Directly on a
					// form, each coordinate is offset by the form's insets.
					if(!autoSize)
					{
						if(this.getParent() instanceof MelrarenDesignForm)
							ret = name+".reshape(insets.left+"+position.x+", insets.top+"+position.y+","+size.width+","+size.height+");\n";
						else
							ret= name+".reshape("+position.x+","+position.y+","+size.width+","+size.height+");\n";
					}
					else
					{
						// With auto size only the position is fixed; the size comes from the
						// control's preferred size when the generated code runs.
						ret= name+".resize("+name+".preferredSize());\n";
						if(this.getParent() instanceof MelrarenDesignForm)
							ret+= name+".move(insets.left+"+position.x+", insets.top+"+position.y+");\n";
						else
							ret+= name+".move("+position.x+","+position.y+");\n";
					}
					return ret;
				case XFDesignConstants.GEN_INIT:
					ret = name+" = new "+this.getClassName()+"();\n";
					// Leaves the switch and returns the constructor call through the final return
					// statement.
					break;
				case XFDesignConstants.GEN_SETPROPS:
					// Needs the baseline, because only non-default properties produce setter
					// calls.
					if( !propDefSet )
						propertiesSetDefault();

					for(int i = 0; i < propertyCount; i++)
					{
						// Auto size, parent color and parent font (4, 5, 13) have no case here, so
						// they never produce code.
						if(!propertyDefault(i))
							switch(i)
							{
								case 0:
									// Inherited colors are not written, so the control keeps its
									// parent's colors when the generated code runs.
									if(!parentColor)
										ret += name+".setBackground("+XFDesignUtils.genColor(spin.getBackground())+");\n";
									break;
								case 1:
									if(!parentColor)
										ret += name+".setForeground("+XFDesignUtils.genColor(spin.getForeground())+");\n";
									break;
								case 2:
									ret+= name+(spin.isEnabled()?(".enable();\n"):(".disable();\n"));
									break;
								case 3:
									ret+= name+(bVisible?".show();\n":".hide();\n");
									break;
								case 6:
									ret+= name+".setValue("+spin.getValue()+");\n";
								break;   
								case 7:
									ret+= name+".setMinimum("+spin.getMinimum()+");\n";  
								break;   
								case 8:
									ret+= name+".setMaximum("+spin.getMaximum()+");\n";  
								break;   
								case 9:
									ret+= name+".setStep("+spin.getStep()+");\n";  
								break;   
								case 10:
									ret+= name+".setDelay("+spin.getDelay()+");\n";  
								break;   
								case 11:
									ret+= name+".setRate("+spin.getRate()+");\n";  
								break;   

								case 12:
									if(!parentFont)
										ret += name+".setFont("+XFDesignUtils.genFont(spin.getFont())+");\n";
									break;
							}
					}
					return ret;


				default:
					return "";
			}
			return ret;
		}

	/**
	 * Returns a new String copy of the handler name, or null when none is assigned.
	 */
	public String getEvent(int idx)
		throws XFPropertyIndexOutOfBoundsException
		{
			if( idx >= 0 && idx < eventCount )
				if( events[idx]==null) return null; else
				return new String( events[idx]);
			else throw new XFPropertyIndexOutOfBoundsException();
		}

	public void   setEvent(int idx, String eventName)
		throws XFPropertyIndexOutOfBoundsException
		{
			if( idx>= 0 && idx < eventCount ) events[idx] = eventName;
			else throw new XFPropertyIndexOutOfBoundsException();
		}

    public String generateEventCondition(int idx)
		throws XFPropertyIndexOutOfBoundsException
		{
			// Builds a boolean expression for the generated event handler, for example "e.id ==
			// SpinEdit.SPIN_UP && e.target == spin1" when the event variable is named e.
			String s = XFDesignOptions.eventVarName;
			switch(idx)
			{
				case 0: return s+".id == Event.GOT_FOCUS"+" && "+s+".target == "+this.getName();
				case 1: return s+".id == Event.LOST_FOCUS"+" && "+s+".target == "+this.getName();
				case 2: return s+".id == SpinEdit.SPIN_DOWN"+" && "+s+".target == "+this.getName();
				case 3: return s+".id == SpinEdit.SPIN_UP"+" && "+s+".target == "+this.getName();
				default: throw new XFPropertyIndexOutOfBoundsException();
			}
		}

	/**
	 * The wrapper is constructed with true, registers the new SpinEdit as its component, and
	 * starts with every baseline entry null until propertiesSetDefault runs.
	 */
	public XSpinEdit()
		{
			super(true);
			setComponent(spin = new SpinEdit());
			spin.propagate = true;


			propDef = new Object[propertyCount];
			for(int i = 0; i < propertyCount; i++)
				propDef[i] = null;

			// Loaded only for the first instance; later instances reuse the static image.
			if(icon == null) icon = loadIcon("spinedit.gif");
		}

	// ********************** Event handling **********************
	public boolean handleEvent(Event evt)
		{	
			// The event is retargeted so that the designer and its listeners see the wrapper
			// rather than the inner control. The control propagates events only when the design
			// mode is not DM_REAL.
			evt.target = this;
			if( XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
				spin.propagate = false;
			else spin.propagate = true;
			boolean help = super.handleEvent(evt);
			if( XFDesignOptions.designMode == XFDesignConstants.DM_REAL) return help;

			return help;
		}

	/**
	 * Stream layout, after the superclass data: for each property a boolean that is true when the
	 * default is kept and false when a value follows, then for each event a boolean followed by a
	 * UTF name when that boolean is true.
	 */
	public void loadFromStream(DataInput in) throws IOException
		{
			super.loadFromStream(in);
			// The baseline is taken from the freshly built control before stream values are
			// applied, so loaded values count as changes and are written again on save.
			if( !propDefSet)
				propertiesSetDefault();
			for(int i = 0; i < propertyCount; i++)
			{		
				// True means the property was at its default when saved, so no value follows and
				// nothing is read.
				if( in.readBoolean()) continue;
				else
					switch(i)
					{
						case 0: spin.setBackground( XColorPropertyType.loadFromStream(in)); break;
						case 1: spin.setForeground( XColorPropertyType.loadFromStream(in)); break;
						case 2: spin.enable( XBooleanPropertyType.loadBFromStream(in)); break;
						case 3: bVisible = XBooleanPropertyType.loadBFromStream(in); break;
						case 4: this.setAutoSize(XBooleanPropertyType.loadBFromStream(in)); break;
						case 5: this.setParentColor(XBooleanPropertyType.loadBFromStream(in)); break;
						case 6: spin.setValue(XIntegerPropertyType.loadFromStream(in)); break;
						case 7: spin.setMinimum(XIntegerPropertyType.loadFromStream(in)); break;
						case 8: spin.setMaximum(XIntegerPropertyType.loadFromStream(in)); break;
						case 9: spin.setStep(XIntegerPropertyType.loadFromStream(in)); break;
						case 10: spin.setDelay(XIntegerPropertyType.loadFromStream(in)); break;
						case 11: spin.setRate(XIntegerPropertyType.loadFromStream(in)); break;
						case 12: spin.setFont( XFontPropertyType.loadFromStream(in)); break;
						case 13: this.setParentFont(XBooleanPropertyType.loadBFromStream(in)); break;
					}
			}
			for(int i = 0; i < eventCount; i++)
				if( in.readBoolean() )
					parentForm.assignEvent(this, i, in.readUTF());
			return;
		}

	/**
	 * Writes the layout that loadFromStream reads, in the same order; the two methods must change
	 * together.
	 */
	public void saveToStream(DataOutput out) throws IOException
		{
			super.saveToStream(out);

			for(int i = 0; i < propertyCount; i++)
			{
				// propertyDefault captures the baseline itself if it has not been captured yet.
				boolean deflt = propertyDefault(i);
				out.writeBoolean( deflt);
				if( !deflt )
					switch(i)
					{
						case 0: XColorPropertyType.saveToStream(spin.getBackground(), out); break;
						case 1: XColorPropertyType.saveToStream(spin.getForeground(), out); break;
						case 2: XBooleanPropertyType.saveToStream(spin.isEnabled(), out); break;
						case 3: XBooleanPropertyType.saveToStream(bVisible, out); break;
						case 4: XBooleanPropertyType.saveToStream( autoSize, out); break;
						case 5: XBooleanPropertyType.saveToStream(parentColor, out); break;
						case 6: XIntegerPropertyType.saveToStream(new Integer(spin.getValue()), out); break;
						case 7: XIntegerPropertyType.saveToStream(new Integer(spin.getMinimum()), out); break;
						case 8: XIntegerPropertyType.saveToStream(new Integer(spin.getMaximum()), out); break;
						case 9: XIntegerPropertyType.saveToStream(new Integer(spin.getStep()), out); break;
						case 10: XIntegerPropertyType.saveToStream(new Integer(spin.getDelay()), out); break;
						case 11: XIntegerPropertyType.saveToStream(new Integer(spin.getRate()), out); break;
						case 12: XFontPropertyType.saveToStream( spin.getFont(), out); break;
						case 13: XBooleanPropertyType.saveToStream(parentFont, out); break;
					}
			}
			for(int i = 0; i < eventCount; i++)
			{
				// An empty handler name is saved as no handler.
				if( events[i] != null && events[i].length() >0)
				{
					out.writeBoolean( true);
					out.writeUTF( events[i]);
				}
				else out.writeBoolean(false);
			}

		}

	/**
	 * Snapshots the current colors, flags, value and font as defaults. New objects are created, so
	 * later changes to the control do not alter the snapshot.
	 */
	private void propertiesSetDefault()
		{	
			if(propDefSet)return;
			propDefSet = true;
			// The color baselines stay null when the wrapper reports no color; propertyDefault
			// then treats that color as changed, so it is always saved and generated.
			if( this.getBackground() != null )
				propDef[0] = new Color(spin.getBackground().getRGB());
			if( this.getForeground() != null)
				propDef[1] = new Color(spin.getForeground().getRGB());
			propDef[2] = new Boolean(spin.isEnabled());
			propDef[3] = new Boolean(bVisible);
			propDef[4] = new Boolean(autoSize);
			propDef[5] = new Boolean(parentColor);
			propDef[6] = new Integer(spin.getValue());
			// Entries 7 to 11 only need to be non-null, because propertyDefault compares those
			// properties against fixed numbers.
			propDef[7] = new Integer(-1);
			propDef[8] = new Integer(-1);
			propDef[9] = new Integer(-1);
			propDef[10] = new Integer(-1);
			propDef[11] = new Integer(-1);
			if( spin.getFont() != null )
				propDef[12] = new Font(spin.getFont().getName(),spin.getFont().getStyle(), spin.getFont().getSize());

			propDef[13] = new Boolean(parentFont );


		}

	/**
	 * A missing baseline entry counts as not default. Colors and fonts are compared with equals,
	 * and the boolean and value properties against their snapshots.
	 */
	private boolean propertyDefault(int idx)
		throws XFPropertyIndexOutOfBoundsException
		{
			if( !propDefSet )
				propertiesSetDefault();
			if( propDef[idx] == null) return false;

			switch(idx)
			{
				case 0:
					if( !((Color)propDef[idx]).equals(spin.getBackground()))
						return false;
					else return true;
				 case 1:
					if( !((Color)propDef[idx]).equals(spin.getForeground()))
						return false;
					else return true;
				 case 2:
					if(((Boolean)propDef[idx]).booleanValue() != spin.isEnabled())return false;
					return true;
				  case 3:
					if(((Boolean)propDef[idx]).booleanValue() != bVisible)return false;
					return true;
				 
				case 4:
					if(((Boolean)propDef[idx]).booleanValue() != autoSize)return false;
					return true;
				 case 5:
					if(((Boolean)propDef[idx]).booleanValue() != parentColor)return false;
					return true;
				case 6:
					if(((Integer)propDef[idx]).intValue() != spin.getValue())return false;
					return true; 
				case 7:
					// Minimum, maximum, step, delay and rate are default only at 0, 100, 1, 300
					// and 70. For example, a maximum of 50 makes this return false, so it is saved
					// and a setMaximum(50) call is generated.
					if(0 != spin.getMinimum())return false;
					return true;
				case 8:
					if(100 != spin.getMaximum())return false;
					return true;
				case 9:
					if(1 != spin.getStep())return false;
					return true;
				case 10:
					if(300 != spin.getDelay())return false;
					return true;
				case 11:
					if(70 != spin.getRate())return false;
					return true;
				case 12:
					if( !((Font)propDef[idx]).equals(spin.getFont()))
						return false;
					else return true;
				case 13:
					if(((Boolean)propDef[idx]).booleanValue() != parentFont)return false;
					return true;
				 default:
					throw new XFPropertyIndexOutOfBoundsException();
				}
		}

}
