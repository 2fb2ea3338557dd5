/*
 * Runs a small modal dialog that asks for one package name and appends it to a PackageListDialog.
 * The entered text goes both into the parent's plist vector, which toAdd refers to directly, and
 * into the parent's visible list, so the two stay in step. OK and Enter commit; Cancel and the
 * window close box discard the text.
 */
package melraren.compiler;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.util.Vector;

import melraren.top.TopLevel;
import melraren.top.visual.ColLayout;
import melraren.top.visual.ColLayoutProperties;
import melraren.top.visual.LayoutBase;
import melraren.top.visual.LayoutPropertiesBase;
import melraren.top.visual.RowLayout;
import melraren.top.visual.RowLayoutProperties;

class AddListItemDialog extends java.awt.Dialog {
    protected PackageListDialog parentDialog;
    /**
     * The same Vector as the parent's plist, so adding here changes the parent's data directly.
     */
    protected Vector toAdd;
    protected TextField tx;
    protected Button butOK;
    protected Button butCancel;

    // stores the entered package, closes the dialog and shows the entry in the parent's list
    protected void onOK(){
        String txt = tx.getText();
        // Empty input leaves the dialog open and adds nothing.
        if (txt.length()==0) return;
        toAdd.addElement(txt);
        this.hide();
        this.dispose();

        parentDialog.list.addItem(tx.getText());
        parentDialog.requestFocus();
    }

    AddListItemDialog(  PackageListDialog pparent ){
        super(   TopLevel.getMenu(), "Inset package", true);
        toAdd=pparent.plist;
        parentDialog = pparent;
        LayoutBase rl = new RowLayout();
        this.setLayout(rl);
        // The same properties object is adjusted between adds, so values set for earlier
        // components carry over to later ones unless overwritten.
        LayoutPropertiesBase rlp = new RowLayoutProperties(new Insets(2,2,2,4));
        rlp.topSpaceGrowth=0.1f;
        rlp.leftSpaceGrowth=0.1f;
        rlp.leftSpaceGrowth=0.15f;
        Label label_0;
        label_0 = new Label("Enter new pacakge");
        add(label_0);
        rl.add(label_0,rlp);

        tx = new TextField(36);
        rlp.topSpaceGrowth=0.04f;
        add(tx);
        rl.add(tx,rlp);
        /////
        Container pan = new Panel();
        rlp.compGrowth=0.02f;
        rlp.topSpaceGrowth=0.74f;
        rlp.bottomSpaceGrowth=0.1f;
        add(pan);
        rl.add(pan,rlp);

        LayoutBase cl = new ColLayout();
        // Each button's properties are set before its add; the Cancel button reuses clp with its
        // spacing changed.
        LayoutPropertiesBase clp = new ColLayoutProperties(new Insets(2,2,2,2),0.03f,0.46f,0.02f);
        pan.setLayout(cl);
        butOK = new Button(" OK ");
        pan.add(butOK);
        cl.add(butOK,clp);
        clp.leftSpaceGrowth = 0f;
        clp.rightSpaceGrowth=0.46f;
        butCancel = new Button("Cancel");
        pan.add(butCancel);
        cl.add(butCancel,clp);
        /////
        pack();
        pack();
    }
    public void show()
    {
        // make sure a peer exists before the dialog is positioned and shown
        if ( !isDisplayable() )
            addNotify();

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d2 = size();
        // Centers horizontally but divides by 2.4 vertically, so the dialog sits above center. For
        // example, a 120-pixel-high dialog on a 768-pixel screen is placed at y=270 instead of
        // 324.
        move((d.width-d2.width)/2,(int)((d.height-d2.height)/2.4));
        super.show();
        tx.requestFocus();
    }
    public boolean  action(Event p1,Object  p2){
        if (p1.target == butCancel){
            this.hide();
            this.dispose();
            return true;
        }else
        if (p1.target == butOK){
            onOK();
            return true;
        } else
        return super.action(p1,p2);
    }

    // falls back to fixed insets when the peer reports negative ones
    public Insets insets(){
        Insets ins = super.insets();
        if (isDisplayable() && (ins.top<0 || ins.bottom<0 || ins.left<0 || ins.right<0))
            return new Insets(28,4,4,4);
        return ins;
    }

    public boolean handleEvent(Event event) {
        switch (event.id) {
                case Event.WINDOW_DESTROY:
                        // Only a close request for this dialog itself is handled; other targets go
                        // on to the default handling.
                        if (event.target == this) {
                                this.hide();
                                this.dispose();
                                return true;
                        }
                        break;
        }
        return super.handleEvent(event);
    }

    public boolean keyDown(Event p1,int p2){
        // Other keys return false, so normal typing still reaches the text field.
        if (p2==10){ // enter key
            onOK();
            return true;
        }
        return false;
    }
}
