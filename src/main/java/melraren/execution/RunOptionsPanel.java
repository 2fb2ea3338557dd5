/*
 * Builds the "Run" options tab and copies values between its controls and the static fields of
 * RunOptions. The outer RowLayout stacks a block of text fields, four checkboxes, the clear-output
 * row and the applet-size row. The text-field block is a ColLayout holding a label column and a
 * field column, each a RowLayout with matching spacing so every label lines up with its field. The
 * constructor fills the controls from RunOptions. saveValues, called through RunOptions.onOK,
 * writes them back with parsing and clamping. keyDown filters letters typed into the numeric
 * fields.
 */
package melraren.execution;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Event;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import melraren.top.visual.ColLayout;
import melraren.top.visual.ColLayoutProperties;
import melraren.top.visual.LayoutBase;
import melraren.top.visual.LayoutPropertiesBase;
import melraren.top.visual.RowLayout;
import melraren.top.visual.RowLayoutProperties;

class RunOptionsPanel extends Panel 
{

    private TextField interpretPathField;
    private TextField argsField;
    private TextField mainClassField;
    private TextField clearAfterField;
    private TextField appletWidthField;
    private TextField appletHeightField;


    private Checkbox showIOCheck;
    private Checkbox separateCheck;
    private Checkbox showStdinCheck;
    private Checkbox closeCheck;


    RunOptionsPanel()
    {
	super();
		

	LayoutBase myRow = new RowLayout();
	LayoutPropertiesBase myProps = new RowLayoutProperties();
	setLayout(myRow);

	Container fps = new Panel();
	// One properties object is changed in place between add calls, so the order of the assignments
	// and adds decides which component gets which spacing.
	myProps.compInsets = new Insets(4,4,8,4);
	myProps.topSpaceGrowth = 0.04F;
	myProps.bottomSpaceGrowth = 0.26F;
	myProps.compGrowth = 0.30F;
	add(fps);
	myRow.add(fps,myProps);

	showIOCheck = new Checkbox("Show StdIO window when running a class");
	separateCheck = new Checkbox("Stdout and Stderr separated");
	showStdinCheck = new Checkbox("Show Stdin");
	closeCheck = new Checkbox("Close when finished");


	add(showIOCheck);
	add(separateCheck);
	add(showStdinCheck);
	add(closeCheck);

	myProps.compInsets = new Insets(2,4,2,4);
	myProps.topSpaceGrowth = 0.0F;
	myProps.compGrowth = 0F;
	myProps.bottomSpaceGrowth = 0.03F;
	myProps.rightSpaceGrowth = 0.99F;
	myRow.add(showIOCheck,myProps);
	// The three dependent checkboxes get a 40-pixel left indent so they sit under the first.
	myProps.compInsets = new Insets(2,40,2,4);
	myRow.add(separateCheck,myProps);
	myRow.add(showStdinCheck,myProps);
	myRow.add(closeCheck,myProps);

	Container outClearPanel = new Panel();
	// Only the bottom inset and growth change here; the other settings carry over from the
	// checkboxes.
	myProps.compInsets.bottom = 8;
	myProps.bottomSpaceGrowth = 0.10F;
	add(outClearPanel);
	myRow.add(outClearPanel,myProps);

	Container appletSizePanel = new Panel();
	// The left inset goes back to 4 so the applet-size row is not indented like the checkboxes.
	myProps.compInsets.bottom = 14;
	myProps.compInsets.left = 4;
	myProps.bottomSpaceGrowth = 0.18F;
	add(appletSizePanel);
	myRow.add(appletSizePanel,myProps);


	LayoutBase myCol = new ColLayout();
	// The label column gets a 20-pixel right gap before the field column.
	LayoutPropertiesBase colProps = new ColLayoutProperties(new Insets(0,0,0,20));
	fps.setLayout(myCol);
	colProps.rightSpaceGrowth = 0.08F;
	Container labelps = new Panel();
	fps.add(labelps);
	myCol.add(labelps,colProps);
	colProps.rightSpaceGrowth = 0.0F;
	colProps.compGrowth = 0.92F;
	colProps.compInsets = new Insets(0,0,0,0);
	Container textps = new Panel();
	fps.add(textps);
	myCol.add(textps,colProps);


	LayoutBase lrow = new RowLayout();
	labelps.setLayout(lrow);
	// Labels and fields both use a 16-pixel bottom inset and 0.5 growth for the first two rows and
	// zero for the last, which keeps the two columns aligned row by row.
	LayoutPropertiesBase lrprops = new RowLayoutProperties(new Insets(0,0,16,0));
	Label mainClassLabel = new Label("Main class:");
	Label pathLabel = new Label("Java interpreter path:");
	Label argsLabel = new Label("Arguments:");
	lrprops.bottomSpaceGrowth = 0.5F;
	labelps.add(pathLabel);
	labelps.add(argsLabel);
	labelps.add(mainClassLabel);
	lrow.add(pathLabel,lrprops);
	lrow.add(argsLabel,lrprops);
	lrprops.compInsets.bottom = 0;
	lrprops.bottomSpaceGrowth = 0.0F;
	lrow.add(mainClassLabel,lrprops);


	LayoutBase trow = new RowLayout();
	textps.setLayout(trow);
	LayoutPropertiesBase trprops = new RowLayoutProperties(new Insets(0,0,16,0));
	trprops.bottomSpaceGrowth = 0.5F;
	interpretPathField = new TextField(40);
	argsField = new TextField(25);
	mainClassField = new TextField(30);
	textps.add(interpretPathField);
	textps.add(argsField);
	textps.add(mainClassField);
	trow.add(interpretPathField,trprops);
	trow.add(argsField,trprops);
	trprops.compInsets.bottom = 0;
	trprops.bottomSpaceGrowth = 0.0F;
	trow.add(mainClassField,trprops);


	LayoutBase clrLayout = new ColLayout();
	LayoutPropertiesBase clrProps
	= new ColLayoutProperties(new Insets(0,0,0,14));
	outClearPanel.setLayout(clrLayout);
	Label savePath = new Label("Clear output after");
	clearAfterField = new TextField(5);
	outClearPanel.add(savePath);
	outClearPanel.add(clearAfterField);
	clrLayout.add(savePath,clrProps);
	// Only the number field grows, so the "lines" label stays next to it.
	clrProps.compGrowth=1.0F;
	clrProps.compInsets=new Insets(0,0,0,0);
	clrLayout.add(clearAfterField,clrProps);
	Label lines = new Label("lines");
	clrProps.compGrowth = 0.0F;
	clrProps.compInsets = new Insets(0,8,0,0);
	outClearPanel.add(lines);
	clrLayout.add(lines,clrProps);


	LayoutBase appSizeLayout = new ColLayout();
	LayoutPropertiesBase appSizeProps
	    = new ColLayoutProperties(new Insets(0,0,0,0));
	appletSizePanel.setLayout(appSizeLayout);
	Label appSizeLabel = new Label("Initial applet size   width = ");
	appletWidthField = new TextField(4);
	Label appHeightLabel = new Label("height = ");
	appletHeightField = new TextField(4);
	appletSizePanel.add(appSizeLabel);
	appletSizePanel.add(appletWidthField);
	appletSizePanel.add(appHeightLabel);
	appletSizePanel.add(appletHeightField);

	appSizeLayout.add(appSizeLabel,appSizeProps);
	appSizeProps.compInsets.right = 8;
	appSizeLayout.add(appletWidthField,appSizeProps);
	appSizeProps.compInsets.right = 0;
	appSizeLayout.add(appHeightLabel,appSizeProps);
	appSizeLayout.add(appletHeightField,appSizeProps);



	showIOCheck.setState(RunOptions.showIOWindow());
	// The checkbox shows the inverse of the "together" setting.
	separateCheck.setState(!RunOptions.stdOutErrTogether());
	showStdinCheck.setState(RunOptions.showStdin());
	closeCheck.setState(RunOptions.closeWhenFinished());
	clearAfterField.setText
	    ((new Integer(RunOptions.clearOutputAfter())).toString());

	interpretPathField.setText(RunOptions.getInterpretPath());
	argsField.setText(RunOptions.getArguments());
	String cls = RunOptions.getMainClass();
	// A null main class is shown as an empty field; setMainClass turns an empty value back into
	// null on save.
	mainClassField.setText(cls == null ? "" : cls); 
	appletWidthField.setText((new Integer(RunOptions.getAppletWidth())).toString());
	appletHeightField.setText((new Integer(RunOptions.getAppletHeight())).toString());

    }



