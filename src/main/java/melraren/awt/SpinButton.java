/*
 * An AWT canvas that draws two arrow halves and holds an integer value kept between a minimum and
 * a maximum, stepped up or down while a half is held. A mouse press picks a direction from where
 * the click lands and starts a SpinRepeatThread through switchRun. handleEvent reacts to events
 * whose id is SPIN_UP or SPIN_DOWN by moving the value one step and clamping it at a bound. A
 * mouse release, any setter, or reaching a bound calls switchStop, which sets the thread's finish
 * flag. paint reads running and runningDir to draw the held half as pressed, and it dims any arrow
 * whose bound has been reached.
 */
package melraren.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

public class SpinButton extends Canvas {
	/**
	 * These constants serve both as Event ids that handleEvent recognises and as the direction
	 * codes passed to painting and to the repeat thread.
	 */
	public final static int SPIN_UP = 731021;
	public final static int SPIN_DOWN = 731022;

	/**
	 * When true, the halves sit side by side with down on the left and up on the right. When
	 * false, they are stacked with up on top.
	 */
	protected boolean orientation;
	public final static boolean defaultOrientation = false;

	protected Color marginColor;
	public final static Color defaultBorderColor = new Color(192, 192, 192);
	protected int margin;
	public final static int defaultBorderWidth = 1;

	protected int minimum;
	protected int maximum;
	protected int step;
	protected int value;

	public final static int defaultMinimum = 0;
	public final static int defaultMaximum = 100;
	public final static int defaultStep = 1;

	protected int repeatDelay;
	protected int repeatRate;
	public final static int defaultRepeatDelay = 300;
	public final static int defaultRepeatRate = 70;

	/**
	 * switchStop leaves rt set, so a non-null rt does not mean a thread is repeating; running and
	 * runningDir give the live state.
	 */
	protected SpinRepeatThread rt = null;
	protected boolean running = false;
	protected int runningDir;
	
	public boolean propagate = false;

	public SpinButton() {
		setDefaults();
	}

	private void setDefaults() {
		orientation = defaultOrientation;
		marginColor = defaultBorderColor;
		margin = defaultBorderWidth;
		minimum = defaultMinimum;
		maximum = defaultMaximum;
		step = defaultStep;
		value = 0;
		repeatDelay = defaultRepeatDelay;
		repeatRate = defaultRepeatRate;
	}

	public void setOrientation(boolean orientation) {
		this.orientation = orientation;
		switchStop();
		repaint();
	}

	public boolean getOrientation() {
		return orientation;
	}

	public void setBorderColor(Color color) {
		marginColor = color;
		repaint();
	}
	
	public Color getBorderColor() {
		return marginColor;
	}

	public void setBorderWidth(int width) {
		margin = width;
		switchStop();
		repaint();
	}

	public int getBorderWidth() {
		return margin;
	}

	/**
	 * Raising the minimum pulls value and maximum up with it. For example, with range 0..100 and
	 * value 50, setMinimum(200) leaves both value and maximum at 200.
	 */
	public void setMinimum(int min) {
		minimum = min;
		if (value < minimum)
			value = minimum;
		if (maximum < minimum)
			maximum = minimum;
		switchStop(); /* current value may not be valid now */
		repaint();
	}
	
	public int getMinimum() {
		return minimum;
	}

	public void setMaximum(int max) {
		maximum = max;
		if (value > maximum)
			value = maximum;
		if (maximum < minimum)
			minimum = maximum;
		switchStop(); /* current value may not be valid now */
		repaint();
	}
	
	public int getMaximum() {
		return maximum;
	}

	public void setValue(int value) {
		this.value = value;
		if (this.value < minimum)
			this.value = minimum;
		if (this.value > maximum)
			this.value = maximum;
		switchStop();
		repaint();
	}
	
	public int getValue() {
		return value;
	}

	public void setStep(int val) {
		step = val;
		switchStop();
		repaint();
	}
	
	public int getStep() {
		return step;
	}

	public void setDelay(int delay) {
		repeatDelay = delay;
		switchStop();
		repaint();
	}
	
	public int getDelay() {
		return repeatDelay;
	}

	public void setRate(int rate) {
		repeatRate = rate;
		switchStop();
		repaint();
	}
	
	public int getRate() {
		return repeatRate;
	}

	public void paint(Graphics g) {
		// w and h are the last pixel coordinates, not sizes. With a height of 31 in vertical
		// layout, hh is 15, the up half spans y 0..15, y becomes 16, and the down half gets height
		// 14.
		Dimension d = size();
		int x = 0, y = 0, w = d.width - 1, h = d.height - 1, hh;

		g.setColor(getBackground());
		g.fillRect(x, y, w, h);

		if (orientation) { /* horizontal */
			hh = w / 2; /* first half is for down */
			paintBorder(g, x, y, hh, h, running && (runningDir == SPIN_DOWN),
					SPIN_DOWN);
			x += hh + 1; /* part of border was drawn inside rect */
			paintBorder(g, x, y, d.width - 1 - x, h,
					running && (runningDir == SPIN_UP), SPIN_UP);
		} else { /* vertical layout */
			hh = h / 2; /* first half is for up */
			paintBorder(g, x, y, w, hh, running && (runningDir == SPIN_UP),
					SPIN_UP);
			y += hh + 1; /* part of border was drawn inside rect */
			paintBorder(g, x, y, w, d.height - 1 - y,
					running && (runningDir == SPIN_DOWN), SPIN_DOWN);
		}
	}

