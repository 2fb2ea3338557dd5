/*
 * Receives notices that a scrollable's visible area or whole size changed.
 */
package melraren.awt;

public interface MelrarenScrollableOwner
{
	void	visibleAreaChanged();
	void	wholeSizeChanged();
}
