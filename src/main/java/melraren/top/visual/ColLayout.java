/*
 * Lays out registered components from left to right, each spanning the parent's height minus its
 * own insets. Widths start at preferred width plus horizontal insets. When there is surplus width,
 * distributeSpace splits it by each component's compGrowth, leftSpaceGrowth and rightSpaceGrowth.
 * When preferred widths don't fit, minimum widths are used instead. Vertical slack above the
 * preferred height is split by topSpaceGrowth and bottomSpaceGrowth.
 */
package melraren.top.visual;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

public class ColLayout extends LayoutBase
{
	/**
	 * Width is the sum of the minimum widths with their insets; height is the tallest minimum
	 * height with its insets; both then get the parent's insets added.
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		LayoutPropertiesBase cl = null;
		Dimension d[] = minSizes();
		Insets insets;
		int info[], i, count = components.size();

		int h = 0;

		for(i = 0; i < count; i++)
		{
			insets = ((LayoutPropertiesBase)prop.elementAt(i)).compInsets;
			h = Math.max(d[i].height+insets.top+insets.bottom, h);
		}
		info = minimumWidth(d);
		insets = parent.insets();
		return new Dimension(info[count]+insets.left+insets.right,
				h+insets.top+insets.bottom);
	}

	/**
	 * Each share is a fraction of the whole free amount, not of what remains, truncated toward
	 * zero: with free = 200, a compGrowth of 0.5 adds 100 to the width and a leftSpaceGrowth of
	 * 0.1 gives a 20-pixel gap.
	 */
	protected void distributeSpace(int free, int width[],
		int leftSp[], int rightSp[])
	{
		LayoutPropertiesBase cl = null;
		Component c;
		int i, count;

		count = components.size();
		for (i = 0; i < count; i++)
		{
			c = (Component)components.elementAt(i);
			cl = (LayoutPropertiesBase)prop.elementAt(i);
			width[i] += (int)(free*cl.compGrowth);
			leftSp[i] = (int)(free*cl.leftSpaceGrowth);
			rightSp[i] = (int)(free*cl.rightSpaceGrowth);
		}
	}

	/**
	 * The result has one slot per component plus a last slot holding the total width.
	 */
	protected int[] minimumWidth(Dimension[] min)
	{
		LayoutPropertiesBase cl;
		Component c;
		Insets insets = null;
		Dimension d;
		int i, sum, count;
		int width[];

		count = components.size();
		sum = 0;
		width = new int[count+1];
		for (i = 0; i < count; i++)
		{
			c = (Component)components.elementAt(i);
			cl = (LayoutPropertiesBase)prop.elementAt(i);
			insets = cl.compInsets;
			width[i] = min[i].width+insets.left+insets.right;
			sum += width[i];
		}
		width[count] = sum;
		return width;
	}

	protected int[] minimumWidth()
	{
		return minimumWidth(minSizes());
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		LayoutPropertiesBase cl = null;
		Component c;
		Dimension d[] = prefSizes();
		Insets insets;
		int info[], i, count = components.size(), h;

		h = 0;

		for (i = 0; i < count; i++)
		{
			cl = (LayoutPropertiesBase)prop.elementAt(i);
			insets = cl.compInsets;
			h = Math.max(d[i].height+insets.top+insets.bottom, h);
		}
		info = preferredWidth(d);
		insets = parent.insets();
		return new Dimension(info[count]+insets.left+insets.right,
				h+insets.top+insets.bottom);
	}

	public void layoutContainer(Container parent)
	{
		int i;
		// count is the last index here, so pref[count+1] is the total slot filled by
		// preferredWidth or minimumWidth.
		int count = components.size()-1;
		int pref[], min[];
		Dimension prefSize[];
		Insets insets = parent.insets(), cinsets;
		Dimension d = parent.size(), pd;
		Component c;
		int width, height, compHeight, x, y;
		int ls[] = new int[count+1];
		int rs[] = new int[count+1];
		LayoutPropertiesBase prop = null;

		x = insets.left;
		y = insets.top;
		d = parent.size();
		width = d.width-insets.left-insets.right;      // total width
		             // sizes of components:
		pd = null;
		prefSize = prefSizes();
		pref = preferredWidth(prefSize);
		d.width = width-pref[count+1];               // free space
		if (d.width > 0)
			distributeSpace(d.width, pref, ls, rs);
		else                                          // grow to min size
		{
			pref = minimumWidth();
			d.width = width-pref[count+1];
			// If even minimum widths overflow, components keep their minimum widths with zero gaps
			// and can run past the right edge.
			if (d.width <= 0)
				for (i = 0; i < count; i++)
					ls[i] = rs[i] = 0;
			else
				distributeSpace(d.width, pref, ls, rs);
		}
		// height must be read from d here, before the loop reuses d.height as each component's
		// vertical slack.
		height = d.height-insets.bottom-insets.top;   // total height
		for (i = 0; i <= count; i++)
		{
			x += ls[i];                     // spaces
			prop = (LayoutPropertiesBase)this.prop.elementAt(i);
			cinsets = prop.compInsets;
			y = insets.top+cinsets.top;
			compHeight = height-(cinsets.top+cinsets.bottom);
			// Slack is measured against the preferred height even after falling back to minimum
			// widths. With compHeight 100, a preferred height of 40 and topSpaceGrowth 0.33, the
			// slack is 60, so the component moves down 19 pixels and its height shrinks by 19 plus
			// its bottom share.
			if ((d.height = compHeight-prefSize[i].height) > 0)
			{
			  y += (int)(prop.topSpaceGrowth*d.height);
			  compHeight -= ((int)(prop.bottomSpaceGrowth*d.height)+
			    ((int)(prop.topSpaceGrowth*d.height)));
			}
			c = (Component)components.elementAt(i);
			c.reshape(x+cinsets.left, y,
				pref[i]-cinsets.left-cinsets.right, compHeight);
			x += (pref[i]+rs[i]);
		}
	}

	protected int[] preferredWidth(Dimension[] pref)
	{
		LayoutPropertiesBase cl = null;
		Component c;
		Insets insets = null;
		Dimension d;
		int i, sum, count;
		int width[];

		count = components.size();
		sum = 0;
		width = new int[count+1];
		for (i = 0; i < count; i++)
		{
			c = (Component)components.elementAt(i);
			cl = (LayoutPropertiesBase)prop.elementAt(i);
			insets = cl.compInsets;
			width[i] = pref[i].width+insets.left+insets.right;
			sum += width[i];
		}
		width[count] = sum;
		return width;
	}
}
