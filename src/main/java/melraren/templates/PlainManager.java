/*
 * Stores a plain-text template as a pattern file and recognises sources made from it by a
 * signature comment on their last non-blank line. createTemplate saves a reference source's
 * document to the template's pattern file. newSource fills a fresh source from that file when the
 * template has a parent. identifySource reads the template name from the signature, strips that
 * line and makes this object the source's handler. saveSource writes the document back and appends
 * the signature again unless the template is Template.basic.
 */
package melraren.templates;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;

import melraren.editor.Block;
import melraren.editor.DocumentHandler;
import melraren.editor.EndOfTextException;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.editor.Source;
import melraren.editor.StandardDocumentHandler;
import melraren.util.MelrarenPath;

/** Manager of inheritance from plain text */

public class PlainManager implements TemplateManager, DocumentHandler
{
    public PlainManager()
    {
	super();
    }

    /** Create template (like cpp, java, txt) */

    public TemplateManager createTemplate(Template supr, Source fsrc, Template dest) throws Exception
    {
	File f=fileForTemplate(dest);
	DataOutputStream dos=new DataOutputStream(new FileOutputStream(f));
	try {
	    fsrc.getDocument().save(dos);
	} finally {
	    dos.close();
	}

	return this;
    }

    /** It does nothing */

    public void loadInfo(Template templ, String s) throws IllegalArgumentException {}

    /** Get pattern file of template, creating its directory */

    public static File fileForTemplate(Template templ, String ext)
    {
	// Path is <MelrarenPath>/templates/patterns/<name><ext>, so template "java" maps to
	// patterns/java.template; mkdirs runs on every call.
	File res=new File(MelrarenPath.get()+File.separatorChar+"templates"+File.separatorChar+"patterns"+File.separatorChar+templ.name+ext);
	new File(res.getParent()).mkdirs();
	return res;
    }

    public static File fileForTemplate(Template templ)
    {
	return fileForTemplate(templ, ".template");
    }

    /**
     * The header and end bracket the template name; createSignature and lookForSignature share
     * them, so a written line reads back, e.g. template "java" gives "// Generated from plain
     * template 'java'".
     */
    static final private String signatureHeader="// Generated from plain template '";
    static final private String signatureEnd="'";

    /** look for signature of template */

    static Template lookForSignature(String line)
    {
	return lookForSignature(line, signatureHeader, signatureEnd);
    }

    public static Template lookForSignature(String line, String header, String end) throws NoSuchElementException
    {
	// The end marker is searched only after the header, and the text between them names the
	// template; if either marker is missing, NoSuchElementException is thrown.
	int pos=line.indexOf(header);
	int begin;
	if (pos>=0) {
	    begin=pos+header.length();
	    pos=line.indexOf(end, begin);
	    if (pos>=begin)
	        return Template.find(line.substring(begin, pos));
	}
	throw new NoSuchElementException("String \""+line+"\" does not contains header");
    }

    public void newSource(Template templ, Source src) throws Exception
    {
	File f=fileForTemplate(templ);

	// Only templates with a parent get pattern text: the document's whole content is deleted and
	// the pattern file's bytes are inserted at its start.
	if (templ.supr!=null) {
	    DataInputStream dis=new DataInputStream(new FileInputStream(f));
	    try {
	        Block b=src.getDocument();
	        b.delete();
	        b.getBegin().insert(dis);
	    } finally {
	        dis.close();
	    }
	}
	src.setHandler(this);
    }

    public Template identifySource(Source src) throws NoSuchElementException, IOException
    {
        // Starting at the last line and moving up while the line is empty skips trailing blank
        // lines; if no line has text, reaching the top ends in NoSuchElementException.
        Position p=src.getDocument().getEnd().beginOfLine();
	try {
	    while (p.isEndOfLine()) {
	        p=p.up().beginOfLine();
	    }
	} catch (EndOfTextException e) {
	    throw new NoSuchElementException();
	}

	// The signature line and its line break are removed from the document, and saveSource writes
	// it again at the end; the removal leaves the loaded source unmodified.
	Block b=Block.line(p);
	// The signature is parsed before anything is deleted, so a source without one is left
	// unchanged and TemplateLoader can try the next manager.
	Template res=lookForSignature(b.toString());
	try {
	    b.delete();
	    p.delete();
	} catch (NotAllowedException e) {

	}
	src.clearModified();
	src.setHandler(this);
	return res;
    }

    static public String createSignature(Template t)
    {
	return createSignature(t, signatureHeader, signatureEnd);
    }

    static public String createSignature(Template t, String header, String end)
    {
	return header+t.name+end;
    }

    /**
     * Plain templates keep all their content in the pattern file, so there is no extra info to
     * store.
     */
    public String storeInfo(Template t)
    {
	return null;
    }

    public void saveSource(Source src, boolean backup) throws IOException
    {
	// The template is resolved before the output file is opened, because opening it truncates the
	// file on disk.
	Template t=Template.identifySource(src);
	if (backup)
	    try {
		StandardDocumentHandler.backup(src.getSource());
	    } catch (IOException ignore) {
	    }
	DataOutputStream dos=new DataOutputStream(new FileOutputStream(src.getSource()));
	try {
	StandardDocumentHandler.save(src, dos);
	// Sources of the basic template are written exactly as their document, with no signature line.
	if (t!=Template.basic) {
	    dos.writeBytes(createSignature(t));
	    dos.writeByte('\n');
	}
	} finally {
	    dos.close();
	}
    }
}
