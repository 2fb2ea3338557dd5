/*
 * Modal dialog that edits the component palette as a working copy and writes it back only on OK.
 * The pages list holds page names, and data holds, at the same index, a Vector of component
 * class-name strings for that page, so every page edit must change both. The comp list shows the
 * selected page's Vector, and each component edit rebuilds that Vector from the list through
 * updateData. Text for new pages, renames and new components comes back from XFInputLineDialog as
 * events carrying the EDIT ids.
 */
package melraren.design.components.dialogs;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Toolkit;
import java.util.Vector;

import melraren.awt.SpinButton;
import melraren.design.components.MelrarenDesignComponent;
import melraren.design.components.palette.XFComponentPaletteDefault;
import melraren.design.components.palette.MelrarenComponentPalette;
import melraren.top.TopLevel;

/*
 * Component PaletteManager. 
*/


public class ComponentPaletteEditor extends Dialog {
    List 	pages;
    List 	comp;

    Button	insertPage;
    Button	deletePage;
    Button	renamePage;
    SpinButton 	spinPage;
    Label	label1;
    Label	label2;
    Button	insertComp;
    Button	deleteComp;
    SpinButton 	spinComp;

    Button	OKBut;
    Button	CancelBut;
    Button	defaultPalette;
    Frame	par;

    /**
     * Holds one Vector of component class names per page, in the same order as pages; this is the
     * working copy that OK copies into the palette.
     */
    Vector	data;

    /**
     * Copies the comp list into the selected page's slot in data, so the list is the source of
     * truth while editing. With no page selected, nothing is saved.
     */
    void updateData(){
	int n=pages.getSelectedIndex();
	if (n==-1) return;

	Vector v=new Vector();
	for (int i=0; i<comp.countItems(); i++) v.addElement(comp.getItem(i));

	data.setElementAt(v,n);
	updateSpinComp();
    }
    
    /**
     * Wakes one thread waiting on this dialog's monitor; the method is synchronized because notify
     * needs the lock.
     */
    synchronized public void wakeUp()
    {
	notify();
    };



    /**
     * Fills pages and data from the live palette, so edits do not touch it until OK, then shows
     * the first page.
     */
    void loadDataFromPalette(){
	data=new Vector();
	pages.clear();
	comp.clear();

	MelrarenComponentPalette cp=TopLevel.getPalette();
	for (int i=0; i<cp.getPagesCount(); i++){
	    pages.addItem(cp.getPageName(i));
	    Vector v=new Vector();
	    for (int q=0;q<cp.getComponentsCount(i);q++) v.addElement(new String(cp.getComponentName(i,q)));
	    data.addElement(v);
	}
	pages.select(0);
	updateComp();
    }
    /**
     * The spin value counts from the bottom: with 5 items and item 1 selected, the range is 0 to 4
     * and the value is 3.
     */
    void updateSpinComp(){
	spinComp.setMinimum(0);
	spinComp.setMaximum(comp.countItems()-1);
	spinComp.setValue(comp.countItems()-1-comp.getSelectedIndex());
    }

    synchronized public void show(){
	Dimension ps=Toolkit.getDefaultToolkit().getScreenSize();
	Dimension s =size();
	move((ps.width-s.width)/2,(ps.height-s.height)/2);
	super.show();
    };
    /**
     * Shows the selected page's components, or an empty list. No component is selected afterwards,
     * so the component spinner is reset to a range of 0 to 0.
     */
    void updateComp(){
	int n=pages.getSelectedIndex();
	
	if (n!=-1){

	    Vector v=(Vector) data.elementAt(n);


	    comp.clear();
	    for (int i=0; i<v.size(); i++) comp.addItem((String)v.elementAt(i));
	}
	else {comp.clear();}
	spinPage.setMinimum(0);
	spinPage.setMaximum(pages.countItems()-1);
	spinPage.setValue(pages.countItems()-1-n);

	spinComp.setMinimum(0);
	spinComp.setMaximum(0);
	spinComp.setValue(0);
    }

