package melraren.design.util;

import java.awt.Image;

/**
 * Grid step of a design container, with the grid image painted for it. A 1 by 1 grid means no
 * grid.
 */
public class GridInfo {
    private int gx, gy;

    /**
     * Cached grid of imWidth by imHeight pixels, built by GridThread; null when it must be built
     * again.
     */
    public Image gridImage;
    int imWidth, imHeight;

    public GridInfo(int gx, int gy) {
        this.gx = gx;
        this.gy = gy;
    }

    public int gridX() {
        return gx;
    }

    public int gridY() {
        return gy;
    }

    /**
     * The grid dialog changes the steps in place, so the image drawn for the old steps is
     * dropped.
     */
    public void setGrid(int x, int y) {
        gx = x;
        gy = y;
        invalidate();
    }

    public void invalidate() {
        gridImage = null;
    }
}
