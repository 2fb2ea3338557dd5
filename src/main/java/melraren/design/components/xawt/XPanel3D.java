/*
 * Wraps the Panel3D container for a visual form designer. It offers fifteen indexed properties and
 * twelve events to an inspector, draws selection handles and lets the user move and resize the
 * panel by dragging them, and produces Java source lines that rebuild the panel at run time.
 * Property changes go through setProperty: it updates the underlying panel, pushes inherited
 * colours and fonts down to children through parentUpdate, and asks the owning form to regenerate
 * code. The same property indexes drive generateCode, saveToStream and loadFromStream, and the
 * save and load methods must write and read fields in exactly the same order. Painting and
 * preferred size depend on whether the designer is in design mode or real mode, and children are
 * cast to the designer component interfaces without checking.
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
import java.awt.Point;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import melraren.awt.Panel3D;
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
import melraren.design.components.property.XIntegerPropertyType;
import melraren.design.components.property.XStringPropertyType;
import melraren.design.forms.MelrarenDesignForm;
import melraren.design.forms.layouts.XAbsoluteLayout;
import melraren.design.util.GridInfo;
import melraren.design.util.XFDesignOptions;
import melraren.design.util.XFDesignConstants;
import melraren.design.util.XFDesignUtils;
import melraren.top.TopLevel;
import melraren.util.Debug;
import melraren.util.MelrarenPath;

/**
 * One object carries both the Panel3D drawing (bevels, border, caption) and the designer contract.
 * In real mode paint and preferredSize defer to Panel3D, while in design mode this class draws its
 * own frame, grid and handles.
 */
public class XPanel3D extends Panel3D implements MelrarenVisualContainer {
	
/************* Plain vars class specific ***********/
/***************************************************/	
	private static final int GRID=0;
	private static final int BACKGROUNDCOLOR=1;
	private static final int FOREGROUNDCOLOR=2;
	private static final int ENABLED=3;	
	private static final int VISIBLE=4;
	private static final int FONT=5;
	private static final int PARENTCOLOR=6;
	private static final int PARENTFONT=7;
	private static final int DESIGNSIZE=8;
	private static final int BEVELINNER=9;
	private static final int BEVELOUTER=10;
	private static final int BEVELWIDTH=11;
	private static final int BORDERWIDTH=12;
	private static final int BORDERCOLOR=13;
	private static final int CAPTION=14;

	/**
	 * Bounds every property loop in generateCode, saveToStream and loadFromStream, so it must
	 * equal the highest index plus one: 14 + 1 = 15.
	 */
	private static int propertyCount     = 15;
	/**
	 * Default values shared by all instances and filled once by the first constructor through
	 * propertiesSetDefault; propertyDefault compares current values against them. Entries left
	 * null belong to properties judged another way (change flags, empty caption, grid never
	 * default), so they are never read there.
	 */
	private static Object[] propDef = null;
	private static boolean propDefSet=false;
	/**
	 * Size used whenever size is still null in design mode, by preferredSize and getDesignSize.
	 */
	private static final int DEFWIDTH  =  100,
	                         DEFHEIGHT =  100;                       
	/**
	 * Design position inside the parent, as written into generated reshape code; setPosition
	 * records it and regenerates code.
	 */
	private Point 	   position;	
	/**
	 * Design size without the selection border. It stays null until getSize, preferredSize,
	 * getDesignSize or setDesignSize fills it.
	 */
	private Dimension  size;

	/**
	 * Variable name used in every generated source line and in event conditions. It is set through
	 * setDesignName or read back from the stream.
	 */
	private String         name = "";
	
	/* Other vars (common) */
	private MelrarenDesignLayout xLayout;
	private boolean parentColor = true;	/* determines, whether use  */
	           				             /* background & foreground */
	           				             /* color from parent */
	private boolean parentFont = true;	/* determines, whether use  */
	           				          	/* font from parent */	           				         	 
	private boolean designSize = true;  /* whether size reported in design
	                                       differs from layout size */
	                                        
	private boolean bVisible = true;    /* visible */	                                            
	                                       
	/**
	 * Set once an explicit colour or font is applied, either by setProperty or while loading.
	 * propertyDefault uses them, so only changed values are saved and emitted, even when the new
	 * value equals the old one.
	 */
	private boolean backgroundChanged=false;
	private boolean foregroundChanged=false;
	private boolean fontChanged=false;
	                                       	           				         
	/**
	 * Number of designer events. It sizes the events array, bounds getEvent, setEvent and the save
	 * and load loops, and must match the twelve names in getEventNames.
	 */
	private static int eventCount = 12;
	/**
	 * Handler name per event index, or null when none is assigned.
	 */
	private String events[] = new String[eventCount];
	/**
	 * Palette icon shared by all instances; the constructor loads it when it is still null.
	 */
	private static java.awt.Image icon;
	/**
	 * Owning form. Code regeneration is requested through it after changes; setDesignLayout and
	 * the event part of loadFromStream call it without a null check, so it must be set before
	 * those run.
	 */
	private MelrarenDesignForm parentForm;

/************* Designing vars **********************/
/***************************************************/
	protected int sel = 1; // designing selection status
	/**
	 * Selection handle codes. Each equals column*3 + row + 1, with column and row in 0..2 (left,
	 * middle, right; up, middle, down); resolveMode builds them this way and paint matches them.
	 * The value 5 would be the centre and is never a handle.
	 */
	protected static final int DM_NONE = 0;
	protected static final int DM_UL   = 1;
	protected static final int DM_ML   = 2;
	protected static final int DM_DL   = 3;
	protected static final int DM_UM   = 4;
	protected static final int DM_DM   = 6;
	protected static final int DM_UR   = 7;
	protected static final int DM_MR   = 8;
	protected static final int DM_DR   = 9;
	/**
	 * Mouse position at the press on a handle; MOUSE_UP measures the drag distance from it.
	 */
	protected Point dragOrigin;	
	/**
	 * Handle being dragged, or DM_NONE when no drag is in progress; paint highlights the handle
	 * whose code equals it.
	 */
	protected int  dragMode;

/**************** Class specific ******************/
/***************************************************/
	private GridInfo grid = new GridInfo(XFDesignOptions.gridX,
		                                 XFDesignOptions.gridY);

/**************** Code Generating *****************/ 
/***************************************************/
     public String getClassName() { return "Panel3D"; }
	
     public void   setParentForm(MelrarenDesignForm parentForm) {
          this.parentForm = parentForm; 
     }

     public MelrarenDesignForm getParentForm() {
          return parentForm;
     }
	 
	/* If my class needs some special imports */
	public String[] neededImports() {
	    // Generated code names the class by its short name (see getClassName), so the form needs
	    // this import to compile it.
	    String[] strs = new String[1];
	    strs[0] = "melraren.awt.Panel3D";
		return strs;
	}
	
	/* all components inside this one, including those of nested containers */
	public Vector getSubComponents() {
	     // Walks depth first: each child is followed directly by everything nested inside it.
	     // Example: children A and container B holding C give [A, B, C].
	     int count = countComponents();
	     Vector v = new Vector(count);
	     for (int i=0; i<count; i++) {
	         Component component = getComponent(i);
	         v.addElement(component);
	         if (component instanceof MelrarenVisualContainer) {
	             Vector sv = ((MelrarenVisualContainer)component).getSubComponents();
	             for (int sub = 0; sub<sv.size(); sub++) {
	                 v.addElement(sv.elementAt(sub));
	             }
	         }
	     }
	     return v;
	}
	
/*************  Property members ***************/
/***********************************************/

