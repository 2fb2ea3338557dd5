/*
 * Represents one breakpoint as a class name plus a 1-based line number, with an enabled flag and a
 * validity flag. The stored line is kept in snapshot terms. convertLineNumber maps a line typed
 * against the editor document into the current snapshot, and getEditorLineNumber maps it back for
 * display, which toString uses. While a breakpoint is invalid, enable and disable requests leave
 * its enabled flag unchanged.
 */
package melraren.debugger;

import melraren.editor.Block;
import melraren.editor.Position;
import melraren.editor.PositionInfo;
import melraren.editor.Source;
import melraren.top.TopLevel;

class Breakpoint {

    private String className;
    private int lineNumber;
    private boolean enabled;
    /**
     * Tracked apart from enabled; when false, toString reports "invalid" in place of the enabled
     * state.
     */
    private boolean valid;
    
    Breakpoint(String className_, int lineNumber_) {
        className = className_;
        lineNumber = lineNumber_;
        enabled = true;
        valid = true;
    }
    
    String getClassName () {
        return className;
    }
    
    int getLineNumber () {
        return lineNumber;
    }
    
    /**
     * Replaces the editor line with the matching snapshot line; goToLine takes a 0-based line,
     * hence the -1 and the +1. A null at any step or an exception leaves lineNumber as typed.
     */
    void convertLineNumber() {
    
        Source         source;
        Block document;
                
        try {
            source = new Source(className, false);
            if (source == null)
                return;
            document = source.getDocument();
            if (document == null)
                return;
            Position pos = document.goToLine(lineNumber - 1);
            if (pos == null)
                return;
            PositionInfo posInfo = TopLevel.getCurrentSnapshot().getPositionInfo(pos);
            if (posInfo == null)
                return;
            lineNumber = posInfo.getLine() + 1;
        } catch (Exception e) {
            return;
        }
    }
    
    /**
     * The reverse mapping of convertLineNumber; returns -1 when a lookup yields null, but returns
     * the stored snapshot line when an exception is thrown.
     */
    int getEditorLineNumber() {
        Source         source;
        Block document;
            
        try {
            source = new Source(className, false);
            if (source == null)
                return -1;
            Position pos = TopLevel.getCurrentSnapshot().getPosition(source, lineNumber - 1).beginOfLine();
            if (pos == null)
                return -1;
            document = source.getDocument();
            if (document == null)
                return -1;
            return document.lineToInt(pos) + 1;
        } catch (Exception e) {
            return lineNumber;
        }
    }
    
    void setLineNumber(int n) {
        lineNumber = n;
    }
    
    void setClassNameAndLineNumber(String className_, int lineNumber_) {
        className = className_;
        lineNumber = lineNumber_;
    }
    
    /**
     * Guarded by valid, so an invalid breakpoint keeps its last enabled state.
     */
    void setEnabled() {
        if (valid == true)
            enabled = true;
    }
    
    void setDisabled() {
        if (valid == true)
            enabled = false;
    }
    
    boolean isEnabled() {
        return enabled;
    }
    
    void setValid() {
        valid = true;
    }
    
    void setInvalid() {
        valid = false;
    }
    
    boolean isValid() {
        return valid;
    }
    
    public String toString() {
        String result = className + ":" + getEditorLineNumber() + " : ";
        if (valid == true) {
            result += enabled ? "enabled" : "disabled";
        } else {
            result += "invalid";
        }
        return result;
    }
    
}
