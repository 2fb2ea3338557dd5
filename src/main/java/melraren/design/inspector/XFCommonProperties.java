/*
 * Gathers the properties, events and layout settings shared by a selection of design components
 * into one table for a three-page inspector, and reads and writes values through that table. For
 * the current page a table is built lazily and then cached: each row is a Vector that holds, for
 * each selected component in selection order, that component's own index for the shared item.
 * Negative sentinels in a row stand for the built-in name, position, size and layout entries. The
 * getters and setters turn an inspector row and a component position into that index, then
 * dispatch on the page to the component, its parent form, or its parent container's layout.
 * Combined readers report a value only when every selected component agrees, while writes go to
 * each component in turn and then apply the refresh the component asks for.
 */
package melraren.design.inspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Vector;

import melraren.awt.TabControl;
import melraren.design.components.XFNameNotFoundException;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.util.XFDesignConstants;
import melraren.design.components.MelrarenDesignLayout;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.forms.XFInstalledLayouts;
import melraren.design.forms.MelrarenDesignForm;
import melraren.util.Debug;

/**
 * One instance describes one fixed selection; only the current page and the cached tables change
 * after construction.
 */
class XFCommonProperties {

    /**
     * Sentinel indexes stored in a properties-page row in place of a real property index; they are
     * negative so they can never clash with component property indexes, which the row-building
     * loops count up from 0.
     */
    private static final int NAME_INDEX = -5;
    private static final int X_INDEX = -4;
    private static final int Y_INDEX = -3;
    private static final int WIDTH_INDEX = -2;
    private static final int HEIGHT_INDEX = -1;
    private static final int LAYOUT_INDEX = -6;
    
    /**
     * Display labels for the sentinel rows, returned by getWellKnownPropertyName; LayoutName also
     * labels the tab the constructor adds.
     */
    private static final String NameName = "Name";
    private static final String XName = "X";
    private static final String YName = "Y";
    private static final String WidthName = "Width";
    private static final String HeightName = "Height";
    private static final String LayoutName = "Layout";
    
    /**
     * Outcomes of compareEvents, which setProperty maps to assigning, releasing or renaming an
     * event handler, or to doing nothing.
     */
    private static final int NEW_NAME = 1;
    private static final int DELETED_NAME = 2;
    private static final int CHANGED_NAME = 3;
    private static final int SAME_NAME = 4;
    
    private static final String eventStart = "On";
    private static final String defEventNameStart = "on";
    
    /**
     * Only handed back by getAllComponents.
     */
    private Vector allComponents;
    /**
     * The components being inspected; position i in this Vector matches position i in every index
     * row.
     */
    private Vector selectedComponents;
    /**
     * Cached tables for each page, null until buildIndexes first runs on that page; each is a
     * Vector of rows, and each row is a Vector of Integer.
     */
    private Vector propertiesIndexes;
    private Vector eventsIndexes;
    private Vector layoutIndexes;
    /**
     * One of the CI_PG constants; it decides which cached table getIndexes reads and how every
     * getter and setter dispatches.
     */
    private int page;

    Vector getSelectedComponents() {
        return selectedComponents;
    }

    /**
     * Builds the current page's table only while it is still null, so returning to a page reuses
     * its earlier table; an unrecognized page builds nothing.
     */
    private void buildIndexes() {
        switch (page) {
            case XFDesignConstants.CI_PG_PROPERTIES :
                if (propertiesIndexes == null) {
                    propertiesIndexes = buildPropertiesIndexes();
                }
                break;
            case XFDesignConstants.CI_PG_EVENTS :
                if (eventsIndexes == null) {
                    eventsIndexes = buildEventsIndexes();
                }
                break;
            case XFDesignConstants.CI_PG_LAYOUT :
                if (layoutIndexes == null) {
                    layoutIndexes = buildLayoutIndexes();
                }
                break;
            default :
                break;
        }
    }

