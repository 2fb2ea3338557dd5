/*
 * Edits a component's GridInfo property in a modal grid dialog from a separate thread. run fetches
 * property propNum, shows the dialog and polls at the lowest priority until the dialog's finished
 * flag is set. On OK it stores the dialog's GridInfo and refreshes the inspector. Write failures
 * go to the debug log, and a property of any other type only logs a message.
 */
package melraren.design.components.dialogs;

import java.awt.Container;
import java.awt.Frame;

import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.util.GridInfo;
import melraren.top.TopLevel;
import melraren.util.Debug;

public class GridSetThread extends Thread {

   private Frame parent;
   private MelrarenDesignComponent xdc;
   private int propNum;
   private Container compParent;

   public void run () {
      Object o = null;
      try {
         o = xdc.getProperty (propNum);
      } catch (XFPropertyIndexOutOfBoundsException e) {
      }
      if (o instanceof GridInfo) {
         XFGridSetDialog gsd = new XFGridSetDialog (parent, (GridInfo) o);
         gsd.show ();
         setPriority (Thread.MIN_PRIORITY);
         while (!gsd.finished);
         if (gsd.result == XFGridSetDialog.RES_OK) {
            try {
               xdc.setProperty (propNum, gsd.gi);
               // Unlike the other select threads, the inspector is refreshed after each OK write
               // that does not throw, without checking setProperty's flags.
               TopLevel.getInspector ().propertiesChanged ();
            } catch (XFPropertyBadValueTypeException e) {
	            Debug.debugException(e);
            } catch (XFPropertyIndexOutOfBoundsException e1) {
	            Debug.debugException(e1);
            }
         }
      }
      else
         Debug.debug (0, "Property number: " + propNum +
            " of component: " + xdc + " is not of type GridInfo");
   }


   public GridSetThread (String name, Frame parent, MelrarenDesignComponent xdc, int propNum) {
      super (name);
      this.parent = parent;
      this.xdc = xdc;
      this.propNum = propNum;
   }
}
