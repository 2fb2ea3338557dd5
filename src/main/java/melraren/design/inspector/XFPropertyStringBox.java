package melraren.design.inspector;

import java.awt.Graphics;

/**
 * One cell of the inspector's table: a string box that knows its row, framed by a plastic
 * border.
 */
class XFPropertyStringBox extends XFStringBox {

    private static XFPlasticDecorator frame = new XFPlasticDecorator();

    /**
     * The row of the common properties this cell shows.
     */
    private int index;

    XFPropertyStringBox(String text, int index) {
        super(text);
        this.index = index;
    }

    int getIndex() {
        return index;
    }

    public void paint(Graphics g, int px, int py, int w, int h) {
        frame.paint(g, px, py, w, h);
        super.paint(g, px, py, w, h);
    }
}
