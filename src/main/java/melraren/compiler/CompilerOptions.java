/*
 * Keeps the compiler settings in static fields shared by the whole program, and lets panel
 * instances edit them. register() seeds the package list with "java" and "sun" and hands TopLevel
 * an empty placeholder instance. getPanel() builds a full form that loads the static values into
 * controls and copies the package list into tmppackList. onOK() then writes the controls and the
 * temporary list back to the statics. loadProperties and storeProperties persist the same statics
 * under fixed keys, with the package list saved as a size followed by indexed items.
 */
package melraren.compiler;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Event;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import melraren.execution.RunOptions;
import melraren.top.TopLevel;
import melraren.top.MelrarenOptions;
import melraren.top.visual.ColLayout;
import melraren.top.visual.ColLayoutProperties;
import melraren.top.visual.LayoutBase;
import melraren.top.visual.LayoutPropertiesBase;
import melraren.top.visual.RowLayout;
import melraren.top.visual.RowLayoutProperties;
import melraren.util.EnhProperties;
import melraren.util.PathScanner;

/**
 *	Compiler options panel
 *	Compiler	  Use	( o ) internal ( ) external				<- options stored in static vars
 *			on compile all should	( o ) compile all editors    ( ) compile whole class path except package list
 *							      ( ) compile the package list
 *			  [ ] Consider package list recursive
 *
 *		EDIT LIST ->	opens the package list dialog
 */
public class CompilerOptions extends Panel implements MelrarenOptions {

	/** compile whole class path except the package list */
	public static final int ALL_EXCEPT	= 1 ;
	/** compile package list only */
	public static final int LISTED_ONLY	= 2 ;
	/** compile all editor windows */
	public static final int EDITORS_ONLY	= 3 ;
	
	
	/**
	 * Any value other than ALL_EXCEPT or EDITORS_ONLY is shown and saved as LISTED_ONLY, because
	 * both the constructor and saveValues fall through to that case; loadProperties may store any
	 * int here.
	 */
	private static int onCompileAllAction = ALL_EXCEPT;
	private static boolean recursive = true;
	private static boolean useInternalCompiler = true ;
	private static boolean useGparam = true ;
	/**
	 * Evaluated once at class load: the java.home directory joined with bin and "javac -g".
	 * ExternalCompiler appends a space and the file name to this string and executes it.
	 */
	private static String externalCompilerPath = initExternalCompilerPath() ;
	/**
	 * Apart from the two entries added in register, this list is replaced as a whole through
	 * setStaticPackageVector rather than edited in place.
	 */
	private static Vector packList /* <String> */ = new Vector();

	// tmp list for coordination
	private Vector tmppackList;

	/**
	 * The enumeration walks the vector current at the call; if saveValues or loadProperties later
	 * installs a new vector, an enumeration already in progress keeps walking the old one.
	 */
	public static Enumeration getPackageList() {
		return packList.elements() ;
	}

	/**
	 * Linear search using pack.equals, so pack must not be null; it is synchronized with
	 * setStaticPackageVector so the loop reads a single vector throughout.
	 */
	public static synchronized boolean packListContains(String pack) {
		int max = packList.size() ;
		for (int i = 0 ; i < max; i++)
			if (pack.equals((String) packList.elementAt(i)))
				return true ;
		return false ;
	}


	private static String initExternalCompilerPath() {
		return PathScanner.addFileSeparator(System.getProperty("java.home")) 
		     + "bin" + File.separator + "javac -g" ;
	}

	private static String initInterpretPath() {
		return PathScanner.addFileSeparator(System.getProperty("java.home")) 
		     + "bin" + File.separator + "java" ;

	}

	// =============== Options form code ================
	private CheckboxGroup compilerGroup,compileAllGroup;
	private Checkbox internalBox,externalBox,useGBox;
	private Checkbox compileEditorsBox,compileAllExceptBox,compileListedBox,listRecursiveBox;
	private TextField externalPathField;
	private Button editListButton;

