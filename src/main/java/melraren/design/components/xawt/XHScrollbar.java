/*
 * Horizontal scrollbar for the designer; it passes the horizontal orientation and its label to the
 * base class and keeps one shared icon.
 */
package melraren.design.components.xawt;

import java.awt.Image;
import java.awt.Scrollbar;

public class XHScrollbar extends XScrollbar {

	protected static Image icon = null;

	public XHScrollbar() {
		super(Scrollbar.HORIZONTAL, "HORIZONTAL");
		if (icon == null)
			icon = loadIcon("hscrollbar.gif");
	}

	public Image getIcon() {
		return icon;
	}
}