     /* Property getting/setting */
     public Object getProperty(int i) 
          throws XFPropertyIndexOutOfBoundsException {
          // Returns the live grid, colour and font objects and boxed values for flags and
          // integers; any index outside 0..14 throws.
          switch (i) {
               case GRID:
				    return grid;
               case BACKGROUNDCOLOR:
                    return (getBackground());
               case FOREGROUNDCOLOR:
                    return (getForeground());
               case ENABLED:
                    return isEnabled() ? Boolean.TRUE : Boolean.FALSE;
               case VISIBLE:
                    return isVisible() ? Boolean.TRUE : Boolean.FALSE;
               case FONT:
                    return getFont();
               case PARENTCOLOR:
                    return parentColor ? Boolean.TRUE : Boolean.FALSE;
               case PARENTFONT:
                    return parentFont ? Boolean.TRUE : Boolean.FALSE;
               case DESIGNSIZE:
                    return designSize ? Boolean.TRUE : Boolean.FALSE;
               case BEVELINNER:
               	    // Bevel codes are 0, 1 and 2, in the order of the names given by
               	    // getPropertyValueNames.
               	    return new Integer(getBevelInner());
               case BEVELOUTER:
               	    return new Integer(getBevelOuter());
               case BEVELWIDTH:
               	    return new Integer(getBevelWidth());
               case BORDERWIDTH:
               	    return new Integer(getBorderWidth());
               case BORDERCOLOR:
               	    return getBorderColor();
               case CAPTION:
               	    return getCaption();
               default:
                    throw new XFPropertyIndexOutOfBoundsException ();
               }
          }

     /**
      * Checks the value's type before any change, so a value of the wrong type leaves the panel
      * untouched. The result is 0 or 16, with bit 8 added (16 | 8 = 24) when an explicit colour or
      * font turns off inheritance from the parent. Every change that does not throw ends by asking
      * the form, when set, to regenerate code with code 4.
      */
     public int setProperty(int i, Object v)
          throws XFPropertyIndexOutOfBoundsException,
                 XFPropertyBadValueTypeException {
     	  int action = 0;
     	  int regenCode = 4;
          switch (i) {
               case GRID :
               	    if (!(v instanceof GridInfo))
               	    	throw new XFPropertyBadValueTypeException();
               	    grid = (GridInfo)v;
               	    hide(); /* repaint the grid */
               	    show();
               	    break; 
               case BACKGROUNDCOLOR :
               	    if (!(v instanceof Color))
               	    	throw new XFPropertyBadValueTypeException();
                    setBackground ((Color)v);
                    backgroundChanged=true;
                    action = 16;
                    // Drops the grid's stored image so the following repaint cannot reuse one made
                    // before the colour change.
                    grid.gridImage = null;
                    hide(); /* repaint the grid */
                    show();
                 
                    if (parentColor) { /* Because background is NOT
                                          parent color */
                        parentColor = false; 
                        action |= 8;
                    }
                    // Children that inherit colours pick up the new values through their
                    // parentUpdate.
                    updateSubComponents(); 	    	              	                            	    	                                     
                    break;
               case FOREGROUNDCOLOR :
               	    if (!(v instanceof Color))
               	    	throw new XFPropertyBadValueTypeException();
                    setForeground ((Color)v);
                    foregroundChanged=true;
                    action = 16;
                    grid.gridImage = null;
                    hide(); /* repaint the grid */
                    show();
                    if (parentColor) { /* Because foreground is NOT
                                          parent color */
                        parentColor = false;
                        action |= 8;
                    }
                    updateSubComponents();  	    	              	                            	    	                                     
                    break;
               case ENABLED :
               	    if (!(v instanceof Boolean))
               	    	throw new XFPropertyBadValueTypeException();
                    enable(((Boolean)v).booleanValue()); 
                    break;
               case VISIBLE :
               	    if (!(v instanceof Boolean))
               	    	throw new XFPropertyBadValueTypeException();
                    // Only the stored flag changes: the panel stays shown in the designer, and
                    // bVisible decides only the show or hide call in generated code and the saved
                    // value.
                    bVisible = ((Boolean)v).booleanValue(); 
                    break;
               case FONT :
               	    if (!(v instanceof Font))
               	    	throw new XFPropertyBadValueTypeException();
                    setFont(((Font)v));
                    fontChanged=true;
                    action = 16;
                    if (parentFont) { /* Because font is NOT
                    	                 parent font */
                        parentFont = false;
                        action |= 8;
                    }
                    updateSubComponents(); 	    	              	                            	    	                                     
                    break;              
               case PARENTCOLOR :
               {
               	    if (!(v instanceof Boolean))
               	    	throw new XFPropertyBadValueTypeException();
                    // Turning inheritance back on copies the parent's colours at once inside
                    // setParentColor; action becomes 16 only when the flag ends up true.
                    setParentColor(((Boolean)v).booleanValue()); 
                    if (parentColor)
                        action = 16;
                    break;              
               }
               case PARENTFONT :
               {
               	    if (!(v instanceof Boolean))
               	    	throw new XFPropertyBadValueTypeException();
                    setParentFont(((Boolean)v).booleanValue());                     
                    if (parentFont) {
                        action = 16;
                    }
                    break;              
               }
               case DESIGNSIZE:
               {
               	    if (!(v instanceof Boolean))
               	    	throw new XFPropertyBadValueTypeException();
                    // designSize decides whether preferredSize reports the design size or the
                    // Panel3D size, so the parent is revalidated to lay the panel out again.
                    designSize = ((Boolean)v).booleanValue(); 
                    action = 16;
                    repaintComponent();	    	    
                    break;              
               }
               case BEVELINNER:
               {
               	    if (!(v instanceof Integer))
               	    	throw new XFPropertyBadValueTypeException();
                    setBevelInner(((Integer)v).intValue());                     
                    break;              
               }
               case BEVELOUTER:
               {
               	    if (!(v instanceof Integer))
               	    	throw new XFPropertyBadValueTypeException();
                    setBevelOuter(((Integer)v).intValue());                     
                    break;              
               }
               case BEVELWIDTH:
               {
               	    if (!(v instanceof Integer))
               	    	throw new XFPropertyBadValueTypeException();
                    setBevelWidth(((Integer)v).intValue());                     
                    break;              
               }
               case BORDERWIDTH:
               {
               	    if (!(v instanceof Integer))
               	    	throw new XFPropertyBadValueTypeException();
                    setBorderWidth(((Integer)v).intValue());                     
                    break;              
               }
               case BORDERCOLOR:
               {
               	    if (!(v instanceof Color))
               	    	throw new XFPropertyBadValueTypeException();
                    setBorderColor(((Color)v));                     
                    break;              
               }
               case CAPTION: /* caption */
               {
               	    if (!(v instanceof String))
               	    	throw new XFPropertyBadValueTypeException();
                    setCaption((String)v);
                    break;                          
               }
               default:
                    throw new XFPropertyIndexOutOfBoundsException ();
               }
               if (parentForm != null)
                   parentForm.regenerateCode(this, regenCode);
               return action;                              
     }
     /**************** Code generating **********************/
     /*******************************************************/
      public String generateCode(int elementCode) {
          // Returns source for one element code, or an empty string for a code it does not handle.
          // With name p, GEN_VARIABLE gives "Panel3D p;" and GEN_INIT gives "p = new Panel3D();".
          String source = "";
          switch (elementCode) {
          case XFDesignConstants.GEN_VARIABLE :
                       source= getClassName()+" "+name+";\n";
                       break;           
      	    case XFDesignConstants.GEN_INIT :
      	           source= name + " = new "+getClassName()+"();\n";
				   break;
      	    
      	    case XFDesignConstants.GEN_SETPROPS :
      	    {
      		      // Only non-default properties produce lines. Grid, parent colour, parent font
      		      // and design size have no case below, so they never produce code.
      		      for (int n=0; n<propertyCount; n++) {
      		            if (propertyDefault(n)) continue;
      		           switch (n) {
      		               case BACKGROUNDCOLOR : /* Only if NOT parent color */
      		               {
      		                  // A changed colour is still left out while parentColor is true, so
      		                  // the run-time panel keeps taking its colours from the parent.
      		                  if (!parentColor)
      		                   source += name + ".setBackground("+
                                 XFDesignUtils.genColor(getBackground())+
                                 ");\n";
      		                  break;
      		               }
      		               case FOREGROUNDCOLOR : /* Only if NOT parent color */
      		               {
      		                  if (!parentColor)
      		                   source += name + ".setForeground("+
                                 XFDesignUtils.genColor(getForeground())+
                                 ");\n";
			                  break;		           
                           }
                           case ENABLED :
                               source += name + 
                                       (isEnabled() ?
                                                ".enable();\n" :
                                                ".disable();\n" );  		                
                               break;
                           case VISIBLE :
                               // Uses the stored flag rather than isVisible, because the designer
                               // keeps the panel shown whatever the property says.
                               source += name + (bVisible ?
                                                ".show();\n" :
                                                ".hide();\n" );  		                
                               break;
                           case FONT : /* Only if NOT parent font */
      		               {
      		                  if (!parentFont)
      		                   source += name + ".setFont("+
                                 XFDesignUtils.genFont(getFont())+
                                 ");\n";
       		                  break;
			               }
			               case BEVELINNER : 
			               {
			                   // Bevel codes map to Panel3D constants: 0 to NONE, 1 to LOWERED and
			                   // 2 to RAISED. Example: inner code 2 gives
			                   // "p.setBevelInner(Panel3D.BV_RAISED);".
			                   source += name + ".setBevelInner(Panel3D.BV_";
			                   switch (getBevelInner()) {
			                        case 0 : source += "NONE";break;
			                        case 1 : source += "LOWERED";break;
			                        case 2 : source += "RAISED";break;
			                        default : break;
			                   }
                               source += ");\n";	                		           
       		                  break;		               
			               }
			               case BEVELOUTER : 
			               {
			                   source += name + ".setBevelOuter(Panel3D.BV_";
			                   switch (getBevelOuter()) {
			                        case 0 : source += "NONE";break;
			                        case 1 : source += "LOWERED";break;
			                        case 2 : source += "RAISED";break;
			                        default : break;
			                   }
                               source += ");\n";	                		           
       		                  break;		               
			               }
			               case BEVELWIDTH :
			                   source += name + ".setBevelWidth("+
			                       getBevelWidth()+");\n";                	                		           
       		                  break;		               
			               case BORDERWIDTH :
			                   source += name + ".setBorderWidth("+
			                       getBorderWidth()+");\n";                	                		           
       		                  break;		               
			               case BORDERCOLOR :
			                   source += name + ".setBorderColor("+
			                       XFDesignUtils.genColor(getBorderColor())+");\n";
       		                  break;		               
			               case CAPTION : 
			               {
			                   // The caption goes through escapeLiteral so it can sit inside a
			                   // Java string literal in the generated code.
			                   source += name + ".setCaption(\""+
			                       XFDesignUtils.escapeLiteral(getCaption())+"\");\n";
      		                  break;		               
			               }
			               
                      }
                    }
      		   break;
      	  }
      	  case XFDesignConstants.GEN_RESHAPE :
      	  {
      	  	// No placement code is generated when the parent layout does not allow dragging; that
      	  	// layout positions the panel itself. The parent must be an MelrarenVisualContainer.
      	  	if (((MelrarenVisualContainer) getParent()).
      	  		    getDesignLayout().allowsDragging()) {
      	  		// Children of the form itself are offset by the form's insets in the generated
      	  		// code, while other containers use the position as is. Example: position (10,20)
      	  		// and size 100x50 give "p.reshape(insets.left+10, insets.top+20,100,50);".
      	  		if (getParent() instanceof MelrarenDesignForm) {
      	  	      source = name + ".reshape(insets.left+"+
      	  	           position.x + ", insets.top+" +position.y+","+
      	  	           size.width + ","+size.height+");\n";
      	  	    } else {
      	  	      source = name + ".reshape("+position.x+", "+
      	  	           position.y + ","+size.width + ","+size.height+");\n"; 
      	  	    }
      	  	  
      	  	 }
      	  	 break;
          }
          case XFDesignConstants.GEN_SETLAYOUT :
      	         // The layout object writes its own set-up code for this variable name; this is
      	         // the last case, so the missing break changes nothing.
      	         source = xLayout.genLayoutInitCode(name,null);
      	  }
          return source;
      }
      
