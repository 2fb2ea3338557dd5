package melraren.debugger;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Panel;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.CharValue;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;

import sun.tools.debug.RemoteStackFrame;
import sun.tools.debug.RemoteStackVariable;
import sun.tools.debug.RemoteThreadGroup;

import melraren.editor.BackgroundCallback;
import melraren.editor.Block;
import melraren.editor.Document;
import melraren.editor.Position;
import melraren.editor.Snapshot;
import melraren.editor.Source;
import melraren.execution.Executor;
import melraren.execution.RunOptions;
import melraren.execution.SubprocessIOWindow;
import melraren.top.MainMenu;
import melraren.top.MelrarenOptions;
import melraren.top.TopLevel;
import melraren.top.XFColor;
import melraren.util.EnhProperties;
import melraren.util.MessageBox;
import melraren.xedit.JavaEditorFrame;

/**
 * The debugger. It owns the watches, the breakpoints and the Locals, Call stack and Threads views,
 * runs the main class in a second JVM under JDI (com.sun.jdi), stops it at the breakpoints, steps
 * it, and marks the current line and the breakpoint lines in the editors. Line numbers of
 * breakpoints and of the running program are those of the text last compiled (the current
 * snapshot). JDI events are read on a thread of their own and handled on the AWT event thread,
 * like the menu commands.
 */
public class Debugger implements BackgroundCallback, MelrarenOptions {

    private DebuggerOptions options;
    private Watches watches;
    private Breakpoints breakpoints;
    private LocalsView localsView;
    private CallStackView callStackView;
    private ThreadsView threadsView;

    private VirtualMachine vm;          // the program debugged, null while there is none
    private boolean suspended;          // stopped at a breakpoint or after a step
    private ThreadReference curThread;  // the thread that stopped
    private int curFrame;               // the frame chosen in the call stack, 0 = the top
    private Position curPos;            // the line where the program stands, or null
    private boolean lastCurrent;        // getBackground last answered for the current line

    private Breakpoint cursor;          // the one-shot breakpoint of Go to cursor
    private Hashtable requests = new Hashtable();   // "class:line" (cursor: "") -> Vector of BreakpointRequests
    private Hashtable prepares = new Hashtable();   // class name -> ClassPrepareRequest of its source file
    private Hashtable marks = new Hashtable();      // Document -> Vector of its breakpoint line Positions

    public Debugger() {
        options = new DebuggerOptions();
        options.setDepthOfRecursiveWatching(2);
        watches = new Watches(this);
        breakpoints = new Breakpoints(this);
        localsView = new LocalsView(this);
        callStackView = new CallStackView(this);
        threadsView = new ThreadsView(this);
        TopLevel.addOption(this);
    }

    public Watches getWatches() {
        return watches;
    }

    public Breakpoints getBreakpoints() {
        return breakpoints;
    }

    public LocalsView getLocalsView() {
        return localsView;
    }

    public CallStackView getCallStackView() {
        return callStackView;
    }

    public ThreadsView getThreadsView() {
        return threadsView;
    }

    // ---- ---- ---- ----  commands

    /**
     * Starts the program when none runs, and lets a stopped one go on.
     */
    public void go() {
        if (vm == null) {
            start();
        } else if (suspended) {
            resume();
        }
    }

    public boolean canEnableGoToCursor() {
        return vm == null || suspended;
    }

    /**
     * Runs until the program reaches the cursor's line (or a breakpoint), starting it if needed.
     */
    public void goToCursor(Source source, Position pos) {
        if (!canEnableGoToCursor())
            return;
        removeRequests("");
        cursor = lineOf(source, pos);
        if (vm != null)
            install(cursor);
        go();
        if (vm == null)
            cursor = null;      // the program could not be started
    }

    public void finishDebugging() {
        if (vm == null)
            return;
        VirtualMachine v = vm;
        vm = null;      // the events of its end are no longer handled
        try {
            v.exit(0);
        } catch (VMDisconnectedException e) {
        }
        ended();
    }

    public void restartDebugging() {
        finishDebugging();
        go();
    }

    public void traceOver() {
        step(StepRequest.STEP_OVER);
    }

    public void traceInto() {
        step(StepRequest.STEP_INTO);
    }