	/**
	 * With b true the constructor returns before building anything, giving the empty placeholder
	 * that register installs; its control fields stay null, so saveValues must never run on it.
	 */
	protected CompilerOptions(boolean b) {
		super() ;
		if (b)	return;

		LayoutBase lbr = new RowLayout();
		setLayout(lbr);
		LayoutPropertiesBase lpr = new RowLayoutProperties(new Insets(2,4,2,6));
		lpr.leftSpaceGrowth = 0;
		lpr.topSpaceGrowth = 0.02f;
		lpr.bottomSpaceGrowth = 0.01f;
		
		   
		Label l1 = new Label("Use compiler:");
		add(l1);
		lbr.add(l1,lpr);

		// Indents the nested rows panel by 30 and pads it below by 25; both offsets are subtracted
		// again right after the add, so later components start from the base insets.
		lpr.compInsets.left += 30;
		lpr.compInsets.bottom += 25;
		lpr.topSpaceGrowth = 0;
		lpr.bottomSpaceGrowth = 0.32f;
		lpr.compGrowth = 0.04f;

		Container rows = new Panel();
		add(rows);
		lbr.add(rows,lpr);
		lpr.compInsets.left -= 30;
		lpr.compInsets.bottom -= 25;

		lpr.compGrowth = 0;
		lpr.topSpaceGrowth = 0;
		lpr.bottomSpaceGrowth = 0.04f;


		Label l2 = new Label("On compile all:");
		add(l2);
		lbr.add(l2,lpr);

		compileAllGroup = new CheckboxGroup();
		lpr.compInsets.left += 30;
		lpr.topSpaceGrowth = 0;
		lpr.bottomSpaceGrowth = 0.04f;
		lpr.rightSpaceGrowth = 1;


		Checkbox compileEditorsBox = new Checkbox("compile all editor windows",compileAllGroup,false);
		Checkbox compileAllExceptBox = new Checkbox("compile all classpath except the package list",compileAllGroup,false);
		Checkbox compileListedBox = new Checkbox("compile the package list only",compileAllGroup,false);
		add(compileEditorsBox); 
		add(compileAllExceptBox); 
		add(compileListedBox);
		lbr.add(compileEditorsBox,lpr);
		lbr.add(compileAllExceptBox,lpr);
		lbr.add(compileListedBox,lpr);
		// consider recursive
		lpr.topSpaceGrowth = 0.01f;
		lpr.bottomSpaceGrowth = 0.04f;
		Checkbox listRecursiveBox = new Checkbox("Consider package list recursive");
		add(listRecursiveBox);
		lbr.add(listRecursiveBox,lpr);


		// Undoes the 30-pixel indent of the option boxes and sets the spacing for the edit button;
		// the bottom and top extras are removed again after the button is added.
		lpr.compInsets.left -= 30;
		lpr.rightSpaceGrowth = 0;
		lpr.topSpaceGrowth = 0;
		lpr.compGrowth = 0.06f;
		lpr.bottomSpaceGrowth = 0.34f;
		lpr.rightSpaceGrowth = 0.4f;		
		lpr.leftSpaceGrowth  = 0.4f;
		lpr.compInsets.bottom += 25;
		lpr.compInsets.top += 6;

		Button editListButton = new Button("Edit package list") ;
		add(editListButton);
		lbr.add(editListButton,lpr);
		lpr.leftSpaceGrowth = 0.02f;
		lpr.rightSpaceGrowth = 0;
		lpr.compInsets.bottom -= 25;
		lpr.compInsets.top -= 6;

		// two columns: compiler choice, then -g parameter and external compiler path.

		final int chcs = 34;
	  
		// The rows panel holds two columns: the internal/external radio pair on the left, and the
		// -g checkbox with the external path field on the right.
		LayoutBase lb1 = new ColLayout();

		LayoutPropertiesBase lp1 = new ColLayoutProperties(new Insets(0,0,0,20));
		rows.setLayout(lb1);
			  
		lp1.rightSpaceGrowth = 0.16f;
		Container leftColumn = new Panel();
		rows.add(leftColumn);
		lb1.add(leftColumn,lp1);

		lp1.rightSpaceGrowth = 0;
		lp1.compGrowth = 0.84f;
		lp1.compInsets = new Insets(0,0,0,0);

		Container rightColumn = new Panel(); 
		rows.add(rightColumn);
		lb1.add(rightColumn,lp1);

		LayoutBase lb = new RowLayout();
		leftColumn.setLayout(lb);
		LayoutPropertiesBase lp = new RowLayoutProperties(new Insets(0,0,4,0),0.5f);
		lp.rightSpaceGrowth = 1;

		compilerGroup = new CheckboxGroup();
		Checkbox internalBox = new Checkbox("internal (sun.tools.javac)",compilerGroup,false);
		Checkbox externalBox = new Checkbox("external",compilerGroup,false);
		leftColumn.add(internalBox);
		leftColumn.add(externalBox);
		lb.add(internalBox,lp);

		lp.compInsets.bottom = 0;
		lb.add(externalBox,lp);

	  	  
		LayoutBase lb2 = new RowLayout();
		rightColumn.setLayout(lb2);
		LayoutPropertiesBase lp2 = new RowLayoutProperties(new Insets(0,0,4,0),0.5f);

		Checkbox useGBox = new Checkbox("use -g parameter") ;
		rightColumn.add(useGBox);
		lb2.add(useGBox,lp2);

		lp2.compInsets.bottom = 0;
		TextField pathField = new TextField(chcs) ;
		rightColumn.add(pathField);
		lb2.add(pathField,lp2);

		// assign fields
		this.internalBox = internalBox;
		this.externalBox = externalBox;
		this.useGBox = useGBox;
		this.externalPathField = pathField;
		this.editListButton = editListButton ;
		this.compileEditorsBox = compileEditorsBox ;
		this.compileAllExceptBox = compileAllExceptBox ;
		this.compileListedBox = compileListedBox ;
		this.listRecursiveBox = listRecursiveBox ;

		// make the tmp list
		tmppackList = (Vector) packList.clone() ;


		// load settings to controls
		if (useInternalCompiler) compilerGroup.setCurrent(internalBox);
		else compilerGroup.setCurrent(externalBox);

		useGBox.setState(useGparam);
		externalPathField.setText(externalCompilerPath);

		// Maps the stored action code to one radio box; saveValues applies the reverse mapping, so
		// a round trip keeps ALL_EXCEPT and EDITORS_ONLY and turns any other code into
		// LISTED_ONLY.
		if (onCompileAllAction == ALL_EXCEPT)
			compileAllGroup.setCurrent(compileAllExceptBox);
		else
		 if (onCompileAllAction == EDITORS_ONLY )
			compileAllGroup.setCurrent(compileEditorsBox) ;
		 else
			compileAllGroup.setCurrent(compileListedBox);

		listRecursiveBox.setState(recursive) ;

	}

