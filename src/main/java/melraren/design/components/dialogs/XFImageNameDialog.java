/*
 * Lets the user choose where an image comes from, as a URL, a file path or a package resource, and
 * edits an XFImageName with that choice. setData loads an existing name into the checkboxes and
 * text fields. A click on any checkbox calls updateHidden, which relabels the first field and
 * shows or hides the second field and the Browse button. getData writes the fields back into the
 * name according to the checked box. Callers read the public finished and result fields after the
 * modal dialog closes, then call getData.
 */
package melraren.design.components.dialogs;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;

import melraren.awt.Panel3D;
import melraren.design.components.property.XFImageName;

/**
 * XFImageNameDialog dialog.
 Display dialog for input image source (URL, path or package).
 */
public class XFImageNameDialog extends Dialog {

  public static final int RES_OK = 1;
  public static final int RES_CANCEL = 2;
  
  public boolean finished;
  public int result;  
  /**
   * Starts as an IN_PATH name, but no box starts checked, so getData without a prior setData
   * returns this name unchanged.
   */
  public XFImageName iname;
    Panel3D panel3D1;
      Checkbox checkURL;
      Checkbox checkPath;
      Checkbox checkPackage;
    TextField textField1;
    TextField textField2;
    Label label1;
    Label label2;
    Button browseButton;
    Button OKBut;
    Button cancelBut;

public XFImageNameDialog(Frame parent)
{
	super(parent, "Image File Selection", true);
	setResizable(false);
	setLayout(null);
	// addNotify creates the peer first so that insets() returns the real border sizes; every
	// control is then offset by them, plus 20 extra pixels vertically.
	addNotify();
	int xDelta=insets().left;
	int yDelta=20+insets().top;
	panel3D1 = new Panel3D();
	panel3D1.setLayout(null);
	add(panel3D1);
	panel3D1.reshape(10+xDelta,10+yDelta,120,92);
		checkURL = new Checkbox("URL");
		panel3D1.add(checkURL);
		checkURL.reshape(10,5,100,18);
		checkPath = new Checkbox("Path");
		panel3D1.add(checkPath);
		checkPath.reshape(10,35,100,18);
		checkPackage = new Checkbox("Package");
		panel3D1.add(checkPackage);
		checkPackage.reshape(10,65,100,18);
		checkPackage.disable();
		// Sharing one CheckboxGroup makes the three boxes mutually exclusive, so at most one
		// branch of updateHidden and getData applies.
		CheckboxGroup group = new CheckboxGroup();
		checkURL.setCheckboxGroup(group);
		checkPath.setCheckboxGroup(group);
		checkPackage.setCheckboxGroup(group);
	textField1 = new TextField();
	add(textField1);
	textField1.reshape(220+xDelta,15+yDelta,250,25);
	textField2 = new TextField();
	add(textField2);
	textField2.reshape(220+xDelta,45+yDelta,250,25);
	label1 = new Label("");
	add(label1);
	label1.reshape(130+xDelta,20+yDelta,80,18);
	label1.setAlignment(Label.RIGHT);
	label2 = new Label("File name");
	add(label2);
	label2.reshape(130+xDelta,50+yDelta,80,18);
	label2.setAlignment(Label.RIGHT);
	browseButton = new Button("Browse");
	add(browseButton);
	browseButton.reshape(483+xDelta,18+yDelta,59,24);
	browseButton.disable();
	OKBut = new Button("OK");
	add(OKBut);
	OKBut.reshape(364+xDelta,100+yDelta,70,20);
	cancelBut = new Button("Cancel");
	add(cancelBut);
	cancelBut.reshape(445+xDelta,100+yDelta,70,20);
	resize(563,175);

	iname = new XFImageName(XFImageName.IN_PATH);
	
}

	public boolean onPathClick(Event event)
	{
		updateHidden();
		return false;
	}

	/**
	 * Only the first checked box, in URL, Path, Package order, is acted on; with none checked
	 * nothing changes, leaving label1 blank and every control visible.
	 */
	private void updateHidden()
	{
		if (checkURL.getState())
		{
			label1.setText("URL");
			browseButton.hide();
			label2.hide();
			textField2.hide();
		}
		else
		if (checkPath.getState())
		{
			label1.setText("Path");
			browseButton.show();
			label2.hide();
			textField2.hide();
		}
		else
		if (checkPackage.getState())
		{
			label1.setText("Package");
			browseButton.hide();
			label2.show();
			textField2.show();
		}
	}

	public boolean onPackageClick(Event event)
	{
		updateHidden();
		return false;
	}

public void setData(XFImageName _iname)
{
	iname = _iname;
	// The URL, path and package types check their box; any other type leaves every box unchecked.
	switch (iname.getType())
	{
		case XFImageName.IN_URL:
			checkURL.setState(true);
			break;
		case XFImageName.IN_PATH:
			checkPath.setState(true);
			break;
		case XFImageName.IN_PACKAGE:
			checkPackage.setState(true);
			break;
	}
	// Both fields are filled whatever the type, though the second is only shown for a package.
	textField1.setText(iname.getLocation());
	textField2.setText(iname.getResource());
	updateHidden();
}

public XFImageName getData()
{
	// The same XFImageName object passed to setData is updated and returned.
	if (checkURL.getState())
		iname.setURL(textField1.getText());
	else
	if (checkPath.getState())
		iname.setPath(textField1.getText());
	else
	if (checkPackage.getState())
		iname.setPackage(textField1.getText(),textField2.getText());
		
	return iname;
}

public void show()
{
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize(); //Get screen demension. 
    Dimension x = size(); //Get dialog 's demension. 
    // For a 1024 by 768 screen and the 563 by 175 dialog this moves it to (230, 296), with integer
    // division dropping the half pixel.
    move((d.width - x.width) / 2, (d.height - x.height) / 2); //Put it in the middle 
    super.show();
}

public boolean handleEvent(Event event)
{
		// OK and Cancel match on action events from their buttons, and then still fall through to
		// super.handleEvent.
		if (event.id==Event.ACTION_EVENT&&event.target == OKBut) 
		{ //Dialog 's OK button is clicked 
			result = RES_OK;
			finished = true;
			hide(); //Hide dialog 
			dispose(); //Get rid off all resources and all children 
		} 
		else 
		if (event.id==Event.ACTION_EVENT&&event.target == cancelBut) 
		{ 
			result = RES_CANCEL;
			finished=true;
			hide(); 
			dispose(); 
		} 
		else //See which component fire the event 
			if (event.id==Event.ACTION_EVENT&&event.target==browseButton){
				return onBrowseClick(event);
			}
			else
			if (event.id==Event.ACTION_EVENT&&event.target==checkPackage){
				return onPackageClick(event);
			}
			else
			if (event.id==Event.ACTION_EVENT&&event.target==checkPath){
				return onPathClick(event);
			}
			else
			if (event.id==Event.ACTION_EVENT&&event.target==checkURL){
				return onURLClick(event);
			}
	
		return super.handleEvent(event); //All other events pass to the parent 
}

	public boolean onBrowseClick(Event event)
	{
		return false;
	}

	public boolean onURLClick(Event event)
	{
		updateHidden();
		return false;
	}

}

/*
PARAMETERS:
CLASSNAME: XFImageNameDialog
SUPERCLASS: java.awt.Dialog
*/