    public void toggleBreakpoint(Source source, Position pos) {
        Breakpoint bp = lineOf(source, pos);
        for (int i = 0; i < breakpoints.getNumberOfBreakpoints(); i++) {
            Breakpoint b = breakpoints.getBreakpoint(i);
            if (b.getClassName().equals(bp.getClassName()) && b.getLineNumber() == bp.getLineNumber()) {
                breakpoints.removeBreakpoint(i);
                return;
            }
        }
        breakpoints.addBreakpoint(bp);
    }

    public void addWatch() {
        TopLevel.bringToTop(watches.getView(), true);
        watches.getView().addWatch();
    }

    public void shutdown() {
        finishDebugging();
    }

    /**
     * The breakpoints keep their lines: a line number of the old snapshot becomes that of the same
     * line in the new one.
     */
    public void currentSnapshotHasChanged(Snapshot old) {
        if (old != null) {
            for (int i = 0; i < breakpoints.getNumberOfBreakpoints(); i++) {
                Breakpoint bp = breakpoints.getBreakpoint(i);
                try {
                    Position p = old.getPosition(new Source(bp.getClassName(), false), bp.getLineNumber() - 1);
                    bp.setLineNumber(TopLevel.getCurrentSnapshot().getPositionInfo(p).getLine() + 1);
                } catch (Exception e) {
                    // not in the new snapshot: the document was not loaded, so the line is the same
                }
            }
            breakpoints.updateContent();
        }
        remark();
    }

    // ---- ---- ---- ----  the session

    private void start() {
        String cls = RunOptions.getMainClass();
        if (cls == null)
            cls = TopLevel.getFocusedClass();
        if (cls == null) {
            new MessageBox("Error", "No main class to debug.").show();
            return;
        }
        LaunchingConnector connector = Bootstrap.virtualMachineManager().defaultConnector();
        Map<String, Connector.Argument> args = connector.defaultArguments();
        // the interpreter of the Run options, when it is <home>/bin/<java>
        File java = new File(RunOptions.getInterpretPath());
        File bin = java.getParentFile();
        if (bin != null && bin.getName().equals("bin") && bin.getParent() != null) {
            args.get("home").setValue(bin.getParent());
            args.get("vmexec").setValue(java.getName());
        }
        args.get("options").setValue("-classpath \"" + System.getProperty("java.class.path") + "\"");
        args.get("main").setValue(cls + " " + RunOptions.getArguments());
        try {
            vm = connector.launch(args);
        } catch (Exception e) {
            new MessageBox("Error", "Failed to start " + cls + " for debugging (" + e + ")").show();
            return;
        }
        if (RunOptions.showIOWindow()) {
            new SubprocessIOWindow(vm.process(), "Debugging " + cls, "Finished (" + cls + ").").show();
        } else {
            Executor.runStandart(vm.process());
        }
        for (int i = 0; i < breakpoints.getNumberOfBreakpoints(); i++) {
            Breakpoint bp = breakpoints.getBreakpoint(i);
            if (bp.isEnabled()) {
                bp.setValid();
                install(bp);
            }
        }
        breakpoints.updateContent();
        if (cursor != null)
            install(cursor);
        new EventReader(vm).start();
        TopLevel.setDesktopMode(TopLevel.MODE_DEBUG);
        menuState();
        vm.resume();    // it waits at its start
    }

    private void resume() {
        Position old = curPos;
        curPos = null;
        curThread = null;
        suspended = false;
        redraw(old);
        menuState();
        try {
            vm.resume();
        } catch (VMDisconnectedException e) {
        }
    }

    private void step(int depth) {
        if (!suspended)
            return;
        EventRequestManager erm = vm.eventRequestManager();
        erm.deleteEventRequests(erm.stepRequests());
        StepRequest r = erm.createStepRequest(curThread, StepRequest.STEP_LINE, depth);
        r.addClassExclusionFilter("java.*");
        r.addClassExclusionFilter("javax.*");
        r.addClassExclusionFilter("sun.*");
        r.addClassExclusionFilter("jdk.*");
        r.addClassExclusionFilter("com.sun.*");
        r.addCountFilter(1);
        r.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        r.enable();
        resume();
    }

