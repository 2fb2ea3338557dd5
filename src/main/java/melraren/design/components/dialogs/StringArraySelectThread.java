/*
 * Edits a component's String[] property in a modal string-array dialog from a separate thread. run
 * reads property propNum, opens the dialog with the array and polls at the lowest priority until
 * its finished flag is set. On OK it writes getStrings back, and it refreshes the inspector only
 * when setProperty's result has the RSP_OTHER_PROP bit.
 */
package melraren.design.components.dialogs;

import java.awt.Container;
import java.awt.Frame;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.util.XFDesignConstants;
import melraren.top.TopLevel;

public class StringArraySelectThread extends Thread {
   private Frame parent;
   private MelrarenDesignComponent xdc;
   private int propNum;
   private Container compParent;

   public StringArraySelectThread(String name,Frame parent,MelrarenDesignComponent xdc,int propNum) {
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
      // A failed read leaves o null, which fails this test and prints the type message.
      if (o instanceof String[]) {
         XFStringArrayDialog sa = new XFStringArrayDialog(parent, (String[])o);
         sa.show();
         setPriority(Thread.MIN_PRIORITY);
         while (!sa.finished);
         if (sa.result == XFStringArrayDialog.RES_OK) {
            try {
               int result = xdc.setProperty(propNum,sa.getStrings());
               // Write errors for a bad type or index are caught and dropped without a message.
               if ((result & XFDesignConstants.RSP_OTHER_PROP) != 0) {
                  TopLevel.getInspector().propertiesChanged();
               }
            } catch (XFPropertyBadValueTypeException e) {} catch (XFPropertyIndexOutOfBoundsException e1) {}
         }
      } else {
         System.out.println("Property number: " + propNum + " of component: " + xdc + " is not of type StringArray");
      }
   }
}
