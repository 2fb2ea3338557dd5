/*
 * Dialog that keeps itself in the shared BrowserSettings.winRegister while open. The constructor
 * appends it, getID finds its position by a linear scan, and a window-destroy event removes it
 * before dispose.
 */
package melraren.browser.view;

import java.awt.Event;
import java.awt.Frame;

import melraren.top.TopDialog;

class MyDialog extends TopDialog implements BrWindow {
    BrowserPanel myPanel;
    /**
     * Returns the first index holding this dialog. When it is not registered, it prints a marker
     * and returns the register's size.
     */
    public int getID() {int n;
                        int i=0;
                        n=BrowserSettings.winRegister.size();
                        while ((i<n)&&(BrowserSettings.winRegister.elementAt(i)!=this)) i++;
                        if (i==n) System.out.println("safsfg");
                        return i;}        
    MyDialog(Frame f,String s,boolean b) {
	super(f,s,b);
        BrowserSettings.winRegister.addElement(this);
    }
    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            // Prints a warning if this dialog was not in the register, but still disposes.
            if (!(BrowserSettings.winRegister.removeElement(this))) System.out.println("MyDialog: Odregistrovavam nezaregistrovane!!!");
            dispose();
            return true;
        }
        return super.handleEvent(evt);
    }

}
