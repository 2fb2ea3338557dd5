/*
 * Modal RGB color picker in which three scrollbars, three text fields and a color grid all edit
 * one color, and a preview panel shows it. The scrollbars hold the values that count, since
 * getSelColor reads them. Entering text, scrolling and picking in the grid each copy the new value
 * to the other controls and repaint the preview. OK, Cancel or a window close set result and
 * finished and dispose the dialog, which lets a caller that polls finished learn the outcome.
 */
package melraren.design.components.dialogs;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.Toolkit;

import melraren.awt.ColorGrid;

public class XFColorDialog extends Dialog {
   public final static int RES_OK = 1;
   public final static int RES_CANCEL = 2;
   /**
    * Set true only when the dialog closes by OK, Cancel or window close; result then holds RES_OK
    * or RES_CANCEL.
    */
   public boolean finished;
   public int result;

   private Scrollbar scrR;
   private Scrollbar scrG;
   private Scrollbar scrB;
   private TextField editR;
   private TextField editG;
   private TextField editB;
   private Button OKBut;
   private Button CancelBut;
   private Label LabelR;
   private Label LabelG;
   private Label LabelB;
   private ColorGrid colGrid;
   private ColorPreview colPrev;

   public XFColorDialog (Frame parent, Color color) {
      super (parent, "Color Selection", true);
      setResizable (false);
      setLayout (null);
      // addNotify creates the native peer first so insets() returns the real border sizes used in
      // every position below.
      addNotify ();

      // The content area is 390 by 165 pixels, and with the null layout every control below is
      // placed absolutely, offset by the left and top insets.
      resize (insets ().left + insets ().right + 390, insets ().top + insets ().bottom + 165);

      // A scrollbar's largest value is its maximum less the visible 10, so each reaches 255.
      scrR = new Scrollbar (Scrollbar.HORIZONTAL, 255, 10, 0, 265);
      add (scrR);
      scrR.reshape (insets ().left + 54, insets ().top + 16, 153, 13);
      scrG = new Scrollbar (Scrollbar.HORIZONTAL, 255, 10, 0, 265);
      add (scrG);
      scrG.reshape (insets ().left + 54, insets ().top + 44, 153, 13);
      scrB = new Scrollbar (Scrollbar.HORIZONTAL, 255, 10, 0, 265);
      add (scrB);
      scrB.reshape (insets ().left + 54, insets ().top + 72, 153, 13);
      editR = new TextField (7);
      add (editR);
      editR.reshape (insets ().left + 222, insets ().top + 14, 72, 24);
      editG = new TextField (7);
      add (editG);
      editG.reshape (insets ().left + 222, insets ().top + 41, 72, 24);
      editB = new TextField (7);
      add (editB);
      editB.reshape (insets ().left + 222, insets ().top + 68, 72, 24);
      colPrev = new ColorPreview ();
      colPrev.reshape (insets ().left + 300, insets ().top + 14, 78, 78);
      add (colPrev);
      OKBut = new Button ("Ok");
      add (OKBut);
      OKBut.reshape (insets ().left + 220, insets ().top + 122, 60, 24);
      CancelBut = new Button ("Cancel");
      add (CancelBut);
      CancelBut.reshape (insets ().left + 300, insets ().top + 122, 60, 24);
      LabelR = new Label ("Red");
      add (LabelR);
      LabelR.reshape (insets ().left + 9, insets ().top + 16, 45, 16);
      LabelG = new Label ("Green");
      add (LabelG);
      LabelG.reshape (insets ().left + 9, insets ().top + 44, 45, 16);
      LabelB = new Label ("Blue");
      add (LabelB);
      LabelB.reshape (insets ().left + 9, insets ().top + 72, 45, 16);
      colGrid = new ColorGrid ();
      add (colGrid);
      colGrid.move (insets ().left + 30, insets ().top + 102);
      colGrid.setGridOrdering (4);
      colGrid.resize (colGrid.preferredSize ());
      colGrid.bgEnable (false);
      colGrid.setFg (0);

      // The starting channel values go into the text fields, scrollbars and preview so all three
      // agree from the start.
      int r = color.getRed ();
      int g = color.getGreen ();
      int b = color.getBlue ();
      editR.setText (new Integer (r).toString ());
      editG.setText (new Integer (g).toString ());
      editB.setText (new Integer (b).toString ());
      scrR.setValue (r);
      scrG.setValue (g);
      scrB.setValue (b);
      colPrev.setColor (r, g, b);
   }

   /**
    * Copies the red scrollbar's value into its text field after a scroll event, then refreshes the
    * preview; editGUpdate and editBUpdate do the same for their channels.
    */
   private void editRUpdate () {
      editR.setText (new Integer (scrR.getValue ()).toString ());
      colPrevUpdate ();
   }

