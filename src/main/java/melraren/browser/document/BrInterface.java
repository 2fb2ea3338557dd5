/*
 * Holds an interface header for the browser: the names it extends, stored after BrObject's own
 * header. Its flags tag has 'i' first and dashes for the abstract and final slots, followed by the
 * access value. getHint reads the stored doc comment back as plain text or returns a template.
 */
package melraren.browser.document;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import melraren.editor.Block;
import melraren.editor.EndOfTextException;
import melraren.editor.Source;

// This class doesn't hold any information about class internals.
// Inside information is not needed in a browser.

public class BrInterface extends BrObject
{
	/**
	 * Both saveHeader and getText read its length, so it is expected to be an array, possibly
	 * empty.
	 */
	public String[] extendsModifier;

	BrInterface(BrPackage bp, DataInputStream dis) throws IOException {
		super(bp, dis);
		// The count is read as a char to match writeChar in saveHeader; the order is BrObject fields,
		// then the count, then the names.
		char len = dis.readChar();
		extendsModifier = new String[len];
		for(int i = 0 ; i < len; ++i)
			extendsModifier[i] = dis.readUTF();
		
		flags = new StringBuffer().append('i').append("--").append(modifiers.access()).append(' ').toString();
	}
	
	void saveHeader(DataOutputStream dos) throws EndOfTextException, IOException {
		super.saveHeader(dos);
		dos.writeChar(extendsModifier.length);
		for(int i = 0, len = extendsModifier.length ; i < len; ++i)
			dos.writeUTF(extendsModifier[i]);
	}
	
		
	/**
	 * With no comment positions it returns a skeleton to fill in; otherwise each byte between the
	 * comment positions is taken as one character, and the result goes through hintToString.
	 */
	public String getHint() throws IOException {
		if(commentPositionB == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("This interface \n\n@see \n@version 1.0\n@author \n");
			return new String(sb);
		}
		else {
			Source s = new Source(getXFile());
				InputStream is = new Block(commentPositionB.getPosition(), commentPositionE.getPosition()).getInputStream();
				StringBuffer sb = new StringBuffer();
				int c;
				while((c = is.read()) >= 0) sb.append((char)c);
			return BrComponent.hintToString(new String(sb));
		}
	}
	
	public String getText() {
		StringBuffer sb = new StringBuffer();
		// Unlike BrClass, this uses only the public test, not the access switch; for a public
		// interface Run extending A and B the result is "public interface Run extends A, B".
		sb.append(modifiers.publicM()?"public ":"").append(modifiers.abstractM()?"abstract ":"").append("interface ").append(name);
		int len;
		if((len = extendsModifier.length) > 0) {
			sb.append(" extends ").append(extendsModifier[0]);
			for(int i = 1; i < len; ++i)
				sb.append(", ").append(extendsModifier[i]);
		}

		return new String(sb);
	}

	public BrInterface(
		MyPosition positionBegin,
		MyPosition positionEnd,
		MyPosition commentPositionB,
		MyPosition commentPositionE,
		BrPackage bp,
		String name, 
		XFile xFile,
		Modifiers modifiers,
		String[] extendsModifier
	) {
		super(positionBegin, positionEnd, commentPositionB, commentPositionE, bp, name, xFile, modifiers);
		this.extendsModifier = extendsModifier;
		
		flags = new StringBuffer().append('i').append("--").append(modifiers.access()).append(' ').toString();
	}
	


}
