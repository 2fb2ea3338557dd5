/*
 * Makes an AWT panel that a form designer can place, edit, save and turn into Java source. Ten
 * numbered properties are read and written through getProperty and setProperty. propertyDefault
 * decides which properties are written by saveToStream and generateCode. In design mode, paint
 * draws selection handles. handleEvent turns a press and release on a handle into new design
 * position and size values. saveToStream and loadFromStream use one fixed order: geometry,
 * properties, events, layout, then each child. Changes are reported back to the owning form
 * through regenerateCode.
 */
package melraren.design.components.xawt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.MelrarenDesignLayout;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XBooleanPropertyType;
import melraren.design.components.property.XColorPropertyType;
import melraren.design.components.property.XFontPropertyType;
import melraren.design.components.property.XGridPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.forms.layouts.XAbsoluteLayout;
import melraren.design.util.GridInfo;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignUtils;
import melraren.top.TopLevel;
import melraren.util.Debug;
import melraren.util.MelrarenPath;

public class XPanel extends Panel implements MelrarenVisualContainer {

	/**
	 * Property ids index the propDef array, the names from getPropertyNames and every property
	 * switch in this class, so ids must stay in the range 0 to propertyCount-1.
	 */
	private static final int GRID = 0;

	private static final int BACKGROUNDCOLOR = 1;
	private static final int FOREGROUNDCOLOR = 2;
	private static final int ENABLED = 3;
	private static final int VISIBLE = 4;
	private static final int FONT = 5;
	private static final int PARENTCOLOR = 6;
	private static final int PARENTFONT = 7;
	private static final int SHOWBORDER = 8;
	private static final int DESIGNSIZE = 9;
	/**
	 * The loops in generateCode, saveToStream and loadFromStream run over this count, so a new
	 * property id needs a larger count and a case in each switch.
	 */
	private static int propertyCount = 10;
	/**
	 * Default values shared by all panels, filled once by propertiesSetDefault on the first
	 * construction; propDefSet guards against refilling it.
	 */
	private static Object propDef[];
	private static boolean propDefSet = false;
	private final static int DEFWIDTH = 100;
	private final static int DEFHEIGHT = 100;

	/**
	 * Design position, kept apart from the AWT location; generateCode uses it for reshape code and
	 * saveToStream writes it.
	 */
	private Point position;
	/**
	 * Design size, without the selection border; it stays null until a getter or setDesignSize
	 * fills it.
	 */
	private Dimension size;
	private String name = "";
	private MelrarenDesignLayout xLayout;
	private boolean parentColor = true;
	private boolean parentFont = true;
	private boolean showBorder = true;
	private boolean designSize = true;
	private boolean bVisible = true;
	/**
	 * Set once a color or font is given explicitly, by setProperty or by loadFromStream;
	 * propertyDefault then reports that property as not default, so it is saved.
	 */
	private boolean backgroundChanged;
	private boolean foregroundChanged;
	private boolean fontChanged;

	private static int eventCount = 12;
	/**
	 * Handler names, indexed in the same order as getEventNames and generateEventCondition; a null
	 * or empty entry counts as no handler.
	 */
	private String[] events = new String[eventCount];

	private static Image icon;
	private MelrarenDesignForm parentForm;

	protected int sel = 1;
	/**
	 * A handle code is a column base (0 left, 3 middle, 6 right) plus a row offset (1 top, 2
	 * middle, 3 bottom), as built by resolveMode; 5 would be the centre and has no code.
	 */
	protected final static int DM_NONE = 0; // codes for specific dragging points
	protected final static int DM_UL = 1;
	protected final static int DM_ML = 2;
	protected final static int DM_DL = 3;
	protected final static int DM_UM = 4;
	protected final static int DM_DM = 6;
	protected final static int DM_UR = 7;
	protected final static int DM_MR = 8;
	protected final static int DM_DR = 9;

	/**
	 * dragOrigin is the press point in panel coordinates; dragMode holds the handle being dragged,
	 * or DM_NONE, and paint highlights that handle.
	 */
	protected Point dragOrigin;
	protected int dragMode;

	/**
	 * The grid starts from the designer-wide grid spacing at construction; it can later be
	 * replaced through the GRID property or on load.
	 */
	private GridInfo grid = new GridInfo(XFDesignOptions.gridX, XFDesignOptions.gridY);

	public String getClassName() {
		return "Panel";
	}

	public void setParentForm(MelrarenDesignForm fm) {
		parentForm = fm;
	}

	public MelrarenDesignForm getParentForm() {
		return parentForm;
	}

	public String[] neededImports() {
		String[] retVal = new String[1];
		retVal[0] = "java.awt.Panel";
		return retVal;
	}

	/** Returns all subcomponents, including those of nested containers */
	public Vector getSubComponents() {
		// Children are listed depth first, each followed by its own nested children. For example,
		// children A (a container holding B and C) and D give A, B, C, D.
		int number = countComponents();
		Vector result = new Vector(number);
		for (int i = 0; i < number; i++) {
			Component sub = getComponent(i);
			result.addElement(sub);
			if (sub instanceof MelrarenVisualContainer) {
				Vector nested = ((MelrarenVisualContainer)sub).getSubComponents();
				for(int j=0; j < nested.size(); j++) {
					result.addElement(nested.elementAt(j));
				}
			}
			
		}

		return result;
	}


	/** Nastavenie a ziskanie hodnot vlastnosti komponenty */


