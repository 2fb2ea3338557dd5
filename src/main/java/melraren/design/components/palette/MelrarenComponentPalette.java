package melraren.design.components.palette;

import java.awt.Color;
import java.awt.Font;

import melraren.util.EnhProperties;

/**
 * This interface is defining the component palette for Melraren.
 * The palette consists of several pages of components.
 * <br> Each page in palette consist of components which are
 * called design components; see 
 * {@link melraren.design.components.MelrarenDesignComponent MelrarenDesignComponent}.
 * Such components are characterised by containing of icon and class name.
 */
public interface MelrarenComponentPalette {

    /**
     * Add new page (tab) to the palette
     * @param pagename String 
     * @see XFComponentPalette#addPage
     */  
    public void addPage(String pagename);
    
    /**
     * Add component (design) to the page with index pageIdx
     *
     * @param   pageidx
     * @param   classname - component
     * @exception ArrayIndexOutOfBoundsException
     * @see XFComponentPalette#addComponent
     */ 
    public void addComponent (int pageidx, String classname) 
             throws ArrayIndexOutOfBoundsException;


    /**
     *  Remove page from palette
     *  @param tabidx - page index
     *  @exception ArrayIndexOutOfBoundsException
     * @see XFComponentPalette#removePageAt
     */  
    public void removePageAt(int tabidx) 
             throws ArrayIndexOutOfBoundsException;
  

    /**
     * Add page on specified position (index)
     *
     * @param pagename String 
     * @param idx - index on which  page must be placed
     * @exception ArrayIndexOutOfBoundsException
     * @see XFComponentPalette#addPageAt
     */
    public  void addPageAt(String pagename, int idx)
              throws ArrayIndexOutOfBoundsException;



    /**
     * Add component at specified page on specified position (index)
     *
     * @param pageidx - page index
     * @param compidx - component index on which it must be set
     * @param classname - name of class
     * @exception ArrayIndexOutOfBoundsException - if there is no page
     *                                             at specified index
     *                                             for adding of component
     * @see XFComponentPalette#addComponentAt
     */ 
     public  void addComponentAt(int pageidx, int compidx, String classname)
                throws ArrayIndexOutOfBoundsException;


    /**
     * Store contents of palette to properties 
     * @param props         - EnhProperties
     * @see XFComponentPalette#storePalette
     */
    public  void storePalette(EnhProperties props);

    /**
     * Get the actual mode of palette 
     * @return mode
     * @see XFComponentPalette#getMode
     */
    public int  getMode();

    /**
     * Set add mode and add appropriate component on design area
     * (design components is designated by className
     * @param className
     * @return boolean
     * @see XFComponentPalette#setAddMode
     */
    public boolean setAddMode(String className);

   /** 
    * @return String component name 
    * @see XFComponentPalette#getAddComponent
    */
    public String getAddComponent();

   /** 
    *
    * @see XFComponentPalette#setAddMenu
    */
    public  void setAddMenu();

   /**
    * @return name of component (class name)
    *
    * @param  pageidx - the page
    * @param  compidx - and compnent posittion
    * @return classname
    * @see XFComponentPalette#getComponentName
    */
    public String getComponentName(int pageidx, int compidx)
              throws ArrayIndexOutOfBoundsException;
    

   /**
    * @param props   EnhProperties
    * @return boolean - success
    * @see XFComponentPalette#loadPalette
    */
    public boolean loadPalette(EnhProperties props);

    /**
     * Bordercolor for components standing nex page control
     * @param mc marginColor
     * @see XFComponentPalette#setBorderColor
     */
    public void setBorderColor(Color mc);


   /**
    * @param mc
    * @return the border color for palette
    * @see XFComponentPalette#getBorderColor
    */
    public Color getBorderColor(Color mc);

    /**
     * Change the mode of palette to the selection mode
     * @see XFComponentPalette#setSelectionMode
     */
    public void setSelectionMode();

    /**
     * Fill palette by default components
     * @see XFComponentPalette#paletteDefault
     */
    public void paletteDefault();

  /**
   * Set the font of the palette
   *
   * @param        - the font of the palette
   * @see XFComponentPalette#setFont
   */
   public void setFont(Font f);

  /**
   * @return the index of the displayed page (tab)
   * @see XFComponentPalette#getPageIndex
   */
   public int getPageIndex();

  /**
   * @param name  of page which is investigated
   * @return the index of the page or -1 if there is no page
   * with such name
   * @see XFComponentPalette#getPageIndex
   */
   public int getPageIndex(String name)  
                 throws ArrayIndexOutOfBoundsException;


  /**
   * Remove all pages from palette
   * @see XFComponentPalette#removeAllPages
   */
  public void removeAllPages();

  /**
   * @return number of pages
   * @see XFComponentPalette#getPagesCount
   */
  public int getPagesCount();


  /**
   * @return number of components at specified page
   * @see XFComponentPalette#getComponentsCount
   */
  public int getComponentsCount(int idx) 
          throws ArrayIndexOutOfBoundsException;

  /**
   * Set the foreground of the component
   *
   * @param c     - the new foreground (color)
   * @see XFComponentPalette#setForeground
   */
  public void setForeground(Color c);


  /**
   * Set background of palette
   *
   * @param c             - Color
   * @see XFComponentPalette#setBackground
   */
  public void setBackground(Color c);

  /**
  * 
  * @param idx - the index of page
  * @return name of specified page 
  * @see XFComponentPalette#getPageName
  */
  public String getPageName(int idx) 
              throws ArrayIndexOutOfBoundsException;
}
