package sun.tools.debug;

import com.sun.jdi.ReferenceType;

/**
 * Stand-in for JDK 1.1's sun.tools.debug.RemoteClass, which JDK 17 no longer has: a class of the
 * debugged program, over JDI's ReferenceType. Only the members that Melraren calls.
 */
public class RemoteClass {

    private ReferenceType type;

    public RemoteClass(ReferenceType type) {
        this.type = type;
    }

    public String getName() {
        return type.name();
    }
}
