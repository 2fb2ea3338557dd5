package sun.tools.debug;

import java.util.Vector;

import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;

/**
 * Stand-in for JDK 1.1's sun.tools.debug.RemoteThreadGroup, which JDK 17 no longer has: a thread
 * group of the debugged program, over JDI's ThreadGroupReference. Only the members that Melraren
 * calls.
 */
public class RemoteThreadGroup {

    private ThreadGroupReference group;

    public RemoteThreadGroup(ThreadGroupReference group) {
        this.group = group;
    }

    public String getName() {
        return group.name();
    }

    /**
     * The group's threads; with recurse also those of its subgroups, at any depth.
     */
    public RemoteThread[] listThreads(boolean recurse) {
        Vector threads = new Vector();
        addThreads(group, recurse, threads);
        RemoteThread[] result = new RemoteThread[threads.size()];
        threads.copyInto(result);
        return result;
    }

    private static void addThreads(ThreadGroupReference g, boolean recurse, Vector threads) {
        for (ThreadReference t : g.threads())
            threads.addElement(new RemoteThread(t));
        if (recurse) {
            for (ThreadGroupReference sub : g.threadGroups())
                addThreads(sub, true, threads);
        }
    }
}