    /*************** Property viewer ***********************/
    /*******************************************************/
     
    public String getPropertyString(int i)
        throws XFPropertyIndexOutOfBoundsException {
         switch (i) {
             // Each case formats the value from getProperty through the matching property type, so
             // the shown text always follows the current value.
             case GRID : return XGridPropertyType.viewString(getProperty(i));          
             case BACKGROUNDCOLOR :
             case FOREGROUNDCOLOR : return XColorPropertyType.viewString(getProperty(i));
             case DESIGNSIZE : 
             case PARENTFONT:
             case PARENTCOLOR:
             case ENABLED :
             case VISIBLE : return XBooleanPropertyType.viewString(getProperty(i));
             case FONT : return XFontPropertyType.viewString(getProperty(i));
             case BEVELINNER : 
             case BEVELOUTER : 
             case BEVELWIDTH : 
             case BORDERWIDTH : return XIntegerPropertyType.viewString(getProperty(i));
             case BORDERCOLOR : return XColorPropertyType.viewString(getProperty(i));
             case CAPTION : return XStringPropertyType.viewString(getProperty(i));
             default: 
                  throw new XFPropertyIndexOutOfBoundsException ();
         }
     }
     	    
     public String[] getEventNames() {     	
     	  // The order here matches the cases of generateEventCondition and the events array, so a
     	  // name, its condition and its stored handler share one index.
     	  String[] eventnames = new String[eventCount];
     	  eventnames[0] = new String("OnGotFocus");
     	  eventnames[1] = new String("OnLostFocus");
     	  eventnames[2] = new String("OnKeyAction");
     	  eventnames[3] = new String("OnKeyActionRelease");
     	  eventnames[4] = new String("OnKeyPress");
     	  eventnames[5] = new String("OnKeyRelease");
     	  eventnames[6] = new String("OnMouseDown");
     	  eventnames[7] = new String("OnMouseUp");
     	  eventnames[8] = new String("OnMouseMove");
     	  eventnames[9] = new String("OnMouseDrag");
     	  eventnames[10] = new String("OnMouseEnter");
     	  eventnames[11] = new String("OnMouseExit");
     	  return eventnames;     	  
     }
     public int getEventCount() { return eventCount;}
     
     public MelrarenDesignLayout getDesignLayout() { return xLayout; } 
     /**
      * Every child is removed and added again through the new layout so that layout records its
      * own constraints. Each child must implement MelrarenVisualComponent, and parentForm must be
      * set.
      */
     public int setDesignLayout(MelrarenDesignLayout layout) {
	     // remove all components from the container
    	 Component[] components = getComponents();
    	 // The child array is taken before the removal so no child is lost; re-adding each one
    	 // through layoutAdd lets the new layout record its own constraints.
    	 for (int i=0; i < components.length; i++)
    	 	remove(components[i]);
		
    	 xLayout = layout;  
	 	 xLayout.setParent(this);
	 	 setLayout((java.awt.LayoutManager)xLayout);
	 	 // add all components again through the new layout
	 	 for (int i=0; i < components.length; i++) {
	 	 	// Hidden children are shown again before they are added to the new layout.
	 	 	if (!components[i].isVisible())
	 	 	    components[i].show();
		    xLayout.layoutAdd(this,(MelrarenVisualComponent)components[i]);
		}
	 	 invalidate();
	 	 if (getParent() != null)
	 	     getParent().validate();	 	 
	 	 repaint();
	 	  
         // parentForm is called here without a null check.
         parentForm.regenerateCode(this, XFDesignConstants.GEN_SETLAYOUT); 
     	 return 0;
     }
     