   private void editBUpdate () {
      editB.setText (new Integer (scrB.getValue ()).toString ());
      colPrevUpdate ();
   }

   /**
    * Parses the red field when Enter fires an action. Non-numeric text is ignored and nothing
    * changes. A number is clamped to 0..255 and written back, so typing 300 shows 255 and moves
    * the bar to its end.
    */
   private void scrRUpdate () {
      Integer _r = null;
      try {
         _r = new Integer (editR.getText ());
      }
      catch (NumberFormatException e) {
      }
      if (_r != null) {
         int r = _r;
         if (r < 0)
            r = 0;
         if (r > 255)
            r = 255;
         editR.setText (new Integer (r).toString ());
         scrR.setValue (r);
         colPrevUpdate ();
      }
   }

   /**
    * Same as scrRUpdate for blue; a negative entry such as -5 becomes 0.
    */
   private void scrBUpdate () {
      Integer _b = null;
      try {
         _b = new Integer (editB.getText ());
      }
      catch (NumberFormatException e) {
      }
      if (_b != null) {
         int b = _b;
         if (b < 0)
            b = 0;
         if (b > 255)
            b = 255;
         editB.setText (new Integer (b).toString ());
         scrB.setValue (b);
         colPrevUpdate ();
      }
   }


   /**
    * Wakes one thread waiting on this dialog's monitor; synchronized is needed because notify
    * requires holding that monitor.
    */
   synchronized public void wakeUp () {
      notify ();
   }

   private void editGUpdate () {
      editG.setText (new Integer (scrG.getValue ()).toString ());
      colPrevUpdate ();
   }

   private void scrGUpdate () {
      Integer _g = null;
      try {
         _g = new Integer (editG.getText ());
      }
      catch (NumberFormatException e) {
      }
      if (_g != null) {
         int g = _g;
         if (g < 0)
            g = 0;
         if (g > 255)
            g = 255;
         editG.setText (new Integer (g).toString ());
         scrG.setValue (g);
         colPrevUpdate ();
      }
   }

   /**
    * Builds the preview from the scrollbars rather than the fields, which is why scrRUpdate sets
    * the bar before calling it.
    */
   private void colPrevUpdate () {
      colPrev.setColor (scrR.getValue (), scrG.getValue (), scrB.getValue ());
   }

   /**
    * Centers the dialog on the screen using its current size, then shows it.
    */
   public void show () {
      Dimension d = Toolkit.getDefaultToolkit ().getScreenSize ();
      Dimension s = size ();
      move ((d.width - s.width) / 2, (d.height - s.height) / 2);
      super.show ();
   }

   /**
    * Handles the buttons and Enter in the text fields; returning true for every action marks it
    * handled so none pass to the parent.
    */
   public boolean action (Event e, Object o) {
      if (e.target == OKBut) {
         result = RES_OK;
         finished = true;
         hide ();
         dispose ();
      }
      else if (e.target == CancelBut) {
         result = RES_CANCEL;
         finished = true;
         hide ();
         dispose ();
      }
      else if (e.target == editR) {
         scrRUpdate ();
      }
      else if (e.target == editG) {
         scrGUpdate ();
      }
      else if (e.target == editB) {
         scrBUpdate ();
      }
      return true;
   }

   /**
    * An event from a scrollbar syncs its text field and then still falls through to the default
    * handling, while a window close counts as Cancel.
    */
   public boolean handleEvent (Event e) {
      if (e.target == scrR) {
         editRUpdate ();
      }
      else if (e.target == scrG) {
         editGUpdate ();
      }
      else if (e.target == scrB) {
         editBUpdate ();
      }
      else if (e.id == Event.WINDOW_DESTROY) {
         result = RES_CANCEL;
         finished = true;
         hide ();
         dispose ();
         return true;
      }
      else if (e.id == 529600) {
         // a color was picked in the color grid
         gridUpdate (colGrid.getFgColor ());
         return true;
      }
      return super.handleEvent (e);
   }

   /**
    * Pushes a color chosen in the grid into all three fields, scrollbars and the preview, the same
    * way the constructor does.
    */
   private void gridUpdate (Color color) {
      int r = color.getRed ();
      int g = color.getGreen ();
      int b = color.getBlue ();
      editR.setText (new Integer (r).toString ());
      editG.setText (new Integer (g).toString ());
      editB.setText (new Integer (b).toString ());
      scrR.setValue (r);
      scrG.setValue (g);
      scrB.setValue (b);
      colPrev.setColor (r, g, b);
   }

   /**
    * Returns a new Color from the scrollbar values, so text typed without pressing Enter is not
    * included.
    */
   public Color getSelColor () {
      return new Color (scrR.getValue (), scrG.getValue (), scrB.getValue ());
   }
}
