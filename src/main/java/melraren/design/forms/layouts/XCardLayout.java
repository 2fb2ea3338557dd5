/*
 * Wraps AWT CardLayout for a form designer, keeping two parallel vectors that pair each
 * component's name with a card name at the same index, plus the index of the card now shown.
 * addComponent or layoutAdd registers a component under an auto-numbered card name, while
 * removeComponent, renameComponent and the "Card Name" property keep both vectors aligned and the
 * shown index valid. The same vectors drive generated source lines such as add("Card1",button1);
 * and the binary form that saveToStream writes and loadFromStream reads back in the same order.
 */
package melraren.design.forms.layouts;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import melraren.design.components.XFNameNotFoundException;
import melraren.design.components.XFPropertyBadValueTypeException;
import melraren.design.components.XFPropertyIndexOutOfBoundsException;
import melraren.design.components.XFPropertyNoSpecialInputException;
import melraren.design.components.MelrarenDesignLayout;
import melraren.design.components.MelrarenVisualComponent;
import melraren.design.components.MelrarenVisualContainer;
import melraren.design.util.XFDesignConstants;

public class XCardLayout extends CardLayout
				implements MelrarenDesignLayout
{
	/**
	 * Component names, index-aligned with cards; every lookup uses indexOf on the name, so the
	 * first entry with a matching name is the one used.
	 */
	private Vector components = new Vector(1,1);
	/**
	 * Card names at the same index as their component in components; setProperty refuses a card
	 * name already in use, keeping names distinct.
	 */
	private Vector cards = new Vector(1,1);

	private int propertyCount = 2;

	/**
	 * Index into cards of the shown card, or -1 when none is shown.
	 */
	private int showingCard = -1;
	/**
	 * Counter for generated card names, starting at 0; it only increases, so removing a component
	 * leaves a gap in the numbering rather than reusing a number.
	 */
	private int lastCard;

	private MelrarenVisualContainer parent;

	public XCardLayout()
	{
	}

	public String[] getPropertyNames()
	{
		String[] t = new String[propertyCount];
		t[0] = new String("Showing Card");
		t[1] = new String("Card Name");
		return t;
	}

	public int getPropertyViewerType(int n)
							throws XFPropertyIndexOutOfBoundsException
	{
		switch (n) {
			case 0:
				return XFDesignConstants.PVT_CHOICE_STRICT;
			case 1:
				return XFDesignConstants.PVT_INPUT_STRING;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public String[] getPropertyValueNames(int n)
							throws XFPropertyIndexOutOfBoundsException
	{
		switch (n) {
			case 0:
				// Sized from components, which holds as many entries as cards, so copyInto fills
				// it exactly.
				String[] t = new String[components.size()];
				cards.copyInto(t);
				return t;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public Object[] getPropertyValueValues(int n)
							throws XFPropertyIndexOutOfBoundsException
	{
		switch (n) {
			case 0:
				// Values are the indices 0 to size-1, matching getPropertyValueNames position by
				// position, so picking the second card name yields Integer 1.
				int s = components.size();
				Integer[] t = new Integer[s];
				for (int i=0; i < s; i++)
					t[i] = new Integer(i);
				return t;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public int getPropertyCount()
	{
		return propertyCount;
	}

	public String[] neededImports()
	{
		return (new String[]{});
	}

	public Object getProperty(MelrarenVisualComponent cmp, int n)
								throws XFPropertyIndexOutOfBoundsException,
                                       XFNameNotFoundException
	{
		switch (n) {
			case 0:
				return new Integer(showingCard);
			case 1:
				// Finds the row by component name, then returns the card name in that same row.
				int i = components.indexOf(cmp.getName());
				if (i == -1)
					throw new XFNameNotFoundException();
				return cards.elementAt(i);
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public int setProperty(MelrarenVisualComponent cmp, 
                               int n, 
                               Object val)
			throws XFPropertyIndexOutOfBoundsException,
                  XFPropertyBadValueTypeException,
                  XFNameNotFoundException
	{
		switch (n) {
			case 0:
				if (!(val instanceof Integer))
					throw new XFPropertyBadValueTypeException();
				int i = ((Integer)val).intValue();
				// An index outside the registered cards returns 4 and leaves the shown card
				// unchanged.
				if (i < 0 || i >= components.size())
					return 4;
				showingCard = i;
				// Shows the card in the component's own parent container, not in the parent field.
				show(((Component)cmp).getParent(), 
                     (String)cards.elementAt(showingCard));
				break;
			case 1:
				if (!(val instanceof String))
					throw new XFPropertyBadValueTypeException();
				int j = components.indexOf(cmp.getName());
				String str = (String)val;
				if (j == -1)
					throw new XFNameNotFoundException();
				// Only a different name does anything; the component is removed and re-added to
				// the CardLayout under the new name so that show() finds it by that name.
				if (str.compareTo((String)cards.elementAt(j)) != 0) {
					if (cards.indexOf(str) != -1)
						return 4;
					cards.setElementAt(str, j);
					removeLayoutComponent((Component)cmp);
					addLayoutComponent(str, (Component)cmp);
				}
				break;
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
		return 0;
	}

	public String getPropertyString(MelrarenVisualComponent cmp, int n)
								throws XFPropertyIndexOutOfBoundsException,
                                       XFNameNotFoundException
	{
		switch (n) {
			case 0:
				if (showingCard == -1)
					return "none";
				return (String)cards.elementAt(showingCard);
			case 1:
				int i = components.indexOf(cmp.getName());
				if (i == -1)
					throw new XFNameNotFoundException();
				return (String)cards.elementAt(i);
			default:
				throw new XFPropertyIndexOutOfBoundsException();
		}
	}

	public void addComponent(MelrarenVisualComponent cmp)
	{
		// Incremented before use, so the first component gets Card1 and the next Card2.
		lastCard++;
		components.addElement(cmp.getName());
		cards.addElement("Card" + lastCard);
	}

	public void removeComponent(MelrarenVisualComponent cmp)
			throws XFNameNotFoundException
	{
		String str = cmp.getName();
		int i = components.indexOf(str);
		if (i == -1)
			throw new XFNameNotFoundException();
		components.removeElementAt(i);
		cards.removeElementAt(i);
		// Keeps showingCard on the same card when an earlier entry goes; e.g. showing 3 and
		// removing 1 leaves it at 2, while removing the shown card leaves none shown.
		if (showingCard > i)
			showingCard--;
		else if (showingCard == i)
			showingCard = -1;
	}

	public void renameComponent(MelrarenVisualComponent cmp, String str)
								throws XFNameNotFoundException
	{
		int i = components.indexOf(cmp.getName());
		if (i == -1)
			throw new XFNameNotFoundException();
		// Only the component name changes; the card name at that index is kept.
		components.setElementAt(str, i);
	}

	public boolean allowsDragging()
	{
		return false;
	}

	public boolean genLayoutVariable()
	{
		return false;
	}

	public String genLayoutInitCode(String lname, String cname)
	{
		if (lname == null)
			return "setLayout(new CardLayout());\n";
		else
			return (lname + ".setLayout(new CardLayout());\n");
	}

	public void setParent(MelrarenVisualContainer cmp)
	{
		parent = cmp;
	}

	public String genComponentLayoutCode(String lname, 
                                         MelrarenVisualComponent cmp, 
                                         String cname)
	{
		String cmpName = cmp.getName();
		int i = components.indexOf(cmpName);
		if (i == -1)
			return "";

		String card = (String)cards.elementAt(i);
		if (card == null)
			return null;
		if (lname == null)
			return ("add(\"" + card + "\"," + cmpName + ");");
		else
			return (lname + ".add(\"" + card + "\"," + cmpName + ");");		
	}

	public void layoutAdd(Container cnt, MelrarenVisualComponent cmp)
	{
		String cmpName = cmp.getName();
		int i = components.indexOf(cmpName);
		// An unregistered component first gets a new card, then its index is looked up again.
		if (i == -1) {
			addComponent(cmp);
			i = components.indexOf(cmpName);
		}
		String card = (String)cards.elementAt(i);
		// Re-adding the shown card's component adds it and shows the card only once a parent has
		// been set.
		if (showingCard == i) {
			if (parent != null) {
				cnt.add(card, (Component)cmp);
				show((Container)parent, card);
			}
		} else {
			// The first component added while nothing is shown becomes the shown card.
			if (showingCard == -1)
				showingCard = i;
			cnt.add(card, (Component)cmp);
		}
	}

	public void layoutAdd(Container cnt, int n, MelrarenVisualComponent cmp)
	{
		// Position n is ignored; each card is added as in layoutAdd(cnt, cmp).
		layoutAdd(cnt, cmp);
	}

	public void loadFromStream(DataInput data)
							throws IOException
	{
		// Reads in saveToStream's order: entry count, shown index, card counter, then one
		// component name and card name pair per entry.
		int s = data.readInt();
		showingCard = data.readInt();
		lastCard = data.readInt();
		for (int i=0; i < s; i++) {
			components.addElement(data.readUTF());
			cards.addElement(data.readUTF());
		}
	}

	public void saveToStream(DataOutput data)
							throws IOException
	{
		int s = components.size();
		data.writeInt(s);
		data.writeInt(showingCard);
		data.writeInt(lastCard);
		for (int i=0; i < s; i++) {
			data.writeUTF((String) components.elementAt(i));
			data.writeUTF((String) cards.elementAt(i));
		}
	}

	public String getClassName()
	{
		return "CardLayout";
	}

	public void specialPropertyInput(Frame dg, 
                                     MelrarenVisualComponent cmp,
	                                 int n)
			throws XFPropertyIndexOutOfBoundsException, 
                   XFPropertyNoSpecialInputException,
                   XFNameNotFoundException
	{
		if (n < 0 || n >= propertyCount)
			throw new XFPropertyIndexOutOfBoundsException();
		// Every valid index also ends here, since neither property has special input.
		throw new XFPropertyNoSpecialInputException();
	}
}
