package melraren.util;

public class Debug {
    /**
     * The flags are octal literals with a leading 0; each nonzero flag is one bit. ALL (07777)
     * sets every bit up to MENU (04000).
     */
    public static final int 
	ERROR		= 00000000,
	FORMIO_LOAD	= 00000001,
	FORMIO_SAVE	= 00000002,
	FORM		= 00000004,
	INSPECTOR 	= 00000010,	// 8
	EDITOR		= 00000020,	// 16
	BROWSER		= 00000040, 	// 32
	DEBUGGER	= 00000100,	// 64
	COMPILER	= 00000200, 
	PROPIO_LOAD	= 00000400,
	PROPIO_SAVE	= 00001000,
	LAYOUTS		= 00002000,
	MENU		= 00004000,

	// in case we'll want to debug _all_ modules
	ALL		= 07777;
    /**
     * The filter defaults to ALL, but nothing prints until setDebugging(true).
     */
    private static int filter = ALL;
    private static boolean debugging = false;

    static {
	// Today's AWT gives a text component an input method when it gains the focus, and the input
	// method listens to the component's window, which from then on gets no JDK 1.0 events of its
	// own (WINDOW_DESTROY, mouseDown...). JDK 1.1 had none. The IDE and the stand-alone editor
	// call Debug first (the memory view has no text field), and here every component is kept
	// from input methods before its focus reaches them.
	java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(new java.awt.event.AWTEventListener() {
	    public void eventDispatched(java.awt.AWTEvent e) {
		if (e.getID() == java.awt.event.FocusEvent.FOCUS_GAINED)
		    ((java.awt.Component)e.getSource()).enableInputMethods(false);
	    }
	}, java.awt.AWTEvent.FOCUS_EVENT_MASK);
    }
    
    public static void setFilter(int dd) 
    {
	filter = dd;
    }
    public static int getFilter() 
    {
	return filter;
    }
    public static void debugException(Exception ex) {
	System.err.println(ex.getMessage());
	ex.printStackTrace(System.err);
    }
    /**
     * Ignores the filter and prints whenever debugging is on.
     */
    public static void debug(String s) {
	if(debugging)
	    System.out.println(s);
    }
    public static void debug(int area, String s) {
	if(debugging && (area == ERROR || (filter & area) != 0))
	    System.out.println(s);
    }
    public static void setDebugging(boolean flag) {
	debugging = flag;
    }
    public static void setDebugging(boolean flag, int how) {
	debugging = flag;
	filter = how;
    }
    public static boolean getDebugging() {
	return debugging;
    }
}
