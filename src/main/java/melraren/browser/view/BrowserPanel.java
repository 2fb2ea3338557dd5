/*
 * A multi-column AWT browser that shows levels of a hierarchy side by side. Each column lists the
 * children of whatever is selected in the column to its left, starting from a set of root
 * components. An optional Choice above the columns switches level or picks one root, and an
 * optional checkbox row sets filters. A constructor picks the roots, from the logged-in user and
 * opened project, from the caller, or from the panel being replaced; then initMembers sizes the
 * per-column arrays, initGraphics builds the widgets, and refill fills the columns left to right.
 * Per-column selection vectors let refill reselect rows after reloading and let a replacing panel
 * inherit them.
 */
package melraren.browser.view;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Window;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import melraren.browser.document.BrClass;
import melraren.browser.document.BrComponent;
import melraren.browser.document.BrInterface;
import melraren.browser.document.BrMember;
import melraren.browser.document.BrObject;
import melraren.browser.document.BrPackage;
import melraren.browser.document.BrProject;
import melraren.browser.document.BrSettings;
import melraren.browser.document.BrUser;
import melraren.browser.document.ComponentManager;
import melraren.browser.util.Member;
import melraren.browser.util.Sort;
import melraren.browser.util.modalDialog;
import melraren.compiler.MelrarenCompiler;

/**
 * Levels run 0 to 4, and settings.Mode is the level of the leftmost column: column i is labelled
 * SMode[Mode+i]. With Choice on, the Choice stands for level Mode-1, so the roots sit one level
 * higher. That is why several methods compute the visible mode as Mode minus one, floored at 0.
 */
public class BrowserPanel extends Panel {

    /**
     * This panel's own BrSettings instance. Constructors, initContents and the checkbox handlers
     * write Mode, Columns and the filter flags here, not into the object passed in.
     */
    BrSettings settings;
    private Choice chMode;
    /**
     * One AWT List per column; row i of list[c] displays listsObj[c][i], so the two must be
     * rebuilt together.
     */
    private List list[];
    /**
     * choiceObj holds the entries after the five modes and the separator in chMode, so choice
     * index k (k >= 6) maps to choiceObj[k-6]; rootObj holds the parents of the first shown level.
     */
    private BrComponent choiceObj[], listsObj[][], rootObj[];
    /**
     * Number of rows selected in each column as last tracked; compared with the List's real count
     * to ignore events that changed nothing.
     */
    private int numOfSelected[];
    /**
     * Remembered selections per column, stored as components rather than row indexes so they
     * survive reloading; in single-selection mode only element 0 is used.
     */
    private Vector selItems[];
    /**
     * Most recently selected or deselected component, used by OpenView and the key commands; null
     * until the first selection.
     */
    private BrComponent lastChanged;
    /**
     * Row that OpenView deselects again before opening a view, or -1 for none.
     */
    private int lastSelect;
    private Checkbox chPkgProject, chPkgSystem, chObjClass, chObjInterface, chMemVariable, chMemMethod;
    /**
     * Indent depths from Sort.hierarchy, filled for the one hierarchical column (the object level)
     * and read by repaintList.
     */
    private int depth[];
    boolean hierarched[];
    /**
     * sort marks columns whose contents are sorted; sortCh does the same for the Choice entries.
     */
    private boolean sort[];
    boolean sortCh;

    public BrSettings getSettings() {
        return settings;
    }

    BrowserPanel(BrSettings settings) {
        this.settings = new BrSettings(settings);
        // Levels stop at 4, so Mode plus Columns may not exceed 5; e.g. Mode 3 with Columns 3 is
        // cut to 2 columns, levels 3 and 4.
        if (this.settings.Mode+this.settings.Columns > 5) {
            this.settings.Columns=5-this.settings.Mode;
        }
        // initContents sets rootObj and may return a component whose name initNext preselects in
        // the Choice.
        BrComponent selected=initContents();
        initNext(selected);
    }

    /**
     * A panel over the given roots at settings.Mode, e.g. the packages that PackageView opens in a
     * new browser; initContents would put the opened project there instead.
     */
    BrowserPanel(BrSettings settings, BrComponent[] root) {
        // Same column cap as the first constructor; the given roots replace what initContents
        // would choose.
        this.settings = new BrSettings(settings);
        if (this.settings.Mode+this.settings.Columns > 5) this.settings.Columns=5-this.settings.Mode;
        rootObj = root;
        initNext(null);
    }

