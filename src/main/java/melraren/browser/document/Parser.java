/*
 * Builds a browsable outline of Java sources. It scans directories into package objects, then
 * tokenizes each java file, or the editor's loaded copy of it, to record classes, interfaces,
 * fields, methods, constructors and static initializers with their start, body end and comment
 * positions. reparseDir turns a directory tree into BrPackage objects, and reparsePackage pairs
 * the .form and .java files of one package and hands each to reparseFile. reparseFile finds
 * top-level class and interface keywords and calls readObject, which reads the header and then
 * readMembers; readMembers skips member bodies with readBody. All helpers share one
 * XStreamTokenizer and use pushBack to return a token they looked at but did not consume. A Parser
 * thread first snapshots the editor's loaded sources into the static sources list, which
 * reparseFile then searches.
 */
package melraren.browser.document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import melraren.editor.Editor;
import melraren.editor.Position;
import melraren.editor.Source;
import melraren.top.TopLevel;

class Parser extends Thread {
    /**
     * File name suffixes used by reparsePackage to sort directory entries; they are compared
     * ignoring case.
     */
    static final String java = ".java";
    static final String form = ".form";
    /**
     * Snapshot of the editor's loaded sources, replaced as a whole by reparseSources and searched
     * by reparseFile so that a loaded file is parsed from its editor document instead of from
     * disk.
     */
    private static Vector sources = new Vector(10, 10);
    /**
     * Set by collectSubpackages to the dotted name of the directory it last visited.
     */
    static String packageName;
    /**
     * The package this thread reparses when run is called.
     */
    private BrPackage packagee;

    /**
     * Replaces everything from the last dot of the file name with ".form" and reports whether that
     * file exists, e.g. "src/Foo.java" is checked as "src/Foo.form"; the local named suffix
     * actually holds the part before the dot.
     */
    public static boolean isForm(XFile file) {
        String fn = file.getFileName();
        int i = fn.lastIndexOf('.');
        String suffix = fn.substring(0, i);

        fn = suffix + form;
        File f = new File(fn);
        return f.exists();
    }

    /**
     * Read qualified names separated by komma.
     */
    private static String[] readDotNames(XStreamTokenizer stok,
            boolean allowAsterisk) throws IOException {
        // Collects names until the token after a name is not a comma. For "A, b.C {" it returns
        // {"A", "b.C"} and leaves "{" to be read next. If any name fails, null is returned at
        // once, and callers then substitute "???".
        Vector names = new Vector(10, 10);
        for (;;) {
            String name = readDotName(stok, allowAsterisk);
            if (name == null) {
                return null;
            } else {
                names.addElement(name);
            }
            if (stok.nextToken() != ',') {
                break;
            }
        }
        // Returns the token that ended the list, e.g. '{' or "throws", so that the caller reads
        // it.
        stok.pushBack();

        String[] rs = new String[names.size()];
        int j = 0;
        for (Enumeration namesEnum = names.elements(); namesEnum.hasMoreElements();) {
            rs[j++] = (String) namesEnum.nextElement();
        }
        return rs;
    }

    /**
     * Collect all subpackages of a directory 
     * as BrPackages into subpackages.
     */
    private static void collectSubpackages(String argstr, File directory,
            String prefix, int dirtype, Vector subpackages) {
        // Each subdirectory becomes a BrPackage whose name is the prefix plus the directory name.
        // Recursion is depth first, so a parent precedes its children: a tree a/b yields "a" and
        // then "a.b".
        String[] p = directory.list();
        int n = p.length;

        for (int i = 0; i < n; i++) {
            File file = new File(directory, p[i]);
            if (file.isDirectory()) {
                packageName = prefix + p[i];
                BrPackage pack = new BrPackage(new XFile(argstr, packageName,
                        ""), dirtype);
                subpackages.addElement(pack);
                collectSubpackages(argstr, file, packageName + '.', dirtype,
                        subpackages);
            }
        }
    }

