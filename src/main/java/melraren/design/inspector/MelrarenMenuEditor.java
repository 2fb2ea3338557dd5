package melraren.design.inspector;

import java.awt.Frame;
import java.util.Vector;

import melraren.awt.MelrarenElementComparer;
import melraren.design.components.xawt.XMenuBar;
import melraren.design.forms.MelrarenDesignInspectable;

/**
 * An implementation is also an inspectable and an element comparer. The compare method below is
 * the one declared for MelrarenElementComparer.
 */
public interface MelrarenMenuEditor
    extends MelrarenDesignInspectable, MelrarenElementComparer {

    Vector getSelectedComponents();

    void setSelectedComponents(Vector v);

    void setTarget(Frame f);

    Frame getTarget();

    void insertMenu();

    void insertSeparator();

    boolean compare(Object o1, Object o2);

    void setMenu(XMenuBar mb);

    XMenuBar getMenu();

    void setMenu();

    Vector getAllComponents();

    void refresh();

    void insertItem();

    void remove();

    void removeMenu();

}
