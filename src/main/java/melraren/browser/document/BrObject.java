/*
 * Holds one class or interface of a package together with its methods and variables, keeping
 * per-kind counts that the browser list uses to size and fill its rows. Source locations are
 * MyPosition objects that fileIsOpened binds to an editor Document and fileIsClosed unbinds, each
 * pass also forwarding to every member, with isLoaded keeping either call from running twice in a
 * row. save writes the saveHeader fields and then each member after a one-byte tag, and the stream
 * constructor reads those header fields back in the same order. getHint and setHint read and
 * rewrite the doc comment directly in the source text.
 */
package melraren.browser.document;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import melraren.browser.util.HMember;
import melraren.browser.util.Sort;
import melraren.browser.view.ObjectView;
import melraren.editor.Block;
import melraren.editor.Document;
import melraren.editor.EndOfTextException;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.editor.Source;

/**
 * Base class of BrPackage components.
 * Extended by  BrInterface,  BrClass
 * @see BrMember
 * @see BrObject
 */
public abstract class BrObject extends BrComponent implements HMember {

    /** Source file */
    private XFile xFile;

    /** Information about access, components, etc */
    public String flags = "";


    /** List of modifiers */
    public Modifiers modifiers;

    /** Package which is belong to */
    public BrPackage ownerPackage;


    private MyPosition positionBegin;    // Begin of text
    private MyPosition positionEnd;      // End of text
    /**
     * May be null; the open and close passes skip it, but getBodyEnd needs it to be set.
     */
    private MyPosition positionBodyEnd;  // End of body
    /**
     * Both comment positions are null when there is no doc comment; the code tests only
     * commentPositionB and then uses commentPositionE as well.
     */
    protected MyPosition commentPositionB;       // Begin of comment
    protected MyPosition commentPositionE;       // End of comment

    private int projekt;
    
    /** number of methods */
    private int methodNum;

    /** number of variables */
    private int variableNum;

    /** List of members: methods, variables */
    private Vector member = new Vector(30, 20);

    /** Flag: this object is loaded */
    private boolean isOpened;  // If mem is read (parsed)
    /**
     * Set by fileIsOpened and cleared by fileIsClosed; while true the positions refer to an editor
     * Document.
     */
    public boolean isLoaded;


            /**
             * Joins the owner package name and this name with a dot, e.g. package util and name
             * Sort give util.Sort.
             */
            public String getNameWithPackage() {
                return (new StringBuffer().append(ownerPackage.name).append(".").append(name).toString());
            }


/**
 add member
 @param component new member
 */
public boolean addComponent(BrComponent component) {
    member.addElement(component);

    // The counters follow the vector so getComponentsNumber need not scan it; a component of any
    // other kind is still stored but counted nowhere.
    if (component instanceof BrMethod) methodNum++;
    else if (component instanceof BrVariable) variableNum++;
    else System.out.println("BrInterface.addComponent snazim se pridat cosi divneho!!! :" + component);
    return true;
}

/**
 Import Positions to Positions for editor
 @throw EndOfTextException if occur EndOfTextException
 */
void fileIsOpened(Document doc) throws EndOfTextException {
    // A second call while already bound returns here, so the positions are not bound twice.
    if (isLoaded) return;

    positionBegin.open(doc);
    positionEnd.open(doc);
    if (positionBodyEnd != null) {
        positionBodyEnd.open(doc);
    }

    if (commentPositionB != null) {
        commentPositionB.open(doc);
        commentPositionE.open(doc);
    }

    int i, size = member.size();
	BrMember bp;
	for (i=0; i<size; i++)
	{
		bp = (BrMember)member.elementAt(i);
		bp.open(doc);
	}	
    
    isLoaded = true;
}

/** Export Positions to Positions */
void fileIsClosed() {
    // Does nothing unless fileIsOpened ran last, which keeps open and close calls paired.
    if (!isLoaded) return;
    isLoaded = false;

    Document doc = positionBegin.getPosition().getDocument();
    positionBegin.close();
    positionEnd.close();
    if (positionBodyEnd != null) {
        positionBodyEnd.close();
    }
    if (commentPositionB != null) {
        commentPositionB.close();
        commentPositionE.close();
    }
	int i, size = member.size();
	BrMember bp;
	for (i=0; i<size; i++)
	{
		bp = (BrMember)member.elementAt(i);
		bp.close();
	}	
}

/** Set End Position */
public void setEnd(MyPosition positionEnd) {
    this.positionEnd = positionEnd;
}

/** Return End Position */
public Position getEnd() {
    return positionEnd.getPosition();
}

public String getParent() {
    return "xxx";
}

/** Set BodyEnd Position */
public void setBodyEnd(MyPosition positionBodyEnd) {
    this.positionBodyEnd = positionBodyEnd;
}

/** Return BodyEnd Position */
public Position getBodyEnd() {
    // Requires a body end from the constructor path or setBodyEnd; a null positionBodyEnd is not
    // checked here.
    return positionBodyEnd.getPosition();
}

public boolean selectable() {
	return true;
}

/** Return the number of components
 *   @param bs   Browser Settings
 */
public int getComponentsNumber(BrSettings bs) {
    // One extra row is counted for the object-name header that getComponents adds under the same
    // condition, e.g. 3 methods and 2 variables, both shown, multiple selection with MemSort 0
    // give 6.
    int n = ((bs.MultipleSelectioned && (bs.MemSort != 2))? 1 : 0);
    return (bs.MemMethod? methodNum : 0) +
           (bs.MemVariable? variableNum : 0) + n;
}