    /**
     * Builds a replacement for panel with new settings, keeping its roots or deriving new roots
     * from its selection, and carrying over per-column selections where levels line up. When that
     * cannot be done it falls back to initContents.
     */
    BrowserPanel(BrSettings settings, BrowserPanel panel) {
        this.settings = new BrSettings(settings);
        if (this.settings.Mode+this.settings.Columns > 5) {
            this.settings.Columns=5-this.settings.Mode;
        }
        BrSettings oldssettings=panel.getSettings();
        BrComponent selected=null;
        int oldVisibleMode,newVisibleMode;
        // Each fallback path breaks out of this block to initNext below; the carry-over path
        // finishes inside and returns.
        NewPanel:
        {
            // Visible mode is the level of the roots: Mode, minus one when a Choice is shown, and
            // never below 0.
            if ((oldVisibleMode=oldssettings.Mode-(oldssettings.Choice ? 1:0)) < 0) oldVisibleMode=0;
            if ((newVisibleMode=this.settings.Mode-(this.settings.Choice ? 1:0)) < 0) newVisibleMode=0;
            if (oldVisibleMode==newVisibleMode) {
               rootObj=panel.rootObj;
            }
            else {
                // Going deeper works only if the old panel showed the level whose items become the
                // new roots, i.e. absolute level newVisibleMode-1, which needs old Mode+Columns >=
                // newVisibleMode.
                if ((oldVisibleMode < newVisibleMode) && (oldssettings.Mode+oldssettings.Columns >= newVisibleMode)) {
                    // Old column index of that level. E.g. old Mode 1 with 3 columns shows levels
                    // 1 to 3; new visible mode 3 gives rpos 3-1-1 = 1, the level-2 column, whose
                    // selected rows become the roots.
                    int rpos=newVisibleMode-1-oldssettings.Mode;
                    // rpos can be -1 only when the old panel had a Choice, since its roots were
                    // then one level above its first column; the Choice selection is that level.
                    if (rpos != -1) {
                        int item[]=panel.list[rpos].getSelectedIndexes();
                        // With nothing selected in the source column there are no roots to carry,
                        // so the panel is built from scratch.
                        if (item.length > 0) {
                            rootObj=new BrComponent[item.length];
                            for (int j=0;j<item.length;) {
                                rootObj[j] = panel.listsObj[rpos][item[j++]];
                            }
                        }
                        else {
                            selected=initContents();
                            break NewPanel;
                        }
                    }
                    else {
                        // Choice indexes 0 to 4 are modes and 5 is the separator, so a negative
                        // result means no root object is chosen.
                        int sel=panel.chMode.getSelectedIndex()-6;
                        if (sel>=0) {
                            rootObj=new BrComponent[1];
                            rootObj[0]=panel.choiceObj[sel];
                        }
                        else {
                            selected=initContents();
                            break NewPanel;
                        }
                    }
                }
                else {
                    selected=initContents();
                    break NewPanel;
                }
            }
            // Same start-up order as initNext, but the old selections are copied into selItems
            // before refill(0) runs so that refill reselects them.
            initMembers();
            initGraphics();
            if (this.settings.Choice && this.settings.Mode != 0) refill(-1);
            // How many levels deeper the new roots are than the old ones; the selection vectors
            // are shifted by this amount.
            int shift=newVisibleMode-oldVisibleMode;
            int j=0;

            if (this.settings.Choice) {
                if (oldssettings.Choice) {
                    if (shift == 0) {
                        int s;
                        if ((s=panel.chMode.getSelectedIndex()) != -1) chMode.select(s);
                    }
                    else {
                        // With both panels using a Choice, the new Choice shows the level of old
                        // column shift-1; its first remembered item is selected by name.
                        if (shift-1 < oldssettings.Columns && panel.selItems[shift-1].size() > 0) chMode.select(((BrComponent)panel.selItems[shift-1].firstElement()).name);
                    }
                }
                else {
                    if (shift < oldssettings.Columns && panel.selItems[shift].size() > 0) chMode.select(((BrComponent)panel.selItems[shift].firstElement()).name);
                }
                // Old column k shows level oldVisible+k when the old panel had no Choice but
                // oldVisible+1+k when it had one, so new column j maps to old column j+shift+1
                // here.
                if (!oldssettings.Choice) shift++;
                int n=Math.min(oldssettings.Columns,this.settings.Columns);
                while (j+shift<n) {
                    // The Vector is shared by reference with the old panel rather than copied.
                    selItems[j]=panel.selItems[j+shift];
                    j++;
                }
            }
            else {
                if (oldssettings.Choice) {
                    if (shift == 0) {
                        int s;
                        // Old Choice entry s (s > 5) is the object at the new first column's
                        // level, so it becomes that column's remembered selection and copying
                        // starts at column 1.
                        if ((s=panel.chMode.getSelectedIndex()) > 5) selItems[0].addElement(panel.choiceObj[s-6]);
                        j=1;
                    }
                    // The old Choice occupied a level the new panel shows as a column, so new
                    // column j maps to old column j+shift-1.
                    shift--;
                }
                int n=Math.min(oldssettings.Columns,this.settings.Columns);
                // Stops at the new column count and while the old index j+shift stays below the
                // smaller of the two column counts.
                while (j<this.settings.Columns && j+shift<n) {
                    selItems[j]=panel.selItems[j+shift];
                    j++;
                }
            }
            refill(0);
            return;
        }
        initNext(selected);
    }

