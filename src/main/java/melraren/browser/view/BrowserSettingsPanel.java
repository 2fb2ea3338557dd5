/*
 * Builds a tabbed AWT panel for editing browser display settings and applying them either to the
 * default set (entry 0 of the target choice) or to one open browser window. The constructor starts
 * from a BrSettings built from the given window's panel settings, or from the global default. It
 * then creates the Main, Objects and Members pages with each widget set from that object, and
 * lists one target entry per window. Apply and OK read every widget back into the object through
 * saveSettings, then install it as BrowserSettings.settings or pass it to
 * BrowserSettings.ChangePanel. Choosing another target reloads the object from that target and
 * pushes it into the widgets through setSettings.
 */
package melraren.browser.view;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import melraren.awt.PageControl;
import melraren.browser.document.BrSettings;
import melraren.browser.util.DLayout;
import melraren.browser.util.HorizLayout;

public class BrowserSettingsPanel extends Panel
{

    /**
     * Reads each widget into settings. It must stay in step with setSettings and the constructor.
     * Columns is one more than the choice index because the choice lists "1" to "3" from index 0,
     * so index 2 saves 3. The other choice indices are stored as they are.
     */
    private void saveSettings()
    {
        settings.Columns = choColumns.getSelectedIndex() + 1;
        settings.Mode = choMode.getSelectedIndex();
        settings.MultipleSelectioned = chMultipleSelectioned.getState();
        settings.Dialog = chDialog.getState();
        settings.Choice = chChoice.getState();
        settings.Checkbox = chCheckbox.getState();
        settings.MemVariable = chMemVariable.getState();
        settings.MemMethod = chMemMethod.getState();
        settings.MemShowModif = chMemModif.getState();
        settings.MemShowType = chMemType.getState();
        settings.MemShowInit = chMemInit.getState();
        // Non-numeric text makes the Integer constructor throw NumberFormatException. The previous
        // indent is then kept and shown again in the field.
        try
        {
            settings.MemIndent = new Integer(tfMemIndent.getText());
        }
        catch(NumberFormatException e)
        {
            tfMemIndent.setText((new StringBuffer()).append("").append(settings.MemIndent).toString());
        }
        settings.MemSort = choMemSort.getSelectedIndex();
        settings.ObjClass = chObjClass.getState();
        settings.ObjInterface = chObjInterface.getState();
        settings.ObjPrjOnly = chProjectOnly.getState();
        settings.ObjShowModif = chObjModif.getState();
        settings.ObjSort = choObjSort.getSelectedIndex();
        settings.PackProject = chPackProject.getState();
        settings.PackSystem = chPackSystem.getState();
    }

    /**
     * The inverse of saveSettings, used after the target choice changes. Columns 3 selects index
     * 2. Choice.select throws IllegalArgumentException for an index outside the items, so stored
     * values must fit the lists built in the constructor.
     */
    private void setSettings()
    {
        choColumns.select(settings.Columns - 1);
        choMode.select(settings.Mode);
        chMultipleSelectioned.setState(settings.MultipleSelectioned);
        chDialog.setState(settings.Dialog);
        chChoice.setState(settings.Choice);
        chCheckbox.setState(settings.Checkbox);
        chMemVariable.setState(settings.MemVariable);
        chMemMethod.setState(settings.MemMethod);
        chMemModif.setState(settings.MemShowModif);
        chMemType.setState(settings.MemShowType);
        chMemInit.setState(settings.MemShowInit);
        tfMemIndent.setText((new StringBuffer()).append("").append(settings.MemIndent).toString());
        choMemSort.select(settings.MemSort);
        chObjClass.setState(settings.ObjClass);
        chObjInterface.setState(settings.ObjInterface);
        chProjectOnly.setState(settings.ObjPrjOnly);
        chObjModif.setState(settings.ObjShowModif);
        choObjSort.select(settings.ObjSort);
        chPackProject.setState(settings.PackProject);
        chPackSystem.setState(settings.PackSystem);
    }

    /**
     * Only applies the settings. Closing any enclosing window is left to the caller.
     */
    public void onOk()
    {
        onApply();
    }

    /**
     * Pages were added as Main, Objects, Members, so those are positions 0 to 2.
     */
    public void setPage(int i)
    {
        pc.setTabIndex(i);
    }

