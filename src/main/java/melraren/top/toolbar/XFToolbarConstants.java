/*
 * Maps toolbar action numbers to icon file names and to hint strings. Action values arrive with
 * the TRANS offset already added, as XFToolbarEntry stores them, and each lookup subtracts the
 * offset before its switch. Numbers with no case fall to a default instead of failing. The icon
 * names are the base names that XFToolbar.getToolbarIcon turns into .gif paths.
 */
package melraren.top.toolbar;

public class XFToolbarConstants
{
    /**
     * This offset is added to raw action numbers when entries store them; XFToolbar subtracts it
     * again before calling the menu's itemAction.
     */
    public static final int TRANS = 60000;


    public static String getIconName(int action)
    {
        String icon;

        // The method expects the offset value. getIconName(60075) switches on 75 and returns
        // "find", while a raw 75 becomes -59925 and yields "question".
        switch (action - XFToolbarConstants.TRANS)
        {
            case 13:
                icon = "new";
                break;
            case 14:
                icon = "save";
                break;
            case 17:
                icon = "saveall";
                break;
            case 18:
                icon = "exit";
                break;
            case 19:
                icon = "undo";
                break;
            case 20:
                icon = "cut";
                break;
            case 21:
                icon = "copy";
                break;
            case 22:
                icon = "paste";
                break;
            case 75:
                icon = "find";
                break;
            case 42:
                icon = "compile";
                break;
            case 51:
                icon = "compileall";
                break;
            case 45:
                icon = "runmain";
                break;
            case 46:
                icon = "go";
                break;
            case 48:
                icon = "finish";
                break;
            case 49:
                icon = "stepover";
                break;
            case 50:
                icon = "traceinto";
                break;
            case 47:
                icon = "gotocursor";
                break;
            case 52:
                icon = "togglebreakpoint";
                break;
            case 53:
                icon = "addwatch";
                break;
            case 72:
                icon = "realmode";
                break;
            case 63:
                icon = "breakpoints";
                break;
            case 59:
                icon = "watches";
                break;
            case 60:
                icon = "locals";
                break;
            case 64:
                icon = "output";
                break;
            case 62:
                icon = "threads";
                break;
            case 61:
                icon = "callstack";
                break;
            case 65:
                icon = "browser";
                break;
            case 74:
                icon = "ci";
                break;
            case 71:
                icon = "grid";
                break;
            case 67:
                icon = "restart";
                break;
            // Unknown actions get "question", the same name addEntry falls back to when an icon
            // file is missing.
            default:
                icon = "question";
                break;
        }

        return icon;
    }

    /**
     * addEntry calls this with the stored, offset action, and the result becomes the ToolbarButton
     * hint shown in brackets after the menu title.
     */
    public static String getHint(int action)
    {
        // The same offset rule applies as in getIconName. The two switches are independent, so a
        // number added to one needs a matching case in the other; otherwise it falls to that
        // switch's default.
        switch (action - XFToolbarConstants.TRANS)
        {
            case 13:
                return "New from template";

            case 14:
                return "Save";

            case 17:
                return "Save all";

            case 18:
                return "Exit Melraren IDE";

            case 19:
                return "Undo";

            case 20:
                return "Cut";

            case 21:
                return "Copy";

            case 22:
                return "Paste";

            case 75:
                return "Find & Replace";

            case 72:
                return "Switch between Real and Design Mode";

            case 71:
                return "Show/Hide Grid";

            case 42:
                return "Compile class";

            case 51:
                return "Compile All";

            case 45:
                return "Run Main Class";

            case 46:
                return "Start debugging";

            case 47:
                return "Go to cursor position";

            case 48:
                return "Finish debugging session";

            case 67:
                return "Restart debugging session";

            case 49:
                return "Trace over";

            case 50:
                return "Trace into";

            case 52:
                return "Toggle breakpoint";

            case 53:
                return "Add watch";

            case 65:
                return "New browser window";

            case 74:
                return "Component Inspector window";


            case 59:
                return "Watches window";

            case 60:
                return "Locals window";

            case 61:
                return "Callstack window";

            case 62:
                return "Threads window";

            case 63:
                return "Breakpoints window";

            case 64:
                return "Output window";

            // Unknown actions still get a non-null hint, so ToolbarButton shows something on mouse
            // enter.
            default:
                return "who knows ???";
        }
    }

}