    /**
     * Called after readMembers has read a type and found no '(' after it. It reads an optional
     * array suffix on the type and the member name, then either a comma-separated variable list or
     * a method header. Every variable found is added to parent, and the last member created is
     * returned; on a syntax error a message is printed, the bad token is pushed back and null is
     * returned.
     */
    private static BrMember readMemberAfterType(MyPosition beginDefinition,
            MyPosition beginComment, MyPosition endComment, BrObject parent,
            XStreamTokenizer stok, XFile file, Modifiers aktualModifiers,
            String type) throws IOException {
        BrMember aktualMember = null;
        String params = "";
        String[] exceptions = null;
        boolean single = true;
        String initialvalue = null;

        // For "int[] x;" the suffix "[]" is appended, so the type becomes "int[]"; a null suffix
        // (a '[' without ']') leaves the type unchanged.
        String suffix = readArraySuffix(stok);
        if (suffix != null) {
            type = type + suffix;
        }

        // Start of the name, used as the start of each variable once the declaration turns out to
        // hold more than one.
        MyPosition beginName = stok.getMiddle();
        if (stok.nextToken() != -3) {
            TopLevel.getOutput().println("Name of method/variable " + "expected at l."
                    + stok.lineno());
            stok.pushBack();
            return null;
        }

        String name = stok.sval;
        int c = stok.nextToken();
        // After a name only ';', '=', '(', '[' or ',' can continue a field or method; '(' selects
        // the method branch below.
        if ((c != ';') && (c != '=') && (c != '(') && (c != '[') && (c != ',')) {
            TopLevel.getOutput().println("Error behind name: " + name + " l." + stok.lineno());
            stok.pushBack();
            return null;
        } else if (c != '(') {
            for (;;) {
                // Each round starts by returning the token that follows the name, so readArraySuffix can
                // read an array suffix such as "b[]". The nextToken at the end of the round relies
                // on this push back.
                stok.pushBack();
                suffix = readArraySuffix(stok);
                if (suffix != null) {
                    name += suffix;
                }
                c = stok.nextToken();
                // Reset for each declarator, so in "int a = 1, b;" the variable b gets "" and not
                // "1".
                initialvalue = "";

                if (c == '=') {
                    // The raw text up to the next ';' or ',' becomes the initial value; the
                    // returned delimiter decides below whether more declarators follow.
                    c = stok.readTo(';', ',');
                    initialvalue = stok.sval;
                }

                // Once a comma is seen, single stays false for all later declarators. In "int a,
                // b;" both variables are non-single and each spans from its own name to the end
                // before its delimiter, while in "int a;" the variable spans the whole definition,
                // modifiers included.
                if (c != ';') {
                    single = false;
                }
                BrVariable var = new BrVariable(
                        single ? beginDefinition : beginName, single ? stok
                        .getPosition()
                        : stok.getPreviousEnd(), beginComment, endComment,
                        single, parent, name, file, aktualModifiers, type,
                        initialvalue);
                parent.addComponent(var);
                aktualMember = var;
                if (c == ';') {
                    // The ';' is returned so that readBody in readMembers stops on it without
                    // skipping further.
                    stok.pushBack();
                    break;
                } else if (c != ',') {
                    TopLevel.getOutput().println(
                            "Error behind " + "definition of variable at l."
                            + stok.lineno());
                    stok.pushBack();
                    return null;
                }
                // Records where the next declarator's name begins, because beginName is used for
                // it in the next round.
                beginName = stok.getNextBegin();
                if (stok.nextToken() != -3) {
                    TopLevel.getOutput().println(
                            "Name of variable " + "expected at l."
                            + stok.lineno());
                    stok.pushBack();
                    return null;
                }
                name = stok.sval;
                stok.nextToken();
            }
        } else {
            // method
            stok.readTo(')', ')');
            params = "(" + stok.sval + ")";
            c = stok.nextToken();
            if ((c == -3)
                    && (stok.sval.equals("throws"))) {
                exceptions = readDotNames(stok, false);

                if (exceptions == null) {
                    TopLevel.getOutput().println(
                            "Error in throws " + "at l." + stok.lineno());
                    exceptions = new String[1];
                    exceptions[0] = "???";
                }
                c = stok.nextToken();
            }
            // A method header must end in ';' (no body) or '{' (body follows).
            if ((c != ';') && (c != '{')) {
                TopLevel.getOutput().println(
                        "Error in method definition." + "';' or '{' expected at l."
                        + stok.lineno());
                stok.pushBack();
                return null;
            }
            BrMethod meth = new BrMethod(beginDefinition, stok.getPosition(),
                    beginComment, endComment, parent, name, file, aktualModifiers, type,
                    params, exceptions);
            parent.addComponent(meth);
            aktualMember = meth;
            // The ';' or '{' is returned so that readBody in readMembers stops on the ';' or skips
            // the brace-delimited body.
            stok.pushBack();
        }
        return aktualMember;
    }