	public Object getProperty(int propID)
		throws XFPropertyIndexOutOfBoundsException {
		// Boolean state is boxed as Boolean.TRUE or Boolean.FALSE so that callers and
		// getPropertyString receive objects; any id outside 0..9 throws.
		switch (propID) {
			case GRID :
				return grid;
			case BACKGROUNDCOLOR :
				return getBackground();
			case FOREGROUNDCOLOR :
				return getForeground();
			case ENABLED :
				return isEnabled() ? Boolean.TRUE : Boolean.FALSE;
			case VISIBLE :
				return isVisible() ? Boolean.TRUE : Boolean.FALSE;
			case FONT :
				return getFont();
			case PARENTCOLOR :
				return parentColor ? Boolean.TRUE : Boolean.FALSE;
			case PARENTFONT :
				return parentFont ? Boolean.TRUE : Boolean.FALSE;
			case SHOWBORDER :
				return showBorder ? Boolean.TRUE : Boolean.FALSE;
			case DESIGNSIZE :
				return designSize ? Boolean.TRUE : Boolean.FALSE;
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}

	}


	/**
	 * Returns bit flags for the caller: 16 when the panel or its children need redrawing, OR-ed
	 * with 8 when an inherited color or font was switched off, and 128 for DESIGNSIZE. For
	 * example, a first background change while parentColor is on returns 16 | 8 = 24.
	 */
	public int setProperty(int propID, Object val)
		throws
			XFPropertyIndexOutOfBoundsException,
			XFPropertyBadValueTypeException {
		int ret = 0;
		// This fixed flag is passed to parentForm.regenerateCode for every successful property
		// change, whatever the property.
		int regenFlag = 4;
		switch (propID) {
			case GRID :
				if (!(val instanceof GridInfo))
					throw new XFPropertyBadValueTypeException();
				grid = (GridInfo)val;
				// The hide and show pair forces the panel to repaint with the new grid.
				hide();
				show();
				break;
			case BACKGROUNDCOLOR :
				if (!(val instanceof Color))
					throw new XFPropertyBadValueTypeException();
				setBackground((Color)val);
				backgroundChanged = true;
				ret = 16;
				grid.gridImage = null;	// update the grid....
				hide();
				show();
				// An explicit color ends color inheritance from the parent, so generateCode starts
				// emitting setBackground and setForeground calls.
				if (parentColor) {
					parentColor = false;
					ret |= 8;
				}
				updateSubComponents();
				break;
			case FOREGROUNDCOLOR :
				if (!(val instanceof Color))
					throw new XFPropertyBadValueTypeException();
				setForeground((Color)val);
				foregroundChanged = true;
				ret = 16;
				grid.gridImage = null;	// update the grid....
				hide();
				show();
				if (parentColor) {
					parentColor = false;
					ret |= 8;
				}
				updateSubComponents();
				break;
			case ENABLED :
				if (!(val instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				enable(((Boolean)val).booleanValue());
				break;
			case VISIBLE :
				if (!(val instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				// Only the design flag changes here. The panel stays visible in the designer, and
				// the flag only decides whether show or hide is generated and saved.
				bVisible = ((Boolean)val).booleanValue();
				break;
			case FONT :
				if (!(val instanceof Font))
					throw new XFPropertyBadValueTypeException();
				setFont((Font)val);
				fontChanged = true;
				ret = 16;
				if (parentFont) {
					parentFont = false;
					ret |= 8;
				}
				updateSubComponents();
				break;
			case PARENTCOLOR :
				if (!(val instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				setParentColor(((Boolean)val).booleanValue());
				// setParentColor reloads the parent's colors when inheritance is turned on; 16 is
				// returned only in that case.
				if (parentColor) {
					ret = 16;
				}
				break;
			case PARENTFONT :
				if (!(val instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				setParentFont(((Boolean)val).booleanValue());
				if (parentFont) {
					ret = 16;
				}
				break;
			case SHOWBORDER :
				if (!(val instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				showBorder = ((Boolean)val).booleanValue();
				hide();
				show();
				ret = 16;
				break;
			case DESIGNSIZE :
				if (!(val instanceof Boolean))
					throw new XFPropertyBadValueTypeException();
				designSize = ((Boolean)val).booleanValue();
				ret = 128;
				// designSize is actually an inline program design feature
				// no real property
				break;
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
		// The form is notified after any successful change; an exception above ends the call
		// before the form is notified.
		if (parentForm != null)
			parentForm.regenerateCode(this, regenFlag);

		return ret;
	}



	/**
	 * Returns one piece of source for the given section, or an empty string for an unknown section
	 * or a reshape under a layout that does not allow dragging.
	 */
	public String generateCode(int infoType) {
		String s = "";
		int i;
		switch (infoType) {
			case XFDesignConstants.GEN_VARIABLE :
				s = getClassName() + " " + name + ";\n";
				break;
			case XFDesignConstants.GEN_INIT :
				s += name + " = new " + getClassName() + "();\n";
				break;
			case XFDesignConstants.GEN_SETPROPS :
				// Only properties that propertyDefault reports as changed produce code. GRID and
				// the two inherit flags never produce code, and the colors and font produce code
				// only while inheritance is off.
				for (i = 0; i < propertyCount; i++) {
					if (propertyDefault(i))
						continue;
					switch (i) {
						case GRID :
							break;
						case BACKGROUNDCOLOR :
							if (!parentColor)
								s
									+= name
									+ ".setBackground("
									+ XFDesignUtils.genColor(getBackground())
									+ ");\n";
							break;
						case FOREGROUNDCOLOR :
							if (!parentColor)
								s
									+= name
									+ ".setForeground("
									+ XFDesignUtils.genColor(getForeground())
									+ ");\n";
							break;
						case ENABLED :
							// enable and disable are the AWT calls that the generated code uses to
							// set the enabled state.
							s += name + (isEnabled() ? ".enable();\n" : ".disable();\n");
							break;

						case VISIBLE :
							s = s + name;
							if (bVisible)
								s = s + ".show();\n";
							else
								s = s + ".hide();\n";
							break;
						case FONT :
							if (!parentFont)
								s
									+= name
									+ ".setFont("
									+ XFDesignUtils.genFont(getFont())
									+ ");\n";
							break;
						default :
							break;
					}
				}
				break;
			case XFDesignConstants.GEN_RESHAPE :
				// The parent is cast without a check, so this requires a parent that is an
				// MelrarenVisualContainer.
				if (((MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging()) {
					if (getParent() instanceof MelrarenDesignForm) {
						// For a panel named panel1 at (10,20), sized 100x50, placed directly on a
						// form, this yields "panel1.reshape(insets.left+10,
						// insets.top+20,100,50);" so the form's insets are added at run time.
						s =
							name
								+ ".reshape(insets.left+"
								+ position.x
								+ ", insets.top+"
								+ position.y
								+ ","
								+ size.width
								+ ","
								+ size.height
								+ ");\n";
					} else
						s =
							name
								+ ".reshape("
								+ position.x
								+ ", "
								+ position.y
								+ ","
								+ size.width
								+ ","
								+ size.height
								+ ");\n";
				}
				break;
			case XFDesignConstants.GEN_SETLAYOUT :
				// The layout writes its own setup code for this panel's name.
				s += xLayout.genLayoutInitCode(name, null);
				break;

		}
		return s;
	}

	/**
	 * Each property is formatted by the viewer class of its type, from the same value that
	 * getProperty returns.
	 */
	public String getPropertyString(int propID)
		throws XFPropertyIndexOutOfBoundsException {
		switch (propID) {
			case GRID :
				return XGridPropertyType.viewString(getProperty(propID));
			case BACKGROUNDCOLOR :
			case FOREGROUNDCOLOR :
				return XColorPropertyType.viewString(getProperty(propID));
			case ENABLED :
			case VISIBLE :
			case PARENTCOLOR :
			case PARENTFONT :
				return XBooleanPropertyType.viewString(getProperty(propID));
			case FONT :
				return XFontPropertyType.viewString(getProperty(propID));
			case SHOWBORDER :
			case DESIGNSIZE :
				return XBooleanPropertyType.viewString(getProperty(propID));
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public String[] getEventNames() {
		// The order of these names sets the event indexes used by getEvent, setEvent, saveToStream
		// and generateEventCondition.
		String[] retVal = new String[eventCount];
		retVal[0] = new String("OnGotFocus");
		retVal[1] = new String("OnLostFocus");
		retVal[2] = new String("OnKeyAction");
		retVal[3] = new String("OnKeyActionRelease");
		retVal[4] = new String("OnKeyPress");
		retVal[5] = new String("OnKeyRelease");
		retVal[6] = new String("OnMouseDown");
		retVal[7] = new String("OnMouseUp");
		retVal[8] = new String("OnMouseMove");
		retVal[9] = new String("OnMouseDrag");
		retVal[10] = new String("OnMouseEnter");
		retVal[11] = new String("OnMouseExit");
		return retVal;
	}

	public int getEventCount() {
		return eventCount;
	}


	public MelrarenDesignLayout getDesignLayout() {
		return xLayout;
	}

	/**
	 * Children are removed and re-added through the new layout's layoutAdd so the layout can
	 * record them. Hidden ones are shown first. Every child must be an MelrarenVisualComponent, and
	 * parentForm must be set.
	 */
	public int setDesignLayout(MelrarenDesignLayout lay) {

		// save visual components in a temporary array
		Component[] components = this.getComponents();

		// remove all visual components from the container
		for (int i = 0; i < components.length; i++) {
			remove(components[i]);
		}

		// set the new layout
		xLayout = lay;
		xLayout.setParent(this);
		setLayout((LayoutManager)xLayout);

		//add all the visual components in the new layout
		for (int i = 0; i < components.length; i++) {
			if (!components[i].isVisible())
				components[i].show();
			xLayout.layoutAdd(this, (MelrarenVisualComponent)components[i]);
		}

		// The panel is invalidated and its parent revalidated so the new layout places the
		// re-added children before the repaint.
		invalidate();
		if (getParent() != null)
			getParent().validate();
		repaint();
		parentForm.regenerateCode(this, XFDesignConstants.GEN_SETLAYOUT);

		return 0;
	}

	/**
	 * Returns false when the flag does not change. When the flag is turned on, parentUpdate copies
	 * the parent's colors, and also its font if parentFont is set. Turning it off keeps the
	 * current colors.
	 */
	private boolean setParentColor(boolean pc) {
		if (pc == parentColor)
			return false;

		parentColor = pc;
		if (parentColor)
			parentUpdate();

		return parentColor;
	}

	/**
	 * The parent is cast without a check, so this must only run while the parent is an
	 * MelrarenVisualContainer.
	 */
	protected boolean allowsDrag() {
		return (
			((MelrarenVisualContainer)getParent())
				.getDesignLayout()
				.allowsDragging());
	}

	protected void regenForm(int propertyChange) {
		if (parentForm != null)
			parentForm.regenerateCode(this, propertyChange);

	}

	public String getName() {
		return name;
	}

	public int setDesignName(String newName) {
		name = newName;
		return 0;
	}

	/**
	 * Returns a copy of the design size. If size is still null after preferredSize, which happens
	 * in real mode or with designSize off, the preferred size from Panel becomes the design size.
	 */
	public Dimension getSize() {
		Dimension dim = preferredSize();
		if (size == null)
			size = dim;

		return new Dimension(size);
	}
	/**
	 * The stored Dimension is changed in place, so a Dimension handed out by getSize or
	 * getDesignSize is a copy and is unaffected.
	 */
	public int setDesignSize(int width, int height) {
		if (size == null)
			size = new Dimension(width, height);
		else {
			size.width = width;
			size.height = height;

		}

		// The grid image is cleared so the grid is redrawn at the new size.
		grid.gridImage = null;

		resize(size);

		regenForm(XFDesignConstants.GEN_RESHAPE);
		return XFDesignConstants.RSP_VALIDATE;
	}

	/**
	 * While selected, the children are inset by selectionSize on every side so they sit inside the
	 * handle border; when unselected, the insets are zero.
	 */
	public Insets insets() {
		int borderSize = 0;
		if (sel != XFDesignConstants.SEL_UNSELECT)
			borderSize = XFDesignOptions.selectionSize;
		return new Insets(borderSize, borderSize, borderSize, borderSize);
	}

	public Dimension preferredSize() {
		// In design mode with designSize on, the preferred size is the design size plus the
		// selection border. For example, 100x100 with selectionSize 4 while selected gives
		// 108x108. A null size first becomes the default 100x100.
		if ((XFDesignOptions.designMode == XFDesignConstants.DM_REAL) || (!designSize)) {
			return super.preferredSize();
		} else {
			if (size == null)
				size = new Dimension(DEFWIDTH, DEFHEIGHT);

			Dimension pref = new Dimension(size);
			if (sel != XFDesignConstants.SEL_UNSELECT) {
				pref.height += 2 * XFDesignOptions.selectionSize;
				pref.width += 2 * XFDesignOptions.selectionSize;
			}

			return new Dimension(pref);
		}
	}

	/**
	 * Works like setParentColor, for the font.
	 */
	private boolean setParentFont(boolean pf) {
		if (pf == parentFont)
			return false;

		parentFont = pf;
		if (parentFont)
			parentUpdate();

		return parentFont;
	}

	/**
	 * Maps a point in panel coordinates to a handle code. With selectionSize 4 and a 108x108
	 * panel: x=2 gives column 0 and y=105 gives row offset 3, so the result is 3, DM_DL. x=50
	 * gives column 3 and y=50 gives offset 2, the centre, so the result is DM_NONE.
	 */
	private int resolveMode(int x, int y) {
		// column base (0 left, 3 middle, 6 right) plus row offset (1 top, 2 middle, 3 bottom)
		int mode = DM_NONE;
		int selSize = XFDesignOptions.selectionSize;
		// size() is the AWT bounds size, which includes the selection border, unlike the size
		// field that this local hides.
		Dimension size = size();
		if (x < selSize)
			mode = 0;
		else if (x >= size.width - selSize)
			mode = 6;
		else if (
			(x >= (size.width - selSize) / 2)
				&& (x < (size.width - selSize) / 2 + selSize)
				&& (size.width >= 3 * selSize + 2))
			mode = 3;
		else
			return DM_NONE;

		if (y < selSize)
			mode += 1;
		else if (y >= size.height - selSize)
			mode += 3;
		else if (
			(y >= (size.height - selSize) / 2)
				&& (y < (size.height - selSize) / 2 + selSize)
				&& (size.height >= 3 * selSize + 2))
			mode += 2;
		else
			return DM_NONE;

		// the center is no dragging point
		if (mode == 5)
			return DM_NONE;

		return mode;

	}


	/**
	 * The icon is static and loaded once for all panels, from panel.gif under the xawt components
	 * folder of MelrarenPath.
	 */
	private void loadIcon() {
		String pathSeparator = new String(System.getProperty("file.separator"));
		StringBuffer iconFile =
			new StringBuffer(
				MelrarenPath.get()
					+ pathSeparator
					+ "design"
					+ pathSeparator
					+ "components"
					+ pathSeparator
					+ "xawt"
					+ pathSeparator
					+ "panel.gif");
		icon = (Toolkit.getDefaultToolkit()).getImage(new String(iconFile));

	}


	/**
	 * Nothing is drawn in real mode. In design mode the order is the selection outline and
	 * handles, then the grid, then the optional border, all inside the selection inset.
	 */
	public void paint(Graphics g) {
		if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL)
			return;

		Dimension size = size();
		if (sel != XFDesignConstants.SEL_UNSELECT) {
			int selSize = XFDesignOptions.selectionSize;
			g.setColor(XFDesignOptions.selectionColor);
			// The outline starts 2 pixels inside the handle band. With selectionSize 4 and width
			// 108, it runs from x=2 with width 103.
			g.drawRect(
				selSize - 2,
				selSize - 2,
				size.width - 2 * selSize + 3,
				size.height - 2 * selSize + 3);

			// Handles are drawn only in the fully selected state; any other selected state shows
			// just the outline.
			if (sel == XFDesignConstants.SEL_SELECT) {
				for (int i = 0; i < 3; i++) {
					if ((i == 1) && (size.width < 3 * selSize + 2))
						continue;
					int x = 0;
					switch (i) {
						case 1 :
							x = (size.width - selSize) / 2;
							break;
						case 2 :
							x = size.width - selSize;
							break;
					}

					for (int j = 0; j < 3; j++) {
						if ((i == 1) && (j == 1))
							continue;
						if ((j == 1) && (size.height < 3 * selSize + 2))
							continue;
						int y = 0;
						switch (j) {
							case 1 :
								y = (size.height - selSize) / 2;
								break;

							case 2 :
								y = size.height - selSize;
								break;
						}
						// i*3+j+1 gives the same code as resolveMode for column i and row j. For
						// example, column 2, row 2 gives 9, DM_DR, which is drawn in
						// selectionSpecColor while it is being dragged.
						if ((i * 3 + j + 1) == dragMode) {
							g.setColor(XFDesignOptions.selectionSpecColor);
							g.fillRect(x, y, selSize, selSize);
							g.setColor(XFDesignOptions.selectionColor);

						} else
							g.fillRect(x, y, selSize, selSize);
					}
				}

			}
		}

		int selSize = 0;
		if (sel != XFDesignConstants.SEL_UNSELECT)
			selSize = XFDesignOptions.selectionSize;

		// The grid is limited to the area inside the selection inset. With selectionSize 4 on a
		// 108x108 panel, it covers 99x99 starting at (4,4).
		XFDesignUtils.paintGrid(
			this,
			g,
			grid,
			selSize,
			selSize,
			size.width - 1 - 2 * selSize,
			size.height - 1 - 2 * selSize);

		if (showBorder) {
			g.setColor(Color.darkGray);
			g.drawRect(
				selSize,
				selSize,
				size.width - 1 - 2 * selSize,
				size.height - 1 - 2 * selSize);
		}

	}

	/**
	 * Writes name, position x and y, width and height, then a default flag for each property
	 * followed by its value if not default. After that it writes a flag and name for each event,
	 * the layout class and data, and the child count with each child's class and data.
	 * loadFromStream must read exactly this order.
	 */
	public void saveToStream(DataOutput out) throws IOException {
		Debug.debug(2, "saving panel...(1)");
		out.writeUTF(getName());
		Point pos = getPosition();
		out.writeInt(pos.x);
		out.writeInt(pos.y);

		Dimension size = getSize();
		out.writeInt(size.width);
		out.writeInt(size.height);

		Debug.debug(2, "saving panel...(2)");

		boolean isDefault;
		// GRID is never default, so the grid is always written after its false flag.
		for (int pt = 0; pt < propertyCount; pt++) {
			isDefault = propertyDefault(pt);
			out.writeBoolean(isDefault);
			if (!isDefault)
				switch (pt) {
					case GRID :
						XGridPropertyType.saveToStream(getProperty(pt), out);
						break;
					case BACKGROUNDCOLOR :

						XColorPropertyType.saveToStream(getBackground(), out);
						break;
					case FOREGROUNDCOLOR :

						XColorPropertyType.saveToStream(getForeground(), out);
						break;
					case ENABLED :
						XBooleanPropertyType.saveToStream(isEnabled(), out);
						break;
					case VISIBLE :
						XBooleanPropertyType.saveToStream(bVisible, out);
						break;

					case FONT :

						XFontPropertyType.saveToStream(getFont(), out);
						break;
					case PARENTCOLOR :
						XBooleanPropertyType.saveToStream(parentColor, out);
						break;
					case PARENTFONT :
						XBooleanPropertyType.saveToStream(parentFont, out);
						break;
					case SHOWBORDER :
						XBooleanPropertyType.saveToStream(showBorder, out);
						break;
					case DESIGNSIZE :
						XBooleanPropertyType.saveToStream(designSize, out);
						break;

				}
		}
		// Events
		for (int li = 0; li < eventCount; li++) {
			// Null and empty handler names are both written as a lone false flag.
			if ((events[li] == null) || (events[li].length() <= 0)) {
				out.writeBoolean(false);
			} else {
				out.writeBoolean(true);

				out.writeUTF(events[li]);
			}
		}

		// Layout
		out.writeUTF(xLayout.getClass().getName());
		// The layout class name is written first so loadFromStream can create the layout by
		// reflection before reading its data.
		xLayout.saveToStream(out);

		// SubKomponenty
		int children = countComponents();
		// Each child is cast to MelrarenDesignComponent, so every child must implement it for
		// saving to work.
		out.writeInt(children);
		Component[] comps = getComponents();
		for (int i = 0; i < children; i++) {
			out.writeUTF(comps[i].getClass().getName());
			((MelrarenDesignComponent)comps[i]).saveToStream(out);
		}
		Debug.debug(2, "panel saved succesfully");
	}


	/**
	 * The entries for GRID, the colors and the font stay null because propertyDefault judges those
	 * properties by flags and never reads these entries.
	 */
	private static void propertiesSetDefault() {
		propDef = new Object[propertyCount];
		propDefSet = true;

		propDef[GRID] = null;
		propDef[BACKGROUNDCOLOR] = null;
		propDef[FOREGROUNDCOLOR] = null;
		propDef[ENABLED] = Boolean.TRUE;
		propDef[VISIBLE] = Boolean.TRUE;
		propDef[FONT] = null;
		propDef[PARENTCOLOR] = Boolean.TRUE;
		propDef[PARENTFONT] = Boolean.TRUE;
		propDef[SHOWBORDER] = Boolean.TRUE;
		propDef[DESIGNSIZE] = Boolean.TRUE;
	}

	/**
	 * No property of this panel offers a fixed list of values, so every id throws.
	 */
	public Object[] getPropertyValueValues(int propID)
		throws XFPropertyIndexOutOfBoundsException {
		switch (propID) {
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}

	}

	public Image getIcon() {
		return icon;
	}

	public void specialPropertyInput(Frame f, int propId)
		throws
			XFPropertyIndexOutOfBoundsException,
			XFPropertyNoSpecialInputException {
		// The range check comes first, so an id outside 0..9 throws the index exception and not
		// the no-special-input one.
		if ((propId < 0) || (propId >= propertyCount))
			throw new XFPropertyIndexOutOfBoundsException();

		// The ids handled here match those that getPropertyViewerType reports as special; every
		// boolean property throws NoSpecialInput.
		switch (propId) {
			case GRID :
				XGridPropertyType.invokeSpecialInput(f, this, propId);
				break;
			case BACKGROUNDCOLOR :
			case FOREGROUNDCOLOR :
				XColorPropertyType.invokeSpecialInput(f, this, propId);
				break;
			case FONT :
				XFontPropertyType.invokeSpecialInput(f, this, propId);
				break;
			default :
				throw new XFPropertyNoSpecialInputException();
		}

	}

	/**
	 * The panel starts at (0,0) with an absolute layout. size stays null until getSize,
	 * preferredSize, setDesignSize or getDesignSize fills it.
	 */
	public XPanel() {
		// The shared default table and the shared icon are set up only by the first panel created.
		if (!propDefSet)
			propertiesSetDefault();
		position = new Point(0, 0);
		size = null;
		xLayout = new XAbsoluteLayout();
		this.setLayout((LayoutManager)xLayout);


		if (icon == null) {
			loadIcon();
		}

	}
	/**
	 * Entries are placed by property id, so this array lines up with getProperty and the other
	 * property methods.
	 */
	public String[] getPropertyNames() {
		String[] retVal = new String[propertyCount];

		retVal[GRID] = new String("Grid");
		retVal[BACKGROUNDCOLOR] = new String("Background Color");
		retVal[FOREGROUNDCOLOR] = new String("Foreground Color");
		retVal[ENABLED] = new String("Enabled");
		retVal[VISIBLE] = new String("Visible");
		retVal[FONT] = new String("Font");
		retVal[PARENTCOLOR] = new String("Parent Color");
		retVal[PARENTFONT] = new String("Parent Font");
		retVal[SHOWBORDER] = new String("Show Border");
		retVal[DESIGNSIZE] = new String("DesignSize");
		return retVal;
	}

	public String[] getPropertyValueNames(int propID)
		throws XFPropertyIndexOutOfBoundsException {
		switch (propID) {
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/**
	 * The AWT bounds grow by selectionSize on every side when the panel becomes selected, and
	 * shrink back when it is unselected, so the content area stays in place. For example, (10,10)
	 * 100x100 with selectionSize 4 becomes (6,6) 108x108. Moving between two selected states keeps
	 * the bounds.
	 */
	public void setSelection(int type) {
		if (sel == type)
			return;

		int oldSel = sel;

		sel = type;
		if ((oldSel == XFDesignConstants.SEL_UNSELECT) && (sel != XFDesignConstants.SEL_UNSELECT)) {
			Point location = location();
			Dimension size = size();
			int selSize = XFDesignOptions.selectionSize;
			reshape(
				location.x - selSize,
				location.y - selSize,
				size.width + 2 * selSize,
				size.height + 2 * selSize);
		} else if ((oldSel != XFDesignConstants.SEL_UNSELECT) && (sel == XFDesignConstants.SEL_UNSELECT)) {
			Point location = location();
			Dimension size = size();
			int selSize = XFDesignOptions.selectionSize;
			reshape(
				location.x + selSize,
				location.y + selSize,
				size.width - 2 * selSize,
				size.height - 2 * selSize);
		}

		repaintComponent();

	}

	public int getSelection() {
		return sel;
	}

	/**
	 * With eventVarName evt and a panel named panel1, index 6 gives "evt.id == Event.MOUSE_DOWN &&
	 * evt.target == panel1". Indexes follow getEventNames, and anything outside 0..11 throws.
	 */
	public String generateEventCondition(int evt)
		throws XFPropertyIndexOutOfBoundsException {
		String retVal;
		String eventID = XFDesignOptions.eventVarName;
		switch (evt) {
			case 0	:
				retVal =
					eventID
						+ ".id == Event.GOT_FOCUS && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 1	:
				retVal =
					eventID
						+ ".id == Event.LOST_FOCUS && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 2	:
				retVal =
					eventID
						+ ".id == Event.KEY_ACTION && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 3	:
				retVal =
					eventID
						+ ".id == Event.KEY_ACTION_RELEASE && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 4	:
				retVal =
					eventID
						+ ".id == Event.KEY_PRESS && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 5	:
				retVal =
					eventID
						+ ".id == Event.KEY_RELEASE && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 6	:
				retVal =
					eventID
						+ ".id == Event.MOUSE_DOWN && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 7	:
				retVal =
					eventID
						+ ".id == Event.MOUSE_UP && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 8	:
				retVal =
					eventID
						+ ".id == Event.MOUSE_MOVE && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 9	:
				retVal =
					eventID
						+ ".id == Event.MOUSE_DRAG && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 10	:
				retVal =
					eventID
						+ ".id == Event.MOUSE_ENTER && "
						+ eventID
						+ ".target == "
						+ getName();
				break;
			case 11	:
				retVal =
					eventID
						+ ".id == Event.MOUSE_EXIT && "
						+ eventID
						+ ".target == "
						+ getName();
				break;

			default :
				throw new XFPropertyIndexOutOfBoundsException();

		}
		return retVal;
	}
	public Point getPosition() {
		return new Point(position.x, position.y);
	}
	/**
	 * Only the design position is stored, and the form regenerates the reshape code; the AWT
	 * location is left to the layout.
	 */
	public int setPosition(int x, int y) {
		if (position == null)
			position = new Point(x, y);
		else {
			position.x = x;
			position.y = y;
		}
		regenForm(XFDesignConstants.GEN_RESHAPE);
		return XFDesignConstants.RSP_VALIDATE;
	}
	public int getPropertyCount() {
		return propertyCount;
	}
	/**
	 * Requires a parent. It copies the parent's font and colors only for the properties that are
	 * still inherited, pushes the change down to the children, and asks the form to regenerate the
	 * property code.
	 */
	public boolean parentUpdate() {

		boolean chg = true;
		if (parentFont) {
			if (!(getParent().getFont().equals(getFont()))) {
				chg = true;
				setFont(getParent().getFont());
			}
		}
		if (parentColor) {
			if (!(getParent().getForeground().equals(getForeground()))) {
				chg = true;
				setForeground(getParent().getForeground());
			}
			if (!(getParent().getBackground().equals(getBackground()))) {
				chg = true;
				setBackground(getParent().getBackground());
			}
		}
		if (chg)
			updateSubComponents();

		regenForm(XFDesignConstants.GEN_SETPROPS);

		return chg;
	}
	/**
	 * A stored handler is returned as a new String; an unset one is returned as null.
	 */
	public String getEvent(int evt)
		throws XFPropertyIndexOutOfBoundsException {
		if ((evt < 0) || (evt >= eventCount))
			throw new XFPropertyIndexOutOfBoundsException();
		if (events[evt] == null)
			return null;
		else
			return new String(events[evt]);

	}
	/**
	 * Any string, including null or an empty one, is stored as is; saveToStream writes both null
	 * and empty as no handler.
	 */
	public void setEvent(int evt, String evtName)
		throws XFPropertyIndexOutOfBoundsException {
		if ((evt < 0) || (evt >= eventCount))
			throw new XFPropertyIndexOutOfBoundsException();

		events[evt] = evtName;
	}

	/**
	 * parentForm must already be set, because event names are handed to it. If a layout or child
	 * class cannot be created, the error is printed and the load ends, since its data cannot be
	 * skipped.
	 */
	public void loadFromStream(DataInput in) throws IOException {
		boolean isDefault[] = new boolean[propertyCount];
		Debug.debug(1, "loading panel...(1)");
		// Reads in the exact order that saveToStream writes.
		name = in.readUTF();
		int posx = in.readInt();
		int posy = in.readInt();
		// setPosition and setDesignSize also ask parentForm for reshape code, if it is set.
		setPosition(posx, posy);
		int width = in.readInt();
		int height = in.readInt();
		setDesignSize(width, height);
		Debug.debug(
			1,
			"loaded panel: "
				+ name
				+ "["
				+ posx
				+ ", "
				+ posy
				+ ", "
				+ width
				+ ", "
				+ height
				+ "]");
		// The loop runs by id, so values are read in saved order even though the cases below are
		// listed in another order.
		for (int i = 0; i < propertyCount; i++) {
			isDefault[i] = in.readBoolean();
			if (isDefault[i])
				continue;
			switch (i) {
				case PARENTCOLOR :
					setParentColor(XBooleanPropertyType.loadBFromStream(in));
					break;

				case PARENTFONT :
					setParentFont(XBooleanPropertyType.loadBFromStream(in));
					break;

				case BACKGROUNDCOLOR :
					setBackground(XColorPropertyType.loadFromStream(in));
					backgroundChanged = true;
					break;

				case FOREGROUNDCOLOR :
					setForeground(XColorPropertyType.loadFromStream(in));
					foregroundChanged = true;
					break;

				case FONT :
					setFont(XFontPropertyType.loadFromStream(in));
					fontChanged = true;
					break;

				case ENABLED :
					enable(XBooleanPropertyType.loadBFromStream(in));
					break;
				case VISIBLE :
					bVisible = XBooleanPropertyType.loadBFromStream(in);
					break;

				case SHOWBORDER :
					showBorder = XBooleanPropertyType.loadBFromStream(in);
					break;

				case DESIGNSIZE :
					designSize = XBooleanPropertyType.loadBFromStream(in);
					break;

				case GRID :
					grid = XGridPropertyType.loadFromStream(in);
					break;

			}
		}
		Debug.debug(1, "loading panel...(2)");

		//loading of events
		for (int i = 0; i < eventCount; i++) {
			if (in.readBoolean()) {
				Debug.debug(1, "event [" + i + "] loading...");
				// Handler names go through the form's assignEvent and are not written straight
				// into the events array.
				parentForm.assignEvent(this, i, in.readUTF());
			}
		}

		// loading of layout
		Debug.debug(1, "loading panel...(3)");
		String layoutClassName = in.readUTF();
		Debug.debug(1, "loading panel layout: " + layoutClassName);
		try {
			// The layout class must have a public no-argument constructor. The layout gets its
			// parent before it reads its own data, and is installed as the AWT layout manager only
			// after that.
			MelrarenDesignLayout xd =
				(MelrarenDesignLayout)
					(Class.forName(layoutClassName)).newInstance();
			xd.setParent(this);
			xLayout = xd;
			xLayout.loadFromStream(in);
			this.setLayout((LayoutManager)xLayout);

		} catch (IllegalAccessException ex) {
			System.err.println("Illegal Access Exception");
			throw new IOException();
		} catch (InstantiationException ex) {
			System.err.println("Instantiation Exception");
			throw new IOException();
		} catch (ClassNotFoundException ex) {
			System.err.println("ClassNotFound Exception:" + layoutClassName);
			throw new IOException();
		}

		Debug.debug(1, "loading panel...(4)");
		int subs = in.readInt();
		Debug.debug(1, "loading panel components[" + subs + "]");
		for (int i = 0; i < subs; i++) {
			String componentClassName = in.readUTF();

			try {
				MelrarenVisualComponent xc =
					(MelrarenVisualComponent)
						(Class.forName(componentClassName)).newInstance();
				// Each child gets the form before loading, so its own events and nested children
				// can register with the form; it is added through the layout only after it has
				// loaded.
				xc.setParentForm(parentForm);
				Debug.debug(
					1,
					"loading panel subcomponent: " + componentClassName);
				xc.loadFromStream(in);
				xLayout.layoutAdd(this, xc);
			} catch (IllegalAccessException ex) {
				System.err.println("Illegal Access Exception");
				throw new IOException();
			} catch (InstantiationException ex) {
				System.err.println("Instantiation Exception");
				throw new IOException();
			} catch (ClassNotFoundException ex) {
				System.err.println(
					"ClassNotFound Exception:" + componentClassName);
				throw new IOException();
			}
		}
		Debug.debug(1, "panel loaded succesfully");
	}
	/**
	 * Gives the same result as the design branch of preferredSize, but ignores designMode and
	 * designSize, and fills the default 100x100 when size is null.
	 */
	public Dimension getDesignSize() {
		if (size == null)
			size = new Dimension(DEFWIDTH, DEFHEIGHT);
		Dimension pref = new Dimension(size);

		if (sel != XFDesignConstants.SEL_UNSELECT) {
			pref.height += 2 * XFDesignOptions.selectionSize;
			pref.width += 2 * XFDesignOptions.selectionSize;
		}

		return pref;

	}

	/**
	 * The panel is invalidated and its parent validated so the layout places the panel again with
	 * its new bounds after a selection change.
	 */
	protected void repaintComponent() {
		invalidate();
		if (getParent() != null)
			getParent().validate();
	}

	/**
	 * In design mode, every event is answered here and Panel's handling is not reached; outside
	 * design mode it falls through to Panel.
	 */
	public boolean handleEvent(Event evt) {
		// Designer uses this function for some components reshaping
		if (XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN) {
			if ((sel == XFDesignConstants.SEL_SELECT) && (evt.id == Event.MOUSE_DOWN)) {
				// A press on a handle starts a drag only while fully selected; a press anywhere
				// else returns false.
				dragMode = resolveMode(evt.x, evt.y);
				if (dragMode != DM_NONE) {
					dragOrigin = new Point(evt.x, evt.y);
					// The press is dropped when the parent's layout forbids dragging, so no
					// release will resize.
					if (!allowsDrag()) {
						dragMode = DM_NONE;
						repaint();
						return false;
					}
					repaint();
					return true;
				}

			} else if (
				(sel == XFDesignConstants.SEL_SELECT)
					&& (evt.id == Event.MOUSE_UP)
					&& (dragMode != DM_NONE)) {
				Dimension size = getSize();
				Point position = getPosition();
				boolean posChange = false;

				// Left-side handles move the left edge: a release 10 pixels left of the press adds
				// 10 to the width and takes 10 off x. Right-side handles change only the width.
				// Widths below zero are set to 0.
				if ((dragMode != DM_UM) && (dragMode != DM_DM)) {
					if ((dragMode != DM_UL)
						&& (dragMode != DM_ML)
						&& (dragMode != DM_DL))
						size.width -= dragOrigin.x - evt.x;
					else {
						size.width += dragOrigin.x - evt.x;
						position.x += evt.x - dragOrigin.x;
						posChange = true;
					}
					if (size.width < 0)
						size.width = 0;
				}
				// Top handles move the top edge, changing y and height together; bottom handles
				// change only the height.
				if ((dragMode != DM_ML) && (dragMode != DM_MR)) {
					if (size.height < 0)
						size.height = 0;
					if ((dragMode == DM_UL)
						|| (dragMode == DM_UM)
						|| (dragMode == DM_UR)) {
						position.y += evt.y - dragOrigin.y;
						size.height += dragOrigin.y - evt.y;
						posChange = true;
					} else
						size.height -= dragOrigin.y - evt.y;

					if (size.height < 0)
						size.height = 0;
				}

				// setPosition and setDesignSize only store the design values and regenerate reshape
				// code. The layout is what actually places the panel.
				if (posChange)
					setPosition(position.x, position.y);
				setDesignSize(size.width, size.height);

				// The inspector is told to refresh so it shows the new size and position.
				TopLevel.getInspector().selectionChanged();
				dragMode = DM_NONE;
				repaint();
			}
			return false;
		}
		return super.handleEvent(evt);
	}

	/**
	 * Every child must implement MelrarenVisualComponent. The hide and show calls force a full
	 * repaint.
	 */
	private void updateSubComponents() {
		// Propagates fonts and colors to the subcomponents

		Component[] comp = getComponents();
		for (int i = 0; i < comp.length; i++)
			((MelrarenVisualComponent)comp[i]).parentUpdate();
		// The panel is laid out again after the children change their fonts, before the repaint.
		invalidate();
		validate();
		hide();
		show();
	}
	/**
	 * Reports whether a property still has its default value and can be left out of saving and
	 * code. The colors and font use their changed flags, GRID is never default, and the other ids
	 * are compared with propDef.
	 */
	private boolean propertyDefault(int propID)
		throws XFPropertyIndexOutOfBoundsException {
		switch (propID) {
			case GRID :
				return false; 
				
			case BACKGROUNDCOLOR :
				if (backgroundChanged)
					return false;
				else
					return true;
			case FOREGROUNDCOLOR :
				if (foregroundChanged)
					return false;
				else
					return true;
			case ENABLED :
				if (((Boolean)propDef[propID]).booleanValue() != isEnabled()) {
					return false;
				}

				return true;

			case VISIBLE :
				if (((Boolean)propDef[propID]).booleanValue() != bVisible) {

					return false;
				}
				return true;
			case FONT :
				if (fontChanged)
					return false;
				else
					return true;
			case PARENTCOLOR :
				if (((Boolean)propDef[propID]).booleanValue() != parentColor) {
					return false;
				}
				return true;
			case PARENTFONT :
				if (((Boolean)propDef[propID]).booleanValue() != parentFont) {
					return false;
				}
				return true;
			case SHOWBORDER :
				if (((Boolean)propDef[propID]).booleanValue() != showBorder) {
					return false;
				}
				return true;
			case DESIGNSIZE :
				if (((Boolean)propDef[propID]).booleanValue()
					!= designSize) {
					return false;
				}
				return true;

			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	/**
	 * Colors, font and grid use an editor dialog, through specialPropertyInput; each boolean
	 * property uses a check box.
	 */
	public int getPropertyViewerType(int propID)
		throws XFPropertyIndexOutOfBoundsException {
		switch (propID) {
			case GRID :
			case BACKGROUNDCOLOR :
			case FOREGROUNDCOLOR :
			case FONT :
				return XFDesignConstants.PVT_SPECIAL;

			case ENABLED :
			case VISIBLE :
			case PARENTCOLOR :
			case PARENTFONT :

			case SHOWBORDER :
			case DESIGNSIZE :
				return XFDesignConstants.PVT_CHECK;
			default :
				throw new XFPropertyIndexOutOfBoundsException();
		}

	}


}
