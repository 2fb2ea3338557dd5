/*
 * A dialog that shows a running child process. The constructor starts one StreamFormatPipe thread
 * per output stream, sending stdout to one OutputTextArea and stderr to a second area or the same
 * one, as RunOptions says. It can also add a PipedInputLine that writes to the process's stdin.
 * The window refuses to close while the process runs, and the Terminate button destroys the
 * process. When the stdout pipe ends, its area posts a CLOSED event that marks the run finished,
 * disables the controls, closes stdin and may close the window.
 */
package melraren.execution;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.OutputStream;

import melraren.top.TopDialog;
import melraren.top.visual.LayoutBase;
import melraren.top.visual.LayoutPropertiesBase;
import melraren.top.visual.RowLayout;
import melraren.top.visual.RowLayoutProperties;
import melraren.util.MessageBox;

public class SubprocessIOWindow extends TopDialog
{

    private Process sub;
    private OutputTextArea stdoutTXA;
    private OutputTextArea stderrTXA;
    private PipedInputLine stdinIL;
    private Button kill;
    private boolean running;
    private Component  outputFinishedNotificator;
    private OutputStream toClose;
    private String titleWhenFinished;


    public SubprocessIOWindow(Process sub) {
	this(sub, "Running", "Finished.");
    }

    public SubprocessIOWindow(Process subproc, String title, String titleWhenFinished) {
	super(title, false);

	this.titleWhenFinished = titleWhenFinished;

	sub = subproc;
	boolean together = RunOptions.stdOutErrTogether();
	boolean showstdin = RunOptions.showStdin();

	// The stdout area is created inline and becomes stdoutTXA; the thread is only started at the
	// end of the constructor.
	Thread stdoutThread = new Thread(new StreamFormatPipe(sub.getInputStream(),
	    stdoutTXA = new OutputTextArea(RunOptions.clearOutputAfter())));
	stdoutThread.setPriority(Thread.MIN_PRIORITY);

	Thread stderrThread;

	if (!together)
	    stderrThread = new Thread(new StreamFormatPipe(sub.getErrorStream(),
		stderrTXA = new OutputTextArea(RunOptions.clearOutputAfter())));

	else
	    stderrThread = new Thread(new StreamFormatPipe(sub.getErrorStream(),
		stdoutTXA ));

	stderrThread.setPriority(Thread.MIN_PRIORITY);


	if (showstdin)
	    stdinIL = new PipedInputLine(toClose = sub.getOutputStream());



	//declaring visual compoments.

	LayoutBase myRow = new RowLayout();
	setLayout(myRow);
    RowLayoutProperties myProps1 = new RowLayoutProperties(new Insets(4,4,2,4));
	LayoutPropertiesBase myProps2 = new RowLayoutProperties(new Insets(0,4,6,4),0.47f);

	if (together){
	Label texts = new Label("Stdout/StdErr",1);
	    add(texts);
	    myRow.add(texts,myProps1);
	    add(stdoutTXA);
	    // Without a stdin row the output area is the last one before the button, so its bottom
	    // inset is dropped.
	    if (!showstdin)
		myProps2.compInsets.bottom = 0;
	    myProps2.compGrowth = 0.94F;
	myRow.add(stdoutTXA,myProps2);
	}

	else {
	Label[] labelArray =
	{
	    new Label("Stdout",1),
		new Label("Stderr",1)
	    };


    	
	    add(labelArray[0]);
	    add(labelArray[1]);
	    add(stdoutTXA);
	    add(stderrTXA);
	    myRow.add(labelArray[0],myProps1);
	    myRow.add(stdoutTXA,myProps2);
	    
	    myRow.add(labelArray[1],myProps1);
	    
	    if (!showstdin)
		myProps2.compInsets.bottom = 0;
	    myRow.add(stderrTXA,myProps2);
	}

	if (showstdin) {
	    Label stdinLabel = new Label("Stdin",1);
		add(stdinLabel);
		myRow.add(stdinLabel,myProps1);
	    RowLayoutProperties myPropsIn = new RowLayoutProperties(new Insets(0,4,0,4));
		
		add(stdinIL);
		myRow.add(stdinIL,myPropsIn);
	}
	
	LayoutPropertiesBase myPropsK = new RowLayoutProperties(new Insets(14,4,6,4),0.06f);
    myPropsK.rightSpaceGrowth = 0.43F;
    myPropsK.leftSpaceGrowth = 0.43F;

	add(kill = new Button("Terminate !"));
	myRow.add(kill,myPropsK);

	// The pipes start only after the window is packed.
	pack();


	stdoutThread.start();
	stderrThread.start();
	running = true;
	// Only the stdout area's CLOSED event ends the run. In separated mode the stderr area's close
	// is ignored; in combined mode the first pipe to finish ends it.
	outputFinishedNotificator = stdoutTXA; // the stdout area posts the finished event
    }


    public void show() {
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    	Dimension s = size();
    	// The window is centred horizontally; dividing by 2.4 places it above centre. For example,
    	// a 1080-high screen and a 600-high window give a top of 200.
    	move((d.width-s.width)/2,(int)((d.height-s.height)/2.4));
	super.show();
    }

    public boolean handleEvent(Event evt)
    {
	// The window cannot be closed until the finished event has cleared running.
	if (evt.id == Event.WINDOW_DESTROY &&
	    running == true) {
	    (new MessageBox("Warning","Can not close now. The process must finish first.")).show();
	    return true;
	}
	else return super.handleEvent(evt);
    }


    public boolean action(Event evt, Object whatAction)
    {
	if (evt.target == kill) {
	    // Once the process's streams end, the pipes close and the finished branch below runs.
	    sub.destroy();
	    return true;
	}

	else if (evt.target == outputFinishedNotificator && evt.key == OutputTextArea.CLOSED) {
	    running = false;
	    setTitle(titleWhenFinished);
	    // Terminate is disabled right after, so destroy is never called on the cleared reference.
	    sub = null;
	    kill.enable(false);
	    if (stdinIL != null) {
		stdinIL.enable(false);
		try {
		    // Closing the child's stdin; an IOException here is ignored.
		    toClose.close();
		}
		catch (IOException E) {
		}
	    }
	    // This event reaches handleEvent with running already false, so the inherited handling
	    // proceeds.
	    if (RunOptions.closeWhenFinished()) postEvent(new Event(this,Event.WINDOW_DESTROY,null));
	    return true;
	}
	else return super.action(evt, whatAction);

    }

    // negative insets are replaced by fixed defaults
    public Insets insets() {
        Insets insets = super.insets();

        // The check applies only once the dialog has a peer; negative insets are replaced by fixed
        // values.
        if (isDisplayable() )
            if ((insets.top < 0) || (insets.bottom < 0) || (insets.left < 0) || (insets.right < 0)) return new Insets(28, 4, 4,4);

        return insets;
    }

}