    /**
     * Lese einen qualified Name wie java.lang.String
     */
    private static String readDotName(XStreamTokenizer stok, boolean allowAsterisk)
            throws IOException {
        // Joins name parts with dots, e.g. the tokens java . lang . String give
        // "java.lang.String". The token after the last part is pushed back. With allowAsterisk a
        // '*' ends the name, as in "java.util.*". A non-word where a part is expected, as in
        // "a.;", yields null.
        int c;
        StringBuffer name = new StringBuffer();
        c = stok.nextToken();
        while (true) {
            if (c == -3) {
                name.append(stok.sval);
                if (stok.nextToken() == '.') {
                    name.append('.');
                    c = stok.nextToken();
                    continue;
                } else {
                    stok.pushBack();
                    return new String(name);
                }
            } else if (allowAsterisk && (c == '*')) {
                name.append('*');
                return new String(name);
            } else {
                return null;
            }
        }
    }

    /**
     * Reads the name and the extends and implements clauses, skips to the opening brace, and then
     * adds a BrClass or BrInterface to pack. It reads the members until the matching '}' and
     * finally records the body end. If no name or no '{' is found, nothing is added.
     */
    private static void readObject(MyPosition beginDefinition,
            MyPosition beginComment, MyPosition endComment, BrPackage pack,
            XStreamTokenizer stok, XFile file, Modifiers aktualModifiers,
            boolean isClass, boolean isForm, boolean isLoaded) throws IOException {
        String name = "";
        String extend = "";
        String implement = "";
        String[] implements_ = new String[0];
        BrObject aktualComp = null;

        if (stok.nextToken() != -3) {
            TopLevel.getOutput().println("Name of class/interface " + "expected at l."
                    + stok.lineno());
            stok.pushBack();
            return;
        }
        name = stok.sval;

        // The token after the name decides the clauses: a non-word such as '{' is pushed back and
        // read by the brace loop below.
        int c = stok.nextToken();
        if (c != -3) {
            stok.pushBack();
        } else {
            // For a class, "extends" takes a single dotted name; the check for "implements" keeps
            // "class A extends implements" from taking "implements" as the superclass.
            if (stok.sval.equals("extends") && isClass) {
                c = stok.nextToken();
                if ((c == -3)
                        && !stok.sval.equals("implements")) {
                    stok.pushBack();
                    extend = readDotName(stok, false);
                    if (extend == null) {
                        TopLevel.getOutput().println(
                                "Error in extends" + " at l." + stok.lineno());
                        extend = "";
                    }
                    c = stok.nextToken();
                } else {
                    stok.pushBack();
                }
            }
            // Here c is the token after the extends clause, or the word after the name. For an
            // interface, "extends A, B" is stored as its implements list, the same way as a
            // class's "implements A, B".
            if (c != -3) {
                stok.pushBack();
            } else if ((stok.sval.equals("implements") && isClass)
                    || (stok.sval.equals("extends") && !isClass)) {
                implement = stok.sval;
                implements_ = readDotNames(stok, false);
                if (implements_ == null) {
                    TopLevel.getOutput().println(
                            "Error in " + implement + " at l." + stok.lineno());
                    implements_ = new String[1];
                    implements_[0] = "???";
                }
            }
        }
        // Each token before '{' prints an error and is skipped; at end of input the object is
        // dropped without being added.
        for (;;) {
            c = stok.nextToken();

            if (c == '{') {
                break;
            }
            {
                TopLevel.getOutput().println(
                        "Error in definiton of "
                        + (isClass ? "class" : "interface")
                        + ". '{' expected at l." + stok.lineno());
                if (c == -1) {
                    return;
                }
            }
        }

        if (isClass) {
            BrClass aktualClass = new BrClass(beginDefinition, stok
                    .getPosition(), beginComment, endComment, pack, name,
                    file, aktualModifiers, extend, implements_, isForm);
            aktualComp = aktualClass;
            pack.addComponent(aktualComp);
        } else {
            BrInterface aktualIntf = new BrInterface(beginDefinition, stok
                    .getPosition(), beginComment, endComment, pack, name, file,
                    aktualModifiers, implements_);
            aktualComp = aktualIntf;
            pack.addComponent(aktualComp);
        }
        // Marks whether the object was parsed from a source loaded in the editor.
        aktualComp.isLoaded = isLoaded;

        // readMembers returns after consuming the class's closing brace, so the current position
        // is the end of the body.
        readMembers(aktualComp, stok, file);

        aktualComp.setBodyEnd(stok.getPosition());
    }

