/*
 * Shows a dialog whose text is split into centred label rows and whose buttons are chosen from a
 * bit mask, then reports which button was pressed. The constructor builds the rows through
 * parseText and stacks them with the row layout. Below them sits a panel with one button per set
 * bit. When a button is clicked, action hides the box and stores the button's mask value for
 * getButton. It then calls the listener, or, if there is none, posts an action event carrying that
 * value to the parent.
 */
package melraren.util;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import melraren.top.TopDialog;
import melraren.top.TopLevel;
import melraren.top.visual.LayoutBase;
import melraren.top.visual.LayoutPropertiesBase;
import melraren.top.visual.RowLayout;
import melraren.top.visual.RowLayoutProperties;

public class MessageBox extends TopDialog {
    public static final int OK = 1;
    public static final int YES = 2;
    public static final int NO = 4;
    public static final int CANCEL = 8;
    /**
     * Combined masks are bit ORs of single buttons: OKCANCEL 9 is OK 1 plus CANCEL 8, YESNO 6 is
     * YES 2 plus NO 4, and YESNOCANCEL 14 is 2, 4 and 8 together.
     */
    public static final int OKCANCEL = 9;
    public static final int YESNOCANCEL = 14;
    public static final int YESNO = 6;

    /**
     * Number of single-button bits the constructor tests, the masks 1, 2, 4 and 8.
     */
    private static final int COUNT =  4;
    private static Hashtable buttonNames = new Hashtable();

    private int button;
    /**
     * Maps each added Button component to its Integer mask, so action can tell from evt.target
     * which button fired.
     */
    private Hashtable buttons = new Hashtable();

    /**
     * Row width limit in characters used by parseText.
     */
    public static int MAXROW = 70;

    private MessageBoxListener listener;

    static {
	buttonNames.put(new Integer(1),"OK");
	buttonNames.put(new Integer(8),"Cancel");
	buttonNames.put(new Integer(2),"Yes");
	buttonNames.put(new Integer(4),"No");
    }

    public MessageBox(String title,String text,MessageBoxListener b) {
	// Constructors without a frame use the frame from TopLevel.getMenu(), and constructors without
	// a mask show only OK.
	this(TopLevel.getMenu(),title,text,OK);
        listener=b;
    }

    public MessageBox(String title,String text,int bt,MessageBoxListener b) {
	this(TopLevel.getMenu(),title,text,bt);
        listener=b;
    }

    public MessageBox(String title, String text) {
	this(TopLevel.getMenu(),title,text,OK);
    }

    public MessageBox(String title, String text, int buttons) {
	this(TopLevel.getMenu(),title,text,buttons);
    }

    public MessageBox(Frame frame, String title, String text) {
	this(frame,title,text,OK);
    }
    
    public MessageBox(Frame frame, String title, String text, int buttonMask) {
	super(frame,title,true);
	Vector labels = parseText(text);
	setResizable(true);
	
	LayoutBase l = new RowLayout();
	setLayout(l);
	
	LayoutPropertiesBase lp = new RowLayoutProperties();
	
	// With empty text there are no labels, so last is -1 and only the button panel is added.
	int last = labels.size()-1;
	for (int i=0; i<=last; i++) {
	    
	    Label label = (Label) labels.elementAt(i);
	    label.setAlignment(Label.CENTER);
	    
	    // The first row gets growth above it and the last row gets growth below it, so spare
	    // height goes around the text block. A single row gets both, plus a bottom inset of 2
	    // instead of 0.
	    if (i == 0) {
		lp.topSpaceGrowth = (float) 0.3;
		
		if (last == 0) {
		    lp.compInsets = new Insets(2, 2, 2, 6);
		} else {
		    lp.compInsets = new Insets(2, 2, 0, 6);
		}
	    } else {
		lp.topSpaceGrowth = 0;
		lp.compInsets = new Insets(0, 2, 0, 6);
	    }
	    
	    if (i == last) {
		lp.bottomSpaceGrowth = (float)0.52;
	    } else {
		lp.bottomSpaceGrowth = 0;
	    }
	    
	    add(label);
	    l.add(label, lp);
	}
	
	Container p=new Panel();
	p.setLayout(new FlowLayout());
	lp.topSpaceGrowth = 0;
	lp.bottomSpaceGrowth = (float)0.15;
	lp.compGrowth = (float)0.03;
	lp.leftSpaceGrowth = (float)0.46;
	lp.rightSpaceGrowth = (float)0.46;
	lp.compInsets = new Insets(14, 2, 2, 2);
	
	Integer key;
	int mask = 1;
	// mask doubles through 1, 2, 4 and 8, so buttons always appear in the order OK, Yes, No,
	// Cancel. For example, YESNOCANCEL 14 skips OK and adds Yes, No and Cancel.
	for (int i=0; i<COUNT; i++,mask *=2) {
	    if ((buttonMask & mask) !=0) {
		key=new Integer(mask);
		// p.add returns the Button itself, which becomes the key that action looks up from
		// evt.target.
		buttons.put(p.add(new Button((String)buttonNames.get(key))),key);
	    }
	}
	
	add(p);
	l.add(p,lp);	
	pack();
	pack();
    }

