/*
 * Dialog listing the breakpoints held by a Breakpoints object, one row per breakpoint labelled "
 * [n] ", followed by a trailing empty row that acts as an add entry. Keys and double-clicks on the
 * list become calls on Breakpoints, which changes its array and then calls update with a hint
 * saying which rows to rebuild. Adding goes through BreakpointDialog: while it is open, dlg is
 * non-null and key presses are swallowed, and its answer arrives in action with a null event.
 * Updates are skipped while the window is hidden, and show asks for a complete rebuild.
 */
package melraren.debugger;

import java.awt.Color;
import java.awt.Event;
import java.awt.List;

import melraren.top.TopDialog;
import melraren.top.TopLevel;

public class BreakpointsView extends TopDialog {
    
    private Breakpoints   document;
    private List          list;
    private BreakpointDialog         dlg;
    
    /**
     * Hints passed to update; the accompanying value is the affected list index, unused for a
     * complete update.
     */
    static final int      HINT_COMPLETE_UPDATE  =   0;
    static final int      HINT_INSERTED         =   1;
    static final int      HINT_REMOVED          =   2;
    static final int      HINT_CHANGED          =   3;
    
    static final int      KEY_ENTER             =  10;
    static final int      KEY_DELETE            = 127;
    
    private static final int PROCESSING_NO_DIALOG = 0;
    private static final int PROCESSING_INSERT_DIALOG = 1;
    private int state;

    private int lineStamp;      // list index selected when the insert dialog was opened

    BreakpointsView(Breakpoints document_) {
        super(TopLevel.getMenu(), false);
        setTitle("Breakpoints");
        setBackground(Color.lightGray);
        state = PROCESSING_NO_DIALOG;
        
        document = document_;
        
        list = new List();
        add("Center", list);
        dlg = null;
    }
    
    public boolean handleEvent(Event e) {
        int lineNumber;
        
        // A list index, not a source line; -1 when nothing is selected.
        lineNumber = list.getSelectedIndex();
        if (((e.id == Event.KEY_PRESS) && (e.key == KEY_ENTER)) || (e.id == Event.ACTION_EVENT)) {
            // The last row is the empty add entry, so Enter or a double-click on it is rewritten
            // as a TAB press and falls through to the key switch below, opening the insert dialog.
            if ((lineNumber != -1) && (lineNumber != list.countItems() - 1)) {
                document.breakpointChosen(lineNumber);
                return true;
            } else if (lineNumber == list.countItems() - 1) {
                e.id = Event.KEY_PRESS;         // convert to a virtual event Key_Press
                e.key = Event.TAB;
            }
        }
        if (e.id == Event.KEY_PRESS) {
            if (dlg != null) {
                return true;    // we are processing another dialog
            }
            switch (e.key) {
            case KEY_DELETE:                    // delete key
                if ((lineNumber != -1) && (lineNumber != list.countItems() - 1)) {
                    document.removeBreakpoint(lineNumber);
                }
                break;
            case 4:                             // Ctrl D - disable
                if ((lineNumber != -1) && (lineNumber != list.countItems() - 1)) {
                    document.disableBreakpoint(lineNumber);
                }
                break;
            case 5:                             // Ctrl E - enable
                if ((lineNumber != -1) && (lineNumber != list.countItems() - 1)) {
                    document.enableBreakpoint(lineNumber);
                }
                break;
            case 18:                            // Ctrl R - refresh
                update(HINT_COMPLETE_UPDATE, -1);
                break;
            case Event.TAB:                     // insert dialog
                dlg = new BreakpointDialog(this, "Insert a new breakpoint");
                state = PROCESSING_INSERT_DIALOG;
                // Remembered so the new breakpoint goes in at the selected row's index.
                lineStamp = list.getSelectedIndex();
                dlg.show();
                break;
            default:
                return super.handleEvent(e);
            }
            return true;
        }
        return super.handleEvent(e);
    }
    
    public boolean action(Event e, Object arg) {
        BreakpointDialogResult result;
    
        if (e == null) {
            // message from BreakpointDialog
            result = (BreakpointDialogResult)arg;
            // Cancel and window close give ID_CANCEL and only reset the state below.
            if ((state == PROCESSING_INSERT_DIALOG) && (result.returnCode == BreakpointDialog.ID_OK)) {
                Breakpoint br = new Breakpoint(result.className, result.lineNumber);
                // The typed line refers to the editor document, so it is converted to a snapshot
                // line before inserting.
                br.convertLineNumber();
                // Inserting at lineStamp pushes the selected breakpoint down one row; with the add
                // row selected, the index equals the breakpoint count, which appends. With nothing
                // selected, countItems()-1 is also that count.
                if (lineStamp != -1) {
                    document.insertBreakpoint(lineStamp, br);
                } else {
                    document.insertBreakpoint(list.countItems() - 1, br);   // to the end of the list - below <add> request
                }
            }
            
            state = PROCESSING_NO_DIALOG;
            dlg = null;
        
            return true;
        }
        return super.action(e, arg);
    }
    
    void update(int hint, int value) {
    
        int i;
        String str;

        // Skipping is harmless because show triggers a complete update.
        if (isVisible() == false)
            return;
        
        int n = document.getNumberOfBreakpoints();
        switch (hint) {
        case HINT_COMPLETE_UPDATE:
            list.clear();
            for (i = 0; i < n; i++) {
                str = " [" + (i+1) + "] " + document.getBreakpoint(i).toString();
                list.addItem(str);
            }
            list.addItem("");   // add
            break;
        
        case HINT_INSERTED:
            // Example: with 3 breakpoints and an insert at 1, n is 4; rows 1 to 3 are deleted,
            // rows [2] to [4] are rebuilt, the empty row is re-added and row 1 is selected.
            list.delItems(value, list.countItems() - 1);        // remove the rest of list (included the line <add>)
            for (i = value; i < n; i++) {
                str = " [" + (i + 1) + "] " + document.getBreakpoint(i).toString();
                list.addItem(str);
            }
            list.addItem("");   // add
            list.select(value);         // select the breakpoint inserted
            break;
        
        case HINT_REMOVED:
            list.delItems(value, list.countItems() - 1);    // remove the rest of list (included the line <add>)
            for (i = value; i < n; i++) {
                str = " [" + (i+1) + "] " + document.getBreakpoint(i).toString();
                list.addItem(str);
            }
            list.addItem("");   // add
            // After removing the last breakpoint, value is the add row's index, so that row is
            // selected.
            list.select(value);         // select the breakpoint following the breakpoint removed
            break;
            
        case HINT_CHANGED:
            str = " [" + (value + 1) + "] " + document.getBreakpoint(value).toString();
            list.replaceItem(str, value);
            list.select(value);
            break;
            
        default:
            System.out.println("unsupported hint");
            return;
        }
    }
    
    public void show() {
        super.show();
        list.requestFocus();
        document.breakpointsViewShown();
    }
}
