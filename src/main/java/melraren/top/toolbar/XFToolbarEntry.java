/*
 * Holds one toolbar slot: either a separator, or a button with its offset action number and the
 * icon name derived from it at construction.
 */
package melraren.top.toolbar;

public class XFToolbarEntry
{
    public final static boolean TBE_BUTTON=true;
    public final static boolean TBE_SEPARATOR=false;

    private boolean type;
    private int action;
    private String icon;


    public boolean isButton()
    {
        if (type == true)
            return true;
        else
            return false;
    }

    public XFToolbarEntry()
    {
        type = TBE_SEPARATOR;
        icon = null;
        action = 0;
    }

    public XFToolbarEntry(int act)
    {
        type = TBE_BUTTON;

        // The stored action already includes TRANS, so getIconName receives the offset value.
        // Separators keep action 0 and a null icon.
        action = XFToolbarConstants.TRANS+act;
        icon = XFToolbarConstants.getIconName(action);
    }

    public String getIcon()
    {
        return icon;
    }

    public boolean getType()
    {
        return type;
    }

    public boolean isSeparator()
    {
        if (type == TBE_SEPARATOR)
            return true;
        else
            return false;
    }

    public int getAction()
    {
        return action;
    }
    
}
