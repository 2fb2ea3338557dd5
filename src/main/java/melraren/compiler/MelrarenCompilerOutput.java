/*
 * Receives the compiler's text as an OutputStream, splits it into lines, and parses error reports
 * of the form "path:line: message". Each parsed report becomes an ErrorDescription, is registered
 * with ErrorDatabase, and is printed as "class(line): message". A three-state machine handles the
 * layout: after an error line, the next line (source context) is skipped, and the one after, the
 * caret line, gives the column. Lines that fail to parse are echoed unchanged. errorHistory
 * records each class that had an error, and MelrarenCompiler checks it to avoid recompiling that
 * class.
 */
package melraren.compiler;

import java.io.File;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import melraren.browser.document.XFile;
import melraren.top.TopLevel;

class MelrarenCompilerOutput extends OutputStream {
	protected StringBuffer buff = new StringBuffer(200); // should suffice for lines
	/**
	 * One of SCAN_LINE, ERROR_LINE or ERROR_PTR; currentError is the error that the next ERROR_PTR
	 * line completes.
	 */
	protected int status;
	protected ErrorDescription currentError;

	protected static final int SCAN_LINE  = 0;
	protected static final int ERROR_LINE = 1;
	protected static final int ERROR_PTR  = 2;

	protected Hashtable errorHistory;
	protected Output outWin = TopLevel.getOutput();

	MelrarenCompilerOutput() {
		super();
		errorHistory = new Hashtable (50, (float) 0.82);
		resetStatus();
	}

	boolean errorHistoryContains (String classname) {
		if (errorHistory.get(classname) == null) return false;
		else return true;
	}

	// cache to reduce expensive String operations on errors
	// cache includes two entries, the most recent error file name
	// and the last class name resolved
	private String  lastResolvedPath;
	private String lastResolvedClassName;

	/**
	 * Strips the first classpath directory that prefixes the path (case-sensitive), then joins the
	 * remaining path segments with dots. With "/src/" as an entry, "/src/a/b/Foo.java" gives
	 * "a.b.Foo". Returns null if no entry matches or the last segment is not a .java file. The
	 * last success is cached, because consecutive errors usually come from the same file.
	 */
	private String resolveClassName (String pathName) {
		if (pathName.equals(lastResolvedPath))
			return lastResolvedClassName;

		String currClassPath;
		for (Enumeration e = XFile.getAllClassPathsDir();
					e.hasMoreElements();) {
			currClassPath = (String)e.nextElement();
			if (pathName.regionMatches(false, 0, currClassPath, 0, currClassPath.length())) {
				currClassPath = pathName.substring(currClassPath.length());
				String  curr = null;
				StringTokenizer   st = new StringTokenizer (currClassPath,
							File.separator, false);
				StringBuffer  sb = new StringBuffer (currClassPath.length());
					
				while (st.hasMoreElements()) {
					curr = (String)st.nextElement();
					if (st.hasMoreElements()) {
						sb.append (curr);
						sb.append (".");
					} else break;
				}
				if (curr.endsWith(".java"))
					sb.append (curr.substring(0, curr.length() - 5));
				else
					return null;
				
				lastResolvedPath = pathName;
				lastResolvedClassName = sb.toString();
				return lastResolvedClassName;
			}
		}
		return null;
	}

	public
	void write (byte b[]) {
		write (b, 0, b.length);
	}
	
	public
	void write (byte b[], int off, int len) {
		// This String constructor widens each byte to a char with the high byte set to zero, so
		// only single-byte characters come through intact.
		String theString = new String(b, 0, off, len);
		StringTokenizer st = null;
		st = new StringTokenizer (theString, "\n", true);
		// With buff "a", writing "b\nc\nd" emits "ab" and then "c", and leaves "d" in buff for the
		// next write. A chunk starting with a newline flushes buff alone.
		if (theString.indexOf('\n') >= 0) {
			String buffStr = buff.toString();
			buff = new StringBuffer(200);
			String currTok;
			while (!(currTok = st.nextToken()).equals("\n")) 
				buffStr = buffStr.concat(currTok);
			produceLine (buffStr); // flush

			String sofar = "";
			while (st.hasMoreTokens()) {
				currTok = st.nextToken();
				if (currTok.equals("\n")) {
					produceLine(sofar);
					sofar = "";
				} else {
					sofar = currTok;
				}
			}
			buff.append(sofar);
		} else buff.append(theString);
	}
	
	public
	void write (int b) {
		// Each byte becomes one char; a newline completes the buffered line.
		char theb = (char)b;
		if (theb == '\n') {
			produceLine (buff.toString());
			buff = new StringBuffer(200);
		} else  buff.append (theb);
	}