    /**
     * The RunOptions fields are overwritten in place, and the new values apply to the next run.
     */
    void saveValues()
    {
	RunOptions.ipath = interpretPathField.getText();
	RunOptions.args = argsField.getText();
	// This goes through setMainClass so empty text becomes null and the menu items are updated.
	RunOptions.setMainClass(mainClassField.getText());

	RunOptions.showIO = showIOCheck.getState();
	RunOptions.togetherOE = !separateCheck.getState();
	RunOptions.showIn = showStdinCheck.getState();
	RunOptions.close = closeCheck.getState();

	int clearAfter;
	try {
	    // Unparsable text gives 2048, then the value is clamped to 0..65536. For example, "100000"
	    // becomes 65536 and "-5" becomes 0.
	    clearAfter = Integer.valueOf(clearAfterField.getText());
	}
	catch (NumberFormatException e) {
	    clearAfter = 2048;
	}
	if (clearAfter < 0) clearAfter = 0;
	if (clearAfter > 65536) clearAfter = 65536; 
	RunOptions.clearOutAfter = clearAfter;

	int ww,wh;
	try {
	    ww = Integer.valueOf(appletWidthField.getText());
	}
	catch (NumberFormatException e) {
	    // Unparsable text stores -1; a typed negative number is also kept, and either makes
	    // runApplet pass no size.
	    ww = -1;
	}
	RunOptions.appletWidth = ww;
	try {
	    wh = Integer.valueOf(appletHeightField.getText());
	}
	catch (NumberFormatException e) {
	    wh = -1;
	}
	RunOptions.appletHeight = wh;
	
    }


    // swallows letters typed into the numeric fields
    public boolean keyDown(Event evt, int key)
    {
	// Only ASCII letters are blocked; signs, spaces and other characters still get through, so the
	// parse fallbacks in saveValues can still apply.
	if ( (evt.target == clearAfterField)||
	     (evt.target == appletWidthField)||
	     (evt.target == appletHeightField)) 
	    if ((key >= 'a' && key <= 'z') || (key >= 'A' && key <= 'Z'))
		return true;

	// Returning false lets every other key reach the component.
	return false;
    }


}
