package melraren.design.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import melraren.design.components.MelrarenVisualContainer;

/**
 * Builds the grid image of a container: its background with a dot of its foreground colour at
 * every grid step. paintGrid calls run() directly.
 */
class GridThread extends Thread {
    private MelrarenVisualContainer cont;
    private GridInfo gi;
    private int w, h;

    GridThread(MelrarenVisualContainer cont, GridInfo gi, int w, int h) {
        this.cont = cont;
        this.gi = gi;
        this.w = w;
        this.h = h;
    }

    public void run() {
        Component c = (Component)cont;
        // Without a peer no image can be made, and gridImage stays null.
        Image im = c.createImage(w, h);
        if (im == null)
            return;
        Graphics g = im.getGraphics();
        Color bg = c.getBackground();
        if (bg != null) {
            g.setColor(bg);
            g.fillRect(0, 0, w, h);
        }
        g.setColor(c.getForeground() != null ? c.getForeground() : Color.black);
        for (int x = 0; x < w; x += gi.gridX())
            for (int y = 0; y < h; y += gi.gridY())
                g.drawLine(x, y, x, y);
        g.dispose();
        gi.gridImage = im;
        gi.imWidth = w;
        gi.imHeight = h;
    }
}
