/*
 * Represents one member of a browsed source file by positions marking its start, end, body end and
 * optional doc comment, plus its name, type and modifiers. close and open detach those positions
 * from a document and reattach them. save and the stream constructor persist the positions in one
 * fixed order, and deleteMember and setHint edit the file text through them. A null comment begin
 * means the member has no doc comment.
 */
package melraren.browser.document;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import melraren.browser.view.MemberView;
import melraren.editor.Block;
import melraren.editor.Document;
import melraren.editor.EndOfTextException;
import melraren.editor.InvalidPositionException;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.editor.Source;

public class BrMember extends BrComponent
{
	protected	MyPosition			positionBegin, positionEnd;
	/**
	 * Saved and read with the other positions, but open and close leave it alone.
	 */
	protected	MyPosition			positionBodyEnd;
	protected	MyPosition			commentPositionB, commentPositionE;
	public		BrObject				object; // Object which owns this component
	private	XFile				xFile; // source file in which the component is stored
	public		String				flags;
	public		String				type;
	public		Modifiers			modifiers;
	
	
	
	public void changeMember(BrMember newMember) throws IOException, NotAllowedException, EndOfTextException {
	}	
	/**
	 * Only the comment begin is tested for null; the end is assumed to be set or unset together
	 * with it.
	 */
	void close() {
		positionBegin.close();
		positionEnd.close();
		if(commentPositionB != null) {
			commentPositionB.close();
			commentPositionE.close();
		}
	}
	void open(Document document) {
		positionBegin.open(document);
		positionEnd.open(document);
		if(commentPositionB != null) {
			commentPositionB.open(document);
			commentPositionE.open(document);
		}
	}
	public void setEnd(MyPosition pos) {positionEnd = pos;}
	public Position getEnd() {return positionEnd.getPosition();}
	public void setBodyEnd(MyPosition pos) {positionBodyEnd = pos;}
	public Position getBodyEnd() {return positionBodyEnd.getPosition();}
	public boolean selectable() {return true;}
	
	

	public void openView(Frame frame) {
		new MemberView(frame, this);
	}
	/**
	 * Order is the five positions, the name, the modifiers as a char, then the type; the stream
	 * constructor reads in exactly this order, and the file is not written but taken from the
	 * owning object.
	 */
	void save(DataOutputStream dos) throws EndOfTextException, IOException {
		MyPosition.write(positionBegin, dos);
		MyPosition.write(positionEnd, dos);
		MyPosition.write(positionBodyEnd, dos);
		MyPosition.write(commentPositionB, dos);
		MyPosition.write(commentPositionE, dos);
		
		dos.writeUTF(name);
		dos.writeChar(modifiers.getInt());
		dos.writeUTF(type);
	}
	
	
	
	
	public void addMember(BrMember member) throws IOException, NotAllowedException, EndOfTextException {
	} 
	
	public BrMember(
		MyPosition positionBegin,
		MyPosition positionEnd,
		MyPosition commentPositionB,
		MyPosition commentPositionE,
		BrObject object, 
		String name, 
		XFile xFile,
		Modifiers modifiers,
		String type
	) {
		this.positionBegin = positionBegin;
		this.positionEnd = positionEnd;
		this.commentPositionB = commentPositionB;
		this.commentPositionE = commentPositionE;
		this.object = object;
		this.name = name;
		this.xFile = xFile;
		this.modifiers = modifiers;
		this.type = type;
	}
	
	BrMember(
		BrObject object,
		DataInputStream dis
	) throws IOException {
		positionBegin = MyPosition.read(dis); positionEnd = MyPosition.read(dis); positionBodyEnd = MyPosition.read(dis);
		commentPositionB = MyPosition.read(dis); commentPositionE = MyPosition.read(dis);
		
		this.object = object; 
		name = dis.readUTF();
		xFile = object.getXFile();
		
		
		modifiers = new Modifiers(dis.readChar());
		type = dis.readUTF();
	}





	/**
	 * Removes the member's text, then its comment from three characters before the comment begin,
	 * matching the next(3) step setHint uses to place that begin, and finally drops the member
	 * from its owner.
	 */
	public void deleteMember() throws IOException, InvalidPositionException, NotAllowedException, EndOfTextException {// Remove this member
		Source source = new Source(xFile);
			Block block = new Block(getBegin(), getEnd());
			block.delete();
			if(commentPositionB != null) {
				block = new Block(commentPositionB.getPosition().previous(3), commentPositionE.getPosition());
				block.delete();
			}
		object.removeComponent(this);
	}


	public void setBegin(MyPosition pos) {positionBegin = pos;}
	public Position getBegin() {return positionBegin.getPosition();}
	
	

	public String getHint() throws IOException {
		return ("");
	}
	public void setHint(String hint) throws IOException, NotAllowedException {
		if(commentPositionB == null) {
			Position p;
			int column;
			hint = strToHint(hint, column = positionBegin.getPosition().getColumn());
			Source s = new Source(getXFile());
				Position posB = getBegin();
					p = posB.insert("/**\n" + hint);
					
					StringBuffer sb = new StringBuffer();
					sb.append('\n');
					for(int i = 0; i < column; ++i)
						sb.append(' ');
					// A newline and column spaces after the comment put the member back at its
					// column; the comment begin is set three characters past the position returned
					// for the opening text.
					commentPositionE = new MyPosition(posB.insert(new String(sb)));
					commentPositionB = new MyPosition(p.next(3));
		}
		else {
			Position p;
			Source s;
			int column;
			// With a comment already present, the text between begin and end is deleted and
			// replaced by a fresh body, indented two columns left of the begin position.
			hint = strToHint(hint, column = commentPositionB.getPosition().getColumn() - 2);
			s = new Source(getXFile());
				Block block = new Block((p = commentPositionB.getPosition()), commentPositionE.getPosition());
					block.delete();
				Position p1 = p.insert("\n" + hint);
				commentPositionB = new MyPosition(p1); 
				commentPositionE = new MyPosition(p);
		}
	}
	
	
	
	
	
	
	public String getText() {return ("");}
	
	
	public XFile getXFile() {return xFile;}
}
