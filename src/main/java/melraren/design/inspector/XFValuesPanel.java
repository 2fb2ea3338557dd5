/*
 * An AWT panel that draws property values next to the names handled by its base class, and lays a
 * single editor control over the selected row. The mouse, key and action handlers consume nothing:
 * they rewrite Event.id to one of the four custom codes, put the clicked or selected box in arg,
 * and return false so AWT passes the event on to the container. changeToEditMode places and shows
 * the control matching a viewer type, saveValue reads it back into the property, and
 * changeToViewMode hides it again. Each paint calls moveControls, so a shown control follows any
 * scroll of startingPoint.
 */
package melraren.design.inspector;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.TextField;

import melraren.design.util.XFDesignConstants;

class XFValuesPanel extends XFNamesPanel {
	/**
	 * Custom event ids written into Event.id for the parent container to act on.
	 */
	public static final int PROPERTY_CHANGED   = 4857;
	public static final int DONE	           = 4858;
	public static final int ESCAPE 	           = 4859;
	public static final int SPECIAL_DIALOG     = 4860;

	
	private Choice	 choice;
	private Checkbox checkbox;
	private Button   specialInput;
	private TextField textField;
	private Button	 choiceButton;
	
	
	/**
	 * startingPoint as of the previous moveControls call, used to work out how far the rows have
	 * scrolled since then.
	 */
	private Point	oldStarting;

	private XFCommonProperties commonProps;

	
	XFValuesPanel(XFCommonProperties commonProps)
	{
		this.commonProps=commonProps;
		
		initControls();
		
		setTextFieldFont(new Font("Helvetica", Font.PLAIN, 10));
	}

	public boolean mouseDown(Event e,int x,int y)
	{
		XFPropertyStringBox psb=findClickedPropertyBox(x,y);
		if (psb==null) return false;
		// A click that hits no box leaves the event untouched.
		e.id=PROPERTY_CHANGED;
		e.arg=psb;
		return false;
	}

	public boolean keyDown(Event e,int key) {
		super.keyDown(e,key);
			switch (key){
				// Enter reports DONE and Escape reports ESCAPE, each with the selected box as arg.
				case '\n':
						e.id=DONE;
						e.arg=selected;
						break;
				case Event.ESCAPE:
						e.id=ESCAPE;
						e.arg=selected;
						break;
			}
		return false;
	}

	public boolean handleEvent(Event e)
	{
		boolean base=super.handleEvent(e);

		switch (e.id){
			case Event.ACTION_EVENT:
					if (specialInput!=null && e.target==specialInput){
						e.id=SPECIAL_DIALOG;
						e.arg=selected;
					} else if ((checkbox!=null && e.target==checkbox) || 
						(choice!=null && e.target==choice) ||
						(specialInput!=null && e.target==specialInput)){
						e.id=DONE;
						e.arg=selected;
					} else if (e.target==choiceButton){
						// Hiding first clears the free-choice text field and button before the
						// Choice is added at the same place.
						changeToViewMode();
						// switch to the strict choice editor
						changeToEditMode((XFPropertyValueBox)selected,5);
					}
					break;
		}
		
		return base;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		moveControls();
	}

	void refresh()
	{
	int i;
		for (i=0;i<propBoxes.size();i++)
			((XFPropertyValueBox)propBoxes.elementAt(i)).refresh();
		
		repaint();
	}

	void changeToViewMode()
	{
	int i;
	Component c;

		for (i=0;i<countComponents();i++){
			c=getComponent(i);
			// The Choice is removed rather than hidden because showStrictChoice builds a new one
			// each time; the four controls from initControls are kept and only hidden.
			if (getComponent(i) instanceof Choice) remove(c);
				else c.hide();
		}
		repaint();
	}