	/**
	 * An unpressed half gets its black shadow on the bottom and right edges. A pressed half gets
	 * it on the top and left, and its contents shift one pixel. Each unit of margin then draws a
	 * nested 3D rectangle, raised unless pushed, two pixels smaller than the last, and the arrow
	 * fills what remains.
	 */
	private void paintBorder(Graphics g, int x, int y, int w, int h,
			boolean pushed, int direction) {
		g.setColor(Color.black);
		if (!pushed) {
			g.drawLine(x, y + h, x + w, y + h);
			g.drawLine(x + w, y, x + w, y + h);
		} else {
			g.drawLine(x, y, x + w, y);
			g.drawLine(x, y, x, y + h);
			x++;
			y++;
		}
		w--;
		h--;
		g.setColor(marginColor);
		for (int i = 0; i < margin; i++) {
			g.draw3DRect(x, y, w, h, !pushed);
			x++;
			y++;
			w -= 2;
			h -= 2;
		}
		paintArrow(g, x, y, w, h, direction);
	}
	
	private void paintArrow(Graphics g, int x, int y, int w, int h, int direction) {
		// The triangle is inset by a quarter of the inner width and height. It is skipped when
		// wide borders have shrunk the inner area to zero or less.
		int ws = w / 4, hs = h / 4;
		int xp[] = new int[3];
		int yp[] = new int[3];
		
		if (w <= 0 || h <= 0)
			return;

		// The base is the edge at xp[0] and the tip is at xp[2], halfway down, so up points right.
		// In the vertical branch up points toward the top.
		if (orientation) {
			if (direction == SPIN_UP) {
				xp[0] = x + ws;
				xp[2] = x + w - ws;
			} else {
				xp[0] = x + w - ws;
				xp[2] = x + ws;
			}
			xp[1] = xp[0];
			
			yp[0] = y + hs;
			yp[1] = y + h - hs;
			yp[2] = y + h / 2;
		} else {
			if (direction == SPIN_UP) {
				yp[0] = y + h - hs;
				yp[2] = y + hs;
			} else {
				yp[0] = y + hs;
				yp[2] = y + h - hs;
			}
			yp[1] = yp[0];

			xp[0] = x + ws;
			xp[1] = x + w - ws;
			xp[2] = x + w / 2;
		}

		// The dimmed colour takes one third of the foreground and two thirds of the background per
		// channel. Black on white (255) gives 170.
		if ((direction == SPIN_UP && value >= maximum) ||
		    (direction == SPIN_DOWN && value <= minimum)) {
		    Color f = getForeground();
			Color b = getBackground();
			g.setColor(new Color(
				(f.getRed() + 2 * b.getRed()) / 3,
				(f.getGreen() + 2 * b.getGreen()) / 3,
				(f.getBlue() + 2 * b.getBlue()) / 3
			));
		} else
			g.setColor(getForeground());
		g.fillPolygon(xp, yp, 3);
	}

	/**
	 * The click split uses the same midpoint as paint. A click on a direction already at its bound
	 * is consumed without starting a thread.
	 */
	public boolean mouseDown(Event evt, int x, int y) {
		Dimension d;
		int dir;

		if (propagate)
			return false;

		d = size();
		if (orientation) {
			if (x <= (d.width - 1) / 2)
				dir = SPIN_DOWN;
			else
				dir = SPIN_UP;
		} else {
			if (y <= (d.height - 1) / 2)
				dir = SPIN_UP;
			else
				dir = SPIN_DOWN;
		}

		if ((dir == SPIN_UP && value >= maximum) ||
		    (dir == SPIN_DOWN && value <= minimum))
			return true;

		switchRun(dir);
		repaint();

		return true;
	}

	public boolean mouseUp(Event evt, int x, int y) {
		boolean r;

		if (propagate)
			return false;

		// running is saved before switchStop clears it, so a repaint happens only when a pressed
		// half needs redrawing as released.
		r = running;
		switchStop();
		if (r)
			repaint();
		return true;
	}

	/**
	 * Any previous thread is flagged to finish before rt is replaced, and this method is
	 * synchronized with switchStop.
	 */
	protected synchronized void switchRun(int direction) {
		if (running)
			rt.finish = true;
		rt = new SpinRepeatThread(this, repeatDelay, repeatRate, direction);
		rt.start();
		runningDir = direction;
		running = true;
	}

	protected synchronized void switchStop() {
		if (rt == null)
			return;
		rt.finish = true;
		running = false;
	}

	public boolean handleEvent(Event evt) {
		if (propagate)
			return false;

		// For example, value 98, step 5 and maximum 100 gives 103, which is clamped to 100 and
		// stops repeating. Returning false marks the event as not handled, so AWT passes it on to
		// the parent container.
		if (evt.id == SPIN_UP) {
			value += step;
			if (value >= maximum) {
				value = maximum;
				switchStop();
				repaint();
			}
			return false;
		} else if (evt.id == SPIN_DOWN) {
			value -= step;
			if (value <= minimum) {
				value = minimum;
				switchStop();
				repaint();
			}
			return false;
		}

		return super.handleEvent(evt);
	}

	public Dimension minimumSize() {
		return countSize();
	}

	public Dimension preferredSize() {
		return countSize();
	}

	/**
	 * With the default margin of 1 the square is 15 pixels, so the vertical layout is 15 by 30.
	 */
	private Dimension countSize() {
		int w, h;

		/* square of 13 pixels plus the border on both sides */
		w = h = 13 + 2 * margin;

		if (orientation)
			w += w;
		else
			h += h;

		return new Dimension(w, h);
	}
}
