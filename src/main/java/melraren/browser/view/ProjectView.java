/*
 * Runs a modal dialog for editing one BrProject: its name, its home directory and two path lists
 * (project and system), plus project commands such as new, delete, copy, cut, paste, reparse and
 * open. The constructor fills the widgets from the project and shows the dialog. handleEvent
 * reacts to list selections and buttons, and changes reach the project only through the actions
 * that commit them. Editing paths touches only the two lists and sets pathsChanged; Ok, Copy and
 * Cut rebuild the paths and reparse only when that flag is set. Confirmations and errors go
 * through modalDialog, whose id comes back to onOk, so deletion and a resumed paste finish there.
 */
package melraren.browser.view;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import melraren.browser.document.BrComponent;
import melraren.browser.document.BrProject;
import melraren.browser.document.ComponentManager;
import melraren.browser.util.HorizLayout;
import melraren.browser.util.VertLayout;
import melraren.browser.util.modalDialog;
import melraren.browser.util.modalObject;
import melraren.top.TopDialog;

public class ProjectView extends TopDialog implements modalObject {
    Button buttonOk;
    Panel pp;
    Label label0;
    Label label2;
    List listProjectPaths;
    Label label3;
    List listSystemPaths;
    Label label4;
    TextField editPath;
    Button buttonDelPath;
    Button buttonAddPrj;
    Button buttonAddSys;
    TextField editHome;
    Label label1;
    TextField editName;
    Button buttonNew;
    Button buttonDel;
    Button buttonCopy;
    Button buttonPaste;
    Button buttonCut;
    Button buttonOpen;
    Button buttonReparse;
    Button buttonOpenPrj;
    Button buttonCancel;
    Button buttonPrjFiles;

    /**
     * Holds the most recently opened message or confirmation dialog; it is only assigned here,
     * never read.
     */
    Dialog d;

    BrProject prj;
    /**
     * Set by Delete path and the two Add buttons. Without it, Ok, Copy and Cut would clear,
     * rebuild and reparse the paths even when the lists were never touched.
     */
    boolean pathsChanged;
    /**
     * Adds clipboard projects to the owner, starting at pomI. pomI and pomK are fields, so a paste
     * stopped by a name clash can resume from onOk(4) at the next item. For example, with three
     * items where the second clashes, the first is added, pomI ends at 2 after the dialog opens,
     * and OK on that dialog adds the third.
     */
    void paste(){
        if (pomI==0) pomK=BrowserSettings.Clipboard.length;
        for (;pomI<pomK;pomI++){
            // The owner rejects a project whose name is already taken. Only accepted projects get
            // their owner pointed at this project's owner.
            if (prj.owner.addComponent((BrProject)BrowserSettings.Clipboard[pomI])) ((BrProject)BrowserSettings.Clipboard[pomI]).owner=prj.owner; else {
                // Steps past the rejected item before breaking, so the resumed loop does not hit
                // the same clash again.
                pomI++;
                d = new modalDialog(BrowserSettings.mainWindow,this,4,"Project with this name","already exists!!!",null,modalDialog.OK);
                break;
            }
        }
        BrowserSettings.repaint(1);
    }
    /**
     * Receives the id given to modalDialog. Id 1 is the delete confirmation and id 4 continues an
     * interrupted paste; ids 0, 2 and 3 are plain messages and need no action.
     */
    public void onOk(int id){
        switch(id){
            case 1:
                prj.owner.delProject(prj);
                BrowserSettings.repaint(1);
                break;
            case 4:
                paste();
        }
    }
    public void onNo(int id){
    }

