/*
 * Modal dialog that asks for a new template's name and shows a TemplateView preselected with the
 * parent template found for the given source. The constructor builds the dialog with a RowLayout
 * and one properties object whose fields are changed before each add. OK passes the name and
 * source to Template.newTemplate and closes the dialog. Cancel and the window's close button only
 * close it.
 */
package melraren.top.visual;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;

import melraren.editor.Source;
import melraren.templates.Template;
import melraren.templates.TemplateView;

public class SaveAsTemplDialog extends Dialog {
    TextField tempname;
    TemplateView templates;
    Button butOK, butCanc;
    Source templSource;

    protected void saveAsTempl() {
        String templName = tempname.getText();

        // An empty name returns without saving or closing, so the dialog stays open for another
        // try.
        if (templName.equals(""))
            return;

        try {
            Template.newTemplate(templName, templSource);
        } catch (Exception ex) {
            System.err.println(ex);
        }
        hide();
        dispose();
    }

    public SaveAsTemplDialog(Frame frame, Source ts) {
        super(frame, "New template", true);

        templates = new TemplateView();
        // The parent template shown as current is the one Template.identifySource finds for the
        // source being saved.
        templates.setCurrent(Template.identifySource(ts));
        templSource = ts;
        LayoutBase rootLayout = new RowLayout();
        setLayout(rootLayout);

        Label l;

        Insets i1 = new Insets(2, 2, 2, 6);
        Insets i2 = new Insets(0, 8, 4, 6);
        // The label gets no component growth, top space growth 0.02 and 0.03 growth on each side;
        // the fields set after this tune the entries that follow.
        LayoutPropertiesBase prs = new RowLayoutProperties(i1, 0, 0.02f, 0);
        prs.rightSpaceGrowth = 0.03f;
        prs.leftSpaceGrowth = 0.03f;
        add(l = new Label("Parent template"));
        rootLayout.add(l, prs);

        prs.compInsets = i2;
        prs.topSpaceGrowth = 0;
        prs.compGrowth = 0.5f;
        prs.bottomSpaceGrowth = 0.03f;
        add(templates);
        rootLayout.add(templates, prs);

        prs.compGrowth = 0;
        add(l = new Label("Template name"));
        prs.topSpaceGrowth = 0;
        prs.bottomSpaceGrowth = 0;
        prs.compInsets = i1;
        rootLayout.add(l, prs);
        prs.compInsets = i2;
        prs.bottomSpaceGrowth = 0.32f;
        add(tempname = new TextField());
        rootLayout.add(tempname, prs);


        Container c;
        prs.topSpaceGrowth = 0.06f;
        prs.bottomSpaceGrowth = 0.05f;
        prs.compGrowth = 0.02f;
        prs.compInsets = new Insets(6, 2, 3, 2);
        add(c = new Panel());
        rootLayout.add(c, prs);

        LayoutBase lm = new ColLayout();
        prs = new ColLayoutProperties(new Insets(0, 2, 0, 2), 0.02f);
        prs.leftSpaceGrowth = 0.41f;
        prs.rightSpaceGrowth = 0.03f;
        butOK = new Button(" OK ");
        c.add(butOK);
        lm.add(butOK, prs);
        prs.compGrowth = 0.03f;
        prs.leftSpaceGrowth = 0;
        prs.rightSpaceGrowth = 0.41f;
        butCanc = new Button("Cancel");
        c.add(butCanc);
        lm.add(butCanc, prs);

        pack();
    }

    public void show() {
        // The native peer is created first so the dialog has a real size and screen position
        // before it is moved.
        if (!isDisplayable())
            addNotify();

        Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension ds = size();

        // The dialog is centred across but placed above the middle: a 1080-high screen and a
        // 300-high dialog give y = 780 / 2.4 = 325 instead of 390.
        move((ss.width - ds.width) / 2, (int) ((ss.height - ds.height) / 2.4));
        super.show();
    }

    public boolean action(Event e, Object arg) {
        // With JDK 1.0 events, returning true marks the button press as handled, and any other
        // action goes to the superclass.
        if (e.target == butOK) {
            saveAsTempl();
            return true;
        } else if (e.target == butCanc) {
            hide();
            dispose();
            return true;
        }

        return super.action(e, arg);
    }

    public Dimension preferredSize() {
        Dimension d = super.preferredSize();
        // Width is raised to at least 260 and height is capped at 500, whatever the layout asks
        // for.
        if (d.width < 260) d.width = 260;
        if (d.height > 500) d.height = 500;
        return d;
    }

    public Insets insets() {
        Insets ins = super.insets();
        // Once the dialog is displayable, any negative inset from the platform is replaced by
        // fixed insets of 28 at the top and 4 on the other sides.
        if (isDisplayable())
            if (ins.top < 0 || ins.bottom < 0 || ins.left < 0 || ins.right < 0)
                return new Insets(28, 4, 4, 4);
        return ins;
    }

    public boolean handleEvent(Event event) {
        switch (event.id) {
            case Event.WINDOW_DESTROY:
                // Only a close request for this dialog itself is handled here; close events for
                // other targets pass to the superclass.
                if (event.target == this) {
                    hide();
                    dispose();
                    return true;
                }
                break;
        }

        return super.handleEvent(event);
    }
}
