/*
 * A null-layout panel that turns a list of toolbar entries into image buttons and positions them
 * itself in columns, with separators starting a new column group. The data vector holds every
 * entry in order, but only buttons become child components, so the n-th button entry pairs with
 * component n; enableCommand, setUpSizes and handleEvent all depend on that pairing. The first
 * button added fixes the compW by compH cell used for every slot, and setUpSizes repositions the
 * children after a reshape, a resize or a paint. Pressing a button sends its action, with the
 * offset removed, to the top-level menu.
 */
package melraren.top.toolbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import melraren.awt.ImageLabel;
import melraren.top.TopLevel;
import melraren.util.EnhProperties;
import melraren.util.MelrarenPath;

public class XFToolbar extends Panel
{
    protected Color marginColor;
    protected final static Color defaultBorderColor = new Color(196, 196, 196);
    protected   final static int indent = 8;
    protected   final static int indentsep = 8;

    protected Vector data;
    /**
     * The cell size is 24 by 24 until addEntry copies the preferred size of the first button;
     * removeAll resets it.
     */
    protected int compW = 24;

    protected int compH = 24;

    private Dimension dimLast;
    private boolean compSet;

    private int rows;

    
    public void toolbarDefault()
    {
        toolbarDefault(XFToolbarDefault.TOOLBAR_NORMAL);
    }

    public XFToolbar()
    {
        setLayout(null);
        data = new Vector();
        dimLast=new Dimension(-1, -1);
        marginColor=defaultBorderColor;
        rows = 2;
    }

    public void removeAll()
    {
        // The entry list and the children are cleared and the cell size is reset, so the next
        // first button defines compW and compH again.
        data = new Vector();
        super.removeAll();
        compW = 24;
        compH = 24;
        compSet = false;
    }

    public void toolbarDefault(int variant)
    {
        // Hidden while entries are rebuilt, then shown and laid out again: a layout that runs while
        // it is hidden gives it no room.
        this.hide();

        removeAll();
        Vector defdata=XFToolbarDefault.get(variant);
        for (int i=0; i<defdata.size(); i++)
            addEntry((XFToolbarEntry)defdata.elementAt(i));

        setUpSizes();

        this.show();

        // Invalidating, then validating the parent, makes the parent ask again for preferredSize,
        // which has changed with the new entries.
        invalidate();
        if (getParent() != null)
            getParent().validate();
    }

    public void LoadToolbar(EnhProperties prop)
    {
    }
    
    public void reshape(int x, int y, int anw, int anh)
    {
        super.reshape(x, y, anw, anh);
        setUpSizes();
    }
        
    public void addComponent(int action)
    {
        addEntry(new XFToolbarEntry(action));
    }

    public void paint(Graphics g)
    {
        Dimension dim=size();
        if(dim!=dimLast){
            setUpSizes();
        }
        g.setColor(marginColor);
        g.draw3DRect(0,0,dim.width-1,dim.height-1,false);
        g.draw3DRect(1,1,dim.width-3,dim.height-3,true);
    }
    
    public void addSeparator()
    {
        addEntry(new XFToolbarEntry());
    }

    public void StoreToolbar(EnhProperties prop)
    {
    }

    public Dimension minimumSize()
    {
        return countSize();
    }

    public void resize(int width, int height)
    {
        super.resize(width, height);
        setUpSizes();
    }
    
    public void resize(Dimension dim)
    {
        super.resize(dim);
        setUpSizes();
    }

    public boolean enableCommand(int action, boolean set)
    {
        // c counts button entries only, because separators have no component, so it is the index
        // of the matching child. The action is the raw number: enableCommand(14, false) disables
        // the button whose entry stores TRANS + 14. The result is false in every case.
        int c = 0;
        for (int i=0; i<data.size(); i++) {
            XFToolbarEntry current = (XFToolbarEntry)data.elementAt(i);
            if (current.isButton()) { //button

                if (current.getAction() == XFToolbarConstants.TRANS + action) {
                    ((ToolbarButton)getComponent(c)).enableButton(set);
                }
                c++;
            }
        }
        return false;
    }

    public boolean enableCommand(int action)
    {
        return enableCommand(action, true);
    }

    public boolean disableCommand(int action)
    {
        return enableCommand(action, false);
    }

