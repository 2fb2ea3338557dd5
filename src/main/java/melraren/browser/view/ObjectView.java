/*
 * Builds a non-modal dialog that shows the modifiers, name, file and supertypes of one browsed
 * class, form or interface, and offers buttons that open the text or form editor, a hint window, a
 * reparse or a compile for it. The constructor lays out every panel once and picks the class
 * branch or the interface branch from the object's runtime type. Form classes get most inputs
 * disabled and an extra read-only form type field. handleEvent disposes the dialog on each
 * recognised button before it runs that button's action through the static helpers textEditor,
 * formEditor and reparse, which take the object as an argument and so do not depend on the dialog.
 */
package melraren.browser.view;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.FileNotFoundException;
import java.io.IOException;

import melraren.browser.document.BrClass;
import melraren.browser.document.BrInterface;
import melraren.browser.document.BrObject;
import melraren.browser.document.BrProject;
import melraren.browser.document.ComponentManager;
import melraren.browser.document.Modifiers;
import melraren.browser.util.DLayout;
import melraren.browser.util.HorizLayout;
import melraren.browser.util.VertLayout;
import melraren.browser.util.modalDialog;
import melraren.browser.util.modalObject;
import melraren.compiler.MelrarenCompiler;
import melraren.design.forms.XFFormLoader;
import melraren.design.forms.MelrarenDesignForm;
import melraren.editor.Source;
import melraren.top.TopDialog;
import melraren.top.TopLevel;

/**
 * Implements modalObject so that modalDialog instances can call back into it. Here onOk, onNo and
 * onCancel do nothing, and wakeUp only notifies waiting threads.
 */
public class ObjectView extends TopDialog implements modalObject {

  BrObject object;
  /**
   * True when the object is a BrClass. It selects the layout branch in the constructor and keeps
   * the Form Editor button enabled only for classes.
   */
  boolean classView;
  
   Dialog d;
   Panel panel1,panel2,panel3,panel4,panel5,panel6,panel7,panel8;
   CheckboxGroup group1;
   
   Button buttonCopy,buttonPaste,buttonCut,
	  buttonOK,buttonCancel,buttonHelp,
	  buttonAddToProject,buttonNew,buttonDelete,
	  buttonMarkAsMain,buttonTextEditor,buttonNewBrowser,
	  buttonCompile,buttonFormEditor,buttonHint,buttonReparse;
    