	void changeToEditMode(XFPropertyValueBox psb,int viewerType)
	{
	Point p=calculateUpperLeft(propBoxes.indexOf(psb));
	Dimension bd=psb.preferredSize();
	Dimension pd=size();
	
			// The special bit is tested with a mask, so the "..." button is placed at the row's
			// right end, at its preferred width, beside whatever the switch shows.
			if ((viewerType&XFDesignConstants.PVT_SPECIAL)!=0){
				showSpecial(p.x,p.y,pd.width,bd.height);
			}

			switch (viewerType){
				case XFDesignConstants.PVT_CHECK :
							showCheckbox(p.x,p.y,pd.width,bd.height,(Boolean)psb.getCommonProps().getPropertiesValue(psb.getIndex(),viewerType));
							break;
				case XFDesignConstants.PVT_INPUT_INT :
				case XFDesignConstants.PVT_INPUT_FLOAT :
				case XFDesignConstants.PVT_INPUT_CHAR :
							showTextField(p.x,p.y,pd.width,bd.height,psb.getCommonProps().getPropertiesString(psb.getIndex()));
							break;
				case XFDesignConstants.PVT_INPUT_STRING :
							{
								String cString=(String)psb.getCommonProps().getPropertiesValue(psb.getIndex(),viewerType);
								// A null string value opens as an empty field.
								if (cString==null) cString="";
								showTextField(p.x,p.y,pd.width,bd.height,cString);
							}
							break;
				case XFDesignConstants.PVT_CHOICE_STRICT :
				case XFDesignConstants.PVT_CHOICE_FREE :
							{
								String[] names=psb.getPropertyValueNames();
								if (viewerType==XFDesignConstants.PVT_CHOICE_STRICT)
									showStrictChoice(p.x,p.y,pd.width,bd.height,names,psb.getCommonProps().getPropertiesString(psb.getIndex()));
								else showFreeChoice(p.x,p.y,pd.width,bd.height,names);
							}
							break;
			}
		repaint();
	}

	boolean saveValue()
	{
		// With no selected row nothing is written and false is returned.
		if (selected==null) return false;
		boolean ok=setValue((XFPropertyValueBox)selected);
		// The box is refreshed only after setValue accepts the input.
		if (ok) ((XFPropertyValueBox)selected).refresh();
		return ok;
	}
	
	private void showSpecial(int x,int y,int w,int h)
	{
		Dimension cd=specialInput.preferredSize();
		// Right-aligned in the row: with a panel width of 200 and a button width of 30, the button
		// starts at x+170.
		specialInput.reshape(x+w-cd.width,y,cd.width,h);
		specialInput.show();
		specialInput.requestFocus();
	}
	
	private void showTextField(int x,int y,int w,int h,String value)
	{
		Dimension cd=textField.preferredSize();
		textField.setText(value==null?"":value);
		textField.selectAll();
		// Centres the field vertically: a row height of 20 and a field height of 16 give an offset
		// of 2.
		int yy=(h-cd.height)/2;
		textField.reshape(x,y+yy,w,cd.height);
		textField.show();
		textField.requestFocus();
	}

	private void showCheckbox(int x,int y,int w,int h,Boolean value)
	{
		Dimension cd=checkbox.preferredSize();
		checkbox.setState(value==null?false:value.booleanValue());
		int yy=(h-cd.height)/2;
		// Unlike the text field, the checkbox is centred horizontally as well and keeps its
		// preferred width.
		checkbox.reshape(x+(w-cd.width)/2,y+yy,cd.width,cd.height);
		checkbox.show();
		checkbox.requestFocus();
	}

	private void showStrictChoice(int x,int y,int w,int h,String names[],String value)
	{
	int i;

		choice=new Choice();
		for (i=0;i<names.length;i++)
			choice.addItem(names[i]);
			
		choice.hide();
			
		int items=choice.countItems();
		// An empty name list leaves the Choice disabled.
		choice.enable(items!=0);
		// With fewer than two names an empty item is appended, so one name gives the list {name,
		// ""}. setValue refuses to store that empty entry.
		if (items<2) choice.addItem("");

		choice.select(value);
			
		add(choice);
		Dimension cd=choice.preferredSize();
		int yy=(h-cd.height)/2;
		choice.reshape(x,y+yy,w,cd.height);
		choice.show();
		choice.requestFocus();
	}

	private void showFreeChoice(int x,int y,int w,int h,String names[])
	{
		textField.setText("");

		Dimension bcd=choiceButton.preferredSize();
		Dimension cd=textField.preferredSize();
		// The field and the button share the taller of the two heights. With w 200 and a button
		// width of 20, the field is 180 wide and the button starts at x+180.
		int maxh=Math.max(bcd.height,cd.height);
		int bww=bcd.width;
		int yy=(h-maxh)/2;

		textField.reshape(x,y+yy,w-bww,maxh);
		choiceButton.reshape(x+w-bww,y+yy,bww,maxh);
		
		textField.show();
		choiceButton.show();
		textField.requestFocus();
	}

