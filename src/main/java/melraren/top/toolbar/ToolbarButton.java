/*
 * An image button that can be disabled and that shows its hint in the menu title while the mouse
 * is over it. When disabled, it consumes presses and releases before the ImageButton handling sees
 * them.
 */
package melraren.top.toolbar;

import java.awt.Event;
import java.awt.Image;

import melraren.awt.ImageButton;
import melraren.top.TopLevel;

public class ToolbarButton extends ImageButton
{
    private String hint;
    private boolean disabled;

    /**
     * The menu title captured when the first button is built. It is shared by every instance and
     * is only set while still null.
     */
    private static String origHint;

    
    public boolean isEnabledButton()
    {
        return !disabled;
    }

    public synchronized boolean mouseEnter(Event evt, int x, int y)
    {
        if (hint != null) {
            TopLevel.getMenu().setTitle(origHint+" ["+hint+"]");
        }

        return super.mouseEnter(evt, x, y);
    }

    public synchronized boolean mouseExit(Event evt, int x, int y)
    {
        // The title is restored only if it still reads exactly "origHint [hint]", so a title set
        // by other code in the meantime is left alone.
        if ((hint != null) && (origHint != null)
         && (TopLevel.getMenu().getTitle().compareTo(origHint+" ["+hint+"]") == 0))
        {
            TopLevel.getMenu().setTitle(origHint);
        }
        return super.mouseExit(evt, x, y);
    }

    public boolean mouseUp(Event e, int x, int y)
    {
        // Returning true marks the event as handled without calling super, so a disabled button
        // does not react.
        if(disabled){
            return true;
        }
        else{
            return super.mouseUp(e,x,y);
        }
    }

    public boolean mouseDown(Event e, int x, int y)
    {
        if(disabled){
            return true;
        }
        else{
            return super.mouseDown(e,x,y);
        }
    }

    public synchronized void disableButton()
    {
        disabled=true;
    }

    public void enableButton(boolean set)
    {
        disabled=!set;
    }

    public void enableButton()
    {
        disabled=false;
    }

    public ToolbarButton(Image image, String ahint)
    {
        super(image);
        hint = ahint;

        if (origHint == null)
            origHint = TopLevel.getMenu().getTitle();
    }
}