    /**
     * Returns the raw value of inspector row index for the component at position iComponent. On
     * the properties page a negative index picks a built-in value (the name, the position or size
     * boxed as Integer, or the container's layout object), on the events page the index picks the
     * handler name, and on the layout page the value comes from the parent container's layout for
     * this component.
     */
    Object getProperty(int iComponent, int index)
        throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException {
        
        MelrarenDesignComponent component =
            (MelrarenDesignComponent) selectedComponents.elementAt(
                iComponent);
        // The Name and Layout rows hold a single entry, so iComponent must be 0 for them; those
        // rows exist only when one component is selected.
        int j = ((Integer) getIndexes(index).elementAt(iComponent)).intValue();
        switch (page) {
            case XFDesignConstants.CI_PG_PROPERTIES :
                if (j < 0) {
                    switch (j) {
                        case NAME_INDEX :
                            return component.getName();
                        case X_INDEX :
                            // Position and size are boxed as Integer because getPropertyViewerType
                            // reports them as PVT_INPUT_INT, which compareProperties casts to
                            // Integer.
                            return new Integer(((MelrarenVisualComponent) component).getPosition().x);
                        case Y_INDEX :
                            return new Integer(((MelrarenVisualComponent) component).getPosition().y);
                        case WIDTH_INDEX :
                            return new Integer(((MelrarenVisualComponent) component).getSize().width);
                        case HEIGHT_INDEX :
                            return new Integer(((MelrarenVisualComponent) component).getSize().height);
                        case LAYOUT_INDEX :
                            return ((MelrarenVisualContainer) component).getDesignLayout();
                        default :
                            return component.getEvent(j);
                    }
                }
                return component.getProperty(j);
            case XFDesignConstants.CI_PG_EVENTS :
                return component.getEvent(j);
            case XFDesignConstants.CI_PG_LAYOUT :
                // The layout page assumes the component's AWT parent is a MelrarenVisualContainer;
                // isLayoutPageAvailable checks this before the page can be chosen.
                return ((MelrarenVisualContainer)((Component)component).getParent()).
                    getDesignLayout().getProperty((MelrarenVisualComponent)component, j);
            default :
                return null;
        }
    }

    /**
     * Writes value into row index for the component at iComponent and returns the refresh code the
     * component reported, or 0 when nothing was written. The new value is first compared with the
     * current one under the row's viewer type, so an equal value of a comparable type returns
     * early without touching the component or triggering a refresh.
     */
    int setProperty(int iComponent, int index, Object value)
        throws XFPropertyIndexOutOfBoundsException, XFPropertyBadValueTypeException, XFNameNotFoundException {
        // The type is read from the first selected component, which holds for the whole row
        // because property rows only join properties that have the same viewer type.
        int type = getPropertyViewerType(index);

        // compareProperties answers false for null values and for any type it does not list, such
        // as the choice types, so those always go on to a write.
        if (compareProperties(value, getProperty(iComponent, index), type)) {
            return 0;
        }
        MelrarenDesignComponent component =
            (MelrarenDesignComponent) selectedComponents.elementAt(
                iComponent);
        int j = ((Integer) getIndexes(index).elementAt(iComponent)).intValue();
        int result = 0;

        switch (page) {
            case XFDesignConstants.CI_PG_PROPERTIES :
                if (j < 0) {
                    switch (j) {
                        case NAME_INDEX :
                            // A form renames itself directly; any other component is renamed
                            // through its parent form, whose false answer is only logged, and 0 is
                            // still returned.
                            if (component instanceof MelrarenDesignForm) {
                                component.setDesignName((String) value);
                            } else {
                                
                                MelrarenDesignForm parentForm = 
                                    component.getParentForm();
                                if (parentForm == null) {
                                    Debug.debug(8,"Error: Parent Form is null...");
                                } else {
                                    if (!parentForm.setComponentName(
                                        component,
                                        (String) value)) {
                                        Debug.debug(8, "Error: Property name duplication occured...");
                                    }
                                }
                            }
                            break;
                        // Each coordinate or dimension is set together with the current value of
                        // the other one, so giving X the value 35 for a component at (10, 20)
                        // moves it to (35, 20).
                        case X_INDEX : 
                            ((MelrarenVisualComponent) component).setPosition(
                                ((Integer) value).intValue(),
                                ((MelrarenVisualComponent) component).getPosition().y);
                            break;
                        case Y_INDEX :
                            ((MelrarenVisualComponent) component).setPosition(
                                ((MelrarenVisualComponent) component).getPosition().x,
                                ((Integer) value).intValue());
                            break;
                        case WIDTH_INDEX :
                            ((MelrarenVisualComponent) component).setDesignSize(
                                ((Integer) value).intValue(),
                                ((MelrarenVisualComponent) component).getSize().height);
                            break;
                        case HEIGHT_INDEX :
                            ((MelrarenVisualComponent) component).setDesignSize(
                                ((MelrarenVisualComponent) component).getSize().width,
                                ((Integer) value).intValue());
                            break;
                        // Here value is an Integer position in
                        // XFInstalledLayouts.getAllLayoutNames(), the list getPropertyValueNames
                        // offers for this row, and a newly created layout of that name replaces
                        // the container's layout.
                        case LAYOUT_INDEX :
                            ((MelrarenVisualContainer) component).setDesignLayout(buildLayoutFromIndex(((Integer) value).intValue()));
                            break;
                    }
                } else {
                    // single choice viewer types: value may be an index into the value list
                    if (type == XFDesignConstants.PVT_CHOICE_STRICT ||
                        type == XFDesignConstants.PVT_CHOICE_FREE) {
                        Object[] valueValues = component.getPropertyValueValues(j);
                        String[] valueNames = component.getPropertyValueNames(j);
                        
                        switch (type) {
                            case XFDesignConstants.PVT_CHOICE_STRICT :
                                // A strict choice always arrives as an Integer list position, so 2
                                // stores valueValues[2]; a position outside the array throws
                                // ArrayIndexOutOfBoundsException.
                                result = component.setProperty(j, valueValues[((Integer) value).intValue()]);
                                break;
                            case XFDesignConstants.PVT_CHOICE_FREE :
                                // A free choice accepts either an Integer list position or a typed
                                // value, and a typed value is stored as given.
                                if (value instanceof Integer) {
                                    result = component.setProperty(j, valueValues[((Integer) value).intValue()]);
                                } else {
                                    result = component.setProperty(j, value);
                                }
                                break;
                        }
                    } else {
                        result = component.setProperty(j, value);
                    }
                }
                break;
            case XFDesignConstants.CI_PG_EVENTS :
                // Events are edited by handler name: the old name is read back through getProperty
                // and compared with the new one to pick the form operation.
                String oldEventName = (String) getProperty(iComponent, index);
                String newEventName = (String) value;
                // A form owns its own handlers; any other component goes through its parent form.
                MelrarenDesignForm designForm = null;
                if (component instanceof MelrarenDesignForm) {
                    designForm = (MelrarenDesignForm) component; 
                } else {
                    designForm = component.getParentForm();
                }
                if (designForm == null) {
                    System.err.println("Error: Parent form is null...");
                } else {
                    // Going from "" to "okClick" assigns the handler and asks the form to focus
                    // it, clearing a name releases the handler, and replacing one non-empty name
                    // with another renames it in the form.
                    switch (compareEvents(oldEventName, newEventName)) {
                        case XFCommonProperties.SAME_NAME :
                            break;
                        case XFCommonProperties.NEW_NAME :
                            Debug.debug(8, "calling assignEvent");
                            designForm.assignEvent(component, j, newEventName);
                            designForm.focusEvent(newEventName);
                            break;
                        case XFCommonProperties.DELETED_NAME :
                            Debug.debug(8, "calling releaseEvent");
                            designForm.releaseEvent(component, j);
                            break;
                        case XFCommonProperties.CHANGED_NAME :
                            Debug.debug(8, "calling renameEvent");
                            designForm.renameEvent(oldEventName, newEventName);
                            break;
                    }
                }
                break;
            // Layout-page values go to the parent container's layout, keyed by this component;
            // this path and the events path both leave result at 0.
            case XFDesignConstants.CI_PG_LAYOUT :
                MelrarenDesignLayout layout =
                    ((MelrarenVisualContainer) ((Component) component).getParent()).
                    getDesignLayout();
                layout.setProperty((MelrarenVisualComponent) component, j, value);
                break;
        }
        // Only the properties page sets result from the component, so only those writes can ask
        // for a repaint or a revalidation.
        refreshComponent(component, result);

        return result;
    }