    /**
     * Handles one set of JDI events of the program from.
     */
    private void handle(VirtualMachine from, EventSet set) {
        if (from != vm)
            return;     // its session has been finished
        ThreadReference stopped = null;
        boolean prepared = false;
        for (EventIterator it = set.eventIterator(); it.hasNext();) {
            com.sun.jdi.event.Event e = it.nextEvent();
            if (e instanceof VMDeathEvent || e instanceof VMDisconnectEvent) {
                vm = null;
                ended();
                return;
            }
            if (e instanceof ClassPrepareEvent) {
                classPrepared(((ClassPrepareEvent) e).referenceType());
                prepared = true;
            } else if (e instanceof BreakpointEvent || e instanceof StepEvent) {
                stopped = ((LocatableEvent) e).thread();
            }
        }
        if (stopped != null) {
            EventRequestManager erm = vm.eventRequestManager();
            erm.deleteEventRequests(erm.stepRequests());
            removeRequests("");     // Go to cursor's breakpoint serves one stop
            cursor = null;
            curThread = stopped;
            curFrame = 0;
            suspended = true;
            showFrame();
            updateViews();
            menuState();
        } else if (prepared) {
            set.resume();
        }
    }

    /**
     * Back to no session: the current line, the menu, the toolbar and the views.
     */
    private void ended() {
        Position old = curPos;
        curPos = null;
        curThread = null;
        suspended = false;
        cursor = null;
        requests.clear();
        prepares.clear();
        redraw(old);
        TopLevel.setDesktopMode(TopLevel.MODE_NORMAL);
        menuState();
        updateViews();
    }

    private void menuState() {
        MainMenu menu = TopLevel.getMenu();
        menu.enableItem(MainMenu.miDebugGo, vm == null || suspended);
        menu.enableItem(MainMenu.miDebugFinish, vm != null);
        menu.enableItem(MainMenu.miDebugRestart, vm != null);
        menu.enableItem(MainMenu.miDebugTraceOver, suspended);
        menu.enableItem(MainMenu.miDebugTraceInto, suspended);
        menu.enableItem(MainMenu.miDebugGoCursor);      // asks canEnableGoToCursor
    }

    private void updateViews() {
        watches.updateContent();
        localsView.update(LocalsView.HINT_COMPLETE_UPDATE, -1);
        callStackView.update(CallStackView.HINT_COMPLETE_UPDATE, -1);
        threadsView.update(ThreadsView.HINT_COMPLETE_UPDATE, -1);
    }

    /**
     * Shows the line of the chosen frame in the editor and marks it.
     */
    private void showFrame() {
        Position old = curPos;
        curPos = null;
        String cls = null;
        try {
            Location loc = curThread.frame(curFrame).location();
            cls = sourceClass(loc);
            Source source = new Source(cls, false);
            curPos = TopLevel.getCurrentSnapshot().getPosition(source, loc.lineNumber() - 1).beginOfLine();
            TopLevel.showEditor(source, curPos, true);
        } catch (IOException e) {
            TopLevel.getOutput().show();
            TopLevel.getOutput().println("source code for class '" + cls + "' not found");
        } catch (IncompatibleThreadStateException e) {
        }
        redraw(old);
        redraw(curPos);
    }

    /**
     * The class whose source file holds a location, e.g. "p.A" for p/A.java, which may also hold
     * nested and further top-level classes.
     */
    private static String sourceClass(Location loc) {
        try {
            String path = loc.sourcePath();
            if (path.endsWith(".java"))
                return path.substring(0, path.length() - 5).replace(File.separatorChar, '.');
        } catch (AbsentInformationException e) {
        }
        String name = loc.declaringType().name();
        return name.indexOf('$') < 0 ? name : name.substring(0, name.indexOf('$'));
    }

    // ---- ---- ---- ----  breakpoints

    void addBreakpoint(Breakpoint bp) {
        if (!bp.isEnabled())
            return;
        if (vm != null)
            install(bp);
        remark();
    }

    void removeBreakpoint(String className, int lineNumber) {
        removeRequests(className + ":" + lineNumber);
        remark();
    }

    private String key(Breakpoint bp) {
        return bp == cursor ? "" : bp.getClassName() + ":" + bp.getLineNumber();
    }