    Checkbox chFinal,chAbstract,chPublic,chPrivate,
	   chPackage,chPProtected,chProtected;
public ObjectView(Frame f, BrObject obj ) {
  super(f,"Object view",false);
  object = obj;
  // Read once and used to set the checkbox states in both the class and the interface branch.
  Modifiers m=object.modifiers;
  if(object instanceof BrClass) classView=true; else classView = false;




    // Creating the native peer first makes insets() return real border sizes for this tiny
    // placeholder size, which the resize after layout replaces.
    addNotify();
    resize(insets().left+insets().right+2,
	   insets().top+insets().bottom+8);


    setLayout(new HorizLayout(3,1));

    // Sharing this group makes Package and Public behave as radio buttons, so at most one of them
    // is checked.
    group1 = new CheckboxGroup();
    panel2=new Panel();
    panel2.setLayout(new VertLayout(1,4));


      panel3=new Panel();
      panel3.setLayout(new HorizLayout(0,4));

      if(classView) {

	BrClass the = (BrClass) this.object;
	boolean isForm = the.isForm;
	String kindOf =( isForm ? "Form " : "Class ");
	setTitle(kindOf+the.getNameWithPackage());

        chAbstract=new Checkbox("Abstract");
	chAbstract.setState(m.abstractM());
	// A form's modifiers are shown but cannot be edited, and the same applies to each other input
	// disabled below under isForm.
	if(isForm) chAbstract.disable();
        panel3.add(chAbstract);
   
        chFinal=new Checkbox("Final");
	chFinal.setState(m.finalM());
	if(isForm) chFinal.disable();
        panel3.add(chFinal);
   
        // Package and Public both start unchecked. The switch below checks one of them, and any
        // access value other than 0 or 1 leaves both unchecked.
        chPackage=new Checkbox("Package",group1,false);
	if(isForm) chPackage.disable();
        panel3.add(chPackage);

          chPublic=new Checkbox("Public",group1,false);
  	  if(isForm) chPublic.disable();
          panel3.add(chPublic);

	// access 0 is public, 1 is package
	switch(m.access()) {
	     case 0 : chPublic.setState(true); break;
	     case 1 : chPackage.setState(true); break;
	}

           panel2.add(panel3);




      panel4=new Panel();
      panel4.setLayout(new HorizLayout(3,4));
      }

      // This second classView test continues filling panel4, which the first block created. The
      // else further down belongs to this test and builds the whole interface layout on its own.
      if(classView) {
	BrClass the = (BrClass) this.object;
	boolean isForm = the.isForm;
	String kindOf =( isForm ? "Form " : "Class ");

          Panel 
          panel6,panel7;
          

          panel6 = new Panel();
          panel6.setLayout(new DLayout());
          panel6.add(new Label(kindOf+"name:"));
          editName = new TextField(object.name,20);
	  if(isForm) editName.disable();
          panel6.add(editName);
            panel4.add(panel6);
        
          if(isForm) {
            Panel panel8 = new Panel();
            panel8.setLayout(new DLayout());
            panel8.add(new Label(kindOf+"type:"));
	    // The form type code must be 0 to 4, because each case assigns formType and the disable
	    // call right after the switch uses it.
	    switch(XFFormLoader.checkFormType(object.getXFile().getFormName())) {
	      case 0 : formType=new TextField("???",20); break;
	      case 1 : formType=new TextField("Application",20); break;
	      case 2 : formType=new TextField("Frame",20); break;
	      case 3 : formType=new TextField("Dialog",20); break;
	      case 4 : formType=new TextField("Applet",20); break;
	    }
	    formType.disable();
	    panel8.add(formType);
              panel4.add(panel8);
	  }

          panel7 = new Panel();
          panel7.setLayout(new DLayout());
          panel7.add(new Label(kindOf+"file:"));
          String s = the.getXFile().getFileName();
          editFile = new TextField(s,20);
	  if(isForm) editFile.disable();
          panel7.add(editFile);
        panel4.add(panel7);
        
          Panel panelt5 = new Panel();
          panelt5.setLayout(new DLayout());
          panelt5.add(new Label("Extends:"));
          editExtends = new TextField(the.extendsModifier,20);
	  if(isForm) editExtends.disable();
          panelt5.add(editExtends);
        panel4.add(panelt5);
        
          Panel panelt6 = new Panel();
          panelt6.setLayout(new DLayout());
          panelt6.add(new Label("Implements:"));
          editImplements = new TextArea(3,20);
	  if(isForm) editImplements.disable();
          panelt6.add(editImplements);
            // Each implemented interface name goes on its own line of the text area. An empty
            // array leaves the area blank.
            int d = the.implementsModifier.length;
	    for(int k=0;k<d;k++)
	    editImplements.appendText(the.implementsModifier[k]+'\n');
        panel4.add(panelt6);
        
      panel2.add(panel4);
      add(panel2);
      }
      else {
	  // Interfaces get no Final checkbox, and no input in this branch is disabled.
	  BrInterface the = (BrInterface)object;
	  setTitle("Interface "+object.getNameWithPackage());


        chAbstract=new Checkbox("Abstract");
	chAbstract.setState(m.abstractM());
        panel3.add(chAbstract);
   
        chPackage=new Checkbox("Package",group1,false);
        panel3.add(chPackage);

          chPublic=new Checkbox("Public",group1,false);
          panel3.add(chPublic);
	  switch(m.access()) {
	     case 0 : chPublic.setState(true); break;
	     case 1 : chPackage.setState(true); break;
	  }
        panel2.add(panel3);



      panel4=new Panel();
      panel4.setLayout(new HorizLayout(3,4));

          Panel
          panel6,panel7;
          

          panel6 = new Panel();
          panel6.setLayout(new DLayout());
          panel6.add(new Label("Interface name:"));
          editName = new TextField(object.name,20);
          panel6.add(editName);
            panel4.add(panel6);
          






          panel7 = new Panel();
          panel7.setLayout(new DLayout());
          panel7.add(new Label("Interface file:"));
          String s = object.getXFile().getFileName();
          editFile = new TextField(s,20);
          panel7.add(editFile);
        panel4.add(panel7);
        
          // an interface's extended interfaces are shown in editImplements
          Panel panelt5 = new Panel();
          panelt5.setLayout(new DLayout());
          panelt5.add(new Label("Extends:"));
          editImplements = new TextArea(3,20);
          panelt5.add(editImplements);
            // Appends each extended interface with a trailing newline, the same way the class
            // branch lists implemented interfaces.
            int d = the.extendsModifier.length;
	    for(int k=0;k<d;k++)
	      editImplements.appendText(the.extendsModifier[k]+'\n');
          panel4.add(panelt5);
        
      panel2.add(panel4);
	  add(panel2);
      }

    
    panel5=new Panel();
    panel5.setLayout(new GridLayout(2,5));
    
    buttonTextEditor =new Button("Text Editor");
    panel5.add(buttonTextEditor);

    buttonFormEditor = new Button("Form Editor");
    // The || short-circuits, so the BrClass cast runs only when classView is true and never on an
    // interface.
    if(!classView || !((BrClass)object).isForm) buttonFormEditor.disable();
    panel5.add(buttonFormEditor);

    buttonNewBrowser = new Button("New Browser");
    buttonNewBrowser.disable();

    buttonHint = new Button("Hint");
    panel5.add(buttonHint);

    buttonReparse = new Button("Reparse");
    panel5.add(buttonReparse);

    buttonNew = new Button("New");

    buttonDelete = new Button("Delete");
    buttonDelete.disable();

    buttonAddToProject = new Button("Add to project");
    
    buttonMarkAsMain = new Button("Mark as main");
    if(!classView) buttonMarkAsMain.disable();
    buttonMarkAsMain.disable();

    buttonCompile = new Button("Compile");
    panel5.add(buttonCompile);

    add(panel5);




   panel1=new Panel();
   panel1.setLayout(new GridLayout(1,2));
     Panel panelt0=new Panel();
     panelt0.setLayout(new FlowLayout());
     
     buttonCopy=new Button("Copy");
     buttonCopy.disable();

     buttonPaste=new Button("Paste");
     // Paste stays enabled only when the clipboard is non-null and its first element is a
     // BrProject.
     if(!(BrowserSettings.Clipboard != null &&
	(BrowserSettings.Clipboard[0] instanceof BrProject)))
       buttonPaste.disable();

     buttonCut = new Button("Cut");
     buttonCut.disable();

    panel1.add(panelt0);
    

     Panel panelt1 = new Panel();
     panelt1.setLayout(new FlowLayout());
 

     buttonOK = new Button("OK");
     panelt1.add(buttonOK);

     buttonCancel = new Button("Cancel");
     panelt1.add(buttonCancel);

     buttonHelp = new Button("Help");
     buttonHelp.disable();

    panel1.add(panelt1);

   add(panel1);






  
  // Sizes the dialog to its preferred size plus insets and centres it using integer halves. For
  // example, on a 1024 wide screen a 400 wide dialog is placed at x = (1024 - 400) / 2 = 312.
  resize(insets().left + insets().right + preferredSize().width,
  	 insets().top + insets().bottom + preferredSize().height);
  setResizable(false);
  Dimension screenSize = getToolkit().getScreenSize();
  move((screenSize.width - size().width) / 2, (screenSize.height - size().height) /2);
  show();
  resize(preferredSize());


};

/**
 * Opens the object's source in the editor at the object's begin position. For a form, the source
 * comes from a form editor opened with openControl false, and a null source aborts. For other
 * objects, a Source is read from the object's file, and an IOException shows a dialog and returns.
 * An object that is not loaded, or that has a null begin, only prints an error code to standard
 * output, and showEditor is still called.
 */
static void textEditor(BrObject obj) {

    BrObject the = obj;
    Source source = null;

    // a form's source is taken from its (hidden) form editor
    if(the instanceof BrClass && ((BrClass)the).isForm) {
	    MelrarenDesignForm designForm = formEditor(the,false);
	    source = designForm.getSource();
	    if(source==null) return ;
    } else {
      try{
	source = new Source(the.getXFile());
      } catch(IOException e) {
	new modalDialog(BrowserSettings.mainWindow,null,0,"IO Exception ",null,null,modalDialog.OK);
	return;
      }
    }

    if(!the.isLoaded ){System.out.println("Error 624");}
    if(the.getBegin() ==null ) {
	System.out.println("Error 625");
    }

    TopLevel.showEditor(source,the.getBegin(),true);
}




/**
 * Reparses the file that holds the object. A missing file tells the user to reparse the package
 * instead. The repaint request runs whether or not the reparse failed.
 */
static void reparse(BrObject obj) {
      try {
	ComponentManager.reparseFile(obj.getXFile());
      } catch( FileNotFoundException e) {
        new modalDialog(BrowserSettings.mainWindow,null,0,
	"File not exists! ","You must reparse package. ",null,modalDialog.OK);
      } catch(IOException e) {
        new modalDialog(BrowserSettings.mainWindow,null,0,
	"IO Exception ",null,null,modalDialog.OK);
      }
      BrowserSettings.repaint(3);
}



/**
 * Returns whatever TopLevel.showForm returns for the object's file. textEditor passes false and
 * the Form Editor button passes true.
 */
static MelrarenDesignForm formEditor(BrObject the , boolean openControl) {

    return TopLevel.showForm(the.getXFile(),openControl);

}



