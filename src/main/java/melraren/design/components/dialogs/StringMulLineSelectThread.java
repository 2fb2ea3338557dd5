/*
 * Edits a single multi-line String property using the string-array dialog built from one string.
 * run reads property propNum and polls at the lowest priority until the dialog sets finished. On
 * OK it writes back the dialog's getString result. The inspector refreshes only when setProperty
 * reports RSP_OTHER_PROP.
 */
package melraren.design.components.dialogs;

import java.awt.Container;
import java.awt.Frame;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.util.XFDesignConstants;
import melraren.top.TopLevel;

public class StringMulLineSelectThread extends Thread {

   private Frame parent;
   private MelrarenDesignComponent xdc;
   private int propNum;
   private Container compParent;

   public StringMulLineSelectThread(String name,Frame parent,MelrarenDesignComponent xdc,int propNum) {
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
      // Any non-String value, including null from a bad index, prints the message below.
      if (o instanceof String) {
         // This is the same dialog class used for String[] properties, but here it is built from
         // one String and the reply is read with getString instead of getStrings.
         XFStringArrayDialog sa = new XFStringArrayDialog(parent,(String)o);
         sa.show();
         setPriority(Thread.MIN_PRIORITY);
         while (!sa.finished);
         if (sa.result == XFStringArrayDialog.RES_OK) {
            try {
               int result = xdc.setProperty(propNum,sa.getString());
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