    /**
     * Builds the properties-page rows in a fixed order: Name when exactly one component is
     * selected, then X, Y, Width and Height when every selected item is visual, then Layout when
     * the single selection is a visual container, then each property of the first component that
     * all the others also have. A row's position in the result is the index the inspector passes
     * to the other methods, so this order fixes what each index means.
     */
    private Vector buildPropertiesIndexes() {
        if (selectedComponents == null) {
            return null;
        }
        Vector pIndexes = new Vector(10, 10);
        MelrarenDesignComponent component = null;
        // Reading position 0 requires a non-empty selection, since Vector.elementAt throws
        // ArrayIndexOutOfBoundsException otherwise.
        component = (MelrarenDesignComponent) selectedComponents.elementAt(0);
        int components = selectedComponents.size();
        if (components == 1) {
            Vector v = new Vector();
            v.addElement(new Integer(NAME_INDEX));
            pIndexes.addElement(v);
        }
        // Geometry rows fill one sentinel per selected component, so every column of these rows
        // resolves to the same built-in value.
        if (allSelectedAreVisual()) {
            Vector v = new Vector();
            fillVector(v, X_INDEX, selectedComponents.size());
            pIndexes.addElement(v);
            v = new Vector();
            fillVector(v, Y_INDEX, selectedComponents.size());
            pIndexes.addElement(v);
            v = new Vector();
            fillVector(v, WIDTH_INDEX, selectedComponents.size());
            pIndexes.addElement(v);
            v = new Vector();
            fillVector(v, HEIGHT_INDEX, selectedComponents.size());
            pIndexes.addElement(v);
        }
        if (components == 1 && component instanceof MelrarenVisualContainer) {
            Vector v = new Vector();
            v.addElement(new Integer(LAYOUT_INDEX));
            pIndexes.addElement(v);
        }
        String[] propNames = component.getPropertyNames();
        // If the first of two selected components has a property at index 2 and the second has a
        // property with the same name and viewer type at index 5, the row becomes [2, 5]; if any
        // component has no match, the row is dropped.
        for (int i = 0; i < component.getPropertyCount(); i++) {
            boolean exists = true;
            Vector thisVector = new Vector();
            thisVector.addElement(new Integer(i));
            for (int j = 1; j < selectedComponents.size(); j++) {
                int propIndex =
                    propertyExist(
                        component,
                        i,
                        propNames[i],
                        (MelrarenDesignComponent) selectedComponents.elementAt(
                            j));
                if (propIndex < 0) {
                    exists = false;

                    break;
                } else {
                    thisVector.addElement(new Integer(propIndex));
                }
            }
            if (exists == true) {
                pIndexes.addElement(thisVector);
            }
        }        
        return pIndexes;
    }