     /********************** Property member functions ********************/
     /******************************************************************/
     /* parent color property (specialised) */ 
     private boolean setParentColor(boolean newPropValue) {
         // Returns false when nothing changes; otherwise returns the new flag, so the result is
         // true only when inheritance was switched on.
         if (newPropValue == parentColor) return false;
         parentColor = newPropValue;
         // Switching on pulls the parent's font and colours straight away; switching off keeps the
         // current colours as they are.
         if (parentColor) parentUpdate();
         return parentColor;
     }
     /**
      * The parent must be a MelrarenVisualContainer; its layout decides whether children may be
      * dragged.
      */
     protected boolean allowsDrag() {return  ((MelrarenVisualContainer)getParent()).getDesignLayout().allowsDragging();}
     /**
      * Skipped while no form is set, so changes made before the panel joins a form request no
      * code.
      */
     protected void regenForm(int chprop) {
  		      if (parentForm != null) 
  		          parentForm.regenerateCode(this, chprop);

     }	
     public  String  getName() {	return name; } 
     /**
      * Only stores the name; no regeneration is requested here.
      */
     public int setDesignName(String newName){	name = newName; return 0; }
	 public Dimension  getSize() {	 
	     // Returns a copy, so callers such as the drag code can change it freely. When size is
	     // unset it adopts preferredSize, which in design mode has already set size to the default
	     // 100x100.
	     Dimension dm = preferredSize();
	     if (size == null) size = dm; /* size may not be set yet */
	     return new Dimension(size); } 
	 public int setDesignSize (int width, int height)  {
	 	// Updates the same Dimension object in place; resize applies it to the AWT bounds and
	 	// regenForm requests new reshape code.
	 	if (size == null)
	 	    size=new Dimension(width,height);
	 	else {
		     size.width  = width;
		     size.height = height;
		}
		grid.gridImage = null;
		resize(size); 
		regenForm(XFDesignConstants.GEN_RESHAPE);
	    repaintComponent();		
		return 0; }
	 
	public Insets insets() {
	    // While selected, each side grows by selectionSize, so children are laid out inside the
	    // handle border. Example: selection size 4 and base insets of 2 give 6 on every side.
	    Insets ins =  super.insets();
	    int width = XFDesignOptions.selectionSize;
	    if (sel != XFDesignConstants.SEL_UNSELECT) {
	        ins.left+=width;
	        ins.right += width;
	        ins.top += width;
	        ins.bottom += width;
	    }
	    return ins;
	}		    
	 public Dimension preferredSize() {  
	    // In real mode, or when designSize is off, the Panel3D preferred size is used; otherwise
	    // the design size plus the handle border. Example: size 100x100 with selection size 4,
	    // selected, gives 108x108.
	    if ((XFDesignOptions.designMode == XFDesignConstants.DM_REAL) ||
	        (!designSize))
	        return super.preferredSize(); 
	     if (size == null) size = new Dimension(DEFWIDTH,DEFHEIGHT);
	     Dimension dm=new Dimension(size);
	     if (sel!=XFDesignConstants.SEL_UNSELECT) {
	         dm.height += 2 * XFDesignOptions.selectionSize;
	         dm.width +=  2 * XFDesignOptions.selectionSize;
	     }
	     return new Dimension(dm);
	    }			 
	 
	/* parent font property (specialised) */ 
	private boolean setParentFont(boolean newPropValue) {
	     // Same rules as setParentColor, applied to the font.
	     if (newPropValue == parentFont) return false;
	     parentFont = newPropValue;
	     if (parentFont) parentUpdate();
	     return parentFont;
	 }   
	 
/* In design mode: resizing and moving by the selection handles */
     public boolean handleEvent(Event e) {
          // Outside design mode every event goes to Panel3D unchanged.
          if (XFDesignOptions.designMode != XFDesignConstants.DM_DESIGN)
             return super.handleEvent(e);
          // Only a fully selected panel (SEL_SELECT) reacts to handle drags; other selection
          // states fall through and return false.
          if (sel == XFDesignConstants.SEL_SELECT) {
            if (e.id == Event.MOUSE_DOWN) {
                // resolveMode gives the handle under the press, or DM_NONE when the press misses
                // every handle.
                dragMode = resolveMode(e.x, e.y);
            	if (dragMode != DM_NONE) {
            		dragOrigin = new Point(e.x,e.y);
            		// When the parent layout forbids dragging, the press is cancelled and reported
            		// as unhandled.
            		if (allowsDrag() == false) {
            		    dragMode = DM_NONE;
            		    repaint();
            		    return false;
            		}
            		// The repaint shows the pressed handle highlighted.
            		repaint();
            		return true;
            	}
            }
            else if (e.id == Event.MOUSE_UP) {
	            	  if (dragMode != DM_NONE) {
            	        // Works on copies of the design size and position, then applies them
            	        // through setPosition and setDesignSize so the generated code follows the
            	        // drag.
            	        Dimension size = getSize(); 
            	        Point pos = getPosition(); 
            	        boolean movep = false;
            
                	    /* Modify Horizontal part */
                		if ((dragMode != DM_UM)
                		  &&(dragMode != DM_DM))  {
                		  	// Left handles move the left edge: dragging left by d widens the panel
                		  	// by d and moves x by -d. Example: origin x 10 and release x 4 give
                		  	// width +6 and x -6. Right handles only change the width, so releasing
                		  	// 6 pixels right of the origin widens by 6.
                		  	if (dragMode==DM_UL || 
	                			dragMode==DM_ML || 
    	            			dragMode==DM_DL) {
	                               size.width+=(dragOrigin.x - e.x);
    	                           pos.x+=(e.x - dragOrigin.x);
    	                           movep=true;           			
    	                    }
    	                    else 
		                        size.width-=(dragOrigin.x - e.x);
    	                    // Width is clamped at zero when the drag passes the opposite edge; the
    	                    // position is not clamped.
    	                    if (size.width < 0) size.width = 0;
    	                }
    	                /* Modify Vertical part */
    	                if ((dragMode != DM_ML)&&(dragMode != DM_MR)) {
    	                   if (size.height < 0) size.height = 0;
                		   // Upper handles move the top edge the same way as left handles move the
                		   // left edge; lower handles only change the height.
                		   if (dragMode==DM_UL || 
		                       dragMode==DM_UM || 
		                       dragMode==DM_UR) {
    			                pos.y+=(e.y - dragOrigin.y);
	    		                size.height+=(dragOrigin.y - e.y);
	    		                movep=true;          
	    		           }        
	    		           else
	    		                size.height-=(dragOrigin.y - e.y);
                	       if (size.height < 0) size.height = 0;
                	    }
    	  		        // The position is set only for left or upper handles, so a drag on a right
    	  		        // or lower handle keeps the top-left corner in place.
    	  		        if (movep) setPosition(pos.x,pos.y);
    	                setDesignSize(size.width, size.height);
                        // Tells the inspector the selection changed so it shows the new size and
                        // position.
                        TopLevel.getInspector().selectionChanged();
    	                dragMode = DM_NONE;
    	                repaint();
                	}
            }   	         
          }
          // Returning false reports the event as unhandled, so AWT passes it on.
          return false;
     }
	 
