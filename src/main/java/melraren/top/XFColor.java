package melraren.top;

import java.awt.Color;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

import melraren.design.util.XFDesignOptions;
import melraren.top.visual.ColorPanel;
import melraren.util.EnhProperties;
import melraren.xedit.JavaEditorFrame;

/**
 * This class stores information about a color/colors settings 
 * (Settings-colors tab).
 */
public class XFColor implements MelrarenOptions {
  /**
   * Second index into colorValue and colorGridIndex.
   */
  public final static int BG = 0;
  public final static int FG = 1;
  
  /**
   * Bit flags in 'type' telling which of an item's two colors exist. Only those are stored and
   * loaded.
   */
  public final static int TYPE_BG = 0x1;
  public final static int TYPE_FG = 0x2;
  public final static int TYPE_BOTH = TYPE_BG | TYPE_FG;
  
  // indices of the color items
  public final static int StringConst=0;
  public final static int Comment=1;
  public final static int OtherText=2;
  public final static int SelectedText=3;
  public final static int GeneratedText=4;
  public final static int ErrorLine=5;
  public final static int CurrentLine=6;
  public final static int BreakpointLine=7;
  
  /**
   * Must equal the length of every per-item array below. The load and store loops run exactly this
   * many times.
   */
  private static final int NO_COLOR_ITEMS=8;
  
  /**
   * Keys get FG, FGIndex, BG and BGIndex suffixes. For example, item 2 is stored as NormalTextFG,
   * NormalTextFGIndex, NormalTextBG and NormalTextBGIndex.
   */
  private static final String[] propname = {
    "StringConstant", 
    "Comment", 
    "NormalText",
    "SelecetedText", 
    "GeneratedText", 
    "ErrorLine", 
    "CurrentLine", 
    "BreakpointLine"
  };
  
  private static final String[] name = {
    "String constant", 
    "Comment", 
    "Normal text",
    "Selected text", 
    "Generated text", 
    "Error line", 
    "Current line", 
    "Breakpoint line"
  };
  
/**
 * A TYPE_FG item has a null background in colorValue, and a TYPE_BG item a null foreground, so
 * getBgColor() or getFgColor() can return null.
 */
private static final int[] type =
  {TYPE_FG, TYPE_FG, TYPE_BOTH, TYPE_BOTH, TYPE_BG,
   TYPE_BOTH, TYPE_BOTH, TYPE_BOTH};

private static final int[] specialIndex =
  {2, 2, -1, -1, 2, -1, -1, -1};

/**
 * Defaults, shared by all instances and overwritten in place by loadProperties(). Rows follow the
 * item constants, and columns are BG then FG.
 */
private static Color[][] colorValue={
    {null,new Color(0,150,0) },
    {null,Color.red },
    {Color.white,Color.black },
    {Color.lightGray,Color.black },
    {Color.pink,null  },
    {Color.red,Color.white },
    {Color.blue,Color.white },
    {Color.red,Color.black }
    };
    /**
     * Same layout as colorValue, with -1 on the side whose color is null.
     */
    private static int[][] colorGridIndex={{-1,14},{-1,10},{11,0},{6,0},
    {9,-1},{10,11}, {1,11}, {10,0}};

    
    
    private static Vector calls = new Vector(4);
    
    /**
     * Redraws the documents of all open editors so that the new
     * colors are used.
     */
    protected static void updateDesktop() {
      Enumeration editors = TopLevel.allEditors();
      
      while (editors.hasMoreElements()) {
        // Force the redrawing of all documents so that the
        // new colors can be applied.
        JavaEditorFrame frame = (JavaEditorFrame) editors.nextElement();
        // Every entry of allEditors() is cast to JavaEditorFrame.
        frame.getSource().getDocument().redraw();
      }
    }
    
