/*
 * Asks for a watch variable name and reports the outcome to the owning WatchesView by calling its
 * action with a null event and a WatchDialogResult. OK, or Enter in the field, sends the typed
 * name with ID_OK; Cancel and closing the window send ID_CANCEL without a name. The dialog always
 * hides itself before it reports.
 */
package melraren.debugger;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Label;
import java.awt.TextField;

import melraren.top.TopDialog;
import melraren.top.TopLevel;

// ---- ---- ---- ----

//
// TITLE:        WatchDialog
//
// PUPROSE:      Dialog to entry a watch
//

class WatchDialog extends TopDialog
{
    static final int ID_OK = 1;
    static final int ID_CANCEL = 0;


	void centerWindow()
	{
	}

    public void show()
    {
        super.show();
        edit.requestFocus();
    }
    
    public boolean action(Event e, Object o)
    {
        // Enter in the text field arrives as an action whose target is the field, so it is handled
        // like OK.
        if (e.target == okButton || e.target == edit) {
            // an empty name is ignored and the dialog stays open
            if(edit.getText().compareTo("") == 0) return true;

            // send a dialog result
            WatchDialogResult result = new WatchDialogResult();
            result.name = edit.getText();
            result.returnCode = ID_OK;
            hide();
            // The null event tells WatchesView.action to read the object as a dialog result; the
            // view then resets its state and drops its dialog reference.
            parent.action(null, result);
            return true;
        } else if (e.target == cancelButton) {
            // send a dialog result
            WatchDialogResult result = new WatchDialogResult();
            // The name stays null here; the view reads it only when the return code is ID_OK.
            result.returnCode = ID_CANCEL;
            hide();
            parent.action(null, result);
            return true;
        }
        return super.action(e, o);
    }

	public WatchDialog(WatchesView p, String title, String nameString) {
		super(TopLevel.getMenu(), false);
		this.setTitle(title);
		parent = p;

		setBackground(Color.lightGray);
		// The window insets are added so the 355 by 171 area inside the border is left for the
		// controls.
		resize(insets().left + insets().right + 355, insets().top + insets().bottom + 171);
		setResizable(false);
		label = new Label("Name");
		add(label);
		label.reshape(insets().left + 18, insets().top + 36, 90, 16);
		// nameString is empty for an insert and the current watch name for a change.
		edit = new TextField(nameString, 31);
		edit.setBackground(Color.lightGray);
		add(edit);
		edit.reshape(insets().left + 18, insets().top + 60, 315, 32);
		okButton = new Button("OK");
		add(okButton);
		okButton.reshape(insets().left + 89, insets().top + 112, 70, 28);
		cancelButton = new Button("Cancel");
		add(cancelButton);
		cancelButton.reshape(insets().left + 191, insets().top + 112, 69, 28);
		this.centerWindow();
	}

    public boolean handleEvent(Event e) {
        if(e.id == Event.WINDOW_DESTROY) {
            // send a dialog cancel result
            WatchDialogResult result = new WatchDialogResult();
            hide();
            result.returnCode = ID_CANCEL;
            parent.action(null, result);
            return true;
        }
        return super.handleEvent(e);
    }

    private WatchesView parent;
    private Label label;
    private TextField edit;
    private Button okButton;
    private Button cancelButton;
}
