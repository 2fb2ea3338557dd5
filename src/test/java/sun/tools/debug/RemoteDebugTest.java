package sun.tools.debug;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import javax.tools.ToolProvider;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs a small program in a JVM under JDI, stops it at a breakpoint in Helper.twice (compiled
 * without -g) called from Prog.f (compiled with -g) called from Prog.main, and reads it through the
 * stand-ins as the debugger views do.
 */
public class RemoteDebugTest {

    private static VirtualMachine vm;
    private static ThreadReference thread;

    @BeforeClass
    public static void stopAtBreakpoint() throws Exception {
        File dir = File.createTempFile("debuggee", "");
        dir.delete();
        File nog = new File(dir, "nog");
        nog.mkdirs();
        write(new File(nog, "Helper.java"),
              "class Helper {\n  static int twice(int v) {\n    return v * 2;\n  }\n}\n");
        write(new File(dir, "Prog.java"),
              "public class Prog {\n"
            + "  static int f(int size, String label) {\n"
            + "    int next = size + 1;\n"
            + "    String text = label + next;\n"
            + "    return Helper.twice(next) + text.length();\n"
            + "  }\n"
            + "  public static void main(String[] args) throws Exception {\n"
            + "    ThreadGroup workers = new ThreadGroup(\"workers\");\n"
            + "    Thread w = new Thread(workers, \"sleeper\") { public void run() {\n"
            + "      try { Thread.sleep(60000); } catch (InterruptedException e) {} } };\n"
            + "    w.setDaemon(true);\n"
            + "    w.start();\n"
            + "    while (w.getState() != Thread.State.TIMED_WAITING) Thread.sleep(10);\n"
            + "    System.out.println(f(41, \"s\"));\n"
            + "  }\n"
            + "}\n");
        String out = dir.getPath();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", out, new File(nog, "Helper.java").getPath()));
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-g", "-d", out, "-cp", out, new File(dir, "Prog.java").getPath()));

        LaunchingConnector c = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> args = c.defaultArguments();
        args.get("options").setValue("-classpath \"" + out + "\"");
        args.get("main").setValue("Prog");
        vm = c.launch(args);
        ClassPrepareRequest prepare = vm.eventRequestManager().createClassPrepareRequest();
        prepare.addClassFilter("Helper");
        prepare.enable();
        vm.resume();
        while (thread == null) {
            EventSet set = vm.eventQueue().remove(20000);
            assertNotNull("no event from the debuggee", set);
            for (Event e : set) {
                if (e instanceof ClassPrepareEvent) {
                    EventRequest r = vm.eventRequestManager().createBreakpointRequest(
                            ((ClassPrepareEvent) e).referenceType().locationsOfLine(3).get(0));
                    r.setSuspendPolicy(EventRequest.SUSPEND_ALL);
                    r.enable();
                } else if (e instanceof BreakpointEvent) {
                    thread = ((BreakpointEvent) e).thread();
                }
            }
            if (thread == null)
                set.resume();
        }
    }

    @AfterClass
    public static void endProgram() {
        if (vm != null)
            vm.exit(0);
    }

    private static void write(File f, String text) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    @Test
    public void threadsOfAGroupAndItsSubgroupsWithTheirStates() {
        RemoteThreadGroup main = null;
        for (ThreadGroupReference top : vm.topLevelThreadGroups())
            for (ThreadGroupReference g : top.threadGroups())
                if (g.name().equals("main"))
                    main = new RemoteThreadGroup(g);
        assertEquals("main", main.getName());
        assertEquals("[main: running (at breakpoint)]", names(main.listThreads(false)));
        assertEquals("[main: running (at breakpoint), sleeper: sleeping (suspended)]",
                     names(main.listThreads(true)));
    }

    private static String names(RemoteThread[] threads) {
        String s = "";
        for (int i = 0; i < threads.length; i++)
            s += (i > 0 ? ", " : "") + threads[i].getName() + ": " + threads[i].getStatus();
        return "[" + s + "]";
    }

    @Test
    public void everyFrameDownToMainWithArgumentsFirst() throws Exception {
        assertEquals(3, thread.frameCount());
        RemoteStackFrame helper = new RemoteStackFrame(thread.frame(0), 0);
        RemoteStackFrame f = new RemoteStackFrame(thread.frame(1), 1);
        RemoteStackFrame main = new RemoteStackFrame(thread.frame(2), 2);
        assertEquals("Helper.twice", helper.getRemoteClass().getName() + "." + helper.getMethodName());
        assertEquals("Prog.f", f.getRemoteClass().getName() + "." + f.getMethodName());
        assertEquals("Prog.main", main.getRemoteClass().getName() + "." + main.getMethodName());
        assertEquals(0, helper.getLocalVariables().length);
        RemoteStackVariable[] vars = f.getLocalVariables();
        String s = "";
        for (int i = 0; i < vars.length; i++)
            s += vars[i].getName() + (vars[i].methodArgument() ? "(arg) " : " ");
        assertEquals("size(arg) label(arg) next text ", s);
    }
}
