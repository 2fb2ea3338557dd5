/*
 * Runs an applet as a standalone program inside its own AWT frame. main loads the class named by
 * the first argument, exits with status 1 if it is not an Applet, and builds the frame. The
 * constructor puts the applet in the centre, sizes the window from the optional width and height
 * or packs it, shows it, and only then calls init and start. Closing the window calls stop and
 * destroy and ends the JVM.
 */
package melraren.execution;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;

class AppletViewer extends Frame
{


    private Applet app;

    AppletViewer(String []args, Applet applet)
    {
	super("Applet "+args[0]);
	app = applet;

	// "applet class [[width] height]
	Dimension appletSize;
	// Both width and height must be present. For example, "Foo 300 200" gives 300x200, while "Foo
	// 300" falls back to pack().
	if (args.length < 3) {
	    appletSize = null;
	}
	else {
	    appletSize = new Dimension();
	    try {
		appletSize.width = Integer.valueOf(args[1]);
		appletSize.height = Integer.valueOf(args[2]);
	    }
	    catch (NumberFormatException E) {
		// If either number fails to parse, both are dropped and the frame is packed.
		appletSize = null;
	    }
	}

	setLayout(new BorderLayout());
	add("Center", app);

	// to create the widget peer
	if (!isDisplayable()) this.addNotify();
	
	System.out.println(appletSize);

	// The window size adds the frame's insets around the applet area. With insets 28/4/4/4, a
	// 300x200 applet gives a 308x232 frame.
	if (appletSize != null)
	    resize(insets().left+insets().right+appletSize.width,
		   insets().top+insets().bottom+appletSize.height);
	else 
	    pack();
	
	show();
	
	// init and start run only after the frame is shown and laid out.
	app.init();
	app.start();
    }


    
    // args: applet_class [[width] height]
    public static void main(String []args) throws Exception
    {
	// newInstance needs a public no-argument constructor; any reflection failure propagates out of
	// main.
	Object app = (Class.forName(args[0]).newInstance());
	if (!(app instanceof Applet)) {
	    System.err.println("AppletViewwer: Can't view "+args[0]+" .");
	    System.err.println("The class is not an Applet.");
	    System.err.flush();
	    System.exit(1);
	}

	new AppletViewer(args,(Applet)app).show();

    }


    
    public boolean handleEvent(Event e) 
    {
	if (e.target == this && e.id == Event.WINDOW_DESTROY)
	    {
		app.stop();
		app.destroy();
		System.exit(0);
		return true;
	    }
	else
	    return super.handleEvent(e);
    }


    

    // negative insets are replaced by fixed defaults
    public Insets insets()
    {
        Insets insets = super.insets();

        // The check applies only once the frame has a peer; before that the inherited insets are
        // returned unchanged.
        if (isDisplayable() )
            if ((insets.top < 0) || (insets.bottom < 0) || (insets.left < 0) || (insets.right < 0))
                return new Insets(28, 4, 4, 4);

        return insets;
    }


}
