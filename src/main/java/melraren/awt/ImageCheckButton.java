package melraren.awt;

import java.awt.Event;
import java.awt.Image;

/**
 * An ImageButton that stays pressed. A click presses an up button; a click on a pressed button
 * releases it, unless up-mouse mode is off (the palette's arrow button), when it stays down. DOWN
 * and UP are the states and also the ids of the events, with arg this, that a click passes on to
 * the parent when it changes the state. setState changes it without an event.
 */
public class ImageCheckButton extends ImageButton {
    public static final int DOWN = 8554010;
    public static final int UP = 8556152;

    protected boolean upMouseMode = true;
    /** The state before the mouse went down, shown again while the pointer is outside. */
    protected boolean wasDown = false;

    public ImageCheckButton (Image image) {
	super (image);
    }

    public void setState (int state) {
	isDown = (state == DOWN);
	repaint ();
    }

    public void setUpMouseMode (boolean mode) {
	upMouseMode = mode;
    }

    public boolean mouseDown (Event e, int x, int y) {
	if (propagate) return false;
	wasDown = isDown;
	return super.mouseDown (e, x, y);
    }

    /**
     * Only a release inside counts as a click.
     */
    public boolean mouseUp (Event e, int x, int y) {
	if (propagate) return false;
	mouseIsDown = false;
	if (! inside (x, y)) {
	    isDown = wasDown;
	}
	else if (! wasDown) {
	    isDown = true;
	    e.id = DOWN;
	    e.arg = this;
	}
	else if (upMouseMode) {
	    isDown = false;
	    e.id = UP;
	    e.arg = this;
	}
	repaint ();
	return false;
    }

    public boolean mouseExit (Event e, int x, int y) {
	if (propagate) return false;
	if (mouseIsDown) {
	    isDown = wasDown;
	    repaint ();
	}
	return false;
    }
}
