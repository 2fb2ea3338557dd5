package melraren.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows an image inside margins of the border width, centred or stretched to fill them. Its
 * preferred size waits for the image to load, so that a window packed around the label fits the
 * image; an image that cannot be loaded gives fallbackSize.
 */
public class ImageLabel extends Canvas {
    protected Image image;
    protected int margin = 0;
    protected int marginL, marginT, marginR, marginB;
    protected boolean stretch = false;

    protected static final int fallbackSize = 16;

    public ImageLabel () {
    }

    /**
     * s is a URL; a string that is not one is taken as a file name.
     */
    public ImageLabel (String s) {
	try {
	    image = Toolkit.getDefaultToolkit ().getImage (new URL (s));
	}
	catch (MalformedURLException e) {
	    image = Toolkit.getDefaultToolkit ().getImage (s);
	}
    }

    public ImageLabel (URL url) {
	image = Toolkit.getDefaultToolkit ().getImage (url);
    }

    public ImageLabel (Image image) {
	this.image = image;
    }

    protected void setMargins () {
	marginL = marginT = marginR = marginB = margin;
    }

    public void setBorderWidth (int w) {
	margin = w;
	setMargins ();
	invalidate ();
	repaint ();
    }

    public int getBorderWidth () {
	return margin;
    }

    public void setStretch (boolean s) {
	stretch = s;
	repaint ();
    }

    public boolean getStretch () {
	return stretch;
    }

    public void paint (Graphics g) {
	if (image == null) return;
	Dimension sz = size ();
	int w = sz.width - marginL - marginR;
	int h = sz.height - marginT - marginB;
	if (stretch) {
	    g.drawImage (image, marginL, marginT, w, h, this);
	    return;
	}
	int iw = image.getWidth (this);
	int ih = image.getHeight (this);
	// Not loaded yet: imageUpdate repaints when it is.
	if (iw < 0 || ih < 0) return;
	g.drawImage (image, marginL + (w - iw) / 2, marginT + (h - ih) / 2, this);
    }

    public Dimension preferredSize () {
	int w = fallbackSize;
	int h = fallbackSize;
	if (image != null && image.getWidth (this) < 0) {
	    MediaTracker tracker = new MediaTracker (this);
	    tracker.addImage (image, 0);
	    try { tracker.waitForID (0); } catch (InterruptedException e) {}
	}
	if (image != null && image.getWidth (this) >= 0 && image.getHeight (this) >= 0) {
	    w = image.getWidth (this);
	    h = image.getHeight (this);
	}
	return new Dimension (w + marginL + marginR, h + marginT + marginB);
    }

    public Dimension minimumSize () {
	return preferredSize ();
    }
}
