package melraren.browser.document;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import melraren.editor.Block;
import melraren.editor.EndOfTextException;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.editor.Source;

/**
 * A variable member of a class. With one set, getText writes a full declaration with modifiers and
 * a closing semicolon; otherwise it writes only name and initial value, as one entry of a comma
 * list.
 */
public class BrVariable extends BrMember 
{
	public String init;	/* initial value */
	public boolean one;

	public BrVariable(	MyPosition begin, MyPosition end, 
						MyPosition commentB, MyPosition commentE,
						boolean one, BrObject object, String name, 
						XFile file, Modifiers modif, String type, 
						String init)
	{
		super(begin, end, commentB, commentE,
				object, name, file, modif, type);
		// init must not be null. A leading "=" is dropped, so " = 2 " and "2" both store "2".
		this.init = init.trim();
		if(this.init.startsWith("="))
			this.init = this.init.substring(1).trim();
		this.one = one;
		initFlags();
	}

	// initialises "flags"
	private void initFlags()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(modifiers.finalM() 		? 'f':'-');
		sb.append(modifiers.threadsafeM() 	? "Th":"--");
		sb.append(modifiers.staticM() 		? "St":"--");
		sb.append(modifiers.transientM()	? "Tr":"--");
		sb.append(modifiers.access());
		sb.append(" ");
		flags = new String(sb);
	}
	

	//===================================
	/* Constructor from file */

	BrVariable(BrObject object, DataInputStream in) 
		throws IOException
	{
		super(object, in);
		// Read order must match save(): superclass fields first, then init, then one.
		init = in.readUTF();
		one = in.readBoolean();
		initFlags();
	}

	//================================
	/* saves object to "out" */

	void save(DataOutputStream out) 
		throws EndOfTextException, IOException
	{
		super.save(out);
		// Write order must match the stream constructor.
		out.writeUTF(init);
		out.writeBoolean(one);
	}

	// from the interface BrDrawable

	public String getFullName(BrSettings settings, int constraint) 
	{
		StringBuffer sb = new StringBuffer();
		if(settings.MemShowModif) sb.append(flags);
		if(settings.MemShowType) {
			sb.append(type); 
			// adding blanks for better alignment
			int blanks = settings.MemIndent - type.length();
			// With MemIndent 10 and type "int", 7 blanks follow. A type at least as long as the
			// indent still gets one blank, so type and name never join.
			if(blanks<=0) blanks = 1;
			for(int i=0; i<blanks; i++)
				sb.append(' ');
		}
		sb.append(name);
		// adding the initial value
		if(settings.MemShowInit && init.length()>0) {
			sb.append(" = ").append(init);
		}
		return new String(sb);
	}

	// for the Source dialog, returns formated
	//  		public int count = 2;
	public String getText()
	{
		StringBuffer sb = new StringBuffer();
		if(one) {
			// 0 - public, 2 - private... see Modifiers
			switch(modifiers.access()) {
			// An access value with no case here, such as 1, adds no keyword.
			case 0 		: sb.append("public ");
											break;
			case 2 		:  sb.append("private ");
											break;
			case 3 		: sb.append("protected ");
											break;
			}
			sb.append(modifiers.staticM() 		? "static ":"");
			sb.append(modifiers.finalM() 		? "final ":"");
			sb.append(modifiers.threadsafeM() 	? "threadsafe ":"");
			sb.append(modifiers.transientM()	? "transient ":"");
			sb.append(type).append(" ").append(name);
			// adding the initial value
			if(init.length()>0) {
				sb.append(" = ").append(init);
			}
			sb.append(';');
		} else {
			sb.append(name);
			// adding the initial value
			if(init.length()>0) {
				sb.append(" = ").append(init);
			}
		}
		return new String(sb);
	}

	// inserts "member" as a member of the component

	public void addMember(BrMember member) 
		throws IOException, NotAllowedException
	{
		Source source = new Source(getXFile());
		// inserting the member itself
		Position end = getEnd();
		Position inserted;
		// inserted is taken as the start of the inserted text. next(5) skips the newline and four
		// spaces; next() skips the single comma.
		if(one)
			inserted = end.insert("\n    "+member.getText());
		else
			inserted = end.insert(","+member.getText());
		// inserting to BrObject
		object.addComponentBehind(member, this);
		// setting the positions
		if(one) member.setBegin(new MyPosition(inserted.next(5)));
		else member.setBegin(new MyPosition(inserted.next()));
		// The new member ends where this variable used to end, and this variable now ends where
		// the insert began.
		member.setEnd(new MyPosition(end));
		this.setEnd(new MyPosition(inserted));		
	}

	// Allows to change members from commas to single, and vice versa

	public void changeMember(BrMember member) 
		throws IOException, NotAllowedException
	{
		Source source = new Source(getXFile());

		// deleting the old member
		Block blok = new Block(getBegin(), getEnd());
		blok.delete();

		// inserting the member itself
		Position end = getEnd();
		Position inserted;
		if(one)
			inserted = end.insert(member.getText());
		else
			inserted = end.insert(member.getText());

		// inserting to BrObject
		object.addComponentBehind(member, this);
		// deleting from the old place (important)
		object.removeComponent(this);
		// setting the positions
		member.setBegin(new MyPosition(inserted));
		member.setEnd(new MyPosition(end));
		this.setEnd(new MyPosition(inserted));
	}

	//=================================
	// Returns comment before variable

	public String getHint() throws IOException
	{
		// Without a stored comment a fixed hint is returned.
		if(commentPositionB == null) 
			return ("This variable \n");

		Source source = new Source(getXFile());
 		Block blok =
			new Block( commentPositionB.getPosition(), 
					   commentPositionE.getPosition());
		InputStream str = blok.getInputStream();
		int c;
		StringBuffer sb = new StringBuffer();
		// Reads until read() returns -1. Each byte becomes one char.
		while((c=str.read())>=0) {
			sb.append((char)c);
		}
		return hintToString(new String(sb));
	}

} /* end of class BrVariable */