    /**
     * Order matters: refill(-1) must add the root entries to the Choice before select(name) can
     * find one, and refill(0) runs last so column 0 reads that selection.
     */
    private void initNext(BrComponent selected) {
        initMembers();
        initGraphics();
        if (settings.Choice && settings.Mode != 0) refill(-1);
        if (selected != null) chMode.select(selected.name);
        refill(0);
    }

    /**
     * Chooses rootObj from the visible mode: the full user set by default, the logged-in user for
     * mode 1, the opened project for mode 2. Deeper modes are pulled back to mode 2 on the opened
     * project. With a Choice it also returns the item to preselect there; when no case matches,
     * the root stays the getUsers() result.
     */
    private BrComponent initContents() {
        int setMode=Math.max(settings.Mode-(settings.Choice ? 1:0),0);
        BrUser userLogged=ComponentManager.getLoggedUser();
        BrProject projectOpened=ComponentManager.getOpenedProject();
        BrComponent selected=null;
        rootObj=new BrComponent[1];
        rootObj[0]=ComponentManager.getUsers();
        if (settings.Choice && userLogged != null) selected=userLogged;
        if (setMode == 1 && userLogged != null) {
            rootObj[0]=userLogged;
            if (settings.Choice && projectOpened != null) selected=projectOpened;
        }
        else {
            if (setMode == 2 && projectOpened != null) {
                rootObj[0]=projectOpened;
            }
            else {
                // E.g. Mode 4 with a Choice and an opened project: the root becomes the logged-in
                // user, the project is preselected, and Mode is reset to 2 so the Choice lists
                // projects.
                if (setMode > 2 && projectOpened != null) {
                    if (settings.Choice) {
                        rootObj[0]=userLogged;
                        selected=projectOpened;
                    }
                    else {
                        rootObj[0]=projectOpened;
                    }
                    // Lowering Mode keeps Mode+Columns within the cap checked earlier.
                    settings.Mode=2;
                    setMode=2-(settings.Choice ? 1:0);
                }
            }
        }
        return selected;
    }

    /**
     * Allocates the per-column arrays for settings.Columns and decides which column is sorted or
     * shown as a hierarchy; Mode and Columns must be final before this runs.
     */
    private void initMembers() {
        listsObj=new BrComponent[settings.Columns][];
        numOfSelected=new int[settings.Columns];
        selItems=new Vector[settings.Columns];
        int iColumns = settings.Columns;

        for(int i=0;i<iColumns;) {
            selItems[i++] = new Vector(50,20);
        }

        sort=new boolean[iColumns];
        for (int i=0;i<iColumns;) {
            sort[i++] = false;
        }

        if (settings.ObjSort > 0) {
            // The object level is absolute level 3; e.g. Mode 1 with 3 columns shows levels 1 to
            // 3, so sort[3-1] = sort[2] is set.
            if (settings.Mode <= 3 && settings.Mode + settings.Columns > 3) {
                sort[3-settings.Mode]=true;
            }
            else {
                // With Mode 4 and a Choice, objects appear in the Choice rather than in a column,
                // so sortCh sorts them there.
                if (settings.Mode == 4 && settings.Choice) {
                    sortCh=true;
                }
                else {
                    sortCh=false;
                }
            }
        }
        // Member level is absolute level 4; MemSort 2 sorts that column when it is shown.
        if (settings.MemSort == 2 && settings.Mode + settings.Columns > 4) {
            sort[4-settings.Mode]=true;
        }
        hierarched=new boolean[iColumns];
        for (int i=0;i<iColumns;) {
            hierarched[i++]=false;
        }
        // ObjSort 2 also shows the object column as a hierarchy; at most one column gets this
        // flag, which lets the single depth array serve it.
        if (settings.ObjSort == 2 && settings.Mode <= 3 && settings.Mode + settings.Columns > 3) {
            hierarched[3-settings.Mode]=true;
        }
    }

