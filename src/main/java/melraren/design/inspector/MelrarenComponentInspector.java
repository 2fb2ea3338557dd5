package melraren.design.inspector;

import java.awt.Event;
import java.util.Vector;

import melraren.design.forms.MelrarenDesignInspectable;

/**
 * The page numbers exchanged through setPage and getPage are the CI_PG_* values.
 */
public interface MelrarenComponentInspector {

    /**
     * The result is an untyped Vector; callers cast its elements.
     */
    Vector getInspectedComponents();

    /**
     * Whenever properties of a component have been changed, you should
     * call this to refresh the inspector.
     */
    void propertiesChanged();

    /**
     * This tells the inspector to select the Properties, Events, or
     * Layout part of the property inspector.
     */
    boolean setPage(int page);

    /**
     * Return the currently displayed part (see the CI_PG_* constants
     * in XFDesignConstants).
     */
    int getPage();

    /**
     * Whenever the component selection changes.
     * Actually, this is quite a query, saying <b>rebuild the inspector
     * from the selected components list</b>.
     */
    void selectionChanged();

    /**
     * Provide access to the event handling so that you can pass
     * events right to the inspector.
     */
    boolean handleEvent(Event e);

    /**
     * Informs the inspector that XFDesignInspectable has changed
     * its inspectable.
     */
    void inspectableChanged(MelrarenDesignInspectable inspectable);

    /**
     * Returns the inspectable that the inspector is currently working
     * with.
     */
    MelrarenDesignInspectable getInspectable();
}
