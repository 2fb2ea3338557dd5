/*
 * Modal dialog for editing the compiler's package list. It loads CompilerOptions.getTmpList() into
 * an AWT List, lets the user add entries through AddListItemDialog or remove the selected one, and
 * on OK hands the vector back with setTmpList. Cancel and closing the window only hide and dispose
 * the dialog. Events use the AWT 1.0 model: action, handleEvent and keyDown.
 */
package melraren.compiler;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.util.Vector;

import melraren.top.TopLevel;
import melraren.top.visual.ColLayout;
import melraren.top.visual.ColLayoutProperties;
import melraren.top.visual.LayoutBase;
import melraren.top.visual.LayoutPropertiesBase;
import melraren.top.visual.RowLayout;
import melraren.top.visual.RowLayoutProperties;

class PackageListDialog extends Dialog {
	protected CompilerOptions copt;
	/**
	 * plist and list are kept index-aligned; onRemove deletes the same index from both.
	 */
	Vector plist;
	List list;
	protected Button butOK, butCancel, butAdd, butRemove;
	
	
	protected void onOK() {
		copt.setTmpList(plist);
		hide();
		dispose();
	}

	protected void onRemove() {
		// -1 means nothing is selected, and then nothing is removed.
		int i = list.getSelectedIndex();
		if (i != -1) {
			list.delItem(i);
			plist.removeElementAt(i);
		}
	}
	
	PackageListDialog (CompilerOptions copt) {
		super (TopLevel.getMenu(), "Edit package list", true);
		this.plist = copt.getTmpList();
		this.copt = copt;
		LayoutBase rowLayout = new RowLayout();
		setLayout(rowLayout);		
		LayoutPropertiesBase rowPr = new RowLayoutProperties(new Insets(2,4,2,6),
							0.88f, 0.02f, 0.05f); 
		list = new List(plist.size(), false);
		add (list);
		rowLayout.add (list, rowPr);
		Container cont = new Panel();
		rowPr.compGrowth = 0.02f;
		rowPr.topSpaceGrowth = 0;
		rowPr.bottomSpaceGrowth = 0.03f;
		add (cont);
		rowLayout.add(cont, rowPr);
		
		LayoutBase colLayout = new ColLayout();
		LayoutPropertiesBase colPr = new ColLayoutProperties(new Insets(2,2,2,2), 0.03f);
		cont.setLayout(colLayout);
		colPr.leftSpaceGrowth = 0.2f;
		colPr.rightSpaceGrowth = 0.04f;
		cont.add (butAdd = new Button("Add"));
		colLayout.add (butAdd, colPr);
		colPr.leftSpaceGrowth = 0.0f;
		colPr.rightSpaceGrowth = 0.4f;
		cont.add (butRemove = new Button("Remove"));
		colLayout.add (butRemove, colPr);
		colPr.rightSpaceGrowth = 0.04f;
		cont.add (butOK = new Button(" OK "));
		colLayout.add (butOK, colPr);
		colPr.rightSpaceGrowth = 0.2f;
		cont.add (butCancel = new Button("Cancel"));
		colLayout.add (butCancel, colPr);

		for (int i=0; i < plist.size(); i++)
			list.addItem ((String) plist.elementAt(i));
		pack();
		pack();
	}
	
	public void show () {
		// Creating the peer first makes size() report the real packed size before centering.
		if (!isDisplayable()) addNotify();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension mysize = size();
    	// Dividing by 2.4 instead of 2 puts the dialog above center: on a 1000-pixel-high screen a
    	// 400-pixel dialog sits at 250 instead of 300.
    	move ((d.width - mysize.width)/2, (int)((d.height - mysize.height)/2.4)); 
		super.show();
	}
   public boolean action (Event evt, Object obj) {
	    if (evt.target == butAdd) {
	    	new AddListItemDialog(this).show();
	    	return true;
	    }
	    else if (evt.target == butRemove) {
	    	onRemove();
	    	return true;
	    }
	    else if (evt.target == butCancel) {
	    	hide();
	    	dispose();
	    	return true;
	    }
	    else if (evt.target == butOK) {
			onOK();
	    	return true;
	    }
	    return super.action (evt, obj);
   }
   /**
    * Enforces a minimum of 340 by 200 pixels, whatever the packed contents need.
    */
   public Dimension preferredSize() {
	   Dimension p = super.preferredSize();
	   if (p.width < 340) p.width = 340;
	   if (p.height < 200) p.height = 200;
	   return p;
	}
   /**
    * Some peers report negative insets once displayed; fixed ones are substituted then, with 28
    * pixels at the top.
    */
   public Insets insets() {
	   	Insets ins = super.insets();
	   	if (isDisplayable() &&
	   			(ins.top < 0 ||
	   			 ins.bottom < 0 ||
	   			 ins.left < 0 ||
	   			 ins.right < 0)
	   		)
	   		return new Insets(28,4,4,4);
	   	else
	   		return ins;
	}
   /**
    * Closing the window acts like Cancel: setTmpList is not called.
    */
   public boolean handleEvent (Event evt) {
	    switch (evt.id) {
	      case Event.WINDOW_DESTROY:
	    	if (evt.target == this) {
		    	hide();
		    	dispose();
		    	return true;
	    	}
	    	break;
	    }
	    return super.handleEvent(evt);
   } 
   /**
    * A/a and R/r are sent as action events for the Add and Remove buttons; AWT 1.0 handleEvent
    * dispatches them to action(). Enter confirms, and other keys return false so they propagate.
    */
   public boolean keyDown (Event evt, int key) {
	   switch(key) {
	   	case 'A':
	   	case 'a':
	   		handleEvent(new Event(butAdd, Event.ACTION_EVENT, null));
	   		return true;
	   	case 'R':
	   	case 'r':
	   		handleEvent(new Event(butRemove, Event.ACTION_EVENT, null));
	   		return true;
	   	case Event.ENTER:
			onOK();
	   		return true;
	   	default:
	   		return false;
	   }
	  
   }  	
}
