/*
 * Shows a modal dialog for one package: its name is editable, its path is read-only, and buttons
 * rename it, create a new package, reparse it or open a browser window. A rename runs through a
 * chain of yes/no modalDialogs with ids 1 to 3. Their answers reach onOk and onNo, which set two
 * flags before changeName moves the package. The static helpers turn ComponentManager result codes
 * and exceptions into user dialogs and repaint requests.
 */
package melraren.browser.view;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.FileNotFoundException;
import java.io.IOException;

import melraren.browser.document.BrClass;
import melraren.browser.document.BrInterface;
import melraren.browser.document.BrPackage;
import melraren.browser.document.BrSettings;
import melraren.browser.document.ComponentManager;
import melraren.browser.document.XFile;
import melraren.browser.util.HorizLayout;
import melraren.browser.util.VertLayout;
import melraren.browser.util.modalDialog;
import melraren.browser.util.modalObject;
import melraren.top.TopDialog;

/**
 * Implements modalObject so the rename confirmation dialogs, created with this as owner, report
 * their id back through onOk and onNo.
 */
public class PackageView extends TopDialog implements modalObject {

      Button buttonChange, buttonNew, buttonDel,
          buttonCopy,buttonPaste,buttonCut,buttonOpen,buttonReparse,
          buttonCancel;
      TextField editName,editPath;
      BrPackage pkg;

      String pomStr;

public PackageView(Frame f, BrPackage p) {
  super(f,"Package view",true);
  pkg = p;
  


      Dimension screenSize;
      setLayout(new HorizLayout(3,1));

      addNotify();
      Label l1 = new Label("");
      // Project code 1 labels a project package and 2 a system package. Any other code keeps the
      // empty label.
      switch(p.getProject()) {
          case 1 : l1 = new Label("Project package:"); break;
          case 2 : l1 = new Label("System package:"); break;
      }
      add(l1);


      editName = new TextField(p.name);
      add(editName);

      add(new Label("Path:"));

      editPath = new TextField( p.getXFile().getPathStr());
      editPath.disable();
      add(editPath);


      buttonChange = new Button("Change name");
      add(buttonChange);

      buttonNew = new Button("New package");
      add(buttonNew);

      Panel t1 = new Panel();
      t1.setLayout(new VertLayout()); add(t1);

        buttonCopy=new Button("Copy");
        t1.add(buttonCopy);

        buttonPaste=new Button("Paste");
 	// Paste stays enabled only when the clipboard's first element is a package, a class or an
 	// interface.
 	if(!(BrowserSettings.Clipboard != null &&
	  ((BrowserSettings.Clipboard[0] instanceof BrPackage) ||
	   (BrowserSettings.Clipboard[0] instanceof BrClass) ||
	   (BrowserSettings.Clipboard[0] instanceof BrInterface))
	)) buttonPaste.disable();
        t1.add(buttonPaste);

        buttonCut = new Button("Cut");
        t1.add(buttonCut);

      buttonOpen = new Button("Open in Browser");
      add(buttonOpen);

      buttonReparse = new Button("Reparse");
      add(buttonReparse);

      t1 = new Panel();
      t1.setLayout(new VertLayout()); add(t1);

        buttonCancel = new Button("Cancel");
        t1.add(buttonCancel);

      pack();
      screenSize = getToolkit().getScreenSize();
      move( (screenSize.width - size().width)/2, (screenSize.height - size().height)/2);
      show();
      resize(preferredSize());

}


  public boolean handleEvent(Event e) {
  if(e.id == e.WINDOW_DESTROY) { dispose(); return true;}
  if(e.id==e.ACTION_EVENT) {


    // The dialog is disposed before the checks, yet it still serves as the owner of the follow-up
    // dialogs. Both branches open dialog id 1, so a Yes in either branch continues at onOk(1). If
    // getPackage returns null without throwing, no dialog appears and nothing is renamed.
    if(e.target ==buttonChange ) {
	dispose();

	String s = editName.getText().trim();
	try {
	    if(null!= ComponentManager.getPackage(pkg.getXFile().getPathStr(),s,false)) {
		modalDialog a = new modalDialog(BrowserSettings.mainWindow,this, 1,
		"This package already exists. Do you want "
		,"to move all files to this package?",null,modalDialog.YES_NO);
		return true;
            }
        } catch(FileNotFoundException ff) {
	    modalDialog mD = new modalDialog(BrowserSettings.mainWindow,this,1,
		"Do you really want to change package name ( = path )",
		"and move all files to the new package?",null,modalDialog.YES_NO);
	}
	return true;
    }
    if(e.target==buttonNew)
    {dispose();createPackageByFullName(pkg, editName.getText().trim()); return true;}
    if(e.target==buttonCopy) {dispose(); return true;}
    if(e.target==buttonPaste) {dispose(); return true;}
    if(e.target==buttonCut) {dispose(); return true;}
    if(e.target==buttonReparse) {dispose(); reparse(pkg); return true; }
    if(e.target==buttonOpen){ dispose();
	    // Copies the global settings, switches the copy to mode 3, and opens a browser over the
	    // packages that ComponentManager reports as selected.
	    BrSettings aa = new BrSettings(BrowserSettings.settings);
	    aa.Mode = 3;
 	    BrowserSettings.CreateBrowserWindow(aa,ComponentManager.getSelectedPackages());
	    return true;
    }
    if(e.target==buttonCancel) {dispose(); return true; }
  }
  return  super.handleEvent(e);
  }



