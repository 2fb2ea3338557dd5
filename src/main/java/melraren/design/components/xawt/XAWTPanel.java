/*
 * Abstract AWT panel that holds one widget inside a form designer and, in design mode, draws a
 * selection frame with resize handles and a strip below the widget, turning mouse drags on the
 * handles into moves and resizes. The widget goes in the centre of a BorderLayout through
 * setComponent. The insets and preferredSize methods reserve room for the frame and strip, and
 * paint draws them. Position and size live in fields, and each change made through setPosition or
 * setDesignSize calls regenForm and revalidates the parent. A static AWT listener passes mouse
 * events from plain child widgets up to the panel, so handleEvent sees them in design mode.
 */
package melraren.design.components.xawt;

import java.awt.Dimension;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.top.TopLevel;
import melraren.util.MelrarenPath;

public abstract class XAWTPanel extends java.awt.Panel implements MelrarenVisualComponent {
  protected java.awt.Point position;
  protected java.awt.Dimension size;
  protected String name = "";
  protected MelrarenDesignForm parentForm;
  protected java.awt.Component component;
  protected boolean autoSize;
  /** Is component visible? */
  protected boolean bVisible = true;
  /** If true, component inherits color from its parent. */
  protected boolean parentColor = true;
  /** If true, component inherits font from its parent. */
  protected boolean parentFont = true;

  /**
   * Selection state, compared with SEL_UNSELECT and SEL_SELECT; insets, preferredSize,
   * getDesignSize and paint all depend on it.
   */
  protected int sel = 1;
  
  /**
   * Handle codes equal the sum resolveMode builds: the column gives 0, 3 or 6 and the row gives 1,
   * 2 or 3, so the code 5 (centre) is never a handle.
   */
  protected static final int DM_NONE = 0;
  protected static final int DM_UL = 1;
  protected static final int DM_ML = 2;
  protected static final int DM_DL = 3;
  protected static final int DM_UM = 4;
  protected static final int DM_DM = 6;
  protected static final int DM_UR = 7;
  protected static final int DM_MR = 8;
  protected static final int DM_DR = 9;

  /**
   * Mouse-press point that started a drag, in panel coordinates; on release the offset is measured
   * from it.
   */
  protected java.awt.Point dragOrigin;
  /**
   * Handle being dragged, or DM_NONE when idle; paint highlights the handle whose code matches.
   */
  protected int dragMode;

  /**
   * Height of the strip added below the widget in design mode; the constructor sets it to 0 when
   * built without a drag border.
   */
  protected int borderSize = XFDesignOptions.borderSize;

  public static final boolean WITHOUT_DRAGBORDER = false;
  public static final boolean WITH_DRAGBORDER = true;

