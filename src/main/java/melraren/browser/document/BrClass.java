/*
 * Holds a class header for the browser: its superclass name, its implemented interface names and a
 * form flag, on top of what BrObject stores. saveHeader and the stream constructor must handle
 * these fields in the same order, and both construction paths end by building the flags string.
 */
package melraren.browser.document;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import melraren.editor.EndOfTextException;

// This class doesn't hold any information about class internals.
// Inside information is not needed in a browser.

public class BrClass extends BrObject
{
	public String	extendsModifier;
	public String[] 	implementsModifier;
	public boolean	isForm;
	
	
	public String getParent() {return extendsModifier;}
	
	/**
	 * Builds a tag of 'f' for a form or 'c' otherwise, 'a' if abstract, 'f' if final, then the
	 * access value and a space; '-' fills unset slots.
	 */
	private void initFlags() {
		StringBuffer sb = new StringBuffer(10);
		sb	.append(isForm?'f':'c')
			.append(modifiers.abstractM()?'a':'-')
			.append(modifiers.finalM()?'f':'-')
			.append(modifiers.access())
			.append(' ');
		flags = new String(sb);
	}
	
	/**
	 * Order is the BrObject header, the superclass name, the interface count as a char, then each
	 * name; writeChar keeps only 16 bits, so counts above 65535 do not round-trip.
	 */
	void saveHeader(DataOutputStream dos) throws EndOfTextException, IOException {
		super.saveHeader(dos);
		dos.writeUTF(extendsModifier);
		dos.writeChar(implementsModifier.length);
		for(int i = 0, len = implementsModifier.length ; i < len; ++i)
			dos.writeUTF(implementsModifier[i]);
	}

	public BrClass(
		MyPosition positionBegin,
		MyPosition positionEnd,
		MyPosition commentPositionB,
		MyPosition commentPositionE,
		BrPackage bp,
		String name, 
		XFile xFile,
		Modifiers modifiers,
		String extendsModifier,
		String[] 	implementsModifier,
		boolean	isForm
	) {
		super(positionBegin, positionEnd, commentPositionB, commentPositionE, bp, name, xFile, modifiers);
		this.extendsModifier = extendsModifier;
		this.implementsModifier = implementsModifier;
		this.isForm = isForm;
		
		initFlags();
	}

	
	BrClass(BrPackage bp, DataInputStream dis, boolean isForm) throws IOException {
		super(bp, dis);
		extendsModifier = dis.readUTF();
		char len = dis.readChar();
		implementsModifier = new String[len];
		for(int i = 0 ; i < len; ++i)
			implementsModifier[i] = dis.readUTF();
		// The form flag is not in the stream; the caller supplies it.
		this.isForm = isForm;
		
		initFlags();
	}
	
	
	public String getText() {
		StringBuffer sb = new StringBuffer();
		switch(modifiers.access()) {
			case 0:
				sb.append("public ");
				break;
			case 2:
				sb.append("private ");
				break;
			case 3:
				sb.append("protected ");
				break;
		}
		// Example: access 0, abstract, name Foo, superclass Base, interfaces A and B give "public
		// abstract class Foo  extends Base implements A, B", with two spaces before extends
		// because the name is already followed by one.
		sb.append(modifiers.abstractM()?"abstract ":"").append(modifiers.finalM()?"final ":"").append("class ").append(name).append(" ");

		if(extendsModifier != null && extendsModifier.length() > 0) sb.append(" extends ").append(extendsModifier);
		
		int len;
		if((len = implementsModifier.length) > 0) {
			sb.append(" implements ").append(implementsModifier[0]);
			for(int i = 1; i < len; ++i)
				sb.append(", ").append(implementsModifier[i]);
		}

		return new String(sb);
	}
}
