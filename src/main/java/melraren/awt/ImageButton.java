/*
 * Makes a clickable image component on top of ImageLabel. Mouse handlers track press state, shift
 * the image one pixel down and right while pressed, and repaint. On release inside the component,
 * the event is turned into an action event that carries the image. Each handler returns false, so
 * AWT keeps passing the event on.
 */
package melraren.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

public class ImageButton extends ImageLabel {
    protected Color marginColor;
    public static final Color defaultBorderColor = new Color(192, 192, 192);

    public static final int defaultBorderWidth = 1;

    /**
     * True from press until release, even while the pointer is outside; mouseEnter uses it to show
     * the press again.
     */
    protected boolean mouseIsDown = false;
    protected boolean isDown = false;
    public boolean propagate = false;

    public ImageButton () {
	super ();
	setDefaults ();
    }

    public ImageButton (String fileName) {
	super (fileName);
	setDefaults ();
    }

    public ImageButton (URL url) {
	super (url);
	setDefaults ();
    }

    public ImageButton (Image image) {
	super (image);
	setDefaults ();
    }

    private void setDefaults () {
	setBorderWidth (defaultBorderWidth);
	setBorderColor (defaultBorderColor);
	propagate = false;
    }

    public void setBorderColor (Color aColor) {
	marginColor = aColor;
    }

    public Color getBorderColor () {
	return marginColor;
    }

    /**
     * Adds one pixel on the left and top when pressed, or on the right and bottom otherwise, so
     * the image moves by one pixel.
     */
    protected void setMargins () {
	super.setMargins ();
	if (isDown) {
	    marginL ++;
	    marginT ++;
	}
	else {
	    marginR ++;
	    marginB ++;
	}
    }

    public void paint (Graphics g) {
	// Runs before super.paint, since isDown may have changed since the last paint.
	setMargins ();
	super.paint (g);
	drawBorder (g);
    }

    public boolean mouseDown (Event e, int x, int y) {
	if (propagate) return false;
	mouseIsDown = true;
	isDown = true;
	repaint ();
	return false;
    }

    public boolean mouseUp (Event e, int x, int y) {
	if (propagate) return false;
	mouseIsDown = false;
	// Still false if the pointer left while held, so releasing outside fires no action.
	if (isDown) {
	    isDown = false;
	    e.id = Event.ACTION_EVENT;
	    e.arg = image;
	}
	repaint ();
	return false;
    }

    public boolean mouseExit (Event e, int x, int y) {
	if (propagate) return false;
	if (mouseIsDown) {
	    isDown = false;
	    repaint ();
	}
	return false;
    }

    public boolean mouseEnter (Event e, int x, int y) {
	if (propagate) return false;
	if (mouseIsDown) {
	    isDown = true;
	    repaint ();
	}
	return false;
    }

    protected void drawBorder (Graphics g) {
	Dimension sz = size();
	int x = 0;
	int y = 0;
	// The last pixel coordinates; a 20x10 component gives w=19 and h=9.
	int w = sz.width - 1;
	int h = sz.height - 1;
	g.setColor (Color.black);
	if (! isDown) {
	    g.drawLine (0, h, w, h);
	    g.drawLine (w, 0, w, h);
	}
	else {
	    g.drawLine (0, 0, w, 0);
	    g.drawLine (0, 0, 0, h);
	    x ++;
	    y ++;
	}
	// Shrinks the box so the rings start inside the black edge.
	w --;
	h --;

	g.setColor(marginColor);
	for (int i = 0; i < margin; i++) {
	    // Draws raised when up and sunken when pressed; each pass insets by one pixel per side.
	    g.draw3DRect(x, y, w, h, ! isDown);
	    x ++;
	    y ++;
	    w -= 2;
	    h -= 2;
	}
    }
}
