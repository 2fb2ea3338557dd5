/*
 * Modal dialog that creates a class from a template: the user picks a template, a target package
 * from those selected in the browser, and a class name. The constructor fills the package list and
 * stacks the widgets and a button panel before pack sizes the dialog. OK or Enter lead to
 * newClass, which builds the qualified name and opens the template's new source in the editor.
 * Cancel or closing the window disposes the dialog.
 */
package melraren.top.visual;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.util.Vector;

import melraren.browser.document.BrPackage;
import melraren.browser.document.ComponentManager;
import melraren.templates.Template;
import melraren.templates.TemplateView;
import melraren.top.TopLevel;
import melraren.util.MessageBox;

public class NewClassDialog extends Dialog {
	
	List packages; 
	TextField clname;
	TemplateView templ;
	Button butOK;
	Button butCanc;
	

	public NewClassDialog(Frame parent) {
		super(parent, "New class from template", true);
		packages = new List();
		BrPackage[] spcks = ComponentManager.getSelectedPackages();
		if (spcks != null && spcks.length != 0) {
			for (int i = 0; i < spcks.length; i++) {
				String name = spcks[i].getXFile().getPackage();
				if (name.length() == 0) {
					name = "<Root>";
					// Root entries are recorded by list position so that newClass can map them to
					// the empty package name rather than to the label text.
					rootPackageIndexes.addElement(new Integer(i));
				}
				packages.addItem(name);
			}
		} else {
			packages.addItem("<Root>");
			rootPackageIndexes.addElement(new Integer(0));
		}
		
		// package list and template view share the height; the package list gets more with more items
		float packH = 0.77f / (Math.max(1f, 3f - packages.countItems()/10) + 1f);
		float templH = 0.77f - packH;
		
		float packTopSpace = .04f;
		float clnameTopSpace = .04f;
		float buttonsTopSpace = .06f;
		
		LayoutBase layout;
		
		layout = new RowLayout();
		setLayout(layout);

		Insets iClnameLabel = new Insets(2,2,2,6);
		Insets iTextField = new Insets(0,8,2,6);
		Insets iLabel = new Insets(0,2,2,6);
		Insets iButtons = new Insets(6,2,3,2);
		Insets icolButtons = new Insets(0,2,0,2);
		Insets iTemplate = new Insets(0,8,0,6);
		
		LayoutPropertiesBase ini;
		float growth = 0.0f;
		ini = new RowLayoutProperties(iClnameLabel, growth, .02f, 0f);
		ini.rightSpaceGrowth = .03f;
		ini.leftSpaceGrowth = .03f;
		
		Label clnameLabel = new Label("Create from template");
		add(clnameLabel);
		layout.add(clnameLabel, ini);
		
		// The one properties object is changed in place and passed again for each later component.
		// compGrowth is set back to growth after the template view and after the list, so that
		// later rows do not take their share.
		ini.compInsets = iTemplate;
		ini.topSpaceGrowth = 0;
		ini.compGrowth = templH;
		templ = new TemplateView();
		add(templ);
		layout.add(templ, ini);
		ini.compGrowth = growth;
		
		
		Label packLabel = new Label("Create in package");
		ini.topSpaceGrowth = packTopSpace;
		ini.compInsets = iLabel;
		add(packLabel);
		layout.add(packLabel, ini);
		ini.compInsets = iTextField;
		ini.topSpaceGrowth = 0;	ini.compGrowth = packH;
		add(packages);
		layout.add(packages, ini);
		ini.compGrowth = growth;
		
		Label clNameLabel = new Label("Class name");
		ini.topSpaceGrowth = clnameTopSpace;
		ini.compInsets = iClnameLabel;
		add(clNameLabel);
		layout.add(clNameLabel, ini);
		ini.compInsets = iTextField;
		ini.topSpaceGrowth = 0;
		clname = new TextField();
		add(clname);
		layout.add(clname, ini);
		
		Container butCon = new Panel();
		ini.topSpaceGrowth = buttonsTopSpace;
		ini.bottomSpaceGrowth = .05f;
		ini.compGrowth = 0.02f;
		ini.compInsets = iButtons;
		add(butCon);
		layout.add(butCon, ini);

		layout = new ColLayout();
		ini = new ColLayoutProperties(icolButtons, .02f);
		ini.leftSpaceGrowth = .41f;
		ini.rightSpaceGrowth = .03f;
		
		butOK = new Button(" OK ");
		butCon.add(butOK);
		layout.add(butOK, ini);
		ini.compGrowth = 0.03f;
		ini.leftSpaceGrowth = 0f;
		butCanc = new Button("Cancel");
		butCon.add(butCanc);
		layout.add(butCanc, ini);
		
		packages.select(0);
		pack();
	}
	
	/**
	 * Although it is declared after the constructor, this field initializer runs before the
	 * constructor body, so the Vector exists when the list is filled.
	 */
	private Vector rootPackageIndexes = new Vector(2);

	public boolean action(Event ev, Object ev_arg) {
		if (ev.target == butOK) {
			newClass();
			return true;
		} else if (ev.target == butCanc) {
			hide();
			dispose();
			return true;
		}
		return super.action(ev, ev_arg);
	}
	
	public void show() {
		if (!isDisplayable()) addNotify();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = size();
		// The dialog is centred horizontally, and the vertical slack is divided by 2.4 rather than
		// 2 to place it above the middle; for example, 200 pixels of slack gives a top of 83.
		move((screen.width - size.width) / 2, (int)((screen.height - size.height) / 2.4));
		super.show();	
		clname.requestFocus();
	}

	public boolean handleEvent(Event ev) {
		switch (ev.id) {
			case Event.WINDOW_DESTROY:
				if (ev.target == this) {
					hide();
					dispose();
					return true;
				}
		}
		return super.handleEvent(ev);
	}

	public boolean keyDown(Event ev, int key) {
		if (key == '\n') {
			// Enter becomes an action event on OK, and super.handleEvent routes it to action,
			// which calls newClass.
			handleEvent(new Event(butOK, Event.ACTION_EVENT, null));
			return true;
		} else
		return false;
	}

	protected void newClass() {
		String cname = clname.getText();
		String p;
		int selectedIndex;
		// With no selection, p is null and the method returns below. A root entry gives the empty
		// package, so no dot is added: class C yields C there and a.b.C in package a.b.
		if ((selectedIndex = packages.getSelectedIndex()) == -1) p = null;
			else if (rootPackageIndexes.contains(new Integer(selectedIndex))) p = "";
			else p = packages.getSelectedItem();
		Template t = templ.getCurrent();
		if (cname.equals("") || t == null || p == null) return;
		String packAdd = p.length() == 0 ? "" : ".";
		try {
			TopLevel.showEditor(t.newSource(p + packAdd + cname), true);
		} catch (Exception ex) {
			new MessageBox("Error", "Can't create class " + p + packAdd + cname + " (" + ex + ")").show();
			return;
		}
		hide();
		dispose();
	}
	
	public Dimension preferredSize() {
		Dimension ret = super.preferredSize();
		// The width is kept at 260 or more and the height at 500 or less, whatever the components
		// ask for.
		if (ret.width < 260) ret.width = 260;
		if (ret.height > 500) ret.height = 500;
		return ret;
	}
	
	public Insets insets() {
		Insets ret;
		ret = super.insets();
		if (isDisplayable()) {
			// Any negative inset on a displayable dialog is replaced by 28 at the top and 4 on the
			// other sides.
			if (ret.top < 0 || ret.bottom < 0 || ret.left < 0 || ret.right < 0) {
				ret = new Insets(28, 4, 4, 4);
			}
		}
			return ret;
	}

}