    /**
     * Classifies an event edit, treating null and "" alike as no handler: empty to empty or
     * identical names give SAME_NAME, empty to a name gives NEW_NAME, a name to empty gives
     * DELETED_NAME, and one name to another gives CHANGED_NAME.
     */
    private int compareEvents(String oldName, String newName) {
        
        if (oldName == null || oldName.compareTo("") == 0) {
            if (newName == null || newName.compareTo("") == 0) {
                return SAME_NAME;
            } else {
                return NEW_NAME;
            }
        } else {
            if (newName == null || newName.compareTo("") == 0) {
                return DELETED_NAME;
            } else {
                if (oldName.compareTo(newName) == 0) {
                    return SAME_NAME;
                } else {
                    return CHANGED_NAME;
                }
            }
        }
    }

    /**
     * Returns the raw value of row iProperty shared by all selected components, or null if the
     * selection is empty, any component differs from the first, or a read fails. With more than
     * one component, a null value or a type compareProperties does not list, such as a choice,
     * also yields null; a single selection returns its value as read.
     */
    Object getPropertiesValue(int iProperty, int type) {
        if (selectedComponents.size() == 0) {
            return null;
        }
        Object result = null, tmpResult = null;
        // A read failure is printed and leaves the value null instead of propagating.
        try {
            result = getProperty(0, iProperty);
        } catch (XFPropertyIndexOutOfBoundsException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        } catch (XFNameNotFoundException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        }
        int sameValues = 1;
        for (int i = 1; i < selectedComponents.size();
            i++) {
            tmpResult = null;
            try {
                tmpResult = getProperty(i, iProperty);
            } catch (XFPropertyIndexOutOfBoundsException ex) {
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            } catch (XFNameNotFoundException ex) {
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            }
            // Each later component is compared only against the first, and the first mismatch ends
            // the loop.
            if (compareProperties(result, tmpResult, type) == false) {
                sameValues = 0;
                break;
            }
        }
        if (sameValues == 1) {
            return result;
        }
        return null;
    }

