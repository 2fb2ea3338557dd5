package melraren.design.util;

import java.awt.Color;
import java.awt.Panel;

import melraren.top.MelrarenOptions;
import melraren.util.EnhProperties;

public class XFDesignOptions
    implements MelrarenOptions {
    /* Various FormEditor/Design settings:
     * *********************************
     */
    /**
     * Size of the border surrounding visual components in the design
     * mode, in pixels.
     */
    public static int borderSize = 4;

    /**
     * Minimum mouse drag to issue a DragStart event.
     */
    public static int minDragSize = 3;

    /**
     * The indent String to use while generating source.
     */
    public static String indent = "  ";

    /**
     * Default width and height for all of the new forms.
     */
    public static int formDefWidth = 400;

    public static int formDefHeight = 200;

    /**
     * The size of the selection square...
     */
    public static int selectionSize = 4;

    public static Color selectionColor = new Color(0, 0, 128);

    public static Color selectionSpecColor = new Color(255, 0, 0);

    public static Color draggingColor = new Color(128, 128, 128);

    /**
     * The default event var name.
     */
    public static String eventVarName = "evt";

    /**
     * The import directives threshold.
     */
    public static int importsThreshold = 3;

    public static Color GuardedBlockBackground = Color.darkGray;

    /**
     * The no-argument MelrarenColor is marked default and holds a null color.
     */
    public static MelrarenColor defaultFormBackground = new MelrarenColor();

    /**
     * The extra comment lines produced with the code...
     */
    public static String USER_CLASSES_TEXT =
        "// Place for other classes:\n\n";

    public static String USER_METHODS_TEXT =
        "// Place for other methods/variables:\n\n";

    public static String USER_IMPORTS_TEXT =
        "// Here go your own imports:\n\n";

    /**
     * This relies on indent being declared above it, because static fields initialize in textual
     * order.
     */
    public static String USER_CONSTRUCTOR_TEXT =
        indent(2) + "// Here goes your own init code:\n\n";

    /**
     * Design mode, at the start of FormEditor one form runs in real state, for this mode
     * you have to set DM_REAL, else insert DM_DESIGN;
     */
    public static int designMode = XFDesignConstants.DM_DESIGN;

    /**
     * Attribute to lock/unlock components inside the design area.
     */
    public static boolean lockComponents = false;

    /**
     * Attributes describing a grid in container's design layout.
     * The grid can be x-arranged, y-arranged, or xy-arranged. 1 means
     * no grid.
     */
    public static int gridX = 10;

    public static int gridY = 10;

    /**
     * Control on the grid rendering.
     */
    public static boolean showGrid = true;

    /**
     * Returns the indent string repeated indentLevel times.
     */
    public static String indent(int indentLevel) {
        String result = "";
        for (int i = 0; i < indentLevel; i++) {
            result += indent;
        }

        return result;
    }

    /**
     * Implements the MelrarenOptions interface; there is no panel, so
     * nothing is applied.
     */
    public void onOK(Panel p) {
    }

    /**
     * This is the label of the options tab.
     */
    public String getTabName() {
        return "FormEditor";
    }

    /**
     * There is no options panel; see onOK below.
     */
    public Panel getPanel() {
        return null;
    }

    /**
     * Options are not loaded from a property set.
     */
    public void loadProperties(EnhProperties props) {
    }

    /**
     * Options are not stored in a property set.
     */
    public void storeProperties(EnhProperties props) {
    }
}
