/*
 * Describes a drag-and-drop step as a source, a destination and a previous item.
 */
package melraren.awt;

public interface MelrarenDragDropInfo
{
	public Object getSource();
	public Object getDestination();
	public Object getPreviousItem();
}
