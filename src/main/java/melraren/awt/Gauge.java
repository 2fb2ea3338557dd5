/*
 * Shows a value from 0 to 100 as a horizontal bar, a vertical bar, a half-dial, a pie or text
 * alone, optionally with the percentage written in the centre. paint draws the chosen shape inside
 * the border width, or over the full canvas when the border style is none, then the border from
 * the outer edge inward, then the text, so border and text sit on top. Setters store a field and
 * repaint; preferred and minimum size are a fixed 100 by 50 plus the border.
 */
package melraren.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class Gauge extends Canvas{

  public final static int GAUGE_HORIZONTAL=1;
  public final static int GAUGE_VERTICAL=2;
  public final static int GAUGE_NEEDLE=3;
  public final static int GAUGE_PIE=4;
  public final static int GAUGE_TEXT=5;
  
  protected int kind;
  public final static int defaultKind=GAUGE_HORIZONTAL;

  protected boolean showText;
  public final static boolean defaultShowText=true;

  protected Color marginColor;
  public final static Color defaultBorderColor=Color.black;
  protected int margin;
  public final static int defaultBorderWidth=1;

  public final static int BS_NONE=0;
  public final static int BS_NORMAL=1;
  public final static int BS_3D_RAISED=2;
  public final static int BS_3D_LOWERED=3;

  protected int borderStyle;
  public final static int defaultBorderStyle=BS_NORMAL;
  
  protected Color fillColor;
  public final static Color defaultFillColor=Color.lightGray;

  protected int value;
  
  /**
   * Values outside 0..100 are rejected, which keeps each shape's proportion arithmetic within its
   * area.
   */
  public void setValue(int val) throws IllegalArgumentException{
    if((val<0)||(val>100)) throw (new IllegalArgumentException());
    value=val;
    repaint();
  }

  public int getValue(){ return value; }

  public void setBorderWidth(int w){
    margin=w;
    repaint();
  }

  public int getBorderWidth(){ return margin; }

  public void paint(Graphics g){
    Dimension size=size();
    int mg=borderStyle==BS_NONE?0:margin;
    int x=mg, y=mg;
    int w=size.width-2*mg;
    int h=size.height-2*mg;

    switch (kind){
      case GAUGE_HORIZONTAL:
        // The filled part grows from the left: with w=100 and value 37 the first 37 pixels get the
        // foreground and the rest the fill colour.
        int hx=w*value/100;
        g.setColor(getForeground());
        g.fillRect(x,y,hx,h);
        g.setColor(fillColor);
        g.fillRect(x+hx,y,w-hx,h);
        break;
      case GAUGE_VERTICAL:
        // Vertical gauges fill from the top down.
        int hy=h*value/100;
        g.setColor(getForeground());
        g.fillRect(x,y,w,hy);
        g.setColor(fillColor);
        g.fillRect(x,y+hy,w,h-hy);
        break;
      case GAUGE_NEEDLE:
        // The dial is the upper half of an ellipse twice the area's height, so its lower half
        // falls below the area. The fill colour covers 180 degrees from ha, then the foreground
        // sector runs clockwise from the left end by 180*value/100 degrees: value 37 gives ha=-66,
        // so the foreground spans 180 down to 114 degrees.
        int ha=-(180*value/100);
        g.setColor(fillColor);
        g.fillArc(x,y,w,2*h,ha,180);
        g.setColor(getForeground());
        g.drawArc(x,y,w,2*h,ha,180);
        g.fillArc(x,y,w,2*h,-180,ha); 
        break;
      case GAUGE_PIE:
        // Both branches give the same picture, a foreground sector running clockwise from three
        // o'clock by ao degrees; value 75 gives ao=270 and a fill-coloured quarter at the upper
        // right.
        int ao=360*value/100;
        if(value>=50){
          g.setColor(getForeground());
          g.fillOval(x,y,w,h);
          g.setColor(fillColor);
          g.fillArc(x,y,w,h,0,360-ao);
        }    
        else{
          g.setColor(fillColor);
          g.fillOval(x,y,w,h);
          g.setColor(getForeground());
          g.fillArc(x,y,w,h,0,-ao);
        }    
        g.setColor(getForeground());
        g.drawOval(x,y,w,h);
        break;
      case GAUGE_TEXT:
        break;
    }
    paintBorder(g, size);
    if(showText) paintText(g, size);
  }

  public void setShowText(boolean st){
    if(showText==st) return;
    showText=st;
    repaint();
  }

  public boolean getShowText(){ return showText; }

  private void setDefaults(){

    kind=defaultKind;
    showText=defaultShowText;
    marginColor=defaultBorderColor;
    margin=defaultBorderWidth;
    borderStyle=defaultBorderStyle;
    fillColor=defaultFillColor;
    value=0;
  }

  public Dimension minimumSize(){
    return countSize();
  }

  public Gauge(){
  	setDefaults();
  }

  public void setBorderColor(Color cd){
    marginColor=cd;
    repaint();
  }

  public Color getBorderColor(){ return marginColor; }

  public void setFillColor(Color cf){
    fillColor=cf;
    repaint();
  }

  public Color getFillColor(){ return fillColor; }

  public void setBorderStyle(int s) throws ArrayIndexOutOfBoundsException{
    // The equality test comes first, so passing the current style returns without the range check.
    if(borderStyle==s) return;
    if((s<BS_NONE)||(s>BS_3D_LOWERED)) throw (new ArrayIndexOutOfBoundsException());
    borderStyle=s;
    repaint();
  }

  public int getBorderStyle(){ return borderStyle; }

  private void paintBorder(Graphics g, Dimension d){
    int x=0, y=0;
    int w=d.width-1, h=d.height-1;

    g.setColor(marginColor);
    switch (borderStyle){
      case BS_NONE:
        break;
      case BS_NORMAL:
        for(int i=0; i<margin; i++){
          g.drawRect(x,y,w,h);
          x++;
          y++;
          w-=2;
          h-=2;
        }
        break;
      case BS_3D_RAISED:
      case BS_3D_LOWERED:
        boolean bv=borderStyle==BS_3D_RAISED?true:false;
        for(int i=0; i<margin; i++){
          g.draw3DRect(x,y,w,h,bv);
          x++;
          y++;
          w-=2;
          h-=2;
        }
        break;
    }
  }
  
  /**
   * A 1-pixel normal border yields 102 by 52.
   */
  private Dimension countSize(){
    Dimension ret=new Dimension(100,50);
    if(borderStyle!=BS_NONE){
      ret.width+=2*margin;
      ret.height+=2*margin;
    }
    return ret;
  }  
    
  public Dimension preferredSize(){
    return countSize();
  }

  public void setKind(int k) throws ArrayIndexOutOfBoundsException{
    if(k==kind) return;
    if((k<GAUGE_HORIZONTAL)||(k>GAUGE_TEXT)) throw (new ArrayIndexOutOfBoundsException());
    kind=k;
    repaint();
  }

  public int getKind(){ return kind; }

  protected void paintText(Graphics g, Dimension size){
  // paints value in percent to center of object
    String text=new String((new StringBuffer(value+"%")));
    Font f=getFont();
    if(f==null) f=new Font("Helvetica",Font.PLAIN,12);
    FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(f);
    int tw=fm.stringWidth(text);
    int th=fm.getHeight();
    // A background-coloured box behind the text keeps it readable over the shape; the baseline is
    // half the height plus half the line height, less 2 pixels.
    g.setColor(getBackground());
    g.fillRect((size.width-tw)/2,(size.height-th)/2,tw,th);
    g.setColor(getForeground());
    g.drawString(text,(size.width-tw)/2,(size.height+th)/2-2);
  }
}
