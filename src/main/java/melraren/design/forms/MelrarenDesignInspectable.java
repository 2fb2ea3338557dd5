package melraren.design.forms;

import java.util.Vector;

/**
 * Something whose components the component inspector shows and edits: a design form or the menu
 * editor.
 */
public interface MelrarenDesignInspectable {

    /**
     * The components the inspector edits now.
     */
    Vector getSelectedComponents();

    /**
     * Selects the given components; null selects the inspectable itself.
     */
    void setSelectedComponents(Vector v);

    /**
     * Every component the user can pick in the inspector.
     */
    Vector getAllComponents();
}