    /**
     * Sets the breakpoint in the loaded classes of its source file, and asks to hear of the others
     * when they load.
     */
    private void install(Breakpoint bp) {
        String cls = bp.getClassName();
        if (requests.get(key(bp)) == null)
            install(bp, vm.allClasses());
        if (prepares.get(cls) == null) {
            ClassPrepareRequest r = vm.eventRequestManager().createClassPrepareRequest();
            r.addSourceNameFilter(cls.substring(cls.lastIndexOf('.') + 1) + ".java");
            r.enable();
            prepares.put(cls, r);
        }
    }

    /**
     * Sets the breakpoint at its line in those of the classes that come from its source file. Once
     * its own class has loaded, a line without code makes it invalid (until a nested class with
     * code there loads).
     */
    private void install(Breakpoint bp, List<ReferenceType> types) {
        String key = key(bp);
        boolean found = false;
        for (ReferenceType t : types) {
            if (!t.isPrepared() || !inSource(t, bp.getClassName()))
                continue;
            found |= t.name().equals(bp.getClassName());
            try {
                for (Location loc : t.locationsOfLine(bp.getLineNumber())) {
                    BreakpointRequest r = vm.eventRequestManager().createBreakpointRequest(loc);
                    r.setSuspendPolicy(EventRequest.SUSPEND_ALL);
                    r.enable();
                    Vector v = (Vector) requests.get(key);
                    if (v == null)
                        requests.put(key, v = new Vector());
                    v.addElement(r);
                    found = true;
                }
            } catch (AbsentInformationException e) {
            }
        }
        if (found && bp != cursor) {
            if (requests.get(key) != null) {
                bp.setValid();
            } else {
                bp.setInvalid();
            }
            breakpoints.updateContent();
        }
    }

    private void classPrepared(ReferenceType type) {
        List<ReferenceType> types = Collections.singletonList(type);
        for (int i = 0; i < breakpoints.getNumberOfBreakpoints(); i++) {
            if (breakpoints.getBreakpoint(i).isEnabled())
                install(breakpoints.getBreakpoint(i), types);
        }
        if (cursor != null)
            install(cursor, types);
    }

    /**
     * Whether a class is compiled from the source file of class cls: same package, same file.
     */
    private static boolean inSource(ReferenceType t, String cls) {
        int dot = cls.lastIndexOf('.');
        String name = t.name();
        try {
            return name.lastIndexOf('.') == dot && name.startsWith(cls.substring(0, dot + 1))
                && t.sourceName().equals(cls.substring(dot + 1) + ".java");
        } catch (AbsentInformationException e) {
            return false;
        }
    }

    private void removeRequests(String key) {
        Vector v = (Vector) requests.remove(key);
        if (v == null)
            return;
        try {
            vm.eventRequestManager().deleteEventRequests(v);
        } catch (VMDisconnectedException e) {
        }
    }

    /**
     * A breakpoint at the position's line, numbered as in the compiled text.
     */
    private static Breakpoint lineOf(Source source, Position pos) {
        Breakpoint bp = new Breakpoint(source.getName(), source.getDocument().lineToInt(pos) + 1);
        bp.convertLineNumber();
        return bp;
    }

    // ---- ---- ---- ----  colours of the current line and the breakpoint lines

    public Color getBackground(Position pos) {
        if (curPos != null && curPos.sameLine(pos)) {
            lastCurrent = true;
            return XFColor.getBgColor(XFColor.CurrentLine);
        }
        Vector lines = marksOf(pos.getDocument());
        for (int i = 0; i < lines.size(); i++) {
            if (((Position) lines.elementAt(i)).sameLine(pos)) {
                lastCurrent = false;
                return XFColor.getBgColor(XFColor.BreakpointLine);
            }
        }
        return null;
    }

    public Color getForeground() {
        return XFColor.getFgColor(lastCurrent ? XFColor.CurrentLine : XFColor.BreakpointLine);
    }