	public static boolean getUseGparam() {
		return useGparam ;
	}

	public static int onCompileAll() {
		return onCompileAllAction ;
	}

	/**
	 * Each call builds a new full form, so the controls always start from the current static
	 * values, never from an earlier panel's unsaved state.
	 */
	public Panel getPanel() {
		return new CompilerOptions(false) ;
	}

	public static String getMainClass() {
		return RunOptions.getMainClass() ;
	}		

	/**
	 * p must be a panel from getPanel; the placeholder has null controls and would fail in
	 * saveValues.
	 */
	public void onOK(Panel p) {
		((CompilerOptions) p).saveValues();
	}	      			

	void setTmpList(Vector v) {
		tmppackList = v;
	}
	/**
	 * Returns a copy, so a caller's changes take effect only after it passes the vector back
	 * through setTmpList.
	 */
	Vector getTmpList() {
		return (Vector) tmppackList.clone() ;
	}
	/**
	 * Installs the temporary package list first, then reads each control into its static field,
	 * using the radio group's current box to decide the compiler and the compile-all action.
	 */
	private void saveValues() {
		setStaticPackageVector(tmppackList) ;
		useInternalCompiler = compilerGroup.getCurrent() == internalBox;
		useGparam = useGBox.getState();
		externalCompilerPath = externalPathField.getText();
		if (compileAllGroup.getCurrent() == compileAllExceptBox)
			onCompileAllAction = ALL_EXCEPT ;
		else
			if (compileAllGroup.getCurrent()== compileEditorsBox)
				onCompileAllAction = EDITORS_ONLY ;
			else
				onCompileAllAction = LISTED_ONLY;
		recursive = listRecursiveBox.getState();
	}
	public static boolean getUseInternalCompiler() {
		return useInternalCompiler ;
	}

