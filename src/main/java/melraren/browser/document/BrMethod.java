package melraren.browser.document;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import melraren.editor.Block;
import melraren.editor.Document;
import melraren.editor.EndOfTextException;
import melraren.editor.InvalidPositionException;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.editor.Source;

/**
 * Implements the Method component
 * @see BrMember
 * @see BrObject
 */
public class BrMethod extends BrMember {

/** list of method parameters */
private String[] parameters;

/** list of method throws */
private String[] throwss;

/**
 Change method
 @param member member which must be Method
 */
public void changeMember(BrMember member)
        throws IOException, NotAllowedException, EndOfTextException {
    // A Source is built on the file before the header block is deleted and replaced.
    new Source(getXFile());
    new Block(getBegin(), getEnd()).delete();
    // The new header is followed by a line holding only the opening brace, so the new end can be
    // found one line down.
    Position pos = getEnd().insert(member.getText() + "\n    {");

    // The new member must be inserted before this one is removed, because addComponentBehind finds
    // its slot with indexOf(this). Reversed, indexOf gives -1 and the member lands at index 0.
    object.addComponentBehind(member, this);
    object.removeComponent(this);

    // The body is left in place, so the new member keeps this method's body end.
    member.setBegin(new MyPosition(pos));
    member.setEnd(new MyPosition(pos.beginOfLine().down().endOfLine()));
    member.setBodyEnd(new MyPosition(getBodyEnd()));
}

/** Export MyPosition to Position */
void close() {
    // Reverses open(). The two comment positions are set together, so only the begin is tested for
    // null.
    positionBegin.close();
    positionEnd.close();
    if (positionBodyEnd != null) {
        positionBodyEnd.close();
    }

    if (commentPositionB != null) {
        commentPositionB.close();
        commentPositionE.close();
    }
}

/**
 create method component
 @param positionBegin begin position
 @param positionEnd end position
 @param commentPositionB begin position of comment
 @param commentPositionE end position of comment
 @param object object which own member
 @param name name of member
 @param xFile source file
 @param modifiers list of modifiers
 @param type type of method, can be null
 @param params parameters, can be null
 @param throwss method throws, can be null
 */
public  BrMethod(MyPosition positionBegin, MyPosition positionEnd,
             MyPosition commentPositionB, MyPosition commentPositionE,
             BrObject object, String name, XFile xFile, Modifiers modifiers,
             String type, String params, String[] throwss) {

    // A null throws list becomes an empty array, so getThrows, save and getText never see null.
    super(positionBegin, positionEnd, commentPositionB, commentPositionE,
             object, name, xFile, modifiers, type);

    if (throwss == null) {
        this.throwss = new String[0];
    } else {
        this.throwss = throwss;
    }
    initParameters(params);
    // initFlags reads modifiers, so it must run after super has stored them.
    initFlags();
}


/**
 create method component
 @param positionBegin begin position
 @param positionEnd end position
 @param commentPositionB begin position of comment
 @param commentPositionE end position of comment
 @param object object which own member
 @param name name of member
 @param xFile source file
 @param modifiers list of modifiers
 @param type type of method, can be null
 @param params parameters, can be null
 @param throwss method throws, can be null
 */
public BrMethod(MyPosition positionBegin, MyPosition positionEnd,
             MyPosition commentPositionB, MyPosition commentPositionE,
             BrObject object, String name, XFile xFile, Modifiers modifiers,
             String type, String params, String throwss) {

    super(positionBegin, positionEnd, commentPositionB, commentPositionE,
             object, name, xFile, modifiers, type);

    // Splits a raw throws clause on commas and line breaks. "throws IOException, XEx" gives
    // {"IOException", "XEx"}.
    Vector thrss = new Vector(10, 10);
    StringTokenizer stokenizer = new StringTokenizer(throwss == null ? "" : throwss, ",\r\n", false);
    try {
        String str = stokenizer.nextToken().trim();
        // substring(6) drops the six letters of "throws", and trim drops the separator after them.
        if (str.startsWith("throws")) str = str.substring(6).trim();
        if (str.length() > 0) thrss.addElement(str);
        while(stokenizer.hasMoreTokens()) {
            thrss.addElement(stokenizer.nextToken().trim());
        }
    } catch (NoSuchElementException e) {}
    int size = thrss.size();
    this.throwss = new String[size];
    for (int i=0; i < size; i++) {
        this.throwss[i] = (String)thrss.elementAt(i);
    }

   initParameters(params);
   initFlags();
}

/**
 load method component from file
 @param object object which own member
 @param in input stream
 */
BrMethod(BrObject object, DataInputStream in) throws IOException {
    // Must read fields in the same order that save() writes them.
    super(object, in);

    // Counts are stored as 16-bit chars, so at most 65535 entries.
    char len = in.readChar();
    parameters = new String[len];
    int i;

    for (i=0; i < len; i++) {
        parameters[i] = in.readUTF();
    }

    char len2 = in.readChar();
    throwss = new String[len2];
    for (i=0; i < len2; i++) {
        throwss[i] = in.readUTF();
    }

    // Flags are not stored in the file and are rebuilt from the loaded modifiers.
    initFlags();
}

/** Import Position to MyPosition */
void open(Document doc) {
    positionBegin.open(doc);
    positionEnd.open(doc);

    if (positionBodyEnd != null) {
        positionBodyEnd.open(doc);
    }

    if (commentPositionB != null) {
        commentPositionB.open(doc);
        commentPositionE.open(doc);
    }
}

/**
 Returns thrown
 @return thrown
 */
public String[] getThrows() {
    return this.throwss;
}

/**
 Returns list of modifiers and name and type and list of parameters.
 @param bs settings of browser
 @param sync unused
 */
public String getFullName(BrSettings bs, int sync) {
    StringBuffer s_params = new StringBuffer();
    // Layout: flags, then the type padded to MemIndent columns with at least one space, then
    // name(params). With MemIndent 8, "int" gets 5 spaces and an 8-letter type gets 1.
    if (bs.MemShowModif) {
        s_params.append(flags);
    }
    if (bs.MemShowType) {
        s_params.append(type);
        int padding = bs.MemIndent - type.length();
        if (padding <= 0) padding = 1;
        for (int i=0; i < padding; i++) s_params.append(' ');
    }
    s_params.append(name).append('(');

    int size = parameters.length;
    // Parameters are joined with a bare comma because each one after the first keeps its own
    // leading space.
    for (int i=0; i < size-1; i++) {
        s_params.append(parameters[i]).append(",");
    }
    if (size > 0) s_params.append(parameters[size-1]);
    s_params.append(')');
    return new String(s_params);
}

/**
 Init parameters
 @param params parameters
 */
private void initParameters(String params) {
    Vector parms = new Vector(10, 10);
    // Everything up to and including the first "(" is cut from the first token, and the last ")"
    // on the final token is cut. Only the first token is trimmed. "(int a, String b)" gives {"int
    // a", " String b"}. "()" gives one empty entry, while "" gives none.
    StringTokenizer stokenizer = new StringTokenizer(params, ",\r\n", false);
    try {
        String str = stokenizer.nextToken().trim();
        if (str.startsWith("(")) str = str.substring(str.indexOf("(") + 1);
        parms.addElement(str);
        while(stokenizer.hasMoreTokens()) {
            parms.addElement(stokenizer.nextToken());
        }
    } catch (NoSuchElementException e) {}

    int size = parms.size();
    parameters = new String[size];
    for (int i=0; i < size; i++) parameters[i] = (String)parms.elementAt(i);

    if ((size > 0) && (parameters[size-1].endsWith(")"))) {
        parameters[size - 1] = parameters[size - 1]
                .substring(0,parameters[size-1].lastIndexOf(')'));
    }
}

private void initFlags() {
    // The result has a fixed width: a, f, n, St and Sy, with '-' for each absent modifier,
    // followed by the access value and a space.
    StringBuffer var = new StringBuffer();
    Modifiers mod = modifiers;

    var.append( mod.abstractM()? 'a':'-');
    var.append( mod.finalM()? 'f':'-');
    var.append( mod.nativeM()? 'n':'-');
    var.append( mod.staticM()? "St":"--");
    var.append( mod.synchronizedM()? "Sy":"--");
    var.append( mod.access()).append(" ");
    flags = new String(var);
}

/**
 Save method component in file
 @param out output stream
 */
void save(DataOutputStream out) throws EndOfTextException, IOException {
    // Parameter and throws counts are written after the member data as chars. The load constructor
    // reads them in this order.
    super.save(out);

    int len = parameters.length;
    out.writeChar(len);
    for (int i = 0; i < len; i++) {
        out.writeUTF(parameters[i]);
    }

    len = throwss.length;
    out.writeChar(len);
    for (int i = 0; i < len; i++) {
        out.writeUTF(throwss[i]);
    }
}

/**
 add method to this
 @param component component which must be BrMethod
 */
public void addMember(BrMember component)
        throws IOException, NotAllowedException, EndOfTextException {

    Position CurPos;
    Position posb;

    new Source(getXFile());
    posb = getBodyEnd();
    // The inserted text puts the header one line below CurPos and the opening brace two lines
    // below. The positions set next depend on this layout.
    CurPos = posb.insert("\n    " + component.getText() + "\n    {\n    }\n");

    object.addComponentBehind(component, this);

    // Begin skips the four-space indent of the header line.
    component.setBegin(new MyPosition(CurPos.beginOfLine().down().next(4)));
    component.setEnd(new MyPosition(CurPos.beginOfLine().down(2).endOfLine()));
    // The line above the moved body end holds the new closing brace.
    component.setBodyEnd(new MyPosition(posb.up().endOfLine()));

    setBodyEnd(new MyPosition(CurPos));
}

/**
 delete method in file
 @throws InvalidPositionException if begin and end positions are in different files
 */
public void deleteMember()
        throws IOException,InvalidPositionException,
            NotAllowedException, EndOfTextException {

    new Source(getXFile());
    // Removes the header through the body end.
    new Block(getBegin(), getBodyEnd()).delete();

    if (commentPositionB != null) {
        new Block(commentPositionB.getPosition().previous(3),
                  commentPositionE.getPosition()).delete();
    }
    object.removeComponent(this);
}

/**
 Returns parameters which don't content type, throws and result, self
 @return parameters which don't content type, throws and result
 */
public String[] getParameters() {
    return parameters;
}

/**
 Returns main information about method
 @return main information about method
 @throw IOException if some IO exception will occur by read from file
 */
public String getHint() throws IOException {
    // With no comment in the file, a template is built instead. @return is left out for void or an
    // empty type.
    if (commentPositionB == null) {
        StringBuffer sb = new StringBuffer();
        sb.append("This method ... \n\n");
        int i, len = parameters.length;
        for (i=0; i < len; i++) {
            sb.append("@param ").append(parameters[i]).append('\n');
        }

        len = throwss.length;;
        for (i=0; i < len; i++) {
            sb.append("@exception ").append(throwss[i]).append('\n');
        }
        if (!type.equals("void") && type.length() > 0) {
            sb.append("@return ").append(type).append('\n');
        }

        sb.append("@see\n");
        return new String(sb);
    }

    new Source(getXFile());
    InputStream in = new Block(commentPositionB.getPosition(),
                               commentPositionE.getPosition()).getInputStream();


    StringBuffer StrBuff=new StringBuffer();
    int c;
    while ((c = in.read()) >= 0) StrBuff.append((char)c);

    return BrComponent.hintToString(new String(StrBuff));
}

/**
 Returns text, same text who was loaded from file
 @return text, same text who was loaded from file
 */
public String getText() {
    StringBuffer s = new StringBuffer();

    // Access codes: 0 public, 2 private, 3 protected. Any other value writes no keyword.
    switch (modifiers.access()) {
        case 0:
            s.append("public "); break;

        case 2:
            s.append("private "); break;

        case 3:
            s.append("protected "); break;
    }

    s.append( modifiers.abstractM()?      "abstract " :"");
    s.append( modifiers.finalM()?         "final " :"");
    s.append( modifiers.nativeM()?        "native " :"");
    s.append( modifiers.staticM()?        "static " :"");
    s.append( modifiers.synchronizedM()?  "synchronized " :"");

    // Rebuilds the declaration without a body. Throws are joined with ", ", but parameters use a
    // bare comma because they keep their original spacing.
    s.append(type).append(" ").append(name).append('(');

    int len = parameters.length;
    for (int i=0; i < len-1; i++) s.append(parameters[i]).append(",");
    if (len > 0) s.append(parameters[len-1]);
    s.append(')');

    len = throwss.length;
    if (len > 0) s.append(" throws ");
    for (int i=0; i < len-1; i++) s.append(throwss[i]).append(", ");
    if (len > 0) s.append(throwss[len-1]);

    return new String(s);
}

}
