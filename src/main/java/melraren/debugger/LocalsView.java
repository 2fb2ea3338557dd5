/*
 * Dialog listing the local variables of the current stack frame as "name: value" rows, refreshed
 * through update with HINT_COMPLETE_UPDATE. Updates are ignored while hidden, and show asks the
 * Debugger for a refresh through localsViewShown. A null variable array from the Debugger empties
 * the list.
 */
package melraren.debugger;

import java.awt.Color;
import java.awt.List;

import sun.tools.debug.RemoteStackVariable;

import melraren.top.TopDialog;
import melraren.top.TopLevel;

public class LocalsView extends TopDialog {

    private Debugger            document;
    private List                list;
    

    static final int KEY_ENTER   = 10;
    static final int HINT_COMPLETE_UPDATE = 0;

    LocalsView(Debugger document_) {
        super(TopLevel.getMenu(), false);
        setTitle("Locals");
        setBackground(Color.lightGray);
        document = document_;
        list = new List();
        add("Center", list);
    }

    void update(int hint, int lineNumber) {


        RemoteStackVariable     stackVariables[];
        String                  str;
        int                     i,index;
        
        if (isVisible() == false)
            return;
        
        if (hint != HINT_COMPLETE_UPDATE) {
            System.out.println("unsupported hint");
            return;
        }
        
        stackVariables = document.getStackVariables();
        if (stackVariables == null) {               // document is not active
            list.clear();
            return;
        }

        if ((index = list.getSelectedIndex()) != -1) {
            list.deselect(index);
        }
                
        // Rows are reused by index: an existing row is replaced only when its text changed, new
        // rows are appended, and rows beyond the variable count are deleted afterwards.
        for (i = 0; i < stackVariables.length; i++) {
            String name = stackVariables[i].getName();
            String value = document.getCurrentValue(stackVariables[i].getName());
            str = name + ": " + value;
            if (i > (list.countItems() - 1)) {
                list.addItem(str);
            } else {
                if (list.getItem(i).equals(str) == false) {
                    list.replaceItem(str, i);
                }
            }
        }
        if (stackVariables.length < list.countItems()) {
            list.delItems(stackVariables.length, list.countItems() - 1);
        }
    }
    
    public void show() {
        super.show();
        list.requestFocus();
        document.localsViewShown();
    }
}