    /**
     * Cursor and end bound of the paste loop, kept between calls so paste can resume.
     */
    int pomI;
    int pomK;
    public boolean handleEvent(Event e){
        try{
            if (e.id == Event.WINDOW_DESTROY ) {
                dispose();
                return true;
            }else
            if (e.id == Event.LIST_SELECT) {
                if (e.target == listProjectPaths){
                    // Selecting in one list clears the other, so at most one path is selected and
                    // editPath shows that path.
                    listSystemPaths.deselect(listSystemPaths.getSelectedIndex());
                    editPath.setText(listProjectPaths.getSelectedItem());
                    return true;
                }else
                if (e.target == listSystemPaths){
                    listProjectPaths.deselect(listProjectPaths.getSelectedIndex());
                    editPath.setText(listSystemPaths.getSelectedItem());
                    return true;
                } else return super.handleEvent(e);
            }else
            if (e.id == Event.ACTION_EVENT) {
                if (e.target == buttonDelPath){//Delete path
                    // The project list is checked first; if neither list has a selection, nothing
                    // is deleted.
                    if (listProjectPaths.getSelectedIndex()!= -1){
                        listProjectPaths.delItem(listProjectPaths.getSelectedIndex());
                        pathsChanged=true;
                    } else
                    if (listSystemPaths.getSelectedIndex()!= -1){
                        listSystemPaths.delItem(listSystemPaths.getSelectedIndex());
                        pathsChanged=true;
                    }
                    return true;
                }else
                if (e.target == buttonAddPrj){//Add to  project
                    String s =editPath.getText();
                    // Empty text is ignored; duplicates are not checked, so the same path can be
                    // added twice.
                    if (s.length()>0) {
                        listProjectPaths.addItem(s);
                        pathsChanged=true;
                    }
                    return true;
                }else
                if (e.target == buttonAddSys){//Add to system
                    String s =editPath.getText();
                    if (s.length()>0) {
                        listSystemPaths.addItem(s);
                        pathsChanged=true;
                    }
                    return true;
                }else
                if (e.target == buttonNew){//New project
                    // Builds a new project from the name and home fields. The owner refuses it
                    // when the name already exists.
                    BrProject p = new BrProject(prj.owner,editName.getText(),editHome.getText());
                    if (prj.owner.addComponent(p)){
                        // A new project always takes both lists, whether or not pathsChanged is
                        // set.
                        int i,k;
                        k=listProjectPaths.countItems();
                        for (i=0;i<k;i++){
                            p.addPath(listProjectPaths.getItem(i),true);
                        }
                        k=listSystemPaths.countItems();
                        for (i=0;i<k;i++){
                            p.addPath(listSystemPaths.getItem(i),false);
                        }
                        p.reparse();
                        dispose();
                        BrowserSettings.repaint(1);
                    }else d = new modalDialog(BrowserSettings.mainWindow,this,2,"Project with this name","already exists!!!",null,modalDialog.OK);
                    return true;
                }else
                if (e.target == buttonDel){//Delete project
                    // The view closes first; the actual deletion happens only if the user
                    // confirms, through onOk(1).
                    dispose();
                    d = new modalDialog(BrowserSettings.mainWindow,this,1,"Do you really want to delete","this project?",null,modalDialog.YES_NO);
                    return true;
                }else
                if (e.target == buttonCopy){//Copy project
                    // Copy puts a fresh, ownerless project built from the fields on the clipboard.
                    // Paste later sets its owner. The edited project itself is not changed.
                    BrProject p = new BrProject(null,editName.getText(),editHome.getText());
                    BrowserSettings.Clipboard =new BrComponent[1];
                    BrowserSettings.Clipboard[0] = p;
                    if (pathsChanged){
                        p.clearPaths();
                        int i,k;
                        k=listProjectPaths.countItems();
                        for (i=0;i<k;i++){
                            p.addPath(listProjectPaths.getItem(i),true);
                        }
                        k=listSystemPaths.countItems();
                        for (i=0;i<k;i++){
                            p.addPath(listSystemPaths.getItem(i),false);
                        }
                        p.reparse();
                    }
                    dispose();
                    return true;
                }else
                if (e.target == buttonPaste){//Paste project
                    dispose();
                    // An empty clipboard closes the dialog without doing anything.
                    if (BrowserSettings.Clipboard.length>0){
                        if (BrowserSettings.Clipboard[0] instanceof BrProject){
                            paste();
                        } else{
                            d = new modalDialog(BrowserSettings.mainWindow,this,3,"Objects in clipboard aren'n projects!","I cann't paste them.",null,modalDialog.OK);
                        }
                    }
                    return true;
                }else
                if (e.target == buttonCut){//Cut project
                    BrowserSettings.Clipboard =new BrComponent[1];
                    // Unlike Copy, Cut puts the project object itself on the clipboard, after
                    // taking the edited name and paths. Only then is it removed from its owner.
                    BrowserSettings.Clipboard[0] = prj;
                    prj.name=editName.getText();
                    if (pathsChanged){
                        prj.clearPaths();
                        int i,k;
                        k=listProjectPaths.countItems();
                        for (i=0;i<k;i++){
                            prj.addPath(listProjectPaths.getItem(i),true);
                        }
                        k=listSystemPaths.countItems();
                        for (i=0;i<k;i++){
                            prj.addPath(listSystemPaths.getItem(i),false);
                        }
                        prj.reparse();
                    }
                    dispose();
                    prj.owner.delProject(prj);
                    BrowserSettings.repaint(1);
                    return true;
                }else
                if (e.target == buttonOpen){//Open in Browser
                    dispose();
                    BrowserSettings.CreateBrowserWindow(false);
                    return true;
                }else
                if (e.target == buttonReparse){//Reparse
                    dispose();
                    prj.reparse();
                    BrowserSettings.repaint(2);
                    return true;
                } else
                if (e.target == buttonOpenPrj){//Open /Close project
                    ComponentManager.openProject(prj);
                    dispose();
                    return true;
                } else
                if (e.target == buttonOk){//OK
                    // A rename or move is checked against the project file it would use. For
                    // example, home "/w" and name "demo" give "/w/demo.prj"; if that file exists,
                    // nothing is applied.
                    if (prj.name.equals(editName.getText()) == false || prj.path.equals(editHome.getText()) == false){
                        File ff = new File(new File(editHome.getText()),editName.getText()+".prj");
                        if (ff.exists()) {
                            d = new modalDialog(BrowserSettings.mainWindow,this,0,"Project file :",""+ff,"already exists!!!",modalDialog.OK);
                            // Returns without dispose, so the dialog stays open for another name
                            // or home.
                            return true;
                        }else {
                            prj.name = editName.getText();
                            prj.path = editHome.getText();
                            // Marks both the owner and the project as changed, since the owner's
                            // list entry and the project file both change.
                            prj.owner.changed = true;
                            prj.changed = true;
                        }
                    }
                    if (pathsChanged){
                        prj.clearPaths();
                        int i,k;
                        k=listProjectPaths.countItems();
                        for (i=0;i<k;i++){
                            prj.addPath(listProjectPaths.getItem(i),true);
                        }
                        k=listSystemPaths.countItems();
                        for (i=0;i<k;i++){
                            prj.addPath(listSystemPaths.getItem(i),false);
                        }
                        prj.reparse();
                        prj.changed = true;
                    }
                    BrowserSettings.repaint(2);
                    dispose();
                    return true;
                } else
                if (e.target == buttonCancel){//Cancel
                    dispose();
                    return true;
                } else return super.handleEvent(e);
            }else
            return super.handleEvent(e);
        }catch(FileNotFoundException fe){
            d = new modalDialog(BrowserSettings.mainWindow,this,0,"File not found:",""+fe.getMessage(),null,modalDialog.OK);
            }catch(IOException io){
            d = new modalDialog(BrowserSettings.mainWindow,this,0,"File error:",""+io.getMessage(),null,modalDialog.OK);
        }
        // FileNotFoundException and IOException from the handlers also end here; a message is
        // shown and the event is reported as handled.
        return true;
    }