    /**
     * Set by the confirmation answers and read by changeName. Here chImplementsStatement holds the
     * answer about updating import statements.
     */
    boolean chPackageStatement,chImplementsStatement;

  // confirmation chain of the rename: dialog 1, then 2, then 3
  public void onOk(int id) {
    switch(id) {
      case 1 :
	modalDialog a = new modalDialog(BrowserSettings.mainWindow,this, 2,
	"Do you want to automatically update " ,"the package statements in moved files?",null,modalDialog.YES_NO);
	return ;
      case 2 :
	chPackageStatement = true;
	a = new modalDialog(BrowserSettings.mainWindow,this,3,"Do you want to automatically update ",
	"the import statements in all project files?",null,modalDialog.YES_NO);
	return ;
      // Answering Yes to all three dialogs reaches this case with both flags true.
      case 3 : chImplementsStatement = true; changeName();
    }
  }

  /**
   * A No at dialog 1 has no case here, so the rename stops. A No at dialog 2 clears both flags and
   * still renames. A No at dialog 3 keeps the package-statement flag set at step 2.
   */
  public void onNo(int id) {
    switch(id) {
      case  2 : chPackageStatement = false; chImplementsStatement = false;
            changeName();
	  return;
      case 3 : chImplementsStatement = false; changeName();
	  return;
    }
  }

  public void onCancel(int id) {
    switch(id) {
      default :
    }
  }

  void changeName() {
      // The target keeps the old path but takes the edited package name. Any nonzero result
      // from movePackage shows error dialog 4, and the repaint runs either way.
      BrPackage target = new BrPackage(new XFile(pkg.getXFile().getPathStr(),editName.getText().trim(),""),pkg.getProject());
      
      switch(ComponentManager.movePackage(pkg,target,chPackageStatement,chImplementsStatement)) {
        case 0 : break ;
	default :
	  modalDialog a = new modalDialog(BrowserSettings.mainWindow,this,4,"Error ",null,null,modalDialog.OK);
      }
      BrowserSettings.repaint(2);

  }


/**
 * Joins the parent's package and the short name with a dot. For example, "a.b" and "c" give
 * "a.b.c", and an empty parent package gives just "c".
 */
public static void createPackage(BrPackage bp,String shortName) {
	String s = bp.getXFile().getPackage();
	createPackageByFullName(bp, ( s.equals("") ? shortName : s + '.' + shortName ) );
}

private static void createPackageByFullName(BrPackage bp,String fullName) {
      XFile z;
      String s = fullName;
      z = new XFile(bp.getXFile().getPathStr(),s,"");
      // Result 1 is only printed, 2 reports that the package already exists, and 3 reports the
      // directory that could not be created. Any other result, 0 included, requests a repaint.
      switch(ComponentManager.addPackage(new BrPackage(z,bp.getProject()))) {
          case 1 :System.out.println("Error PackageView 23"); return ;
          case 2 : modalDialog mD = new modalDialog(BrowserSettings.mainWindow,null,
              0,"This package already exists ! ",null,null,modalDialog.OK);
	      return;
          case 3 : modalDialog mD2 = new modalDialog(BrowserSettings.mainWindow,null,
              0," I cann't create directory : ",z.getFileName(),null,modalDialog.OK);
	      return;
          default : BrowserSettings.repaint(2);
      }
}



    /**
     * Both exceptions show an OK dialog with id 4 and no owner. The repaint request runs after a
     * failure as well.
     */
    public static void reparse(BrPackage p) {
	try{
          ComponentManager.reparsePackage(p);
        } catch(FileNotFoundException e) {
            modalDialog mD = new modalDialog(BrowserSettings.mainWindow,null,4,
	      " FileNotFoundException ! "," I cann't open / find package / file.",null,modalDialog.OK);
        } catch(IOException e) {
            modalDialog mD = new modalDialog(BrowserSettings.mainWindow,null,4,
	      " IOException ! "," Error during reading file occurred.",null,modalDialog.OK);
	}
	BrowserSettings.repaint(2);
    }

}
