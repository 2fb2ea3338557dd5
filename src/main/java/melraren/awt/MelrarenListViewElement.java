package melraren.awt;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Element drawn by a list view at the given x and y.
 */
public interface MelrarenListViewElement
{
	public void  	paint(Graphics g, int x, int y);
	/*
	 * Paints this image with 'select' aspect (such as
	 * inverse colors).
	 */
	public void	paintSelected(Graphics g, int x, int y);
	/*
	 * Returns dimensions of this element using its
	 * paint component.
	 */
	public Dimension 	preferredSize();
}