    /**
     * Returns "" when no brackets follow, "[][]" for two empty pairs, and null when a '[' is not
     * followed directly by ']', as in "a[3]". In that case the '[' stays consumed and only the
     * token after it is pushed back.
     */
    private static String readArraySuffix(XStreamTokenizer stok) throws IOException {
        StringBuffer s = new StringBuffer();

        while (stok.nextToken() == '[') {
            s.append('[');
            if (stok.nextToken() != ']') {
                stok.pushBack();
                return null;
            }
            s.append(']');
        }
        stok.pushBack();
        return new String(s);
    }

    /**
     * Reads modifier words in any order and stops at the first token that is not one of them,
     * pushing it back, so "public static int x" leaves "int" to be read next.
     */
    private static Modifiers readModifiers(XStreamTokenizer stok) throws IOException {
        Modifiers modifiers = new Modifiers();

        while (stok.nextToken() == -3) {
            if (stok.sval.equals("final")) {
                modifiers.setFinal();
            } else if (stok.sval.equals("static")) {
                modifiers.setStatic();
            } else if (stok.sval.equals("native")) {
                modifiers.setNative();
            } else if (stok.sval.equals("synchronized")) {
                modifiers.setSynchronized();
            } else if (stok.sval.equals("abstract")) {
                modifiers.setAbstract();
            } else if (stok.sval.equals("threadsafe")) {
                modifiers.setThreadsafe();
            } else if (stok.sval.equals("transient")) {
                modifiers.setTransient();
            } else if (stok.sval.equals("public")) {
                modifiers.setPublic();
            } else if (stok.sval.equals("private")) {
                modifiers.setPrivate();
            } else if (stok.sval.equals("protected")) {
                modifiers.setProtected();
            } else // other modifier
            {
                break;
            }
        }
        stok.pushBack();
        return modifiers;
    }