	 /* passes font and colors to the subcomponents that take them
	    from their parent */
     private void updateSubComponents() {
         // Each child must implement MelrarenVisualComponent. The hide/show pair forces a repaint
         // after relayout.
         Component[] components = this.getComponents();
         for (int i=0; i<components.length; i++) {
	        ((MelrarenVisualComponent)components[i]).parentUpdate();
	     }             	        
		 invalidate();
		 validate();
		 hide();
		 show();
     }
     /**
      * Decides whether a property still holds its default; saveToStream writes a flag from it and
      * generateCode skips default properties. Grid is never default, so it is always saved.
      * Colours and font count as default until set explicitly.
      */
     private boolean propertyDefault(int prop) 
         throws XFPropertyIndexOutOfBoundsException {
          switch(prop) {
          case GRID: return false;
          case BACKGROUNDCOLOR: return !backgroundChanged;
          case FOREGROUNDCOLOR: return !foregroundChanged;
          case FONT : return !fontChanged;
          case ENABLED : 
          {
               if (((Boolean)propDef[prop]).booleanValue() == isEnabled())
                   return true;
               else return false;
          }
          case VISIBLE:
          {
               if (((Boolean)propDef[prop]).booleanValue() == bVisible)
                   return true;
               else return false;
          }
          case PARENTCOLOR:
          {
               if (((Boolean)propDef[prop]).booleanValue() == parentColor)
                   return true;
               else return false;
          }
          case PARENTFONT:
          {
               if (((Boolean)propDef[prop]).booleanValue() == parentFont)
                   return true;
               else return false;
         }
          case DESIGNSIZE:
          {
               if (((Boolean)propDef[prop]).booleanValue() == designSize)
                   return true;
               else return false;
         }
          case BEVELINNER : 
          {
               if (((Integer)propDef[prop]).intValue() == getBevelInner())
                   return true;
               else return false;
          }
          case BEVELOUTER : 
          {
               if (((Integer)propDef[prop]).intValue() == getBevelOuter())
                   return true;
               else return false;
          }
          case BEVELWIDTH : 
          {
               if (((Integer)propDef[prop]).intValue() == getBevelWidth())
                   return true;
               else return false;
          }
          case BORDERWIDTH : 
          {
               if (((Integer)propDef[prop]).intValue() == getBorderWidth())
                   return true;
               else return false;
          }
          case BORDERCOLOR :
          {
               // Compares against Panel3D.defaultBorderColor as captured when the defaults were
               // built.
               if (((Color)propDef[prop]).equals(getBorderColor()))
                   return true;
               else return false;
          }
          case CAPTION :
          {
               // The caption counts as default while captionEmpty reports true, so an empty
               // caption is neither saved nor emitted.
               return captionEmpty();
          }
          default: 
              throw new XFPropertyIndexOutOfBoundsException();
          }    
     }     
     /**
      * Tells the inspector which editor to use: a special dialog for grid, colours and font, a
      * check box for flags, a fixed choice for bevels, and typed input for widths and caption.
      */
     public int getPropertyViewerType(int prop)
          throws XFPropertyIndexOutOfBoundsException {
          int type;
          switch(prop) {
          case GRID: type = XFDesignConstants.PVT_SPECIAL;
                     break;
          case BACKGROUNDCOLOR: type=XFDesignConstants.PVT_SPECIAL;
                                break;
          case FOREGROUNDCOLOR: type= XFDesignConstants.PVT_SPECIAL;
                                break;
          case FONT: type= XFDesignConstants.PVT_SPECIAL;
                     break;
          case ENABLED:           
          case VISIBLE:           
          case PARENTCOLOR:
          case PARENTFONT:
          case DESIGNSIZE:
               type= XFDesignConstants.PVT_CHECK;
               break;
          case BEVELINNER : 
          case BEVELOUTER : 
               type= XFDesignConstants.PVT_CHOICE_STRICT;
               break;
          case BEVELWIDTH : 
          case BORDERWIDTH : 
               type= XFDesignConstants.PVT_INPUT_INT;
               break;
          case BORDERCOLOR :
               type= XFDesignConstants.PVT_SPECIAL;
               break;
          case CAPTION:     
               type= XFDesignConstants.PVT_INPUT_STRING;
               break;
          default: 
              throw new XFPropertyIndexOutOfBoundsException();
          }    
          return type;
     } 
     
    public Object[] getPropertyValueValues(int prop)
        throws XFPropertyIndexOutOfBoundsException {
         Object[] objs;
         switch(prop) {
         case BEVELINNER:
         case BEVELOUTER:
         {
             // Values 0, 1 and 2 pair by index with the names from getPropertyValueNames: NONE,
             // LOWERED, RAISED.
             objs=new Integer[3];
             objs[0]=new Integer(0);
             objs[1]=new Integer(1);
             objs[2]=new Integer(2);
             return objs;
         }
         default: 
             throw new XFPropertyIndexOutOfBoundsException(); 
         } /* overall switch */
    }     
	public java.awt.Image getIcon() { return icon; }
    public void specialPropertyInput(Frame melrarenTop, int prop)
        throws XFPropertyIndexOutOfBoundsException,
               XFPropertyNoSpecialInputException {
        // The range test separates a bad index, which throws IndexOutOfBounds, from a valid
        // property without a dialog, which throws NoSpecialInput.
        if (prop < 0 || prop >= propertyCount)
            throw new XFPropertyIndexOutOfBoundsException();
        switch(prop) {
        case GRID :
            XGridPropertyType.invokeSpecialInput(melrarenTop, this,prop);
            break;         
        case FOREGROUNDCOLOR:
        case BACKGROUNDCOLOR:
        case BORDERCOLOR: 
            // All three colour properties share the colour dialog; the panel and the property
            // index are passed on to it.
            XColorPropertyType.invokeSpecialInput(melrarenTop, this,prop);
            break;         
        case FONT:
        {
             XFontPropertyType.invokeSpecialInput(melrarenTop,this,prop);
             break;
        }
        default: 
            throw new XFPropertyNoSpecialInputException();
        }                  
    }
    
    private void loadIcon() {
        // The icon path is MelrarenPath.get() followed by design, components, xawt and
        // panel3d.gif, joined with the platform file separator.
        String sp = new String(System.getProperty("file.separator"));
		StringBuffer filenameBuf = new StringBuffer(MelrarenPath.get()+sp+
			"design"+sp+"components"+sp+"xawt"+sp+"panel3d.gif");
		String filename = new String(filenameBuf);
		icon = Toolkit.getDefaultToolkit().getImage(filename);
	}
    
    public XPanel3D() {
          // The shared defaults are built once, by the first panel constructed.
          if (!propDefSet) propertiesSetDefault();
          position = new Point(0,0);
          // The size stays unset until the first getSize, preferredSize or setDesignSize.
          size = null;

          // New panels start with an absolute layout; setDesignLayout or loading a stream replaces
          // it.
          xLayout = new XAbsoluteLayout();

          setLayout((java.awt.LayoutManager)xLayout);
          if (icon == null)
			loadIcon();
     }
      public String[] getPropertyNames() {
          // Each name sits at its property's index, so the inspector lists properties in index
          // order.
          String[] names = new String[propertyCount];
          names[GRID] = new String("Grid");
          names[BACKGROUNDCOLOR] = new String("Background Color");
          names[FOREGROUNDCOLOR] = new String("Foreground Color");
          names[ENABLED] = new String("Enabled");
          names[VISIBLE] = new String("Visible");
          names[FONT] = new String("Font");
          names[PARENTCOLOR] = new String("Parent Color");
          names[PARENTFONT] = new String("Parent Font");
          names[DESIGNSIZE] = new String("DesignSize");
          names[BEVELINNER] = new String("Bevel Inner");
          names[BEVELOUTER] = new String("Bevel Outer");
          names[BEVELWIDTH] = new String("Bevel Width");
          names[BORDERWIDTH] = new String("Border Width");
          names[BORDERCOLOR] = new String("Border Color");
          names[CAPTION] = new String("Caption");
          return names;
     }
	 public String[] getPropertyValueNames(int i)
	         throws XFPropertyIndexOutOfBoundsException {
	         switch (i) {
	         case BEVELINNER :
	         case BEVELOUTER :
             {
                 String[] names = new String[3];
                 names[0] = new String("NONE");
                 names[1] = new String("LOWERED");
                 names[2] = new String("RAISED");
                 return names;
             }
             default : throw new XFPropertyIndexOutOfBoundsException();             
	     }
	 }
	 
