package melraren.design.inspector;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Panel;
import java.util.Vector;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.forms.MelrarenDesignInspectable;

/**
 * The inspector's list of all components of the inspectable; picking one selects it.
 */
class XFSelectComponentPanel extends Panel {

    private XFComponentInspector ci;
    private Choice choice;
    /**
     * The components in the order of the choice's entries.
     */
    private Vector comps = new Vector();

    XFSelectComponentPanel(XFComponentInspector ci) {
        this.ci = ci;
        setLayout(new BorderLayout());
        choice = new Choice();
        add("Center", choice);
    }

    synchronized void empty() {
        choice.removeAll();
        comps = new Vector();
    }

    /**
     * Lists the components as "name [ClassName]" and shows the single inspected one.
     */
    synchronized void changeContent() {
        empty();
        MelrarenDesignInspectable insp = ci.getInspectable();
        Vector all = (insp == null) ? null : insp.getAllComponents();
        if (all == null)
            return;
        for (int i = 0; i < all.size(); i++) {
            MelrarenDesignComponent c = (MelrarenDesignComponent)all.elementAt(i);
            comps.addElement(c);
            choice.addItem(c.getName() + " [" + c.getClassName() + "]");
        }
        Vector sel = ci.getInspectedComponents();
        if (sel != null && sel.size() == 1 && comps.indexOf(sel.elementAt(0)) >= 0)
            choice.select(comps.indexOf(sel.elementAt(0)));
    }

    /**
     * Returns once no changeContent is running, so that the thread calling it may be stopped.
     */
    synchronized void waitUntilStoppable() {
    }

    public boolean action(Event e, Object what) {
        int i = choice.getSelectedIndex();
        if (e.target != choice || i < 0 || ci.getInspectable() == null)
            return false;
        Vector v = new Vector();
        v.addElement(comps.elementAt(i));
        ci.getInspectable().setSelectedComponents(v);
        ci.selectionChanged();
        return true;
    }
}