    /**
     * Reads the members of one class or interface body, one per round, until its closing '}' or
     * end of input. Each round records where the definition and its preceding comment begin and
     * reads modifiers. It then handles a static initializer, the closing brace, a constructor, or
     * a field or method through readMemberAfterType. Finally it skips the member's body and
     * records where that body ends.
     */
    private static void readMembers(BrObject aktualComp, XStreamTokenizer stok,
            XFile file) throws IOException {
        BrMember aktualMember = null;
        String params = "";
        String[] exceptions = null;

        Modifiers aktualModifiers = null;
        MyPosition beginDefinition;

        MyPosition beginComment;
        MyPosition endComment = null;

        while (true) {
            // Taken before the modifiers are read, so a member's definition begins at its first
            // modifier.
            beginDefinition = stok.getNextBegin();

            // save comment:
            beginComment = stok.getCommentPositionBegin();
            // endComment is updated only when a comment is present; when none is, beginComment is
            // null and the endComment kept from an earlier round is passed along with it.
            if (beginComment != null) {
                endComment = stok.getCommentPositionEnd();
            }

            aktualModifiers = readModifiers(stok);

            // start reading:
            int c = stok.nextToken();

            if (c == -1) {
                return;
            }

            // "static throws ... {" is recorded as a static method named "static" that carries the
            // exception list.
            if ((c == -3) && stok.sval.equals("throws")
                    && aktualModifiers.staticM()) {
                exceptions = readDotNames(stok, false);

                if (exceptions == null) {
                    TopLevel.getOutput().println(
                            "Error in throws " + "at l." + stok.lineno());
                    exceptions = new String[1];
                    exceptions[0] = "???";
                }
                c = stok.nextToken();
                if ((c != ';') && (c != '{')) {
                    TopLevel.getOutput().println(
                            "Error in static method " + "definition. ';' or '{' expected at l."
                            + stok.lineno());
                    return;
                }
                aktualMember = new BrMethod(beginDefinition, stok.getPosition(),
                        beginComment, endComment, aktualComp, "static", file, aktualModifiers, "",
                        "", exceptions);
                aktualComp.addComponent(aktualMember);
                stok.pushBack();
            } else if ((c == '{') && aktualModifiers.staticM()) {
                aktualMember = new BrMethod(beginDefinition, stok.getPosition(),
                        beginComment, endComment, aktualComp, "static", file, aktualModifiers, "",
                        "", "");
                aktualComp.addComponent(aktualMember);
                stok.pushBack();
            } else if (c != -3) {
                // A '}' closes the class body, and one ';' directly after it is consumed as well.
                if (c == '}') {
                    if (stok.nextToken() != ';') {
                        stok.pushBack();
                    }
                    return;
                }
                // Any other non-word token is reported; readBody below then skips to the next ';'
                // or past the next block.
                aktualMember = null;
                TopLevel.getOutput().println(
                        "Error in type definition " + " of method/variable at l."
                        + stok.lineno());
            } else {
                //  read the type
                stok.pushBack();
                // The first dotted name is either the type of a field or method, or the name of a
                // constructor.
                String type1 = readDotName(stok, false);

                if (type1 == null) {
                    TopLevel.getOutput().println("Type definition " + "expected at l."
                            + stok.lineno());
                    return;
                }

                c = stok.nextToken();
                // Without '(' the name was a type, as in "int x;" or "void f()". With '(' it is a
                // constructor, as in "Foo(int a)", which is stored with name type1 and an empty
                // type.
                if (c != '(') {
                    stok.pushBack();
                    aktualMember = readMemberAfterType(beginDefinition, beginComment,
                            endComment, aktualComp, stok, file, aktualModifiers, type1);
                } else {
                    stok.readTo(')', ')');
                    params = "(" + stok.sval + ")";
                    exceptions = null;
                    c = stok.nextToken();
                    if ((c == -3)
                            && (stok.sval.equals("throws"))) {
                        exceptions = readDotNames(stok, false);

                        if (exceptions == null) {
                            TopLevel.getOutput().println(
                                    "Error in throws " + " in constructor at l."
                                    + stok.lineno());
                            exceptions = new String[1];
                            exceptions[0] = "???";
                        }
                        c = stok.nextToken();
                    }
                    if ((c != ';') && (c != '{')) {
                        TopLevel.getOutput().println(
                                "Error in constructor " + "definition. ';' or '{' expected at l."
                                + stok.lineno());
                        return;
                    }
                    BrMethod meth = new BrMethod(beginDefinition, stok
                            .getPosition(), beginComment, endComment,
                            aktualComp, type1, file, aktualModifiers, "",
                            params, exceptions);
                    aktualComp.addComponent(meth);
                    aktualMember = meth;
                    // The ';' or '{' is returned so that readBody handles the body.
                    stok.pushBack();
                }
            }
            // a little helper to skip the body
            readBody(stok);
            // set the position where the definition ends. (jump over body)
            if (aktualMember != null) {
                // The body end is not set after a reported error, because no member was created.
                aktualMember.setBodyEnd(stok.getPosition());
            }
        }
    }

