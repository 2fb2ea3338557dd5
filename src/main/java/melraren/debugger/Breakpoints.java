/*
 * Keeps the program's list of breakpoints and keeps Debugger and BreakpointsView in step with it.
 * Each insert or removal builds a new array instead of editing in place, then tells the Debugger
 * and sends the view a hint naming the changed index; enable and disable change a breakpoint in
 * place and do the same. A breakpoint is identified by class name and line number, and adding a
 * pair already present does nothing. The list is saved to and restored from properties as numbered
 * entries, and breakpointChosen opens a breakpoint's location in the editor.
 */
package melraren.debugger;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import melraren.editor.Position;
import melraren.editor.Source;
import melraren.top.TopLevel;
import melraren.util.EnhProperties;

public class Breakpoints {
    
    private Debugger debugger;
    /**
     * Replaced as a whole on each change; its order is the order of rows in the view.
     */
    private Breakpoint[] data;
    private BreakpointsView view;
    
    Breakpoints(Debugger debugger_) {
        debugger = debugger_;
        data = new Breakpoint[0];
        view = new BreakpointsView(this);
    }
    
    void breakpointChosen(int lineNumber) {
    // show breakpoint lineNumber in the editor
    
        Source source;
        Position pos;
        
        // The argument is a list index. The position comes from the current snapshot at the stored
        // line, and without one the editor opens the source with no position; an IOException is
        // reported in the output window instead.
        try {
            source = new Source(getBreakpoint(lineNumber).getClassName(), false);
            pos = TopLevel.getCurrentSnapshot().getPosition(source, getBreakpoint(lineNumber).getLineNumber() - 1).beginOfLine();
            if (pos != null) {
                TopLevel.showEditor(source, pos, true);
            } else {
                TopLevel.showEditor(source, true);
            }
        } catch (IOException e) {
            TopLevel.getOutput().show();
            TopLevel.getOutput().println("source code for class '" + getBreakpoint(lineNumber).getClassName() + "' not found");
            return;
        }
    }

    int getNumberOfBreakpoints() {
        return data.length;
    }

    Breakpoint getBreakpoint(int n) throws ArrayIndexOutOfBoundsException {
        return data[n];
    }
    
    public BreakpointsView getView() {
        return view;
    }
    
    void breakpointsViewShown() {
        view.update(BreakpointsView.HINT_COMPLETE_UPDATE, -1);
    }
    
    void updateContent() {
    // send the update hint to view
    
        view.update(BreakpointsView.HINT_COMPLETE_UPDATE, -1);
    }
    
    void getProperties(EnhProperties properties) {
    // read the breakpoints from the properties
    
        int     i;
        String  s;
        Breakpoint breakpoint;
        StringTokenizer stok;
        
        int numberOfBreakpoints = properties.getIntProperty("NumberOfBreakpoints", 0);
        // Cleared first; each entry then goes through addBreakpoint, which skips duplicates,
        // registers the breakpoint with the Debugger and notifies the view.
        data = new Breakpoint[0];
        for (i = 0; i < numberOfBreakpoints; i++) {
            s = properties.getProperty("Breakpoint" + (i + 1), "");
            stok = new StringTokenizer(s, ":");
            try {
                String className = stok.nextToken();        // get token className
                String tok = stok.nextToken();              // get token lineNumber
                String en_dis = stok.nextToken();           // get the EnabledState of the breakpoint
                Integer bn = Integer.valueOf(tok);          // convert lineNumber
                boolean enabled = (en_dis.compareTo(new String("enabled")) == 0);   // EnabledState
                if (enabled || en_dis.compareTo(new String("disabled")) == 0) {
                    breakpoint = new Breakpoint(className, bn.intValue());
                    if (enabled == false)
                        breakpoint.setDisabled();
                    addBreakpoint(breakpoint);
                } else {
                    return; // conversion not done
                }
            } catch (NoSuchElementException e) {
                return;
            } catch (NumberFormatException e) {
                return;     // bad line number token format
            }
        }
    }
    
    void putProperties(EnhProperties properties) {
    // write the breakpoins to the properties
    
        int i;
        String str;
        
        // Old entries are removed using the stored count, so keys beyond the new count do not
        // linger after the list shrinks.
        int originalNumberOfBreakpoints = properties.getIntProperty("NumberOfBreakpoints", 0);
        Breakpoint breakpoint;
        for (i = 0; i < originalNumberOfBreakpoints; i++) {
            properties.remove("Breakpoint" + (i + 1));
        }
        int numberOfBreakpoints = getNumberOfBreakpoints();
        properties.setIntProperty("NumberOfBreakpoints", numberOfBreakpoints);
        for (i = 0; i < numberOfBreakpoints; i++) {
            breakpoint = getBreakpoint(i);
            // Written in the same class:line:state form that getProperties parses.
            str = breakpoint.getClassName() + ":" + breakpoint.getLineNumber() + ":";
            str += breakpoint.isEnabled() ? "enabled" : "disabled";
            properties.put("Breakpoint" + (i + 1), str);
        }
    }
    
