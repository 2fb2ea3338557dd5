/*
 * A Template that draws itself as a node of a tree view: it paints its name, frames it when
 * selected, gives a cached preferred size and tracks whether its children are shown. Expanding
 * depends on hasSubTemplates, which Registration sets when a child is registered.
 */
package melraren.templates;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import melraren.awt.MelrarenTreeViewElement;

class TemplateImpl extends Template implements MelrarenTreeViewElement
{
    private static final int XBORDER=10;
    private boolean pull=true;

    TemplateImpl(String name, Template supr, TemplateManager manager)
    {
	super(name, supr, manager);
    }

    TemplateImpl(String name)
    {
	this(name, null, new PlainManager());
    }

    public boolean canHaveChildren()
    {
	if (hasSubTemplates==null)
	    return false;
	return true;
    }

    static private Font font=new Font("Helvetica", Font.PLAIN, 14);
    static private FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(font);

    public void paint(Graphics g, int x, int y)
    {
	// y is the row's vertical centre; e.g. ascent 13 and descent 3 put the baseline at y+8-3 =
	// y+5.
	g.drawString(name, x+2, y+(fm.getAscent()+fm.getDescent())/2-fm.getDescent());
    }

    public void paintSelected(Graphics g, int x, int y)
    {
	g.drawRoundRect(x, y-fm.getHeight()/2, fm.stringWidth(name)+4, fm.getHeight(), 2, 2);
	paint(g, x, y);
    }

    public void pull(boolean p)
    {
	// A template without sub-templates can never be pulled.
	pull=p&&hasSubTemplates!=null;
    }

    private Dimension size;

    public Dimension preferredSize()
    {
	// The size is computed once: text width plus XBORDER on each side.
	if (size==null)
	    size=new Dimension(fm.stringWidth(name)+XBORDER*2, fm.getHeight());
	return size;
    }

    public boolean isPulled()
    {
	return pull&&hasSubTemplates!=null;
    }
}
