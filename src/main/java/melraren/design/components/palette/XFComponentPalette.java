package melraren.design.components.palette;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Toolkit;
import java.util.Vector;

import melraren.awt.ImageCheckButton;
import melraren.awt.PageControl;
import melraren.design.components.MelrarenDesignComponent;
import melraren.top.TopLevel;
import melraren.util.EnhProperties;
import melraren.util.MelrarenPath;

/**
 * This class is a panel which contains a page control and an arrow button
 */
public class XFComponentPalette extends Panel
  implements MelrarenComponentPalette {

  //  melraren resources group name
  private final String magicStr     = "CMPL";

  //  page control  ( tab control )
  private PageControl pages;
  //  arrow button ( ImageCheckButton )
  private ImageCheckButton arrowButton;
  // indicates which mode of palette is current (0 - selection, 1 - add)
  private int mode;
  // the color for  border of panel 
  protected Color marginColor;
    
  protected static final int defaultBorderWidth = 1;
  protected static final Color defaultBorderColor = new Color(196, 196, 196);
  protected static final  int indent = 4;

  /**
   *  The array of component description
   */
  protected Vector compInfo;    
  /**
   * The array of pop-up menu which contain items
   * in appropriate design component class
   */
  protected Vector menuItems;
  /** current selected component */
  protected String selComp;
  
  /** last saved size of panel */
  private Dimension dimLast;

  /**
   * Paint the palette component (components next to page control)
   * @param g   - Graphics
   */
  public void paint(Graphics g) {
    // dimLast starts at (-1,-1), so the first paint always lays out the children.
    Dimension d = size();
    if (d != dimLast)
       setUpSizes();
    g.setColor(marginColor);
    // An outer sunken rectangle with a raised one a pixel inside forms the border.
    g.draw3DRect(0, 0, d.width-1, d.height-1, false);
    g.draw3DRect(1, 1, d.width-3, d.height-3, true);
  }


  /**
   * Add page to palette
   * @param title String 
   */  
  public void addPage(String title) {
    addPageAt(title, getPagesCount());
  }
 
  /**
   * Add component (design) to the page with index pageIdx
   * @param   pageIdx   - tab index
   * @param   cl        - component
   * @exception ArrayIndexOutOfBoundsException
  */ 
  public void addComponent(int pageIdx, String cl) 
           throws ArrayIndexOutOfBoundsException {
    addComponentAt(pageIdx, getComponentsCount(pageIdx), cl);
  }

  /**
   * Add page on specified position (index)
   * @param title - title
   * @param index - index on which  page must be added
   * @exception ArrayIndexOutOfBoundsException
   */
  public void addPageAt(String title, int index)
              throws ArrayIndexOutOfBoundsException {
        
    Panel panel = new Panel();
    // Cells on every page are square and as wide as the arrow button.
    int side = arrowButton.preferredSize().width;       
    panel.setLayout(new XFPaletteLayout(indent, side, side));
    pages.addPageAt(title, panel, index);
    Vector v = new Vector();
    // Inserted at the same index as the tab, so compInfo stays aligned with the pages.
    compInfo.insertElementAt(v, index);
    setUpSizes(); 
    repaint();
  }
  

  /**
   * Set add mode and add appropriate component on design area
   * @param ClassName - name of class to be added
   * @return true if there is ClassName in component palette
   */
  public boolean setAddMode(String ClassName){
    // Pages are searched in order and the first match wins; when nothing matches, mode and buttons
    // are unchanged and false is returned.
    boolean found = false;
    for (int i=0; i<compInfo.size(); i++){
      Vector comps = (Vector) compInfo.elementAt(i);
      for (int j=0; j<comps.size(); j++){
        if ( ((String) comps.elementAt(j)).compareTo(ClassName) == 0 ){
          found = true;
          mode =  1;
          // The tab must be switched first: setAllButtonsUp and upDateSelComp both act on the page
          // currently shown.
          pages.setTabIndex(i);
          Container c = pages.getPageAt(i);
          // Release everything before pressing the found button, so only one stays down.
          setAllButtonsUp(null);
          // pressed state
          ((PaletteButton) c.getComponent(j)).
                            setState(8554010);
          try{
            ((CheckboxMenuItem) ((Vector) menuItems.elementAt(i)).
                                                    elementAt(j)).
                                                       setState(true);
          } catch (ArrayIndexOutOfBoundsException e) {
              System.out.println("XFComponentPalette:"+e);
          }
          // released state
          arrowButton.setState(8556152);
          // selection item of the main menu
          ((CheckboxMenuItem) TopLevel.getMenu().getItem(37)).
                               setState(false);
          // Uses the shown tab, which is page i after setTabIndex above.
          upDateSelComp(j);
          break;
        }
      }
      if (found) break;
    }
    return found;
  }


  /**
   * Get name of component in specified page
   *
   * @param pageidx - page index
   * @param compIdx - component index
   * @return              - component name
   * @exception ArrayIndexOutOfBoundsException
   */
  public String getComponentName(int pageidx, int compIdx)
              throws ArrayIndexOutOfBoundsException{
    // Throws ArrayIndexOutOfBoundsException for a bad page or component index.
    return (String) ((Vector) compInfo.elementAt(pageidx)).
                                      elementAt(compIdx);
  }
    

  /**
   * Load the contents of palette from properties
   *
   * @param props         - EnhProperties
   * @return boolean      - success 
   */
  public boolean loadPalette(EnhProperties props)  {
    
    String s;

    // Keys read here match those written by storePalette, e.g. "CMPLPAGES", "CMPLPAGENAME0",
    // "CMPLCOMPS0" and "CMPLCOMP0-2" for page 0, component 2.
    int pages = 
        props.getIntProperty(magicStr+"PAGES", -1);
    // Without a page count the current palette is left untouched and false is returned.
    if (pages == -1) return false;    
    // iteration   
    removeAllPages();
    for (int i=0; i<pages; i++) {
      // The array values 
      if ((s=(props.getProperty(magicStr+"PAGENAME"+i, null))) != null){

        // create page ( name )
        addPage(s);    
        int compPages = 
             props.getIntProperty(magicStr+"COMPS"+i, 0);
        //  Add components
        if (compPages <= 0) 
          // here: incorrect value of components 
          //       so continue with other page
          continue;

        // A missing component key is skipped; later components on the page are still read.
        for (int j=0; j<compPages; j++) {
          // add component from i-th page
          if ((s=(props.getProperty(magicStr+"COMP"+i+"-"+j, null)))
                   != null)  {
            addComponent(getPagesCount() - 1, s);     
          }
        }

      }
    } 
    
    // set up object sizes
    setUpSizes();
    show();
    invalidate();
    getParent().validate();
    // The menu is rebuilt from the loaded pages so its rows line up with compInfo.
    setAddMenu();
    
    return true;
  }
  

  /************************************************************
   * Set border color (for area where the components are placed -
   *    not for page control )
   * 
   *  @param  c  Color
   */
  public void setBorderColor(Color c) {
    pages.setBorderColor(c);
    marginColor = c;
    // the color for arrow button 
    arrowButton.setBorderColor(marginColor);
    repaint();
  }


  /**
   * Return border color
   * @param  c  Color
   * @return    Color
   */
  public java.awt.Color getBorderColor(Color c) {
    
    // The argument is not used.
    return marginColor;
  }

  /**
  * This method is call whenever new component is selected in design palette.
  * It change variable selComp by new selected component
  * @param compidx - component index
  */
  protected void upDateSelComp(int compidx){
    
    // Reads the shown page, so the tab index must already point at the page holding compidx.
    selComp = (String) ((Vector) compInfo.elementAt(
                        pages.getTabIndex())).elementAt(compidx); 
  }


  /**
   * Fill palette by default values - optional
   * The default components are defined in XFComponentPaletteDefault.get()
   *
   */
  public void paletteDefault() {
    
    removeAllPages();
    Vector v = XFComponentPaletteDefault.get();
    for (int i = 0; i < v.size(); i++){
      // Element 0 of each inner Vector is the page title; the rest are class names, hence j starts
      // at 1.
      Vector sv = (Vector) v.elementAt(i);
      addPage((String) sv.elementAt(0));
      for (int j = 1; j < sv.size(); j++){
        addComponent(i, (String) sv.elementAt(j));
      }
    }
    setAddMenu();
    invalidate();
    getParent().validate();
  }

  /**
   * Remove all pages from palette
   */
  public void removeAllPages() {
    // Tabs and compInfo are cleared together to keep them aligned.
    pages.removeAllPages();
    compInfo.removeAllElements();
    selComp = null;
    setSelectionMode();
  }


  /**
   * Overriding preferredSize to set appropriately
   * @return the preferred dimension for this container
   */
  public synchronized Dimension preferredSize() {
    return countSize(false);
  }



  /**
   * Set buttons to state UP at every page except the 'b' 
   * which is leaved in state DOWN
   * 
   * @param _b - ImageCheckButton
   */  
  protected void setAllButtonsUp(PaletteButton _b) {
    // With no pages there is nothing to release and the menu checks are left as they are.
    if (pages.getTabCount() > 0) {
      Container c = pages.getPageAt(pages.getTabIndex());  
      int nc = c.countComponents();
      int num = -1;
      for (int i=0; i<nc; i++) {
        // Pages hold only PaletteButtons, as addComponentAt adds nothing else.
        PaletteButton pb = (PaletteButton) c.getComponent(i);
        // Only buttons on the shown page are released; other pages keep their state.
        if (_b != pb)
          pb.setState(8556152);
        else {
          upDateSelComp(i);
          num = i;
        }
      }
      // Menu checks are cleared on every page; only the item for the kept button on the shown page
      // is checked. With a null argument num stays -1 and nothing is checked.
      for (int i = 0; i< menuItems.size(); i++){
        Vector v = (Vector) menuItems.elementAt(i);
        for (int j = 0; j < v.size(); j++){
          ((CheckboxMenuItem) v.elementAt(j)).setState(false);
          if (j == num && i == pages.getTabIndex())
            ((CheckboxMenuItem) v.elementAt(j)).setState(true);
        } 
      }
    }
  }

  /**
   * Get icon for palette from palette directory
   * @param  nameGif  the name of gif
   * @return String   
   */
  private String getPaletteIcon(String nameGif){
    String sepChar = new String(System.getProperty("file.separator"));
    // Builds <MelrarenPath>/design/components/palette/<nameGif> with the platform separator.
    StringBuffer s = new StringBuffer(MelrarenPath.get() + 
         sepChar + "design" + sepChar + "components" + sepChar + "palette" + sepChar + nameGif);
    return (new String(s)); 
  }

  /**
   * Get number of components added on specified page
   * @param i   - index of page
   * @return    - number if components
   * @exception ArrayIndexOutOfBoundsException
   */
  public int getComponentsCount(int i) 
                throws ArrayIndexOutOfBoundsException {
    return ((Vector) compInfo.elementAt(i)).size();
  }


  /**
   *   Remove page from palette
   *   @param i - page index
   * @exception ArrayIndexOutOfBoundsException
   */  
  public void removePageAt(int i) 
                throws ArrayIndexOutOfBoundsException {
    // Leaving add mode first releases the pressed button if it sits on the page being removed.
    if (i == pages.getTabIndex()) {
      setSelectionMode();      
    }
    pages.removePageAt(i);
    compInfo.removeElementAt(i);
    setAddMenu();
  }
  

  /**
   * Set background of palette
   *
   * @param c             - Color
   */
  public void setBackground(Color c) {
    super.setBackground(c);
    pages.setBackground(c);
    repaint();
  }
  

  /**
  * Store contents of palette to properties 
  * @param props         - EnhProperties
  */
  public void storePalette(EnhProperties props) {  

    // Only class names that loaded are in compInfo, so only those are written.
    int pgnum = getPagesCount(),
        cmpnum;

    props.setIntProperty(magicStr+"PAGES", pgnum);

    for (int i = 0; i < pgnum; i++){
      // set number of components at each page
      // set name of every page     
      props.put(magicStr+"PAGENAME"+i, getPageName(i));
 
      Vector v = (Vector) compInfo.elementAt(i);
      props.setIntProperty(magicStr+"COMPS"+i, v.size());
      
      //  Set class name of every component at each page
      for (int j = 0; j < v.size(); j++){ 
        props.put(magicStr+"COMP"+i+"-"+j, (String) v.elementAt(j));
      }
    }
    
  }

  /**
  * 
  * @return int    the mode of palette
  */
  public int getMode(){
    return mode;
  }

  /**
  * @return String component name which is added
  */
  public String getAddComponent(){
    return selComp;
  }

  /**
  * Set pop-up menu 
  */
  public void setAddMenu(){
    
    // add item of the main menu
    Menu m = (Menu) TopLevel.getMenu().getItem(12);
    
    // When that main menu entry is absent nothing is rebuilt and menuItems keeps its old rows.
    if (m == null) return;
            
    while (m.countItems() > 0)  m.remove(0);
    
    // Rebuilt from scratch each call, so menuItems always reflects the last rebuild of compInfo.
    menuItems.removeAllElements(); 
   
    for (int i=0; i < compInfo.size(); i++){
      Menu menu = new Menu(getPageName(i));
      Vector v = (Vector) compInfo.elementAt(i);
      Vector menuVector = new Vector();
      for (int j = 0; j<v.size(); j++){
        MelrarenDesignComponent xc = null; 
        try{
          // A fresh instance is made only to read its class name for the menu label.
          melraren.design.components.MelrarenDesignComponent temp = 
                (melraren.design.components.MelrarenDesignComponent) 
                Class.forName((String) v.elementAt(j)).newInstance();         
          CheckboxMenuItem checkItem =  new CheckboxMenuItem(temp.getClassName());
          menuVector.addElement(checkItem);  
          menu.add(checkItem);
        } catch (java.lang.IllegalAccessException iae){
            System.err.println("Illegal Access Exception");
        } catch (java.lang.InstantiationException ie){
            System.err.println("Instantiation Exception");
        } catch (java.lang.ClassNotFoundException ce){
            System.err.println("ClassNotFound Exception:"+(String)v.elementAt(j));
        } catch (java.lang.ClassCastException cce){
            System.err.println("Class Cast Exception:"+(String)v.elementAt(j));
        }

      }

      // An empty page still gets a submenu, holding a disabled "(none)" item.
      if (menuVector.size() == 0){
        MenuItem m1 = new MenuItem("(none)");
        m1.disable();
        menu.add(m1);
      }
      m.add(menu);
      menuItems.addElement(menuVector);
    }  

    // With no pages at all the menu shows one disabled "(none)" item.
    if (compInfo.size() == 0){
      MenuItem m1 = new MenuItem("(none)");
      m1.disable();
      m.add(m1);
    }

  }

  /**
   * Set up the values for this object
   */
  private void setDefaults() {
    
    marginColor = defaultBorderColor;
    pages.setBorderWidth(defaultBorderWidth);  
    pages.setBorderColor(defaultBorderColor);
    // The color for arrow button  
    arrowButton.setBorderWidth(defaultBorderWidth);
    arrowButton.setUpMouseMode(false);
    // The palette starts in selection mode: arrow pressed and the main menu selection item
    // checked.
    arrowButton.setState(8554010);
    ((CheckboxMenuItem) TopLevel.getMenu().getItem(37)).
                             setState(true);
    arrowButton.setBorderColor(marginColor);
    mode = 0;  
  }

  /**
   * Return minimum size to make everything visible
   * @return the minimum dimension for the container
   */
  public synchronized Dimension minimumSize() {
    return countSize(true);
  }
  
  /**
   * Add component at specified page on specified position (index)
   * @param pageidx - page index
   * @param compidx - index of component
   * @param classname - name of class to be added
   * @exception ArrayIndexOutOfBoundsException
   */
  public void addComponentAt(int pageidx, int compidx, String classname) 
                throws ArrayIndexOutOfBoundsException {

    // get container where the new button will be added
    Container container = pages.getPageAt(pageidx);
    melraren.design.components.MelrarenDesignComponent temp  = null;
    try{ 
      // The class must have a public no-argument constructor and implement MelrarenDesignComponent,
      // or it is only reported and nothing is added.
      temp = (melraren.design.components.MelrarenDesignComponent) 
             Class.forName(classname).newInstance();
      Image image = null; 
      // A component without an icon shows question.gif from the palette directory.
      if ((image = temp.getIcon()) == null){
        image =  Toolkit.getDefaultToolkit().getImage(
                     getPaletteIcon("question.gif")); 
      }
      PaletteButton palButton = new PaletteButton(image, temp.getClassName());
      container.add(palButton, compidx);
      // set parameters for new button
      palButton.validate();
      palButton.resize(palButton.preferredSize().width,
                       palButton.preferredSize().height);
      palButton.setBorderWidth(pages.getBorderWidth());
      palButton.setBorderColor(marginColor); 
      // add the name of new component to vector
      Vector v = (Vector) compInfo.elementAt(pageidx);
      // The name is recorded only after the button is built, so a class that fails to load leaves
      // neither a button nor an entry.
      v.insertElementAt(classname, compidx);   
    } catch (java.lang.IllegalAccessException iae){
        System.err.println("Illegal Access Exception");
    } catch (java.lang.InstantiationException ie){
        System.err.println("Instantiation Exception");
    } catch (java.lang.ClassNotFoundException ce){
        System.err.println("ClassNotFound Exception:"+classname);
    } catch (java.lang.ClassCastException cce){
        System.err.println("Class Cast Exception:"+classname);
    }
     
  } 

  /**
   * Set the font of the palette
   *
   * @param        - the font of the palette
   */
  public void setFont(Font f){
    super.setFont(f);
    pages.setFont(f);
    repaint();
  }
  
  /**
  * If the palette is in the mode when some component is selected to drawn
  * on the design area and this mode is forced to change by some function of Melraren
  * (e.g. when designs are changing) this method must be called to
  * reset the mode. The selected component is released and mode is set to selection.
  */

  public void setSelectionMode(){
    // Does nothing in selection mode.
    if (mode ==  1) {
      setAllButtonsUp(null);
      arrowButton.setState(8554010);
      ((CheckboxMenuItem) TopLevel.getMenu().getItem(37)).
                             setState(true);
      mode =  0;
      selComp = null;
    }
  }

  /**
   * @return the index of the displayed page (tab)
   */
  public int getPageIndex(){
    return pages.getTabIndex();
  }

  /**
   * @param name  of page which is investigated
   * @return the index of the page or -1 if there is no page
   * with such name
   */
   public int getPageIndex(String name)  
                 throws ArrayIndexOutOfBoundsException{

     int idx = -1;

     // First matching page wins; -1 when none matches or there are no pages. name must not be
     // null, since compareTo(null) throws.
     for (int i = 0; i < pages.getTabCount(); i++){
       if (pages.getTabName(i).compareTo(name) == 0){
         idx = i;
         break;
       }
     }
     return idx; 
   }


  /**
  * @return what is width of palette
  */                     
  private Dimension countSize(boolean minimum) {

    Dimension d =(minimum)?(pages.minimumSize()):(pages.preferredSize());
    Dimension d1 =(minimum)?(arrowButton.minimumSize()):(arrowButton.preferredSize());
  
    // Adds room for the arrow button and three indents across, two down; e.g. pages 200x40 and
    // arrow 20x20 give 232x68.
    d.width += indent*3 + d1.width;
    d.height += d1.height + indent*2;
    
    return d;
  }

  /**
   * Set up the sizes for main components
   */
  private void setUpSizes() { 

    Dimension sz = super.size();
    dimLast = sz;
    pages.setDirection(false); 

    int side = arrowButton.preferredSize().width; 
    // The arrow sits at the left indent, lowered by the page control's border width.
    arrowButton.reshape(4,
         4 + pages.getBorderWidth(), 
         side, side);

    // Pages start right of the arrow; e.g. width 300, side 20 gives x 28 and width 267, height
    // less two indents.
    pages.reshape(indent + indent + side, 
       indent, sz.width - (indent*3+side+1), sz.height-(indent*2));
    // The null layout places the page control; its own tabs and pages follow the new size.
    pages.validate();
  }

  /**
   * @return number of first level tabs (pages)
   */
  public int getPagesCount()
  {
      return pages.getTabCount();
  }

  /**
   *  Constructor for this class 
   */
  public XFComponentPalette() {

    super();
    // Null layout: children are placed only by setUpSizes.
    setLayout(null);     
 
    Image image = 
          Toolkit.getDefaultToolkit().getImage(getPaletteIcon("arrow.gif"));
    arrowButton = new ImageCheckButton(image);
    add(arrowButton);
    validate();

    pages = new PageControl();
    add(pages);
    validate();
    compInfo = new Vector();
    menuItems = new Vector();
  
    dimLast = new Dimension(-1, -1);
    // Needs both arrowButton and pages, so it must run after they are created.
    setDefaults();
  }
  

  /**
   * Set the foreground of the component
   *
   * @param c     - the new foreground (color)
   */
  public void setForeground(Color c){
    
    super.setForeground(c);
    pages.setForeground(c);
    repaint();
  }


  /**
   * Handle the events 
   * @param evt   Event
   * @return boolean
   */
  public boolean handleEvent(Event evt) {

    switch (evt.id) {
      
      case 47421:
                // In add mode this ends it; otherwise only the buttons on the shown page are
                // released.
                if (mode == 1)
                      setSelectionMode();
                else
                  setAllButtonsUp(null);
                return true;

      // a button was pressed
      case 8554010: 
                // The arrow button returns to selection mode; any other button enters add mode
                // with that component selected.
                if ((ImageCheckButton) evt.arg == arrowButton)
                        // Switch to selection mode
                        setSelectionMode();
                else {
                  // press the button
                    // first relieve the other buttons
                    setAllButtonsUp((PaletteButton) evt.arg);
                    arrowButton.setState(8556152);
                    ((CheckboxMenuItem) TopLevel.getMenu().getItem(37)).
                             setState(false);
                    mode =  1;
                }
              return true;
    
      // a button was released
      case 8556152:  
                setSelectionMode();              
                return true;
      default:  
              
              // Menu items are matched by identity against menuItems, and their indexes are used
              // in compInfo.
              if (evt.target instanceof CheckboxMenuItem){
                //  looking for menuItem
                for (int i = 0; i< menuItems.size(); i++){
                  Vector v = (Vector) menuItems.elementAt(i);
                  for (int j=0; j < v.size(); j++){                   
                    if (evt.target == v.elementAt(j)){
                      try{
                        setAddMode(((String)((Vector) compInfo.elementAt(i)).elementAt(j)));
                        return true;
                      } catch (ArrayIndexOutOfBoundsException ioe){
                          // On a bad index the palette falls back to selection mode and the search
                          // goes on.
                          setSelectionMode();
                      }
                    }                    
                  }
                } 
              } 
    }   
    
    return super.handleEvent(evt);

  }

  /**
  * 
  * @param idx - the index of page
  * @return name of specified page 
  */
  public String getPageName(int idx) 
              throws ArrayIndexOutOfBoundsException
  {
    return pages.getTabName(idx);
  }
}
