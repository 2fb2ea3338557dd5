/*
 * Lets the user reorder the child components of a design container. The list shows each child as
 * its name followed by its class in brackets. Up and Down move the selected entry one place, while
 * resultArray, which starts as the identity mapping, tracks which original child now sits at each
 * row. OK rebuilds the container in that order, then regenerates code and validates. Cancel and
 * the close box discard the new order.
 */
package melraren.design.components.dialogs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.util.Vector;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.MelrarenDesignLayout;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.util.XFDesignConstants;

public class XFOrderDialog extends Dialog {
	List componentsList;
	Panel panel1;
	Button buttonUp;
	Button buttonDown;
	Button buttonOK;
	Button buttonCancel;
	
/**
 * LIST_SELECT carries the selected row as an Integer in event.arg; Up and Down stay disabled until
 * the first selection.
 */
public boolean selChanged(Event event)
{
	if (selected == -1)
	{
		buttonUp.enable();
		buttonDown.enable();
	}
	selected = ((Integer)event.arg).intValue();
	return true;
}

public boolean CancelClicked(Event event)
{
	hide();
	dispose();
	return true;
}

public boolean OKClicked(Event event)
{
	hide();
	// v is read before removeAll, so it still holds the old order that resultArray indexes into;
	// entry i of the new order is v[resultArray[i]].
	Vector v = cont.getSubComponents();
	((Container)cont).removeAll();
	MelrarenDesignLayout dlay = cont.getDesignLayout();
	for(int i=0; i<resultArray.length;i++){
		dlay.layoutAdd((Container)cont,(MelrarenVisualComponent)v.elementAt(resultArray[i]));
	}
	// The source creates the components in the new order too.
	if (v.size() > 0)
		cont.getParentForm().regenerateCode((MelrarenDesignComponent)v.elementAt(0), XFDesignConstants.GEN_INIT);
	((Container)cont).validate();
	dispose();
	return true;
}

	/**
	 * Index of the selected list row, or -1 before any selection.
	 */
	int selected = -1;
	MelrarenVisualContainer cont;
	/**
	 * resultArray[p] is the index, in the original subcomponent vector, of the child shown at list
	 * row p.
	 */
	int[] resultArray;

public XFOrderDialog(Frame parent, MelrarenVisualContainer _cont)
{
	super(parent,true);
	setLayout(new BorderLayout());
	setBackground(Color.lightGray);
	setTitle("Setting order in:");

	// List: "Center"
	componentsList = new List();
	add("Center", componentsList);

	// Panel: "South"
	panel1 = new Panel();
	panel1.setLayout(new FlowLayout());
	add("South", panel1);
		buttonUp = new Button("Up");
		buttonUp.disable();
		panel1.add(buttonUp);
		buttonDown = new Button("Down");
		buttonDown.disable();
		panel1.add(buttonDown);
		buttonOK = new Button("OK");
		panel1.add(buttonOK);
		buttonCancel = new Button("Cancel");
		panel1.add(buttonCancel);

	cont = _cont;
	Vector v = cont.getSubComponents();
	resultArray = new int[v.size()];
	for(int i = 0; i < v.size(); i++)
	{
		resultArray[i] = i;
		MelrarenDesignComponent c = (MelrarenDesignComponent)v.elementAt(i);
		componentsList.addItem(c.getName()
				+ " [" + c.getClassName() + "]");
	}
	
	addNotify();
	reshape(0,0,300,300);	
}

public boolean handleEvent(Event event)
{
  if ((event.target == this) && (event.id == Event.WINDOW_DESTROY))
  {
   	hide();
    dispose();
  }
  else
  if (event.id == Event.ACTION_EVENT && event.target == buttonDown){
    	return DirClicked(event);
    }
    else
    if (event.id == Event.ACTION_EVENT && event.target == buttonUp){
    	return DirClicked(event);
    }
    else
    if (event.id == Event.ACTION_EVENT && event.target == buttonCancel){
    	return CancelClicked(event);
    }
    else
    if (event.id == Event.ACTION_EVENT && event.target == buttonOK){
    	return OKClicked(event);
    }
    else
    if (event.id == Event.LIST_SELECT && event.target == componentsList){
    	return selChanged(event);
    }
  return super.handleEvent(event);
}

	/**
	 * For three children with resultArray [0,1,2] and row 2 selected, Up swaps entries 1 and 2 to
	 * give [0,2,1], reinserts the moved label at row 1 and keeps it selected there. A move past
	 * the top or bottom row returns false and changes nothing.
	 */
	public boolean DirClicked(Event event)
	{
		if (selected == -1)
			return false;
		if (event.target == buttonUp && selected == 0)
			return false;
		if (event.target == buttonDown && selected
				== componentsList.countItems()-1)
			return false;
		
		int i = resultArray[selected];
		String s = componentsList.getItem(selected);
		componentsList.delItem(selected);
		if (event.target == buttonUp)
		{
			resultArray[selected] = resultArray[selected-1];
			resultArray[selected-1] = i;
			selected--;
		}
		else
		{
			resultArray[selected] = resultArray[selected+1];
			resultArray[selected+1] = i;
			selected++;
		}		
		componentsList.addItem(s,selected);
		componentsList.select(selected);
		
		return true;
	}

}

/*
PARAMETERS:
CLASSNAME: XFOrderDialog
SUPERCLASS: java.awt.Dialog
*/
