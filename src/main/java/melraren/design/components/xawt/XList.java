/*
 * Wraps a java.awt.List as a form-designer component with ten indexed properties (0 to 9) and four
 * named events. Properties are read, set, shown as text and edited through switches on the same
 * index mapping. They are saved to and loaded from a binary stream, and turned into Java source
 * for declaring, creating, configuring and placing the list. propertiesSetDefault takes a one-time
 * snapshot of the list's starting values into propDef, and propertyDefault compares against it so
 * that saving and code generation skip properties still at their starting value. saveToStream and
 * loadFromStream must read and write fields in exactly the same order.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.List;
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
import melraren.design.components.property.XStringArrayPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignUtils;

public class XList extends XAWTPanel
{
	/**
	 * The wrapped AWT list, created in the constructor and registered with setComponent; colors,
	 * enabled state, font, items and multi-selection are read from and written to it directly,
	 * while visibility, auto size and parent color/font live in the inherited fields.
	 */
	private List		list;

	/**
	 * Number of indexed properties; it sizes propDef and the name array and bounds the loops in
	 * generateCode, saveToStream and loadFromStream.
	 */
	private static int	propertyCount = 10;

	/**
	 * Snapshot of starting values by property index; a null slot makes propertyDefault report the
	 * property as changed.
	 */
	private Object[]	propDef;

	/**
	 * Set once the snapshot is taken, so propertiesSetDefault runs at most once per instance.
	 */
	private boolean		propDefSet;

	private static int	eventCount	= 4;

	/**
	 * Handler names by event index, in the order of getEventNames; null or an empty string means
	 * no handler.
	 */
	private String[]	events		= new String[eventCount];

	/**
	 * Shared by all instances, so the image is loaded by the first constructor only.
	 */
	protected static Image icon;

	public String getClassName()
	{
		// Used as the declared and constructed type name in the code emitted by generateCode.
		return "List";
	}

	public String[] neededImports()
	{
		return new String[] { "java.awt.List" };
	}

	public XList()
	{
		super( true );
		list = new List();
		setComponent( list );
		propDef = new Object[propertyCount];
		// Slots stay null until propertiesSetDefault fills them.
		for( int i = 0; i < propertyCount; i++ ) propDef[i] = null;
		if( icon == null )
		{
			icon = loadIcon( "list.gif" );
		}
	}

	//----------------------------------------------
	// Properties
	//----------------------------------------------

	public Object getProperty( int index ) throws XFPropertyIndexOutOfBoundsException
	{
		switch( index )
		{
			case 0:
			return list.getBackground(); // color
			case 1:
			return list.getForeground(); // color
			case 2:
			return list.isEnabled() ? Boolean.TRUE : Boolean.FALSE; // boolean
			case 3:
			return( bVisible ? Boolean.TRUE : Boolean.FALSE ); // boolean
			case 4:
			return list.getFont(); // font
			case 5:
			return( autoSize ? Boolean.TRUE : Boolean.FALSE );
			case 6:
			return( parentColor ? Boolean.TRUE : Boolean.FALSE );
			case 7:
			return( parentFont ? Boolean.TRUE : Boolean.FALSE );
			case 8:
			{
				// A fresh array is built on each call, so changing the returned array does not
				// change the list.
				String[] tmp = new String[list.countItems()];
				for( int i = 0; i < list.countItems(); i++ ) tmp[i] = list.getItem( i );
				return tmp;
			}
			case 9:
			return list.allowsMultipleSelections() ? Boolean.TRUE : Boolean.FALSE;

			default:
			throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	//----------------------------------------------
	// Property Set
	//----------------------------------------------	

	public int setProperty( final int index, final Object value ) throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException
	{
		// ret gathers flag bits for the caller (0x10 when colors, font or auto size change; 8 when
		// an inherited color or font is overridden or a resize follows), while formNotify starts
		// at 4 and is passed to regenForm after every accepted value. A bad type or index throws
		// before regenForm, so the form is not told about a rejected value.
		int ret = 0;
		int formNotify = 4;

		// The snapshot must be taken before the first change, or the changed value would be
		// recorded as the default.
		if( !propDefSet )
		{
			propertiesSetDefault();
		}

		switch( index )
		{
			case 0:
			if( !( value instanceof java.awt.Color ) )
			{
				throw new XFPropertyBadValueTypeException();
			}
			list.setBackground( (java.awt.Color) value );
			ret |= 0x10;
			// hiding and showing the list forces the new color to be painted
			list.hide();
			list.show();
			// An explicit color ends color inheritance from the parent, which is reported with bit
			// 8.
			if( parentColor )
			{
				parentColor = false;
				ret |= 8;
			}
			break;

			case 1:
			if( !( value instanceof java.awt.Color ) )
			{
				throw new XFPropertyBadValueTypeException();
			}
			list.setForeground( (java.awt.Color) value );
			ret |= 0x10;
			list.hide();
			list.show();
			if( parentColor )
			{
				parentColor = false;
				ret |= 8;
			}
			break;

			case 2:
			if( !( value instanceof Boolean ) )
			{
				throw new XFPropertyBadValueTypeException();
			}
			list.enable( ( (Boolean) value ).booleanValue() );
			break;

			case 3:
			if( !( value instanceof Boolean ) )
			{
				throw new XFPropertyBadValueTypeException();
			}
			bVisible = ( (Boolean) value ).booleanValue();
			break;

			case 4:
			if( !( value instanceof java.awt.Font ) )
			{
				throw new XFPropertyBadValueTypeException();
			}
			list.setFont( (java.awt.Font) value );
			// Both bits are set for every font change, whether or not inheritance or auto size was
			// on.
			ret |= 0x10 | 8;
			// An explicit font ends parent-font inheritance, and an auto-sized list gets resized.
			if( parentFont )
				parentFont = false;
			if( autoSize )
			{
				setDesignSize( 0, 0 );
				formNotify |= 8;
			}
			repaintComponent();
			break;

			case 5:
			if( !( value instanceof Boolean ) )
			{
				throw new XFPropertyBadValueTypeException();
			}
			setAutoSize( (Boolean) value );
			// autoSize is read after setAutoSize, so the resize branch follows the resulting field
			// value; formNotify gains 8 in either case.
			if( autoSize )
			{
				repaintComponent();
				setDesignSize( 0, 0 );
				ret |= 8;
			}
			formNotify |= 8;
			ret |= 0x10;
			break;
			case 6:
			if( !( value instanceof Boolean ) )
			{
				throw new XFPropertyBadValueTypeException();
			}
			setParentColor( (Boolean) value );
			if( parentColor )
			{
				ret |= 0x10;
			}
			break;
			case 7:
			if( !( value instanceof Boolean ) )
			{
				throw new XFPropertyBadValueTypeException();
			}
			setParentFont( (Boolean) value );
			// Turning inheritance off adds no 0x10 bit, but an auto-sized list still reports bit 8
			// because a font change can alter its size.
			if( parentFont )
			{
				ret |= 0x10;
			}
			if( autoSize )
			{
				ret |= 8;
			}
			break;
			case 8:
			if( !( value instanceof String[] ) )
			{
				throw new XFPropertyBadValueTypeException();
			}
			// The items are replaced, not merged: the old items are removed first, so an empty
			// array leaves the list empty.
			list.clear();
			for( int i = 0; i < ( (String[]) value ).length; i++ )
				list.addItem( ( (String[]) value )[i] );
			break;
			case 9:
			if( !( value instanceof Boolean ) )
			{
				throw new XFPropertyBadValueTypeException();
			}
			list.setMultipleSelections( ( (Boolean) value ).booleanValue() );
			break;
			default:
			throw new XFPropertyIndexOutOfBoundsException();
		}
		regenForm( formNotify );
		return ret;
	}

	//----------------------------------------------

	public String generateCode( int phase )
	{
		String ret = "";
		// An unknown phase returns the empty string.
		switch( phase )
		{
			case XFDesignConstants.GEN_VARIABLE:
			ret = getClassName() + " " + name + ";\n";
			break;
			case XFDesignConstants.GEN_INIT:
			ret = name + " = new " + getClassName() + "();\n";
			break;
			case XFDesignConstants.GEN_SETPROPS:
			if( !propDefSet )
			{
				propertiesSetDefault();
			}
			for( int i = 0; i < propertyCount; i++ )
			{
				// Only properties that differ from the snapshot produce statements; indices 5, 6
				// and 7 never produce any, since they only suppress the color and font statements
				// below.
				if( propertyDefault( i ) ) continue;
				switch( i )
				{
					case 0:
					if( !parentColor )
					{
						ret += name
								+ ".setBackground("
								+ XFDesignUtils.genColor( list.getBackground() )
								+ ");\n";
					}
					break;
					case 1:
					if( !parentColor )
					{
						ret += name
								+ ".setForeground("
								+ XFDesignUtils.genColor( list.getForeground() )
								+ ");\n";
					}
					break;
					case 2:
					ret += name
							+ ( list.isEnabled() ? ".enable();\n" : ".disable();\n" );
					break;
					case 3:
					ret += name
							+ ( bVisible ? ".show();\n" : ".hide();\n" );
					break;
					case 4:
					if( !parentFont )
					{
						ret += name
								+ ".setFont("
								+ XFDesignUtils.genFont( list.getFont() )
								+ ");\n";
					}
					break;
					case 8:
					// propertyDefault is always false for index 8, so one addItem line is emitted
					// per item; for name "list1" and items "a", "b" this gives list1.addItem("a");
					// and list1.addItem("b");, and an empty list emits nothing.
					for( int j = 0; j < list.countItems(); j++ )
						ret += name
								+ ".addItem(\""
								+ XFDesignUtils.escapeLiteral( list.getItem( j ) )
								+ "\");\n";
					break;
					case 9:
					ret += name
							+ ".setMultipleSelections("
							+ list.allowsMultipleSelections()
							+ ");\n";
					break;
					default:
				}
			}
			break;
			case XFDesignConstants.GEN_RESHAPE:
			// The parent is assumed to be an MelrarenVisualContainer. Placement code is emitted only
			// for layouts that allow dragging.
			if( ( (MelrarenVisualContainer) getParent() )
					.getDesignLayout()
					.allowsDragging() )
			{
				String layoutCode = "";
				// An auto-sized list is sized from its preferred size at run time and only moved;
				// otherwise the stored size is written out.
				if( autoSize )
				{
					layoutCode += name
							+ ".resize("
							+ name
							+ ".preferredSize());\n";
					if( getParent() instanceof MelrarenDesignForm )
					{
						layoutCode += name
								+ ".move(insets.left+"
								+ position.x
								+ ", insets.top+"
								+ position.y
								+ ");\n";
					}
					else
					{
						layoutCode += name
								+ ".move("
								+ position.x
								+ ","
								+ position.y
								+ ");\n";
					}
				}
				else
				{
					// A form parent shifts the position by its insets; for position (10,20), size
					// 100x50 this yields list1.reshape(insets.left+10, insets.top+20,100,50);
					// while other containers get list1.reshape(10,20,100,50);.
					if( getParent() instanceof MelrarenDesignForm )
					{
						layoutCode = name
								+ ".reshape(insets.left+"
								+ position.x
								+ ", insets.top+"
								+ position.y
								+ ","
								+ size.width
								+ ","
								+ size.height
								+ ");\n";
					}
					else
					{
						layoutCode = name
								+ ".reshape("
								+ position.x
								+ ","
								+ position.y
								+ ","
								+ size.width
								+ ","
								+ size.height
								+ ");\n";
					}
				}
				ret += layoutCode;
			}
		}
		return ret;
	}

	public void saveToStream( DataOutput out ) throws IOException
	{
		int i;
		// The superclass data comes first, matching the call order in loadFromStream.
		super.saveToStream( out );
		for( i = 0; i < propertyCount; i++ )
		{
			// Each property is written as a "still default" flag followed by its value only when
			// changed; with only the background changed this writes false plus the color, true for
			// indices 1 to 7, false plus the item array (index 8 is never default), and true for
			// index 9.
			boolean tmp = propertyDefault( i );
			out.writeBoolean( tmp );
			if( !tmp )
			{
				switch( i )
				{
					case 0:
					XColorPropertyType.saveToStream( list.getBackground(), out );
					break;
					case 1:
					XColorPropertyType.saveToStream( list.getForeground(), out );
					break;
					case 2:
					XBooleanPropertyType.saveToStream( list.isEnabled(), out );
					break;
					case 3:
					XBooleanPropertyType.saveToStream( bVisible, out );
					break;
					case 4:
					XFontPropertyType.saveToStream( list.getFont(), out );
					break;
					case 5:
					XBooleanPropertyType.saveToStream( autoSize, out );
					break;
					case 6:
					XBooleanPropertyType.saveToStream( parentColor, out );
					break;
					case 7:
					XBooleanPropertyType.saveToStream( parentFont, out );
					break;
					case 8:
					{
						String[] tmp2 = new String[list.countItems()];
						for( int j = 0; j < list.countItems(); j++ )
							tmp2[j] = list.getItem( j );
						XStringArrayPropertyType.saveToStream( tmp2, out );
					}
					break;
					case 9:
					XBooleanPropertyType.saveToStream( list.allowsMultipleSelections(), out );
					break;
					default:
				}
			}
		}
		for( i = 0; i < eventCount; i++ )
		{
			// Each event is a presence flag plus its handler name; an empty name is written as
			// absent.
			if( ( events[i] != null ) && ( events[i].length() > 0 ) )
			{
				out.writeBoolean( true );
				out.writeUTF( events[i] );
			}
			else
			{
				out.writeBoolean( false );
			}
		}
	}

	public String getPropertyString( int index )
			throws XFPropertyIndexOutOfBoundsException
	{
		// Indices 5 to 7 and 9 are shown like 2 and 3 as booleans; an index outside 0 to 9 falls
		// out of the switch and throws.
		switch( index )
		{
			case 0:
			case 1:
			return XColorPropertyType.viewString( getProperty( index ) );
			case 2:
			case 3:
			return XBooleanPropertyType.viewString( getProperty( index ) );
			case 4:
			return XFontPropertyType.viewString( getProperty( index ) );
			case 5:
			case 6:
			case 7:
			return XBooleanPropertyType.viewString( getProperty( index ) );
			case 8:
			return XStringArrayPropertyType.viewString( getProperty( index ) );
			case 9:
			return XBooleanPropertyType.viewString( getProperty( index ) );
		}
		throw new XFPropertyIndexOutOfBoundsException();
	}

	// private utility methods

	private void propertiesSetDefault()
	{
		// New Color and Font objects are built from the current values so the snapshot does not
		// hold the list's own instances; a null color or font leaves its slot null.
		if( propDefSet ) return;
		propDefSet = true;

		if( list.getBackground() != null )
		{
			propDef[0] = new Color( list.getBackground().getRGB() );
		}
		if( list.getForeground() != null )
		{
			propDef[1] = new Color( list.getForeground().getRGB() );
		}
		propDef[2] = new Boolean( list.isEnabled() );
		propDef[3] = new Boolean( bVisible );
		if( list.getFont() != null )
		{
			propDef[4] = new Font(
					list.getFont().getName(),
					list.getFont().getStyle(),
					list.getFont().getSize() );
		}
		propDef[5] = new Boolean( autoSize );
		propDef[6] = new Boolean( parentColor );
		propDef[7] = new Boolean( parentFont );
		// Only whether this slot is non-null matters, because propertyDefault treats index 8 as
		// never default.
		propDef[8] = new String[1];
		propDef[9] = new Boolean( list.allowsMultipleSelections() );
	}

	//----------------------------------------------

	public Object[] getPropertyValueValues( int index ) throws XFPropertyIndexOutOfBoundsException
	{
		// No property offers a fixed set of choices, so every index throws.
		switch( index )
		{

			default:
			throw new XFPropertyIndexOutOfBoundsException();

		}

	}

	//----------------------------------------------
	// Icons
	//----------------------------------------------

	public java.awt.Image getIcon()
	{
		return icon;
	}

	//----------------------------------------------
	// Event methods
	//----------------------------------------------

	public String[] getEventNames()
	{
		// This order defines the event index used by events, setEvent, getEvent and
		// generateEventCondition.
		String[] names = new String[eventCount];
		names[0] = "OnDoubleClick";
		names[1] = "OnGotFocus";
		names[2] = "OnLostFocus";
		names[3] = "OnSelChange";
		return names;
	}

	//----------------------------------------------
	// Methods of editing Property Editor
	//----------------------------------------------

	public void specialPropertyInput( 
			Frame frame, 
			int index 
			) throws XFPropertyIndexOutOfBoundsException, 
									XFPropertyNoSpecialInputException
	{
		// The range is checked first so an out-of-range index raises the index exception instead
		// of the no-special-input one.
		if( index < 0 ||
				index >= propertyCount )
			throw new XFPropertyIndexOutOfBoundsException();
		// The indices with editors here (0, 1, 4, 8) are exactly those getPropertyViewerType
		// reports as PVT_SPECIAL.
		switch( index )
		{
			case 0:
			case 1:
			//color
			XColorPropertyType.invokeSpecialInput( frame, this, index );
			break;
			case 4:
			//font
			XFontPropertyType.invokeSpecialInput( frame, this, index );
			break;
			case 8:
			//string array
			XStringArrayPropertyType.invokeSpecialInput( frame, this, index );
			break;
			default:
			throw new XFPropertyNoSpecialInputException();
		}
	}

	//----------------------------------------------

	public int getEventCount()
	{
		return eventCount;
	}

	protected void regenForm( int flags )
	{
		// Without a parent form nothing is regenerated, so setProperty still works on a detached
		// component.
		if( parentForm != null )
		{
			parentForm.regenerateCode( this, flags );
		}
	}

	public String[] getPropertyNames()
	{
		String[] names = new String[propertyCount];
		names[0] = "Background Color";
		names[1] = "Foreground Color";
		names[2] = "Enabled";
		names[3] = "Visible";
		names[4] = "Font";
		names[5] = "Auto Size";
		names[6] = "Parent Color";
		names[7] = "Parent Font";
		names[8] = "Initial Values";
		names[9] = "Multiple Selection";
		return names;
	}

	public String[] getPropertyValueNames( int index ) throws XFPropertyIndexOutOfBoundsException
	{
		switch( index )
		{
			default:
			throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public String generateEventCondition( int eventNumber ) throws XFPropertyIndexOutOfBoundsException
	{
		String retStr = null;
		String evStr = XFDesignOptions.eventVarName;
		// Builds a boolean source expression; with event variable "evt" and name "list1", event 3
		// gives evt.id == Event.LIST_SELECT && evt.target == list1, and a double click is tested
		// as ACTION_EVENT.
		switch( eventNumber )
		{
			case 0:
			retStr = evStr
					+ ".id == Event.ACTION_EVENT && "
					+ evStr
					+ ".target == "
					+ getName();
			break;
			case 1:
			retStr = evStr
					+ ".id == Event.GOT_FOCUS && "
					+ evStr
					+ ".target == "
					+ getName();
			break;
			case 2:
			retStr = evStr
					+ ".id == Event.LOST_FOCUS && "
					+ evStr
					+ ".target == "
					+ getName();
			break;
			case 3:
			retStr = evStr
					+ ".id == Event.LIST_SELECT && "
					+ evStr
					+ ".target == "
					+ getName();
			break;
			default:
			throw new XFPropertyIndexOutOfBoundsException();
		}
		return retStr;
	}

	public int getPropertyCount()
	{
		return propertyCount;
	}

	public String getEvent( int index ) throws XFPropertyIndexOutOfBoundsException
	{
		if( index < 0 || index >= eventCount )
		{
			throw new XFPropertyIndexOutOfBoundsException();
		}
		// A stored name is returned as a new String; an unset event returns null.
		if( events[index] == null ) return null;
		else return new String( events[index] );
	}

	public void setEvent( int index, String value ) throws XFPropertyIndexOutOfBoundsException
	{
		if( index < 0 || index >= eventCount )
		{
			throw new XFPropertyIndexOutOfBoundsException();
		}
		// The value is stored unchecked, so null or empty clears the handler for saving purposes.
		events[index] = value;
	}

	public void loadFromStream( DataInput in ) throws IOException
	{
		int i;
		super.loadFromStream( in );
		// The snapshot is taken before loaded values are applied, so defaults stay those of a
		// fresh list.
		if( !propDefSet ) propertiesSetDefault();
		for( i = 0; i < propertyCount; i++ )
		{
			boolean tmp = in.readBoolean();
			// A property stored as default keeps its current value.
			if( tmp ) continue;
			else
			{
				switch( i )
				{
					case 0:
					list.setBackground( XColorPropertyType.loadFromStream( in ) );
					break;
					case 1:
					list.setForeground( XColorPropertyType.loadFromStream( in ) );
					break;
					case 2:
					list.enable( XBooleanPropertyType.loadBFromStream( in ) );
					break;
					case 3:
					bVisible = XBooleanPropertyType.loadBFromStream( in );
					break;
					case 4:
					list.setFont( XFontPropertyType.loadFromStream( in ) );
					break;
					case 5:
					setAutoSize( XBooleanPropertyType.loadBFromStream( in ) );
					break;
					case 6:
					setParentColor( XBooleanPropertyType.loadBFromStream( in ) );
					break;
					case 7:
					setParentFont( XBooleanPropertyType.loadBFromStream( in ) );
					break;
					case 8:
					{
						String[] tmp2 = XStringArrayPropertyType.loadFromStream( in );
						// Items are appended without clearing, so any items already in the list
						// are kept ahead of the loaded ones.
						for( int j = 0; j < tmp2.length; j++ )
							list.addItem( tmp2[j] );
					}
					break;
					case 9:
					list.setMultipleSelections( XBooleanPropertyType.loadBFromStream( in ) );
					break;
					default:
				}
			}
		}
		for( i = 0; i < eventCount; i++ )
		{
			// Saved handlers go through parentForm.assignEvent rather than straight into events,
			// so parentForm must be set whenever a stored event flag is true.
			if( in.readBoolean() )
				parentForm.assignEvent(
						this,
						i,
						in.readUTF() );
		}
	}

	private boolean propertyDefault( int index ) throws XFPropertyIndexOutOfBoundsException
	{
		if( !propDefSet )
		{
			propertiesSetDefault();
		}
		// A null snapshot slot counts as changed, so that property is always saved and emitted.
		if( propDef[index] == null ) return false;

		switch( index )
		{
			case 0:
			return( (Color) propDef[index] ).equals( list.getBackground() );
			case 1:
			return( (Color) propDef[index] ).equals( list.getForeground() );
			case 2:
			if( ( (Boolean) propDef[index] ).booleanValue() != list.isEnabled() )
			{
				return false;
			}
			return true;
			case 3:
			if( ( (Boolean) propDef[index] ).booleanValue() != bVisible )
			{
				return false;
			}
			return true;
			case 4:
			return( (Font) propDef[index] ).equals( list.getFont() );
			case 5:
			if( ( (Boolean) propDef[index] ).booleanValue() != autoSize )
			{
				return false;
			}
			return true;
			case 6:
			if( ( (Boolean) propDef[index] ).booleanValue() != parentColor )
			{
				return false;
			}
			return true;
			case 7:
			if( ( (Boolean) propDef[index] ).booleanValue() != parentFont )
			{
				return false;
			}
			return true;
			case 8:
			// Items are never treated as default, so they are always saved and always emitted as
			// addItem calls.
			return false;
			case 9:
			if( ( (Boolean) propDef[index] ).booleanValue() != list.allowsMultipleSelections() )
			{
				return false;
			}
			return true;
			default:
			throw new XFPropertyIndexOutOfBoundsException();
		}
	}
	
	public int getPropertyViewerType(int index) 
		throws XFPropertyIndexOutOfBoundsException
	{
		// Color, font and item properties use special editors; the six boolean properties use
		// check boxes.
		switch(index)
		{
			case 0: case 1: case 4: case 8:
				return XFDesignConstants.PVT_SPECIAL;
			case 2: case 3: case 5: case 6: case 7: case 9:
				return XFDesignConstants.PVT_CHECK;
			default: throw new XFPropertyIndexOutOfBoundsException();
		}
	}

}
