/*
 * Wraps a TabControl as a design-time component so a form designer can edit its fourteen indexed
 * properties and three events, persist them, and emit Java source that rebuilds it. getProperty,
 * setProperty, getPropertyString, getPropertyViewerType and specialPropertyInput all use the same
 * index numbering, from 0 for background through 13 for direction. The first call that needs it
 * takes a snapshot of the current values into propDef. propertyDefault compares live values
 * against that snapshot, so saveToStream and generateCode can skip unchanged properties.
 * saveToStream and loadFromStream must write and read the property flags and the event entries in
 * the same order, and setProperty reports its effects both as a returned bit set and through
 * regenForm to the owning form.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.awt.TabControl;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XFontPropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.components.property.XStringArrayPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignUtils;

public class XTabControl extends XAWTPanel
{
	/**
	 * Wrapped AWT component; all property reads and writes go straight to it except visibility,
	 * auto size and the two parent flags, which live in inherited fields.
	 */
	private TabControl tabcontrol;
	/**
	 * Number of indexed properties; every per-index switch in this class and the stream layout
	 * assume indices 0 through 13, so changing it means updating all of them.
	 */
	private static int  propertyCount = 14;
	/**
	 * Snapshot of each property's starting value, indexed like the properties; an entry left null
	 * counts as not default.
	 */
	private Object     propDef[];
	/**
	 * Becomes true once the snapshot has been taken, so propertiesSetDefault runs its body only
	 * once per instance.
	 */
	private boolean    propDefSet;
	private static int eventCount = 3;
	/**
	 * Handler code per event index, where null or empty means no handler; the three slots match
	 * the order of getEventNames.
	 */
	private String events[] = new String[eventCount];
	
	/**
	 * Shared by all instances and loaded by the first constructor that finds it null.
	 */
	protected static Image  icon;
	
	public String getClassName ()
	{
		return ("TabControl");
	}
	
	public String[] neededImports()
	{
		// Generated source refers to the class by the short name from getClassName, so its import
		// must be listed.
		String need[] = new String[1];
		need[0] = "melraren.awt.TabControl";
		return (need);
	}
	
	/***********************
	 * Property Getting
	 **/

	public Object getProperty (int prop)
		throws XFPropertyIndexOutOfBoundsException
	{
		// Maps each index to a boxed value: booleans come back as Boolean, integers as Integer,
		// and the tab list as a freshly built String array in tab order.
		switch (prop)
		{
			case 0:
				return (tabcontrol.getBackground());
			
			case 1:
				return (tabcontrol.getForeground());
			
			case 2:
				return (tabcontrol.isEnabled() ? Boolean.TRUE : Boolean.FALSE);
			
			case 3:
				// Visibility comes from the design flag rather than the wrapped component,
				// matching setProperty, which only updates bVisible.
				return (bVisible ? Boolean.TRUE : Boolean.FALSE);
			
			case 4:
				return (tabcontrol.getFont());
			
			case 5:
				return (autoSize ? Boolean.TRUE : Boolean.FALSE);
			
			case 6:
				return (parentColor ? Boolean.TRUE : Boolean.FALSE);
			
			case 7:
				return (parentFont ? Boolean.TRUE : Boolean.FALSE);
			
			case 8:
			{
				int count = tabcontrol.getTabCount();
				String tabs[] = new String[count];
				for (int j=0; j<count; j++)
					tabs[j] = tabcontrol.getTabName(j);
				return (tabs);
			}
			
			case 9:
				return (new Integer(tabcontrol.getTabIndex()));
			
			case 10:
				return (new Integer(tabcontrol.getMinWidth()));
			
			case 11:
				return (tabcontrol.getBorderColor());
			
			case 12:
				return (new Integer(tabcontrol.getBorderWidth()));
			
			case 13:
				return (new Boolean(tabcontrol.getDirection()));
			
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}
	
	/***********************
	 * Property Setting
	 **/

	public int setProperty (int prop, Object value)
		throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException
	{
		// change flags returned to the caller and regeneration flags passed to the form
		int changes = 0;
		// Regeneration always carries bit 4, and cases that change the size add bit 8. For
		// example, a new font with auto size on leaves changes at 0x18 and passes 12 to regenForm.
		int regen = 4;
		
		// The snapshot must exist before the first change, otherwise it would record the edited
		// value as the default.
		if (!propDefSet)
			propertiesSetDefault();

		switch (prop)
		{
			case  0:
				if (!(value instanceof Color))
					throw new XFPropertyBadValueTypeException ();
				tabcontrol.setBackground((Color)value);
				changes |= 0x10;
				// An explicit color ends inheritance from the parent and adds bit 8 to the
				// changes, so the caller sees that flag flip.
				if (parentColor)
				{
					parentColor = false;
					changes |= 8;
				}
				tabcontrol.repaint();
				break;
				
			case 1:
				if (!(value instanceof Color))
					throw new XFPropertyBadValueTypeException();
				tabcontrol.setForeground((Color)value);
				changes |= 0x10;
				if (parentColor)
				{
					parentColor = false;
					changes |= 8;
				}
				tabcontrol.repaint();
				break;
				
			case 2:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				tabcontrol.enable(((Boolean)value).booleanValue());
				break;
				
			case 3:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				// Only the design flag changes; the component in the designer is left as it is,
				// and generated code applies the flag through show() or hide().
				bVisible = ((Boolean)value).booleanValue();
				break;
				
			case 4:
				if (!(value instanceof Font))
					throw new XFPropertyBadValueTypeException();
				tabcontrol.setFont((Font)value);
				changes |= 0x10|8;
				// A directly set font stops font inheritance; no extra bit is needed because 8 is
				// already set above.
				if (parentFont)
					parentFont = false;
				if (autoSize)
				{
					// With auto size on, 0 by 0 is passed to setDesignSize before repainting, and
					// regen gets bit 8.
					setDesignSize(0,0);
					regen |= 8;
					repaintComponent();
				}
				break;
				
			case 5:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				setAutoSize(((Boolean)value).booleanValue());
				if (autoSize)
				{
					setDesignSize(0,0);
					changes |= 8;
					tabcontrol.repaint();
				}
				// Bit 8 goes to regen whether auto size was turned on or off, but changes gets bit
				// 8 only when auto size ends up on.
				regen |= 8;
				changes |= 0x10;
				break;
			
			case 6:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				setParentColor(((Boolean)value).booleanValue());
				if (parentColor)
					changes |= 0x10;
				break;
				
			case 7:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				setParentFont(((Boolean)value).booleanValue());
				if (parentFont)
					changes |= 0x10;
				if (autoSize)
					changes |= 8;
				break;
				
			case 8:
				if (!(value instanceof String[]))
					throw new XFPropertyBadValueTypeException();
				// The tab list is replaced, not merged, so an empty array leaves the control with
				// no tabs.
				tabcontrol.removeAllTabs();
				for (int i=0; i<((String[])value).length; i++)
					tabcontrol.addTab(((String[])value)[i]);
				if (autoSize)
				{
					setDesignSize(0,0);
					changes |= 8;
					repaintComponent();
				}
				break;
				
			case 9:
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				try
				{
					// The index selects the tab and is also passed to setVisible. An
					// ArrayIndexOutOfBoundsException is caught and printed, and the method still
					// calls regenForm and returns normally.
					int i=((Integer)value).intValue();
					tabcontrol.setTabIndex(i);
					tabcontrol.setVisible(i);
					repaintComponent();	
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					System.out.println("Array Index Out Of Bounds Exception");
				}
				break;
			
			case 10:
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				tabcontrol.setMinWidth(((Integer)value).intValue());
				if (autoSize)
				{
					setDesignSize(0,0);
					changes |= 8;
					repaintComponent();
				}
				break;
				
			case 11:
				if (!(value instanceof Color))
					throw new XFPropertyBadValueTypeException();
				tabcontrol.setBorderColor((Color)value);
				changes |= 0x10;
				break;
				
			case 12:
				if (!(value instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				tabcontrol.setBorderWidth(((Integer)value).intValue());
				if (autoSize)
				{
					setDesignSize(0,0);
					changes |= 8;
					repaintComponent();
				}
				break;
				
			case 13:
				if (!(value instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				tabcontrol.setDirection(((Boolean)value).booleanValue());
				// A direction change adds bit 8 only when auto size is on, and unlike the other
				// size-affecting cases it does not call setDesignSize.
				if (autoSize)
					changes |= 8;
				break;
				
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
		// Reached only when no exception was thrown, so a rejected value triggers no regeneration.
		regenForm (regen);
		return (changes);
	}
	
	/*****************************
	 * Code generation
	 **/
	
	public String generateCode (int which)
	{
		int    i;
		String out = "";

		// Returns the source fragment for one generation phase; a which value not handled below
		// yields an empty string.
		switch (which)
		{
			case XFDesignConstants.GEN_VARIABLE:
				out = this.getClassName()+" "+name+";\n";
				break;
			
			case XFDesignConstants.GEN_INIT:
				out = name+" = new "+this.getClassName()+"();\n";
				break;
			
			case XFDesignConstants.GEN_SETPROPS:
				// Only properties that differ from the snapshot produce lines. Indices 5 to 7 have
				// no case here, so auto size and the parent flags never produce code in this
				// phase.
				if (!propDefSet)
					propertiesSetDefault ();
				for (i=0; i<propertyCount; i++)
				{	
					if (propertyDefault(i))
						continue;
					
					switch (i)
					{
						case 0: // Background Color
							// Inherited colors are left to the parent, so no setter is emitted.
							if (parentColor)
								break;
							
							out = out+name+".setBackground("+
								XFDesignUtils.genColor(tabcontrol.getBackground())+");\n";
							break;
						
						case 1: // Foreground Color
							if (parentColor)
								break;
								
							out = out+name+".setForeground("+
								XFDesignUtils.genColor(tabcontrol.getForeground())+");\n";
							break;
					
						case 2: // Enabled 
							out = out + name +
								(tabcontrol.isEnabled() ? ".enable();\n" : ".disable();\n");
							break;
							
						case 3: // Visible
							out = out+name+(bVisible ? ".show();\n" : ".hide();\n");
							break;
						
						case 4: // Font
							if (parentFont)
								break;
								
							out = out+name+".setFont("+
								XFDesignUtils.genFont(tabcontrol.getFont())+");\n";
							break;

						case 8: // Tabs
							// Tabs are always emitted because propertyDefault never reports index
							// 8 as default. Each name goes through escapeLiteral to fit inside a
							// Java string literal, and zero tabs emit nothing.
							for (int j=0; j<tabcontrol.getTabCount(); j++)
								out = out + name + ".addTab(\"" + XFDesignUtils.escapeLiteral(tabcontrol.getTabName(j))+ "\");\n";
							break;
						
						case 9: // Selected
							out = out + name + ".setTabIndex(" + tabcontrol.getTabIndex() + ");\n";
							break;
						
						case 10: // Minimal Tab Width
							out = out + name + ".setMinWidth(" + tabcontrol.getMinWidth() + ");\n";
							break;
						
						case 11: // Border Color
							out = out + name + ".setBorderColor(" + 
								XFDesignUtils.genColor(tabcontrol.getBorderColor()) + ");\n";
							break;
						
						case 12: // Border Width
							out = out + name + ".setBorderWidth(" + tabcontrol.getBorderWidth() + ");\n";
							break;
						
						case 13: // Direction
							out = out + name + ".setDirection(" + (tabcontrol.getDirection() ? 
								"true" : "false") + ");\n";
							break;
						
					}
				}
				break;
			
			case XFDesignConstants.GEN_RESHAPE:
				// Placement code is written only when the parent's layout allows dragging; the
				// parent must be a MelrarenVisualContainer or the cast throws.
				if (((MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging())
				{
					if (!autoSize)
					{
						if (getParent() instanceof MelrarenDesignForm)
						{
							// Inside a design form the coordinates are offset by the form's
							// insets: position 10,20 and size 100 by 30 give
							// name.reshape(insets.left+10, insets.top+20,100,30);. The break
							// leaves the outer switch, skipping the plain reshape below.
							out = name+".reshape(insets.left+"+position.x+", insets.top+"
								+position.y+","+size.width+","+size.height+");\n";
							break;
						}
						out = name+".reshape("+position.x+","+position.y+","+size.width+","
							+size.height+");\n";
					}
					else
					{
						// With auto size on, the generated code sizes the component to its
						// preferred size and then only moves it.
						String temp = name+".resize("+name+".preferredSize());\n";
						if (getParent() instanceof MelrarenDesignForm)
						{
							out = temp+name+".move(insets.left+"+position.x+", insets.top+"
								+position.y+");\n";
							break;
						}
						out = temp+name+".move("+position.x+","+position.y+");\n";
					}
				}
			}
			return (out);
	}
	
	/********************
	 * Stream Operations
	 **/
	
	public void saveToStream (DataOutput s) throws IOException
	{
		int i;
		
		// Superclass data comes first, and loadFromStream reads it back first in the same way.
		super.saveToStream(s);
		
		for (i=0; i<propertyCount; i++)
		{
			// Each property is stored as a boolean default flag, followed by its value only when
			// the flag is false; loadFromStream relies on this exact order of indices 0 to 13.
			boolean isDefault = propertyDefault(i);
			s.writeBoolean (isDefault);
			if (!isDefault)
			{
				switch (i)
				{
					case  0: // Background Color
						XColorPropertyType.saveToStream(tabcontrol.getBackground(), s);
						break;
					
					case 1: // Foreground Color
						XColorPropertyType.saveToStream(tabcontrol.getForeground() , s);
						break;
					
					case 2: // Enabled
						XBooleanPropertyType.saveToStream(tabcontrol.isEnabled() , s);
						break;
						
					case 3: // Visible
						XBooleanPropertyType.saveToStream(bVisible, s);
						break;
						
					case 4: // Font
						XFontPropertyType.saveToStream(tabcontrol.getFont() , s);
						break;
					
					case 5: // Auto Size
						XBooleanPropertyType.saveToStream(autoSize , s);
						break;
					
					case 6: // Parent Color
						XBooleanPropertyType.saveToStream(parentColor , s);
						break;
						
					case 7: // Parent Font
						XBooleanPropertyType.saveToStream(parentFont , s);
						break;
						
					case 8: // Tabs
						String[] tabs = new String[tabcontrol.getTabCount()];
						for (int j=0; j<tabcontrol.getTabCount(); j++)
							tabs[j] = tabcontrol.getTabName(j);
						XStringArrayPropertyType.saveToStream(tabs , s);
						break;
						
					case 9: // Selected
						XIntegerPropertyType.saveToStream(new Integer(tabcontrol.getTabIndex()), s);
						break;
					
					case 10: // Minimal Width
						XIntegerPropertyType.saveToStream(new Integer(tabcontrol.getMinWidth()), s);
						break;
						
					case 11: // Border Color
						XColorPropertyType.saveToStream(tabcontrol.getBorderColor(), s);
						break;
					
					case 12: // Border Width
						XIntegerPropertyType.saveToStream(new Integer(tabcontrol.getBorderWidth()), s);
						break;
					
					case 13: // Direction
						XBooleanPropertyType.saveToStream(tabcontrol.getDirection(), s);
						break;
				}
			}
		}
		
		// Events
		for (i=0; i<eventCount; i++)
		{
			// Null and empty code are both stored as no handler; otherwise the true flag is
			// followed by the code as UTF.
			if ((events[i]!=null) && (events[i].length()>0))
			{
				s.writeBoolean(true);
				// save the parameters
				s.writeUTF(events[i]);
			}
			else
			// no event for this
			s.writeBoolean(false);
		}
	}
	
	public void loadFromStream (DataInput s) throws IOException
	{
		super.loadFromStream(s);
		
		boolean isDefault;
		
		// The snapshot is taken after the superclass state is restored but before any stored
		// property is applied.
		if (!propDefSet)
			propertiesSetDefault ();
		
		for (int i=0; i<propertyCount; i++)
		{
			// A true flag means no value follows in the stream for this index.
			isDefault = s.readBoolean();
			// A property stored as default keeps its snapshot entry.
			if (isDefault)
				continue;
			else
			{
				// load the property and set it
				switch (i)
				{
					case 0: // Background Color
						tabcontrol.setBackground(XColorPropertyType.loadFromStream(s));
						break;
					
					case 1: // Foreground Color
						tabcontrol.setForeground(XColorPropertyType.loadFromStream(s));
						break;
						
					case 2: // Enabled
						tabcontrol.enable(XBooleanPropertyType.loadBFromStream(s));
						break;
						
					case 3: // Visible
						bVisible = XBooleanPropertyType.loadBFromStream(s);
						break;
						
					case 4: // Font
						tabcontrol.setFont(XFontPropertyType.loadFromStream(s));
						break;
					
					case 5: // Auto Size
						setAutoSize(XBooleanPropertyType.loadBFromStream(s));
						break;
					
					case 6: // Parent Color
						setParentColor(XBooleanPropertyType.loadBFromStream(s));
						break;
					
					case 7: // Parent Font
						setParentFont(XBooleanPropertyType.loadBFromStream(s));
						break;
						
					case 8: // Tabs
						// Stored tab names are appended to whatever tabs the control already
						// holds.
						String[] tabs = XStringArrayPropertyType.loadFromStream(s);
						for (int j=0; j<tabs.length; j++)
							tabcontrol.addTab(tabs[j]);
						break;
						
					case 9: // Selected
						tabcontrol.setTabIndex(XIntegerPropertyType.loadFromStream(s));
						break;
					
					case 10: // Minimal Width
						tabcontrol.setMinWidth(XIntegerPropertyType.loadFromStream(s));
						break;
						
					case 11: // Border Color
						tabcontrol.setBorderColor(XColorPropertyType.loadFromStream(s));
						break;
						
					case 12: // Border Width
						tabcontrol.setBorderWidth(XIntegerPropertyType.loadFromStream(s));
						break;
					
					case 13: // Direction
						tabcontrol.setDirection(XBooleanPropertyType.loadBFromStream(s));
						break;
				}
			}
		}
		
		// Events
		for (int i=0; i<eventCount; i++)
		{
			// Handlers are handed to the parent form through assignEvent rather than written
			// directly into events.
			if (s.readBoolean())
				parentForm.assignEvent (this, i, s.readUTF());
		}
	}
	/***************
	 * Property UI Import
	 **/

	public String getPropertyString (int property)
		throws XFPropertyIndexOutOfBoundsException
	{
		String out;
		
		switch (property)
		{
			case  0:
			case  1:
				// Each index is rendered by the view helper of its value type, applied to the
				// value that getProperty returns.
				out = XColorPropertyType.viewString(getProperty(property));
				break;
			
			case  2:
			case  3:
				out = XBooleanPropertyType.viewString(getProperty(property));
				break;
				
			case 4:
				out = XFontPropertyType.viewString(getProperty(property));
				break;

			case 5:
			case 6:
			case 7:
				out = XBooleanPropertyType.viewString(getProperty(property));
				break;
				
			case 8:
				out = XStringArrayPropertyType.viewString(getProperty(property));
				break;

			case 9:
				out = XIntegerPropertyType.viewString(getProperty(property));
				break;
				
			case 10:
				out = XIntegerPropertyType.viewString(getProperty(property));
				break;
				
			case 11:
				out = XColorPropertyType.viewString(getProperty(property));
				break;
				
			case 12:
				out = XIntegerPropertyType.viewString(getProperty(property));
				break;
			
			case 13:
				out = XBooleanPropertyType.viewString(getProperty(property));
				break;
						
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
		
		return (out);
	}
	
	/**
	 * Records the current values as defaults. Colors are stored as new Color objects with the same
	 * RGB value and the font as a new Font with the same name, style and size, while indices 8 to
	 * 13 get fixed values instead of the current ones.
	 */
	private void propertiesSetDefault ()
	{
		if (propDefSet)
			return;
		propDefSet = true;

		// The color guards test this wrapper's own getBackground and getForeground results. When a
		// guard fails, the entry stays null and propertyDefault treats that color as changed.
		if (getBackground()!=null)
			propDef[ 0] = new Color(tabcontrol.getBackground().getRGB());
		if (getForeground()!=null)
			propDef[ 1] = new Color(tabcontrol.getForeground().getRGB());
		propDef[2] = new Boolean(tabcontrol.isEnabled());
		propDef[3] = new Boolean (bVisible);
		if (tabcontrol.getFont()!=null)
		{
			Font font = tabcontrol.getFont();
			propDef[4] = new Font (font.getName(),font.getStyle(),font.getSize());
		}
		propDef[5] = new Boolean(autoSize);
		propDef[6] = new Boolean(parentColor);
		propDef[7] = new Boolean(parentFont);
		propDef[8] = new String[1];
		propDef[9] = new Integer(-1);
		propDef[10] = new Integer(50);
		propDef[11] = TabControl.defaultBorderColor;
		propDef[12] = new Integer(1);
		propDef[13] = new Boolean(true);
	}
	
	public Object[] getPropertyValueValues (int prop)
		throws XFPropertyIndexOutOfBoundsException
	{
		// No property offers a list of values: every index, valid or not, throws.
		switch (prop)
		{
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}
	
	public Image getIcon ()
	{
		return (icon);
	}
	
	public String []getEventNames ()
	{
		String out[] = new String[eventCount];
		
		// Event names in index order, matching generateEventCondition and the slots of events.
		out[0] = "OnChangeTab";
		out[1] = "OnGotFocus";
		out[2] = "OnLostFocus";
		return (out);
	}
	
	public void specialPropertyInput (Frame parent, int prop)
		throws XFPropertyIndexOutOfBoundsException, XFPropertyNoSpecialInputException
	{
		// Out-of-range indices throw the bounds exception, while in-range indices without an
		// editor throw XFPropertyNoSpecialInputException instead.
		if ((prop<0)||(prop>=propertyCount))
			throw new XFPropertyIndexOutOfBoundsException();
		switch (prop)
		{
			// The indices with editors here are exactly those that getPropertyViewerType reports
			// as PVT_SPECIAL.
			case 0:
			case 1:
				XColorPropertyType.invokeSpecialInput (parent, this, prop);
				break;
			
			case 4:
				XFontPropertyType.invokeSpecialInput (parent, this, prop);
				break;
			
			case 8:
				XStringArrayPropertyType.invokeSpecialInput (parent, this, prop);
				break;
			
			case 11:
				XColorPropertyType.invokeSpecialInput (parent, this, prop);
				break;
			
			default:
				throw new XFPropertyNoSpecialInputException ();
		}
	}
	
	public int getEventCount ()
	{
		return (eventCount);
	}
	
	public String[] getPropertyNames ()
	{
		String out[] = new String[propertyCount];

		out[0]  = "Background Color";
		out[1]  = "Foreground Color";
		out[2]  = "Enabled";
		out[3]  = "Visible";
		out[4]  = "Font";
		out[5]  = "Auto Size";
		out[6]  = "Parent Color";
		out[7]  = "Parent Font";
		out[8]  = "Tabs";
		out[9]  = "Selected";
		out[10]  = "Minimal Width";
		out[11] = "Border Color";
		out[12] = "Border Width";
		out[13] = "Direction";
		return (out);
	}

	public XTabControl ()
	{
		super(false);
		setComponent(tabcontrol=new TabControl());
		tabcontrol.propagate = true;
		// Every entry starts null, and the snapshot is filled lazily on first use.
		propDef = new Object[propertyCount];
		for (int i=0; i<propertyCount; i++)
			propDef[i] = null;
		if (icon==null)
			icon = loadIcon("tabcontrol.gif");
	}

	public int getPropertyViewerType (int prop)
		throws XFPropertyIndexOutOfBoundsException
	{
		switch (prop)
		{
			case 0:
			case 1:
				return (XFDesignConstants.PVT_SPECIAL);
				
			case 2:
			case 3:
				return (XFDesignConstants.PVT_CHECK);
				
			case 4:
				return (XFDesignConstants.PVT_SPECIAL);
				
			case 5:
			case 6:
			case 7:
				return (XFDesignConstants.PVT_CHECK);
			
			case 8:
				return (XFDesignConstants.PVT_SPECIAL);
				
			case 9:
				return (XFDesignConstants.PVT_INPUT_INT);
				
			case 10:
				return (XFDesignConstants.PVT_INPUT_INT);
				
			case 11:
				return (XFDesignConstants.PVT_SPECIAL);
				
			case 12:
				return (XFDesignConstants.PVT_INPUT_INT);
			case 13:
				return (XFDesignConstants.PVT_CHECK);
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public String generateEventCondition (int event)
		throws XFPropertyIndexOutOfBoundsException
	{
		// Builds a boolean expression for generated event handling. If eventVarName held evt,
		// event 1 would give evt.id == Event.GOT_FOCUS && evt.target == followed by this
		// component's name.
		String vE = XFDesignOptions.eventVarName;
		
		switch (event)
		{
			case 0:
				return (vE+".id == TabControl.TAB_CHANGE && "+vE+".target == "+getName());
			
			case 1:
				return (vE+".id == Event.GOT_FOCUS && "+vE+".target == "+getName());
			
			case 2:
				return (vE+".id == Event.LOST_FOCUS && "+vE+".target == "+getName());
		}
		throw new XFPropertyIndexOutOfBoundsException ();
	}
	
	public boolean handleEvent (Event evt)
	{
		// Events are retargeted to this wrapper before the superclass handles them. The tab
		// control's propagate flag is false in DM_REAL mode and true in any other mode.
		evt.target = this;
		if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
			tabcontrol.propagate = false;
		else
			tabcontrol.propagate = true;
		return (super.handleEvent(evt));
	}
	
	public int getPropertyCount ()
	{
		return (propertyCount);
	}
	
	public String getEvent (int event)
		throws XFPropertyIndexOutOfBoundsException
	{
		if ((event<0)||(event>=eventCount))
			throw new XFPropertyIndexOutOfBoundsException();
		if (events[event]==null)
			return (null);
		// Returns a new String with the same characters, or null when no handler is set.
		return (new String(events[event]));
	}
	
	public void setEvent(int event, String code)
		throws XFPropertyIndexOutOfBoundsException
	{
		if ((event<0)||(event>=eventCount))
			throw new XFPropertyIndexOutOfBoundsException();
		// Stored as given; null and empty strings both count as no handler when saved.
		events[event] = code;
	}
	protected void regenForm (int regen)
	{
		// Does nothing until the component belongs to a form.
		if (parentForm!=null)
			parentForm.regenerateCode (this, regen);
	}

	public String[] getPropertyValueNames (int prop)
		throws XFPropertyIndexOutOfBoundsException
	{
		switch (prop)
		{
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}
	
	private boolean propertyDefault (int prop)
		throws XFPropertyIndexOutOfBoundsException
	{
		if (!propDefSet)
			propertiesSetDefault ();

		// A null snapshot entry means the property counts as changed.
		if (propDef[prop]==null)
			return (false);

		switch (prop)
		{
			case 0: // Color
				return (((Color)propDef[prop]).equals(tabcontrol.getBackground()));
			
			case 1: // Color
				return (((Color)propDef[prop]).equals(tabcontrol.getForeground()));

			case 2: // Boolean
				if (((Boolean)propDef[prop]).booleanValue() != tabcontrol.isEnabled())
					return (false);
				break;

			case 3: // Boolean
				if (((Boolean)propDef[prop]).booleanValue() != bVisible)
					return (false);
				break;
			
			case 4: // Font
				return (((Font)propDef[prop]).equals(tabcontrol.getFont()));

			case 5:
				if (((Boolean)propDef[prop]).booleanValue() != autoSize)
					return (false);
				break;
			
			case 6:
				if (((Boolean)propDef[prop]).booleanValue() != parentColor)
					return (false);
				break;
				
			case 7:
				if (((Boolean)propDef[prop]).booleanValue() != parentFont)
					return (false);
				break;
			
			case 8: // String Array
				// The tab list is never treated as default, so it is always saved and always
				// emitted.
				return (false);
				
			case 9: // Integer
				if (((Integer)propDef[prop]).intValue() != tabcontrol.getTabIndex())
					return (false);
				break;
				
			case 10: // Integer
				// Indices 10 to 13 compare with fixed values (50, TabControl.defaultBorderColor, 1
				// and true) rather than reading the snapshot; these are the same values
				// propertiesSetDefault stores.
				if (50 != tabcontrol.getMinWidth())
					return (false);
				break;
				
			case 11: // Color
				return (TabControl.defaultBorderColor.equals(tabcontrol.getBorderColor()));
			
			case 12: // Integer
				if (1 != tabcontrol.getBorderWidth())
					return (false);
				break;
			
			case 13: // Boolean
				if (true != tabcontrol.getDirection())
					return (false);
				break;
			
			default:
				throw new XFPropertyIndexOutOfBoundsException ();
		}
		return (true);
	}
	
	public Dimension preferredSize ()
	{
		Dimension d = super.preferredSize();
		// An empty tab control in design mode is widened by 40, so a superclass width of 0 becomes
		// 40.
		if ((tabcontrol.getTabCount()==0)&&(XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN))
			d.width += 40;
		return (d);
	}
}