    private void onApply()
    {
        saveSettings();
        // entry 0 is the default for new windows, the rest map to open browser windows
        int selectedIndex = choApply.getSelectedIndex();
        if(selectedIndex == 0) {
			// This stores the reference itself. Afterwards, saveSettings on this panel writes
			// straight into the default object.
			BrowserSettings.settings = settings;
		} else {
			if(selectedIndex > 0)
            {
                // Entry n stands for window n - 1 because entry 0 is the default, so entry 2
                // targets window 1. An index of -1 (nothing selected) does nothing.
                BrowserSettings.ChangePanel(BrowserSettings.getBW(selectedIndex - 1), settings);
                return;
            }
        }
    }

    /**
     * Old-style AWT handler. Returning true consumes the event, and false lets it propagate
     * further.
     */
    public boolean action(Event event, Object obj)
    {
        if(event.target == bApply)
        {
            onApply();
            return true;
        }
        if(event.target == choApply)
        {
            int selectedIndex = choApply.getSelectedIndex();
            if(selectedIndex == 0)
            {
                // Shares the default object rather than building a new one, so edits saved later
                // change the default in place.
                settings = BrowserSettings.settings;
                setSettings();
            } else if(selectedIndex > 0)
            {
                // Uses the same entry-to-window mapping as onApply. The panel's settings are
                // wrapped in a new BrSettings before editing.
                settings = new BrSettings(BrowserSettings.getBPanel(selectedIndex - 1).getSettings());
                setSettings();
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Labels for the mode choice. A label's position is the stored Mode value. There are five
     * entries, matching the loop bound in the constructor.
     */
    static String[] staticInit()
    {
        String modes[] = new String[5];
        modes[0] = new String("Users:");
        modes[1] = new String("Projects:");
        modes[2] = new String("Packages:");
        modes[3] = new String("Objects:");
        modes[4] = new String("Members:");
        return modes;
    }

    public BrowserSettingsPanel(BrWindow brwindow)
    {
        // Zero selects the default entry when no window is given.
        int applyIndex = 0;
        if(brwindow != null)
        {
            int bwNumber = BrowserSettings.getBWNumber();
            int index;
            // Linear search by reference for the window's position in the BrowserSettings list.
            for(index = 0; index < bwNumber && (BrWindow)BrowserSettings.getBW(index) != brwindow; index++);
            // If the window is not registered, it prints a message and returns before any widget
            // is built, leaving settings and every widget field null.
            if(index == bwNumber)
            {
                System.out.println("BrowserSettings error 129");
                return;
            }
            // The window's first child is taken to be its BrowserPanel. A copy: ChangePanel compares
            // the new settings with the panel's old ones.
            settings = new BrSettings(((BrowserPanel)BrowserSettings.getBW(index).getComponent(0)).getSettings());
            // Points the target choice at this window's entry, so window 0 gives entry 1.
            applyIndex = index + 1;
        } else
        {
            settings = new BrSettings(BrowserSettings.settings);
        }
        setLayout(new BorderLayout());
        pc = new PageControl();
        Panel panel = new Panel();
        // Four rows of two cells, filled row by row in the order of the eight add calls below.
        panel.setLayout(new GridLayout(4, 2));
        chPackProject = new Checkbox("Project packages");
        chPackProject.setState(settings.PackProject);
        panel.add(chPackProject);
        Panel panel4 = new Panel();
        panel4.setLayout(new DLayout());
        panel4.add(new Label("Columns:"));
        choColumns = new Choice();
        choColumns.addItem("1");
        choColumns.addItem("2");
        choColumns.addItem("3");
        choColumns.select(settings.Columns - 1);
        panel4.add(choColumns);
        panel.add(panel4);
        chPackSystem = new Checkbox("System packages");
        chPackSystem.setState(settings.PackSystem);
        panel.add(chPackSystem);
        Panel panel10 = new Panel();
        panel10.setLayout(new DLayout());
        panel10.add(new Label("Mode:"));
        choMode = new Choice();
        // The bound 5 equals the length of SMode.
        for(int mode = 0; mode < 5; mode++)
        {
            choMode.addItem(SMode[mode]);
        }

        choMode.select(settings.Mode);
        panel10.add(choMode);
        panel.add(panel10);
        chMultipleSelectioned = new Checkbox("Multiple selections");
        chMultipleSelectioned.setState(settings.MultipleSelectioned);
        panel.add(chMultipleSelectioned);
        chChoice = new Checkbox("Show mode choice");
        chChoice.setState(settings.Choice);
        panel.add(chChoice);
        chDialog = new Checkbox("Browser is dialog");
        chDialog.setState(settings.Dialog);
        panel.add(chDialog);
        chCheckbox = new Checkbox("Show checkboxes");
        chCheckbox.setState(settings.Checkbox);
        panel.add(chCheckbox);
        pc.addPage("Main", panel);
        Panel panel1 = new Panel();
        panel1.setLayout(new HorizLayout(3, 1));
        chObjClass = new Checkbox("Classes");
        chObjClass.setState(settings.ObjClass);
        panel1.add(chObjClass);
        chObjInterface = new Checkbox("Interfaces");
        chObjInterface.setState(settings.ObjInterface);
        panel1.add(chObjInterface);
        chProjectOnly = new Checkbox("Project objects only");
        chProjectOnly.setState(settings.ObjPrjOnly);
        panel1.add(chProjectOnly);
        chObjModif = new Checkbox("Show modifiers");
        chObjModif.setState(settings.ObjShowModif);
        panel1.add(chObjModif);
        Panel panel11 = new Panel();
        panel11.setLayout(new DLayout());
        panel11.add(new Label("Ordering:"));
        choObjSort = new Choice();
        choObjSort.addItem("None");
        choObjSort.addItem("Sorted");
        choObjSort.addItem("Extends");
        choObjSort.addItem("Implements");
        choObjSort.select(settings.ObjSort);
        panel11.add(choObjSort);
        panel1.add(panel11);
        pc.addPage("Objects", panel1);
        Panel panel2 = new Panel();
        panel2.setLayout(new HorizLayout(3, 1));
        chMemMethod = new Checkbox("Methods");
        chMemMethod.setState(settings.MemMethod);
        panel2.add(chMemMethod);
        chMemVariable = new Checkbox("Variables");
        chMemVariable.setState(settings.MemVariable);
        panel2.add(chMemVariable);
        chMemModif = new Checkbox("Show modifiers");
        chMemModif.setState(settings.MemShowModif);
        panel2.add(chMemModif);
        chMemType = new Checkbox("Show type");
        chMemType.setState(settings.MemShowType);
        panel2.add(chMemType);
        chMemInit = new Checkbox("Show init. value");
        chMemInit.setState(settings.MemShowInit);
        panel2.add(chMemInit);
        Panel panel5 = new Panel();
        panel5.setLayout(new DLayout());
        panel5.add(new Label("Name indent:"));
        // Shows the indent as decimal text. saveSettings parses it back.
        tfMemIndent = new TextField((new StringBuffer()).append("").append(settings.MemIndent).toString());
        panel5.add(tfMemIndent);
        panel2.add(panel5);
        Panel panel6 = new Panel();
        panel6.setLayout(new DLayout());
        panel6.add(new Label("Sorting:"));
        choMemSort = new Choice();
        choMemSort.addItem("None");
        choMemSort.addItem("In objects");
        choMemSort.addItem("Whole selection");
        choMemSort.select(settings.MemSort);
        panel6.add(choMemSort);
        panel2.add(panel6);
        pc.addPage("Members", panel2);
        add("Center", pc);
        Panel panel3 = new Panel();
        add("South", panel3);
        // The value 1 is FlowLayout.CENTER.
        panel3.setLayout(new FlowLayout(1));
        bApply = new Button("Apply");
        panel3.add(bApply);
        panel3.add(new Label(" changes to:"));
        choApply = new Choice();
        // Entry 0 is the default target. Then comes one entry per window in index order, which the
        // index - 1 mapping in onApply and action relies on.
        choApply.addItem("Next Browser window");
        int windowCount = BrowserSettings.getBWNumber();
        for(int w = 0; w < windowCount; w++)
        {
            choApply.addItem(BrowserSettings.getBWTitle(w));
        }

        panel3.add(choApply);
        // Selected only after every item exists, so applyIndex is in range.
        choApply.select(applyIndex);
    }

    Choice choObjSort;
    /**
     * The settings being edited. Widget changes reach it only through saveSettings.
     */
    private BrSettings settings;
    /**
     * Built once, when the class loads.
     */
    static String SMode[] = staticInit();
    PageControl pc;
    Checkbox chPackProject;
    Checkbox chPackSystem;
    Checkbox chObjClass;
    Checkbox chObjInterface;
    Checkbox chObjModif;
    Checkbox chMemVariable;
    Checkbox chMemMethod;
    Checkbox chMemModif;
    Checkbox chMemType;
    Checkbox chMemInit;
    Checkbox chProjectOnly;
    TextField tfMemIndent;
    Choice choHierarched;
    Choice choColumns;
    Choice choMode;
    Choice choMemSort;
    Checkbox chSort;
    Checkbox chMultipleSelectioned;
    Checkbox chDialog;
    Checkbox chChoice;
    Checkbox chCheckbox;
    Choice choApply;
    Button bApply;
}