    public void onCancel(int id){
    }
    public ProjectView(Frame ow,BrProject objToEdit){
        super(ow,"Project view", true);
        prj = objToEdit;
        // addNotify creates the native peer before components are added and before pack measures
        // them.
        this.setLayout(new VertLayout(1,4));
        addNotify();

        pp = new Panel();
        pp.setLayout(new HorizLayout(3,1));
        label0 = new Label("Project home:");
        pp.add(label0);
        label2 = new Label("Project paths:");
        pp.add(label2);
        listProjectPaths = new List(3,false);
        // The lists start with the project's stored project paths and system paths, in order.
        int ii,kk = prj.prjPackagePath.size();
        for (ii=0;ii<kk;ii++){
            listProjectPaths.addItem((String)(prj.prjPackagePath.elementAt(ii)));
        }
        pp.add(listProjectPaths);
        label3 = new Label("System paths:");
        pp.add(label3);
        listSystemPaths = new List(3,false);
        kk = prj.sysPackagePath.size();
        for (ii=0;ii<kk;ii++){
            listSystemPaths.addItem((String)(prj.sysPackagePath.elementAt(ii)));
        }
        pp.add(listSystemPaths);
        label4 = new Label("Path:");
        pp.add(label4);
        editPath = new TextField("");
        pp.add(editPath);
        buttonDelPath = new Button("Delete path");
        pp.add(buttonDelPath);
        buttonAddPrj = new Button("Add path to project");
        pp.add(buttonAddPrj);
        buttonAddSys = new Button("Add path to system");
        pp.add(buttonAddSys);

        this.add(pp);

        pp = new Panel();
        pp.setLayout(new HorizLayout(3,4));
        editHome = new TextField(prj.path);
        pp.add(editHome);
        if (prj.isOpened()) label1 = new Label("Opened project:"); else
        label1 = new Label("Project:");
        pp.add(label1);
        editName = new TextField(prj.name);
        pp.add(editName);
        buttonNew = new Button("New project");
        pp.add(buttonNew);
        buttonDel = new Button("Delete project");
        pp.add(buttonDel);

        Container clipPanel = new Panel();
        clipPanel.setLayout(new VertLayout());

        buttonCopy = new Button("Copy");
        clipPanel.add(buttonCopy);
        buttonPaste = new Button("Paste");
        // Paste is enabled only when the clipboard exists and its first entry is a project.
        if (BrowserSettings.Clipboard==null  ||  (BrowserSettings.Clipboard[0] instanceof BrProject) == false) buttonPaste.disable();
        clipPanel.add(buttonPaste);
        buttonCut = new Button("Cut");
        clipPanel.add(buttonCut);
        pp.add(clipPanel);

        if (prj.isOpened()) buttonOpenPrj = new Button("Close project"); else
        buttonOpenPrj = new Button("Open project");
        pp.add(buttonOpenPrj);
        buttonOpen = new Button("Open in Browser");
        pp.add(buttonOpen);
        buttonReparse = new Button("Reparse all packages");
        pp.add(buttonReparse);

        buttonPrjFiles = new Button("Project files...");
        pp.add(buttonPrjFiles);

        buttonOk = new Button("Ok");
        pp.add(buttonOk);
        buttonCancel = new Button("Cancel");
        pp.add(buttonCancel);

        this.add(pp);

        pack();
        Dimension dim = getToolkit().getScreenSize();
        // Centers the packed dialog on screen. For example, a 400x300 dialog on a 1024x768 screen
        // is placed at (312,234).
        move((dim.width-size().width)/2,(dim.height-size().height)/2);
        show();
        // After showing, the dialog is resized to its preferred size as computed with the peer
        // present.
        resize(preferredSize());
    }

}
