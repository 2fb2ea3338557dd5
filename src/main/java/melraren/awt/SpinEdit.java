package melraren.awt;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextField;

/**
 * SpinEdit control.<BR>
 * It consists of SpinButton and TextField.
 *      SpinEdit has the same properties as SpinButton.
 * Events coming from the edit set its contents as value
 * for SpinEdit; value change events from the SpinButton
 * update the edit.
 * @see SpinButton
 */
public class SpinEdit extends Panel {

   /**
    * SpinButton used by the SpinEdit object.
    */
   private SpinButton spin;
   /**
    * TextField used by the SpinEdit object.
    */
   private TextField edit;
   /**
    * Whether events are accepted by SpinEdit or not.
    * By default it's set to false, to force SpinEdit
    * to receive events from user. If it's true,
    * SpinEdit will NOT send by itself events to SpinButton,
    * they must be posted.
    */
   public boolean propagate;

   /**
    * Sets value.
    * @param set new value.
    * @see #getValue
    */
   public void setValue(int set) {
      // The edit is refreshed from the spin button's value rather than from set, so it shows
      // whatever value the spin button ends up holding.
      spin.setValue(set);
      updateEdit();
      }
   /**
    * Returns current value.
    * @return current value.
    * @see #setValue
    */
   public int getValue() { return spin.getValue(); }
   /**
    * Sets Rate.
    * @param set new rate value.
    * @see #getRate
    */
   public void setRate(int set) { spin.setRate(set); }
   /**
    * Sets minimum.
    * @param set new value of minimum.
    * @see #getMinimum
    */
   public void setMinimum(int set) {
      // The edit is refreshed after the change so it mirrors the spin button's current value.
      spin.setMinimum(set);
      updateEdit();
   }
   /**
    * Sets border width.
    * @see #getBorderWidth
    */
   public void setBorderWidth(int set) { spin.setBorderWidth(set); }
   /**
    * Returns current border width.
    * @return current border width.
    * @see #setBorderWidth
    */
   public int getBorderWidth() { return spin.getBorderWidth(); }
   /**
    * Gets current minimum value.
    * @return current minimum value.
    * @see #setMinimum
    */
   public int getMinimum() { return spin.getMinimum(); }
   /**
    * Returns current rate value.
    * @return current rate value.
    * @see #setRate
    */
   public int getRate() { return spin.getRate(); }
   /**
    * Sets background for the Component.
    * @see #getBackground
    */
   public synchronized void setBackground(Color set) {
      super.setBackground(set);
      edit.setBackground(set);
      spin.setBackground(set);
      hide(); show();
   }

   /**
    * Sets new value in edit.
    */
   private void updateEdit() {
      edit.setText( new Integer(spin.getValue()).toString() );
   }

   /**
    * Sets new font for SpinEdit.
    * @see #getFont
    * @see #getFontMetrics
    */
   public synchronized void setFont(Font set) {
      super.setFont(set);
      edit.setFont(set);
      hide(); show();
   }

   /**
    * Sets margin color.
    * @see #getBorderColor
    */
   public void setBorderColor(Color set) { spin.setBorderColor(set); }
   /**
    * Gets margin color.
    * @return margin color.
    * @see #setBorderColor
    */
   public Color getBorderColor() { return spin.getBorderColor(); }
   /**
    * Sets new maximum.
    * @see #getMaximum
    */
   public void setMaximum(int set) {
      // The edit is refreshed after the change so it mirrors the spin button's current value.
      spin.setMaximum(set);
      updateEdit();
   }
   /**
    * Gets maximum.
    * @see #setMaximum
    */
   public int getMaximum() { return spin.getMaximum(); }
   /**
    * Sets step.
    * @see #getStep
    */
   public void setStep(int set) {
      // The edit is refreshed after the change so it mirrors the spin button's current value.
      spin.setStep(set);
      updateEdit();
   }
   /**
    * Gets step.
    * @see #setStep
    */
   public int getStep() { return spin.getStep(); }
   /**
    * Creates new SpinEdit.
    */
   public SpinEdit() {
      // The layout must be set before the children are added, because it picks them up by the
      // names "S" and "E" passed to add.
      setLayout(new SpinEditLayout());
      spin = new SpinButton();
      spin.setOrientation(false);
      add("S", spin);
      edit = new TextField();
      add("E", edit);
   }
   /**
    * Sets delay.
    * @see #getDelay
    */
   public void setDelay(int set) { spin.setDelay(set); }
   /**
    * Gets delay.
    * @see #setDelay
    */
   public int getDelay() { return spin.getDelay(); }
   /**
    * Handles events sent to SpinEdit.
    */
   public boolean handleEvent(Event e) {
      // The flag is copied to the spin button on every event, so the two always agree. When it is
      // true, nothing is handled here.
      spin.propagate = propagate;
      if (propagate) return false;
      // Event from the edit, take its contents as new value
      if ((e.target == edit)) {
         // Text that does not parse leaves the value unchanged and the typed text in place. In
         // both paths false is returned, so the event still goes on to the parent.
         String s = edit.getText();
         int v;
         try {
            v = Integer.parseInt(s);
         } catch (NumberFormatException nf) {
            // Not a number, keep the current value
            return false;
         }
         spin.setValue(v);
         if (spin.getValue() != v && (e.id == Event.ACTION_EVENT || e.id == Event.LOST_FOCUS)) updateEdit();
         return false;
      }
      // Value changed by the spin button
      if (e.id == 731021) {
         updateEdit();
         return false;
      }
      if (e.id == 731022) {
         updateEdit();
         return false;
      }

      // All other events get the Panel's default handling.
      return super.handleEvent(e);
   }
   /**
    * Sets foreground for the Component.
    * @see #getForeground
    */
   public synchronized void setForeground(Color set) {
      super.setForeground(set);
      edit.setForeground(set);
      spin.setForeground(set);
      hide(); show();
   }
}
