/*
 * Shows a component palette in a non-modal dialog placed just below its parent and sized to the
 * palette's preferred size plus the window insets. A close request is passed to the top-level
 * menu's itemAction rather than disposing the window here.
 */
package melraren.top.visual;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import melraren.design.components.palette.XFComponentPalette;
import melraren.top.TopDialog;
import melraren.top.TopLevel;

public class PaletteWindow extends TopDialog
{
	protected XFComponentPalette palet;

	public PaletteWindow(Frame frame, XFComponentPalette p)
	{
		super(frame, "Component palette", false);

		setLayout(new BorderLayout());
		
		palet = p;
		add("Center", palet);
	}

	public void show()
	{
		Rectangle parent = getParent().bounds();
		Rectangle res = new Rectangle();
		Dimension previous = palet.preferredSize();
		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();

		// The peer must exist before insets() is read below, so that the insets reflect the real
		// window border.
		if (!isDisplayable()) addNotify();
		move(0,0);
		resize(100, 100);
		
		res.width = insets().left + insets().right + previous.width;
		res.height = insets().top + insets().bottom + previous.height;
		res.x = (parent.width - res.width)/2 + parent.x;
		res.y = parent.y + parent.height;

		// If the window would run past the screen bottom, it goes above the parent when there is
		// room. Otherwise it is lifted until its bottom edge meets the screen edge: with a screen
		// height of 768, y of 700 and a height of 200, y becomes 568.
		if (res.y + res.height > screensize.height)
		{
			if (parent.y - res.height > 0)
				res.y = parent.y - res.height;
			else
				res.y -= res.y + res.height - screensize.height;
		}

		reshape(res.x, res.y, res.width+5, res.height);

		super.show();
	}

	public boolean handleEvent(Event evt)
	{
	    if (evt.target == this && evt.id == Event.WINDOW_DESTROY) 
		{
			TopLevel.getMenu().itemAction(69);
			return true;
		}
		return super.handleEvent(evt);
	}

	public Insets insets()
	{
		Insets i = super.insets();
		if (isDisplayable())
		{
			if (i.top<0 || i.bottom<0 || i.left<0 || i.right<0)
				return new Insets(28,4,4,4);
		}
		return i;
	}
}
