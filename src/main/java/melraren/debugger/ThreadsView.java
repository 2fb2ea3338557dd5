package melraren.debugger;

import java.awt.Color;
import java.awt.Event;
import java.awt.List;

import sun.tools.debug.RemoteThread;
import sun.tools.debug.RemoteThreadGroup;

import melraren.top.TopDialog;
import melraren.top.TopLevel;

// ---- ---- ---- ----

//
// TITLE:        ThreadsView
//
// PUPROSE:      displays the current active threads including their states
//

// ---- ---- ---- ----

public class ThreadsView extends TopDialog {
    // fields for dialog internal purpose
    private Debugger document; // reference to parent document, which owns the project model
    /**
     * Rows are one header per thread group, each followed by one indented row per thread in that
     * group.
     */
    private List list;         // list

    // key code and hint constant for the update() method
    static final int KEY_ENTER = 10;
    static final int HINT_COMPLETE_UPDATE = 0;


    // ---- ---- ---- ----

    //
    // updates its own presentation (see constants for hints)
    //
    void update(int hint, int more) {
        // updating is unimportant when not visible
        if(!isVisible()) return;
    
        // complete update
        if(hint == HINT_COMPLETE_UPDATE) {
  
            // get a groups of thread groups
            RemoteThreadGroup [] groups = document.getThreadGroups();
            if(groups == null) {
                // if there are no thread groups the list is just cleared
                list.clear();
            }
            else {
                // Any selection is dropped before rows are rewritten and is not restored
                // afterwards.
                int select = list.getSelectedIndex(); // store selected item during processing
                if(select != -1) list.deselect(select);

                // list the threads for every thread group
                RemoteThread [] prt;    
                String showIt;            
                // Group headers are numbered from 1, as in " [1] " followed by the group name.
                int count = 1;
                // insertAt is the next row to write. Rows that already hold the same text are left
                // alone, and rows past the end are appended.
                int insertAt = 0;
                for(int i = 0; i < groups.length; i++) {          
                    try {
                        // The "system" group and its threads are left out of the list; the
                        // program's threads are in "main".
                        if(groups[i].getName().compareTo("system") != 0) {
                            prt = groups[i].listThreads(true);
                            
                            // show the new group
                            showIt = new StringBuffer().append(" [").append(count).append("] ").append(groups[i].getName()).toString();
                            if(insertAt > list.countItems() - 1) list.addItem(showIt);
                            else if(! list.getItem(insertAt).equals(showIt)) list.replaceItem(showIt,insertAt);
                            count++;
                            insertAt++;
    
                            for(int j = 0; j < prt.length; j++) {
                                // Thread rows are indented by six spaces, as in "      name :
                                // status".
                                showIt = new StringBuffer().append("      ").append(prt[j].getName()).append(" : ").append(prt[j].getStatus()).toString();
                                if(insertAt > list.countItems() - 1) list.addItem(showIt);
                                else if(! list.getItem(insertAt).equals(showIt)) list.replaceItem(showIt,insertAt);
                                insertAt++;
                            }
                        }
                    }
                    catch(Exception e) {
                        // A failing group is reported and skipped. Rows it already wrote stay, and
                        // the following groups continue from insertAt.
                        e.printStackTrace();
                    }              
                }
                // remove the items left over from the previous update
                if(insertAt < list.countItems()) list.delItems(insertAt,list.countItems() - 1);
            }
        }
        // this model supports ONLY complete updates
        else {
            System.out.println("unsupported hint");
        }
    }

    // constructor
    ThreadsView(Debugger document) {
        // Non-modal dialog owned by the top-level menu window.
        super(TopLevel.getMenu(),false);
        setTitle("Threads");

        setBackground(Color.lightGray);
        this.document = document;
        list = new List();
        add("Center", list);
    }

    public void show() {
        super.show();   
        list.requestFocus();
        // Tells the debugger the view is now visible, since update() does nothing while it is
        // hidden.
        document.threadsViewShown();
    }

    public boolean handleEvent(Event e) {
        // refresh the view on key code 18
        if(e.id == Event.KEY_PRESS && e.key == 18) {
            update(HINT_COMPLETE_UPDATE,-1);
            return true;
        }
        else
        // react on double click and enter
        if((e.id == Event.KEY_PRESS && e.key == KEY_ENTER) || e.id == Event.ACTION_EVENT) {
            if(list.getSelectedIndex() == -1) return true;
            
            return true;
        }
        return super.handleEvent(e);
    }
}