    /**
     * Returns the display text of row index for one component and never returns null: a choice
     * value is shown by the name paired with its matching value, an empty event handler as
     * "[none]", and any unresolved result as "".
     */
    String getPropertyString(int iComponent, int index)
        throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException {
        String result = null;
        MelrarenDesignComponent component =
            (MelrarenDesignComponent) selectedComponents.elementAt(
                iComponent);
        int j = ((Integer) getIndexes(index).elementAt(iComponent)).intValue();
        switch (page) {
            case XFDesignConstants.CI_PG_PROPERTIES :
                if (j < 0) {
                    switch (j) {
                        case NAME_INDEX :
                            result = component.getName();
                            break;
                        case X_INDEX :
                            result = String.valueOf(((MelrarenVisualComponent) component).getPosition().x);
                            break;
                        case Y_INDEX :
                            result = String.valueOf(((MelrarenVisualComponent) component).getPosition().y);
                            break;
                        case WIDTH_INDEX :
                            result = String.valueOf(((MelrarenVisualComponent) component).getSize().width);
                            break;
                        case HEIGHT_INDEX :
                            result = String.valueOf(((MelrarenVisualComponent) component).getSize().height);
                            break;
                        case LAYOUT_INDEX :
                            result = ((MelrarenVisualContainer) component).getDesignLayout().getClassName();
                            break;
                    }
                    // Leaves the outer switch, so built-in rows never reach the choice lookup
                    // below; the layout row is shown by its layout's class name.
                    break;
                }
                int type = component.getPropertyViewerType(j);
                if (type ==
                    XFDesignConstants.PVT_CHOICE_FREE
                    || type
                        == XFDesignConstants.PVT_CHOICE_STRICT) {
                    String[] valueNames = component.getPropertyValueNames(j);
                    Object[] valueValues = component.getPropertyValueValues(j);
                    Object value = component.getProperty(j);
                    // Values are matched with equals, called on each valueValues entry, so a
                    // current value that is absent from the list leaves result null and the method
                    // returns "".
                    for (int i = 0; i < valueValues.length; i++) {
                        if (valueValues[i].equals(value)) {
                            result = valueNames[i];
                            break;
                        }
                    }
                } else {
                    result = component.getPropertyString(j);
                }
                break;
            case XFDesignConstants.CI_PG_EVENTS :
                result = component.getEvent(j);
                // Both null and "" mean that no handler is bound.
                if (result == null || result.compareTo("") == 0) {
                    result = "[none]";
                }
                break;
            case XFDesignConstants.CI_PG_LAYOUT :
                MelrarenDesignLayout layout =
                    ((MelrarenVisualContainer) ((Component) component).getParent())
                    .getDesignLayout();
                result = layout.getPropertyString((MelrarenVisualComponent) component, j);

                break;
        }
        if (result == null) {
            return "";
        } else {
            return result;
        }
    }

    /**
     * Returns the display text shared by all selected components, or null if the selection is
     * empty, any text differs, or a read fails; because getPropertyString turns missing values
     * into "", two components that both show nothing count as equal.
     */
    String getPropertiesString(int index) {
        if (selectedComponents.size() == 0) {
            return null;
        }
        String result = null, tmpResult = null;
        try {
            result = getPropertyString(0, index);
        } catch (XFPropertyIndexOutOfBoundsException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        } catch (XFNameNotFoundException ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace(System.err);
        }
        int sameValues = 1;
        for (int i = 1; i < selectedComponents.size();
            i++) {
            tmpResult = null;
            try {
                tmpResult = getPropertyString(i, index);
            } catch (XFPropertyIndexOutOfBoundsException ex) {
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            } catch (XFNameNotFoundException ex) {
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            }
            // Exact string comparison: for texts "10", "10" and "12" the loop stops at the third
            // component and null is returned.
            if (tmpResult == null || result == null || tmpResult.compareTo(result) != 0) {
                sameValues = 0;
                break;
            }
        }
        if (sameValues == 1) {
            return result;
        }
        return null;
    }

    /**
     * Maps a sentinel index to its display label and returns null for any other index, including
     * real property indexes.
     */
    String getWellKnownPropertyName(int index) {
        switch (index) {
            case NAME_INDEX :
                return NameName;
            case X_INDEX :
                return XName;
            case Y_INDEX :
                return YName;
            case WIDTH_INDEX :
                return WidthName;
            case HEIGHT_INDEX :
                return HeightName;
            case LAYOUT_INDEX :
                return LayoutName;
        }
        return null;
    }

    /**
     * Sets up the inspector for a selection and a requested page, keeping the tab control's layout
     * tab in step with whether the selection can use that page. A requested layout page that is
     * unavailable becomes the properties page; the layout tab is added when fewer than 3 tabs
     * exist and removed from position 2 when unavailable. The selection must be non-empty, because
     * isLayoutPageAvailable reads position 0.
     */
    XFCommonProperties(Vector all, Vector selected, int page, TabControl tabs)
		{
        allComponents = all;
        selectedComponents = selected;
        this.page = page;
        boolean layoutPageEnabled = isLayoutPageAvailable();
        int tabCount = tabs.getTabCount();
        if (this.page == XFDesignConstants.CI_PG_LAYOUT && layoutPageEnabled == false) {
            this.page = XFDesignConstants.CI_PG_PROPERTIES;
        }
        if (layoutPageEnabled == true) {
            if (tabCount < 3) {
                tabs.addTab(LayoutName);
            }
        } else {
            if (tabCount >= 3) {
                tabs.removeTabAt(2);
            }
        }
        // Builds the table for the resulting page so row lookups work at once; other pages are
        // built when setPage selects them.
        buildIndexes();
	}

    /**
     * Returns one row of the current page's table, which must already be built; the constructor
     * and setPage build it before any row is read.
     */
    Vector getIndexes(int index) {
        switch (page) {
            case XFDesignConstants.CI_PG_PROPERTIES :
                return (Vector) propertiesIndexes.elementAt(index);
            case XFDesignConstants.CI_PG_EVENTS :
                return (Vector) eventsIndexes.elementAt(index);
            case XFDesignConstants.CI_PG_LAYOUT :
                return (Vector) layoutIndexes.elementAt(index);
        }
        return null;
    }