    /**
     * Parses a java file, or its loaded editor source if there is one, and
     * adds the classes and interfaces found in it to the package.
     */
    static void reparseFile(BrPackage pack, XFile file, boolean isForm)
            throws FileNotFoundException, IOException {
        // Uses the document of the source with the same XFile if the editor has loaded one, so
        // unsaved edits are parsed; otherwise the file is read from disk.
        TopLevel.getOutput()
        .println("reparse file: " + file.getPackageAndName());

        XStreamTokenizer stok;
        FileInputStream fileStream = null;
        Source source = null;
        int sc = sources.size();
        boolean isLoaded = false;

        int i;
        // Linear search of the snapshot made by reparseSources; i == sc afterwards means that no
        // loaded source matches.
        for (i = 0; i < sc; i++) {
            source = (Source) sources.elementAt(i);
            if (((XFile) source.getFile()).equals(file)) {
                break;
            }
        }

        if (i < sc) {
            //create a positionStream
            Position startPos = source.getDocument().getBegin();
            // Tokenizes the editor document from its beginning; isLoaded is passed on to each
            // object read from this source.
            stok = new XStreamTokenizer(startPos.getInputStream());
            isLoaded = true;
        } else {
            // Only a stream opened here is closed in the finally block; the editor document's
            // stream is left as it is.
            fileStream = new FileInputStream(file.getFile());
            stok = new XStreamTokenizer(fileStream);
        }

        try {
        stok.commentReport(false);

        // The beginning of a definition start either with the beginning
        // of the modifiers, the beginning of the type at a field or
        // method definition or with the 'class' or 'interface' keyword.
        // This includes also a leading JavaDoc comment.

        Modifiers aktualModifiers = new Modifiers();
        MyPosition beginDefinition = null;

        MyPosition beginComment = null;
        MyPosition endComment = null;
        // 0 until the first modifier or keyword of a definition is seen. That token fixes
        // beginDefinition and the comment, so "public abstract class A" begins at "public"
        // together with the comment before it, and later modifiers only add flags.
        int readModifiers = 0;

        for (;;) {
            int a = stok.nextToken();

            switch (a) {
                case -1:
                    // End of input ends the parse of this file.
                    ComponentManager.reparseTimer();
                    return;

                case -3:
                    if (stok.sval.equals("abstract")) {
                        aktualModifiers.setAbstract();
                        if (readModifiers == 0) {
                            beginDefinition = stok.getMiddle();
                            beginComment = stok.getCommentPositionBegin();
                            if (beginComment != null) {
                                endComment = stok.getCommentPositionEnd();
                            }
                            readModifiers = 1;
                        }
                    } else if (stok.sval.equals("final")) {
                        aktualModifiers.setFinal();
                        if (readModifiers == 0) {
                            beginDefinition = stok.getMiddle();
                            beginComment = stok.getCommentPositionBegin();
                            if (beginComment != null) {
                                endComment = stok.getCommentPositionEnd();
                            }
                            readModifiers = 1;
                        }
                    } else if (stok.sval.equals("public")) {
                        aktualModifiers.setPublic();
                        if (readModifiers == 0) {
                            beginDefinition = stok.getMiddle();
                            beginComment = stok.getCommentPositionBegin();
                            if (beginComment != null) {
                                endComment = stok.getCommentPositionEnd();
                            }
                            readModifiers = 1;
                        }
                    } else if (stok.sval.equals("protected")) {
                        aktualModifiers.setProtected();
                        if (readModifiers == 0) {
                            beginDefinition = stok.getMiddle();
                            beginComment = stok.getCommentPositionBegin();
                            if (beginComment != null) {
                                endComment = stok.getCommentPositionEnd();
                            }
                            readModifiers = 1;
                        }
                    } else if (stok.sval.equals("private")) {
                        aktualModifiers.setPrivate();
                        if (readModifiers == 0) {
                            beginDefinition = stok.getMiddle();
                            beginComment = stok.getCommentPositionBegin();
                            if (beginComment != null) {
                                endComment = stok.getCommentPositionEnd();
                            }
                            readModifiers = 1;
                        }
                    } else if (stok.sval.equals("class")) {

                        if (readModifiers == 0) {
                            beginDefinition = stok.getMiddle();
                            beginComment = stok.getCommentPositionBegin();
                            if (beginComment != null) {
                                endComment = stok.getCommentPositionEnd();
                            }
                            readModifiers = 1;
                        }

                        // class Definition
                        readObject(beginDefinition, beginComment, endComment,
                                pack, stok, file, aktualModifiers, true,
                                isForm, isLoaded);
                        // After a class has been read, the modifiers and comment are cleared so
                        // that they do not carry over to the next top-level definition.
                        readModifiers = 0;
                        beginComment = null;
                        aktualModifiers = new Modifiers();

                    } else if (stok.sval.equals("interface")) {
                        if (readModifiers == 0) {
                            beginDefinition = stok.getMiddle();
                            beginComment = stok.getCommentPositionBegin();
                            if (beginComment != null) {
                                endComment = stok.getCommentPositionEnd();
                            }
                            readModifiers = 1;
                        }
                        readObject(beginDefinition, beginComment, endComment,
                                pack, stok, file, aktualModifiers, false,
                                isForm, isLoaded);
                        readModifiers = 0;
                        beginComment = null;
                        aktualModifiers = new Modifiers();
                    }
                    break;

                // Any non-word token, such as the '.' and ';' of package and import statements,
                // discards the modifiers and comment collected so far. Words other than the listed
                // keywords leave them as they are.
                default:	// reset current defeinition
                    aktualModifiers.reset();
                    readModifiers = 0;
                    beginComment = null;
            }
        }
        } finally {
            if (fileStream != null) {
                fileStream.close();
            }
        }
    }

