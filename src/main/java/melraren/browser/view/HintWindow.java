/*
 * Non-modal dialog for viewing and editing the hint text of a browser member or object. The
 * constructor loads the hint into a text area, sizes the dialog to fit, centres it on screen and
 * shows it. OK disposes the dialog and then writes the text back. Cancel and window close only
 * dispose. IO failures are reported through a modalDialog on the main window.
 */
package melraren.browser.view;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.IOException;

import melraren.browser.document.BrComponent;
import melraren.browser.document.BrMember;
import melraren.browser.document.BrObject;
import melraren.browser.util.modalDialog;
import melraren.editor.NotAllowedException;
import melraren.top.TopDialog;

public class HintWindow extends TopDialog
{

    public HintWindow(Frame frame, BrComponent brcomponent)
    {
        super(frame, "Hint window", false);
        component = brcomponent;
        // Creates the peer so insets() return real border sizes before the first resize.
        addNotify();
        resize(insets().left + insets().right + 2, insets().top + insets().bottom + 8);
        setLayout(new BorderLayout());
        Panel panel = new Panel();
        panel.setLayout(new FlowLayout());
        buttonOK = new Button("OK");
        panel.add(buttonOK);
        buttonCancel = new Button("Cancel");
        panel.add(buttonCancel);
        add("South", panel);
        edit = new TextArea();
        add("Center", edit);
        try
        {
            // Any other kind of BrComponent leaves the text area empty.
            if(brcomponent instanceof BrMember)
            {
                String hint = ((BrMember) brcomponent).getHint();
                edit.setText(hint);
            } else
            if(brcomponent instanceof BrObject)
            {
                String hint = ((BrObject) brcomponent).getHint();
                edit.setText(hint);
            }
        }
        catch(IOException ioexception)
        {
            // On a read failure the dialog is disposed and the constructor returns before it is
            // ever shown.
            dispose();
            new modalDialog(BrowserSettings.mainWindow, null, 0, "IO Exception ", null, null, modalDialog.OK);
            return;
        }
        // The size is the preferred size plus the borders.
        resize(insets().left + insets().right + preferredSize().width, insets().top + insets().bottom + preferredSize().height);
        setResizable(true);
        Dimension dimension = getToolkit().getScreenSize();
        // Centres the dialog. On a screen 1024 wide, a dialog 400 wide gets x = 312.
        move((dimension.width - size().width) / 2, (dimension.height - size().height) / 2);
        show();
        resize(preferredSize());
    }

    public boolean handleEvent(Event event)
    {
        if(event.id == Event.WINDOW_DESTROY)
        {
            dispose();
            return true;
        }
        if(event.id == Event.ACTION_EVENT)
        {
            if(event.target == buttonOK)
            {
                // Disposed before writing, so any error dialog appears after the hint window has
                // gone.
                dispose();
                try
                {
                    if(component instanceof BrMember)
                    {
                        ((BrMember) component).setHint(edit.getText());
                    } else
                    if(component instanceof BrObject)
                    {
                        ((BrObject) component).setHint(edit.getText());
                    }
                }
                catch(IOException ioexception)
                {
                    new modalDialog(BrowserSettings.mainWindow, null, 0, "IO Exception ", null, null, modalDialog.OK);
                }
                catch(NotAllowedException notallowedexception)
                {
                    // setHint can refuse text that would delete protected content. That refusal
                    // arrives here and is reported as a message.
                    new modalDialog(BrowserSettings.mainWindow, null, 0, "It's impossible to delete text here !!! ", null, null, modalDialog.OK);
                }
                return true;
            }
            if(event.target == buttonCancel)
            {
                dispose();
                return true;
            }
        }
        return super.handleEvent(event);
    }

    /**
     * notify needs this object's monitor, which is why the method is synchronized. It wakes one
     * thread waiting on this dialog.
     */
    public synchronized void wakeUp()
    {
        notify();
    }

    BrComponent component;
    Button buttonOK;
    Button buttonCancel;
    TextArea edit;
}
