/*
 * Holds the run settings as static fields shared by the whole program. Executor and
 * SubprocessIOWindow read them through static getters. RunOptionsPanel writes the package-private
 * fields directly when the dialog is confirmed. Instances only adapt these statics to
 * MelrarenOptions: they store and load properties, supply the "Run" tab panel and save it on OK.
 */
package melraren.execution;

import java.awt.Panel;
import java.io.File;

import melraren.top.TopLevel;
import melraren.top.MelrarenOptions;
import melraren.util.EnhProperties;
import melraren.util.PathScanner;

public class RunOptions implements MelrarenOptions
{
    
    /**
     * The default interpreter is bin/java under the running JVM's java.home.
     */
    static String ipath = initInterpretPath();
    static String args = "";
    static String mclass = null;


    static boolean showIO = true;
    static boolean togetherOE = true;
    static boolean showIn = true;
    static boolean close = true;
    /**
     * This is a line count for OutputTextArea clearing; saveValues uses the same 2048 when input
     * is unparsable.
     */
    static int clearOutAfter = 2048;

    /**
     * A negative width or height means no explicit size, and runApplet then lets AppletViewer
     * pack.
     */
    static int appletWidth = 400;
    static int appletHeight = 200;



    
    private static  String initInterpretPath() 
    {
	String jhp = PathScanner.addFileSeparator(System.getProperty("java.home"));
	return jhp+"bin"+File.separator+"java";
    }




    public static String getInterpretPath()
    {
	return ipath;
    }


    public static String getArguments()
    {
	return args;
    }


    public static String getMainClass()
    {
	return mclass;
    }



    public static boolean showIOWindow()
    {
	return showIO;
    }

    public static boolean stdOutErrTogether()
    {
	return togetherOE;
    }

    public static boolean showStdin()
    {
	return showIn;
    }


    public static boolean closeWhenFinished()
    {
	return close;
    }

    public static int clearOutputAfter()
    {
	return clearOutAfter;
    }



    public static int getAppletHeight()
    {
	return appletHeight;
    }

    public static int getAppletWidth()
    {
	return appletWidth;
    }



    public static void setMainClass(String cls)
    {
	if (cls != null) 
	    mclass = (cls.length()==0)? null : cls;
	else
	    mclass = null;
	// menu items that need a main class
	TopLevel.getMenu().enableItem(45,mclass != null);
	// The enabled state of these menu items follows whether a main class is set, so this call
	// needs the top-level menu to exist, including when called from loadProperties.
	TopLevel.getMenu().enableItem(43,mclass != null);
    }




    public void storeProperties(EnhProperties props)
    {
	// A null main class is not written, so loading those properties later clears any main class
	// set at that time.
	if (mclass != null)
	    props.put("MainClass",mclass);
	props.put("JavaInterpreterPath",ipath);
	props.put("RunArguments",args);
	props.setBooleanProperty("ShowStdIOWindow",showIO);
	props.setBooleanProperty("StErrOutTogether",togetherOE);
	props.setBooleanProperty("ShowStdIn",showIn);
	props.setBooleanProperty("CloseWhenFinished",close);
	props.setIntProperty("ClearProcessOutputAfter",clearOutAfter);
	props.setIntProperty("AppletInitialWidth",appletWidth);
	props.setIntProperty("AppletInitialHeight",appletHeight);
    }



    public void loadProperties(EnhProperties props)
    {
	// Missing keys keep the current values, except MainClass, which becomes null when absent.
	setMainClass((String) props.get("MainClass"));

	String val = (String)props.get("JavaInterpreterPath");
	ipath = val == null ? ipath : val;

	val = (String)props.get("RunArguments");
	args = val == null ? args : val;

	showIO = props.getBooleanProperty("ShowStdIOWindow",showIO);
	togetherOE = props.getBooleanProperty("StErrOutTogether",togetherOE);
	showIn = props.getBooleanProperty("ShowStdIn",showIn);
	close = props.getBooleanProperty("CloseWhenFinished",close);

	clearOutAfter = props.getIntProperty("ClearProcessOutputAfter",clearOutAfter);
	appletWidth = props.getIntProperty("AppletInitialWidth",appletWidth);
	appletHeight = props.getIntProperty("AppletInitialHeight",appletHeight);
    }



    public Panel getPanel()
    {
	return new RunOptionsPanel();
    }


    public String getTabName() 
    {
	return "Run";
    }


    /**
     * The cast assumes the panel is the one returned by getPanel.
     */
    public void onOK(Panel p)
    {
	((RunOptionsPanel)p).saveValues();
    }



}