    /**
     * These ids are handed to XFInputLineDialog and matched in handleEvent, which reads e.arg as
     * the entered text: EDIT_1 is a new page, EDIT_2 a rename and EDIT_3 a new component.
     */
    int EDIT_1=6969;
    int EDIT_2=6968;
    int EDIT_3=6967;
    public boolean handleEvent(Event e){
	if (e.id==Event.ACTION_EVENT && e.target==CancelBut){
	    hide(); dispose();
	    return true;
	}

	// Rebuilds the palette from scratch: page i takes its name from pages item i and its
	// components from data element i, and then setAddMenu is called.
	if (e.id==Event.ACTION_EVENT && e.target==OKBut){
	    MelrarenComponentPalette cp=TopLevel.getPalette();
	    cp.removeAllPages();
	    for (int i=0; i<data.size();i++){
		cp.addPage(pages.getItem(i));
		Vector v=(Vector)data.elementAt(i);
		for (int q=0;q<v.size();q++)cp.addComponent(i,(String)v.elementAt(q));
	    }
	    cp.setAddMenu();
	    hide(); dispose();
	    return true;
	}
 	// Replaces the working copy with the defaults, where each inner Vector holds the page name
 	// first and then the component names.
 	if (e.id==Event.ACTION_EVENT && e.target==defaultPalette){
	    Vector p=XFComponentPaletteDefault.get();
	    data=new Vector();
	    pages.clear();
	    comp.clear();

	    for (int i=0; i<p.size();i++){
		Vector s=(Vector)p.elementAt(i);
		pages.addItem((String)s.elementAt(0));
		// Cloning before the page name is removed leaves the Vector returned by
		// XFComponentPaletteDefault.get unchanged.
		Vector w=(Vector)s.clone();
		w.removeElementAt(0);
		data.addElement(w);
		
	    }
	    pages.select(0);
	    updateComp();
	    return true;
	}
	if (e.id==Event.LIST_SELECT && e.target==pages){updateComp();return true;}
	if (e.id==Event.LIST_SELECT && e.target==comp){updateSpinComp();return true;}

	if (e.id==Event.ACTION_EVENT && e.target==deleteComp){
	    int n=comp.getSelectedIndex();
	    if (n==-1) return true;

	    comp.delItem(n);
	    int nr=comp.countItems();
	    if (nr!=0) {
		// If the last item was deleted, the selection moves up: deleting index 2 of 3 leaves 2
		// items and selects index 1.
		if (n==nr) n=nr-1;
		comp.select(n);
	    }
	    updateData();
	    return true;
	};

	if (e.id==Event.ACTION_EVENT && e.target==insertComp){
	    if (pages.countItems()==0) return true;
	    // The name dialog opens only when a page is selected, because EDIT_3 stores into the
	    // selected page.
	    if (pages.getSelectedIndex()!=-1) 
		new XFInputLineDialog (par, "New Component", this, null,EDIT_3).show();

	    return true;
	};
	if (e.id==EDIT_3){
	    Object d=null;
	    String err=null;
	    try{
		// The name is accepted only if it loads, instantiates and is a MelrarenDesignComponent; the
		// instance is then discarded.
		d=(MelrarenDesignComponent)Class.forName((String)e.arg).newInstance();
	    }catch(IllegalAccessException a){err="Illegal Access Exception";}
	    catch(InstantiationException b){err="Instantiation Exception";}
	    catch(ClassNotFoundException c){err="Class Not Found";}
	    catch(ClassCastException x){err="ClassCastException";};
	
	    // A valid name is inserted before the selected component, or at the top when none is
	    // selected, and becomes the selection. Otherwise an error box names the exception.
	    if (err==null) {
		int n=comp.getSelectedIndex();
		if (n==-1) n=0;
		comp.addItem((String)e.arg, n);
		comp.select(n);
		updateData();
	    }
	    else {new XFMessageBox(par,"Error",err+": "+(String)e.arg).show();}
	    return true;
	};



	// spin button event ids: 731022 moves the item down, 731021 moves it up
	if (e.id==731022 && e.target==spinComp){
	    // Moves the selected component one place down by swapping it with the next item. The last
	    // item, or no selection, is ignored.
	    int n=comp.getSelectedIndex();
	    if (n==-1 || n>=comp.countItems()-1) return true;
	    String  s=comp.getItem(n);
	    comp.replaceItem ( comp.getItem(n+1) ,n );
	    comp.replaceItem (s, n+1);
	    comp.select(n+1);
	    updateData();
	    return true;
	}
	if (e.id==731021 && e.target==spinComp){
	    int n=comp.getSelectedIndex();
	    if (n<=0) return true;
	    String  s=comp.getItem(n);
	    comp.replaceItem ( comp.getItem(n-1) ,n );
	    comp.replaceItem (s, n-1);
	    comp.select(n-1);
	    updateData();
	    return true;
	}
	// Page moves swap both the pages items and the data entries, so the two stay aligned.
	if (e.id==731022 && e.target==spinPage){
	    int n=pages.getSelectedIndex();
	    if (n!=-1 && n<pages.countItems()-1) {
		String  s=pages.getItem(n);
		pages.replaceItem ( pages.getItem(n+1) ,n );
		pages.replaceItem (s, n+1);
		pages.select(n+1);
		Vector sv=(Vector)data.elementAt(n);
		data.setElementAt(data.elementAt(n+1),n);
		data.setElementAt(sv,n+1);
	    }
	    spinPage.setValue(pages.countItems()-1-pages.getSelectedIndex());
	    return true;
	}
	if (e.id==731021 && e.target==spinPage){
	    int n=pages.getSelectedIndex();
	    if (n>0) {
		String  s=pages.getItem(n);
		pages.replaceItem ( pages.getItem(n-1) ,n );
		pages.replaceItem (s, n-1);
		pages.select(n-1);
		Vector sv=(Vector)data.elementAt(n);
		data.setElementAt(data.elementAt(n-1),n);
		data.setElementAt(sv,n-1);
	    }
	    spinPage.setValue(pages.countItems()-1-pages.getSelectedIndex());
	    return true;
	}

	if (e.id==Event.ACTION_EVENT && e.target==renamePage){
	    int n=pages.getSelectedIndex();
	    if (n!=-1) 
		new XFInputLineDialog (par, "Rename Page", this, pages.getItem(n),EDIT_2).show();
		
	    return true;
	};
	// Uses whichever page is selected when the reply arrives. Only the list item changes, because
	// page names are not stored in data.
	if (e.id==EDIT_2){
	    int n=pages.getSelectedIndex();
	    pages.replaceItem((String)e.arg,n);
	    pages.select(n);
	    return true;
	};



	if (e.id==Event.ACTION_EVENT && e.target==deletePage){
	    int n=pages.getSelectedIndex();
	    if (n==-1) return true;

	    // The list item and its data entry are removed at the same index, and the selection then
	    // follows the same rule as for components.
	    pages.delItem(n);
	    data.removeElementAt(n);
	    int nr=pages.countItems();
	    if (nr!=0) {
		if (n==nr) n=nr-1;
		pages.select(n);
	    }
	    updateComp();
	    return true;
	}

	if (e.id==Event.ACTION_EVENT && e.target==insertPage){
	    new XFInputLineDialog (par, "New Page", this, null,EDIT_1).show();
	    return true;
	}

	// A new page goes before the selected page, or first when none is selected, and starts with an
	// empty component Vector.
	if (e.id==EDIT_1){
	    int n=pages.getSelectedIndex();
	    if (n==-1) n=0;
	    pages.addItem((String)e.arg,n);
	    pages.select(n);
	    data.insertElementAt(new Vector(),n);
	    updateComp();
	    return true;
	}

	if (e.id==Event.WINDOW_DESTROY){
	    hide(); dispose();
	    return true;
	}
	return super.handleEvent(e);
    }


