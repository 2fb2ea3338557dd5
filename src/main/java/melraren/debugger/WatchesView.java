package melraren.debugger;

import java.awt.Color;
import java.awt.Event;
import java.awt.List;

import melraren.top.TopDialog;
import melraren.top.TopLevel;

// ---- ---- ---- ----

//
// TITLE:        WatchesView
//
// PUPROSE:      display of the watches collecection
//

public class WatchesView extends TopDialog {
    private Watches document;              // reference to parent document, which owns the project model
    private List list;                     // list for table
    private WatchDialog dlg;               // reference to the currently opened or null if there's no open

    // field to be filled with the line stamp of the insert when
    // initializing an insert dialog
    private int lineStamp;

    // define constant hint values for the update() method
    static final int HINT_COMPLETE_UPDATE = 0;
    /**
     * For every hint except HINT_COMPLETE_UPDATE, the more argument is the index of the affected
     * watch.
     */
    static final int HINT_INSERTED = 1;
    static final int HINT_REMOVED = 2;
    static final int HINT_CHANGED = 3;

    // define some key characters
    static final int KEY_ENTER = 10;
    static final int KEY_DELETE = 127;

    // define values for the state
    private static final int PROCESSING_NO_DIALOG = 0;
    /**
     * state records which dialog is open, so the returned result goes to insert or to replace.
     */
    private static final int PROCESSING_INSERT_DIALOG = 1;
    private static final int PROCESSING_CHANGE_DIALOG = 2;

    // holds which dialog is currently being processed
    private int state;


    // ---- ---- ---- ----

    void addWatch() {
        // Opens the insert dialog by feeding a Tab key press through handleEvent. This is ignored
        // while another dialog is open.
        handleEvent(new Event(this,0L,Event.KEY_PRESS,0,0,Event.TAB,0));
    }

    // ---- ---- ---- ----

    //
    // updates its own presentation (see constants for hints)
    //
    void update(int hint, int more) {
        // updating is unimportant when not visible
        if(!isVisible()) return;

        // store the current number of watches, which is important for utility purposes
        int count = document.getNumberOfWatches();
        // The list always holds one row per watch plus a trailing blank row, so the blank row's
        // index equals the watch count.
        switch(hint) {
            case HINT_COMPLETE_UPDATE:
                // only when the entry number differs make a hard refresh for the list
                if(count != list.countItems() - 1) {
                    // Example: with 2 watches the list has 3 rows. An empty list (0 rows) with 0
                    // watches still rebuilds here, which adds the blank row.
                    list.clear();
                    for(int i = 0; i < count; i++) list.addItem(document.getWatch(i).toString());
                    // adding this field makes the look better
                    list.addItem("");
                }
                // update the entries for those that are not equal
                else {
                    for(int i = 0; i < count; i++) {
                        String tmpString = document.getWatch(i).toString();
                        // only if the next string is NOT equal to the old on we replace the item
                        if(! tmpString.equals(list.getItem(i))) list.replaceItem(tmpString,i);
                    }
                }
                // remove old selection
                int selected = list.getSelectedIndex();
                if(selected != -1) list.deselect(selected);
                break;
            // Example: rows [a, b, ""] with w inserted at 1 give [a, w, b, ""], and row 2, the one
            // after the new watch, is selected.
            case HINT_INSERTED:
                // simply remove all elements from the more position up to then end
                // then re-add the complete collection from that point (more MUST be at end beforehand)
                list.delItems(more,list.countItems() - 1);
                for(int i = more; i < count; i++) list.addItem(document.getWatch(i).toString());
                // adding this field makes the look better
                list.addItem("");
                // move the selection to the appropriate position
                list.select(more + 1);
                break;
            // Example: rows [a, b, c, ""] with index 1 removed give [a, c, ""] with row 1
            // selected. Removing the last watch selects the blank row.
            case HINT_REMOVED:
                // simply remove all elements from the more position up to then end
                // then re-add the complete collection from that point (more MUST be at end beforehand)
                list.delItems(more,list.countItems() - 1);
                for(int i = more; i < count; i++) list.addItem(document.getWatch(i).toString());
                // adding this field makes the look better
                list.addItem("");
                // move the selection to the appropriate position
                list.select(more);
                break;
            case HINT_CHANGED:
                // remove the item at the indicated position and insert another instead
                list.replaceItem(document.getWatch(more).toString(),more);
                // move the selection to the appropriate position
                list.select(more);
                break;
            default:
                System.out.println("unsupported hint");
        }
    }