    public String getFullName(BrSettings cfg, int level) {
        StringBuffer sb = new StringBuffer();
        if (cfg.ObjShowModif) {
            sb.append(flags);
        }
        if (level > 0) {
            // Level 3 gives (3 - 1) * 2 = 4 spaces; levels 0 and 1 add no indentation.
            int len = (level - 1) * 2;
            for (int i = 0; i < len; i++) {
                sb.append(" ");
            }
        }
        sb.append(name);

        return new String(sb);
    }



public void openView(Frame owner) {
	new ObjectView(owner, this);
}

    void save(DataOutputStream out) throws EndOfTextException, IOException {
        saveHeader(out);
        BrMember k;
        int i, size = member.size();
        for (i=0; i < size; i++) {
            k = (BrMember)member.elementAt(i);
            // Any member that is not a BrMethod is written with tag 'v'.
            if (k instanceof BrMethod) {
                out.writeByte('m');
                k.save(out);
            } else {
                out.writeByte('v');
                k.save(out);
            }
        }
    }




    /**
     * Writes four positions, the name, the source file name and the modifiers as one char; the
     * stream constructor reads them in exactly this order, so both must change together.
     */
    void saveHeader(DataOutputStream out) throws EndOfTextException, IOException
    {
		MyPosition.write(positionBegin, out);
   		MyPosition.write(positionEnd, out);
		MyPosition.write(commentPositionB, out);
		MyPosition.write(commentPositionE, out);

        out.writeUTF(name);
        out.writeUTF(getXFile().getName());

        out.writeChar(modifiers.getInt());
	}


	BrObject(BrPackage aPackage, DataInputStream in) throws IOException
	{
//		KONSTRUKTOR slúžiaci pri loade (.brw) súboru
		positionBegin = MyPosition.read(in);
		positionEnd = MyPosition.read(in);
		commentPositionB = MyPosition.read(in);
		commentPositionE = MyPosition.read(in);

        ownerPackage = aPackage;
        name = in.readUTF();

        XFile f = aPackage.getXFile();
        // Only the file name is stored; directory and package come from the owning package's
        // XFile.
        xFile = new XFile(f.getPathStr(), f.getPackage(), in.readUTF());

        char c = in.readChar();
        modifiers = new Modifiers( c);
    }


    public BrObject(MyPosition positionBegin, MyPosition positionEnd,
                    MyPosition commentPositionB, MyPosition commentPositionE,
                    BrPackage bp, String name, XFile xFile, Modifiers modifiers)
    {
        this.positionBegin = positionBegin;
        this.positionEnd = positionEnd;
        this.commentPositionB = commentPositionB;
        this.commentPositionE = commentPositionE;
        this.ownerPackage = bp;
        this.name = name;
        this.xFile = xFile;
        this.modifiers = modifiers;
    }