    /**
     * Sets the window title from the visible mode and the number of roots, e.g. "3 packages" or
     * "Class Foo". It requires the parent to be a Frame or a Dialog.
     */
    public void initTitle() {
        String title="";
        int rootObjLength = rootObj.length;
        switch (Math.max(settings.Mode-(settings.Choice ? 1:0),0)) {
            case 0: title = "All users"; break;
            case 1: 
                if (rootObjLength > 1) {
                    title = rootObjLength + " users"; 
                }
                else {
                    title = "User " + rootObj[0].name;
                }
                break;
            case 2: 
                if (rootObjLength  > 1) {
                    title = rootObjLength + " projects"; 
                }
                else {
                    title = "Project " + rootObj[0].name;
                }
                break;
            case 3: 
                if (rootObj.length > 1) {
                    title = rootObjLength + " packages"; 
                }
                else {
                    title = "Package " + rootObj[0].name;
                }
                break;
            case 4: 
                if (rootObj.length > 1) {
                    title = rootObjLength + " objects"; 
                }
                else {
                    if (rootObj[0] instanceof BrInterface) {
                        title = "Interface " + rootObj[0].name;
                    }
                    else {
                        title = "Class " + rootObj[0].name;
                    }
                }
        }

        Window parent=(Window)getParent();
        if (parent instanceof Frame ) ((Frame)parent).setTitle(title);
        else                          ((Dialog)parent).setTitle(title);
    }

    /**
     * Reloads column iColumn from its source, reselects remembered rows, then recurses so every
     * later column is rebuilt from the new selection; -1 refills only the Choice entries.
     */
    void refill(int iColumn) {
        if (iColumn >= settings.Columns) return;
        boolean sumRoot=false;
        // Where the column holds absolute level 2, children of several parents are merged without
        // duplicates rather than concatenated.
        if (settings.Mode+iColumn == 2) sumRoot=true;
        if (iColumn == -1) {
            choiceObj=getComponents(rootObj,sumRoot);
            if (sortCh) choiceObj=(BrComponent[])Sort.sort(choiceObj);
            // No cascade here; callers follow with refill(0).
            repaintList(iColumn);
            return;
        }
        if (iColumn == 0) {
            // Column 0 reads the roots directly, or, with a Choice, only the children of the
            // chosen Choice entry; empty if only a mode is chosen.
            if (!settings.Choice || settings.Mode == 0) listsObj[0] = getComponents(rootObj,sumRoot);
            else {
                // choice entries after the five modes and the separator are root objects
                int sel=chMode.getSelectedIndex()-6;
                if (sel>=0) listsObj[0] = getComponent(choiceObj[sel]);
                else        listsObj[0] = new BrComponent[0];
            }
        }
        else listsObj[iColumn] = getComponents(listsObj[iColumn-1],list[iColumn-1].getSelectedIndexes(),sumRoot);
        if (sort[iColumn]) listsObj[iColumn]=(BrComponent[])Sort.sort(listsObj[iColumn]);
        // Depths are computed after sorting so they line up with the final row order that
        // repaintList uses.
        if (hierarched[iColumn]) depth=Sort.hierarchy((Member[])(listsObj[iColumn]));
        repaintList(iColumn);
        int num=0;
        int stop=(listsObj[iColumn] == null) ? 0:listsObj[iColumn].length;
        for (int i=0;i<stop;) {
            // Reselection uses Vector.contains, so remembered components match by equals, not by
            // row position.
            if (selItems[iColumn].contains(listsObj[iColumn][i])) {
                list[iColumn].select(i);
                num++;
            }
            i++;
        }
        numOfSelected[iColumn]=num;
        // The next column reads this column's selected indexes, so reselection must finish before
        // recursing.
        if (iColumn+1 < settings.Columns) refill(iColumn+1);
    }

    void setRoot(BrComponent[] root) {
        rootObj = root;
    }

    /**
     * For -1, root names are appended after the mode entries and separator without clearing the
     * Choice; for a column, the List is cleared and refilled, indented by depth when hierarchical.
     */
    void repaintList(int iColumn) {
        if (iColumn == -1) {
            int stop=choiceObj.length;
            for (int i=0;i<stop;) chMode.addItem(choiceObj[i++].name);
        }
        else {
            list[iColumn].clear();
            int stop=listsObj[iColumn].length;
            for (int i=0;i<stop;) {
                list[iColumn].addItem(listsObj[iColumn][i].getFullName(settings, (hierarched[iColumn]) ? depth[i]:0));
                i++;
            }
        }
    }

    /**
     * Sizes the array by getComponentsNumber and fills it with getComponents. On I/O failure it
     * shows a modal message and returns an empty array, so callers always get an array.
     */
    BrComponent[] getComponent(BrComponent obj) {
        BrComponent[] components=new BrComponent[0];
        try {
            components = new BrComponent[obj.getComponentsNumber(settings)];
            obj.getComponents(settings, components, 0);
            return components;
        }
        catch (FileNotFoundException e) {
            new modalDialog(BrowserSettings.mainWindow, null, 0, "Directory not exists! ", "You must reparse directories. ", null, modalDialog.OK);
        }
        catch (IOException e) {
            new modalDialog(BrowserSettings.mainWindow, null, 0, "IO Exception ", null, null, modalDialog.OK);
        }
        return new BrComponent[0];
    }

