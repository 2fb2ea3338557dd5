/*
 * Modal dialog that creates a package inside one of the packages selected in the browser, or in
 * the root folder when nothing is selected. The constructor lists the selection, lays out the
 * list, a name field and OK/Cancel, and packs the dialog. OK or Enter call newPackage, and Cancel
 * or closing the window disposes the dialog.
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
import java.io.File;

import melraren.browser.document.BrPackage;
import melraren.browser.document.ComponentManager;
import melraren.browser.document.XFile;
import melraren.browser.view.PackageView;
import melraren.util.MessageBox;

public class NewPackageDialog extends Dialog {
	
	List packages = new List(); 
	TextField packname;
	Button butOK;
	Button butCanc;
	
	private boolean useRootPackage;
	/**
	 * This is read once, when the dialog is built. Each element adds exactly one list item, so
	 * list positions match indexes into this array, which newPackage relies on.
	 */
	private BrPackage[] selected = ComponentManager.getSelectedPackages();

	public NewPackageDialog(Frame parent) {
		super(parent, "New package", true);
		
		if (selected == null || selected.length == 0) {
			packages.addItem("<Root>");
			// Only this case creates a directory directly. A selected root entry still goes
			// through selected[] and PackageView.
			useRootPackage = true;
		} else {
			for (int i = 0; i < selected.length; i++) {
				String name = selected[i].getXFile().getPackage();
				if (name.length() == 0) {
					name = "<Root>";
					packages.addItem(name);
				} else packages.addItem(name);
			}
			useRootPackage = false;
		}
		
		
		float packH = 0.81f;
		
		float packTopSpace = .04f;
		float buttonsTopSpace = .06f;
		
		LayoutBase layout;
		
		layout = new RowLayout();
		setLayout(layout);

		Insets iClnameLabel = new Insets(2,2,2,6);
		Insets iTextField = new Insets(0,8,4,6);
		Insets iButtons = new Insets(6,2,3,2);
		Insets icolButtons = new Insets(0,2,0,2);
		
		LayoutPropertiesBase ini;
		float growth = 0.0f;
		ini = new RowLayoutProperties(iClnameLabel, growth, .02f, 0f);
		ini.rightSpaceGrowth = .03f;
		ini.leftSpaceGrowth = .03f;
		
		Label packLabel = new Label("Create in");
		add(packLabel);
		layout.add(packLabel, ini);
		ini.compInsets = iTextField;
		ini.topSpaceGrowth = 0;	ini.compGrowth = packH;
		add(packages);
		layout.add(packages, ini);
		ini.compGrowth = growth;
		
		Label clNameLabel = new Label("Package name");
		ini.topSpaceGrowth = packTopSpace;
		ini.compInsets = iClnameLabel;
		add(clNameLabel);
		layout.add(clNameLabel, ini);
		ini.compInsets = iTextField;
		ini.topSpaceGrowth = 0;
		packname = new TextField();
		add(packname);
		layout.add(packname, ini);
		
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
		// Cancel gets a right space share of .41, matching the left share given to OK.
		ini.rightSpaceGrowth = .41f;
		butCanc = new Button("Cancel");
		butCon.add(butCanc);
		layout.add(butCanc, ini);
		
		packages.select(0);
		pack();
	}

	public boolean action(Event ev, Object ev_arg) {
		if (ev.target == butOK) {
			newPackage();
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
		// The dialog is centred horizontally, and the vertical slack is divided by 2.4 so that it
		// sits above the middle.
		move((screen.width - size.width) / 2, (int)((screen.height - size.height) / 2.4));
		super.show();	
		packname.requestFocus();
	}
	
	public boolean keyDown(Event ev, int key) {
		if (key == '\n') {
			// Enter becomes an action event on OK, which reaches action and then newPackage.
			handleEvent(new Event(butOK, Event.ACTION_EVENT, null));
			return true;
		} else
			return false;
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

	protected void newPackage() {
		String pname = packname.getText();
		int selectedIndex = packages.getSelectedIndex();
		// An empty name or no selection does nothing and leaves the dialog open.
		if (pname.equals("") || selectedIndex == -1) return;
		if (useRootPackage) {
			// The directory is made directly under the preferred path. mkdir creates a single
			// directory and fails if it already exists or its parent is missing. A failure is
			// reported, but the dialog still closes below.
			String path = XFile.getPreferredPath(); 
			File f = new File(path, pname);
			if (!f.mkdir()) new MessageBox("Error", "Can't create package " + pname + " (at " + f.toString() + ")").show();
		} else PackageView.createPackage(selected[selectedIndex], pname);
		hide();
		dispose();
	}
	
	public Dimension preferredSize() {
		Dimension ret = super.preferredSize();
		// Only a minimum width of 260 is enforced, and the height is left to the components.
		if (ret.width < 260) ret.width = 260;
		return ret;
	}
	
	public Insets insets() {
		Insets ret;
		ret = super.insets();
		if (isDisplayable()) {
			// A negative inset on a displayable dialog is replaced by 28 at the top and 4 on the
			// other sides.
			if (ret.top < 0 || ret.bottom < 0 || ret.left < 0 || ret.right < 0) {
				ret = new Insets(28, 4, 4, 4);
			}
		}
			return ret;
	}

}
