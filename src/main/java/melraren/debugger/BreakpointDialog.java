/*
 * Modeless dialog that asks for a class name and a line number for a new breakpoint and reports
 * the outcome to its BreakpointsView. Every exit path builds a BreakpointDialogResult and passes
 * it through parent.action with a null event, which is how the view tells dialog messages apart
 * from AWT actions. The dialog closes through OK, Enter in either text field, Cancel, or closing
 * the window; rejected input keeps it open.
 */
package melraren.debugger;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Label;
import java.awt.TextField;

import melraren.top.TopDialog;
import melraren.top.TopLevel;

class BreakpointDialog extends TopDialog {

    /**
     * Return codes stored in BreakpointDialogResult.returnCode; the view inserts a breakpoint only
     * on ID_OK.
     */
    static final int ID_OK      = 1;
    static final int ID_CANCEL  = 0;
    
    private BreakpointsView parent;
    private Label label1, label2;
    private TextField edit1, edit2;
    private Button okButton, cancelButton;
    
    BreakpointDialog(BreakpointsView parent_, String title) {
        super(TopLevel.getMenu(), false);
        setTitle(title);
        
        parent = parent_;
        
        setBackground(Color.lightGray);
        // Fixed size of 355 by 235 pixels plus the frame insets; every component below is placed
        // by absolute coordinates, so moving one means adjusting its reshape offsets.
        resize(insets().left + insets().right + 355, insets().top + insets().bottom + 236 - 1);
        setResizable(false);
        
        label1 = new Label("Class");
        add(label1);
        label1.reshape(insets().left + 15, insets().top + 36, 90, 16);
        
        label2 = new Label("Line");
        add(label2);
        label2.reshape(insets().left + 15 + 4, insets().top + 103, 90, 16);
        
        edit1 = new TextField(31);
        edit1.setBackground(Color.lightGray);
        add(edit1);
        edit1.reshape(insets().left + 14 + 4, insets().top + 59 + 1, 315, 32);
        
        edit2 = new TextField(31);
        edit2.setBackground(Color.lightGray);
        add(edit2);
        edit2.reshape(insets().left + 14 + 4, insets().top + 123 + 1, 315, 32);
                
        okButton = new Button("OK");
        add(okButton);
        okButton.reshape(insets().left + 83 + 4, insets().top + 162 + 15, 70, 28);
        
        cancelButton = new Button("Cancel");
        add(cancelButton);
        cancelButton.reshape(insets().left + 184 + 4, insets().top + 162 + 15, 70, 28);
        
        centerWindow();
    }
    
    void centerWindow() {
    }
    
    public boolean action(Event e, Object arg) {
    
        BreakpointDialogResult result;
        
        // An action event from a text field comes from pressing Enter, so Enter in either field
        // submits like OK.
        if ((e.target == okButton) || (e.target == edit1) || (e.target == edit2)) {
            int lineNumber;
            try {
                lineNumber = (Integer.valueOf(edit2.getText())).intValue();
            } catch(Exception ex) {
                return false;   // line number is not an integer
            }
            // A blank class name or a line below 1, such as "0", rejects the input without
            // closing; text such as "abc" has already failed the parse above.
            if ((edit1.getText().compareTo("") == 0) || (lineNumber < 1))
                return false;   // incomplete input
            result = new BreakpointDialogResult();
            result.className = edit1.getText();
            result.lineNumber = lineNumber;
            result.returnCode = ID_OK;
            // Hidden before the parent is notified, while Cancel notifies first; the view clears
            // its dlg reference on either message.
            hide();
            parent.action(null, result);
            return true;
        } else if (e.target == cancelButton) {
            result = new BreakpointDialogResult();
            result.returnCode = ID_CANCEL;
            parent.action(null, result);
            hide();
            return true;
        } else {
            return super.action(e, arg);
        }
    }
    
    public boolean handleEvent(Event e) {

        BreakpointDialogResult result;
        
        // Closing the window counts as Cancel, so the view still leaves its insert-dialog state.
        if (e.id == Event.WINDOW_DESTROY) {
            result = new BreakpointDialogResult();
            result.returnCode = ID_CANCEL;
            hide();
            parent.action(null, result);
            return true;
        }
        return super.handleEvent(e);
    }
    
    public void show() {
    
        // Focus goes to the class-name field so typing starts there.
        super.show();
        edit1.requestFocus();
    }
    
}