	private boolean setValue(XFPropertyValueBox psb)
	{
		switch (psb.getViewerType()){
			case XFDesignConstants.PVT_CHECK :
						psb.doSetProperty(new Boolean(checkbox.getState()));
						break;
			case XFDesignConstants.PVT_INPUT_CHAR :
						{
							String ti=textField.getText();
							// Anything other than exactly one character is refused. The text is
							// selected and false is returned, so the property keeps its value.
							if (ti.length()!=1){
								textField.selectAll();
								return false;
							}
							psb.doSetProperty(new Character(ti.charAt(0)));
						}
						break;
			case XFDesignConstants.PVT_INPUT_INT :
						{
							Integer value;

							try{
								// Text such as "12a" throws NumberFormatException, which selects
								// the text and returns false.
								value=new Integer(textField.getText());
							} catch (NumberFormatException nfe){
								textField.selectAll();
								return false;
							}
							psb.doSetProperty(value);
						}
						break;
			case XFDesignConstants.PVT_INPUT_FLOAT :
						{
							Double value;
							try{
								value=new Double(textField.getText());
							} catch (NumberFormatException nfe){
								textField.selectAll();
								return false;
							}
							psb.doSetProperty(value);
						}
						break;
			case XFDesignConstants.PVT_INPUT_STRING :
						psb.doSetProperty(textField.getText());
						break;
			case XFDesignConstants.PVT_CHOICE_STRICT :
					if (choice.getSelectedItem().compareTo("")==0)
						return false;
					// The strict choice stores the selected index, not the item text.
					psb.doSetProperty(new Integer(choice.getSelectedIndex()));
					break;
			case XFDesignConstants.PVT_CHOICE_FREE :
					// While the "v" button is still visible, the typed text is stored. Once it has
					// been pressed, the list shown by the strict editor supplies the index
					// instead.
					if (choiceButton.isVisible())
						 psb.doSetProperty(textField.getText());
					else{
							if (choice.getSelectedItem().compareTo("")==0)
								return false;
							psb.doSetProperty(new Integer(choice.getSelectedIndex()));
						}
					break;
		}
		return true;
	}

	private void initControls()
	{
		// The four reusable controls start hidden and stay children of the panel for its whole
		// life.
		textField=new TextField("");
		checkbox=new Checkbox();
		specialInput=new Button("...");
		choiceButton=new Button("v");
		
		textField.hide();
		checkbox.hide();
		specialInput.hide();
		choiceButton.hide();

		add(textField);
		add(checkbox);
		add(specialInput);
		add(choiceButton);
	}

	private void setTextFieldFont(Font f)
	{
		if (textField==null) return;
		textField.setFont(f);
	}

	void moveControls()
	{
	int xCorr=0,yCorr=0;

		if (selected==null){
			oldStarting=null;
			return;
		}
	
		if (oldStarting!=null){
			// The correction is in pixels: if startingPoint.y goes from 0 to 2 with a box height
			// of 18, yCorr is 36 and every visible control moves up 36.
			xCorr=(startingPoint.x-oldStarting.x)*getBoxHeight();
			yCorr=(startingPoint.y-oldStarting.y)*getBoxHeight();
		}
		// The position is recorded on every call, so the next paint measures only the new scroll.
		oldStarting=new Point(startingPoint.x,startingPoint.y);
		
		if (xCorr==0 && yCorr==0) return;

		Component c;

		for (int i=0;i<countComponents();i++){
			c=getComponent(i);
			// Hidden controls keep their old location and are repositioned when next shown.
			if (!c.isVisible()) continue;
			Point p=c.location();
			c.move(p.x-xCorr,p.y-yCorr);
		}
	}

	/**
	 * Returns the first visible child in the order added, or null when none is shown.
	 */
	private Component getFirstVisible()
	{
	Component c;

		for (int i=0;i<countComponents();i++){
			c=getComponent(i);
			if (c.isVisible()) return c;
		}
		return null;
	}

	void setDefaultEventName(XFPropertyValueBox psb)
	{
		// Does nothing when the box or its default event name is null; otherwise the name is
		// placed in the text field with focus and the text selected.
		if (psb==null) return;
		String nm=psb.getDefaultEventName();
		if (nm==null) return;
		
		textField.setText(nm);
		textField.requestFocus();
		textField.selectAll();
	}
}
