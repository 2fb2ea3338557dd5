package sun.tools.debug;

import com.sun.jdi.LocalVariable;

/**
 * Stand-in for JDK 1.1's sun.tools.debug.RemoteStackVariable, which JDK 17 no longer has: a local
 * variable or argument of a stack frame, over JDI's LocalVariable. Only the members that Melraren
 * calls.
 */
public class RemoteStackVariable {

    private LocalVariable variable;

    public RemoteStackVariable(LocalVariable variable) {
        this.variable = variable;
    }

    public String getName() {
        return variable.name();
    }

    public boolean methodArgument() {
        return variable.isArgument();
    }
}
