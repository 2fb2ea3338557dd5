/*
 * Edits a component's Font property in a modal font dialog from a separate thread, then writes the
 * chosen font back. run reads property propNum and opens the dialog with it. It waits until the
 * dialog sets finished, and on OK stores the dialog's font. The inspector is refreshed only when
 * setProperty reports that other properties changed too.
 */
package melraren.design.components.dialogs;

import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.util.XFDesignConstants;
import melraren.top.TopLevel;

public class FontSelectThread extends Thread {
   private Frame parent;
   private MelrarenDesignComponent xdc;
   private int propNum;
   private Container compParent;

   public FontSelectThread(String name,Frame parent,MelrarenDesignComponent xdc,int propNum) {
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
      // A bad index leaves o null, so it fails this test and the type message is printed.
      if (o instanceof Font) {
         XFFontDialog fd = new XFFontDialog(parent,(Font)o);
         fd.show();
         // The thread polls at the lowest priority until OK, Cancel or a window close sets the
         // dialog's finished flag.
         setPriority(Thread.MIN_PRIORITY);
         while (!fd.finished);
         if (fd.result == XFFontDialog.RES_OK) {
            try {
               int result = xdc.setProperty(propNum,fd.font);
               if ((result & XFDesignConstants.RSP_OTHER_PROP) != 0) {
                  TopLevel.getInspector().propertiesChanged();
               }
            } catch (XFPropertyBadValueTypeException e) {} catch (XFPropertyIndexOutOfBoundsException e1) {}
         }
      } else {
         System.out.println("Property number: " + propNum + " of component: " + xdc + " is not of type Font");
      }
   }
}