     public void setSelection (int selMode) { 
		// Nothing happens when the mode is unchanged, which keeps the handle border from being
		// added or removed twice.
		if (sel == selMode) return;
		int oldSel = sel;
		sel = selMode;
		// Entering selection grows the bounds by selectionSize on every side so the handles sit
		// outside the original area; leaving selection shrinks them back. Example: selection size
		// 4 turns bounds (20,30) 100x80 into (16,26) 108x88.
		if ((oldSel == XFDesignConstants.SEL_UNSELECT) && (sel != XFDesignConstants.SEL_UNSELECT)) {
			Point oldLocation = location();
			Dimension oldSize = size();
			int resize = XFDesignOptions.selectionSize;
			reshape(oldLocation.x-resize, oldLocation.y-resize, 
			          oldSize.width+2*resize, oldSize.height+2*resize);
		}	
		else if ((oldSel != XFDesignConstants.SEL_UNSELECT) && (sel == XFDesignConstants.SEL_UNSELECT)) {
			Point oldLocation = location();
			Dimension oldSize = size();
			int resize = XFDesignOptions.selectionSize;
			reshape(oldLocation.x+resize, oldLocation.y+resize, 
			          oldSize.width-2*resize, oldSize.height-2*resize);
		}		
		    repaintComponent();
	    }
        public int getSelection() {	return sel; }
        public String generateEventCondition(int event)
	    	          throws XFPropertyIndexOutOfBoundsException {
	    	// Compares the event id and target using the configured variable name. Example: with
	    	// eventVarName e, name p and event 6 it gives "e.id == Event.MOUSE_DOWN && e.target ==
	    	// p". An unknown event number throws.
	    	String eventvarname = XFDesignOptions.eventVarName;
	    	switch (event) {
	    	      case 0 : // GOT_FOCUS
	    	      		return eventvarname+".id == Event.GOT_FOCUS && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      case 1 : // LOST_FOCUS
	    	      		return eventvarname+".id == Event.LOST_FOCUS && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      case 2 : // KEY_ACTION
	    	      		return eventvarname+".id == Event.KEY_ACTION && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      case 3 : // KEY_ACTION_RELEASE
	    	      		return eventvarname+".id == Event.KEY_ACTION_RELEASE && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      
	    	      case 4 : // KEY_PRESS
	    	      		return eventvarname+".id == Event.KEY_PRESS && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      case 5 : // KEY_RELEASE
	    	      		return eventvarname+".id == Event.KEY_RELEASE && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      case 6 : // MOUSE_DOWN
	    	      		return eventvarname+".id == Event.MOUSE_DOWN && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      case 7 : // MOUSE_UP
	    	      		return eventvarname+".id == Event.MOUSE_UP && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      case 8 : // MOUSE_MOVE
	    	      		return eventvarname+".id == Event.MOUSE_MOVE && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      case 9 : // MOUSE_DRAG
	    	      		return eventvarname+".id == Event.MOUSE_DRAG && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      case 10 : // MOUSE_ENTER
	    	      		return eventvarname+".id == Event.MOUSE_ENTER && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      case 11 : // MOUSE_EXIT
	    	      		return eventvarname+".id == Event.MOUSE_EXIT && "+
	    	      		        eventvarname+".target == "+getName(); 	    	      		        
	    	      	    	    	
	    	     default: 
	    				throw new XFPropertyIndexOutOfBoundsException();
	    	}	    	
	     }
     
	public  Point    getPosition () { 
	    // Returns a copy, so callers can change it without affecting the stored position.
	    return new Point(position.x, position.y); }
	/**
	 * Like setDesignSize, requests new reshape code and revalidates the parent; the AWT location
	 * is not changed here.
	 */
	public int         setPosition (int x, int y){
	    if (position == null)
	        position = new Point(x, y);
	    else {    
		      position.x = x;
		      position.y = y;
		}
		regenForm(XFDesignConstants.GEN_RESHAPE);
	    repaintComponent();		      
		return 0;
	}
	
    public int getPropertyCount() { return propertyCount; }
     /*************** Component initiated methods ******/
     /**************************************************/
    // takes font and colors from the parent where the parent flags are set
	 public boolean parentUpdate() {
    	   // getParent must not be null here. Font and colours are compared with equals first, so
    	   // a setter runs only when the parent's value differs.
    	   boolean needupdate=true;
          if (parentFont) {/* Font  */
             if (!getParent().getFont().equals(getFont())) {
                needupdate = true;
                setFont(getParent().getFont());
                       }
          }
          if (parentColor) {        
             if (!getParent().getForeground().equals(getForeground())) {
                needupdate = true;
                setForeground(getParent().getForeground());
                              }
             if (!getParent().getBackground().equals(getBackground())) {
                needupdate = true;
                setBackground(getParent().getBackground());
                              }	            
          } 
          // Children are refreshed through updateSubComponents, so nested panels that inherit pass
          // the values further down.
          if (needupdate)
              updateSubComponents();
   	      regenForm(XFDesignConstants.GEN_SETPROPS); 
    	  return needupdate;
	 }
/************ Events ****************************/
/************************************************/
     public String getEvent(int i) throws XFPropertyIndexOutOfBoundsException {
         // An out-of-range index throws; an unset event gives null and a set one gives a new
         // String copy.
         if (i<0 || i>=eventCount)
             throw new XFPropertyIndexOutOfBoundsException();
         if (events[i] == null) return null;
         return new String(events[i]);        
     }
     public void setEvent(int i, String name) throws XFPropertyIndexOutOfBoundsException {
          if (i<0 || i>=eventCount)
              throw new XFPropertyIndexOutOfBoundsException();
          // Accepts null to clear an event; the string is stored without copying.
          events[i] = name;
     }
/***************** Storing ***********************/
/*************************************************/ 
    public void saveToStream(DataOutput stream) throws IOException {
		  // Writes name, x, y, width and height. Then, for each property, a default flag followed
		  // by its value when not default. Then, for each event, a present flag and its name. Last
		  // come the layout class name and data, the child count, and each child's class name and
		  // data. loadFromStream reads the same sequence, so both must change together.
		  Debug.debug(2,"saving panel3d...(1)");
          stream.writeUTF(getName());
          Point pos = getPosition();
          stream.writeInt(pos.x);
          stream.writeInt(pos.y);
          // The size saved is the design size, without the selection border.
          Dimension size = getSize();
          stream.writeInt(size.width);
          stream.writeInt(size.height);
		  Debug.debug(2,"saving panel3d...(2)");
	       for (int n=0; n<propertyCount; n++) {	
	           boolean def=propertyDefault(n);
	           stream.writeBoolean(def); /* default or not */
	           if (def) continue;
               switch(n) {
                   case GRID : 
                       XGridPropertyType.saveToStream(getProperty(GRID),stream);
                       break;
                   case BACKGROUNDCOLOR : 
                       XColorPropertyType.saveToStream(getBackground(),stream);
                       break;
                   case FOREGROUNDCOLOR : 
                       XColorPropertyType.saveToStream(getForeground(),stream);
                       break;
                   case ENABLED :
                       XBooleanPropertyType.saveToStream(isEnabled(),stream);
                       break;
                   case VISIBLE :
                       XBooleanPropertyType.saveToStream(bVisible,stream);
                       break;
                   case FONT :
                         XFontPropertyType.saveToStream(getFont(),stream);
                       break;
                   case PARENTCOLOR: 
                       XBooleanPropertyType.saveToStream(parentColor,stream); 
                       break;
                   case PARENTFONT: 
                       XBooleanPropertyType.saveToStream(parentFont,stream);
                       break;
                   case DESIGNSIZE: 
                       XBooleanPropertyType.saveToStream(designSize,stream);
                       break;
                   case BEVELINNER: 
                       XIntegerPropertyType.saveToStream(new Integer(getBevelInner()),stream);
                       break;
                   case BEVELOUTER: 
                       XIntegerPropertyType.saveToStream(new Integer(getBevelOuter()),stream);
                       break;
                   case BEVELWIDTH: 
                       XIntegerPropertyType.saveToStream(new Integer(getBevelWidth()),stream);
                       break;
                   case BORDERWIDTH: 
                       XIntegerPropertyType.saveToStream(new Integer(getBorderWidth()),stream);
                       break;
                   case BORDERCOLOR:
                       XColorPropertyType.saveToStream(getBorderColor(),stream); 
                       break;
                   case CAPTION : 
                       XStringPropertyType.saveToStream(new String(getCaption()),stream);
                       break;
               }                                                                     
         }
		 for (int n=0; n<eventCount; n++) {
		     // Empty handler names are saved as absent, so they load back as null.
		     if ((events[n] != null) && (events[n].length() > 0)) {
		         stream.writeBoolean(true);
			     stream.writeUTF(events[n]);
			 } 
			 else stream.writeBoolean(false);
     	 }
     	 // The class name lets loadFromStream recreate the layout by reflection before reading its
     	 // data.
     	 stream.writeUTF(xLayout.getClass().getName());
     	 xLayout.saveToStream(stream);
     	 // components count and the components themselves
     	 int countComponents = countComponents();
     	 stream.writeInt(countComponents);
     	 // Every child must implement MelrarenDesignComponent, and each class name goes first so
     	 // the loader can create it.
     	 Component[] components = getComponents();
     	 for (int n=0; n<countComponents; n++) {
	     	stream.writeUTF(components[n].getClass().getName()); 
     	     ((MelrarenDesignComponent)components[n]).saveToStream(stream);
          }
      Debug.debug(2,"panel3d saved succesfully");
    	 
     }
     /********************* Properties **********************/
     /*******************************************************/
	 private static void propertiesSetDefault() {
	     // Defaults: inner bevel 2 (RAISED), outer bevel 1 (LOWERED), bevel width 0, border width
	     // 1, all flags true.
	     propDef = new Object[propertyCount];
	     // With the flag set, later constructors skip this method.
	     propDefSet = true;
	     propDef[GRID] = null; 
	     propDef[BACKGROUNDCOLOR]=null;
	     propDef[FOREGROUNDCOLOR]=null;
	     propDef[ENABLED] = Boolean.TRUE;
	     propDef[VISIBLE] = Boolean.TRUE;
	     propDef[FONT] = null;
	     propDef[PARENTCOLOR] = Boolean.TRUE;
	     propDef[PARENTFONT] = Boolean.TRUE;
	     propDef[DESIGNSIZE] = Boolean.TRUE;
	     propDef[BEVELINNER] = new Integer(2);
	     propDef[BEVELOUTER] = new Integer(1);
	     propDef[BEVELWIDTH] = new Integer(0);
	     propDef[BORDERWIDTH] = new Integer(1);
	     propDef[BORDERCOLOR] = Panel3D.defaultBorderColor;
	     propDef[CAPTION] = null; 
	 }

