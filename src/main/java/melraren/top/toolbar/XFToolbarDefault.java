/*
 * Builds a new list of toolbar entries for one of three layouts, with separator entries splitting
 * the buttons into groups. The file, edit and find groups are always present; the other groups are
 * added or widened depending on the variant. Each call returns a fresh Vector that the caller may
 * change. Raw action numbers are passed in, and XFToolbarEntry adds the offset.
 */
package melraren.top.toolbar;

import java.util.Vector;

public class XFToolbarDefault
{
    public static final int TOOLBAR_ALL = 0;
    public static final int TOOLBAR_NORMAL = 1;
    public static final int TOOLBAR_DEBUGGING = 2;

    public static Vector get()
    {
        return get(TOOLBAR_NORMAL);
    }
    
    /**
     * A value other than the three constants takes the same branches as TOOLBAR_ALL, since it is
     * neither DEBUGGING nor NORMAL.
     */
    public static Vector get(int variant)
    {
        Vector data = new Vector();

        // new from template
        data.addElement(new XFToolbarEntry(13));

        // save
        data.addElement(new XFToolbarEntry(14));

        // save all
        data.addElement(new XFToolbarEntry(17));


        // exit
        data.addElement(new XFToolbarEntry(18));

        data.addElement(new XFToolbarEntry());

        // cut
        data.addElement(new XFToolbarEntry(20));

        // paste
        data.addElement(new XFToolbarEntry(22));

        // copy
        data.addElement(new XFToolbarEntry(21));

        // undo
        data.addElement(new XFToolbarEntry(19));

        // find & replace
        data.addElement(new XFToolbarEntry(75));

        // The grid and view-mode buttons appear in ALL and NORMAL only.
        if (variant != TOOLBAR_DEBUGGING) {
            data.addElement(new XFToolbarEntry());

            // show/hide grid
            data.addElement(new XFToolbarEntry(71));

            // switch view mode
            data.addElement(new XFToolbarEntry(72));
        }
        
        data.addElement(new XFToolbarEntry());

        // NORMAL keeps only start debugging and go to cursor. ALL and DEBUGGING also get finish,
        // restart and both trace steps, and run main shares their group without a separator.
        if (variant == TOOLBAR_NORMAL) {
            // compile
            data.addElement(new XFToolbarEntry(42));

            // compile all
            data.addElement(new XFToolbarEntry(51));
            
            data.addElement(new XFToolbarEntry());

            // run main
            data.addElement(new XFToolbarEntry(45));

            data.addElement(new XFToolbarEntry());
            
            // start debugging
            data.addElement(new XFToolbarEntry(46));

            // go to cursor
            data.addElement(new XFToolbarEntry(47));
        }
        else {

            // compile
            data.addElement(new XFToolbarEntry(42));

            // compile all
            data.addElement(new XFToolbarEntry(51));
            
            data.addElement(new XFToolbarEntry());

            // run main
            data.addElement(new XFToolbarEntry(45));

            // start debugging
            data.addElement(new XFToolbarEntry(46));
            
            // go to cursor
            data.addElement(new XFToolbarEntry(47));

            // finish debugging
            data.addElement(new XFToolbarEntry(48));

            // restart debugging
            data.addElement(new XFToolbarEntry(67));

            // trace over
            data.addElement(new XFToolbarEntry(49));

            // trace into
            data.addElement(new XFToolbarEntry(50));
        }
        
        data.addElement(new XFToolbarEntry());

        // toggle breakpoint
        data.addElement(new XFToolbarEntry(52));

        // add watch
        data.addElement(new XFToolbarEntry(53));
        
        data.addElement(new XFToolbarEntry());

        // browser window
        data.addElement(new XFToolbarEntry(65));

        // component inspector window
        data.addElement(new XFToolbarEntry(74));


        // The debugger window buttons join the browser group in ALL and DEBUGGING, but not in
        // NORMAL.
        if (variant != TOOLBAR_NORMAL) {
            // watches window
            data.addElement(new XFToolbarEntry(59));

            // callstack window
            data.addElement(new XFToolbarEntry(61));

            // breakpoints window
            data.addElement(new XFToolbarEntry(63));

            // locals window
            data.addElement(new XFToolbarEntry(60));

            // threads window
            data.addElement(new XFToolbarEntry(62));

            // output window
            data.addElement(new XFToolbarEntry(64));
        }
        
        // For NORMAL, the list holds 27 entries: 20 buttons and 7 separators.
        return data;
    }

    
}