    /**
     * Collects the children of every component in obj. A single parent fills the array directly;
     * several are merged without duplicates when newSum is true, else concatenated. E.g. parents
     * yielding [A,B] and [B,C] give [A,B,C] merged or [A,B,B,C] concatenated.
     */
    BrComponent[] getComponents(BrComponent[] obj, boolean newSum) {
        BrComponent[] components=new BrComponent[0];
        BrComponent array1[];
        Vector array;
        try {
            int stop=obj.length;
            int start=0;

            if (stop == 1) {
                components = new BrComponent[obj[0].getComponentsNumber(settings)];
                obj[0].getComponents(settings, components, start);
            }
            else {
                if (newSum) {
                    int size=0;
                    // One scratch array sized for the largest parent is reused for each parent in
                    // turn.
                    for (int i=0;i<stop;) size = Math.max(obj[i++].getComponentsNumber(settings),size);
                    array1=new BrComponent[size];
                    array=new Vector(60,10);
                    for (int i=0;i<stop;) {
                        // The return value is used as the count written when starting at index 0.
                        size=obj[i++].getComponents(settings, array1, 0);
                        for (int j=0;j<size;) {
                            if (!array.contains(array1[j])) array.addElement(array1[j]);
                            j++;
                        }
                    }
                    components = new BrComponent[stop=array.size()];
                    for (int i=0;i<stop;) components[i] = (BrComponent)array.elementAt(i++);
                }
                else {
                    int num=0;
                    for (int i=0;i<stop;) num += obj[i++].getComponentsNumber(settings);
                    components=new BrComponent[num];
                    // Here the return value is taken as the next free index, so each parent writes
                    // after the previous one.
                    for (int i=0;i<stop;start = obj[i++].getComponents(settings, components, start));
                }
            }
            return components;
        }
        catch (FileNotFoundException e) {
            new modalDialog(BrowserSettings.mainWindow, null, 0, "Directory not exists! ", "You must reparse directories. ", null, modalDialog.OK);
        }
        catch (IOException e) {
            new modalDialog(BrowserSettings.mainWindow, null, 0, "IO Exception ", null, null, modalDialog.OK);
        }
        return new BrComponent[0];
    }

    /**
     * Same as the overload above, but only over the parents at the given indexes into obj; an
     * empty select gives an empty array in either branch.
     */
    BrComponent[] getComponents(BrComponent[] obj, int[] select, boolean newSum) {
        BrComponent[] components=new BrComponent[0];
        BrComponent array1[];
        Vector array;
        try {
            int stop=select.length;
            int start=0;

            if (stop == 1) {
                components = new BrComponent[obj[select[0]].getComponentsNumber(settings)];
                obj[select[0]].getComponents(settings, components, start);
            }
            else {
                if (newSum) {
                    int size=0;
                    for (int i=0;i<stop;) size = Math.max(obj[select[i++]].getComponentsNumber(settings),size);
                    array1=new BrComponent[size];
                    array=new Vector(60,10);
                    for (int i=0;i<stop;) {
                        size=obj[select[i++]].getComponents(settings, array1, 0);
                        for (int j=0;j<size;) {
                            if (!array.contains(array1[j])) array.addElement(array1[j]);
                            j++;
                        }
                    }
                    components = new BrComponent[stop=array.size()];
                    for (int i=0;i<stop;) components[i] = (BrComponent)array.elementAt(i++);
                }
                else {
                    int num=0;
                    for (int i=0;i<stop;) num += obj[select[i++]].getComponentsNumber(settings);
                    components=new BrComponent[num];
                    for (int i=0;i<stop;start = obj[select[i++]].getComponents(settings, components, start));
                }
            }
            return components;
        }
        catch (FileNotFoundException e) {
            new modalDialog(BrowserSettings.mainWindow, null, 0, "Directory not exists! ", "You must reparse directories. ", null, modalDialog.OK);
        }
        catch (IOException e) {
            new modalDialog(BrowserSettings.mainWindow, null, 0, "IO Exception ", null, null, modalDialog.OK);
        }
        return new BrComponent[0];
    }

