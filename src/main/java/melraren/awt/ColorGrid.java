/*
 * Shows a palette of 16 colour cells laid out in one of five grid shapes and marks the chosen
 * foreground and background cells with F, B or FB. Cells are numbered down each column first, so
 * paint, repaintBox and mouseDown all map between index and position with n = column*rows + row. A
 * click selects the foreground, or the background with the meta modifier, redrawing only the old
 * and new cells, then renames the event to COL_GRID_CHANGE and returns false so it passes on.
 */
package melraren.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class ColorGrid extends Canvas{

  public final static int COL_GRID_CHANGE=529600;
  
  public final static int GO_1x16=1;
  public final static int GO_2x8=2;
  public final static int GO_4x4=3;
  public final static int GO_8x2=4;
  public final static int GO_16x1=5;

  protected int gridOrdering;  
  public final static int defaultGridOrdering=GO_4x4; 
  
  protected boolean fgEnabled;
  protected boolean bgEnabled;
  public final static int defaultfgCol=11; //white
  public final static int defaultbgCol=0;  //black
  protected int fgCol;
  protected int bgCol;
   
  public final static Color defaultBorderColor=new Color(192,192,192);
  protected Color marginColor;
  public final static int defaultBorderWidth=1;
  protected int margin;
  
  private final static int prefDim=20;
  private final static int minDim=12;
  
  protected Color colors[];
  
  public void setBorderWidth(int w){
    margin=w;
    repaint();
  }
  
  public int getBorderWidth(){ return margin; }

  public ColorGrid(){ setDefaults(); }

  public void setGridColor(int n, Color c) throws ArrayIndexOutOfBoundsException{
    if((n<0)||(n>15)) throw (new ArrayIndexOutOfBoundsException());
    colors[n]=c;
    repaint();
  } 
  
  public Color getGridColor(int n) throws ArrayIndexOutOfBoundsException{
    if((n<0)||(n>15)) throw (new ArrayIndexOutOfBoundsException());
    return colors[n];
  }  
   
  /**
   * Out-of-range indices throw before any state changes; an unchanged index returns early,
   * otherwise the new and old cells are redrawn so the F mark moves.
   */
  public void setFg(int c) throws ArrayIndexOutOfBoundsException{
    if((c<0)||(c>15)) throw (new ArrayIndexOutOfBoundsException());
    if(fgCol==c) return;
    int old=fgCol;
    fgCol=c;
    repaintBox(fgCol);
    repaintBox(old);
  }

  public int getFg(){ return fgCol; }

  public void setBorderColor(Color cb){
    marginColor=cb;
    repaint();
  }
  
  public Color getFgColor(){ return (colors[fgCol]); }
  public Color getBgColor(){ return (colors[bgCol]); }
  public Color getBorderColor(){ return marginColor; }

  private Dimension resolveGrid(){
    int w=0, h=0;
    switch (gridOrdering){
      case GO_1x16:   w=1; h=16; break;
      case GO_2x8:    w=2; h=8; break;
      case GO_4x4:    w=4; h=4; break;
      case GO_8x2:    w=8; h=2; break;
      case GO_16x1:   w=16; h=1; break;
    }
    return (new Dimension(w,h));
  }

  public Dimension preferredSize(){    
    return countSize(prefDim);
  }  
  
  public void setBg(int c) throws ArrayIndexOutOfBoundsException{
    if((c<0)||(c>15)) throw (new ArrayIndexOutOfBoundsException());
    if(bgCol==c) return;
    int old=bgCol;
    bgCol=c;
    repaintBox(c);
    repaintBox(old);
  }

  public int getBg(){ return bgCol; }

  /**
   * Redraws one cell directly through getGraphics with the same boundary arithmetic as paint; in a
   * 4x4 grid n=6 gives column 1, row 2. If the component has no graphics context yet, nothing is
   * drawn.
   */
  private void repaintBox(int n){
    
    Dimension size=size();
    Dimension gd=resolveGrid();
    int gx=n/gd.height;
    int gy=n-gx*gd.height;
    int x=size.width*gx/gd.width;
    int y=size.height*gy/gd.height;
    int w=size.width*(gx+1)/gd.width-x-1;
    int h=size.height*(gy+1)/gd.height-y-1;
    Graphics g=getGraphics();
    if (g==null) return;
    try{
      paintBox(g,x,y,w,h,n);
      paintText(g,x,y,w,h,n);
    } finally{
      g.dispose();
    }
  }
  
  /**
   * Border passes use lowered 3D rectangles; the fill then adds one to width and height because
   * draw3DRect spans w+1 by h+1 pixels, so the colour meets the innermost edge.
   */
  private void paintBox(Graphics g,int x,int y,int w,int h,int n){
    g.setColor(marginColor);
    for(int i=0; i<margin; i++){
      g.draw3DRect(x,y,w,h,false);
      x++;
      y++;
      w-=2;
      h-=2;
    }  
    g.setColor(colors[n]);
    g.fillRect(x,y,w+1,h+1);
  }
  
  public void setGridOrdering(int go) throws ArrayIndexOutOfBoundsException{
    if((go<1)||(go>5)) throw (new ArrayIndexOutOfBoundsException());
    gridOrdering=go;
    repaint();
  }
  
  public int getGridOrdering(){ return gridOrdering; }
  
  private void stdColors(){
    colors[0]=Color.black;
    colors[1]=Color.blue;
    colors[2]=Color.cyan;
    colors[3]=Color.darkGray;
    colors[4]=Color.gray;
    colors[5]=Color.green;
    colors[6]=Color.lightGray;
    colors[7]=Color.magenta;
    colors[8]=Color.orange;
    colors[9]=Color.pink;
    colors[10]=Color.red;
    colors[11]=Color.white;
    colors[12]=Color.yellow;
    colors[13]=new Color(150,0,0);
    colors[14]=new Color(0,150,0);
    colors[15]=new Color(0,0,150);
  } 
  
  /**
   * Each text colour channel is 255 where the cell's channel is below 127 and 0 otherwise, so
   * black cells get white letters and white cells black ones. The baseline at y+(h+th)/2 centres
   * the line height vertically.
   */
  private void paintSelect(Graphics g, int x, int y, int w, int h, 
      String str, int n){
    int r=0, gr=0, b=0;
    if (colors[n].getRed()<127) r=255;
    if (colors[n].getGreen()<127) gr=255;
    if (colors[n].getBlue()<127) b=255;
    g.setColor(new Color(r,gr,b));
    Font f=getFont();
    if(f==null) f=new Font("Helvetica",Font.PLAIN,12);
    FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(f);
    int tw=fm.stringWidth(str);
    int th=fm.getHeight();
    g.drawString(str, (x+(w-tw)/2), (y+(h+th)/2)); 
  }
      
  /**
   * When both marks fall on one cell and both are enabled they are combined into FB rather than
   * drawn over each other.
   */
  private void paintText(Graphics g,int x,int y,int w,int h,int n){
    if(fgEnabled && bgEnabled && bgCol==n && fgCol==n)
      paintSelect(g,x,y,w,h,"FB",n);
    else{
      if((n==fgCol) && fgEnabled) paintSelect(g,x,y,w,h,"F",n);
      if((n==bgCol) && bgEnabled) paintSelect(g,x,y,w,h,"B",n);
    }
  }
  
  public void paint(Graphics g){
    Dimension size=size();
    Dimension gd=resolveGrid();
    
    int n=0;
    // Cell edges come from scaling the index, so rounding spreads evenly and neighbours meet: with
    // width 90 and 4 columns the x values are 0, 22, 45, 67, and column 1 gets w=22, covering
    // pixels 22 through 44.
    for(int i=0; i<gd.width; i++)
      for(int j=0; j<gd.height; j++){
        int x=size.width*i/gd.width;
        int y=size.height*j/gd.height;
        int w=size.width*(i+1)/gd.width-x-1;
        int h=size.height*(j+1)/gd.height-y-1;
        paintBox(g,x,y,w,h,n);
        paintText(g,x,y,w,h,n);
        n++;
      }
  }  
  
  public boolean fgIsEnable(){ return fgEnabled; }
  
  public void bgEnable(boolean en){
    bgEnabled=en;
    repaintBox(bgCol);
  }

  private void setDefaults(){

    gridOrdering=defaultGridOrdering;
    marginColor=defaultBorderColor;
    margin=defaultBorderWidth;
    colors= new Color[16];
    stdColors();
    fgEnabled=true;
    bgEnabled=true;
    fgCol=defaultfgCol;
    bgCol=defaultbgCol;
  }  

  public boolean bgIsEnable(){ return bgEnabled; }

  public Dimension minimumSize(){
    return countSize(minDim);
  }

  /**
   * When true, mouseDown ignores clicks and leaves the event untouched.
   */
  public boolean propagate;
    
  public boolean mouseDown(Event e, int x, int y){
    
    if(propagate) return false;
    Dimension size=size();
    Dimension gd=resolveGrid();
    // The click position is scaled to a cell column and row, then turned into the column-major
    // index.
    int gx=gd.width*x/size.width;
    int gy=gd.height*y/size.height;
    int n=gx*gd.height+gy;
    
    if ((e.modifiers & Event.META_MASK) != 0) setBg(n);
    else setFg(n);
    // The id is changed before returning false, so whatever handles the event next receives it as
    // COL_GRID_CHANGE instead of a mouse press.
    e.id=COL_GRID_CHANGE;
    return false;
  }

  /**
   * Each cell gets cell_size plus its border on both sides; the default 4x4 grid with margin 1
   * prefers 4*(20+2)=88 pixels square.
   */
  private Dimension countSize(int cell_size){
    Dimension ret=resolveGrid();
    ret.width*=(cell_size+2*margin);
    ret.height*=(cell_size+2*margin);
    return ret;
  }

  public void setDefaultColors(){
    stdColors();
    repaint();
  }  
  public void fgEnable(boolean state){ 
    fgEnabled=state;
    repaintBox(fgCol);
  }
}