    // ---- ---- ---- ----

    public void show() {
        super.show();
        list.requestFocus();
        // Lets the model refresh values that update() skipped while the view was hidden.
        document.watchesViewShown();
    }

    public boolean action(Event e, Object o) {
        // coming from the dialog box...
        if(e == null) {
            WatchDialogResult dlgResult = (WatchDialogResult) o;

            // the dialog was not cancelled
            if(state == PROCESSING_INSERT_DIALOG && dlgResult.returnCode == WatchDialog.ID_OK) {
                // lineStamp -1 means no row was selected, so the watch is appended. The blank
                // row's index equals the count, so selecting it also appends.
                if(lineStamp != -1) document.insertWatch(lineStamp,new Watch(dlgResult.name));
                else document.addWatch(new Watch(dlgResult.name));
            }
            // the change dialog was not cancelled
            if(state == PROCESSING_CHANGE_DIALOG && dlgResult.returnCode == WatchDialog.ID_OK) {
                if(lineStamp != -1) document.replaceWatch(lineStamp,new Watch(dlgResult.name));
                else document.replaceWatch(list.countItems() - 1,new Watch(dlgResult.name));
            }

            // Clearing dlg lets the next key press open a dialog again.
            state = PROCESSING_NO_DIALOG;
            dlg = null;
            return true;
       }

        return super.action(e, o);
    }

    /**
     * fakedEvent is the same object as e, so the rewritten id and key also reach
     * super.handleEvent. Double-click or Enter on the blank row becomes Tab (insert); a
     * double-click on a watch row becomes Enter (change).
     */
    public boolean handleEvent(Event e) {
        // alias of the event, which may be rewritten below
        Event fakedEvent = e;
        // determine the currently selected line
        int selected = list.getSelectedIndex();

        // translate doubleclick events into enter events
        // for a clicked in empty list item we fake a tab event
        if(e.id == Event.ACTION_EVENT) {
            // change the event to a key pressed
            fakedEvent.id = Event.KEY_PRESS;
            // simulate a tab event at the end of the list and an enter else
            if(selected == list.countItems() - 1) fakedEvent.key = Event.TAB;
            else fakedEvent.key = KEY_ENTER;
        }

        // if enter is pressed somewhere at the end
        // simulate a tab key that is concerned with delete/insert/change
        if(e.id == Event.KEY_PRESS && e.key == KEY_ENTER && selected == list.countItems() - 1)
        {
            // change the event to a key pressed
            fakedEvent.key = Event.TAB;
        }


        // check if the item has been triggered
        if(fakedEvent.id == Event.KEY_PRESS && dlg == null) {
            // Keys are acted on only while no dialog is open. Otherwise they pass to the
            // superclass.
            switch(fakedEvent.key) {
                case Event.TAB: // insert
                    dlg = new WatchDialog(this,"Insert a variable name","");
                    state = PROCESSING_INSERT_DIALOG;
                    // This is -1 when nothing is selected, and action() then appends instead of
                    // inserting.
                    lineStamp = list.getSelectedIndex();
                    dlg.show();
                    break;
                case KEY_ENTER: // change
                    // ignore when none is selected
                    if(selected == -1) break;
                    else {
                        // ignore when the request comes from an empty item
                        if(selected == list.countItems() - 1) break;
                    }
                    // The dialog starts with the current name so it can be edited.
                    dlg = new WatchDialog(this,"Change a variable name",document.getWatch(selected).getName());
                    state = PROCESSING_CHANGE_DIALOG;
                    lineStamp = list.getSelectedIndex();
                    dlg.show();
                    break;
                case KEY_DELETE: // delete
                    // ignore when none is selected
                    if(selected == -1) break;
                    else {
                        // ignore when the request comes from an empty item
                        if(selected == list.countItems() - 1) break;
                    }
                    // process to list to delete the item
                    document.removeWatch(selected);
                    break;
                default:
                    return super.handleEvent(e);
            }
            return true;
        }
        else return super.handleEvent(e);
    }

    // constructor
    WatchesView(Watches document) {
        super(TopLevel.getMenu(),false);
        setTitle("Watches");

        setBackground(Color.lightGray);
        // Starts with no dialog open, so the first key press can open one.
        state = PROCESSING_NO_DIALOG;
        this.document = document;
        list = new List();
        add("Center", list);
        dlg = null;
    }
}
