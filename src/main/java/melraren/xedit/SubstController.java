/*
 * Tracks the regions of a generated source where package and class names are substituted, with
 * each Block mapped in type to its kind. The constructor parses a serialised list and registers as
 * a controller. generate fills the regions, and save serialises them back. Edits by others inside
 * a region are refused or remove the region, while the controller's own edits pass because it
 * names itself as sender.
 */
package melraren.xedit;

import java.awt.Event;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import melraren.editor.ActionController;
import melraren.editor.AlreadyRemovedException;
import melraren.editor.Block;
import melraren.editor.BlockContainer;
import melraren.editor.Constants;
import melraren.editor.Document;
import melraren.editor.InvalidPositionException;
import melraren.editor.NotAllowedException;
import melraren.editor.Position;
import melraren.editor.Source;

/* namespace */ class SubstController
extends BlockContainer
implements ActionController, Constants
{
	Hashtable type = new Hashtable();
	private static final String PACKAGE = "Package", CLASS = "Class";
	
	static void savePosition(Position pos, StringBuffer sb)
	{
		sb.append(pos.getColumn());
		sb.append(',');
		try
		{
			sb.append(pos.getDocument().lineToInt(pos));
		}
		catch (InvalidPositionException ip)
		{
			sb.append('0');
		}
	}

	static Position loadPosition(StringTokenizer st, Document document)
	throws Exception
	{
		String columns = st.nextToken().trim();
		String lines = st.nextToken().trim();

		return document.goToLine(Integer.valueOf(lines).intValue()).column(Integer.valueOf(columns).intValue());
	}

	static void saveBlock(Block block, StringBuffer sb)
	{
		savePosition(block.getBegin(), sb);
		sb.append(',');
		savePosition(block.getEnd(), sb);
		sb.append(';');
	}

	static Block loadBlock(StringTokenizer st, Document document)
	throws Exception
	{
		Position begin = loadPosition(st, document);
		Position end = loadPosition(st, document);

		return new Block(begin, end);
	}

	/**
	 * A foreign delete inside a region deletes and drops the whole region, then throws
	 * AlreadyRemovedException; outside any region, find throws and the delete is allowed.
	 */
	public synchronized void allowDelete(Position pos, Object sender)
	throws NotAllowedException
	{
		if (sender == this)
			return;
		Block block;
		try
		{
			block = find(pos, 6);
			block.delete();
			remove(block);
			throw new AlreadyRemovedException();
		}
		catch (NoSuchElementException nse)
		{
			return;
		}
	}

	public synchronized void allowMultiDelete(Position begin, Position end, Object sender)
	throws NotAllowedException
	{
		if (sender == this)
			return;

		try
		{
			Block b = find(begin, 4);
		}
		catch (NoSuchElementException nse)
		{
			try
			{
				Block b = find(end, 4);
			}
			catch (NoSuchElementException nse2)
			{
				return;
			}
		}
		/* Oh no - we can't allow this -- we're in the middle of a region where substitution can be done... */
		throw new NotAllowedException();
	}

	public void notifyDelete(Position begin, String text)
	{
		// Nothing will happen here...
	}

	public void notifyInsert(Position begin, Position end)
	{
		// Nothing will happen here...
	}

	/**
	 * Non-empty blocks get the package or file name; a kind matching "Package" in any case takes
	 * the package, and every other kind takes the name. Empty blocks are dropped, and a refused
	 * block is skipped.
	 */
	public synchronized void generate(Source source)
	{
		Enumeration e = elements();
		String pkg = source.getFile().getPackage();
		String name = source.getFile().getName();

		try
		{
			while (true)
			{
				Block b = (Block)e.nextElement();

				if (!b.isEmpty())
				{
					String t = (String)type.get(b);

					try
					{
						if (t.equalsIgnoreCase(PACKAGE))
						{
							// The root package has no package statement: that line is emptied.
							if (pkg.length() == 0)
								Block.line(b.getBegin()).delete(this);
							else
								b.set(pkg, this);
						}
						else
						{
							b.set(name, this);
						}
					}
					catch (NotAllowedException nae)
					{
						// Nothing will happen here...
					}
				}
				else
				{
					remove(b);
					type.remove(b);
				}
			}
		}
		catch (NoSuchElementException nse)
		{
			// Nothing will happen here...
		}
	}

	/**
	 * Reads groups of kind, column, line, column, line; trim absorbs the space save puts between
	 * entries. Running out before a kind ends normally, and a bad block prints a trace but keeps
	 * earlier blocks.
	 */
	public void load(StringTokenizer st, Source source)
	{
		Document document = source.getDocument();

		try
		{
			while (true)
			{
				String tp;

				try
				{
					tp = st.nextToken().trim();
				}
				catch (NoSuchElementException nse)
				{
					break;
				}
				Block b = loadBlock(st, document);
				type.put(b, tp);
				add(b);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only a non-empty region blocks a foreign insert; an empty region or no region allows it.
	 */
	public synchronized void allowInsert(Position pos, Object sender)
	throws NotAllowedException
	{
		if (sender == this)
			return;

		try
		{
			Block b = find(pos, 12);
			if (!b.isEmpty())
				throw new NotAllowedException();
		}
		catch (NoSuchElementException nse)
		{
		}
	}

	public String save()
	{
		Enumeration e = elements();
		StringBuffer sb = new StringBuffer();

		try
		{
			for (Block b; ; )
			{
				b = (Block)e.nextElement();
				if (!b.isEmpty())
				{
					sb.append((String)type.get(b));
					sb.append(':');
					saveBlock(b, sb);
					sb.append(' ');
				}
			}
		}
		catch (NoSuchElementException nse)
		{
		}

		return sb.toString();
	}

	/**
	 * Answers the id-11 lookup event sent by a SubstManager by placing itself in arg and returning
	 * true.
	 */
	public boolean handleEvent(Position pos, Event ee)
	{
		if (ee.id == 11 && ee.target instanceof SubstManager)
		{
			ee.arg = this;
			return true;
		}

		return false;
	}

	public SubstController(String blocks, Source source)
	{
		Document document = source.getDocument();

		load(new StringTokenizer(blocks, ",;:"), source);

		document.addActionController(this);
	}
}