  static{
    // Today's AWT posts no JDK 1.0 mouse events for native widgets (Button, Label, TextField...).
    // In design mode their mouse events go to the design component that holds them, as JDK 1.1
    // handed the widget's events on to it.
    java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(new java.awt.event.AWTEventListener(){
      // The cast holds because the listener's mask admits only mouse and mouse-motion events.
      // Coordinates are shifted by the child's location, so a press at (3,4) in a child placed at
      // (5,5) reaches the panel at (8,9).
      public void eventDispatched(java.awt.AWTEvent e){
        java.awt.event.MouseEvent m = (java.awt.event.MouseEvent)e;
        java.awt.Component c = m.getComponent();
        if(XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN && c.getParent() instanceof XAWTPanel
           && !(c instanceof java.awt.Container) && !(c instanceof java.awt.Canvas))
          c.getParent().dispatchEvent(new java.awt.event.MouseEvent(c.getParent(), m.getID(), m.getWhen(),
              m.getModifiers(), m.getX() + c.getX(), m.getY() + c.getY(), m.getClickCount(), m.isPopupTrigger()));
      }
    }, java.awt.AWTEvent.MOUSE_EVENT_MASK | java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  public void setParentForm(MelrarenDesignForm form){
    parentForm = form;
  }
  public MelrarenDesignForm getParentForm(){
    return parentForm;
  }
  public abstract String[] neededImports();
  public abstract int getPropertyViewerType(int index) throws XFPropertyIndexOutOfBoundsException;
  public abstract Object getProperty(int i) throws XFPropertyIndexOutOfBoundsException;

  /** @return 0 - jeli sie udalo */
  public abstract int setProperty(int i, Object value) throws XFPropertyIndexOutOfBoundsException,XFPropertyBadValueTypeException;


  /** Construct new XAWTPanel.
   * @param withDragBorder ma pojawic sie przy przeciaganiu.
 */
  public XAWTPanel(boolean withDragBorder){
    // BorderLayout lets the widget added at "Center" fill the panel inside its insets; size stays
    // null until first read, when the widget's preferred size is taken.
    setLayout(new java.awt.BorderLayout());
    position = new java.awt.Point(0,0);
    size = null;
    if(withDragBorder) borderSize = XFDesignOptions.borderSize;
    else borderSize = 0;
  }
  public abstract String generateCode(int props);
  public abstract String getPropertyString(int i) throws XFPropertyIndexOutOfBoundsException;
  public abstract String[] getEventNames();
  public abstract int getEventCount();


  /**
   * Must run before getSize, preferredSize, setDesignSize or parentUpdate, which all use
   * component.
   */
  public void setComponent(java.awt.Component c){add("Center", c);component = c;}
  /**
   * Returns false when nothing changes, otherwise the new value; turning the flag on copies the
   * parent's colors at once through parentUpdate.
   */
  protected boolean setParentColor(boolean newParentColor){
    if(newParentColor == this.parentColor) return false;
    this.parentColor = newParentColor;
    if(parentColor) parentUpdate();
    return parentColor;
  }

  protected boolean allowsDrag(){
    // Assumes the parent is an MelrarenVisualContainer; any other parent throws ClassCastException.
    return !autoSize && ((MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging();
  }
  protected abstract void regenForm( int mods);
  public String getName(){return name;}
  /**
   * Always returns 0.
   */
  public int setDesignName(String newName){
    name = newName;
    return 0;
  }
  /**
   * Gives the widget's design size, not the panel's AWT bounds; with autoSize it follows the
   * preferred size. It returns a copy, so handleEvent can change it freely.
   */
  public Dimension getSize(){
    Dimension newSize = component.preferredSize();
    if(autoSize) size = newSize;
    if(size == null) size = newSize;
    return new Dimension(size);
  }
  /**
   * Under autoSize the arguments are ignored and the preferred size is used. The size is then
   * pushed to the widget, the form is regenerated with GEN_RESHAPE and the parent is revalidated.
   */
  public int setDesignSize(int width, int height){
    if(autoSize) size = component.preferredSize();
    else{
      if(size == null) size = new Dimension(width,height);
      else{
        size.width = width;
        size.height = height;
      }
    }
    component.resize(size);
    regenForm(XFDesignConstants.GEN_RESHAPE);
    repaintComponent();
    return 0;
  }
	public java.awt.Insets insets(){
		// Unselected panels reserve only the bottom strip; selected ones reserve selectionSize on
		// every side, e.g. s=4 and border 6 give top 4, left 4, bottom 10, right 4.
		if(XFDesignOptions.designMode == XFDesignConstants.DM_REAL) return new java.awt.Insets(0,0,0,0);
		if(sel == XFDesignConstants.SEL_UNSELECT) return new java.awt.Insets(0,0,borderSize,0);
		else{
			int s = XFDesignOptions.selectionSize;
      return new java.awt.Insets(s,s,s+borderSize,s);
		}
	}

  /**
   * Mirrors insets: the strip height is always added in design mode, and 2*selectionSize is added
   * in each direction when selected.
   */
  public java.awt.Dimension preferredSize(){
    if(size == null) size = component.preferredSize();
    java.awt.Dimension d = component.preferredSize();
    if(XFDesignOptions.designMode == XFDesignConstants.DM_REAL) return d;
    else{
      d.height += borderSize;
      if( sel != XFDesignConstants.SEL_UNSELECT){
        d.height += 2* XFDesignOptions.selectionSize;
        d.width += 2* XFDesignOptions.selectionSize;
      }
      return d;
    }
  }
  /**
   * Same pattern as setParentColor, for the font.
   */
  protected boolean setParentFont(boolean newParentFont){
    if(newParentFont == this.parentFont) return false;
    this.parentFont = newParentFont;
    if(parentFont) parentUpdate();
    return parentFont;
  }

  /** Interpretuje polozenie kursora myszki, by przeslac je procedurze sterujacej przeciaganiem komponentu. Wynikiem jest stala DM_xx */
  private int resolveMode(int x, int y){
    int xx,yy;
    int result = 0;
    int s = XFDesignOptions.selectionSize;
    java.awt.Dimension d = size();
    if(x < s){ xx = 0;}
    else if(x >= d.width -s) xx = 6;
    else if( x >= (d.width-s)/2 && x < (d.width-s)/2 + s && d.width >= 3* s+2) xx = 3;
      else return 0;
    if(y < s) yy = 1;
    else if(y >= d.height-s) yy = 3;
    else if(y >= (d.height-s)/2 && y <(d.height-s)/2 + s && d.height >= 3* s+2) yy = 2;
      else return 0;
    result = xx+yy;
    if(result == 5) return 0;
    return result;
  }//resolveMode
  /** load icon from design/components/xawt/ under the Melraren path.
   */
  protected java.awt.Image loadIcon(String iconFile){
    // Builds the path with the platform separator; Toolkit.getImage may load the image lazily.
    String s = new String(System.getProperty("file.separator"));
    StringBuffer sb = new StringBuffer(
      MelrarenPath.get()+s+
      "design"+s+
      "components"+s+
      "xawt"+s+
      iconFile
      );
    return java.awt.Toolkit.getDefaultToolkit().getImage(new String(sb));
  }


  /**
   * Draws nothing in real mode. A selected panel gets a fill, when it has a strip, and an outline;
   * a SEL_SELECT panel also gets handles at the spots resolveMode detects. The middle column or
   * row is skipped on short sides, and the centre is always skipped.
   */
  public void paint( java.awt.Graphics g){
    if(XFDesignOptions.designMode == XFDesignConstants.DM_REAL) return;
    java.awt.Dimension d = size();
    g.setColor(XFDesignOptions.draggingColor);
		if( sel != XFDesignConstants.SEL_UNSELECT){
			int s = XFDesignOptions.selectionSize;
      if(borderSize != 0) g.fillRect(s,s, d.width - 2*s, d.height - 2*s);
			g.setColor(XFDesignOptions.selectionColor);
      g.drawRect(s-2,s-2, d.width - 2*s + 3, d.height - 2*s + 3);
			if( sel == XFDesignConstants.SEL_SELECT){
				int i,j;
				int x,y;
				for(i = 0; i<=2; i++){
					if( i == 1 && d.width < 3* s+2) continue;
					x=0;
					switch(i){
						case 1: x = (d.width - s)/2; break;
						case 2: x = d.width - s; break;
					}
					for(j=0; j<=2; j++){
						if(i == 1 && j ==1 || j==1 && d.height < 3* s + 2)continue;
						y = 0;
						switch(j){
							case 1: y = (d.height - s)/2; break;
							case 2: y = d.height - s; break;
						}
						// i*3+j+1 is the handle code for column i and row j, e.g. i=2, j=0 gives
						// 7, DM_UR.
						if(i*3+j+1 == dragMode){
							g.setColor(XFDesignOptions.selectionSpecColor);
      				g.fillRect(x,y, s, s);
							g.setColor(XFDesignOptions.selectionColor);
						}
      			else g.fillRect(x,y, s, s);
					}
				}
			}
		}//if selected
		else if(borderSize != 0) g.fillRect(0,0, d.width, d.height);
  }

  /**
   * Writes name, x, y, width and height in that order, which loadFromStream reads back; getSize
   * may first replace size with the preferred size under autoSize.
   */
  public void saveToStream(java.io.DataOutput out) throws java.io.IOException{
    out.writeUTF(name);
    java.awt.Point p = getPosition();
    out.writeInt(p.x);
    out.writeInt(p.y);
    java.awt.Dimension d = getSize();
    out.writeInt(d.width);
    out.writeInt(d.height);
  }
  public abstract Object[] getPropertyValueValues(int i) throws XFPropertyIndexOutOfBoundsException;
  public abstract java.awt.Image getIcon();

  public abstract void specialPropertyInput(java.awt.Frame baseWindow, int propNo) throws XFPropertyIndexOutOfBoundsException,XFPropertyNoSpecialInputException;
  public abstract String[] getPropertyNames();
  public abstract String[] getPropertyValueNames(int propNo) throws XFPropertyIndexOutOfBoundsException;
  /**
   * Revalidation is needed because insets and preferredSize change with the selection.
   */
  public void setSelection(int newSel){
    if(this.sel == newSel) return;
    sel = newSel;
    repaintComponent();
    repaint();
  }
  public abstract String generateEventCondition(int propNo) throws XFPropertyIndexOutOfBoundsException;
  public int getSelection(){
    return sel;
  }

  public java.awt.Point getPosition(){return new java.awt.Point(position.x, position.y);}
  /**
   * Only the stored point changes here; the form learns of it through regenForm.
   */
  public int setPosition(int x, int y){
    if(position == null) position = new java.awt.Point(x,y);
    else{
      position.x = x;
      position.y = y;
    }
    regenForm(XFDesignConstants.GEN_RESHAPE);
    repaintComponent();
    return 0;
  }
  public abstract int getPropertyCount();
  /** Przyjmuje parimentarne nastawy dotyczace koloru i czcionki i tak je ustawia w skladowej component.
   * @return true, jesli komponent zostal uaktualniony.
   * @see setParentFont, setParentColor
   */
  public boolean parentUpdate(){
    boolean result = false;
    if(parentFont){
      result = true;
      component.setFont(getParent().getFont());
      if(autoSize) size = component.preferredSize();
    }
    if(parentColor){
      result = true;
      component.setForeground(getParent().getForeground());
      component.setBackground(getParent().getBackground());
    }
    if(result) component.invalidate();
    return result;
  }

  public abstract String getEvent(int funcNo) throws XFPropertyIndexOutOfBoundsException;
  public abstract void setEvent(int funcNo, String funcName) throws XFPropertyIndexOutOfBoundsException;

  /**
   * Arguments are evaluated left to right, so x, y, width and height are read in the order
   * saveToStream wrote them.
   */
  public void loadFromStream(java.io.DataInput in) throws java.io.IOException{
    name = in.readUTF();
    setPosition(in.readInt(), in.readInt());
    setDesignSize(in.readInt(), in.readInt());
  }
  /** return bounding box - wysokosc i szerokosc komponentu.
   * wyliczane na podstawie rozmiarow, selekcji, obramowania. */
  public java.awt.Dimension getDesignSize(){
    if(size == null) size = component.preferredSize();
    java.awt.Dimension d = new java.awt.Dimension(size);
    if( sel != XFDesignConstants.SEL_UNSELECT){
      d.height += 2* XFDesignOptions.selectionSize;
      d.width += 2* XFDesignOptions.selectionSize;
    }
    d.height += borderSize;
    return d;
  }
  /**
   * Invalidating and then validating the parent makes the layout pick up new insets and sizes.
   */
  protected void repaintComponent(){
    invalidate();
    if(getParent() != null) getParent().validate();
  }
  /** Ustawia autoSize. Jesli true to setDesignSize(0,0); */
  protected boolean setAutoSize( boolean newAutoSize){
    if(newAutoSize==autoSize) return false;
    autoSize = newAutoSize;
    // autoSize is set first, so setDesignSize ignores the 0,0 and takes the component's preferred
    // size.
    if(autoSize) setDesignSize(0,0);
    repaintComponent();
    return autoSize;
  }

  /**
   * In design mode, a press on a handle of a selected panel records the origin and returns true.
   * If autoSize is on or the layout forbids dragging, the drag is cancelled and false is returned.
   * The matching release applies the offset.
   */
  public boolean handleEvent(java.awt.Event evt){
    if(XFDesignOptions.designMode == XFDesignConstants.DM_DESIGN){
      // A click on the inner AWT widget reaches the form as a click on this design component.
      evt.target = this;
      if(sel == XFDesignConstants.SEL_SELECT && evt.id == evt.MOUSE_DOWN){
        dragMode = resolveMode(evt.x, evt.y);
        if(dragMode != DM_NONE){
          dragOrigin = new java.awt.Point(evt.x, evt.y);
          if(autoSize || !allowsDrag()){
            dragMode = DM_NONE;
            repaint();
            return false;
          }
          repaint();
          return true;
        }//if mode<>NONE
      }//if(sel ... )
      else if( sel == XFDesignConstants.SEL_SELECT && evt.id == evt.MOUSE_UP && dragMode != DM_NONE){
        // Local copies that shadow the fields; they are applied only through setPosition and
        // setDesignSize.
        java.awt.Dimension size = getSize();
        java.awt.Point position = getPosition();
        boolean posChanged = false;
        // Left handles move the left edge while the right edge stays put: a DM_UL press at (2,2)
        // released at (-8,5) makes the width grow by 10 and x drop by 10. Right handles change
        // only the width.
        if(dragMode != DM_UM && dragMode != DM_DM){
          switch( dragMode){
            case DM_UL : case DM_ML: case DM_DL :
              size.width += (dragOrigin.x - evt.x);
              position.x += (evt.x - dragOrigin.x);
              posChanged = true;
              break;
            default:
              size.width -= (dragOrigin.x - evt.x);
          }
          if(size.width < 0) size.width = 0;
        }

        // Top handles move the top edge the same way; in the example above the height shrinks by 3
        // and y grows by 3. The middle-row handles leave the height alone.
        if(dragMode == DM_ML || dragMode == DM_MR); // nothing
        else{
          if(size.height < 0) size.height = 0;
          switch( dragMode){
            case DM_UL : case DM_UR : case DM_UM:
              position.y += evt.y - dragOrigin.y;
              size.height += dragOrigin.y - evt.y;
              posChanged = true;
              break;
            default :
              size.height -= dragOrigin.y - evt.y;
          }//switch 
          if(size.height < 0) size.height = 0;
        }
        // The position is applied before the size, and each call regenerates the form before the
        // inspector is told of the change.
        if(posChanged) setPosition(position.x, position.y);
        setDesignSize(size.width, size.height);
        TopLevel.getInspector().selectionChanged();
        dragMode = DM_NONE;
        repaint();
      }
      // In design mode every event ends here as unhandled unless a drag was just started.
      return false;
    }
    else return super.handleEvent(evt);
  }
  public abstract String getClassName();
}