     /************************ Paint ************************/
     /*******************************************************/
     protected void repaintComponent() {
         // Marks the panel invalid and revalidates the parent so its layout reads the new
         // preferred size; a panel without a parent is only invalidated.
         invalidate();
         if (getParent() != null)
             getParent().validate();
     }
     /* which selection handle lies under the point (DM_* value) */
     private int resolveMode(int x, int y) {
     	// Picks a column first (left 0, middle 3, right 6), then adds the row (upper 1, middle 2,
     	// lower 3). Middle handles exist only when that side is at least 3*selectionSize+2, as in
     	// paint. Example: selection size 4 and width 100 need 48 <= x < 52 for the middle column,
     	// so point (50,2) gives 3+1 = 4, DM_UM. The centre (5), or a point off every handle, gives
     	// DM_NONE.
     	int mode = 0;
     	int selectionSize = XFDesignOptions.selectionSize;
     	// Uses the AWT size, which includes the selection border, because the handles are drawn at
     	// the outer edge.
     	Dimension size = size();
     	if (x<selectionSize) /* LEFT */
     	    mode = 0;
     	else if (x>=size.width - selectionSize) /* RIGHT */
     	    mode = 6;
     	else if ((x>=(size.width - selectionSize)/2) &&
     	           (x<(size.width - selectionSize)/2+selectionSize) && 
     	           (size.width >= 3*selectionSize+2))
     	    mode = 3;
        else return DM_NONE;     	    
        // The upper test uses < like the left test, so the row boundary excludes y ==
        // selectionSize.
        if (y < selectionSize) /* upper */
            mode++;
        else if (y >= size.height - selectionSize) /* lower */
        	mode += 3;
        else if ((y >= (size.height - selectionSize)/2) &&
        	     (y<(size.height - selectionSize)/2+selectionSize) &&
        	     (size.height >= 3*selectionSize+2))
           	mode += 2;
       	else return DM_NONE; 	    
        if (mode == 5) return DM_NONE;
        return mode;
     }
	public void paint(Graphics g) {
          // In real mode Panel3D paints; the rest of the method draws the designer's own frame,
          // grid, bevels and caption.
          if (XFDesignOptions.designMode == XFDesignConstants.DM_REAL) {
             /* NORMAL MODE */
              super.paint(g); 		          
              return;
          }
	      Dimension size = size();
          /* DESIGNING MODE */
	      int width = XFDesignOptions.selectionSize;
	      
	      if (sel != XFDesignConstants.SEL_UNSELECT) {
	         g.setColor(XFDesignOptions.selectionColor);
	         // The selection outline is drawn slightly inside the handle border.
	         g.drawRect(width-2,width-2,
	             size.width-2*width+3,size.height -2*width+3);
	         if (sel == XFDesignConstants.SEL_SELECT) {
	         	// i is the column and j the row of a 3x3 handle grid. Middle handles are skipped
	         	// when that side is shorter than 3*width+2, and the centre never gets one.
	         	for (int i=0;i<=2;i++) {
	         	        if ((i==1)&&(size.width < 3*width+2))
	         	             continue;
	         	        for (int j=0;j<=2;j++) {
	         	         	if ((i==1)&&(j==1)) continue;
	         	         	if ((j==1)&&(size.height < 3*width+2))
	         	         	     continue;
	         	         	int dx=0,dy=0;
	         	         	switch (i) {
	         	         		case 1 : dx = (size.width - width)/2;
	                                     break;
	         	         		case 2 : dx = size.width - width;
	         	         		default: break;
	         	         	}		    
	         	            switch (j) {
	         	         		case 1 : dy = (size.height - width)/2;
	                                     break;
	         	         		case 2 : dy = size.height - width;
	         	         		default: break;
	         	         	}		    
	         	         	
	         	            // The handle whose code i*3+j+1 equals dragMode is filled with
	         	            // selectionSpecColor to show which one is being dragged.
	         	            if (i*3+j+1==dragMode) {
		         	        	g.setColor(XFDesignOptions.selectionSpecColor); 
		         	        	g.fillRect(dx,dy,width,width);
		    	     		  	g.setColor(XFDesignOptions.selectionColor);
		    	     		}
		    	     		else g.fillRect(dx,dy,width,width);
	         	            }
	         	}
	             } 	        	         	         	
	     }
	     // With no selection there is no handle border, so drawing starts at the edge.
	     if (sel==XFDesignConstants.SEL_UNSELECT) width=0;
	     Dimension capdim = getCaptionDim();
	     insets();
	     int topCaption = width;     
	     if (!(captionEmpty())) { 
	         // capHeight is the bevel band: bevelWidth plus margin for each bevel present. The
	         // frame's top is lowered by half of the caption height above it. Example: caption
	         // height 14, bevelWidth 0 and both bevels on with margin 1 give capHeight 2 and
	         // topCaption = width + 6.
	         int capHeight = this.bevelWidth;	            
	         if (this.bevelInner != 0)
	             capHeight+=margin;
	         if (this.bevelOuter != 0)
	             capHeight+=margin;
	         topCaption = width+Math.max(0,(capdim.height-capHeight)/2); 	    
	     }
     	// The grid is painted over the area inside the handle border before the bevels, so the
     	// bevels are drawn over it.
     	XFDesignUtils.paintGrid(this,g, grid,
     	     width, width, 
             size.width-1 - 2 * width, 
             size.height-1 - 2 * width);
         int curr_x = width,
             curr_y = topCaption,
             curr_width = size.width-1 - 2*width,    
             curr_height = size.height - 1 - 2*width;
         if (!(captionEmpty())) {     	    
          // The frame is shortened by the same amount it was moved down, so its bottom edge stays
          // in place.
          curr_height-=(topCaption-width);
         }
	     g.setColor(marginColor);
	     // Outer bevel first (type 0), then inner; the inner one starts bevelWidth further in.
	     // Each bevel present draws margin nested 3D rectangles, each one pixel smaller per side;
	     // code 2 draws raised and 1 lowered.
	     for (int type=0; type<2; type++) {
	         int bevel = type==0 ? this.bevelOuter: this.bevelInner;
	         boolean raised = false;
	         if (bevel != 0) {
	             if (bevel == 2) raised = true;
	             if (type==1) {
	                 curr_x+=bevelWidth;
	                 curr_y+=bevelWidth;
	                 curr_width-=2*bevelWidth;
	                 curr_height-=2*bevelWidth;
	             } 
	             for (int cx=0; cx<margin; cx++) {
	                 g.draw3DRect
	                           (curr_x, curr_y, 
	                            curr_width,curr_height, 
	                            raised);
	                 curr_x++;
	                 curr_y++;
	                 curr_width-=2;
	                 curr_height-=2;
	           }	                                       
	         }
	      }
	   if (!(captionEmpty())) {
	       // The caption starts at the left inset, which includes the handle border while
	       // selected.
	       int caption_indent=insets().left;
	       
  	       g.setColor(getBackground());  
	       // A background-coloured box 8 pixels wider than the text blanks the frame behind the
	       // caption. The text starts 4 pixels in, with its baseline capdim.height below the top
	       // of the handle border.
	       g.fillRect(caption_indent,width,
	           capdim.width+8, 
	           Math.max(capdim.height,topCaption));
	       
  	       g.setColor(getForeground());  
	       g.drawString(caption, caption_indent+4,
	           capdim.height+width);	    
        }
		}
     /**********************  Load *****************************/
     /**********************************************************/		
     public void loadFromStream(DataInput stream) throws IOException {
         boolean[] isDefault = new boolean[propertyCount];
	     Debug.debug(1,"loading panel3d...(1)");
         // Reads the sequence written by saveToStream in the same order; a missing field or a
         // changed order shifts every later value.
         name = stream.readUTF();
         
         int x,y,width,height;
         x=stream.readInt();
         y=stream.readInt();
         // setPosition and setDesignSize also request regeneration and revalidate the parent;
         // while no form is set the regeneration is skipped.
         setPosition(x,y);
         width=stream.readInt();
         height=stream.readInt();  
         setDesignSize(width,height);  
         Debug.debug(1,"loaded panel3d: "+name+"["+x+", "+y+", "+
                      width+", "+height+"]");
	     for (int n=0; n<propertyCount; n++) {
	         // A true flag means the property kept its default, and no value follows it in the
	         // stream.
	         if (stream.readBoolean()) continue; /* default */
	         switch(n) {
             case GRID : 
                 grid = XGridPropertyType.loadFromStream(stream);
                 break;
             case BACKGROUNDCOLOR : 
                 setBackground(XColorPropertyType.loadFromStream(stream));
                 // Loaded colours and font set their change flags, so they are saved and generated
                 // again.
                 backgroundChanged=true;
                 break;
             case FOREGROUNDCOLOR : 
                 setForeground(XColorPropertyType.loadFromStream(stream));
                 foregroundChanged=true;
                 break;
             case ENABLED : 
                 enable(XBooleanPropertyType.loadBFromStream(stream));
                 break;
             case VISIBLE : 
                 bVisible = XBooleanPropertyType.loadBFromStream(stream);
                 break;
             case FONT :
                 setFont(XFontPropertyType.loadFromStream(stream));
                 fontChanged=true;
                 break;
             case PARENTCOLOR: 
                 // Only non-default values are stored and the default is true, so the flag read
                 // here is false and only turns inheritance off without touching the current
                 // colours.
                 setParentColor(XBooleanPropertyType.loadBFromStream(stream)); 
                 break;
             case PARENTFONT: 
                 setParentFont(XBooleanPropertyType.loadBFromStream(stream));
                 break;
             case DESIGNSIZE: 
                 designSize = XBooleanPropertyType.loadBFromStream(stream);
                 break;
             case BEVELINNER:
                 setBevelInner(XIntegerPropertyType.loadFromStream(stream));
                 break;
             case BEVELOUTER:
                 setBevelOuter(XIntegerPropertyType.loadFromStream(stream));
                 break;
             case BEVELWIDTH:
                 setBevelWidth(XIntegerPropertyType.loadFromStream(stream));
                 break;
             case BORDERWIDTH: 
                 setBorderWidth(XIntegerPropertyType.loadFromStream(stream));
                 break;
             case BORDERCOLOR: 
                 setBorderColor(XColorPropertyType.loadFromStream(stream));
                 break;
             case CAPTION : 
                 setCaption(XStringPropertyType.loadFromStream(stream));
                 break;
             }                                                                     
         }
     Debug.debug(1,"loading panel3d...(2)");
	 for (int n=0; n<eventCount; n++) {
     	if (!(stream.readBoolean())) continue;
     	Debug.debug(1,"event ["+n+"] loading...");
     	// Handler names go through the form's assignEvent rather than straight into events, so
     	// parentForm must be set before a panel with events is loaded.
     	parentForm.assignEvent(this, n, stream.readUTF());
     }

     Debug.debug(1,"loading panel3d...(3)");
     String layout = stream.readUTF();
     Debug.debug(1,"loading panel3d layout: "+layout);
     try {
     // The layout is created by its class name and needs a public no-argument constructor. If
     // creation fails a message is printed and the load ends, since the layout's data cannot be
     // skipped.
     MelrarenDesignLayout xtclayout = 
     (MelrarenDesignLayout)Class.forName(layout).newInstance();
     // The new layout gets this panel as parent before it reads its own data.
     xtclayout.setParent(this);
     xLayout = xtclayout;
     xLayout.loadFromStream(stream);
      setLayout((LayoutManager)xLayout);
    } catch (IllegalAccessException e)
      { System.err.println("Illegal Access Exception"); throw new IOException(); }
    
    catch (InstantiationException e)
      { System.err.println("Instantiation Exception"); throw new IOException(); }

    catch (ClassNotFoundException e)
      { System.err.println("ClassNotFound Exception:"+layout); throw new IOException(); }

	  Debug.debug(1,"loading panel3d...(4)");
     // Children are created from their saved class names, given the form, loaded, and added
     // through the layout in saved order. Each class needs a public no-argument constructor and
     // must implement MelrarenVisualComponent; a failure prints a message and throws IOException.
     int componentCount  = stream.readInt();
     Debug.debug(1,"loading panel3d components["+componentCount+"]");
     for (int n=0; n<componentCount; n++) {
          String classname = stream.readUTF();
     try {
     MelrarenVisualComponent component = 
     (MelrarenVisualComponent)Class.forName(classname).newInstance();
     // The form is set before the child loads, so a child that loads events can reach it.
     component.setParentForm(parentForm);
     Debug.debug(1,"loading panel3d subcomponent: "+classname); 
     component.loadFromStream(stream);
     xLayout.layoutAdd(this, component);
      } catch (IllegalAccessException e)
          { System.err.println("Illegal Access Exception"); throw new IOException(); }
    
      catch (InstantiationException e)
          { System.err.println("Instantiation Exception"); throw new IOException(); }

      catch (ClassNotFoundException e)
          { System.err.println("ClassNotFound Exception:"+classname); throw new IOException(); }
     }
	 Debug.debug(1,"panel loaded succesfully");

    }
    public Dimension getDesignSize() { 
    	// Computed like the design branch of preferredSize, but whatever the design mode or
    	// designSize: the size plus twice selectionSize per dimension while selected, with the
    	// 100x100 default when unset.
    	if (size == null) size = new Dimension(DEFWIDTH,DEFHEIGHT);
    	Dimension size=new Dimension(this.size);
        int resize = XFDesignOptions.selectionSize;
        if (sel != XFDesignConstants.SEL_UNSELECT) {
            size.height+=(2*resize);
            size.width +=(2*resize);
        }
    	return size; 
    }
}
