/*
 * Frame that shows the runtime's free and used memory as byte counts and as percentage gauges. It
 * refreshes when Update is pressed, after Garbage Collect runs System.gc, and whenever an event
 * targets timer1. Cancel or closing the window interrupts the timer and disposes the frame. The
 * constructor lays out and shows the frame itself, so main only needs to create it.
 */
package melraren.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

import melraren.awt.Gauge;
import melraren.awt.Panel3D;
import melraren.awt.Timer;

public class MemoryView extends Frame
{
	Button update, gc, cancel;
    Label numberFree, numberUsed;
	Gauge viewFree, viewUsed;
	Timer timer1;
	
	public boolean garbageCollect(Event e)
	{
		System.gc();
		updateView(e);
		return true;
	}
	
	public static void main(String[] args)
	{
		new MemoryView();
	}
    
	public boolean handleEvent(Event e)
	{
		if (e.target == this && e.id == Event.WINDOW_DESTROY)
		{
			timer1.interrupt();
			hide();
			dispose();
			return true;
		}
		else if (e.id == Event.ACTION_EVENT && e.target == cancel) 
		{
			return onCancel(e);
		}
		else if (e.id == Event.ACTION_EVENT && e.target == gc)
		{
			return garbageCollect(e);
		}
		else if (e.id == Event.ACTION_EVENT && e.target == update)
		{
			return updateView(e);
		}
		else if (e.target == timer1)
			return updateView(e);
		else
			return super.handleEvent(e);
	}
	
	public boolean onCancel(Event e)
	{
		timer1.interrupt();
		hide();
		dispose();
		return true;
	}
    
	public MemoryView()
    {
    	super("Melraren Memory View");
    	setLayout(new BorderLayout());
		
		Container c;
		Panel p1, p2;
		p1 = new Panel();
    	p1.setLayout(new FlowLayout());
		add("South", p1);
		
		p2 = new Panel();
		p2.setLayout(new GridLayout(2,1));
    
		p1.add(update = new Button("Update Now"));
		p1.add(gc     = new Button("Garbage Collect"));
		p1.add(cancel = new Button("Cancel"));
		
		p2.add(c = new Panel3D());
		c.setLayout(new BorderLayout());
		c.add("North", numberFree = new Label("Amount of free memory"));
		viewFree = new Gauge();
		viewFree.setKind(4);
		c.add("Center", viewFree);
		p2.add(c = new Panel3D());
		c.setLayout(new BorderLayout());
		c.add("North", numberUsed = new Label("Amount of used memory"));
		viewUsed = new Gauge();
		viewUsed.setKind(4);
		c.add("Center", viewUsed);
		add("Center", p2);
		
		timer1 = new Timer(this, 5000, true);
		timer1.start();
		
		// Native peers are created before the frame is sized, filled with values and shown.
		addNotify();
		
		reshape(0, 0, 320, 253);
		
		// There is no event yet, so null is passed; updateView does not read its argument.
		updateView(null);
		show();
	}
    
    public boolean updateView(Event e)
    {
		Runtime r = Runtime.getRuntime();
		long total = r.totalMemory();
		long free = r.freeMemory();
		long used = total - free;
		// Percentages multiply by 100 before the integer division, and each is truncated on its
		// own: 33.5M free of 100M gives 33 free and 66 used, which add up to 99.
		int free_p = (int)(free * 100 / total);
		int used_p = (int)(used * 100 / total);
		
		numberUsed.setText("Used memory: " + used + " bytes");
		numberFree.setText("Free memory: " + free + " bytes");
		viewUsed.setValue(used_p);
		viewFree.setValue(free_p);
		
		return true;
	}
}