    public int getComponents(BrSettings cfg, BrComponent[] ret, int n) {
        if (cfg.MultipleSelectioned && (cfg.MemSort != 2)) {
            // The header row is a bare BrComponent holding just the name, placed before link so
            // sorting never moves it.
            ret[n++] = new BrComponent(name);    // Object name
        }
        int link = n;   // Sort only from this position
        int size = member.size();
        BrComponent aComponent;
        // The Parser thread may have added members since ret was sized: they show at its next repaint
        for (int i=0; i < size && n < ret.length; i++) {
            aComponent = (BrComponent)member.elementAt(i);
            if (cfg.MemMethod && (aComponent instanceof BrMethod))
            {
                ret[n++] = aComponent;
            } else if (cfg.MemVariable && (aComponent instanceof BrVariable)) {
                ret[n++] = aComponent;
            }
        }
        // Only the slots from link up to n are sorted, and only when MemSort is 1.
        if (cfg.MemSort == 1) {
            Sort.sort(ret, link, n);
        }
        return n;
    }


/**
 delete member
 @param component member who must be delete
 */
public void removeComponent(BrComponent component) {
    // Counters drop only when the element was really in the vector, so removing an unknown
    // component leaves them unchanged.
    if (member.removeElement(component)) {
        if (component instanceof BrMethod) methodNum--;
        else if (component instanceof BrVariable) variableNum--;
        else System.out.println("BrInterface.addComponent snazim se pridat cosi divneho!!! :" + component);
    }
}

/**
 add member to member List
 @param newComponent new member
 @param oldComponent last member in list
 */
public void addComponentBehind(BrComponent newComponent, BrComponent oldComponent) {
    // When oldComponent is absent indexOf gives -1, so the new component goes to index 0, the
    // front of the list.
    int index = member.indexOf(oldComponent);
    member.insertElementAt(newComponent, index +1);

    if (newComponent instanceof BrMethod) methodNum++;
    else if (newComponent instanceof BrVariable) variableNum++;
    else System.out.println("BrInterface.addComponent snazim se pridat cosi divneho!!! :" + newComponent);
}

/** Set Begin Position */
public void setBegin(MyPosition positionBegin) {
    this.positionBegin = positionBegin;
}

/** Return Begin Position */
public Position getBegin() {
    return positionBegin.getPosition();
}

public String getText() {
    return "";
}

public String getHint() throws IOException {
    if (commentPositionB == null) {
        // Without a stored comment a template is returned instead of reading the file.
        return new StringBuffer().append("This class \n\n").append("@see ").append("\n@version 1.0\n").append("@author ").append("\n").toString();
    }    
    
    new Source(getXFile());
	InputStream in = new Block(commentPositionB.getPosition(), commentPositionE.getPosition()).getInputStream();
    
    StringBuffer StrBuff=new StringBuffer();
        
    int c;
    while ((c = in.read()) >= 0) StrBuff.append((char)c);
        
    return BrComponent.hintToString(new String(StrBuff));
}

public void setHint(String s) throws IOException, NotAllowedException {
	
	if (commentPositionB == null) {
		// The new comment is indented to the column where the object's text starts.
		int pos_len = positionBegin.getPosition().getColumn();
		String s1 = BrComponent.strToHint(s, pos_len);
		// insert comment in file
		new Source(getXFile());
		Position StartPos = getBegin();
		Position MiddlePos = StartPos.insert("/**\n" + s1);
		
		StringBuffer sb = new StringBuffer();
		sb.append('\n');
		for (int i=0; i < pos_len; i++) sb.append(' ');
		// Both inserts go at StartPos: first the opener and text, then a newline with pos_len
		// spaces so the declaration keeps its indentation.
		Position EndPos = StartPos.insert(new String(sb));
		
		commentPositionE = new MyPosition(EndPos);
		// next(3) steps past the three characters of the opener, so the begin marker sits on the
		// comment text.
		commentPositionB = new MyPosition(MiddlePos.next(3));
		return;
	}
	
	
	// The indentation passed to strToHint is the comment start column less 2, e.g. column 7 gives
	// 5.
	int pos_len = commentPositionB.getPosition().getColumn() - 2;
	String s1 = BrComponent.strToHint(s, pos_len);

	new Source(getXFile());
	
	
	Position StartPos;
	// Only the text between the two stored comment markers is deleted and replaced.
	new Block(StartPos = commentPositionB.getPosition(), commentPositionE.getPosition()).delete();

	Position NewStartPos = StartPos.insert("\n" + s1);

	// The begin marker becomes the insert result and the end marker the old start position.
	commentPositionB = new MyPosition(NewStartPos);
	commentPositionE = new MyPosition(StartPos);
}

public XFile getXFile() {
    return xFile;
}



}
