/*
 * Frame that registers itself in the shared BrowserSettings.winRegister on construction. getID
 * returns its index from a linear scan, and a window-destroy event removes it from the register
 * before dispose.
 */
package melraren.browser.view;

import java.awt.Event;

import melraren.top.TopFrame;

class MyFrame extends TopFrame implements BrWindow {
    BrowserPanel myPanel;
    /**
     * Returns the first index holding this frame. When it is absent, it prints a marker and
     * returns the register's size.
     */
    public int getID() {int n;
                        int i=0;
                        n=BrowserSettings.winRegister.size();
                        while ((i<n)&&(BrowserSettings.winRegister.elementAt(i)!=this)) i++;
                        if (i==n) System.out.println("safsfg");
                        return i;}


    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            if (!(BrowserSettings.winRegister.removeElement(this))) System.out.println("MyFrame: Odregistrovavam nezaregistrovane!!!");

            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }

    MyFrame(String s) {
        super(s);
        BrowserSettings.winRegister.addElement(this);
    }


}
