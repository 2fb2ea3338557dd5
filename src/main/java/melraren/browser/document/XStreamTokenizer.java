package melraren.browser.document;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import melraren.browser.util.PositionedInputStream;
import melraren.editor.Document;
import melraren.editor.DocumentInputStream;
import melraren.editor.Editor;

/**
 * The Java tokenizer that Parser drives. As with StreamTokenizer, nextToken returns -1 at the end,
 * -3 for a word and -2 for a number (their text in sval), the quote for a string or character
 * literal (sval holds it as written) and any other character as itself. Comments are skipped.
 * It also gives the positions of the tokens and of the doc comment before a token. When it reads
 * a document that is open in the editor, these positions are opened in that document.
 */
class XStreamTokenizer
{
	public String sval;
	private PositionedInputStream in;
	private Document doc;
	private boolean commentReport;
	private int c = -2;		// the next character, -2 before the first read
	private int ttype;
	private boolean pushedBack;
	// positions as line << 32 | column: of c, of the current token, of the end of the token
	// before it, and of the doc comment before it (commentBegin -1 if there is none)
	private long at, begin, end, previousEnd, commentBegin = -1, commentEnd;
	// A file is loaded into the editor with its tabs expanded, so a tab in a file counts to the
	// next tab stop; tabs is what the tabs so far in the line add to the column.
	private int tabs;

	XStreamTokenizer(InputStream is)
	{
		if (is instanceof DocumentInputStream)
			doc = ((DocumentInputStream)is).getPosition().getDocument();
		in = new PositionedInputStream(new BufferedInputStream(is));
	}

	/** comments are never returned as tokens; the flag is only kept */
	void commentReport(boolean report)
	{
		commentReport = report;
	}

	private void read() throws IOException
	{
		int column = in.getColumn() + tabs;
		at = ((long)in.getLineNumber() << 32) | column;
		c = in.read();
		if (c == '\n') tabs = 0;
		else if (c == '\t' && doc == null) tabs += Editor.tabSize - 1 - column % Editor.tabSize;
	}

	private MyPosition position(long p)
	{
		MyPosition pos = new MyPosition((int)(p >> 32), (int)p);
		if (doc != null) pos.open(doc);
		return pos;
	}

	/**
	 * c is '/'. Skips the comment it starts and returns true, or returns false with only the '/'
	 * read. The range of a doc comment, from just after its slash star star to just after its
	 * end, is kept for the next token.
	 */
	private boolean comment() throws IOException
	{
		read();
		if (c == '/') {
			while (c != '\n' && c != -1) read();
			return true;
		}
		if (c != '*') return false;
		read();
		boolean docComment = false;
		if (c == '*') {
			read();
			if (c == '/') {		// an empty comment
				read();
				return true;
			}
			docComment = true;
		}
		long b = at;
		while (c != -1) {
			if (c != '*') read();
			else {
				read();
				if (c == '/') {
					read();
					break;
				}
			}
		}
		if (docComment) {
			commentBegin = b;
			commentEnd = at;
		}
		return true;
	}

	// appends the literal that starts at c, with its quotes, and reads past it
	private void literal(StringBuffer sb) throws IOException
	{
		int quote = c;
		sb.append((char)c);
		read();
		while (c != quote && c != '\n' && c != -1) {
			sb.append((char)c);
			if (c == '\\') {
				read();
				if (c == '\n' || c == -1) break;
				sb.append((char)c);
			}
			read();
		}
		if (c == quote) {
			sb.append((char)c);
			read();
		}
	}

	public int nextToken() throws IOException
	{
		if (pushedBack) {
			pushedBack = false;
			return ttype;
		}
		if (c == -2) read();
		previousEnd = end;
		commentBegin = -1;
		for (;;) {
			while (c != -1 && c <= ' ') read();
			if (c != '/') break;
			long slash = at;
			if (!comment()) {
				begin = slash;
				end = at;
				return ttype = '/';
			}
		}
		begin = at;
		StringBuffer sb = new StringBuffer();
		if (c == -1) {
			ttype = -1;
		} else if (Character.isJavaIdentifierStart((char)c)) {
			do {
				sb.append((char)c);
				read();
			} while (c != -1 && Character.isJavaIdentifierPart((char)c));
			ttype = -3;
		} else if (Character.isDigit((char)c)) {
			do {
				sb.append((char)c);
				read();
			} while (c != -1 && (Character.isLetterOrDigit((char)c) || c == '.'));
			ttype = -2;
		} else if (c == '"' || c == '\'') {
			ttype = c;
			literal(sb);
		} else {
			ttype = c;
			read();
		}
		sval = sb.toString();
		end = at;
		return ttype;
	}

	/**
	 * Reads the text after the current token up to the first c1 or c2 outside brackets, literals
	 * and comments, into sval (without the comments). That delimiter becomes the current token
	 * and is returned, or -1 at the end. getPreviousEnd() is then the end of the text without
	 * trailing blanks.
	 */
	int readTo(int c1, int c2) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		long last = end;
		int depth = 0;
		pushedBack = false;
		while (c != -1 && (depth > 0 || (c != c1 && c != c2))) {
			if (c == '"' || c == '\'') {
				literal(sb);
			} else if (c == '/') {
				if (comment()) continue;
				sb.append('/');
			} else {
				if (c == '(' || c == '[' || c == '{') depth++;
				else if (c == ')' || c == ']' || c == '}') depth--;
				sb.append((char)c);
				boolean blank = c <= ' ';
				read();
				if (blank) continue;
			}
			last = at;
		}
		sval = sb.toString();
		commentBegin = -1;
		previousEnd = last;
		begin = at;
		ttype = c;
		if (c != -1) read();
		end = at;
		return ttype;
	}

	/** the next nextToken returns the current token again */
	public void pushBack()
	{
		pushedBack = true;
	}

	/** line of the current token, from 1 */
	public int lineno()
	{
		return (int)(begin >> 32) + 1;
	}

	/** the begin of the current token, also when it is pushed back */
	MyPosition getMiddle()
	{
		return position(begin);
	}

	/** just after the last token read; a token pushed back does not count */
	MyPosition getPosition()
	{
		return position(pushedBack ? previousEnd : end);
	}

	/** just after the token before the current one */
	MyPosition getPreviousEnd()
	{
		return position(previousEnd);
	}

	/** the begin of the next token; the comment getters then refer to that token */
	MyPosition getNextBegin() throws IOException
	{
		nextToken();
		pushBack();
		return getMiddle();
	}

	MyPosition getCommentPositionBegin()
	{
		return commentBegin < 0 ? null : position(commentBegin);
	}

	MyPosition getCommentPositionEnd()
	{
		return commentBegin < 0 ? null : position(commentEnd);
	}
}
