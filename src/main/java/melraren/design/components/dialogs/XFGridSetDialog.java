/*
 * Edits the grid spacing held in a shared GridInfo. The two spinners start from gi's current X and
 * Y values and are bounded to 1 through 1000. OK, NoGrid and Default each write a new pair into gi
 * with setGrid and close the dialog, while Cancel and the close box leave gi untouched. Callers
 * read the public finished and result fields after the modal dialog returns.
 */
package melraren.design.components.dialogs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;

import melraren.awt.Panel3D;
import melraren.awt.SpinEdit;
import melraren.design.util.GridInfo;
import melraren.design.util.XFDesignOptions;

public class XFGridSetDialog extends Dialog {

  public static final int RES_OK = 1;
  public static final int RES_CANCEL = 2;
  /**
   * Set to true by every way of closing the dialog, the close box included.
   */
  public boolean finished;
  public int result;
  /**
   * The caller's own GridInfo reference, changed in place, so the new grid is visible to the
   * caller without reading it back.
   */
  public GridInfo gi;
  
  Panel panel1;
  Panel3D panelX;
  SpinEdit spinX;
  Panel3D panelY;
  SpinEdit spinY;
  Panel panel2;
  Button buttonOK;
  Button buttonCancel;
  Button buttonNoGrid;
  Button buttonDefault;

	public boolean onOK(Event event)
	{
		// The spinner values are used as they stand; the constructor limits both spinners to 1
		// through 1000.
		gi.setGrid(spinX.getValue(),spinY.getValue());
		result = RES_OK;
		finished = true;
		hide();
		dispose();
		return true;
	}

public XFGridSetDialog(Frame parent, GridInfo _gi)
{
	super(parent,true);
	setResizable(false);
	gi = _gi;
	setLayout(new BorderLayout());

	// Panel: "Center"
	panel1 = new Panel();
	panel1.setLayout(new GridLayout(1,2));
	add("Center", panel1);
		panelX = new Panel3D();
		panelX.setLayout(new FlowLayout());
		panelX.setCaption("Grid X");
		panel1.add(panelX);
			spinX = new SpinEdit();
			spinX.setValue(gi.gridX());
			spinX.setMinimum(1);
			spinX.setMaximum(1000);
			panelX.add(spinX);
		panelY = new Panel3D();
		panelY.setLayout(new FlowLayout());
		panelY.setCaption("Grid Y");
		panel1.add(panelY);
			spinY = new SpinEdit();
			spinY.setValue(gi.gridY());
			spinY.setMinimum(1);
			spinY.setMaximum(1000);
			panelY.add(spinY);

	// Panel: "South"
	panel2 = new Panel();
	panel2.setLayout(new FlowLayout());
	add("South", panel2);
		buttonOK = new Button("OK");
		panel2.add(buttonOK);
		buttonCancel = new Button("Cancel");
		panel2.add(buttonCancel);
		buttonNoGrid = new Button("NoGrid");
		panel2.add(buttonNoGrid);
		buttonDefault = new Button("Default");
		panel2.add(buttonDefault);

	// addNotify creates the native peer before sizing, and reshape then puts the dialog at the
	// screen origin at 300 by 120.
	addNotify();
	
	reshape(0,0,300,120);	
}

	public boolean onNoGrid(Event event)
	{
		// NoGrid is stored as a 1 by 1 grid rather than as a separate flag.
		gi.setGrid(1,1);
		result = RES_OK;
		finished = true;
		hide();
		dispose();
		return true;
	}

	public boolean onDefault(Event event)
	{
		// The static defaults are read when the button is clicked, not when the dialog is built.
		gi.setGrid(XFDesignOptions.gridX,XFDesignOptions.gridY);
		result = RES_OK;
		finished = true;
		hide();
		dispose();
		return true;
	}

public boolean handleEvent(Event event)
{
  // Closing the window sets finished but not result, so result stays 0, which matches neither
  // RES_OK nor RES_CANCEL.
  if ((event.target == this) && (event.id == Event.WINDOW_DESTROY))
  {
   	finished = true;
   	hide();
    dispose();
  }
  else
    if (event.id == Event.ACTION_EVENT && event.target == buttonDefault){
    	return onDefault(event);
    }
    else
    if (event.id == Event.ACTION_EVENT && event.target == buttonNoGrid){
    	return onNoGrid(event);
    }
    else
    if (event.id == Event.ACTION_EVENT && event.target == buttonCancel){
    	return onCancel(event);
    }
    else
    if (event.id == Event.ACTION_EVENT && event.target == buttonOK){
    	return onOK(event);
    }
    return super.handleEvent(event);
}

	public boolean onCancel(Event event)
	{
		result = RES_CANCEL;
		finished = true;
		hide();
		dispose();
		return true;
	}

}

/*
PARAMETERS:
CLASSNAME: XFGridSetDialog
SUPERCLASS: java.awt.Dialog
*/
