/*
 * Lets content be drawn region by region and scrolled by setting its view origin. It reports
 * visible and whole sizes and keeps an owner for change notices.
 */
package melraren.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public interface MelrarenScrollable
{
	public void	paintArea(
		Graphics g, 
		int x, 
		int y,
		int width, 
		int height,
		boolean justErase
	);
	public void 	setView(
		int x, 
		int y
	);
	public Point	getView();
	
	public void	setScrollableOwner(MelrarenScrollableOwner owner);
	public MelrarenScrollableOwner	getScrollableOwner();
	
	public Dimension 	visibleSize();
	public Dimension 	wholeSize();
}