    private Dimension countSize()
    {
        // Example with rows 2, a 24 by 24 cell, and four buttons, a separator, then five buttons:
        // the width is 16 + 48 (two columns) + 8 + 72 (three columns) = 144, and the height is 16
        // + 48 = 64.
        int w = 16;
        int h = 16 + rows * compH;

        size();

        // rc is the slot in the current column; a column's width is added only when a button lands
        // in slot 1.
        int rc = 1;
        for (int i=0; i<data.size(); i++) {
            XFToolbarEntry current = (XFToolbarEntry)data.elementAt(i);
            if (current.isSeparator()) {
                w += XFToolbar.indentsep;
                rc = 1;
            }
            else {
                if (rc > rows)
                    rc = 1;
                if (rc == 1)
                    w += compW;
                rc++;
            }
        }

        return new Dimension(w, h);
    }

    public Dimension preferredSize()
    {
        return countSize();
    }

    private void setUpSizes()
    {
        final int indent = XFToolbar.indent;

        Dimension dim = size();
        dimLast = dim;

        // The number of buttons per column follows the available height but never drops below
        // rows. A height of 100 gives (100 - 16) / 24 = 3; a height of 50 gives 1, which is raised
        // to rows.
        int items = (dim.height - 2 * indent) / compH;
        if (items < rows)
            items = rows;

        int x = indent;
        int y = indent;

        int rc = 1;
        int c = 0;

        for (int i=0; i<data.size(); i++) {
            XFToolbarEntry current = (XFToolbarEntry)data.elementAt(i);
            if (current.isSeparator()) {
                x += compW + indentsep;
                y = indent;
                rc = 1;
            }
            else {
                if (rc > items) {
                    x += compW;
                    y = indent;
                    rc = 1;
                }

                Component comp = getComponent(c);
                c++;
                comp.move(x, y);
                comp.resize(comp.preferredSize());

                y += compH;
                rc++;
            }
        }
    }

    public boolean handleEvent(Event evt)
    {
        if(evt.id==Event.ACTION_EVENT) {

            for (int i=0; i<countComponents(); i++) {
                // Once the pressed child's index i is found, data is scanned counting buttons
                // until the count reaches i. That entry's action minus TRANS is passed to the
                // menu.
                if ((Component)evt.target == getComponent(i)) {
                    int c = 0;
                    for (int j=0; j<data.size(); j++) {
                        if (((XFToolbarEntry)data.elementAt(j)).isButton()) {
                            if (c >= i) {
                                int action = ((XFToolbarEntry)data.elementAt(j)).getAction() - XFToolbarConstants.TRANS;
                                TopLevel.getMenu().itemAction(action);
                                return true;
                            }

                            c++;
                        }
                    }

                }
            }

            // Events that are not dispatched here return false without calling super.handleEvent.
            return false;
        }

        return false;
    }

    protected void addEntry(XFToolbarEntry ent)
    {
        try {
            data.addElement(ent);

            if (ent.isButton()) {
                Image im;
                // A missing icon file yields null, and the "question" icon is used instead.
                if ((im = getToolbarIcon(ent.getIcon())) == null)
                    im = getToolbarIcon("question");

                ImageLabel but = new ToolbarButton(im,
                                                   XFToolbarConstants.getHint(ent.getAction()));
                add(but);
                Dimension size = but.preferredSize();

                // Only the first button sets the cell size; later buttons are still placed on a
                // compW by compH grid.
                if (!compSet) {
                    compW = size.width;
                    compH = size.height;
                    compSet = true;
                }
            }
        }
        catch (NullPointerException v){
        }
    }

    public void setRows(int r)
    {
        rows = r;
        if (rows < 1)
            rows = 1;

        setUpSizes();
        invalidate();
        // A parent is required here: unlike toolbarDefault, this method does not check getParent()
        // for null.
        getParent().validate();
    }

    public int getRows()
    {
        return rows;
    }


    private Image getToolbarIcon(String name)
    {
        String sep = System.getProperty("file.separator");
        // Icon "find" resolves to <MelrarenPath>/top/toolbar/find.gif.
        String path = MelrarenPath.get()+sep+"top"+sep+"toolbar"+sep+name+".gif";
        if (!new File(path).exists())
            return null;
        return Toolkit.getDefaultToolkit().getImage(path);
    }
}