    /**
     * Returns the whole table for the current page, whose size is the number of rows the inspector
     * can show, or null for an unrecognized page.
     */
    Vector getIndexes() {
        switch (page) {
            case XFDesignConstants.CI_PG_PROPERTIES :
                return propertiesIndexes;
            case XFDesignConstants.CI_PG_EVENTS :
                return eventsIndexes;
            case XFDesignConstants.CI_PG_LAYOUT :
                return layoutIndexes;
        }
        return null;
    }

    /**
     * Proposes a handler name for an events-page row by joining the first selected component's
     * name with that component's event name, so "okButton" and "Click" give "okButtonClick"; on
     * any other page it returns null.
     */
    String getDefaultEventName(int index) {
        if (getPage() != XFDesignConstants.CI_PG_EVENTS) {
            return null;
        }
        MelrarenDesignComponent component =
            (MelrarenDesignComponent) selectedComponents.elementAt(0);
        // This is the first component's own event index, so the event name is looked up as that
        // component knows it.
        int eventIndex = ((Integer) getIndexes(index).elementAt(0)).intValue();
        return createDefaultEventName(
            component.getName(),
            component.getEventNames()[eventIndex]);
    }

    /**
     * Searches cmp for a property with the given name and the same viewer type as property index
     * of component, returning its index in cmp or -1. Matching the type as well as the name lets
     * one viewer, chosen from the first component, edit every column of a row; a candidate that
     * throws an index exception is skipped.
     */
    private int propertyExist(
        MelrarenDesignComponent component,
        int index,
        String name,
        MelrarenDesignComponent cmp) {
        String[] cmpPNames = cmp.getPropertyNames();
        for (int i = 0; i < cmp.getPropertyCount(); i++) {
            try {
                if (name.compareTo(cmpPNames[i]) == 0
                    && component.getPropertyViewerType(index)
                        == cmp.getPropertyViewerType(i)) {
                    return i;
                }
            } catch (XFPropertyIndexOutOfBoundsException exception) {
                continue;
            }
        }

        return -1;
    }

    int getPage() {
        return page;
    }

    /**
     * Switches page but refuses the layout page when the selection cannot use it, returning false
     * and leaving the page unchanged. A page's table is built on its first selection and reused
     * after that.
     */
    boolean setPage(int newPage) {
        if (newPage == XFDesignConstants.CI_PG_LAYOUT) {
            if (!isLayoutPageAvailable()) {
                return false;
            }
        }
        page = newPage;
        buildIndexes();
        return true;
    }

    void specialPropertyInput(Frame parent, int index)
        throws
            XFPropertyIndexOutOfBoundsException,
            XFPropertyNoSpecialInputException, XFNameNotFoundException {
        MelrarenDesignComponent component =
            (MelrarenDesignComponent) selectedComponents.elementAt(0);
        // Only column 0 is read, so the special editor always acts on the first selected
        // component, however many are selected.
        int property = ((Integer) getIndexes(index).elementAt(0)).intValue();

        // The events page has no special editor and does nothing; the layout page hands the
        // request to the parent container's layout.
        switch (page) {
            case XFDesignConstants.CI_PG_PROPERTIES :
                component.specialPropertyInput(parent, property);
                break;
            case XFDesignConstants.CI_PG_EVENTS :
                break;
            case XFDesignConstants.CI_PG_LAYOUT :
                MelrarenDesignLayout layout =
                    ((MelrarenVisualContainer) ((Component) component).getParent())
                        .getDesignLayout();
                layout.specialPropertyInput(parent, (MelrarenVisualComponent) component,property);
                break;
        }
    }

    /**
     * Appends count copies of index, giving a row in which every selected component uses the same
     * index, as the geometry and layout-page rows need.
     */
    void fillVector(Vector v, int index, int count) {
        for (int i = 0; i < count; i++) {
            v.addElement(new Integer(index));
        }
    }

    /**
     * index is a position in XFInstalledLayouts.getAllLayoutNames(), the same array
     * getPropertyValueNames returns for the layout row, so positions line up only while that array
     * keeps its order.
     */
    private MelrarenDesignLayout buildLayoutFromIndex(int index) {
		return XFInstalledLayouts.createLayout(XFInstalledLayouts.getAllLayoutNames()[index]);
    }

    Vector getAllComponents() {
        return allComponents;
    }

