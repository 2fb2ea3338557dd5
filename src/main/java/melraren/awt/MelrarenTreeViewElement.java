package melraren.awt;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Tree view element. These paint overloads take an aspect and a count instead of the inherited x
 * and y.
 */
public interface MelrarenTreeViewElement extends MelrarenListViewElement
{
	public void	paint(Graphics g, int aspect, int count);
	/*
	 * Paints this image with 'select' aspect (such as
	 * inverse colors).
	 */
	public void	paintSelected(Graphics g, int aspect, int count);
	public boolean	canHaveChildren();
	/*
	 * Allows user to pull (open/close) this element within
	 * the Tree view.
	 */
	public void	pull(boolean b);
	/*
	 * Operates with its 'pull' aspect
	 */
	public boolean	isPulled();
	public Dimension 	preferredSize();
}