    /**
     * Updates lastChanged and the remembered selection for a selection in column iColumn, then
     * rebuilds the columns to its right.
     */
    void ListSelect(int iColumn, Event event) {
        if (iColumn >= settings.Columns) return;
        if (!settings.MultipleSelectioned) {
            try {
                // getSelectedIndex is -1 when nothing is selected, which throws here and makes the
                // event a no-op.
                lastChanged = listsObj[iColumn][list[iColumn].getSelectedIndex()];
            } catch (ArrayIndexOutOfBoundsException mae) {
                return;
            }

            BrowserSettings.lastSelected = lastChanged;

            // Single selection keeps exactly one remembered item, slot 0.
            if (selItems[iColumn].size() > 0) selItems[iColumn].setElementAt(lastChanged,0);
            else                              selItems[iColumn].addElement(lastChanged);
            lastSelect=-1;
            refill(iColumn+1);
        }
        else {
            // In multiple-selection mode the event argument carries the toggled row index.
            int index = ((Integer)event.arg).intValue();
            try{
                lastChanged = listsObj[iColumn][index];
            }catch (ArrayIndexOutOfBoundsException mae) {
                return;
            }
            lastSelect=-1;
            // A non-selectable row is undone at once and remembered so OpenView can deselect it
            // again.
            if (!listsObj[iColumn][index].selectable()) {
                lastSelect=index;
                list[iColumn].deselect(index);
            }
            else {
                // No change in the selected count means the selection did not really grow, so
                // nothing is rebuilt.
                if (list[iColumn].getSelectedItems().length == numOfSelected[iColumn])return;
                // Rebuilding the right-hand columns depends only on the List's state, so the order
                // relative to the bookkeeping below does not matter.
                refill(iColumn+1);

                BrowserSettings.lastSelected = lastChanged;

                selItems[iColumn].addElement(lastChanged);
                numOfSelected[iColumn]++;
            }
        }
    }

    /**
     * Multiple-selection counterpart of ListSelect: forgets the deselected component and rebuilds
     * the columns to the right; single-selection mode ignores deselect events.
     */
    void ListDeselect(int iColumn, Event event) {
        if (iColumn >= settings.Columns) return;
        if (!settings.MultipleSelectioned) return;
        if (list[iColumn].getSelectedItems().length == numOfSelected[iColumn])return;
        refill(iColumn+1);
        int index = ((Integer)event.arg).intValue();
        try {
            lastChanged = listsObj[iColumn][index];
        } catch (ArrayIndexOutOfBoundsException mae) {
            return;
        }
        // Remembered so a following OpenView clears this row again.
        lastSelect=index;
        selItems[iColumn].removeElement(lastChanged);
        numOfSelected[iColumn]--;
    }

    /**
     * Handles an action on a list row: clears the remembered row, then opens the text editor for
     * objects and members or the component's own view otherwise; needs a non-null lastChanged.
     */
    void OpenView(int iColumn, Event event) {
        if (lastSelect != -1) list[iColumn].deselect(lastSelect);
        if (lastChanged instanceof BrObject) ObjectView.textEditor((BrObject)lastChanged);
        else {
            if (lastChanged instanceof BrMember) MemberView.textEditor((BrMember)lastChanged);
            else lastChanged.openView(BrowserSettings.mainWindow);
        }
    }

    /**
     * Takes an absolute level. It returns the selected rows of the column showing that level, or
     * the chosen Choice entry when the Choice is that level, else an empty array. E.g. Mode 2 and
     * level 3 read column 1.
     */
    public BrComponent[] getSelectedComponents(int iColumn) {
        BrComponent[] selected;
        if (settings.Mode <= iColumn && settings.Mode+settings.Columns > iColumn) {
            iColumn -= settings.Mode;
            int item[]=list[iColumn].getSelectedIndexes();
            selected=new BrComponent[item.length];
            for (int i=0;i<item.length;i++) selected[i] = listsObj[iColumn][item[i]];
        }
        else {
            if (settings.Choice && settings.Mode == iColumn+1) {
                int sel=chMode.getSelectedIndex()-6;
                if (sel<0) selected = new BrComponent[0];
                else {
                    selected = new BrComponent[1];
                    selected[0]=choiceObj[sel];
                }
            }
            else selected = new BrComponent[0];
        }
        return selected;
    }

