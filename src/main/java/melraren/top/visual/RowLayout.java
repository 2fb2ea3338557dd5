/*
 * Stacks components top to bottom, each as wide as the container minus insets, using the
 * per-component LayoutPropertiesBase held at the same index in prop. The height helpers return
 * per-row heights, including the component's own insets, with the total in the last slot. When the
 * container is taller than the preferred total, the extra height is split by each component's
 * growth and top/bottom gap fractions. When it is shorter, minimum heights are used instead and
 * any leftover goes to each component in proportion to its preferred-to-minimum gap.
 */
package melraren.top.visual;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

public class RowLayout extends LayoutBase
{

	public void layoutContainer(Container parent)
	{
		Component comp;
		LayoutPropertiesBase lp;

		int noe = this.components.size();
		int noc = noe - 1;
		
		Insets maininsets = parent.insets();
		Dimension pref[] = prefSizes();
		
		int prefH[] = preferredHeight(pref);

		int growTop[] = new int[noc + 1];
		int growBottom[] = new int[noc + 1];
		
		// noc + 1 equals the component count, so this slot holds the total height.
		int freeVSpace = parent.size().height - maininsets.top - maininsets.bottom - prefH[noc + 1];

		if (freeVSpace < 0)
		{
			Dimension min[] = minSizes();
			prefH = minimumHeight(min);
			freeVSpace = parent.size().height - maininsets.top - maininsets.bottom - prefH[noc + 1];

			if (freeVSpace > 0)
				distributeSpaceSpecial(freeVSpace, prefH, min, pref);

			for (int i = 0; i < noc; i++)
				growTop[i] = growBottom[i] = 0;
		}
		else
			distributeSpace(freeVSpace, prefH, growTop, growBottom);

		int x, y, w, h;
		x = maininsets.left;
		y = maininsets.top;

		int colw;
		colw = parent.size().width - maininsets.right - maininsets.left;

		for (int i = 0; i < noe; i++)
		{
			comp = (Component) components.elementAt(i);
			lp = (LayoutPropertiesBase) prop.elementAt(i);
			
			Insets compInsets = lp.compInsets;

			// prefH already includes the growth share, so h is the row's full height less the
			// component insets. y advances by the top gap before the row and by the bottom gap
			// after it.
			h = prefH[i] - compInsets.top - compInsets.bottom;
			y += growTop[i];

			x = maininsets.left + compInsets.left;

			w = colw - compInsets.left - compInsets.right;
			int freeHSpace = w - pref[i].width;
			// Example: with w 200, preferred width 100, and left and right growth of 0.25 each, x
			// moves right by 25 and w becomes 150. When there is no free width, the component
			// keeps the full column width.
			if (freeHSpace > 0)
			{
				x += (int) (lp.leftSpaceGrowth * freeHSpace);
				w = w - (int) (lp.leftSpaceGrowth * freeHSpace) - (int) (lp.rightSpaceGrowth * freeHSpace);
			}
				

			comp.reshape(x, y + compInsets.top, w, h);
			y += prefH[i] + growBottom[i];
		}
	}

	/**
	 * Width is the widest minimum width plus that component's horizontal insets; height is the
	 * summed minimum row heights plus the container insets.
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		Dimension min[] = minSizes();

		LayoutPropertiesBase lp;

		int noe = this.components.size();
		int maxw = 0;
		
		for (int i = 0; i < noe; ++i)
		{
			lp = (LayoutPropertiesBase) prop.elementAt(i);
			Insets compInsets = lp.compInsets;
			maxw = Math.max(min[i].width + compInsets.left + compInsets.right, maxw);
		}

		int minH[] = minimumHeight(min);
		
		Insets maininsets = parent.insets();
		
		return new Dimension(maxw + maininsets.left + maininsets.right,
 							 minH[noe] + maininsets.top + maininsets.bottom);
	}


	/**
	 * Same as minimumLayoutSize but built from preferred sizes.
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		Dimension pref[] = prefSizes();

		LayoutPropertiesBase lp;

		int noe = this.components.size();
		int maxw = 0;
		
		for (int i = 0; i < noe; ++i)
		{
			lp = (LayoutPropertiesBase) prop.elementAt(i);
			Insets compInsets = lp.compInsets;
			maxw = Math.max(pref[i].width + compInsets.left + compInsets.right, maxw);
		}

		int prefH[] = preferredHeight(pref);
		
		Insets maininsets = parent.insets();
		
		return new Dimension(maxw + maininsets.left + maininsets.right,
 							 prefH[noe] + maininsets.top + maininsets.bottom);
	}


	protected int[] preferredHeight(Dimension s[])
	{
		int prefH[];
		int th;
		
		Component comp;
		LayoutPropertiesBase lp;
	
		int noe = this.components.size();
		
		th = 0;
		prefH = new int[noe + 1];

		for (int i = 0; i < noe; i++)
		{
			comp = (Component) components.elementAt(i);
			lp = (LayoutPropertiesBase) prop.elementAt(i);

			Insets compInsets = lp.compInsets;

			prefH[i] = s[i].height + compInsets.top + compInsets.bottom;

			th += prefH[i];
		}
		prefH[noe] = th;

		return prefH;
	}


	/**
	 * Returns the same array shape as preferredHeight, built from minimum sizes.
	 */
	protected int[] minimumHeight(Dimension s[])
	{
		int minH[];
		int th;
		
		Component comp;
		LayoutPropertiesBase lp;
	
		int noe = this.components.size();
		
		th = 0;
		minH = new int[noe + 1];

		for (int i = 0; i < noe; i++)
		{
			comp = (Component) components.elementAt(i);
			lp = (LayoutPropertiesBase) prop.elementAt(i);

			Insets compInsets = lp.compInsets;

			minH[i] = s[i].height + compInsets.top + compInsets.bottom;

			th += minH[i];
		}
		minH[noe] = th;

		return minH;
	}

	
	protected int[] minimumHeight()
	{
		return minimumHeight(minSizes());
	}
	
	protected void distributeSpace(int freeVSpace, int[] prefH, int[] growTop, int[] growBottom)
	{
		Component comp;
		LayoutPropertiesBase lp;
	
		int noe = this.components.size();

		for (int i = 0; i < noe; i++)
		{
			comp = (Component) components.elementAt(i);
			lp = (LayoutPropertiesBase) prop.elementAt(i);

			// Example: with 100 free pixels and compGrowth 0.8, the row gains 80. Each share is
			// truncated, so a few pixels may stay unused.
			prefH[i] += (int) (freeVSpace * lp.compGrowth);

			growTop[i] = (int) (freeVSpace * lp.topSpaceGrowth);
			growBottom[i] = (int) (freeVSpace * lp.bottomSpaceGrowth);
		}
	}

	protected void distributeSpaceSpecial(int freeVSpace, int[] prefH, Dimension min[], Dimension pref[])
	{
		float rat[] = new float[components.size()];
		float sum = 0;

		int noe = this.components.size();

		int diff;

		for (int i = 0; i < noe; i++)
		{
			diff = pref[i].height;
			// The ratio is the fraction of the preferred height that can be given up. For example,
			// pref 50 and min 30 give 0.4. With ratios of 0.4 and 0.1 and 50 free pixels, the rows
			// gain 40 and 10.
			rat[i] = (float)(diff - min[i].height) / diff;
			sum += rat[i];
		}

		for (int i = 0; i < noe; i++)
		{
			components.elementAt(i);

			prefH[i] += (int) (freeVSpace * (rat[i] / sum));
		}

	}

}