    /**
     * The lines of the enabled breakpoints in a document open in an editor, looked up when it is
     * first painted.
     */
    private Vector marksOf(Document doc) {
        Vector lines = (Vector) marks.get(doc);
        if (lines != null)
            return lines;
        lines = new Vector();
        Enumeration en = TopLevel.allEditors();
        while (en.hasMoreElements()) {
            Source source = ((JavaEditorFrame) en.nextElement()).getSource();
            if (source.getDocument() == doc) {
                for (int i = 0; i < breakpoints.getNumberOfBreakpoints(); i++) {
                    Breakpoint bp = breakpoints.getBreakpoint(i);
                    if (bp.isEnabled() && bp.getClassName().equals(source.getName()))
                        lines.addElement(TopLevel.getCurrentSnapshot().getPosition(source, bp.getLineNumber() - 1).beginOfLine());
                }
                break;
            }
        }
        marks.put(doc, lines);
        return lines;
    }

    /**
     * Looks up the breakpoint lines anew and redraws the lines marked before and now.
     */
    private void remark() {
        Enumeration old = marks.elements();
        marks = new Hashtable();
        while (old.hasMoreElements())
            redraw((Vector) old.nextElement());
        Enumeration en = TopLevel.allEditors();
        while (en.hasMoreElements())
            redraw(marksOf(((JavaEditorFrame) en.nextElement()).getSource().getDocument()));
    }

    private static void redraw(Vector lines) {
        for (int i = 0; i < lines.size(); i++)
            redraw((Position) lines.elementAt(i));
    }

    private static void redraw(Position pos) {
        if (pos != null)
            Block.line(pos).redraw();
    }

    // ---- ---- ---- ----  what the views show

    /**
     * The value of a variable of the chosen frame (a local, this, a field of this or a static
     * field of its class), followed by ".field", ".length" of an array or "[index]", e.g.
     * "a.b[2].c". Empty while the program is not stopped; "<undefined>" when there is no such
     * variable.
     */
    String getCurrentValue(String name) {
        return getValue(curFrame, name);
    }

    /**
     * The value as getCurrentValue gives it, of a variable of frame index (0 = the top).
     */
    String getValue(int index, String name) {
        if (!suspended)
            return "";
        try {
            StackFrame frame = curThread.frame(index);
            StringTokenizer st = new StringTokenizer(name, ".[]", true);
            Value v = variable(frame, st.nextToken().trim());
            while (st.hasMoreTokens()) {
                String tok = st.nextToken().trim();
                if (tok.equals(".")) {
                    String field = st.nextToken().trim();
                    if (v instanceof ArrayReference && field.equals("length")) {
                        v = vm.mirrorOf(((ArrayReference) v).length());
                    } else {
                        ObjectReference o = (ObjectReference) v;
                        v = o.getValue(o.referenceType().fieldByName(field));
                    }
                } else if (tok.equals("[")) {
                    v = ((ArrayReference) v).getValue(Integer.parseInt(st.nextToken().trim()));
                    if (!st.nextToken().equals("]"))
                        return "<undefined>";
                } else if (tok.length() > 0) {
                    return "<undefined>";
                }
            }
            return format(v, options.getDepthOfRecursiveWatching());
        } catch (Exception e) {
            return "<undefined>";
        }
    }

    private static Value variable(StackFrame frame, String name) throws Exception {
        try {
            LocalVariable local = frame.visibleVariableByName(name);
            if (local != null)
                return frame.getValue(local);
        } catch (AbsentInformationException e) {
        }
        ObjectReference me = frame.thisObject();
        if (me != null) {
            if (name.equals("this"))
                return me;
            Field f = me.referenceType().fieldByName(name);
            if (f != null)
                return me.getValue(f);
        }
        ReferenceType type = frame.location().declaringType();
        Field f = type.fieldByName(name);
        if (f == null || !f.isStatic())
            throw new NoSuchFieldException(name);
        return type.getValue(f);
    }