    /**
     * Adds the classes and interfaces of all java and form files in the
     * directory of <code>pack</code> to <code>pack</code>. A form file
     * without a matching java file is added as an empty form class.
     */
    static void reparsePackage(BrPackage pack) throws FileNotFoundException,
    IOException {
        // Works on the names listed in the package's directory. The first pass strips ".java"
        // entries to their base name, drops other names, and parses each form file's java file
        // with isForm set, or adds an empty form class if no java file exists. The second pass
        // parses the java files left over.
        XFile xf = pack.getXFile();
        File f = xf.getFile();

        if (!f.isDirectory()) {
            throw new FileNotFoundException();
        }

        String[] p = f.list();	 // filesystem access
        String filename;
        int n = p.length;

        // Example: {"Foo.java", "Foo.form", "Bar.form", "notes.txt"}. Entry 0 becomes "Foo". Entry
        // 1 matches it, so Foo is parsed as a form. Bar.form has no java file and becomes an empty
        // form class, and notes.txt is dropped, so the second pass has nothing left.
        for (int i = 0; i < n; i++) {
            if (p[i] == null) continue;
            // The suffix starts at the first dot, so a name like "A.b.java" has suffix ".b.java"
            // and is dropped.
            int dotPos = p[i].indexOf('.');
            if (dotPos < 0) {
                p[i] = null;
                continue;
            }
            if (!form.equalsIgnoreCase(p[i].substring(dotPos))) {
                if (java.equalsIgnoreCase(p[i].substring(dotPos))) {
                    p[i] = p[i].substring(0, dotPos);
                } else {
                    p[i] = null;
                }
                continue;
            }
            String name = p[i].substring(0, dotPos);
            filename = name + ".java";

            int j;
            for (j = 0; j < n; j++) {
                if (p[j] == null) continue;
                // Both spellings are checked because java entries before position i have already
                // been stripped to their base name, while those after it still carry ".java".
                if (p[j].equals(filename) || p[j].equals(name)) {
                    p[j] = null;
                    break;
                }
            }
            // Nulling the form entry and its java entry keeps both out of the second pass.
            p[i] = null;

            // j == n means that no java file matched, so a form class with zero positions and no
            // comment stands in for the parsed class.
            if (j == n) {
                BrObject brc = new BrClass(
                        new MyPosition(0, 0), 
                        new MyPosition(0, 0),
                        null,
                        null,
                        pack,
                        name,
                        new XFile(xf.getPathStr(), xf.getPackage(), name),
                        new Modifiers(),
                        "",
                        new String[0],
                        true);

                pack.addComponent(brc);
                continue;
            }
            reparseFile(pack, new XFile(xf.getPathStr(), xf.getPackage(),
                    name), true);
        }

        // The entries still present are base names of java files that have no form file.
        for (int i = 0; i < n; i++) {
            if (p[i] == null) {
                continue;
            }
            reparseFile(pack, new XFile(xf.getPathStr(), xf.getPackage(), p[i]),
                    false);
        }
    }