    /**
     * Lays out a 12-unit-wide grid: an optional row with the mode label and Choice, a row of
     * column labels, the lists, and an optional checkbox row. Each column spans 12/Columns units.
     */
    private void initGraphics() {
        setBackground(Color.lightGray);
        GridBagLayout layout=new GridBagLayout();
        GridBagConstraints constraints=new GridBagConstraints();
        setLayout(layout);
        constraints.gridy=0;
        if (settings.Choice) {
            constraints.weightx=1;
            constraints.weighty=0;
            constraints.gridwidth=6;
            constraints.anchor=GridBagConstraints.EAST;
            Label modes;
            // With Mode above 0 the Choice stands for level Mode-1, so it is labelled with that
            // level's name.
            if (settings.Mode != 0) modes=new Label(BrowserSettings.SMode[settings.Mode-1]);
            else                    modes=new Label("Modes:");
            layout.setConstraints(modes, constraints);
            add(modes);

            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor=GridBagConstraints.CENTER;
            chMode=new Choice();
            layout.setConstraints(chMode, constraints);
            int i=0;
            // The five mode names take indexes 0 to 4 and the separator index 5; the -6 offsets
            // elsewhere rely on this layout.
            do {
                chMode.addItem(BrowserSettings.SMode[i]);
            } while (++i < 5);
            chMode.addItem("-------------");
            add(chMode);

            // Preselects the current mode; root entries are added later by refill(-1).
            chMode.select(settings.Mode);
            constraints.gridx=0;
            constraints.gridy=1;
        }
        constraints.weightx=1;
        constraints.weighty=0;
        constraints.anchor=GridBagConstraints.CENTER;
        constraints.gridwidth=12/settings.Columns;
        constraints.gridy++;

        Label emptyLabel;
        int stop = settings.Columns;
        for (int i=0;i<stop;) {
            emptyLabel = new Label(BrowserSettings.SMode[settings.Mode+i++]);
            layout.setConstraints(emptyLabel, constraints);
            add(emptyLabel);
            // gridx -1 is GridBagConstraints.RELATIVE, placing each next label right after the
            // previous one.
            constraints.gridx=-1;
        }
        list=new List[settings.Columns];
        constraints.fill=GridBagConstraints.BOTH;
        constraints.weighty=1;
        constraints.gridy++;
        stop = settings.Columns;
        for (int i=0;i<stop;) {
            list[i] = new List();
            layout.setConstraints(list[i], constraints);
            list[i].setBackground(Color.white);
            list[i].setFont(new Font("Courier",Font.BOLD,11));
            if (settings.MultipleSelectioned) list[i].setMultipleSelections(true);
            add(list[i++]);
        }
        if (settings.Checkbox) {
            constraints.weighty=0;
            constraints.gridy++;
            // Checkboxes are half a column wide, two per filtered level.
            constraints.gridwidth=6/settings.Columns;
            int start=Math.max(0,2-settings.Mode);
            // Starts under the first column at level 2 or deeper; e.g. Mode 0 with 3 columns gives
            // width 2, start 2 and gridx 8, the left edge of the third column.
            constraints.gridx=(constraints.gridwidth*start)*2;
            if (settings.Mode < 3 && settings.Mode + settings.Columns > 2) {
                chPkgProject = new Checkbox("Project");
                layout.setConstraints(chPkgProject, constraints);
                chPkgProject.setState(settings.PackProject);
                add(chPkgProject);
                constraints.gridx=-1;
                chPkgSystem = new Checkbox("System");
                layout.setConstraints(chPkgSystem, constraints);
                chPkgSystem.setState(settings.PackSystem);
                add(chPkgSystem);
            }
            if (settings.Mode < 4 && settings.Mode + settings.Columns > 3) {
                chObjClass = new Checkbox("Class");
                layout.setConstraints(chObjClass, constraints);
                chObjClass.setState(settings.ObjClass);
                add(chObjClass);
                constraints.gridx=-1;
                chObjInterface = new Checkbox("Interface");
                layout.setConstraints(chObjInterface, constraints);
                chObjInterface.setState(settings.ObjInterface);
                add(chObjInterface);
            }
            if (settings.Mode < 5 && settings.Mode + settings.Columns > 4) {
                chMemMethod = new Checkbox("Method");
                layout.setConstraints(chMemMethod, constraints);
                chMemMethod.setState(settings.MemMethod);
                add(chMemMethod);
                constraints.gridx=-1;
                chMemVariable = new Checkbox("Variable");
                layout.setConstraints(chMemVariable, constraints);
                chMemVariable.setState(settings.MemVariable);
                add(chMemVariable);
            }
        }
    }

