/*
 * Stand-in for sun.tools.javac.Main, the compiler class of JDK 1.1, which JDK 17 no longer has.
 * It keeps only the members Melraren uses. compile() hands the work to the JDK's own compiler
 * (javax.tools), with the class path this VM runs with; class files land next to the sources.
 * Messages go to the stream in the JDK 1.1 form: an error is "file:line: message", then the
 * source line, then a caret line whose leading spaces count the column (one per character), then
 * any further lines of the message. Notes and warnings take one line each, starting "Note:" or
 * "Warning:", so they are not read as errors.
 */
package sun.tools.javac;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class Main {
    OutputStream out;
    String program;

    public Main(OutputStream out, String program) {
	this.out = out;
	this.program = program;
    }

    public void output(String msg) {
	try {
	    out.write((msg + "\n").getBytes("ISO-8859-1"));
	    out.flush();
	} catch (IOException e) {
	}
    }

    public void error(String msg) {
	output(program + ": " + msg);
    }

    /**
     * argv holds options and source files; a name ending in ".java" is a file. Sources are read as
     * ISO-8859-1, the way the editor writes them; warnings are off as with javac -nowarn, all but
     * those javac always gives.
     */
    public synchronized boolean compile(String argv[]) {
	JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
	if (javac == null) {
	    error("no Java compiler in this VM (module jdk.compiler); use the external compiler");
	    return false;
	}
	String start[] = {"-nowarn", "-encoding", "ISO-8859-1",
			  "-classpath", System.getProperty("java.class.path")};
	Vector options = new Vector(), files = new Vector();
	for (int i = 0; i < start.length; i++)
	    options.addElement(start[i]);
	for (int i = 0; i < argv.length; i++)
	    (argv[i].endsWith(".java") ? files : options).addElement(argv[i]);
	String names[] = new String[files.size()];
	files.copyInto(names);
	try {
	    final PrintWriter w = new PrintWriter(new OutputStreamWriter(out, "ISO-8859-1"), true);
	    StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null);
	    DiagnosticListener<JavaFileObject> report = new DiagnosticListener<JavaFileObject>() {
		public void report(Diagnostic<? extends JavaFileObject> d) {
		    String msg = d.getMessage(null);
		    String where = d.getSource() == null ? "" : d.getSource().getName() + ":"
			+ (d.getLineNumber() > 0 ? d.getLineNumber() + ":" : "") + " ";
		    if (d.getKind() == Diagnostic.Kind.NOTE)
			w.println("Note: " + msg);
		    else if (d.getKind() != Diagnostic.Kind.ERROR)
			w.println("Warning: " + where + msg);
		    else if (d.getLineNumber() <= 0)
			w.println((where.length() == 0 ? "error: " : where) + msg);
		    else {
			String text = "";
			try {
			    text = d.getSource().getCharContent(true).toString();
			} catch (IOException e) {
			}
			int pos = (int)Math.min(d.getPosition(), text.length());
			int begin = text.lastIndexOf('\n', pos - 1) + 1;
			int end = text.indexOf('\n', pos);
			StringBuffer caret = new StringBuffer();
			for (int i = begin; i < pos; i++)
			    caret.append(' ');
			// one write for the whole message, so a reader gets its lines together
			int nl = (msg + "\n").indexOf('\n');
			w.println(where + msg.substring(0, nl) + "\n"
				  + text.substring(begin, end < 0 ? text.length() : end) + "\n"
				  + caret + "^" + msg.substring(nl));
		    }
		}
	    };
	    boolean ok = javac.getTask(w, fm, report, options, null,
				       fm.getJavaFileObjects(names)).call().booleanValue();
	    fm.close();
	    w.flush();
	    return ok;
	} catch (Throwable t) {
	    error(t.toString());
	    return false;
	}
    }
}
