/*
 * Panel that edits a DebuggerOptions object. The checkbox and text field start from its current
 * values, and getDebuggerOptions writes the edits back into that same object and returns it.
 */
package melraren.debugger;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class DebuggerOptionsPanel extends Panel {
    
    private DebuggerOptions options;
    Checkbox showArrayIndexesCheckbox;
    TextField depthOfResursiveWatchingEdit;
    
    DebuggerOptionsPanel(DebuggerOptions options_) {
        options = options_;
        
        showArrayIndexesCheckbox = new Checkbox("show array indexes");
        showArrayIndexesCheckbox.setState(options.showArrayIndexes());
        depthOfResursiveWatchingEdit = new TextField(((Integer)options.getDepthOfRecursiveWatching()).toString(), 2);
        
        add("Center", showArrayIndexesCheckbox);
        add("Center", new Label("depth of recursive watching"));
        add(depthOfResursiveWatchingEdit);
    }
    
    DebuggerOptions getDebuggerOptions() {
    
        options.setShowArrayIndexes(showArrayIndexesCheckbox.getState());
        // Only an integer above 0 replaces the depth; text such as "0" or "x" keeps the previous
        // value.
        try {
            int tmp = Integer.valueOf(depthOfResursiveWatchingEdit.getText()).intValue();
            if (tmp > 0) {
                options.setDepthOfRecursiveWatching(tmp);
            }
        } catch (Exception e) {};
        return options;
    }
}
