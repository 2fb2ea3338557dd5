/*
 * Previews a ColorGrid's colors by drawing a sample string centered on a filled background. paint
 * uses the grid's color for a side when that side is enabled and the stored default otherwise.
 * Sizes come from the font, or fall back to 80 by 15 pixels when there are no font metrics.
 */
package melraren.top.visual;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import melraren.awt.ColorGrid;

public class ColorDialogCanvas extends Canvas
{
	public static String sample = "Sample text";
	protected ColorGrid cg;
	private Color defaultBg, defaultFg;

	public void paint(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics();
		int w, h, x, y, a = 11;
		Dimension s = size();
		Rectangle r;

		if (fm != null)
		{
			a = fm.getAscent();
			w = fm.stringWidth(sample);
			h = a+fm.getDescent();
		}
		else
		{
			w = 80;
			h = 15;
		}
		r = g.getClipRect();
		g.setColor(cg.bgIsEnable() ? cg.getBgColor() : defaultBg);
		g.fillRect(r.x, r.y, r.width, r.height);
		g.setColor(cg.fgIsEnable() ? cg.getFgColor() : defaultFg);
		x = (s.width-w)/2;
		// y is the text baseline: the text block is centered vertically and the ascent is added,
		// so a 40-pixel canvas with text height 15 and ascent 11 gives y = 12 + 11 = 23.
		y = (s.height-h)/2+a;
		g.drawString(sample, x, y);
	}

	public Dimension minimumSize()
	{
		FontMetrics fm = getFontMetrics(getFont());
		int w, h;

		if (fm != null)
		{
			w = fm.stringWidth(sample);
			h = fm.getAscent()+fm.getDescent();
		}
		else
		{
			w = 80;
			h = 15;
		}
		return new Dimension(w, h);
	}

	public void setDefaultFg(Color defaultFg)
	{
		this.defaultFg = defaultFg;
	}

	public ColorDialogCanvas(ColorGrid cg)
	{
		this.cg = cg;
	}

	public Dimension preferredSize()
	{
		Dimension s = minimumSize();
		// The preferred size pads the text size by 30 pixels in width and 20 in height.
		s.width += 30;
		s.height += 20;
		return s;
	}

	public void setDefaultBg(Color defaultBg)
	{
		this.defaultBg = defaultBg;
	}
}
