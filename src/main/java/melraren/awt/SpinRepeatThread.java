package melraren.awt;

import java.awt.Event;

/**
 * Special purpose thread used by SpinButton to make nice
 * repeating effect of presset button.
 * @see SpinButton
 */
class SpinRepeatThread extends Thread {
    /**
     * SpinButton which started this thread.
     */
    SpinButton parent;
    /**
     * Time in miliseconds which needs to be passed
     * from the time button has been pressed to the
     * time we can start repeating.
     */
    int delay;
    /**
     * Rate of repeating.
     */
    int rate;
    /**
     * Whether to finish repeating.
     */
    boolean finish;
    /**
     * Direction - UP or DOWN.
     */
    int direct;
    /**
     * Initializes new SpinRepeatThread.
     */
    public SpinRepeatThread(SpinButton set_parent, int set_delay,
       int set_rate, int set_direct) {
       super();
       parent = set_parent;
       delay = set_delay;
       rate = set_rate;
       finish = false;
       direct = set_direct;
    }
    /**
     * Run does the work. As long as finish is not true,
     * run will be in loop posting temporar events to
     * parent depending on the direction.
     */
   public void run() {
      // We need to send first event just ahead of
      // beginning of pause
      Event e = new Event(parent, direct, null);
      // The first event, with id direct, goes out at once. The same Event object is posted again
      // on every repeat.
      parent.postEvent(e);
      parent.repaint();
      // We need to sleep first
      try { 
         // unfortunatelly Thread.sleep() throws
         // an exception here
         Thread.sleep(delay);
      } catch (InterruptedException i) { }
      // After the initial delay, one event is posted every rate milliseconds until finish is set.
      // An interrupted sleep only shortens that wait.
      while (!finish) {
         parent.postEvent(e);
         // Finish is checked again after posting, so a stop requested during postEvent skips the
         // next sleep.
         if (finish) break;
         try {
            // unfortunatelly Thread.sleep() throws
            // an exception here
            Thread.sleep(rate);
         } catch (InterruptedException i) { }
         }
      }
    }
