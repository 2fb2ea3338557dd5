/*
 * Edits a component's XFImageName property in a modal image-name dialog from a separate thread.
 * run reads property propNum, loads it into the dialog with setData and polls at the lowest
 * priority until the dialog sets finished. On OK it writes getData back, and it refreshes the
 * inspector only if setProperty's result carries RSP_OTHER_PROP. Properties of the wrong type or
 * that cannot be read just print a message.
 */
package melraren.design.components.dialogs;

import java.awt.Container;
import java.awt.Frame;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.property.XFImageName;
import melraren.design.util.XFDesignConstants;
import melraren.top.TopLevel;

public class ImageNameSelectThread extends Thread {
   private Frame parent;
   private MelrarenDesignComponent xdc;
   private int propNum;
   private Container compParent;

   public ImageNameSelectThread(String name,Frame parent,MelrarenDesignComponent xdc,int propNum) {
      super(name);
      this.parent = parent;
      this.xdc = xdc;
      this.propNum = propNum;
   }

   public void run() {
      Object o = null;
      try {
         o = xdc.getProperty(propNum);
      } catch(XFPropertyIndexOutOfBoundsException e) {}
      if (o instanceof XFImageName) {
         XFImageNameDialog ind = new XFImageNameDialog(parent);
         // The dialog is built empty and receives the current value here, before it is shown.
         ind.setData((XFImageName)o);
         ind.show();
         setPriority(Thread.MIN_PRIORITY);
         while (!ind.finished);
         if (ind.result == XFImageNameDialog.RES_OK) {
            try {
               int result = xdc.setProperty(propNum,ind.getData());
               // Write errors for a bad type or index are caught and dropped without a message.
               if ((result & XFDesignConstants.RSP_OTHER_PROP) != 0) {
                  TopLevel.getInspector().propertiesChanged();
               }
            } catch (XFPropertyBadValueTypeException e) {} catch (XFPropertyIndexOutOfBoundsException e1) {}
         }
      } else {
         System.out.println("Property number: " + propNum + " of component: " + xdc + " is not of type ImageFileName");
      }
   }
}
