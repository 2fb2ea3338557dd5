/*
 * Draws a straight bar of nested 3D rectangles whose thickness across its direction is held at
 * bevelWidth plus twice the border width, while its length along the direction is free but at
 * least twice the border width. Each setter or resize that changes geometry runs checkSize, which
 * resizes the canvas back to that rule, and then repaints; preferredSize and minimumSize report
 * the same corrected size without changing the component.
 */
package melraren.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class Bevel extends Canvas{

  public final static boolean DIR_HORIZONTAL=true;
  public final static boolean DIR_VERTICAL=false;
  public final static boolean defaultDirection=Bevel.DIR_HORIZONTAL;
  protected boolean direction;

  public boolean getDirection(){ return direction; }
 
  public void reshape(int x,int y,int w,int h){
    super.reshape(x,y,w,h);
    checkSize();
    repaint();
  }   
  
  /**
   * Changes only the extent along the current direction; checkSize then restores the thickness.
   */
  public void setLenght(int length){
    Dimension size=size();
    if(direction==Bevel.DIR_HORIZONTAL) resize(length,size.height);
    else resize(size.width,length);
    checkSize();
    repaint();  
  }

  public final static Color defaultBorderColor=new Color(192,192,192);
  protected Color marginColor;
  
  public final static int defaultBorderWidth=1;
  protected int margin;

  public void setBorderWidth(int w){
    margin=w;
    checkSize();
    repaint();
  }
  public int getBorderWidth(){ return margin; }

  public final static int defaultBevelWidth=0;
  protected int bevelWidth;
  
  public void setBevelWidth(int bw){
    bevelWidth=bw;
    checkSize();
    repaint();
  }
  
  public int getBevelWidth(){ return bevelWidth; }

  public final static boolean ST_RAISED=true;
  public final static boolean ST_LOWERED=false;
  public boolean defaultStyle=Bevel.ST_RAISED;
  protected boolean style;
  
  public void setStyle(boolean style){
    this.style=style;
    repaint();
  }
  
  public boolean getStyle(){ return style; }


  /**
   * Each of the margin passes draws one 3D rectangle and steps inward a pixel on every side; with
   * margin 1 and bevelWidth 0 a horizontal bar is 2 pixels tall and gets one rectangle of height
   * 1. The bevelWidth strip in the middle is left unpainted here.
   */
  public void paint(Graphics g){
    Dimension size=size();
    int x=0, y=0; // offset
    int w, h; // width and height of paint area 
    if (direction==Bevel.DIR_HORIZONTAL){
       w=size.width-1;
       h=bevelWidth+2*margin-1;
    }  
    else{
       w=bevelWidth+2*margin-1;
       h=size.height-1;
    }  
    g.setColor(marginColor);
    for(int i=0; i<margin; i++){
      g.draw3DRect(x,y,w,h,style);
      x++;
      y++;
      w-=2;  
      h-=2;
    }
  }

  private void setDefaults(){

    direction=defaultDirection;
    marginColor=defaultBorderColor;
    margin=defaultBorderWidth;
    bevelWidth=defaultBevelWidth;
    style=defaultStyle;
  }
  
  /**
   * When a resize is needed it calls resize, which calls back here; the nested call finds the size
   * already matching and does nothing, so the recursion ends after one level.
   */
  private void checkSize(){
    Dimension size=size();
    if(direction==Bevel.DIR_HORIZONTAL){
      boolean grow=size.width<2*margin;
      if(grow) size.width=2*margin;
      int bs=bevelWidth+2*margin;
      if(grow||bs!=size.height){
        size.height=bs;
        resize(size);
      }
    }  
    else{
      boolean grow=size.height<2*margin;
      if(grow) size.height=2*margin;
      int bs=bevelWidth+2*margin;
      if(grow||bs!=size.width){
        size.width=bs;
        resize(size);
      }
    }    
  }
  
  public Dimension minimumSize(){
    return countSize();
  }
  public void resize(int w, int h){
  	super.resize(w,h);
    checkSize();
    repaint();
  }
  public void resize(Dimension d){
    super.resize(d);
    checkSize();
    repaint();
  }
   
  public Bevel(){ setDefaults(); }

  public void setBorderColor(Color cd){
    marginColor=cd;
    repaint();
  }
  
  public Color getBorderColor(){ return marginColor; }

  private Dimension countSize(){
    Dimension ret=size();
    if(direction==Bevel.DIR_HORIZONTAL){
      if(ret.width<2*margin) ret.width=2*margin;
      ret.height=bevelWidth+2*margin;
    }  
    else{
      if(ret.height<2*margin) ret.height=2*margin;
      ret.width=bevelWidth+2*margin;
    }
    return ret;
  }

  public Dimension preferredSize(){    
    return countSize();
  }  
  
  /**
   * direction is set before the swap so the checkSize run by resize fixes thickness on the new
   * axis; a 100x2 horizontal bar becomes a 2x100 vertical one.
   */
  public void setDirection(boolean dir){
    if(dir==direction) return;
    Dimension d=size();
    direction=dir;
    resize(d.height,d.width);
    checkSize();
    repaint();
  }
}
