package melraren.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel framed by an outer and an inner bevel, bevelWidth apart, each drawn as margin nested
 * 3D rectangles, with an optional caption set into the top edge.
 */
public class Panel3D extends Panel{

  public final static int BV_NONE=0;
  public final static int BV_LOWERED=1;
  public final static int BV_RAISED=2;

  public final static Color defaultBorderColor=new Color(192,192,192);
  protected Color marginColor=defaultBorderColor;

  protected int bevelInner=BV_RAISED;
  protected int bevelOuter=BV_LOWERED;
  protected int bevelWidth=0;
  protected int margin=1;
  protected String caption="";

  public Panel3D(){}

  public void setBevelInner(int b){
    bevelInner=b;
    invalidate();
    repaint();
  }
  public int getBevelInner(){ return bevelInner; }

  public void setBevelOuter(int b){
    bevelOuter=b;
    invalidate();
    repaint();
  }
  public int getBevelOuter(){ return bevelOuter; }

  public void setBevelWidth(int w){
    bevelWidth=w;
    invalidate();
    repaint();
  }
  public int getBevelWidth(){ return bevelWidth; }

  public void setBorderWidth(int w){
    margin=w;
    invalidate();
    repaint();
  }
  public int getBorderWidth(){ return margin; }

  public void setBorderColor(Color c){
    marginColor=c;
    repaint();
  }
  public Color getBorderColor(){ return marginColor; }

  public void setCaption(String s){
    caption=s;
    invalidate();
    repaint();
  }
  public String getCaption(){ return caption; }

  public boolean captionEmpty(){ return caption==null || caption.length()==0; }

  private FontMetrics metrics(){
    Font f=getFont();
    if(f==null) f=new Font("Dialog",Font.PLAIN,12);
    return getFontMetrics(f);
  }

  /** Width and ascent of the caption; its baseline lies that far below the top. */
  public Dimension getCaptionDim(){
    if(captionEmpty()) return new Dimension(0,0);
    FontMetrics fm=metrics();
    return new Dimension(fm.stringWidth(caption),fm.getAscent());
  }

  /** The width of one side of the frame: the bevels and the space between them. */
  private int frame(){
    int f=bevelWidth;
    if(bevelInner!=BV_NONE) f+=margin;
    if(bevelOuter!=BV_NONE) f+=margin;
    return f;
  }

  /**
   * The frame on every side; the top is at least the caption's height.
   */
  public Insets insets(){
    int f=frame();
    int top=captionEmpty() ? f : Math.max(f,metrics().getHeight());
    return new Insets(top,f,f,f);
  }

  /**
   * Outer bevel, then the inner one bevelWidth inside it. With a caption the frame is moved down
   * so that its top runs through the middle of the text, which is drawn over it.
   */
  public void paint(Graphics g){
    Dimension size=size();
    Dimension capdim=getCaptionDim();
    int top=captionEmpty() ? 0 : Math.max(0,(capdim.height-frame())/2);
    int x=0, y=top, w=size.width-1, h=size.height-1-top;
    g.setColor(marginColor);
    for(int type=0;type<2;type++){
      int bevel=(type==0) ? bevelOuter : bevelInner;
      if(bevel==BV_NONE) continue;
      if(type==1){
        x+=bevelWidth;
        y+=bevelWidth;
        w-=2*bevelWidth;
        h-=2*bevelWidth;
      }
      for(int i=0;i<margin;i++){
        g.draw3DRect(x,y,w,h,bevel==BV_RAISED);
        x++;
        y++;
        w-=2;
        h-=2;
      }
    }
    if(!captionEmpty()){
      int indent=insets().left;
      g.setColor(getBackground());
      g.fillRect(indent,0,capdim.width+8,Math.max(capdim.height,top));
      g.setColor(getForeground());
      g.drawString(caption,indent+4,capdim.height);
    }
    super.paint(g);
  }
}
