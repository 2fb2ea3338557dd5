/*
 * Adds one checkbox item per editor frame to the menu at index 7 of TopLevel's menu bar; a
 * separator is inserted only before the first such item. Checking an item unchecks the one
 * recorded in the static enabledOne.
 */
package melraren.top.visual;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;

import melraren.top.TopLevel;
import melraren.xedit.JavaEditorFrame;

public class EditorMenuItem extends CheckboxMenuItem
{
	protected JavaEditorFrame editor;
	protected static EditorMenuItem enabledOne, selectedOne;
	protected static boolean createSeparator = true;

	public void setState(boolean state)
	{
		if (state && enabledOne != this && enabledOne != null)
			enabledOne.setState(false);
		enabledOne = this;
		super.setState(state);
	}

	public EditorMenuItem(JavaEditorFrame editor)
	{
		super(editor.getSource().getName());
		Menu m = (Menu)TopLevel.getMenu().getItem(7);

		if (createSeparator)
		{
			m.addSeparator();
			createSeparator = false;
		}
		m.add(this);
		this.editor = editor;
	}

	public void selected()
	{
		TopLevel.bringToTop(editor, true);
		setState(true);
	}

	public void removeSelf()
	{
		// Clearing the statics keeps later setState calls from acting on the removed item.
		if (selectedOne == this) selectedOne = null;
		if (enabledOne == this) enabledOne = null;
		((Menu)TopLevel.getMenu().getItem(7)).remove(this);
	}
}
