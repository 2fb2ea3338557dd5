/*
 * Lets the user pick background and foreground colors for a list of named entries, using a
 * ColorGrid and a preview canvas placed beside the list. As the grid reports changes, the choices
 * go into tmpGridIndexes, a deep copy of the caller's gridIndexes. saveValues later writes them
 * into the caller's gridIndexes and colorValues arrays, so until then those arrays keep their old
 * values. types says which sides an entry owns, and spec gives the entry whose color supplies the
 * side it lacks.
 */
package melraren.top.visual;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;

import melraren.awt.ColorGrid;

public class ColorPanel extends Panel
{
	List list1;
	ColorGrid colorGrid;
	ColorDialogCanvas sample;
	Color colorValues[][]; // last Ok is stored in colorValues
	int tmpGridIndexes[][], gridIndexes[][];
	// type bits: 1 = background, 2 = foreground
	int types[], spec[];

	public ColorPanel(String colors[], int types[], int spec[],
			Color[][] colorVar, int[][]gridIndV)
	{
		colorValues = colorVar;
		gridIndexes = gridIndV;
		tmpGridIndexes = cloneIntArray(gridIndexes);
		this.types = types;
		this.spec = spec;
		LayoutBase layout = new ColLayout();
		setLayout(layout);
		// The list gets 52% of the surplus width and the panel holding the grid and sample gets
		// 36%.
		LayoutPropertiesBase prop = new ColLayoutProperties(
			new Insets(2, 2, 2, 8), 0.52f, 0.02f, 0.1f);
		list1 = new List();
		add(list1);
		layout.add(list1, prop);
		Container panel = new Panel();
		prop = new ColLayoutProperties(new Insets(0, 0, 0, 8), 0.36f);
		add(panel);
		layout.add(panel, prop);
		layout = new RowLayout();
		panel.setLayout(layout);
		prop = new RowLayoutProperties(new Insets(2, 2, 12, 2),
			0.37f);
		prop.bottomSpaceGrowth = 0.06f;
		colorGrid = new ColorGrid();
		panel.add(colorGrid);
		layout.add(colorGrid, prop);
		sample = new ColorDialogCanvas(colorGrid);
		prop = new RowLayoutProperties(new Insets(6, 2, 2, 2),
			0.57f, 0, 0.03f);
		panel.add(sample);
		layout.add(sample, prop);
		for (int i = 0; i < colors.length; i++)
			list1.addItem(colors[i]);
	}

	public void saveValues()
	{
		for (int i = 0; i < colorValues.length; i++)
		{
			// colChange records both sides, but only the sides an entry owns are committed here.
			if ((types[i] & 1) != 0)
			{
				colorValues[i][0] = colorGrid.getGridColor(tmpGridIndexes[i][0]);
				gridIndexes[i][0] = tmpGridIndexes[i][0];
			}
			if ((types[i] & 2) != 0)
			{
				colorValues[i][1] = colorGrid.getGridColor(tmpGridIndexes[i][1]);
				gridIndexes[i][1] = tmpGridIndexes[i][1];
			}
		}
	}

	protected int[][] cloneIntArray(int[][] sArray)
	{
		int clonedArray[][] = new int[sArray.length][];

		for (int i = 0; i < sArray.length; i++)
		{
			clonedArray[i] = new int[sArray[i].length];
			for (int j = 0; j < sArray[i].length; j++)
				clonedArray[i][j] = sArray[i][j];
		}
		return(clonedArray);
	}

	protected void colChange()
	{
		sample.repaint();
		try
		{
			// getSelectedIndex returns -1 when nothing is selected; the index exception that
			// follows is swallowed, so the change is simply not recorded.
			int add = list1.getSelectedIndex();
			tmpGridIndexes[add][0] = colorGrid.getBg();
			tmpGridIndexes[add][1] = colorGrid.getFg();
		}
		catch (ArrayIndexOutOfBoundsException ex) {}
	}

	public void show()
	{
		super.show();
	}

	protected void listSelection(int add)
	{
		// For an entry of type 1 (background only), the grid shows the entry's own background and
		// takes its foreground from entry spec[add]. The foreground side is then disabled, so the
		// preview draws that borrowed color as its default.
		if ((types[add]&2) == 0)
		{
			colorGrid.setBg(tmpGridIndexes[add][0]);
			colorGrid.setFg(tmpGridIndexes[spec[add]][1]);
			sample.setDefaultFg(colorGrid.getGridColor(tmpGridIndexes[spec[add]][1]));
		}
		if ((types[add]&1) == 0)
		{
			colorGrid.setFg(tmpGridIndexes[add][1]);
			colorGrid.setBg(tmpGridIndexes[spec[add]][0]);
			sample.setDefaultBg(colorGrid.getGridColor(tmpGridIndexes[spec[add]][0]));
		}
		if ((types[add]&3) == 3)
		{
			colorGrid.setFg(tmpGridIndexes[add][1]);
			colorGrid.setBg(tmpGridIndexes[add][0]);
		}
		colorGrid.fgEnable((types[add]&2) != 0);
		colorGrid.bgEnable((types[add]&1) != 0);
		sample.repaint();
	}

	public Dimension preferredSize()
	{
		Dimension d = super.preferredSize();

		// The preferred size is never smaller than 420 by 302 pixels.
		if (d.width < 420) d.width = 420;
		if (d.height < 302) d.height = 302;
		return d;
	}

	public boolean handleEvent(Event ev)
	{
		switch (ev.id)
		{
			case Event.LIST_SELECT:
			{
				if (ev.target == list1)
				{
					int add = ((Integer)ev.arg).intValue();

					listSelection(add);
					return true;
				}
			} break;
			case 529600: // color changed in the grid
			{
				colChange();
				return true;
			}
		}
		return super.handleEvent(ev);
	}

}
