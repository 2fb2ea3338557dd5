/*
 * Starts user classes and applets in a separate JVM, using the interpreter path and arguments held
 * in RunOptions. doExec builds one command string and starts it; on failure it shows a MessageBox
 * and returns null, and callers then stop. A started process's output goes either to a
 * SubprocessIOWindow or, when that option is off, to this program's System.err and System.out
 * through two background threads. Applets are run by launching AppletViewer in the child with the
 * class name and the configured size.
 */
package melraren.execution;

import melraren.util.MessageBox;


public class Executor
{


    public static void execute(String className)
    {
	execute(className, RunOptions.getArguments());
    }


    
    private static Process doExec(String className, String arguments)
    {
	Process subproc = null;
	Runtime runt = Runtime.getRuntime();
	try {
	    // Runtime.exec(String) splits the command on whitespace, so any space inside the
	    // interpreter path or class name yields separate tokens.
	    subproc = runt.exec
		(RunOptions.getInterpretPath()
		 +" "+className+" "+
		 arguments);
	}
	catch (Exception E) 
	    {
		new MessageBox("Error","Failed to run the interpreter "
			       +RunOptions.getInterpretPath()
			       +" ("+E+")")
		    .show();
		return null;
	    }
	return subproc;
    } 


    public static void execute(String className, String arguments)
    {
	Process subproc = doExec(className,arguments);
	if (subproc == null)
	    return;

	if (RunOptions.showIOWindow()) {
	    SubprocessIOWindow swnd = 
		new SubprocessIOWindow(subproc,
				       "Class "+className+" running.", 
				       "Finished ("+className+").");
	    swnd.show();
	}
	else 
	    runStandart(subproc);
    } 


    /**
     * Only stdout and stderr are copied, on low-priority threads that are started and not joined,
     * so this returns at once. The child's stdin is left unconnected.
     */
    public static void runStandart(Process subproc)
    {
	StreamPipe stderrPipe =  new StreamPipe(System.err, subproc.getErrorStream(), false);
	StreamPipe stdoutPipe =  new StreamPipe(System.out, subproc.getInputStream(), false);
	Thread stderrThread = new Thread(stderrPipe);
	stderrThread.setPriority(Thread.MIN_PRIORITY);
	Thread stdoutThread = new Thread(stdoutPipe);
	stdoutThread.setPriority(Thread.MIN_PRIORITY);
	stderrThread.start();
	stdoutThread.start();
    }


    public static void runApplet(String className)
    {
	String widthString, heightString;
	// A negative size, including the -1 stored for unparsable input, gives empty strings. "Foo  "
	// then tokenizes to a single argument, so AppletViewer packs the frame.
	if ((RunOptions.getAppletWidth() < 0) ||
	    (RunOptions.getAppletHeight() < 0)) {
	    widthString = "";
	    heightString = "";
	}
	else {
	    widthString = (new Integer(RunOptions.getAppletWidth())).toString();
	    heightString = (new Integer(RunOptions.getAppletHeight())).toString();
	}

	Process subproc = doExec("melraren.execution.AppletViewer",
				 className+" "+widthString+" "+heightString);
	if (subproc == null)
	    return;
	if (RunOptions.showIOWindow()) {
	    SubprocessIOWindow swnd = 
		new SubprocessIOWindow(subproc,
				       "Applet "+className+" running.", 
				       "Finished ("+className+").");
	    swnd.show();
	}
	else 
	    runStandart(subproc);
    } 

}
