/*
 * Shows an editing dialog for one browser member. The constructor builds either a method layout
 * (modifiers, return type, name, parameters, throws) or a variable layout (modifiers, type, name,
 * initial value) and shows it at once. In handleEvent, each handled button first disposes the
 * dialog. New and OK then read the widgets back into a fresh Modifiers and a new BrMethod or
 * BrVariable, pass it to the member's addMember or changeMember, and call
 * BrowserSettings.repaint(4). Delete opens a yes/no modalDialog with this object and flag 1, and
 * onOk performs the deletion for flag 1.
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
import java.io.IOException;

import melraren.browser.document.BrMember;
import melraren.browser.document.BrMethod;
import melraren.browser.document.BrProject;
import melraren.browser.document.BrVariable;
import melraren.browser.document.Modifiers;
import melraren.browser.util.DLayout;
import melraren.browser.util.HorizLayout;
import melraren.browser.util.VertLayout;
import melraren.browser.util.modalDialog;
import melraren.browser.util.modalObject;
import melraren.editor.EndOfTextException;
import melraren.editor.InvalidPositionException;
import melraren.editor.NotAllowedException;
import melraren.editor.Source;
import melraren.top.TopDialog;
import melraren.top.TopLevel;

public class MemberView extends TopDialog implements modalObject {
    /**
     * The member being edited. The constructor fills the widgets from it, and the handlers act on
     * it.
     */
    BrMember member;
    /**
     * Fixed once from the member's runtime type. It decides which widgets exist: chAbstract,
     * chNative, chSynchronized and editParameters/editThrows exist only for methods, and
     * chThreadsafe, chTransient and editInitValue only for variables, so the other set stays null
     * and every handler must branch on this flag.
     */
    boolean methodView;

    /**
     * Holds the yes/no dialog opened by the Delete button.
     */
    Dialog confirmDialog;

    Panel contentPanel;
    Panel buttonPanel;
    Panel  checkPanel,panel8, fieldPanel, actionPanel, panel6, panel7;

    CheckboxGroup accessGroup;
    Button buttonTextEditor;
    Button buttonHint;
    Button buttonNew;
    Button buttonDelete;
    Button buttonCopy;
    Button buttonPaste;
    Button buttonCut;
    Button buttonOK;
    Button buttonCancel;
    Button buttonHelp;
    Checkbox chFinal;
    Checkbox chStatic;
    Checkbox chThreadsafe;
    Checkbox chTransient;
    Checkbox chAbstract;
    Checkbox chNative;
    Checkbox chSynchronized;
    Checkbox chPublic;
    Checkbox chPrivate;
    Checkbox chProtected;
    Checkbox chPackage;
    Checkbox chPProtected;
    TextField editName;
    TextField editType;
    TextField editInitValue;
    TextArea editParameters;
    TextArea editThrows;
    
    public MemberView(Frame parent,BrMember m) {
	super(parent,"Member view",false);
	member=m;
	Modifiers modifiers=member.modifiers;
	// Any member that is not a BrMethod is treated as a BrVariable and cast at the variable
	// branch, so another subtype would throw ClassCastException there.
	if (member instanceof BrMethod) {
	    methodView=true;
	} else methodView=false;
	// Creates the native peer first so that insets() returns the real border sizes used in the
	// resize calls.
	addNotify();
	// Starts from an almost empty size before any children are added; the real size is set after
	// layout further down.
	resize(insets().left + insets().right+2, insets().top + insets().bottom+8);
	setLayout(new HorizLayout(3,1));
	accessGroup = new CheckboxGroup();
	contentPanel = new Panel();
	contentPanel.setLayout(new VertLayout(1,4));
	checkPanel = new Panel();
	checkPanel.setLayout(new HorizLayout(0,4));
	if (methodView) {
	    BrMethod method=(BrMethod)member;
	    setTitle("Metod " + member.object.getNameWithPackage() + "." + member.name);
	    chAbstract = new Checkbox("Abstract");
	    chAbstract.setState(modifiers.abstractM());
	    checkPanel.add(chAbstract);
	    chStatic = new Checkbox("Static");
	    chStatic.setState(modifiers.staticM());
	    checkPanel.add(chStatic);
	    chFinal = new Checkbox("Final");
	    chFinal.setState(modifiers.finalM());
	    checkPanel.add(chFinal);
	    chNative = new Checkbox("Native");
	    chNative.setState(modifiers.nativeM());
	    checkPanel.add(chNative);
	    chSynchronized = new Checkbox("Synchronized");
	    chSynchronized.setState(modifiers.synchronizedM());
	    checkPanel.add(chSynchronized);
	    // Private is the group's initial selection, and the switch below moves it. An access value
	    // outside 0–3 leaves Private selected; for example, access() 3 selects Protected, which
	    // clears Private because a CheckboxGroup holds only one selection.
	    chPrivate = new Checkbox("Private",accessGroup,true);
	    checkPanel.add(chPrivate);
	    chPackage = new Checkbox("Package",accessGroup,false);
	    checkPanel.add(chPackage);
	    chProtected = new Checkbox("Protected",accessGroup,false);
	    checkPanel.add(chProtected);
	    chPublic = new Checkbox("Public",accessGroup,false);
	    checkPanel.add(chPublic);
	    // access(): 0 public, 1 package, 2 private, 3 protected
	    switch(modifiers.access()) {
	    case 0: chPublic.setState(true);break;
	    case 1:chPackage.setState(true);break;
	    case 2:chPrivate.setState(true);break;
	    case 3:chProtected.setState(true);break;
	    }
	    contentPanel.add(checkPanel);
	    fieldPanel = new Panel();
	    fieldPanel.setLayout(new HorizLayout(3,4));
	    Panel panel4 = new Panel();
	    panel4.setLayout(new DLayout());
	    panel4.add(new Label("Method return type:"));
	    editType = new TextField(method.type,20);
	    panel4.add(editType);
	    fieldPanel.add(panel4);
	    Panel panel5 = new Panel();
	    panel5.setLayout(new DLayout());
	    panel5.add(new Label("Method name:"));
	    editName = new TextField(method.name,20);
	    panel5.add(editName);
	    fieldPanel.add(panel5);
	    Panel panel7 = new Panel();
	    panel7.setLayout(new DLayout());
	    panel7.add(new Label("Parameters:"));
	    editParameters = new TextArea(3,20);
	    panel7.add(editParameters);
	    // Each parameter goes on its own line with a trailing newline, e.g. {"int a","String b"}
	    // becomes "int a\nString b\n". OK and New later pass this whole text as one string.
	    String[] par = method.getParameters();
	    int n = par.length;
	    for (int i = 0;i < n;i++) {
		editParameters.appendText(par[i] + "\n");
	    }
	    fieldPanel.add(panel7);
	    Panel panel6 = new Panel();
	    panel6.setLayout(new DLayout());
	    panel6.add(new Label("Throws:"));
	    editThrows = new TextArea(3,20);
	    panel6.add(editThrows);
	    String[] th = method.getThrows();
	    n = th.length;
	    for (int i = 0;i < n;i++) {
		editThrows.appendText(th[i] + "\n");
	    }
	    fieldPanel.add(panel6);
	    contentPanel.add(fieldPanel);
	    add(contentPanel);			
	} else {
	    BrVariable variable=(BrVariable)member;
	    setTitle("Variable " + member.object.getNameWithPackage() + "." + member.name);
	    chStatic = new Checkbox("Static");
	    // When variable.one is false, the modifier and access boxes, the type field and the Delete
	    // button are locked, while the name and initial value stay editable.
	    if (!variable.one) chStatic.disable();
	    chStatic.setState(modifiers.staticM());
	    checkPanel.add(chStatic);
	    chFinal = new Checkbox("Final");
	    if (!variable.one) chFinal.disable();
	    chFinal.setState(modifiers.finalM());
	    checkPanel.add(chFinal);
	    chThreadsafe = new Checkbox("Threadsafe");
	    if (!variable.one) chThreadsafe.disable();
	    chThreadsafe.setState(modifiers.threadsafeM());
	    checkPanel.add(chThreadsafe);
	    chTransient = new Checkbox("Transient");
	    if (!variable.one) chTransient.disable();
	    chTransient.setState(modifiers.transientM());
	    checkPanel.add(chTransient);
	    chPrivate = new Checkbox("Private",accessGroup,true);
	    if (!variable.one) chPrivate.disable();
	    checkPanel.add(chPrivate);
	    chPackage = new Checkbox("Package",accessGroup,false);
	    if (!variable.one) chPackage.disable();
	    checkPanel.add(chPackage);
	    chProtected = new Checkbox("Protected",accessGroup,false);
	    if (!variable.one) chProtected.disable();
	    checkPanel.add(chProtected);
	    chPublic = new Checkbox("Public",accessGroup,false);
	    if (!variable.one) chPublic.disable();
	    checkPanel.add(chPublic);
	    // access(): 0 public, 1 package, 2 private, 3 protected
	    switch(modifiers.access()) {
	    case 0: chPublic.setState(true);break;
	    case 1:chPackage.setState(true);break;
	    case 2:chPrivate.setState(true);break;
	    case 3:chProtected.setState(true);break;
	    }
	    contentPanel.add(checkPanel);
	    fieldPanel = new Panel();
	    fieldPanel.setLayout(new HorizLayout(3,4));
	    Panel panel4 = new Panel();
	    panel4.setLayout(new DLayout());
	    panel4.add(new Label("Variable type:"));
	    editType = new TextField(member.type,20);
	    if (!variable.one) editType.setEditable(false);
	    panel4.add(editType);
	    fieldPanel.add(panel4);
	    Panel panel5 = new Panel();
	    panel5.setLayout(new DLayout());
	    panel5.add(new Label("Variable name:"));
	    editName = new TextField(member.name,20);
	    panel5.add(editName);
	    fieldPanel.add(panel5);
	    Panel panel6 = new Panel();
	    panel6.setLayout(new DLayout());
	    panel6.add(new Label("Initial value:"));
	    editInitValue = new TextField(variable.init,20);
	    panel6.add(editInitValue);
	    fieldPanel.add(panel6);
	    contentPanel.add(fieldPanel);
	    add(contentPanel);
	}
	// Four buttons in a 2×5 grid. The panel is added inside fieldPanel, not directly to the
	// dialog.
	actionPanel = new Panel();
	actionPanel.setLayout(new GridLayout(2,5));
	buttonTextEditor = new Button("Text Editor");
	actionPanel.add(buttonTextEditor);
	buttonHint = new Button("Hint");
	actionPanel.add(buttonHint);
	buttonNew = new Button("New");
	actionPanel.add(buttonNew);			
	buttonDelete = new Button("Delete");
	if (!methodView) {
	    if (!((BrVariable)member).one) buttonDelete.disable();
	}
	actionPanel.add(buttonDelete);
	fieldPanel.add(actionPanel);
	buttonPanel = new Panel();
	buttonPanel.setLayout(new GridLayout(1,2));
	// Copy, Paste, Cut and Help are created but not shown
	Panel panel8 = new Panel();
	panel8.setLayout(new FlowLayout());
	buttonCopy = new Button("Copy");
	buttonPaste = new Button("Paste");
	// Paste is enabled only when the shared clipboard is non-null and its first element is a
	// BrProject.
	if ((BrowserSettings.Clipboard==null)||(!(BrowserSettings.Clipboard[0] instanceof BrProject)))
	    buttonPaste.disable();
	buttonCut = new Button("Cut");
	buttonPanel.add(panel8);
	Panel panel9 = new Panel();
	panel9.setLayout(new FlowLayout());
	buttonOK = new Button("OK");
	panel9.add(buttonOK);
	buttonCancel = new Button("Cancel");
	panel9.add(buttonCancel);
	buttonHelp = new Button("Help");
	buttonPanel.add(panel9);
	add(buttonPanel);
	// Sizes the dialog to its laid-out preferred size plus borders, then centres it. For example,
	// on a 1024×768 screen a 400×300 dialog moves to (312,234).
	resize(insets().left + insets().right + preferredSize().width,insets().top + insets().bottom +     preferredSize().height);
	setResizable(false);
	Dimension d = getToolkit().getScreenSize();
	move((d.width-size().width)/2,(d.height-size().height)/2);
	show();
	// Resized again after show, once the peer is visible.
	resize(preferredSize());
    }
    
    /**
     * Must be synchronized, because notify() requires holding this object's monitor; it wakes one
     * thread waiting on this dialog.
     */
    public synchronized void wakeUp() { notify(); }
    
    /**
     * Acts only for flag 1, the flag given to the delete confirmation; other flags do nothing.
     */
    public void onOk(int flag) {
	switch(flag) 
	    {
	    case 1: 
		try { member.deleteMember();}
		catch (IOException e) {new modalDialog(BrowserSettings.mainWindow, null,0,"IO Exception ",null,null,modalDialog.OK);return;}
		catch (InvalidPositionException e) {
                    System.out.println("Member view "+e);
                    return;}
		catch (EndOfTextException e) {
                    System.out.println("Member view "+e);
                    return;}
                catch (NotAllowedException e) {
                    // Unlike the other three catches, this one does not return, so the repaint
                    // below still runs after the message.
                    new modalDialog(BrowserSettings.mainWindow, null,0,"It's impossible to delete text here !!! ",null,null,modalDialog.OK);
                }

                BrowserSettings.repaint(4);
		break;
	    }
    }
    
    /**
     * Does nothing for any flag; the member is left unchanged.
     */
    public void onNo(int flag) {
	switch(flag) {
	}
    }
    
    /**
     * Every handled button disposes the dialog before its action, so the window closes even when
     * that action fails. Handled events return true; all others go to the superclass.
     */
    public boolean handleEvent(Event e) {
	if (e.id==Event.WINDOW_DESTROY) {dispose();return true;}
	if (e.id == Event.ACTION_EVENT) {
	    if (e.target==buttonTextEditor) {
		dispose();
		textEditor(member);
		return true;
	    }
	    if (e.target==buttonHint) {
		dispose();
		new HintWindow(BrowserSettings.mainWindow,member);
		return true;
	    }
	    if (e.target==buttonNew) {
		dispose();
		try {
		    if (methodView) {
			// Rebuilt from the current checkbox states. Package has no setter, so when Package is
			// selected none of the three access setters is called.
			Modifiers modif=new Modifiers();
			if (chPublic.getState()) modif.setPublic();
			if (chPrivate.getState()) modif.setPrivate();
			if (chProtected.getState()) modif.setProtected();
			if (chAbstract.getState()) modif.setAbstract();
			if (chFinal.getState()) modif.setFinal();
			if (chNative.getState()) modif.setNative();
			if (chStatic.getState()) modif.setStatic();
			if (chSynchronized.getState()) modif.setSynchronized();
			// The new method gets four null leading arguments plus the edited member's object and
			// file, and addMember receives it.
			member.addMember(new BrMethod(null, null, null,null,member.object,editName.getText(),member.getXFile(),modif,editType.getText(),editParameters.getText(),editThrows.getText()));
		    } else {
			Modifiers modif=new Modifiers();
			if (chPublic.getState()) modif.setPublic();
			if (chPrivate.getState()) modif.setPrivate();
			if (chProtected.getState()) modif.setProtected();
			if (chStatic.getState()) modif.setStatic();
			if (chFinal.getState()) modif.setFinal();
			if (chThreadsafe.getState()) modif.setThreadsafe();
			if (chTransient.getState()) modif.setTransient();
			// The new variable copies the current variable's one flag.
			member.addMember(new BrVariable(null,null, null,null,((BrVariable)member).one,member.object,editName.getText(),member.getXFile(),modif,editType.getText(),editInitValue.getText()));
		    }
                    BrowserSettings.repaint(4);
		}
                catch (IOException e1) {new modalDialog(BrowserSettings.mainWindow,null,0,"IO Exception ",null,null,modalDialog.OK); return true;}
                catch (NotAllowedException e1) {new modalDialog(BrowserSettings.mainWindow,null,0,"It's impossible to add text here !!! ",null,null,modalDialog.OK); return true;}
                catch (EndOfTextException e1) {
                    // An end-of-text failure is printed and reported to the user. The repaint above
                    // is skipped, but the event still counts as handled.
                    System.out.println("Error 868 MemberView");
                    new modalDialog(BrowserSettings.mainWindow,null,0,"It's impossible to add text here !!! ",null,null,modalDialog.OK);
                }
		return true;
	    }
	    if (e.target==buttonDelete) {
		dispose();
		// Flag 1 here matches the case handled in onOk.
		confirmDialog=new modalDialog(BrowserSettings.mainWindow,this,1,"Do you really want to delete ","this member ?",null,modalDialog.YES_NO);
		return true;
	    }
	    if (e.target==buttonCopy) {dispose();return true;}
	    if (e.target==buttonPaste) {dispose();return true;}
	    if (e.target==buttonCut) {dispose();return true;}
	    if (e.target==buttonOK) {
		dispose();
		try {
		    if (methodView) {
			Modifiers modif=new Modifiers();
			if (chPublic.getState()) modif.setPublic();
			if (chPrivate.getState()) modif.setPrivate();
			if (chProtected.getState()) modif.setProtected();
			if (chAbstract.getState()) modif.setAbstract();
			if (chFinal.getState()) modif.setFinal();
			if (chNative.getState()) modif.setNative();
			if (chStatic.getState()) modif.setStatic();
			if (chSynchronized.getState()) modif.setSynchronized();
			// Built the same way as for New, but passed to changeMember so the edited member is
			// replaced rather than a new one added.
			member.changeMember(new BrMethod(null, null, null,null,member.object,editName.getText(),member.getXFile(),modif,editType.getText(),editParameters.getText(),editThrows.getText()));
		    } else {
			Modifiers modif=new Modifiers();
			if (chPublic.getState()) modif.setPublic();
			if (chPrivate.getState()) modif.setPrivate();
			if (chProtected.getState()) modif.setProtected();
			if (chStatic.getState()) modif.setStatic();
			if (chFinal.getState()) modif.setFinal();
			if (chThreadsafe.getState()) modif.setThreadsafe();
			if (chTransient.getState()) modif.setTransient();
			member.changeMember(new BrVariable(null,null, null,null,((BrVariable)member).one,member.object,editName.getText(),member.getXFile(),modif,editType.getText(),editInitValue.getText()));
		    }
                    BrowserSettings.repaint(4);
		}
                catch (NotAllowedException e1) {new modalDialog(BrowserSettings.mainWindow,null,0,"It's impossible to add text here !!! ",null,null,modalDialog.OK); return true;}
                catch (IOException e1) {new modalDialog(BrowserSettings.mainWindow,null,0,"IO Exception ",null,null,modalDialog.OK); return true;}
                catch (EndOfTextException e1) {
                    // Like the New branch, this shows a message and falls through to return true
                    // with no repaint; the message says "change" here.
                    System.out.println("Error 638 MemberView");
                    new modalDialog(BrowserSettings.mainWindow,null,0,"It's impossible to change text here !!! ",null,null,modalDialog.OK);
                }
		return true;
	    }
	    if (e.target==buttonCancel) {dispose();return true;}
	    if (e.target==buttonHelp) {dispose();return true;}
	}
	return super.handleEvent(e);
    }
    
    public void onCancel(int flag) {
	switch(flag) {
	}
    }

	     /**
	      * Opens a Source on the member's file and shows it in the editor at the member's begin
	      * position. An IOException shows a dialog and stops. The two diagnostics below only
	      * print, and showEditor is still called.
	      */
	     static void textEditor(BrMember member) {
	         Source f=null;

                 try {
                     f=new Source(member.getXFile());
                 }
                 catch (IOException e) {new modalDialog(BrowserSettings.mainWindow,null,0,"IO Exception ",null,null,modalDialog.OK); return;}

             if (member.object.isLoaded==false) System.out.println("Error 378 ");
             if (member.getBegin()==null) System.out.println("Error 379");
             TopLevel.showEditor(f,member.getBegin(),true);
        }

}
