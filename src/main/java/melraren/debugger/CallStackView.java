/*
 * Dialog listing the debuggee's call stack from the current frame upward, one row per frame in the
 * form class.method(arg: value, ...). update reads the frames from Debugger and edits the list in
 * place, and handleEvent maps a chosen row back to a frame and hands it to
 * Debugger.stackFrameChosen. The last element of the frame array is never listed, and row r
 * corresponds to frame stackFrames.length - r - 2, a mapping both methods rely on.
 */
package melraren.debugger;

import java.awt.Color;
import java.awt.Event;
import java.awt.List;

import sun.tools.debug.RemoteStackFrame;
import sun.tools.debug.RemoteStackVariable;

import melraren.top.TopDialog;
import melraren.top.TopLevel;

public class CallStackView extends TopDialog {

    private Debugger        document;  
    private List            list;
    /**
     * Frames from the latest update; handleEvent indexes into this array, so it must match the
     * rows on screen.
     */
    private RemoteStackFrame stackFrames[];
    
    static final int KEY_ENTER   = 10;
    static final int HINT_COMPLETE_UPDATE = 0;
    
    CallStackView(Debugger document_) {
        super(TopLevel.getMenu(), false);
        setTitle("Call Stack");
        setBackground(Color.lightGray);
        document = document_;
        list = new List();
        add("Center", list);
    }
    
    public boolean  handleEvent(Event e) {

        int index = list.getSelectedIndex();
        if (((e.id == Event.KEY_PRESS) && (e.key == KEY_ENTER)) || (e.id == Event.ACTION_EVENT)) {
            if (index != -1) {          // take care of the empty list
                // Example: with 5 frames, row 0 is frame 3 and row 2 is frame 1.
                int currentStackFrameIndex = stackFrames.length - index - 2;
                document.stackFrameChosen(stackFrames[currentStackFrameIndex]);
            }
            return true;
        }
        return super.handleEvent(e);
    }

    void update(int hint, int lineNumber) {

        RemoteStackVariable     stackVariables[];
        String                  value, name;
        int                     i,j, n, listIndex;
        
        if (isVisible() == false)
            return;
        
        if (hint != HINT_COMPLETE_UPDATE) {
            System.out.println("unsupported hint");
            return;
        }
        
        stackFrames = document.getCurrentStackFrames();
        if (stackFrames == null) {                  // document is not active
            list.clear();
            return;
        }
        
        if ((listIndex = list.getSelectedIndex()) != -1) {
            list.deselect(listIndex);
        }

        int currentStackFrameIndex = document.getCurrentStackFrameIndex();
        // The number of rows needed, covering frames from currentStackFrameIndex to length-2;
        // surplus rows left from a deeper stack are deleted first. Example: 5 frames with current
        // index 1 give 3 rows.
        int rest = stackFrames.length - currentStackFrameIndex - 1;
        if (rest < list.countItems()) {
            list.delItems(rest, list.countItems() - 1);
        }
        
        // Rows are built from the top (frame length-2, label [1]) downward, so appended rows land
        // in row order.
        for (i = stackFrames.length - 2; i >= currentStackFrameIndex; i--) {
            try {
                stackVariables = stackFrames[i].getLocalVariables();
                value = new String();
                n = -1;
                // determine number of arguments
                for (j = stackVariables.length - 1; j >= 0; j--) {
                    if (stackVariables[j].methodArgument()) {
                        n = j;
                        break;
                    }
                }
                // construct the list of arguments
                for (j = 0; j <= n; j++) {
                    if (stackVariables[j].methodArgument()) {
                        name = stackVariables[j].getName();
                        value += name + ": " + document.getValue(stackFrames[i].getIndex(), name);
                        if (j != n) {
                            value += ", ";
                        }
                    }
                }

                value =     " [" + (stackFrames.length - i - 1) + "] "
                            + stackFrames[i].getRemoteClass().getName() + "."
                            + stackFrames[i].getMethodName() + "("
                            + value + ")";
                // A label larger than the row count means this row does not exist yet; otherwise
                // the row at label-1 is replaced only when its text differs.
                if ((stackFrames.length - i - 1) > list.countItems()) {
                    list.addItem(value);
                } else {
                    if (list.getItem(stackFrames.length - i - 2).compareTo(value) != 0) {
                        list.replaceItem(value, stackFrames.length - i - 2);    // skip the last frame
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
                // Keep a row for this frame so that row positions still match the frame mapping.
                value = " [" + (stackFrames.length - i - 1) + "] " + e;
                if ((stackFrames.length - i - 1) > list.countItems()) {
                    list.addItem(value);
                } else if (list.getItem(stackFrames.length - i - 2).compareTo(value) != 0) {
                    list.replaceItem(value, stackFrames.length - i - 2);
                }
            }
        }
    }
    
    public void show() {
        super.show();
        list.requestFocus();
        document.callStackViewShown();
    }
}
