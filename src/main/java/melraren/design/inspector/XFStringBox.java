package melraren.design.inspector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * A lightweight replacement for a Label: it holds the String to paint
 * together with its font, color and font metrics, paints it inside a
 * given rectangle with fixed borders, and computes its preferred size
 * up front.
 */
class XFStringBox {
    public static final int CLICKED = 4856;

    private static final int LEFT_BORDER = 5;

    private static final int TOP_BORDER = 2;

    private static final int BOTTOM_BORDER = 1;

    private static final int RIGHT_BORDER = LEFT_BORDER;

    private String text;

    private Font font;

    private Color color;

    /**
     * Font metrics for the font.
     */
    private FontMetrics fm;

    private Dimension prefSize;

    /**
     * Line height is ascent plus descent with no leading; fm must be non-null here.
     */
    private int calculateHeight() {
        return fm.getAscent() + fm.getDescent();
    }

    /**
     * Paints nothing when text is null. The font and color set on g are left in place afterwards,
     * not restored. The width argument does not affect the drawing.
     */
    public void paint(Graphics g, int px, int py, int w, int h) {
        if (text == null) {
            return;
        }
        Font f = g.getFont();

        if (!font.equals(f)) {
            g.setFont(font);
        }

        Color c = g.getColor();

        if (!color.equals(c)) {
            g.setColor(color);
        }

        // Draw the text vertically centered within the given height.
        g.
            drawString(text,
                       px + LEFT_BORDER,
                       py + ((h - calculateHeight()) / 2 + 1) + fm.getAscent());
    }

    public void paint(Graphics g, Rectangle r) {
        paint(g, r.x, r.y, r.width, r.height);
    }

    void setColor(Color c) {
        this.color = c;
    }

    Color getColor() {
        return color;
    }

    /**
     * Keeps the previous size when there are no metrics. A null text measures as "". For example,
     * a string 40 pixels wide in a font with ascent 10 and descent 3 gives 50 by 16.
     */
    private void countPrefSize() {
        if (fm == null) {
            return;
        }
        prefSize.height = calculateHeight() + TOP_BORDER + BOTTOM_BORDER;
        prefSize.width =
            fm.stringWidth((text == null ? "" : text)) + LEFT_BORDER + RIGHT_BORDER;
    }

    /**
     * Creates a new <code>StringBox</code> instance with
     * text <i>empty</i> (null), <code>java.awt.Color.black</code> for its
     * color, and a default
     * <code>Font</code> ("Helvetica", 0, 10), that is,
     * neither italic nor bold, of 10 points.
     *
     */
    XFStringBox() {
        this(null, Color.black, null);
    }

    /**
     * Creates a new <code>StringBox</code> instance with
     * "text" text, <code>java.awt.Color.black</code> for its
     * color, and a default for the
     * <code>Font</code> ("Helvetica", 0, 10), that is,
     * neither italic nor bold, of 10 points.
     *
     * @param text the label text <code>String</code>
     */
    XFStringBox(String text) {
        this(text, Color.black, null);
    }

    /**
     * Creates a new <code>StringBox</code> instance with
     * "text" text of the color "color", with the default font.
     *
     * @param text the label text <code>String</code>
     * @param color the label's color
     */
    XFStringBox(String text, Color color) {
        this(text, color, null);
    }

    /**
     * Creates a new <code>StringBox</code> instance.
     *
     * @param text the label text <code>String</code>
     * @param color the label's color
     * @param font the label's font
     */
    XFStringBox(String text, Color color, Font font) {
        this.text = text;
        this.color = color;
        // A null font is replaced by plain 10-point Helvetica, so fm is set after construction.
        this.font = font == null ? new Font("Helvetica", Font.PLAIN, 10) : font;
        this.fm = Toolkit.getDefaultToolkit().getFontMetrics(this.font);

        // This must be allocated before countPrefSize, which writes into it rather than replacing
        // it.
        this.prefSize = new Dimension(0, 0);
        countPrefSize();
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        this.font = f;
        fm = (f == null ? null : Toolkit.getDefaultToolkit().getFontMetrics(f));
        countPrefSize();
    }

    /**
     * Returns the "natural" size computed from the text and the font
     * metrics.
     *
     * @return <code>Dimension</code> instance containing the
     * preferred size of this label.
     */
    public Dimension preferredSize() {
        // The same Dimension instance is returned every time and is updated in place, so callers
        // holding it see later recomputations.
        return prefSize;
    }

    void setText(String s) {
        // The preferred size is recomputed here, as in the constructor and setFont.
        text = s;
        countPrefSize();
    }

    String getText() {
        return text;
    }
}