  /**
   * Synchronized because notify() needs this object's monitor. It wakes a thread that waits on
   * this dialog.
   */
  public synchronized void wakeUp() { notify(); }



  /**
   * No dialog opened by this class gives a callback id, so each callback falls through to an empty
   * default.
   */
  public void onOk(int id) {
    switch(id) {
      default :
    }
  }

  public void onNo(int id) {
    switch(id) {
      default :
    }
  }
  public void onCancel(int id) {
    switch(id) {
      default :
    }
  }

/**
 * The window close event and every listed button dispose the dialog first. The static helpers then
 * run with the saved object. Any other event goes to the superclass handler.
 */
public boolean handleEvent(Event e) {
if(e.id == e.WINDOW_DESTROY) { dispose(); return true;}


if(e.id==e.ACTION_EVENT) {



    if(e.target ==buttonTextEditor ) {
	dispose(); textEditor(object); return true;
    }
    if(e.target == buttonFormEditor) {
	dispose(); formEditor(object,true); return true;
    }
    if(e.target == buttonNewBrowser) {
	dispose(); return true;
    }
    if(e.target == buttonHint) {
	dispose(); new HintWindow(BrowserSettings.mainWindow,object); return true;
    }
    if(e.target == buttonReparse) {
	dispose(); reparse(object); return true;
    }
    if(e.target == buttonNew) {
	dispose(); return true;
    }
    if(e.target == buttonDelete) {
	dispose(); return true;
    }
    if(e.target == buttonAddToProject) {
	dispose(); return true;
    }
    if(e.target == buttonMarkAsMain) {
	dispose(); return true;
    }
    if(e.target == buttonCompile) {
	// Compiles by the package-qualified name that the object's file reports.
	dispose(); MelrarenCompiler.compileClass(object.getXFile().getPackageAndName()); return true;
    }
    if(e.target == buttonCopy) {
	dispose(); return true;
    }
    if(e.target == buttonPaste) {
	dispose(); return true;
    }
    if(e.target == buttonCut) {
	dispose(); return true;
    }
    if(e.target ==buttonOK ) {
	dispose(); return true;
    }
    if(e.target ==buttonCancel ) {
	dispose(); return true;
    }
    if(e.target == buttonHelp) {
	dispose(); return true;
    }

}


return  super.handleEvent(e);
}


   TextArea editImplements;
   TextField formType,
     editName,editFile,editExtends;

}