	/**
	 * Resets the parser and flushes any pending partial line first, so compiler text and direct
	 * messages do not interleave within one line.
	 */
	void topLevelError (String s) {
		resetStatus();
		String buffS = buff.toString();
		if (buffS.length() > 0) {
			produceLine(buffS);
			buff = new StringBuffer(200);
		}
		StringTokenizer st = null;
		st = new StringTokenizer (s, "\n", true);
		String sofar = "";
		while (st.hasMoreTokens()) {
			String currTok;
			if ((currTok = st.nextToken()).equals("\n")) {
				outWin.println(sofar);
				sofar = "";
			} else {
				sofar = currTok;
			}
		}

		if (sofar.length() > 0) outWin.println(sofar);
	}

	void topLevelOutput (String s) {
		resetStatus();
		String buffS = buff.toString();
		if (buffS.length() > 0) {
			produceLine(buffS);
			buff = new StringBuffer(200);
		}
		StringTokenizer st = null;
		st = new StringTokenizer (s, "\n", true);
		String sofar = "";
		while (st.hasMoreTokens()) {
			String currTok;
			if ((currTok = st.nextToken()).equals("\n")) {
				outWin.println(sofar);
				sofar = "";
			} else {
				sofar = currTok;
			}
		}

		if (sofar.length() > 0) outWin.println(sofar);
	}
	
	/**
	 * Called before direct messages and after any line that fails to parse, so a half-parsed error
	 * never swallows unrelated lines.
	 */
	private void resetStatus() {
		status = SCAN_LINE;
		currentError = null;
	}

	protected void produceLine (String s) {
		switch (status) {
		case SCAN_LINE:
			try {
				StringTokenizer st = new StringTokenizer (s, ":");
				StringBuffer  sb = new StringBuffer(128);
				
				String potentialClassFile, lineNumberStr = null, currToken = null;
				File file = null;
				
				sb.append(st.nextToken());
// The file name may itself contain colons: keep appending colon-separated
// tokens until the part read so far is a file and the longer path does
// not exist. The token after the file name is the line number.
				do {
					// For "C:\src\Foo.java:12: msg": "C" is not a file, so the loop continues with
					// "C:\src\Foo.java", which is a file; "C:\src\Foo.java:12" does not exist, so
					// the loop stops with lineNumberStr "12".
					potentialClassFile = sb.toString();
					file = new File(potentialClassFile);
					sb.append(":");
					currToken = sb.append(lineNumberStr = st.nextToken()).toString();
				} while (!file.isFile() || (new File(currToken)).exists());
				// "file:line: warning: ..." (a JDK javac warning) is not an error
				if (s.startsWith(": warning:", currToken.length())) throw new ErrorFormatException();

				String clazz = resolveClassName (file.toString());
				// Paths outside every classpath directory are not treated as errors, and the line
				// is echoed.
				if (clazz == null) throw new ErrorFormatException();
				
				// A non-numeric token after the file name throws NumberFormatException, and the
				// line is echoed as plain text.
				int line = Integer.parseInt (lineNumberStr);
				currentError = new ErrorDescription (line);
				ErrorDatabase.addError (currentError, clazz);
				sb = new StringBuffer(128);
				sb.append(clazz);
				sb.append("(");
				sb.append(line);
				sb.append("): ");
				StringBuffer   sb2 = new StringBuffer(128);
        		
				// The message may itself contain colons, so the remaining tokens are joined back
				// with ":".
				while (st.hasMoreTokens()) {
					sb2.append (st.nextToken());
					if (st.hasMoreElements())
							sb2.append(":");
				}
				currToken = sb2.toString();
				currentError.setOutputLine (outWin.outLine (sb.toString() + currToken, currentError));
				currentError.setComment(currToken);
				// Read by errorHistoryContains, so this class is not compiled again in this
				// session.
				errorHistory.put(clazz, new Boolean(true));
				
				status = ERROR_LINE;
				break;
			} catch (NumberFormatException e) {
				// fall through
			} catch (NoSuchElementException e) {
				// fall through
			} catch (ErrorFormatException e) {
        		// fall through
			}
        	// Reached only when parsing failed; a successful parse leaves the switch through the
        	// break inside the try.
        	resetStatus();
			outWin.println(s);
			break;
        case ERROR_LINE:
        	// skip the line with the error context
        	status = ERROR_PTR;
        	break;
        case ERROR_PTR:
        	// Post-increment makes the column one-based: for "   ^" the loop stops at index 3 and
        	// dummy ends at 4.
        	int dummy = 0;
        	// count the leading spaces before the error marker
        	while (s.charAt (dummy++) == ' ');
        	currentError.setColumn(dummy);
        	status = SCAN_LINE;
        	break;
		}
	}
}
