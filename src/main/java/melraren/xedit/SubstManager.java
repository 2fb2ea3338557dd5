package melraren.xedit;

import java.awt.Event;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;

import melraren.editor.Block;
import melraren.editor.Constants;
import melraren.editor.Document;
import melraren.editor.EndOfTextException;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.editor.Source;
import melraren.editor.StandardDocumentHandler;
import melraren.templates.PlainManager;
import melraren.templates.Template;
import melraren.templates.TemplateManager;

/**
 * Usual storage signature: // Generated from substitution template 'source'&nbsp;<BR>
 */
public class SubstManager
extends PlainManager
implements Constants
{
	/**
	 * Blocks that should be substituted (field name is self-explaining) <BR>
	 */
	String blocks;
	/**
	 * saveSource writes, as the last line, createSignature's output, a space, blocksBegin and the
	 * block list. identifySource reads that same line back.
	 */
	private static final String
		signatureHeader = "// Generated from substitution template '",
		signatureEnd = "'",
		blocksBegin = "Blocks:";

	/**
	 * Template manager which substitutes name of the package /generated file/ and
	 * name of class /generated file/ on several places in new generated file.
	 * <BR>
	 * @seealso PlainManager <BR>
	 */
	public SubstManager()
	{}

	/**
	 * Template manager which substitutes name of the package /generated file/ and
	 * name of class /generated file/ on several places in new generated file.
	 * <BR>
	 * @param blocks String containing blocks where substitution has to be made <BR>
	 */
	private SubstManager(String blocks)
	{
		this.blocks = blocks;
	}

	public TemplateManager createTemplate(Template aBase, Source source, Template newTemplate)
	throws Exception
	{
		// The template file receives only the document text. The block list is kept in the
		// returned manager and is what storeInfo returns.
		File sourceFile = fileForTemplate(newTemplate);
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(sourceFile));
		try
		{
			source.getDocument().save(dos);
		}
		finally
		{
			dos.close();
		}

		// save() ends with a space, which would be read back as one more, empty block.
		String blocks = getController(source).save().trim();

		return new SubstManager(blocks);
	}

	public void loadInfo(Template template, String info)
	throws IllegalArgumentException
	{
		blocks = info;
	}

	private SubstController getController(Source source)
	{
		// If no controller answers this query, an Error is thrown rather than returning null.
		Event toGetController = new Event(this, 11, null);

		if (source.getDocument().handleEvent(null, toGetController))
			return (SubstController)toGetController.arg;

		throw new Error("Source " + source.getName() + "does not have valid SubstManager's controler");
	}

	public void newSource(Template template, Source source)
	throws Exception
	{
		File sourceFile = fileForTemplate(template);

		DataInputStream dis = new DataInputStream(new FileInputStream(sourceFile));
		Document document = source.getDocument();

		// The text is replaced before blocks are resolved, because block positions are columns and
		// lines of the template text.
		try
		{
			document.delete();
			document.getBegin().insert(dis);
		}
		finally
		{
			dis.close();
		}
		new SubstController(blocks, source).generate(source);

		source.setHandler(this);
	}

	public Template identifySource(Source source)
	throws NoSuchElementException
	{
		Position pos = source.getDocument().getEnd();

		// Skips empty lines upward from the end to reach the last non-empty line. Reaching the top
		// without finding one ends in NoSuchElementException.
		pos = pos.beginOfLine();

		try
		{
			while (pos.isEndOfLine())
				pos = pos.up().beginOfLine();
		}
		catch (EndOfTextException e)
		{
			throw new NoSuchElementException();
		}
		Block block = Block.line(pos);
		String str = block.toString();
		Template temp = lookForSignature(str, signatureHeader, signatureEnd);

		try
		{
			// The signature line and its line break are removed from the edited text, leaving the
			// loaded source unmodified; saveSource appends a fresh one.
			block.delete();
			pos.delete();
		}
		catch (NotAllowedException e)
		{
			// ignore
		}
		source.clearModified();

		try
		{
			int index = str.indexOf(blocksBegin);
			if (index >= 0)
			{
				String blocks = str.substring(index + blocksBegin.length());
				// The constructor registers the controller with the document, which is how
				// getController finds it later.
				new SubstController(blocks, source);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		source.setHandler(this);

		return temp;
	}

	public String storeInfo(Template template)
	{
		return blocks;
	}

	public void saveSource(Source source, boolean backup)
	throws IOException
	{
		Template temp = Template.identifySource(source);

		// A failed backup is ignored, so the save still overwrites the file.
		if (backup)
			try
			{
				StandardDocumentHandler.backup(source.getSource());
			}
			catch (IOException ie)
			{
				//ignore
			}

		DataOutputStream dos =
			new DataOutputStream(new FileOutputStream(source.getSource()));

		try
		{
			StandardDocumentHandler.save(source, dos);
			dos.writeBytes(createSignature(temp, signatureHeader, signatureEnd));
			SubstController controller = getController(source);
			// The block list has no line break of its own, so the final '\n' is what ends the
			// signature line.
			dos.writeByte(' ');
			dos.writeBytes(blocksBegin);
			dos.writeBytes(controller.save());
			dos.writeByte('\n');
		}
		finally
		{
			dos.close();
		}
	}
}