    /**
     * Routes AWT 1.0 events. Checkboxes update a filter flag and refill from the affected column;
     * the Choice switches mode or root. List actions open views, select and deselect events update
     * selections, and key presses run commands.
     */
    public boolean handleEvent(Event event) {
        int i;
        if (event.id == Event.ACTION_EVENT) {
            if (event.target instanceof Checkbox) {
                if (event.target == chPkgProject) {
                    i=2;
                    settings.PackProject=chPkgProject.getState();
                }
                else {
                    if (event.target == chPkgSystem) {
                        i=2;
                        settings.PackSystem=chPkgSystem.getState();
                    }
                    else {
                        if (event.target == chObjClass) {
                            i=3;
                            settings.ObjClass=chObjClass.getState();
                        }
                        else {
                            if (event.target == chObjInterface) {
                                i=3;
                                settings.ObjInterface=chObjInterface.getState();
                            }
                            else {
                                if (event.target == chMemVariable) {
                                    i=4;
                                    settings.MemVariable=chMemVariable.getState();
                                }
                                else {
                                    if (event.target == chMemMethod) {
                                        i=4;
                                        settings.MemMethod=chMemMethod.getState();
                                    }
                                    else {
                                        return super.handleEvent(event);
                                    }
                                }
                            }
                        }
                    }
                }
                // i is the absolute level the checkbox filters. A checkbox exists only while its
                // level is shown, so i-Mode is a valid column.
                refill(i-settings.Mode);
                return true;
            }
            else {
                if (event.target == chMode) {
                    i=chMode.getSelectedIndex();
                    // Mode entries rebuild the whole panel through ChangePanel, the separator (5)
                    // is ignored, and root entries refill from column 0.
                    if (i<5) {
                        BrSettings newSettings=new BrSettings(settings);
                        newSettings.Mode=i;
                        BrowserSettings.ChangePanel((Window)getParent(),newSettings);
                    }
                    else {
                        if (i>5) refill(0);
                    }
                    return true;
                }
                if (event.target instanceof List) {
                    int stop=settings.Columns;
                    for (i=0;i<stop;) {
                        if (event.target == list[i]) {
                            OpenView(i, event);
                            return true;
                        }
                        i++;
                    }
                    return super.handleEvent(event);
                }
                else return super.handleEvent(event);
            }
        }
        if (event.id == Event.LIST_SELECT) {
            int stop=settings.Columns;
            for (i=0;i<stop;) {
                if (event.target == list[i]) {
                    ListSelect(i, event);
                    return true;
                }
                i++;
            }
            return super.handleEvent(event);
        }
        if (event.id == Event.LIST_DESELECT) {
            int stop=settings.Columns;
            for (i=0;i<stop;) {
                if (event.target == list[i]) {
                    ListDeselect(i, event);
                    return true;
                }
                i++;
            }
        }
        else {
            // Keys: s opens settings on a tab chosen by what lastChanged is, m toggles the Choice,
            // x toggles the checkboxes, 1 to 3 set the column count, and r reparses. e edits, f
            // opens the form editor, c compiles, h shows hints, and space opens the view.
            if (event.id == Event.KEY_PRESS) {
                switch(event.key) {
                    case 's':
                    case 'S':
                        {
                        if (lastChanged instanceof BrObject) new BrowserSettings(1,(BrWindow)getParent());
                        else                                 if (lastChanged instanceof BrMember) new BrowserSettings(2,(BrWindow)getParent());
                                                             else                                 new BrowserSettings(0,(BrWindow)getParent());
                        break;
                        }
                    case 'm': {
                       BrSettings newSettings=new BrSettings(settings);
                       newSettings.Choice=!settings.Choice;
                       BrowserSettings.ChangePanel((Window)getParent(), newSettings);
                       break;
                    }
                    case 'x':
                        {
                        BrSettings newSettings = new BrSettings(settings);
                        newSettings.Checkbox = !settings.Checkbox;
                        BrowserSettings.ChangePanel((Window)getParent(), newSettings);
                        break;
                        }
                    case '1':
                    case '2':
                    case '3':
                        {
                        BrSettings newSettings = new BrSettings(settings);
                        // 48 is the character code of '0', so '2' gives 2 columns.
                        newSettings.Columns = event.key - 48;
                        BrowserSettings.ChangePanel((Window)getParent(), newSettings);
                        break;
                        }
                    case 'r':
                    case 'R':
                        {
                        if (lastChanged instanceof BrObject) ObjectView.reparse((BrObject)lastChanged);
                        else                                 if (lastChanged instanceof BrMember) ObjectView.reparse(((BrMember)lastChanged).object);
                                                             else                                 if (lastChanged instanceof BrPackage) PackageView.reparse((BrPackage)lastChanged);
                        break;
                        }
                    case 'e':
                    case 'E':
                        {
                        if (lastChanged instanceof BrObject)       ObjectView.textEditor((BrObject)lastChanged);
                        else      if (lastChanged instanceof BrMember)       MemberView.textEditor((BrMember)lastChanged);
                        break;
                        }
                    case 'f':
                    case 'F':
                        {
                        if (lastChanged instanceof BrClass && ((BrClass)lastChanged).isForm) ObjectView.formEditor((BrClass)lastChanged,true);
                        break;
                        }
                    case 'c':
                    case 'C':
                        {
                        if (lastChanged instanceof BrObject) MelrarenCompiler.compileClass(((BrObject)lastChanged).getXFile().getPackageAndName());
                        break;
                        }
                    case 'h':
                    case 'H':
                        {
                        if (lastChanged instanceof BrObject || lastChanged instanceof BrMember) new HintWindow(BrowserSettings.mainWindow,lastChanged);
                        break;
                        }
                    case ' ':
                        {
                        if (lastChanged != null) lastChanged.openView(BrowserSettings.mainWindow);
                        break;
                        }
                }
                // Key presses are still passed to the superclass after handling.
                return super.handleEvent(event);
            }
            else return super.handleEvent(event);
        }
        return super.handleEvent(event);
    }
}
