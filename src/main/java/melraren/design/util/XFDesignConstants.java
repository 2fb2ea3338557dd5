package melraren.design.util;

public class XFDesignConstants {
    /**
     * Version of the form designer.
     */
    public static final VersionInfo DESIGN_VERSION = new VersionInfo(0, 90, 0);

    // Design modes
    public static final int DM_DESIGN = 0;

    public static final int DM_REAL = 1;

    public static final int FT_NOFORM = 0;

    public static final int FT_APPLICATION = 1;

    public static final int FT_FRAME = 2;

    public static final int FT_DIALOG = 3;

    public static final int FT_APPLET = 4;

    public static final int XM_SELECTIONMODE = 0;

    public static final int XM_ADDMODE = 1;

    // Parts of a generated source.
    public static final int FGEN_SOURCE_BEGIN = 1;

    public static final int FGEN_IMPORTS = 2;

    public static final int FGEN_CLASS_BEGIN = 4;

    public static final int FGEN_CONSTRUCTOR_BEGIN = 8;

    public static final int FGEN_CONSTRUCTOR_END = 16;

    public static final int FGEN_HANDLE_BEGIN = 32;

    public static final int FGEN_HANDLE_DEFBODY = 64;

    public static final int FGEN_HANDLE_END = 128;

    public static final int FGEN_MAIN_BEGIN = 512;

    public static final int FGEN_MAIN_DEFBODY = 1024;

    public static final int FGEN_MAIN_END = 2048;

    public static final int FGEN_VARIABLES = 4096;

    public static final int FGEN_CLASS_END = 8192;

    public static final int FGEN_SOURCE_END = 16384;

    public static final int FGEN_FORM_LAYOUT = 65536;

    public static final int FGEN_FORM_SETPROPS = 131072;

    public static final int FGEN_FORM_RESIZE = 262144;

    // Part of a component to generate:
    public static final int GEN_VARIABLE = 0x0001;

    public static final int GEN_INIT = 0x0002;

    public static final int GEN_SETPROPS = 0x0004;

    public static final int GEN_RESHAPE = 0x0008;

    public static final int GEN_ADD = 0x0010;

    public static final int GEN_SETLAYOUT = 0x0020;

    public static final int GEN_ALL = 0x003F;

    // Initial states
    public static final int IS_NORMAL = 1;

    public static final int IS_ICONIFIED = 2;

    public static final int IS_MAXIMIZED = 3;

    // Parts of the CompositeInspector.
    public static final int CI_PG_PROPERTIES = 0x0001;

    public static final int CI_PG_EVENTS = 0x0002;
    
    public static final int CI_PG_LAYOUT = 0x0003;

    // Types of XPropertyVariants. PropertyVariants display themselves
    // in slightly different ways, eg. a CHECK_VARIANT will behave differently
    // from a CHOICE_VARIANT.
    public static final int PVT_READONLY = 0;

    public static final int PVT_CHECK = 1;

    public static final int PVT_INPUT_INT = 2;

    public static final int PVT_INPUT_FLOAT = 3;

    public static final int PVT_INPUT_STRING = 4;

    public static final int PVT_CHOICE_STRICT = 5;

    public static final int PVT_CHOICE_FREE = 6;

    public static final int PVT_INPUT_CHAR = 7;

    /**
     * This lies outside the 0–7 range of the other variant types.
     */
    public static final int PVT_SPECIAL = 0x0080;

    // Responses for setProperty() -- these are the effects that
    // a particular request makes on the rest of the program.
    // Composite responses are possible - these are values that can be added.
    public static final int RSP_OK = 0;

    // i.e. ParentContainer needs to revalidate.
    public static final int RSP_PARENT_UPDATE = 0x0001;

    // i.e. ParentForm needs refresh, because this is an X...Prop
    public static final int RSP_FORM_UPDATE = 0x0002;

    // i.e. a different (higher) order of things happened.
    public static final int RSP_DIFF_VALUE = 0x0004;

    public static final int RSP_OTHER_PROP = 0x0008;

    // i.e. wants to be repainted
    public static final int RSP_REPAINT_COMP = 0x0010;

    public static final int RSP_SHOW_HIDE = 0x0020;

    public static final int RSP_VALIDATE = 0x0040;

    // i.e. just a LayoutProperty, that implies this...
    public static final int RSP_VALIDATE_PARENT = 0x0080;

    // Selection modifiers:
    public static final int SEL_UNSELECT = 1;

    public static final int SEL_SELECT = 2;

    public static final int SEL_MUL_SELECT = 3;

    /**
     * IS_MAXIMIZED and any unknown value give null, so callers must handle null.
     */
    public static String initStateString(int i) {
        switch (i) {
        case IS_NORMAL:
            return "Normal";
        case IS_ICONIFIED:
            return "Iconified";
        default:
            return null;
        }
    }
}
