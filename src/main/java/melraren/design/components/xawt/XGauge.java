/*
 * Wraps a Gauge widget as a form-designer component with fifteen indexed properties and two focus
 * events. The property editor reads each index through getProperty, getPropertyString, the viewer
 * type and the choice lists, and writes back through setProperty, which changes the gauge, asks
 * the parent form to regenerate code and returns change flags. A snapshot of starting values in
 * propDef, taken once on first need, backs propertyDefault, and both code generation and stream
 * saving skip properties still at their default. loadFromStream must read exactly the sequence
 * saveToStream writes: a flag and optional value per property, then a flag and optional handler
 * name per event.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import melraren.awt.Gauge;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XFontPropertyType;
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignConstants;

public class XGauge extends XAWTPanel {

	/**
	 * The wrapped widget that receives every property read and write except visibility, auto size
	 * and the two parent flags, which live in fields not declared here.
	 */
	private Gauge gauge;
	/**
	 * Indexes 0 to 14 are the property slots; every switch below, the names array, the save and
	 * load loops and generateCode must cover the same range, so a new property needs a case in
	 * each of them.
	 */
	private static int propertyCount=15;
	/**
	 * Snapshot of starting values, indexed like the properties; a slot left null means no default
	 * was captured, and propertyDefault then reports the property as changed.
	 */
	private Object propDef[];
	/**
	 * Becomes true on the first propertiesSetDefault call, so the snapshot is taken once per
	 * instance.
	 */
	private boolean propDefSet=false;


	/**
	 * Event slot 0 is focus gained and slot 1 focus lost; the names, the generated conditions and
	 * the stored handler names all share these indexes.
	 */
	private static int eventCount=2;
	/**
	 * Handler name per event slot; null or empty means no handler, and saveToStream writes both as
	 * absent.
	 */
	private String events[]=new String[eventCount];


	public XGauge() {
		super(false);
		// The gauge is kept in a field so the property methods can reach it directly, and is also
		// handed to the base panel as its component.
		setComponent( gauge = new Gauge());
		propDef=new Object[propertyCount];
		for (int i=0; i<propertyCount; i++) propDef[i]=null;
		// The icon field is static, so the image loads once and is shared by every instance.
		if (icon==null) icon=loadIcon("gauge.gif");
	}



	/**
	 * changes is passed on as a bit set; setProperty always passes 4, adding 8 when size or
	 * placement may have changed. With no parent form nothing happens.
	 */
	protected void regenForm(int changes) {
		if (parentForm!=null)
			parentForm.regenerateCode(this, changes);
	}



	/**
	 * Generated source names the Gauge type, so its import is requested.
	 */
	public String[] neededImports() { String[] s=new String[1]; s[0]= "melraren.awt.Gauge";  return s; }
	protected static java.awt.Image icon=null;
	public java.awt.Image getIcon() { return icon; }
	/**
	 * Events from the inner gauge are retargeted to this wrapper before going to the base handler,
	 * so the designer sees them as coming from the component; events already targeted here pass
	 * unchanged.
	 */
	public boolean handleEvent(Event evt) {
		if (evt.target!=this) { evt.target=this; return super.handleEvent(evt); }
		else return super.handleEvent(evt);
	}


	/**
	 * Returns true when the property still equals its baseline. Most cases compare the live value
	 * with the propDef slot; fill and border color compare with Gauge's default constants, and
	 * kind, border width, border style and value with the literals 1, 1, 1 and 0, the same values
	 * the snapshot stores for them. Any index outside 0 to 14 throws.
	 */
	private boolean propertyDefault(int index) throws  melraren.design.components.XFPropertyIndexOutOfBoundsException{
	// The snapshot is taken lazily, so whichever method calls first fixes the baseline.
	if (propDefSet==false) propertiesSetDefault();
	// A null slot, for example no font when the snapshot was taken, makes the property count as
	// changed, so it is always saved and generated.
	if (propDef[index] == null) return false;
	switch (index){

	case 0: return ((Color)propDef[index]).equals(gauge.getBackground());
	case 1: return ((Color)propDef[index]).equals(gauge.getForeground());
	case 2: if (((Boolean)propDef[index]).booleanValue() != gauge.isEnabled()) return false; else return true;
	case 3: if (((Boolean)propDef[index]).booleanValue() != bVisible) return false; else return true;
	case 4: return ((Font)propDef[index]).equals(gauge.getFont());
	case 5: if (((Boolean)propDef[index]).booleanValue() != autoSize) return false; else return true;
	case 6: if (((Boolean)propDef[index]).booleanValue() != parentColor) return false; else return true;
	case 7: if (((Boolean)propDef[index]).booleanValue() != parentFont) return false; else return true;
	case 8: return Gauge.defaultFillColor.equals(gauge.getFillColor());
	case 9: if (((Integer)gauge.getKind()).intValue() != 1) return false; else return true;
	case 10: if (((Boolean)propDef[index]).booleanValue() != gauge.getShowText()) return false; else return true;
	case 11: return Gauge.defaultBorderColor.equals(gauge.getBorderColor());
	case 12: if (((Integer)gauge.getBorderWidth()).intValue() != 1) return false; else return true;
	case 13: if (((Integer)gauge.getBorderStyle()).intValue() != 1) return false; else return true;
	case 14: if (gauge.getValue()!=0) return false; else return true;
	default: throw new melraren.design.components.XFPropertyIndexOutOfBoundsException ();
	}
	}

	/**
	 * Captures the current state as the baseline. setProperty, loadFromStream and generateCode
	 * call this before changing or reading anything, so the snapshot is the state before the first
	 * edit. Colors and fonts are rebuilt from RGB or from name, style and size, so the snapshot
	 * holds its own instances. Indexes 8 to 14 are fixed values rather than read from the gauge.
	 */
	private void propertiesSetDefault(){
	if (propDefSet) return;
	else propDefSet=true;
	// The null guards leave the color slot null when there is no color to copy.
	if (getBackground() != null) propDef[0]=new Color(gauge.getBackground().getRGB());
	if (getForeground() != null) propDef[1]=new Color(gauge.getForeground().getRGB());
	propDef[2]=new Boolean(gauge.isEnabled());
	propDef[3]=new Boolean(bVisible);
	if (gauge.getFont() != null){
	Font tmp=gauge.getFont();
	propDef[4]=new Font(tmp.getName(),tmp.getStyle(),tmp.getSize());
	}
	propDef[5]=new Boolean(autoSize);
	propDef[6]=new Boolean(parentColor);
	propDef[7]=new Boolean(parentFont);
	propDef[8]=Gauge.defaultFillColor;
	propDef[9]=new Integer(1);
	propDef[10]=new Boolean(true);
	propDef[11]=Gauge.defaultBorderColor;
	propDef[12]=new Integer(1);
	propDef[13]=new Integer(1);
	propDef[14]=new Integer(0);

	}


	public int getPropertyCount() { return propertyCount; }

	/**
	 * Returns the live value, wrapping ints in new Integer objects and booleans in the shared
	 * Boolean constants; any index outside 0 to 14 throws.
	 */
	public Object getProperty(int index)
		throws
		melraren.design.components.XFPropertyIndexOutOfBoundsException{
	switch (index){

	case 0: return gauge.getBackground();
	case 1: return gauge.getForeground();
	case 2: if (gauge.isEnabled()) return Boolean.TRUE; else return Boolean.FALSE;
	case 3: if (bVisible==true) return Boolean.TRUE; else return Boolean.FALSE;
	case 4: return gauge.getFont();
	case 5: if (autoSize==true) return Boolean.TRUE; else return Boolean.FALSE;
	case 6: if (parentColor==true) return Boolean.TRUE; else return Boolean.FALSE;
	case 7: if (parentFont==true) return Boolean.TRUE; else return Boolean.FALSE;
	case 8: return gauge.getFillColor();
	case 9: return new Integer(gauge.getKind());
	case 10: if(gauge.getShowText()==true) return Boolean.TRUE; else return Boolean.FALSE;
	case 11: return gauge.getBorderColor();
	case 12: return new Integer(gauge.getBorderWidth());
	case 13: return new Integer(gauge.getBorderStyle());
	case 14: return new Integer(gauge.getValue());
	default: throw new melraren.design.components.XFPropertyIndexOutOfBoundsException ();
	}
	}





	public String[] getPropertyNames() {
	String[] names = new String[propertyCount];
	names[0]="Background Color";
	names[1]="Foreground Color";
	names[2]="Enabled";
	names[3]="Visible";
	names[4]="Font";
	names[5]="Auto Size";
	names[6]="Parent Color";
	names[7]="Parent Font";
	names[8]="Fill Color";
	names[9]="Kind";
	names[10]="Show Text";
	names[11]="Border Color";
	names[12]="Border Width";
	names[13]="Border Style";
	names[14]="Value";
	return names; }

	/**
	 * Formats the value with the helper for its type, matching the viewer type of the same index:
	 * colors at 0, 1, 8 and 11, booleans at 2, 3, 5, 6, 7 and 10, the font at 4, integers at 9,
	 * 12, 13 and 14.
	 */
	public String getPropertyString(int index)
		throws
		melraren.design.components.XFPropertyIndexOutOfBoundsException{

	switch (index){
	case 0: return melraren.design.components.property.XColorPropertyType.viewString(getProperty(index));
	case 1: return melraren.design.components.property.XColorPropertyType.viewString(getProperty(index));
	case 2: return melraren.design.components.property.XBooleanPropertyType.viewString(getProperty(index));
	case 3: return melraren.design.components.property.XBooleanPropertyType.viewString(getProperty(index));
	case 4: return melraren.design.components.property.XFontPropertyType.viewString(getProperty(index));
	case 5: return melraren.design.components.property.XBooleanPropertyType.viewString(getProperty(index));
	case 6: return melraren.design.components.property.XBooleanPropertyType.viewString(getProperty(index));
	case 7: return melraren.design.components.property.XBooleanPropertyType.viewString(getProperty(index));
	case 8: return melraren.design.components.property.XColorPropertyType.viewString(getProperty(index));
	case 9: return melraren.design.components.property.XIntegerPropertyType.viewString(getProperty(index));
	case 10: return melraren.design.components.property.XBooleanPropertyType.viewString(getProperty(index));
	case 11: return melraren.design.components.property.XColorPropertyType.viewString(getProperty(index));
	case 12: return melraren.design.components.property.XIntegerPropertyType.viewString(getProperty(index));
	case 13: return melraren.design.components.property.XIntegerPropertyType.viewString(getProperty(index));
	case 14: return melraren.design.components.property.XIntegerPropertyType.viewString(getProperty(index));
	default: throw new melraren.design.components.XFPropertyIndexOutOfBoundsException ();
	}
	}

	/**
	 * Tells the editor how to edit each index: SPECIAL opens a dialog through
	 * specialPropertyInput, CHECK toggles a boolean, CHOICE_STRICT offers the lists below for kind
	 * and border style, INPUT_INT takes a typed number for width and value.
	 */
	public int getPropertyViewerType(int index)
		throws
		melraren.design.components.XFPropertyIndexOutOfBoundsException{

	switch (index){
	case 0: return XFDesignConstants.PVT_SPECIAL;
	case 1: return XFDesignConstants.PVT_SPECIAL;
	case 2: return XFDesignConstants.PVT_CHECK;
	case 3: return XFDesignConstants.PVT_CHECK;
	case 4: return XFDesignConstants.PVT_SPECIAL;
	case 5: return XFDesignConstants.PVT_CHECK;
	case 6: return XFDesignConstants.PVT_CHECK;
	case 7: return XFDesignConstants.PVT_CHECK;
	case 8: return XFDesignConstants.PVT_SPECIAL;
	case 9: return XFDesignConstants.PVT_CHOICE_STRICT;
	case 10: return XFDesignConstants.PVT_CHECK;
	case 11: return XFDesignConstants.PVT_SPECIAL;
	case 12: return XFDesignConstants.PVT_INPUT_INT;
	case 13: return XFDesignConstants.PVT_CHOICE_STRICT;
	case 14: return XFDesignConstants.PVT_INPUT_INT;
	default: throw new melraren.design.components.XFPropertyIndexOutOfBoundsException ();
	}
	}


	/**
	 * Only the choice properties 9 and 13 have lists; any other index throws. Names line up by
	 * position with getPropertyValueValues.
	 */
	public String[] getPropertyValueNames(int index)
		throws
		melraren.design.components.XFPropertyIndexOutOfBoundsException{

	switch (index){
	case 9: String[] names = new String[5];
		names[0]="HORIZONTAL";
		names[1]="VERTICAL";
		names[2]="NEEDLE";
		names[3]="PIE";
		names[4]="TEXT";
		return names;
	case 13: String[] names2 = new String[4];
		names2[0]="NONE";
		names2[1]="NORMAL";
		names2[2]="3D RAISED";
		names2[3]="3D LOWERED";
		return names2;
	default: throw new melraren.design.components.XFPropertyIndexOutOfBoundsException ();
	}
	}

	/**
	 * Gives the stored value for the choice name at the same position, e.g. "PIE" at position 3
	 * maps to 4 and "3D RAISED" maps to border style 2. Kind runs 1 to 5, border style 0 to 3.
	 */
	public Object[] getPropertyValueValues(int index)
		throws
		melraren.design.components.XFPropertyIndexOutOfBoundsException{

	switch (index){
	case 9: Integer[] values = new Integer[5];
		values[0]=new Integer(1);
		values[1]=new Integer(2);
		values[2]=new Integer(3);
		values[3]=new Integer(4);
		values[4]=new Integer(5);
		return values;
	case 13: Integer[] values2 = new Integer[4];
		values2[0]=new Integer(0);
		values2[1]=new Integer(1);
		values2[2]=new Integer(2);
		values2[3]=new Integer(3);
		return values2;
	default: throw new melraren.design.components.XFPropertyIndexOutOfBoundsException ();
	}
	}



	/**
	 * Type-checks the value, applies it, calls regenForm and returns flags. A wrong type throws
	 * before any change, and an unknown index throws before regeneration. Bit 0x10 is set for
	 * colors, font, fill, kind, border color, auto size and a parent flag turned on; bit 8 for any
	 * font change, a parent color flag cleared by an explicit color, or a size reset under auto
	 * size. Enabled, visible, show text and value return 0.
	 */
	public int setProperty(int index, Object value)
		throws
		melraren.design.components.XFPropertyIndexOutOfBoundsException,
		melraren.design.components.XFPropertyBadValueTypeException{
	int result=0;
	// Every successful change regenerates with bit 4; font and auto size changes add bit 8.
	int fres=4;
	// The snapshot is taken before the new value lands, so the baseline stays the pre-edit state.
	if (propDefSet==false) propertiesSetDefault();
	switch (index){

	case 0: if (value instanceof Color){
		gauge.setBackground( (Color) value);
		result |= 0x10;
		// An explicit color ends color inheritance, so generateCode, which skips both colors while
		// parentColor is true, will now emit it.
		if (parentColor==true) { parentColor=false; result |= 8; }
		gauge.repaint(); }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 1: if (value instanceof Color){
		gauge.setForeground( (Color) value);
		result |= 0x10;
		if (parentColor==true) { parentColor=false; result |= 8; }
		gauge.repaint(); }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 2: if (value instanceof Boolean){
		gauge.enable( ((Boolean)value).booleanValue()); }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 3: if (value instanceof Boolean){
		bVisible=( (Boolean)value).booleanValue(); }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 4: if (value instanceof Font){
		gauge.setFont( (Font) value);
		result|= 0x10 | 8;
		if (parentFont==true) {
		parentFont =false; }
		if (autoSize==true) {
		// Under autoSize the size is reset through setDesignSize(0,0), and placement code is
		// regenerated with section 8.
		setDesignSize(0,0);
		fres |= 8; gauge.repaint();} }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 5: if (value instanceof Boolean){
		setAutoSize (((Boolean)value).booleanValue());
		// Turning auto size on resets the design size to zero so it is measured again; bit 8 goes
		// to the form in either direction.
		if (autoSize==true) {setDesignSize(0,0); result |= 8; gauge.repaint();}
		fres |= 8; result |= 0x10; }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 6: if (value instanceof Boolean){
		setParentColor (((Boolean)value).booleanValue());
		if (parentColor==true) {result |= 0x10;} }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 7: if (value instanceof Boolean){
		setParentFont (((Boolean)value).booleanValue());
		if (parentFont==true) {result |= 0x10;}
		if (autoSize==true) {result |= 8;} }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 8: if (value instanceof Color){
		gauge.setFillColor( (Color) value);
		result |= 0x10; }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 9: if (value instanceof Integer){
		// The Integer is unboxed; from the editor it is one of 1 to 5 from getPropertyValueValues.
		gauge.setKind( (Integer) value);
		result |= 0x10;
		// Kind, border width and border style can change the preferred size, so under auto size
		// the design size is reset and bit 8 returned.
		if (autoSize == true) { setDesignSize(0,0); result |= 8; }
		repaintComponent();  }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 10: if (value instanceof Boolean){
		gauge.setShowText( ((Boolean)value).booleanValue()); }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 11: if (value instanceof Color){
		gauge.setBorderColor( (Color) value);
		result |= 0x10; }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 12: if (value instanceof Integer){
		gauge.setBorderWidth( (Integer) value);
		if (autoSize == true) { setDesignSize(0,0); result |= 8; }
		repaintComponent(); }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 13: if (value instanceof Integer){
		gauge.setBorderStyle( (Integer) value);
		if (autoSize == true) { setDesignSize(0,0); result |= 8; }
		repaintComponent(); }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;
	case 14: if (value instanceof Integer){
		// An IllegalArgumentException from the gauge is caught and a message printed, so
		// setProperty still regenerates and returns 0.
		try{
		gauge.setValue( (Integer) value);
		}
		catch (IllegalArgumentException e) {
			System.out.println("Illegal Argument Exception.");
		} }
		else throw new melraren.design.components.XFPropertyBadValueTypeException ();
		break;

	default: throw new melraren.design.components.XFPropertyIndexOutOfBoundsException ();
	}
	// Runs for every accepted index, even when the change returned no flags.
	regenForm(fres);
	return result;
	}


	/**
	 * Opens a dialog for the indexes whose viewer type is SPECIAL: the color dialog for 0, 1, 8
	 * and 11, the font dialog for 4.
	 */
	public void specialPropertyInput(Frame parent, int index)
		throws
		melraren.design.components.XFPropertyIndexOutOfBoundsException,
		melraren.design.components.XFPropertyNoSpecialInputException{
	// The range check comes first, so an invalid index throws IndexOutOfBounds, while a valid one
	// without a dialog throws NoSpecialInput.
	if (index<0 || index >= propertyCount) throw new melraren.design.components.XFPropertyIndexOutOfBoundsException ();
	else
	switch (index){

	case 0:
	case 1: melraren.design.components.property.XColorPropertyType.invokeSpecialInput(parent,this, index);
		break;
	case 4: melraren.design.components.property.XFontPropertyType.invokeSpecialInput(parent,this, index);
		break;
	case 8:
	case 11: melraren.design.components.property.XColorPropertyType.invokeSpecialInput(parent,this, index);
		break;

	default: throw new melraren.design.components.XFPropertyNoSpecialInputException ();
	}
	}



	public int getEventCount(){ return eventCount; }

	public String[] getEventNames()	{
	String[] names = new String[eventCount];
	names[0]="OnGotFocus";
	names[1]="OnLostFocus";
	return names;	}

	/**
	 * Returns a copy of the stored name, or null when no handler is set.
	 */
	public String getEvent(int index) throws melraren.design.components.XFPropertyIndexOutOfBoundsException{
		if (index>=0 && index < eventCount) if (events[index]==null) return null; else return new String(events[index]);
		else throw new melraren.design.components.XFPropertyIndexOutOfBoundsException();
	}
	/**
	 * Stores the name as given; null or empty both count as no handler when saving.
	 */
	public void setEvent(int index, String name) throws melraren.design.components.XFPropertyIndexOutOfBoundsException{
		if (index>=0 && index< eventCount) events[index]=name;
		else throw new melraren.design.components.XFPropertyIndexOutOfBoundsException();
	}


	public String getClassName(){ return "Gauge"; }




	/**
	 * co picks the section; any other value returns an empty string. For name gauge1 the VARIABLE
	 * and INIT sections give "Gauge gauge1;" and "gauge1 = new Gauge();".
	 */
	public String generateCode(int co){ String code=new String("");
	switch (co){

	case XFDesignConstants.GEN_VARIABLE: code = getClassName()+" "+name+";\n";break;
	case XFDesignConstants.GEN_INIT: code = name+" = new "+getClassName()+"();\n";break;
	case XFDesignConstants.GEN_SETPROPS:
	if (propDefSet==false) propertiesSetDefault();
	// Emits a setter only for properties off their default; 5, 6 and 7 have no case here and
	// produce no code.
	for (int i=0; i< propertyCount; i++)
	if (propertyDefault(i)==false) {
	switch (i) {

	case 0: if (parentColor==false)
		code = code+name+".setBackground("+melraren.design.util.XFDesignUtils.genColor(gauge.getBackground())+");\n";
		break;
	case 1: if (parentColor==false)
		code = code+name+".setForeground("+melraren.design.util.XFDesignUtils.genColor(gauge.getForeground())+");\n";
		break;
	case 2: code = code+name+(gauge.isEnabled()? ".enable();\n":".disable();\n" );
		break;
	case 3: code = code+name+(bVisible==true? ".show();\n":".hide();\n" );
		break;
	case 4: if (parentFont==false)
		code = code+name+".setFont("+melraren.design.util.XFDesignUtils.genFont(gauge.getFont())+");\n";
		break;
	case 8: code = code+name+".setFillColor("+melraren.design.util.XFDesignUtils.genColor(gauge.getFillColor())+");\n";
		break;
	// Maps the kind number to a constant, e.g. 3 gives "gauge1.setKind(Gauge.GAUGE_NEEDLE);". A
	// number outside 1 to 5 gets no suffix.
	case 9: code = code+name+".setKind(Gauge.GAUGE_";
		switch (((Integer)gauge.getKind()).intValue()){
		case 1: code = code+ "HORIZONTAL"; break;
		case 2: code = code+ "VERTICAL"; break;
		case 3: code = code+ "NEEDLE"; break;
		case 4: code = code+ "PIE"; break;
		case 5: code = code+ "TEXT"; break; }
		code = code+");\n";
		break;
	case 10: code = code+name+".setShowText("+(gauge.getShowText()==true? "true":"false")+");\n";
		break;
	case 11: code = code+name+".setBorderColor("+melraren.design.util.XFDesignUtils.genColor(gauge.getBorderColor())+");\n";
		break;
	case 12: code = code+name+".setBorderWidth("+gauge.getBorderWidth()+");\n";
		break;
	// Maps the style number to a constant, e.g. 2 gives "Gauge.BS_3D_RAISED"; the constant names
	// use an underscore where the display names use a space.
	case 13: code = code+name+".setBorderStyle(Gauge.BS_";
		switch (((Integer)gauge.getBorderStyle()).intValue()){
		case 0: code = code+ "NONE"; break;
		case 1: code = code+ "NORMAL"; break;
		case 2: code = code+ "3D_RAISED"; break;
		case 3: code = code+ "3D_LOWERED"; break; }
		code = code+");\n";
		break;
	case 14: code = code+name+".setValue("+gauge.getValue()+");\n";
		break;

		}
	}
	break;
	case XFDesignConstants.GEN_RESHAPE:
	// Placement is generated only when the parent's layout allows dragging. The parent must be an
	// MelrarenVisualContainer for this cast to succeed.
	if (((melraren.design.components.MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging()) {
		// Example: position (10,20) and size 80x30 on a design form give
		// "gauge1.reshape(insets.left+10, insets.top+20,80,30);"; inside any other container the
		// insets are left out.
		if (autoSize==false) {
			if (getParent() instanceof MelrarenDesignForm)
				code = name+".reshape(insets.left+"+position.x+", insets.top+"+position.y+","+size.width+","+size.height+");\n";
			else
				code = name+".reshape("+position.x+","+position.y+","+size.width+","+size.height+");\n";
		}
		else {
			// Under auto size no fixed size is emitted: the component takes its preferred size at
			// run time and only its position is written.
			code = name+".resize("+name+".preferredSize());\n";
			if (getParent() instanceof MelrarenDesignForm)
				code = code + name+".move(insets.left+"+position.x+", insets.top+"+position.y+");\n";
			else
				code = code + name+".move("+position.x+","+position.y+");\n";
		}
	}
	break;

	}

	return code;	}





	/**
	 * Builds the boolean test used to dispatch the event, e.g. for component gauge1 and an event
	 * variable named evt, index 0 gives "evt.id == Event.GOT_FOCUS && evt.target == gauge1".
	 * Indexes other than 0 and 1 throw.
	 */
	public String generateEventCondition(int index) throws melraren.design.components.XFPropertyIndexOutOfBoundsException{
		String evt= melraren.design.util.XFDesignOptions.eventVarName;
		switch(index){
		case 0: return evt+".id == Event.GOT_FOCUS && "+evt+".target == "+getName();
		case 1: return evt+".id == Event.LOST_FOCUS && "+evt+".target == "+getName();
		default: throw new melraren.design.components.XFPropertyIndexOutOfBoundsException();
		}
	}




	/**
	 * Reads in the order saveToStream writes: base state first, then each property, then each
	 * event.
	 */
	public void loadFromStream(DataInput input) throws IOException{
	super.loadFromStream(input);
	// The snapshot is taken before loaded values are applied, so the baseline is the fresh gauge's
	// state and a later save finds loaded values as changed again.
	if (propDefSet==false) propertiesSetDefault();
	for (int index=0; index<propertyCount; index++){
	// a true flag marks a property left at its default, no value follows
	if (!input.readBoolean())
	switch (index) {

	case 0: gauge.setBackground(XColorPropertyType.loadFromStream(input)); break;
	case 1: gauge.setForeground(XColorPropertyType.loadFromStream(input)); break;
	case 2: gauge.enable(XBooleanPropertyType.loadBFromStream(input)); break;
	case 3: bVisible=XBooleanPropertyType.loadBFromStream(input); break;
	case 4: gauge.setFont(XFontPropertyType.loadFromStream(input)); break;
	case 5: setAutoSize(XBooleanPropertyType.loadBFromStream(input)); break;
	case 6: setParentColor(XBooleanPropertyType.loadBFromStream(input)); break;
	case 7: setParentFont(XBooleanPropertyType.loadBFromStream(input)); break;
	case 8: gauge.setFillColor(XColorPropertyType.loadFromStream(input)); break;
	case 9: gauge.setKind(XIntegerPropertyType.loadFromStream(input)); break;
	case 10: gauge.setShowText(XBooleanPropertyType.loadBFromStream(input)); break;
	case 11: gauge.setBorderColor(XColorPropertyType.loadFromStream(input)); break;
	case 12: gauge.setBorderWidth(XIntegerPropertyType.loadFromStream(input)); break;
	case 13: gauge.setBorderStyle(XIntegerPropertyType.loadFromStream(input)); break;
	case 14: gauge.setValue(XIntegerPropertyType.loadFromStream(input)); break;



	}
	}
	// Each event is a flag followed by a handler name when true; the name goes through parentForm,
	// which must be set before loading whenever any event is stored.
	for (int index=0; index<eventCount; index++){
	if (input.readBoolean()==true) {
			parentForm.assignEvent(this, index, input.readUTF()); }
	}


	}

	/**
	 * Writes the base state, then per property a flag that is true for default with a value only
	 * when false, then per event a flag and the handler name.
	 */
	public void saveToStream(DataOutput output) throws IOException{
	super.saveToStream(output);
	for (int index=0; index<propertyCount; index++){
	// This call takes the snapshot if none exists yet, so a component that was never edited saves
	// each property with a non-null slot as default.
	boolean def=propertyDefault(index);
	output.writeBoolean(def);
	if (!def)
	switch(index) {

	case 0: XColorPropertyType.saveToStream(gauge.getBackground(), output); break;
	case 1: XColorPropertyType.saveToStream(gauge.getForeground(), output); break;
	case 2: XBooleanPropertyType.saveToStream(gauge.isEnabled(), output); break;
	case 3: XBooleanPropertyType.saveToStream(bVisible, output); break;
	case 4: XFontPropertyType.saveToStream(gauge.getFont(), output); break;
	case 5: XBooleanPropertyType.saveToStream(autoSize, output); break;
	case 6: XBooleanPropertyType.saveToStream(parentColor, output); break;
	case 7: XBooleanPropertyType.saveToStream(parentFont, output); break;
	case 8: XColorPropertyType.saveToStream(gauge.getFillColor(), output); break;
	case 9: XIntegerPropertyType.saveToStream(new Integer(gauge.getKind()), output); break;
	case 10: XBooleanPropertyType.saveToStream(gauge.getShowText(), output); break;
	case 11: XColorPropertyType.saveToStream(gauge.getBorderColor(), output); break;
	case 12: XIntegerPropertyType.saveToStream(new Integer(gauge.getBorderWidth()), output); break;
	case 13: XIntegerPropertyType.saveToStream(new Integer(gauge.getBorderStyle()), output); break;
	case 14: XIntegerPropertyType.saveToStream(new Integer(gauge.getValue()), output); break;


	}
	}
	// Null and empty names both write false, so either one loads back as no handler.
	for (int index=0; index<eventCount; index++){
	if (events[index] != null && events[index].length()>0) {
		output.writeBoolean(true);
		output.writeUTF(events[index]); }
	else output.writeBoolean(false);
	}

	}



}