    private Vector parseText(String text) {
	Vector vec = new Vector(8);
	// The tokenizer also returns the newline, tab and space delimiters as tokens, so spacing is
	// kept in the label text and a newline can be seen on its own.
	StringTokenizer st =new StringTokenizer(text,"\n\t " ,true);
	// false when the last token read did not fit and has to start the next row
	boolean isBegin = true;
	
	String nextStr = null;	
	
	while (st.hasMoreTokens()) {
	    StringBuffer sb=new StringBuffer((int)(MAXROW*1.2));
	    boolean carried;
	    
	    if (isBegin == false) {
		sb.append(nextStr);
		isBegin=true;
		carried=true;
	    } else {
		carried=false;
	    }
	    
	    while(st.hasMoreTokens()) {
		nextStr = st.nextToken();
		isBegin = false;
		
		// A newline ends the row and is not kept, so an empty line gives an empty label; for
		// example "a\n\nb" gives the rows "a", "" and "b".
		if (nextStr.equals("\n")) {
		    isBegin = true;
		    break;
		}
		
		if (!carried || (sb.length()+nextStr.length()) < MAXROW ) {
		    sb.append(nextStr);
		    isBegin = true;
		}
		
		// The row ends once its length plus the length of the token just read exceeds MAXROW. With
		// MAXROW 70, a 66-character row whose last word had 5 characters ends here, since 71 > 70.
		// A word longer than MAXROW stays whole on one row.
		if ((sb.length() + nextStr.length()) > MAXROW) {
		    break;
		}
	    }
	    vec.addElement(new Label(sb.toString()));
	}
	return vec;
    }

    public void show() {
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();	
	Dimension mb_d = size();    
	// Centres the box horizontally but divides the free height by 2.4, so the box sits above
	// centre; for example, screen height 768 and box height 168 give y 250 rather than 300.
	move((d.width - mb_d.width)/2, (int) ((d.height - mb_d.height)/2.4));
	super.show();
    }

    public boolean action(Event evt, Object arg) {
	// Only clicks on this box's own buttons are found in the map; all other action events go to
	// the superclass.
	Integer key = (Integer) buttons.get(evt.target);
	Event evt2;
	
	if (key !=null) {
	    hide();
	    button=key.intValue();

	    // The listener takes precedence. Without one, the parent receives an ACTION_EVENT from
	    // this box with the mask value in its key field.
	    if (listener!=null) {
		listener.messageNotify(button);
	    } else if (getParent()!=null) { // the stand-alone editor's boxes have no main window
		evt2 = new Event(this,Event.ACTION_EVENT,null);
		evt2.key=button;
		getParent().deliverEvent(evt2);
	    }
	    return true;
	}
	return super.action(evt, arg);
    }
    
    /**
     * Returns 0 until a button has been pressed, because closing the window in handleEvent does
     * not set it.
     */
    public int getButton() {
	return button;
    }

    public Insets insets() {
	Insets insets = super.insets();
	// When the box is displayable but the platform reports any negative inset, fixed insets are
	// used instead: 28 at the top and 4 on the other sides.
	if ((isDisplayable()) && !(insets.top >= 0 && 
				     insets.bottom >= 0 &&
				     insets.left >= 0 &&
				     insets.right >= 0)) {
	    return new Insets(28, 4, 4, 4);
	} else {
	    return insets;	
	}
    }

    public boolean handleEvent(Event e) {
	// Closing the window disposes the box without notifying the listener or the parent.
	if(e.id == Event.WINDOW_DESTROY) {
	    hide();
	    dispose();
	    return true;
	    
	}
	return super.handleEvent(e);
    }
}
