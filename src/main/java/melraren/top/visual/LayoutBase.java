/*
 * Holds the components and property sets used by the custom layouts in two parallel vectors, where
 * the same index refers to the same component. Only add registers a component, since the AWT hook
 * addLayoutComponent does nothing. Subclasses read sizes through minSizes and prefSizes, which
 * return them in registration order.
 */
package melraren.top.visual;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.Vector;

public abstract class LayoutBase implements LayoutManager
{
	protected Vector components = new Vector(12);
	protected Vector prop = new Vector(12);

	abstract public Dimension minimumLayoutSize(Container parent);

	public void add(Component comp, LayoutPropertiesBase cl)
	{
		// Storing a clone lets a caller change and reuse one property object for the next
		// component.
		cl = (LayoutPropertiesBase)cl.clone();
		prop.addElement(cl);
		components.addElement(comp);
	}

	public void removeLayoutComponent(Component comp)
	{
		int position = components.indexOf(comp);

		prop.removeElementAt(position);
		components.removeElementAt(position);
	}

	public void addLayoutComponent(String name, Component comp) {}

	protected Dimension[] minSizes()
	{
		Component c;
		int i, count = components.size();
		Dimension dim[] = new Dimension[count];

		for (i = 0; i < count; i++)
			dim[i] = ((Component)components.elementAt(i)).minimumSize();
		return dim;
	}

	abstract public Dimension preferredLayoutSize(Container parent);

	abstract public void layoutContainer(Container parent);

	protected Dimension[] prefSizes()
	{
		Component c;
		int i, count = components.size();
		Dimension dim[] = new Dimension[count];

		for (i = 0; i < count; i++)
			dim[i] = ((Component)components.elementAt(i)).preferredSize();
		return dim;
	}
}