    /**
     * Decides whether two raw values are equal under a viewer type by casting both to the type's
     * class: booleans, ints and chars compare by value, strings by compareTo, and floats as Double
     * narrowed to float, so 0.1 and 0.10000000001 count as equal. Null on either side, or any type
     * not listed, returns false.
     */
    private boolean compareProperties(Object val1, Object val2, int type) {
        if (val1 == null || val2 == null) {
            return false;
        }
        switch (type) {
            case XFDesignConstants.PVT_CHECK :
                if (((Boolean) val1).booleanValue()
                    != ((Boolean) val2).booleanValue()) {
                    return false;
                }
                return true;
            case XFDesignConstants.PVT_INPUT_INT :
                if (((Integer) val1).intValue() != ((Integer) val2).intValue()) {
                    return false;
                }
                return true;
            case XFDesignConstants.PVT_INPUT_FLOAT :
                if (((Double) val1).floatValue()
                    != ((Double) val2).floatValue()) {
                    return false;
                }
                return true;
            case XFDesignConstants.PVT_INPUT_STRING :
                if (((String) val1).compareTo((String) val2) != 0) {
                    return false;
                }
                return true;
            case XFDesignConstants.PVT_INPUT_CHAR :
                if (((Character) val1).charValue()
                    != ((Character) val2).charValue()) {
                    return false;
                }
                return true;
        }
        return false;
    }

    /**
     * Applies value to row index on every selected component and ORs their refresh codes together;
     * a component that throws is logged and skipped, and the remaining components are still
     * written.
     */
    int setProperties(int index, Object value) {
        int result = 0;
        for (int i = 0; i < getSelectedComponents().size(); i++) {
            try {
                result |= setProperty(i, index, value);
            } catch (XFPropertyIndexOutOfBoundsException ex) {
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            } catch (XFPropertyBadValueTypeException ex) {
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            } catch (XFNameNotFoundException ex) {
                System.err.println(ex.getMessage());
                ex.printStackTrace(System.err);
            }
        }
        return result;
    }

    /**
     * Returns the choice labels for row index, taken from the first selected component: the
     * installed layout names for the layout row, the component's or its parent layout's names
     * otherwise, and null on the events page.
     */
    String[] getPropertyValueNames(int index)
        throws XFPropertyIndexOutOfBoundsException {
        MelrarenDesignComponent component =
            (MelrarenDesignComponent) selectedComponents.elementAt(0);
        int j = ((Integer) getIndexes(index).elementAt(0)).intValue();
        switch (page) {
            case XFDesignConstants.CI_PG_PROPERTIES :
                if (j < 0) {
                    switch (j) {
                        case LAYOUT_INDEX :
							return XFInstalledLayouts.getAllLayoutNames();
                    }
                }
                String[] result = component.getPropertyValueNames(j);
                return result;
            case XFDesignConstants.CI_PG_EVENTS :
                return null;
            case XFDesignConstants.CI_PG_LAYOUT :
                return ((MelrarenVisualContainer) ((Component) component).getParent()).
                    getDesignLayout().getPropertyValueNames(j);
        }
        return null;
    }

    /**
     * Joins the two names with no separator between them.
     */
    private String createDefaultEventName(
        String componentName,
        String eventName) {
        return new String(componentName + eventName);
    }

