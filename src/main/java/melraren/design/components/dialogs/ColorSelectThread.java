/*
 * Runs a colour dialog on its own thread for one colour property of a design component. It reads
 * the current value and shows XFColorDialog seeded with it. It then waits until the dialog reports
 * finished. On OK it writes the chosen colour back and notifies the inspector through
 * propertiesChanged. If the value is not a Color, or the index is rejected, the thread ends
 * without showing anything.
 */
package melraren.design.components.dialogs;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.top.TopLevel;

/*
 * Puts up the new color dialog, when user selects color palette property
 */

public class ColorSelectThread extends Thread{

    private Frame parent;
    private MelrarenDesignComponent xdc;
    private int propNum;
    private Container compParent;

    public ColorSelectThread(String name, Frame parent,  MelrarenDesignComponent xdc,int propNum){
	super(name);
	this.parent=parent;
	this.xdc=xdc;
	this.propNum=propNum;
    };

    public void run(){

	Object col=null;
	try{col=xdc.getProperty(propNum);}catch(XFPropertyIndexOutOfBoundsException e){}

	if (col instanceof Color){
	    XFColorDialog xfd=new XFColorDialog(parent,(Color)col);
	    xfd.show();
	    // Drops to minimum priority while it spins on the dialog's finished flag.
	    this.setPriority(Thread.MIN_PRIORITY);
	    while (!xfd.finished){};

	    if (xfd.result==XFColorDialog.RES_OK) 
		try{
		    xdc.setProperty(propNum,xfd.getSelColor());
		    TopLevel.getInspector().propertiesChanged();
		}
		catch(XFPropertyBadValueTypeException e){}
		catch(XFPropertyIndexOutOfBoundsException e){};
	}
    }
}