    void insertBreakpoint(int i, Breakpoint breakpoint) throws ArrayIndexOutOfBoundsException {
    // insert breakpoint at the i-th place
    // if the breakpoint is already in the list, nothing happens
    
        Breakpoint[] tmp;
        
        int numberOfBreakpoints = getNumberOfBreakpoints();
        // check if the breakpoint is already in the list
        for (int j = 0; j < numberOfBreakpoints; j++) {
            if ((getBreakpoint(j).getClassName().equals(breakpoint.getClassName()))
                && (getBreakpoint(j).getLineNumber() == breakpoint.getLineNumber())) {
                    return;
            }
        }
        // the breakpoint is now guarenteed not to be in the list
        tmp = new Breakpoint[numberOfBreakpoints + 1];
        // Example: data [A, B] with i 1 gives [A, new, B]. i may range from 0 to the current
        // count; a larger i throws ArrayIndexOutOfBoundsException while copying.
        for (int j = 0; j < i; j++) {
            tmp[j] = data[j];
        }
        tmp[i] = breakpoint;
        for (int j = i + 1; j < tmp.length; j++) {
            tmp[j] = data[j - 1];
        }
        data = tmp;
        // data already holds the new breakpoint here, which the view's update relies on when it
        // reads rows from index i onward.
        debugger.addBreakpoint(breakpoint);
        view.update(BreakpointsView.HINT_INSERTED, i);
    }

    void addBreakpoint(Breakpoint breakpoint) {
    // add breakpoint to the end of the Breakpoints list
        
        Breakpoint tmp[];

        int numberOfBreakpoints = getNumberOfBreakpoints();
        
        for (int j = 0; j < numberOfBreakpoints; j++) {
            if ((getBreakpoint(j).getClassName().equals(breakpoint.getClassName()))
                 && (getBreakpoint(j).getLineNumber() == breakpoint.getLineNumber())) {
                return;
            }
        }
        tmp = new Breakpoint[numberOfBreakpoints + 1];
        for (int j = 0; j < numberOfBreakpoints; j++) {
            tmp[j] = data[j];
        }
        tmp[numberOfBreakpoints] = breakpoint;
        data = tmp;
        debugger.addBreakpoint(breakpoint);
        // The index of the appended element, so the view rebuilds only the last row and the add
        // entry.
        view.update(BreakpointsView.HINT_INSERTED, numberOfBreakpoints);
    }
    
    void removeBreakpoint(int n) throws ArrayIndexOutOfBoundsException, NegativeArraySizeException {
    // remove the n-th breakpoint
    
        Breakpoint[] tmp;
        String className;
        int lineNumber;
        
        // On an empty list this is -1, and the allocation throws NegativeArraySizeException as
        // declared.
        int sizeOfTmp = getNumberOfBreakpoints() - 1;
        tmp = new Breakpoint[sizeOfTmp];
        // Class and line are read before data is replaced, because the Debugger is told by name
        // and line rather than by index. Example: [A, B, C] with n 1 gives [A, C].
        className = data[n].getClassName();
        lineNumber = data[n].getLineNumber();
        for (int j = 0; j < n; j++) {
            tmp[j] = data[j];
        }
        for (int j = n; j < tmp.length; j++) {
            tmp[j] = data[j+1];
        }
        data = tmp;
        debugger.removeBreakpoint(className, lineNumber);
        view.update(BreakpointsView.HINT_REMOVED, n);
    }
    
    void enableBreakpoint(int n) {
    // enable the n-th breakpoint
    
        Breakpoint bp = getBreakpoint(n);
        // setEnabled does nothing on an invalid breakpoint, and for one neither the Debugger nor
        // the view is told.
        bp.setEnabled();
        if (bp.isValid() == false) {
            return;
        }
        debugger.addBreakpoint(bp);
        view.update(BreakpointsView.HINT_CHANGED, n);
    }
    
    void disableBreakpoint(int n) {
    // disable the n-th breakpoint
    
        Breakpoint tmp = getBreakpoint(n);
        tmp.setDisabled();
        if (tmp.isValid() == false) {
            return;
        }
        debugger.removeBreakpoint(tmp.getClassName(), tmp.getLineNumber());
        view.update(BreakpointsView.HINT_CHANGED, n);
    }
}
