package melraren.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;

/**
 * Posts an event whose target is the timer to a component every delay milliseconds, on the event
 * thread; only once unless cycle is set.
 */
public class Timer extends Thread{

  protected Component target;
  protected int delay;
  protected boolean cycle;

  public Timer(Component target,int delay,boolean cycle){
    this.target=target;
    this.delay=delay;
    this.cycle=cycle;
    setDaemon(true);
  }

  public void run(){
    do{
      try{
        sleep(delay);
      }
      catch(InterruptedException e){
        return;
      }
      final Event e=new Event(this,Event.ACTION_EVENT,null);
      EventQueue.invokeLater(new Runnable(){
        public void run(){ target.postEvent(e); }
      });
    }while(cycle);
  }
}