    /**
     * Only builds the package list and does not parse files. The root directory is registered
     * through XFile.addPath and listed first as a package with an empty name, followed by every
     * subdirectory found by collectSubpackages.
     */
    static Vector reparseDir(String argstr, int dirtype)
    throws FileNotFoundException {
        TopLevel.getOutput().println("Scan directory :" + argstr);

        File dir = new File(argstr);
        if (!dir.isDirectory()) /* filesystem access */
        {
            throw new FileNotFoundException();
        }
        XFile.addPath(argstr);

        Vector subpackages = new Vector(20, 10);
        BrPackage subpackage = new BrPackage(new XFile(argstr, "", ""), dirtype);
        subpackages.addElement(subpackage);

        collectSubpackages(argstr, dir, "", dirtype, subpackages);	
        return subpackages;
    }

    /**
     * Skips to the first '{', ';' or end of input. After a '{' it counts nesting until the
     * matching '}', e.g. "{ if (x) { y(); } }" counts 1, 2, 1, 0. It then consumes one ';' after
     * the block if present and pushes back any other token.
     */
    private static void readBody(XStreamTokenizer stok) throws IOException {
        int c;

        while (true) {
            c = stok.nextToken();
            if ((c == '{') || (c == ';') || (c == -1)) {
                break;
            }
        }
        if (c != '{') {
            return;
        }

        for (int cnt = 1; cnt > 0;) {
            c = stok.nextToken();
            if (c == '{') {
                cnt++;
            } else if (c == '}') {
                cnt--;
            } else if (c == -1) {
                return;
            }
        }
        c = stok.nextToken();
        if (c != ';') {
            stok.pushBack();
        }
    }

    /**
     * The thread starts as soon as it is constructed, at minimum priority, and runs run for the
     * given package.
     */
    Parser(BrPackage brp) {
        super("Parser");
        packagee = brp;
        setPriority(Thread.MIN_PRIORITY);
        start();
    }

    /**
     * Replaces the static list with a new Vector instead of clearing it, then fills it with the
     * sources currently loaded in the editor.
     */
    static void reparseSources() {
        Source source;
        sources = new Vector(10, 10);
        Enumeration sourcesEnum = Editor.loadedSources();

        while (sourcesEnum.hasMoreElements()) {
            source = (Source) sourcesEnum.nextElement();
            sources.addElement(source);
        }
    }

    /**
     * The sources snapshot is taken before the package is reparsed, so that reparseFile finds the
     * editor copies. A missing directory or an I/O error ends the run without output.
     */
    public void run() {
        try {
            reparseSources();
            reparsePackage(packagee);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }
}
