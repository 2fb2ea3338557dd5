package sun.tools.debug;

import java.util.List;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;

/**
 * Stand-in for JDK 1.1's sun.tools.debug.RemoteStackFrame, which JDK 17 no longer has: frame
 * number index (0 = the top) of a suspended thread, over JDI's StackFrame. Only the members that
 * Melraren calls.
 */
public class RemoteStackFrame {

    private StackFrame frame;
    private int index;

    public RemoteStackFrame(StackFrame frame, int index) {
        this.frame = frame;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public RemoteClass getRemoteClass() {
        return new RemoteClass(frame.location().declaringType());
    }

    public String getMethodName() {
        return frame.location().method().name();
    }

    /**
     * The variables visible at the frame's line, the arguments first (JDI sorts them by slot).
     * Empty for a class compiled without -g.
     */
    public RemoteStackVariable[] getLocalVariables() {
        try {
            List<LocalVariable> visible = frame.visibleVariables();
            RemoteStackVariable[] variables = new RemoteStackVariable[visible.size()];
            for (int i = 0; i < variables.length; i++)
                variables[i] = new RemoteStackVariable(visible.get(i));
            return variables;
        } catch (AbsentInformationException e) {
            return new RemoteStackVariable[0];
        }
    }
}
