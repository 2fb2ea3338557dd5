package melraren.design.inspector;

/**
 * The value cell of one row of the common properties; it reads and writes the value through
 * them.
 */
class XFPropertyValueBox extends XFPropertyStringBox {

    private XFCommonProperties cp;

    XFPropertyValueBox(XFCommonProperties cp, int index) {
        super(null, index);
        this.cp = cp;
        refresh();
    }

    XFCommonProperties getCommonProps() {
        return cp;
    }

    /**
     * The viewer type of the row, or 0, which no editor takes, when it cannot be read.
     */
    int getViewerType() {
        try {
            return cp.getPropertyViewerType(getIndex());
        } catch (Exception e) {
            return 0;
        }
    }

    String[] getPropertyValueNames() {
        try {
            return cp.getPropertyValueNames(getIndex());
        } catch (Exception e) {
            return new String[0];
        }
    }

    String getDefaultEventName() {
        return cp.getDefaultEventName(getIndex());
    }

    int doSetProperty(Object value) {
        return cp.setProperties(getIndex(), value);
    }

    /**
     * Shows the value the selected components share; values that differ show as "".
     */
    void refresh() {
        String s = cp.getPropertiesString(getIndex());
        setText(s == null ? "" : s);
    }
}