	/**
	 * Only the edit-list button is handled here; the dialog receives this panel, and every other
	 * event goes to the superclass.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target == editListButton) {
			(new PackageListDialog(this)).show();
			return true;
		} else return super.action(evt,arg);
	}


	public static String getExternalCompilerPath() 
	{
		return externalCompilerPath ;
	}

	public static boolean packListRecursive() {
		return recursive ;
	}
	private static synchronized void setStaticPackageVector(Vector v) {
		packList = v;
	}
	public String getTabName() {
		return "Compiler";
	}
	/**
	 * A missing key keeps the current value; a PackageListSize of -1 means no list was stored.
	 * Missing items are skipped, so with size 3 and item 1 absent the new list holds only items 0
	 * and 2.
	 */
	public void loadProperties(EnhProperties p) {
		useInternalCompiler = p.getBooleanProperty("UseInternalCompiler",useInternalCompiler) ;
		String externalPathField = (String) p.get("ExternalCompilerPath") ;
		externalCompilerPath = externalPathField == null ? externalCompilerPath : externalPathField ;
		useGparam = p.getBooleanProperty("Use_g_param",useGparam) ;
		recursive = p.getBooleanProperty("CompilePackageListRecursive",recursive);
		onCompileAllAction = p.getIntProperty("OnCompileAllAction",onCompileAllAction); 
		int ps = p.getIntProperty("PackageListSize" ,-1) ;
		if (ps != -1) {
			String s ;
			Vector v = new Vector(ps);
			for (int i = 0; i < ps; i++)
				if ((s= (String) p.get("PackageListItem" + i)) != null)
					v.addElement(s);		
			setStaticPackageVector(v);
		} 
	}
	/**
	 * Writes the same keys that loadProperties reads, and stores the list as PackageListSize plus
	 * PackageListItem0 up to PackageListItem(size-1).
	 */
	public void storeProperties(EnhProperties p) {
		p.put("ExternalCompilerPath" , externalCompilerPath) ;
		p.setBooleanProperty("UseInternalCompiler" ,  useInternalCompiler) ;
		p.setBooleanProperty("Use_g_param" , useGparam) ;
		p.setBooleanProperty("CompilePackageListRecursive" , recursive);
		p.setIntProperty("OnCompileAllAction" , onCompileAllAction);
		p.setIntProperty("PackageListSize" , packList.size()) ;
		// store package list 
		String str ;
		for (int i = 0 ; i < packList.size(); i++) {
			str = (String) packList.elementAt(i);
			p.put( "PackageListItem" + i, str );
		}
	}

	/**
	 * Each call appends "java" and "sun" again and registers another placeholder; a stored
	 * PackageListSize later read by loadProperties replaces these defaults.
	 */
	public static void register() {
		packList.addElement("java");
		packList.addElement("sun");
		TopLevel.addOption(new CompilerOptions(true)) ;
	}
}
