package melraren.top.visual;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.File;

import melraren.awt.ImageLabel;
import melraren.top.TopDialog;
import melraren.util.PathScanner;
import melraren.util.MelrarenPath;

public class AboutBox extends TopDialog
{
	Button OKButton;

	public AboutBox(Frame parent)
	{
		super(parent, "About Melraren IDE", true);
		setResizable(true);
		// The outer ColLayout places the logo and bottomPanel side by side; with growths of 0.92
		// and 0.08, a surplus width of 100 pixels adds 92 to the logo and 8 to bottomPanel.
		LayoutBase layout = new ColLayout();
		setLayout(layout);
		LayoutPropertiesBase prop = new ColLayoutProperties();
		Container logo = new SizePanel(20, 15, 0.6f, 0.76f);
		add(logo);
		prop.compInsets = new Insets(10, 10, 10, 10);
		prop.compGrowth = 0.92f;
		layout.add(logo, prop);
		logo.setLayout(new BorderLayout());
		// The logo file is read from an images folder under the path returned by MelrarenPath.get.
		String path = PathScanner.addFileSeparator(MelrarenPath.get())+
			"images"+File.separator+"Logo.gif";
		Image img = Toolkit.getDefaultToolkit().getImage(path);
		logo.add("Center", new ImageLabel(img));
		Container bottomPanel = new Panel();
		add(bottomPanel);
		prop.compInsets = new Insets(10, 0, 10, 10);
		prop.compGrowth = 0.08f;
		layout.add(bottomPanel, prop);
		layout = new RowLayout();
		bottomPanel.setLayout(layout);
		prop = new RowLayoutProperties();
		Container info = new Panel();
		bottomPanel.add(info);
		prop.topSpaceGrowth = 0.20f;
		prop.compGrowth = 0.14f;
		layout.add(info, prop);
		Label versionLabel = new Label("Unregistered version.",
			Label.CENTER);
		bottomPanel.add(versionLabel);
		prop.compInsets = new Insets(8, 0, 0, 0);
		prop.compGrowth = 0f;
		prop.topSpaceGrowth = 0.10f;
		layout.add(versionLabel, prop);
		Label nameLabel = new Label("(c) 1996, 97 Melraren Technologies",
			Label.CENTER);
		bottomPanel.add(nameLabel);
		prop.compInsets = new Insets(0, 0, 0, 0);
		// nameLabel keeps the compGrowth of 0 set for versionLabel, because the property object is
		// only partly reset.
		prop.topSpaceGrowth = 0f;
		layout.add(nameLabel, prop);
		OKButton = new Button("Close");
		bottomPanel.add(OKButton);
		prop.topSpaceGrowth = 0.30f;
		prop.compGrowth = 0.06f;
		prop.compInsets = new Insets(15, 0, 4, 0);
		prop.rightSpaceGrowth = 0.36f;
		prop.leftSpaceGrowth = 0.36f;
		layout.add(OKButton, prop);
		// info holds two columns: panel1 with the captions, whose rightSpaceGrowth of 1 gives it
		// all leftover width as a gap, and panel2 with the System.getProperty values, each falling
		// back to "unknown".
		layout = new ColLayout();
		info.setLayout(layout);
		prop = new ColLayoutProperties();
		Container panel1 = new Panel();
		info.add(panel1);
		prop.rightSpaceGrowth = 1f;
		layout.add(panel1, prop);
		Container panel2 = new Panel();
		info.add(panel2);
		prop.rightSpaceGrowth = 0f;
		layout.add(panel2, prop);
		RowLayout rl = new RowLayout();
		RowLayoutProperties rlp = new RowLayoutProperties();
		rlp.topSpaceGrowth = 0.33f;
		panel1.setLayout(rl);
		Label l1 = new Label("OS Architecture: ");
		panel1.add(l1);
		rl.add(l1, rlp);
		Label l2 = new Label("OS Name: ");
		panel1.add(l2);
		rl.add(l2, rlp);
		Label l3 = new Label("Java version: ");
		panel1.add(l3);
		rl.add(l3, rlp);
		rl = new RowLayout();
		rlp = new RowLayoutProperties();
		rlp.topSpaceGrowth = 0.33f;
		panel2.setLayout(rl);
		l1 = new Label(System.getProperty("os.arch", "unknown"));
		panel2.add(l1);
		rl.add(l1, rlp);
		l2 = new Label(System.getProperty("os.name", "unknown"));
		panel2.add(l2);
		rl.add(l2, rlp);
		l3 = new Label(System.getProperty("java.version", "unknown"));
		panel2.add(l3);
		rl.add(l3, rlp);
		pack();
	}

	public void show()
	{
		if (!isDisplayable()) addNotify();
		Dimension screen =
			Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d = size();
		// The dialog is centered horizontally, and the spare height is divided by 2.4 rather than
		// 2 so it sits above center: a 300-pixel-high dialog on a 768-pixel screen gets y =
		// 468/2.4 = 195 instead of 234.
		move((screen.width-d.width)/2,
			(int)((screen.height-d.height)/2.4));
		super.show();
	}

	public boolean action(Event ev, Object arg)
	{
		if (ev.target == OKButton)
		{
			hide();
			dispose();
			return true;
		}
		return false;
	}

	public Insets insets()
	{
		Insets i = super.insets();

		// Fixed insets of 28 on top and 4 on each other side replace the toolkit's values only
		// when the dialog is displayable and some inset is negative.
		if (isDisplayable())
		{
			if (i.top < 0 || i.bottom < 0 || i.left < 0 || i.right < 0)
			{
				i = new Insets(28, 4, 4, 4);
			}
		}
		return i;
	}

	public boolean handleEvent(Event ev)
	{
		switch (ev.id)
		{
			case Event.WINDOW_DESTROY:
			{
				hide();
				dispose();
			} return true;
		}
		return super.handleEvent(ev);
	}
}
