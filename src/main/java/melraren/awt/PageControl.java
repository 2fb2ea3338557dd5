package melraren.awt;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Panel;
import java.util.Vector;

/**
 * A TabControl over a stack of pages, one page for each tab; the page of the selected tab shows.
 * A click on a tab still reaches the parent as TabControl.TAB_CHANGE.
 */
public class PageControl extends Panel{

  protected TabControl tabs;
  protected Panel book;
  protected CardLayout cards;
  /** The pages as they were passed in, and the names of their cards, in tab order. */
  protected Vector pages=new Vector();
  protected Vector names=new Vector();
  private int serial=0;

  public PageControl(){
    setLayout(new BorderLayout());
    tabs=new TabControl();
    book=new Panel();
    cards=new CardLayout();
    book.setLayout(cards);
    add("North",tabs);
    add("Center",book);
  }

  public void addPage(String title,Panel page){
    addPageAt(title,page,getTabCount());
  }

  public void addPageAt(String title,Panel page,int i){
    if(i<0 || i>pages.size()) throw new ArrayIndexOutOfBoundsException(i);
    String name=String.valueOf(serial++);
    pages.insertElementAt(page,i);
    names.insertElementAt(name,i);
    book.add(name,page);
    tabs.addTabAt(title,i);
    showPage();
  }

  public Container getPageAt(int i){ return (Container)pages.elementAt(i); }

  public void removePageAt(int i){
    tabs.removeTabAt(i);
    book.remove((Container)pages.elementAt(i));
    pages.removeElementAt(i);
    names.removeElementAt(i);
    showPage();
  }

  public void removeAllPages(){
    tabs.removeAllTabs();
    book.removeAll();
    pages.removeAllElements();
    names.removeAllElements();
  }

  public int getTabCount(){ return tabs.getTabCount(); }

  public int getTabIndex(){ return tabs.getTabIndex(); }

  public String getTabName(int i){ return tabs.getTabName(i); }

  public void setTabIndex(int i){
    tabs.setTabIndex(i);
    tabs.setVisible(i);
    showPage();
  }

  public void setBorderWidth(int w){ tabs.setBorderWidth(w); }

  public int getBorderWidth(){ return tabs.getBorderWidth(); }

  public void setBorderColor(Color c){ tabs.setBorderColor(c); }

  /**
   * The tabs stand above the pages, or with false hang below them.
   */
  public void setDirection(boolean dir){
    if(dir==tabs.getDirection()) return;
    tabs.setDirection(dir);
    remove(tabs);
    add(dir ? "North" : "South",tabs);
    validate();
  }

  private void showPage(){
    int i=tabs.getTabIndex();
    if(i>=0) cards.show(book,(String)names.elementAt(i));
  }

  public boolean handleEvent(Event e){
    if(e.id==TabControl.TAB_CHANGE && e.target==tabs) showPage();
    return super.handleEvent(e);
  }
}