    /**
     * Arrays as {a, b} (with "[i]=" when the options ask for indexes) and other objects as
     * {field=value, ...}, depth levels deep; below that as ClassName(id).
     */
    private String format(Value v, int depth) {
        if (v == null)
            return "null";
        if (v instanceof StringReference)
            return "\"" + ((StringReference) v).value() + "\"";
        if (v instanceof CharValue)
            return "'" + ((CharValue) v).value() + "'";
        if (v instanceof PrimitiveValue)
            return v.toString();
        ObjectReference o = (ObjectReference) v;
        if (depth <= 0)
            return o.referenceType().name() + "(" + o.uniqueID() + ")";
        String s = "";
        if (o instanceof ArrayReference) {
            List<Value> items = ((ArrayReference) o).getValues();
            for (int i = 0; i < items.size(); i++) {
                s += (i > 0 ? ", " : "") + (options.showArrayIndexes() ? "[" + i + "]=" : "");
                s += format(items.get(i), depth - 1);
            }
        } else {
            for (Field f : o.referenceType().allFields()) {
                if (!f.isStatic())
                    s += (s.length() > 0 ? ", " : "") + f.name() + "=" + format(o.getValue(f), depth - 1);
            }
        }
        return "{" + s + "}";
    }

    /**
     * The variables of the chosen frame, the arguments first; null while the program is not
     * stopped.
     */
    RemoteStackVariable[] getStackVariables() {
        if (!suspended)
            return null;
        try {
            return new RemoteStackFrame(curThread.frame(curFrame), curFrame).getLocalVariables();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The frames of the stopped thread, 0 = the top, down to main; null while the program is not
     * stopped. The view never lists the last entry (in JDK 1.1 a frame of the debugger's own), so
     * one null entry follows main.
     */
    RemoteStackFrame[] getCurrentStackFrames() {
        if (!suspended)
            return null;
        try {
            List<StackFrame> frames = curThread.frames();
            RemoteStackFrame[] result = new RemoteStackFrame[frames.size() + 1];
            for (int i = 0; i < frames.size(); i++)
                result[i] = new RemoteStackFrame(frames.get(i), i);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    int getCurrentStackFrameIndex() {
        return curFrame;
    }

    void stackFrameChosen(RemoteStackFrame frame) {
        curFrame = frame.getIndex();
        showFrame();
        watches.updateContent();
        localsView.update(LocalsView.HINT_COMPLETE_UPDATE, -1);
        callStackView.update(CallStackView.HINT_COMPLETE_UPDATE, -1);
    }

    /**
     * The groups below the top-level group "system" (main and the JDK's own), also while the
     * program runs; null when there is none.
     */
    RemoteThreadGroup[] getThreadGroups() {
        if (vm == null)
            return null;
        try {
            Vector groups = new Vector();
            for (ThreadGroupReference top : vm.topLevelThreadGroups()) {
                for (ThreadGroupReference g : top.threadGroups())
                    groups.addElement(new RemoteThreadGroup(g));
            }
            RemoteThreadGroup[] result = new RemoteThreadGroup[groups.size()];
            groups.copyInto(result);
            return result;
        } catch (VMDisconnectedException e) {
            return null;
        }
    }

    void localsViewShown() {
        localsView.update(LocalsView.HINT_COMPLETE_UPDATE, -1);
    }

    void callStackViewShown() {
        callStackView.update(CallStackView.HINT_COMPLETE_UPDATE, -1);
    }

    void threadsViewShown() {
        threadsView.update(ThreadsView.HINT_COMPLETE_UPDATE, -1);
    }

    // ---- ---- ---- ----  MelrarenOptions: the Debugger page of the options, breakpoints and watches

    public void storeProperties(EnhProperties list) {
        options.putProperties(list);
        breakpoints.putProperties(list);
        watches.putProperties(list);
    }

    public void loadProperties(EnhProperties list) {
        options.getProperties(list);
        breakpoints.getProperties(list);
        watches.getProperties(list);
    }

    public void onOK(Panel panel) {
        ((DebuggerOptionsPanel) panel).getDebuggerOptions();
        updateViews();
    }

    public String getTabName() {
        return "Debugger";
    }

    public Panel getPanel() {
        return new DebuggerOptionsPanel(options);
    }

    // ---- ---- ---- ----

    /**
     * Reads the events of one program and hands each set to the AWT event thread.
     */
    private class EventReader extends Thread {
        private VirtualMachine from;

        EventReader(VirtualMachine from) {
            this.from = from;
            setDaemon(true);
        }

        public void run() {
            try {
                while (true) {
                    final EventSet set = from.eventQueue().remove();
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            handle(from, set);
                        }
                    });
                }
            } catch (InterruptedException e) {
            } catch (VMDisconnectedException e) {
                // after the last event
            }
        }
    }
}
