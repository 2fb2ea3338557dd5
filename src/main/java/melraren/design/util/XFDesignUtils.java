package melraren.design.util;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.components.property.XColorPropertyType;

public class XFDesignUtils {

    /**
     * Escapes the text for a Java string literal: a"b becomes a\"b.
     */
    public static String escapeLiteral(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String adjustIndent(String multiline, int indentLevel) {
        return adjustIndent(multiline, XFDesignOptions.indent(indentLevel));
    }

    /**
     * Paints the design grid of the container, rebuilding the cached
     * grid image when its size changed.
     */
    public static void paintGrid(MelrarenVisualContainer thisMelraren,
                                 Graphics g,
                                 GridInfo drawnInfo,
                                 int x, int y, int w, int h) {
        if (!XFDesignOptions.showGrid) {
            return;
        }
        if (!thisMelraren.getDesignLayout().allowsDragging()) {
            return;
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        if (drawnInfo.gridX() == 1 && drawnInfo.gridY() == 1) {
            return;
        }
        // The cached image is rebuilt only when it is missing or its size differs from the area
        // being painted.
        if (drawnInfo.gridImage == null
            || drawnInfo.imWidth != w || drawnInfo.imHeight != h) {
            GridThread gt =
                new GridThread(thisMelraren, drawnInfo, w, h);
            // run() is invoked directly, and drawing below relies on it having filled gridImage;
            // nothing is drawn if it did not.
            gt.run();
        }
        if (drawnInfo.gridImage != null) {
            g.drawImage(drawnInfo.gridImage, x, y, null);
        }
    }

    /**
     * A color with a default name gives "Color." plus that name; otherwise it gives "new Color(r,
     * g, b)", and alpha is never emitted.
     */
    public static String genColor(Color c) {
        String cName = XColorPropertyType.getDefaultColorName(c);
        if (cName != null) {
            return "Color." + cName;
        }
        return "new Color(" + c.getRed() + ", " + c.getGreen() +
            ", " + c.getBlue() + ")";
    }

    /**
     * Adds an indent string at the beginning of the String, and after
     * each new line character. As result, so the whole multiline text
     * looks nice-indented.
     */
    public static String adjustIndent(String multiline, String indent) {
        // if indent == null, return multiline;
        if (indent == null) {
            return multiline;
        }
        // For example, "a\nb" with "  " becomes "  a\n  b" in the loop, then "  a\n  b\n" as the
        // result.
        int index = -1, last = 0;
        // in the first phase, indent each line in the
        // middle of the text
        String multi = multiline;
        // The last pass, with index -1, prepends the indent to the whole text. last skips past the
        // inserted indent so the same newline is not found again.
        do {
            index = multi.indexOf("\n", last);
            multi = multi.substring(0, index + 1) +
                indent + multi.substring(index + 1);
            last = index + indent.length() + 1;
        } while (index != -1);

        // second phase, add an indent at the beginning.
        String beginning = multi.trim();
        String result = indent + beginning + "\n";
        return result;
    }

    /**
     * Returns the component name followed by the name of the event at
     * the given index, or null for an index out of range.
     */
    public static String getDefaultEventName(MelrarenDesignComponent dc,
                                                    int index) {
        String[] eventNames =
            dc.getEventNames();

        int eventCount = dc.getEventCount();

        // The bounds come from getEventCount, so eventNames must have at least that many entries.
        // The result is the component name joined directly to the event name.
        if (index < 0 || index > eventCount - 1) {
            return null;
        }

        return dc.getName() + eventNames[index];
    }

    /**
     * Should this mouse event be considered as a "left" click?
     */
    public static boolean leftMouse(Event e) {
        // AWT 1.0 reports the right button with META_MASK and the middle button with ALT_MASK, so
        // this is true only for the plain button.
        return (e.modifiers & Event.META_MASK) == 0 &&
            (e.modifiers & Event.ALT_MASK) == 0;
    }

    /**
     * Accepts only ASCII letters, digits and '_', with no leading digit. '$' and non-ASCII letters
     * are rejected, and a reserved word such as "int" passes.
     */
    public static boolean isJavaIdf(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        if ((name.charAt(0) >= 'a' && name.charAt(0) <= 'z') ||
            (name.charAt(0) >= 'A' && name.charAt(0) <= 'Z') ||
            name.charAt(0) == '_') {
            // a positive begin, now check the rest.
            for (int i = 1; i < name.length(); i++) {
                if ((name.charAt(i) >= 'a' && name.charAt(i) <= 'z') ||
                    (name.charAt(i) >= 'A' && name.charAt(i) <= 'Z') ||
                    (name.charAt(i) >= '0' && name.charAt(i) <= '9') ||
                    name.charAt(i) == '_') {
                    continue;
                } else {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A 12-point bold Helvetica gives new Font("Helvetica", Font.BOLD, 12); bold italic gives
     * "Font.BOLD + Font.ITALIC".
     */
    public static String genFont(Font f) {
        String res = "new Font(\"" + f.getName() + "\", Font.";
        if (f.isPlain()) {
            res += "PLAIN";
        } else if (f.isBold()) {
            res += "BOLD";
            if (f.isItalic()) {
                res += " + Font.ITALIC";
            }
        } else if (f.isItalic()) {
            res += "ITALIC";
        }
        res = res + ", " + f.getSize() + ")";
        return res;
    }

    public static boolean rightMouse(Event e) {
        if ((e.modifiers & Event.META_MASK) == 0) {
            return false;
        }
        return true;
    }

}
