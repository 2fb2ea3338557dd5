/*
 * Shows one page of an XFCommonProperties as a two-column table, names on the left and values on
 * the right, beside a vertical scrollbar, and turns the sub-panels' rewritten events into
 * selection, editing and scrolling. changeContent rebuilds both columns from cp. A row's name box
 * and value box carry the same row index, and this is how an event from either column finds its
 * row. The names panel, the values panel and the scrollbar share one starting row, which setStart
 * and adjustScrollbar keep equal. select and empty switch the values panel back to view mode
 * before the selection or the rows change.
 */
package melraren.design.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.top.TopLevel;
import melraren.util.Debug;

/**
 * The inspector's table: the names of the rows of the common properties on the left, their values
 * on the right, and a scrollbar. The sub-panels report clicks and edits by rewriting the event's
 * id; this panel reacts to them.
 */
class XFPropertyPanel extends Panel {

    private Panel table;
    private XFNamesPanel names;
    private XFValuesPanel values;
    private Scrollbar scroll;
    /**
     * The properties shown, or null; handleEvent reads the page from it and opens special dialogs
     * through it.
     */
    private XFCommonProperties cp;

    XFPropertyPanel(XFCommonProperties cp) {
        setLayout(new BorderLayout());
        table = new Panel();
        table.setLayout(new GridLayout(1, 2));
        names = new XFNamesPanel();
        values = new XFValuesPanel(cp);
        table.add(names);
        table.add(values);
        add("Center", table);
        scroll = new Scrollbar(Scrollbar.VERTICAL);
        add("East", scroll);
        changeContent(cp);
    }

    void empty() {
        // The open editor is closed before its rows are removed.
        values.changeToViewMode();
        names.clearSelection();
        values.clearSelection();
        names.removeAllProps();
        values.removeAllProps();
        setStart(0);
    }

    /**
     * Builds one row for each row of cp's current page.
     */
    void changeContent(XFCommonProperties cp) {
        empty();
        this.cp = cp;
        // A null cp or a null index list leaves the table empty, with the scrollbar set for no
        // rows.
        Vector rows = (cp == null) ? null : cp.getIndexes();
        if (rows != null) {
            Object first = cp.getSelectedComponents().elementAt(0);
            String[] rowNames;
            // Page 2 names events and page 3 names the properties of the layout of the first
            // component's parent; other pages name component properties.
            switch (cp.getPage()) {
                case 2 :
                    rowNames = ((MelrarenDesignComponent)first).getEventNames();
                    break;
                case 3 :
                    rowNames = ((MelrarenVisualContainer)((Component)first).getParent()).
                        getDesignLayout().getPropertyNames();
                    break;
                default :
                    rowNames = ((MelrarenDesignComponent)first).getPropertyNames();
            }
            for (int i = 0; i < rows.size(); i++) {
                // The first entry of row i indexes into rowNames; a negative entry is a well-known
                // property, which cp names itself.
                int j = ((Integer)cp.getIndexes(i).elementAt(0)).intValue();
                String name = j < 0 ? cp.getWellKnownPropertyName(j) : rowNames[j];
                names.addProperty(new XFPropertyStringBox(name, i));
                values.addProperty(new XFPropertyValueBox(cp, i));
            }
        }
        adjustScrollbar();
        names.repaint();
        values.repaint();
    }

    void refreshValues() {
        values.refresh();
    }

    public void layout() {
        super.layout();
        adjustScrollbar();
    }

    private int visibleRows() {
        int h = names.getBoxHeight();
        // Once boxes have a height there is at least one row, so a 100-pixel table with 18-pixel
        // boxes shows 5; before that the result is 0.
        return h == 0 ? 0 : Math.max(1, table.size().height / h);
    }

    private void adjustScrollbar() {
        int count = names.propBoxes.size();
        int visible = Math.min(visibleRows(), count);
        // The start is clamped so that the last page stays full: with 10 rows, 5 visible and a
        // start of 8, the start becomes 5.
        int start = Math.max(0, Math.min(names.getStartingPoint().y, count - visible));
        // The scrollbar's range is 0 to the row count, and its thumb covers the visible rows.
        scroll.setValues(start, visible, 0, count);
        if (start != names.getStartingPoint().y)
            setStart(start);
    }

    private void setStart(int row) {
        names.setStartingPoint(0, row);
        values.setStartingPoint(0, row);
        names.repaint();
        values.repaint();
    }

    /**
     * Selects row index in both columns, scrolls it into view and opens the editor of its value.
     */
    private void select(int index) {
        XFPropertyValueBox vb = (XFPropertyValueBox)values.getProperty(index);
        if (vb == null)
            return;
        // Closes the editor of the previous selection before the new one is chosen.
        values.changeToViewMode();
        names.setSelection(names.getProperty(index));
        values.setSelection(vb);
        int row = values.propBoxes.indexOf(vb);
        int start = names.getStartingPoint().y;
        if (row < start) {
            values.bringBoxToTop(vb);
        } else if (row >= start + visibleRows()) {
            values.bringBoxToDown(vb, table.size().height);
        }
        // The values panel scrolled to reveal the box, so the names panel and the scrollbar follow
        // it.
        if (values.getStartingPoint().y != start) {
            setStart(values.getStartingPoint().y);
            scroll.setValue(names.getStartingPoint().y);
        }
        // The editor is placed for the current scroll position, so the shift that paint applies
        // for a scroll is settled first.
        values.moveControls();
        values.changeToEditMode(vb, vb.getViewerType());
    }

    public boolean handleEvent(Event e) {
        // The selection is read before the event changes it.
        XFPropertyValueBox vb = (XFPropertyValueBox)values.getSelection();
        switch (e.id) {
            case XFNamesPanel.SELECTION_CHANGED :
            case XFValuesPanel.PROPERTY_CHANGED :
                select(((XFPropertyStringBox)e.arg).getIndex());
                return true;
            case XFNamesPanel.SELECTION_DOUBLE_CLICKED :
                // Only the events page has a default name to fill in on a double click.
                if (cp != null && cp.getPage() == 2)
                    values.setDefaultEventName(vb);
                return true;
            case XFValuesPanel.DONE :
                // When saving fails, the editor stays open so the value can be corrected.
                if (values.saveValue()) {
                    values.changeToViewMode();
                    values.refresh();
                }
                return true;
            case XFValuesPanel.ESCAPE :
                // Escape leaves edit mode without saving the value.
                values.changeToViewMode();
                return true;
            case XFValuesPanel.SPECIAL_DIALOG :
                if (vb != null) {
                    try {
                        // A failure in the dialog is only logged, and the table stays as it was.
                        cp.specialPropertyInput(TopLevel.getMenu(), vb.getIndex());
                    } catch (Exception ex) {
                        Debug.debugException(ex);
                    }
                }
                return true;
            case Event.KEY_ACTION :
                // Up and Down move the selection. They are always consumed, since the inspector
                // passes them back to this panel.
                if (e.key == Event.UP || e.key == Event.DOWN) {
                    XFPropertyStringBox b = (e.key == Event.UP) ? values.previousToSelected() : values.nextToSelected();
                    if (b != null)
                        select(b.getIndex());
                    return true;
                }
                break;
            case Event.SCROLL_LINE_UP :
            case Event.SCROLL_LINE_DOWN :
            case Event.SCROLL_PAGE_UP :
            case Event.SCROLL_PAGE_DOWN :
            case Event.SCROLL_ABSOLUTE :
                // Scroll events from any other component go to the superclass.
                if (e.target == scroll) {
                    setStart(scroll.getValue());
                    return true;
                }
                break;
        }
        return super.handleEvent(e);
    }
}