    /**
     * Save all color settings (both foreground and background) to the
     * EnhProperties object 'props'.
     */
    public void storeProperties(EnhProperties props) {
      int i = 0;
      do {
        if ((type[i] & TYPE_FG) != 0) {
          props.setColorProperty(propname[i] +"FG", colorValue[i][FG]);
          props.setIntProperty(propname[i] +
                "FGIndex", colorGridIndex[i][FG]);
        }
        if ((type[i] & TYPE_BG) != 0) {
          props.setColorProperty(propname[i] +"BG", colorValue[i][BG]);
          props.setIntProperty(propname[i] +
                "BGIndex", colorGridIndex[i][BG]);
        }
        i++;
      } while (i < NO_COLOR_ITEMS);
    }
    
    /**
     * Saves all values from 'panel' and notifies all callbacks.
     * Called when OK in Settings is pushed.
     * @param panel A ColorPanel - this object will tell all editors
     * to use new colors.
     */
    public void onOK(Panel panel) {
      ((ColorPanel) panel).saveValues();
      // Callbacks are notified first. Then the guarded-block background is taken from
      // GeneratedText's background, and every open document is redrawn.
      notifyCallbacks();
      XFDesignOptions.GuardedBlockBackground=
                              XFColor.getBgColor(XFColor.GeneratedText);
      updateDesktop();
    }
    
    /**
     * Notifies all callbacks that the color settings have been changed
     * and they should do something about it.
     */
    protected void notifyCallbacks() {
      int size = calls.size();
      for (int i = 0; i < size; i++) {
        ((XFColorCallback) calls.elementAt(i)).colorsChanged();
      }
    }
    
    /**
     * Loads the colors from the Melraren configuration.
     * @param props The configuration to read from.
     */
    public void loadProperties(EnhProperties props) {
      int i = 0;
      do {
        if ((type[i] & TYPE_FG) != 0) {
          colorValue[i][FG] = props.getColorProperty(
                propname[i] + "FG", colorValue[i][FG]);
          colorGridIndex[i][FG] = props.getIntProperty(
                propname[i] + "FGIndex", colorGridIndex[i][FG]);
        }
        if ((type[i] & TYPE_BG) != 0) {
          colorValue[i][BG] = props.getColorProperty(
                propname[i] + "BG", colorValue[i][BG]);
          colorGridIndex[i][BG] = props.getIntProperty(
                propname[i] + "BGIndex", colorGridIndex[i][BG]);
        }
        i++;
      } while (i < NO_COLOR_ITEMS);
      // Callbacks are notified once after all items are read.
      notifyCallbacks();
    }
    
    /**
     * @return Name of the tab for the Settings dialog
     * for this object, for example "Colors".
     */
    public String getTabName() {
      return "Colors";
    }
    
    /**
     * Adds 'call' to the list of callbacks and then calls
     * call.colorsChanged().
     */
    public static void addCallback(XFColorCallback call) {
      calls.addElement(call);
      // Called at once, so a new callback starts from the current colors.
      call.colorsChanged();
      XFDesignOptions.GuardedBlockBackground=
            XFColor.getBgColor(XFColor.GeneratedText);
    }
    
    /**
     * @param index The index: one of the color item constants
     * (StringConst ... BreakpointLine).
     * @return 'colorValue[index][BG]'
     */
    public static Color getBgColor(int index) {
      // index must be 0 to 7, or ArrayIndexOutOfBoundsException is thrown.
      return colorValue[index][BG];
    }
    
    /**
     * @param index The index: one of the color item constants
     * (StringConst ... BreakpointLine).
     * @return 'colorValue[index][FG]'
     */
    public static Color getFgColor(int index) {
      return colorValue[index][FG];
    }
    
    /**
     * @return The panel where program colors are set - a ColorPanel.
     */
    public Panel getPanel() {
      // Passes the static arrays themselves rather than copies made here.
      return new melraren.top.visual.ColorPanel(
        name, type, specialIndex, colorValue, colorGridIndex);
    }
    
 }
