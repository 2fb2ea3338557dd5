package melraren.design.forms;

/**
 * This class is containing the layouts which are installed into
 * the technology when no installed layouts are stored
 */
public class XFDefaultLayouts {

    public static String[] get() {
        // The first one is the layout a new form starts with.
        String[] layouts = {
            "melraren.design.forms.layouts.XAbsoluteLayout",
            "melraren.design.forms.layouts.XFlowLayout",
            "melraren.design.forms.layouts.XBorderLayout",
            "melraren.design.forms.layouts.XGridLayout",
            "melraren.design.forms.layouts.XCardLayout"
        };
        return layouts;
    }

}
