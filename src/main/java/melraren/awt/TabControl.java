package melraren.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A strip of tabs, on the top edge of what lies below it or, with direction false, hanging from
 * the bottom edge of what lies above. A click on a tab selects it and passes the event on to the
 * parent as TAB_CHANGE; setTabIndex selects without an event. Tabs that do not fit are reached
 * through two arrows at the end of the strip.
 */
public class TabControl extends Canvas{

  public final static int TAB_CHANGE=47421;

  public final static Color defaultBorderColor=new Color(192,192,192);
  protected Color marginColor=defaultBorderColor;

  public final static int defaultBorderWidth=1;
  protected int margin=defaultBorderWidth;

  public final static int defaultMinWidth=50;
  protected int minWidth=defaultMinWidth;

  protected boolean direction=true;

  /** While set, mouse events pass through untouched. */
  public boolean propagate;

  protected Vector tabs=new Vector();
  /** The selected tab, -1 for none. */
  protected int index=-1;
  /** The first tab shown. */
  protected int first=0;

  private final static int ARROW=12;
  /** How far the selected tab stands out beyond the others. */
  private final static int RAISE=2;

  public TabControl(){}

  public void addTab(String name){ addTabAt(name,tabs.size()); }

  /**
   * The selected tab stays selected; the first tab added becomes selected.
   */
  public void addTabAt(String name,int i){
    tabs.insertElementAt(name,i);
    if(index==-1) index=0;
    else if(i<=index) index++;
    invalidate();
    repaint();
  }

  /**
   * The selected tab stays selected. If it is the one removed, the tab that takes its place, or
   * the new last tab, is selected.
   */
  public void removeTabAt(int i){
    tabs.removeElementAt(i);
    if(i<index || index>=tabs.size()) index--;
    if(first>=tabs.size()) first=Math.max(0,tabs.size()-1);
    invalidate();
    repaint();
  }

  public void removeAllTabs(){
    tabs.removeAllElements();
    index=-1;
    first=0;
    invalidate();
    repaint();
  }

  public int getTabCount(){ return tabs.size(); }

  public String getTabName(int i){ return (String)tabs.elementAt(i); }

  public int getTabIndex(){ return index; }

  public void setTabIndex(int i){
    if(i<-1 || i>=tabs.size()) throw new ArrayIndexOutOfBoundsException(i);
    index=i;
    repaint();
  }

  /**
   * Scrolls the strip so that tab i shows; -1 (none) scrolls to the start. Before the strip has
   * a width it scrolls back only.
   */
  public void setVisible(int i){
    if(i<first) first=Math.max(i,0);
    else if(size().width>0)
      while(first<i && tabsWidth(first,i)>stripWidth()) first++;
    repaint();
  }

  public void setMinWidth(int w){
    minWidth=w;
    invalidate();
    repaint();
  }
  public int getMinWidth(){ return minWidth; }

  public void setBorderColor(Color c){
    marginColor=c;
    repaint();
  }
  public Color getBorderColor(){ return marginColor; }

  public void setBorderWidth(int w){
    margin=w;
    invalidate();
    repaint();
  }
  public int getBorderWidth(){ return margin; }

  public void setDirection(boolean dir){
    direction=dir;
    repaint();
  }
  public boolean getDirection(){ return direction; }

  private FontMetrics metrics(){
    Font f=getFont();
    if(f==null) f=new Font("Dialog",Font.PLAIN,12);
    return getFontMetrics(f);
  }

  private int tabWidth(FontMetrics fm,int i){
    return Math.max(minWidth,fm.stringWidth(getTabName(i))+12);
  }

  /** Width of tabs from to to, both included. */
  private int tabsWidth(int from,int to){
    FontMetrics fm=metrics();
    int w=0;
    for(int i=from;i<=to;i++) w+=tabWidth(fm,i);
    return w;
  }

  /** The room for tabs: all of the width, less the arrows once they are needed. */
  private int stripWidth(){
    int w=size().width;
    if(first==0 && tabsWidth(0,tabs.size()-1)<=w) return w;
    return w-2*ARROW;
  }

  public boolean mouseDown(Event e,int x,int y){
    if(propagate) return false;
    int w=stripWidth();
    if(x>=w){
      if(x<w+ARROW){
        if(first>0) first--;
      }
      else if(tabsWidth(first,tabs.size()-1)>w) first++;
      repaint();
      return true;
    }
    FontMetrics fm=metrics();
    int left=0;
    for(int i=first;i<tabs.size();i++){
      left+=tabWidth(fm,i);
      if(x<left){
        if(i==index) return false;
        index=i;
        repaint();
        // Passed on to the parent as TAB_CHANGE.
        e.id=TAB_CHANGE;
        return false;
      }
    }
    return false;
  }

  /** Maps y so that the tabs hang downward when direction is false. */
  private int my(int y){
    return direction ? y : size().height-1-y;
  }

  private void line(Graphics g,int x1,int y1,int x2,int y2){
    g.drawLine(x1,my(y1),x2,my(y2));
  }

  /**
   * Drawn as if the tabs stood on the top edge; my flips it for direction false. The edge away
   * from the page and the line along the page are light when the tabs stand up, dark when they
   * hang down.
   */
  public void paint(Graphics g){
    Dimension size=size();
    FontMetrics fm=metrics();
    g.setFont(fm.getFont());
    int h=size.height-1;
    int w=stripWidth();
    Color light=marginColor.brighter(), dark=marginColor.darker();
    Color edge=direction ? light : dark;
    int left=0, selLeft=-1, selRight=-1;
    for(int i=first;i<tabs.size() && left<w;i++){
      int tw=tabWidth(fm,i);
      int right=left+tw-1;
      int top=(i==index) ? 0 : RAISE;
      if(i==index){ selLeft=left; selRight=right; }
      for(int m=0;m<margin;m++){
        g.setColor(light);
        line(g,left+m,top+m,left+m,h);
        g.setColor(edge);
        line(g,left+m,top+m,right-m,top+m);
        g.setColor(dark);
        line(g,right-m,top+m,right-m,h);
      }
      g.setColor(getForeground());
      int y0=my(direction ? top+margin : h), y1=my(direction ? h : top+margin);
      g.drawString(getTabName(i),left+(tw-fm.stringWidth(getTabName(i)))/2,
                   y0+(y1-y0-fm.getAscent()-fm.getDescent())/2+fm.getAscent());
      left+=tw;
    }
    g.setColor(edge);
    for(int m=0;m<margin;m++){
      if(selLeft<0) line(g,0,h-m,size.width-1,h-m);
      else{
        line(g,0,h-m,selLeft+m,h-m);
        line(g,selRight-m,h-m,size.width-1,h-m);
      }
    }
    if(w<size.width){
      g.setColor(getBackground());
      g.fillRect(w,0,2*ARROW,size.height);
      g.setColor(marginColor);
      int cy=size.height/2;
      for(int a=0;a<2;a++){
        int x=w+a*ARROW;
        g.draw3DRect(x,0,ARROW-1,h,true);
        g.setColor(getForeground());
        int tip=(a==0) ? x+3 : x+ARROW-4, base=(a==0) ? x+ARROW-4 : x+3;
        g.fillPolygon(new int[]{tip,base,base},new int[]{cy,cy-4,cy+4},3);
        g.setColor(marginColor);
      }
    }
  }

  public Dimension preferredSize(){
    return new Dimension(tabsWidth(0,tabs.size()-1)+2*margin,
                         metrics().getHeight()+RAISE+2*margin+4);
  }

  public Dimension minimumSize(){
    return new Dimension(minWidth+2*ARROW,preferredSize().height);
  }
}
