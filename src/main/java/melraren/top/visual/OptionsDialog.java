/*
 * Builds a modal options dialog with a tab strip, a card panel holding one page per options entry
 * that supplies a panel, and OK/Cancel buttons. The entry vector and the panel vector stay
 * index-aligned so saveData can hand each panel back to the entry that created it. Tab events
 * switch the visible card by tab name. OK runs saveData and then closes the dialog; Cancel closes
 * it without saving.
 */
package melraren.top.visual;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.util.Vector;

import melraren.awt.TabControl;
import melraren.top.TopDialog;
import melraren.top.TopLevel;
import melraren.top.MelrarenOptions;

/**
 * Modal dialog with one tab and one card for each MelrarenOptions entry that supplies a panel.
 */
public class OptionsDialog extends TopDialog 
{
	Button butOK;
	Button butCan;

	TabControl tabs;
	Vector panels;
	Vector xelOptions;

	CardLayout cardL;
	Panel multip;

	public OptionsDialog(Vector xo) {
		super(TopLevel.getMenu(), "Melraren options", true);

		setResizable(true);

		xelOptions = xo;
		int noOfOptions = xelOptions.size();
		panels = new Vector(noOfOptions);

		multip = new Panel();
		cardL = new CardLayout(0,0);
		multip.setLayout(cardL);
		
		tabs = new TabControl();
		String tabName;
		MelrarenOptions melrarenOpt;
		Panel p;
		for (int i = 0; i < noOfOptions; i++)
		{
			melrarenOpt = (MelrarenOptions) xelOptions.elementAt(i);
			p = melrarenOpt.getPanel();
			tabName = melrarenOpt.getTabName();

			// A null panel is still stored so that index i of panels always matches index i of
			// xelOptions, which saveData relies on.
			panels.addElement(p);
			if (p != null)
			{
				// The card is registered under the tab's name, so handleEvent can show the card by
				// reading the selected tab's name.
				multip.add(tabName, p);
				tabs.addTab(tabName);
			}
		}

		RowLayout rl = new RowLayout();
		setLayout(rl);
		RowLayoutProperties rlp;

		rlp = new RowLayoutProperties(new Insets(2, 2, 2 , 6),0.03f, 0.02f, 0.02f);
		add(tabs);
		rl.add(tabs, rlp);

		rlp = new RowLayoutProperties(new Insets(0, 2, 0, 6),0.8f);
		add(multip);
		rl.add(multip, rlp);

		Panel p1 = new Panel();
		rlp = new RowLayoutProperties(new Insets(15, 2, 3, 2),0.04f, 0.05f, 0.04f);
		add(p1);
		rl.add(p1, rlp);

		ColLayout cl = new ColLayout();
		p1.setLayout(cl);
		ColLayoutProperties clp;

		clp = new ColLayoutProperties(new Insets(2, 2, 2 , 2),0.11f, 0.39f, 0.02f);
		butOK = new Button(" OK ");
		p1.add(butOK);
		cl.add(butOK, clp);

		clp = new ColLayoutProperties(new Insets(2, 2, 2 , 2),0.08f, 0.01f, 0.39f);
		butCan = new Button("Cancel");
		p1.add(butCan);
		cl.add(butCan, clp);

		pack();
		pack();

		tabs.setVisible(0);
		// The first card added belongs to the first tab added, so the opening page matches the
		// first tab.
		cardL.first(multip);
	}

	public void show()
	{
		if (!isDisplayable()) addNotify();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension mySize = size();
		int x, y;
		x = (screenSize.width - mySize.width)/2;
		// Dividing by 2.4 places the dialog above centre: with a screen height of 768 and a dialog
		// height of 288, the top gap is 200 and the bottom gap is 280.
		y = (int) ((screenSize.height - mySize.height)/2.4);

		move (x,y);
		super.show();
	}

	public boolean handleEvent(Event evt)
	{
	    // WINDOW_DESTROY aimed at this dialog closes it. Event id 47421, and WINDOW_DESTROY from
	    // any other target, fall through to the card switch. All other events go to the
	    // superclass.
	    switch (evt.id) 
	    {
			case Event.WINDOW_DESTROY:
				if (evt.target == this)
				{
		    		hide();
		    		dispose();
		    		return true;
		    	}
		    	break;

			case 47421:
				break;

			default:
				return super.handleEvent(evt);
		}
		// show the card belonging to the selected tab
		cardL.show(multip, tabs.getTabName(tabs.getTabIndex()));
		return true;
	}

	public boolean action(Event evt, Object arg)
	{
		if (evt.target == butOK)
		{
	    	saveData(); 
	    	hide();
	    	dispose();
	    	return true;
		}
		if (evt.target == butCan)
		{
	    	hide();
	    	dispose();
	    	return true;
		}
		
		return super.action(evt,arg);
	}

	protected void saveData()
	{
		int noOfOptions = xelOptions.size();
		// onOK is called in entry order, only for entries whose panel was added as a page.
		for (int i = 0; i < noOfOptions; i++)
		{
			if (panels.elementAt(i) != null)
				((MelrarenOptions)xelOptions.elementAt(i)).onOK((Panel) panels.elementAt(i));
		}
	}

	public Insets insets()
	{
		Insets i = super.insets();
		if (isDisplayable())
		{
			// If the peer reports any negative inset, fixed insets are used instead so the layouts
			// never get negative margins.
			if (i.top<0 || i.bottom<0 || i.left<0 || i.right<0)
				return new Insets(28,4,4,4);
		}
		return i;
	}
}
