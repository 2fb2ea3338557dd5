package sun.tools.debug;

import com.sun.jdi.ThreadReference;

/**
 * Stand-in for JDK 1.1's sun.tools.debug.RemoteThread, which JDK 17 no longer has: a thread of the
 * debugged program, over JDI's ThreadReference. Only the members that Melraren calls.
 */
public class RemoteThread {

    private ThreadReference thread;

    public RemoteThread(ThreadReference thread) {
        this.thread = thread;
    }

    public String getName() {
        return thread.name();
    }

    /**
     * The thread's state in words, e.g. "sleeping", followed by " (at breakpoint)" or
     * " (suspended)" while the debugger holds it.
     */
    public String getStatus() {
        String status;
        switch (thread.status()) {
            case ThreadReference.THREAD_STATUS_RUNNING:     status = "running"; break;
            case ThreadReference.THREAD_STATUS_SLEEPING:    status = "sleeping"; break;
            case ThreadReference.THREAD_STATUS_WAIT:        status = "cond. waiting"; break;
            case ThreadReference.THREAD_STATUS_MONITOR:     status = "waiting on monitor"; break;
            case ThreadReference.THREAD_STATUS_ZOMBIE:      status = "zombie"; break;
            case ThreadReference.THREAD_STATUS_NOT_STARTED: status = "not started"; break;
            default:                                        status = "unknown";
        }
        if (thread.isAtBreakpoint())
            return status + " (at breakpoint)";
        if (thread.isSuspended())
            return status + " (suspended)";
        return status;
    }
}