    /**
     * Builds events-page rows from the first component's events, keeping each event that every
     * other selected component has under the same name; no viewer type is compared, because
     * getPropertyViewerType reports every event as a string. Each row lists each component's own
     * event index in selection order, and the selection must be non-empty.
     */
    private Vector buildEventsIndexes() {
        if (selectedComponents == null) {
            return null;
        }
        Vector eIndexes = new Vector(10, 10);
        MelrarenDesignComponent component =
            (MelrarenDesignComponent) selectedComponents.elementAt(0);
        String[] eventNames = component.getEventNames();
        for (int i = 0; i < component.getEventCount(); i++) {
            boolean exists = true;
            Vector thisVector = new Vector();
            thisVector.addElement(new Integer(i));
            for (int j = 1; j < selectedComponents.size(); j++) {
                int eventIndex =
                    eventExist(
                        component,
                        i,
                        eventNames[i],
                        (MelrarenDesignComponent) selectedComponents.elementAt(j));
                if (eventIndex < 0) {
                    exists = false;
                    break;
                } else {
                    thisVector.addElement(new Integer(eventIndex));
                }
            }
            if (exists == true) {
                eIndexes.addElement(thisVector);
            }
        }
        return eIndexes;
    }
    /**
     * Returns the index in cmp of the first event whose name equals name exactly, or -1 when there
     * is none.
     */
    private int eventExist(
        MelrarenDesignComponent component,
        int index,
        String name,
        MelrarenDesignComponent cmp) {
        String[] cmpENames = cmp.getEventNames();
        for (int i = 0; i < cmp.getEventCount(); i++) {
            if (name.compareTo(cmpENames[i]) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Layout properties come from the first component's parent layout, one row per property, each
     * holding the property index once per selected component.
     */
    private Vector buildLayoutIndexes() {
        if (selectedComponents == null) {
            return null;
        }
        Vector lIndexes = new Vector(10, 10);
        Component component =
            (Component) selectedComponents.elementAt(0);
        // The first component's parent stands for the whole selection, which holds because the
        // layout page is only offered when every selected component shares that parent.
        MelrarenVisualContainer container =
            (MelrarenVisualContainer) component.getParent();
        MelrarenDesignLayout layout = container.getDesignLayout();
        String[] layoutNames = layout.getPropertyNames();
        for (int i = 0; i < layout.getPropertyCount(); i++) {
            Vector thisVector = new Vector();
            fillVector(thisVector, i, selectedComponents.size());
            lIndexes.addElement(thisVector);
        }

        return lIndexes;
    }
    /**
     * Applies the refresh a setter asked for: repaint, hide and then show, invalidate and validate
     * the component, or invalidate it and validate its parent so the parent lays it out again.
     * Items that are not AWT components and codes that match no case are left alone.
     */
    private void refreshComponent(MelrarenDesignComponent cmp, int code) {
        if (cmp instanceof Component == false) {
            return;
        }
        Component component = (Component) cmp;
        switch (code) {
            case XFDesignConstants.RSP_REPAINT_COMP :
                component.repaint();
                break;
            case XFDesignConstants.RSP_SHOW_HIDE :
                component.hide();
                component.show();
                break;
            case XFDesignConstants.RSP_VALIDATE :
                component.invalidate();
                component.validate();
                break;
            case XFDesignConstants.RSP_VALIDATE_PARENT :
                component.invalidate();
                component.getParent().validate();
                break;
        }
    }
    /**
     * True when every selected item is a MelrarenVisualComponent, and also true for an empty
     * selection; the geometry rows are offered only then.
     */
    private boolean allSelectedAreVisual() {
        for (int i = 0; i < selectedComponents.size(); i++) {
            if (selectedComponents.elementAt(i) instanceof MelrarenVisualComponent
                == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every selected item is an AWT Component, all share the first one's parent,
     * and that parent is a MelrarenVisualContainer.
     */
    boolean isLayoutPageAvailable() {
        Object obj = selectedComponents.elementAt(0);
        if (obj instanceof Component == false) {
            return false;
        }
        Container parent = ((Component) obj).getParent();
        for (int i = 1; i < selectedComponents.size(); i++) {
            obj = selectedComponents.elementAt(i);
            if (obj instanceof Component == false) {
                return false;
            }
            if (((Component) obj).getParent().equals(parent) == false) {
                return false;
            }
        }
        if (parent instanceof MelrarenVisualContainer == false) {
            return false;
        }
        return true;
    }

    /**
     * Returns the viewer type for row index from the first selected component, which
     * buildPropertiesIndexes makes valid for the whole row on the properties page. Name maps to
     * string input, position and size to integer input, and Layout to a strict choice; events are
     * always string input, and -1 comes back for an unrecognized page or sentinel.
     */
    int getPropertyViewerType(int index)
        throws XFPropertyIndexOutOfBoundsException, XFNameNotFoundException {
        MelrarenDesignComponent component =
            (MelrarenDesignComponent) selectedComponents.elementAt(0);
        int j = ((Integer) getIndexes(index).elementAt(0)).intValue();
        int result = -1;
        switch (page) {
            case XFDesignConstants.CI_PG_PROPERTIES :
                if (j < 0) {
                    switch (j) {
                        case NAME_INDEX :
                            result = XFDesignConstants.PVT_INPUT_STRING;
                            break;
                        case X_INDEX :
                        case Y_INDEX :
                        case WIDTH_INDEX :
                        case HEIGHT_INDEX :
                            result = XFDesignConstants.PVT_INPUT_INT;
                            break;
                        case LAYOUT_INDEX :
							result = XFDesignConstants.PVT_CHOICE_STRICT;
                            break;
                    }
                    break;
                }
                result = component.getPropertyViewerType(j);
                break;
            case XFDesignConstants.CI_PG_EVENTS :
                result = XFDesignConstants.PVT_INPUT_STRING;
                break;
            case XFDesignConstants.CI_PG_LAYOUT :
                MelrarenDesignLayout layout =
                    ((MelrarenVisualContainer) ((Component) component).getParent())
                        .getDesignLayout();
                result = layout.getPropertyViewerType(j);
                break;
        }
        return result;
    }
}