    public ComponentPaletteEditor(Frame par){
	super(par,"Component Palette Manager",true);
	this.par=par;


	setBackground( Color.lightGray );
	setLayout(null);
	// Creating the peer first lets insets() return the real border sizes used in every position
	// below.
	addNotify();
	resize(insets().left + insets().right + 628, insets().top + insets().bottom + 258);

	{
	    pages = new List();
	    add(pages);
	    pages.reshape(insets().left + 10, insets().top + 33, 133, 190);
	    comp = new List();
	    add(comp);
	    comp.reshape(insets().left + 226, insets().top + 33, 313, 190);

	    insertPage = new Button("Insert");
	    add(insertPage);
	    insertPage.reshape(insets().left + 153, insets().top + 72, 63, 24);
	    deletePage = new Button("Delete");
	    add(deletePage);
	    deletePage.reshape(insets().left + 153, insets().top + 104, 63, 24);
	    renamePage = new Button("Rename");
	    add(renamePage);
	    renamePage.reshape(insets().left + 153, insets().top + 136, 63, 24);
	    spinPage = new SpinButton();
	    add(spinPage);
	    spinPage.setOrientation(false);
	    spinPage.reshape(insets().left + 153, insets().top + 32, 63, 32);

	    label1 = new Label("Pages");
	    add(label1);
	    label1.reshape(insets().left + 18, insets().top + 8, 63, 24);
	    label2 = new Label("Components");
	    add(label2);
	    label2.reshape(insets().left + 225, insets().top + 8, 108, 24);

	    insertComp = new Button("Insert");
	    add(insertComp);
	    insertComp.reshape(insets().left + 549, insets().top + 72, 63, 24);
	    deleteComp = new Button("Delete");
	    add(deleteComp);
	    deleteComp.reshape(insets().left + 549, insets().top + 104, 63, 24);
 	    defaultPalette = new Button("Default");
	    add(defaultPalette);
	    defaultPalette.reshape(insets().left + 549, insets().top + 136, 63, 24);

	    spinComp = new SpinButton();
	    add(spinComp);
	    spinComp.setOrientation(false);
	    spinComp.reshape(insets().left + 549, insets().top + 32, 63, 32);


	    OKBut = new Button("OK");
	    add(OKBut);
	    OKBut.reshape(insets().left + 549, insets().top + 168, 63, 24);
	    CancelBut = new Button("Cancel");
	    add(CancelBut);
	    CancelBut.reshape(insets().left + 549, insets().top + 200, 63, 24);
	}

	setResizable(false);


	data=new Vector();
	loadDataFromPalette();
    }
};
