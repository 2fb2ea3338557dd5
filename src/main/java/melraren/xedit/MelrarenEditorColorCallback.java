/*
 * Copies the current XFColor palette into the editor's static drawing colours, the normal and
 * selected pairs and the comment and string colours, whenever colours change.
 */
package melraren.xedit;

import melraren.editor.StandardEditorCallback;
import melraren.top.XFColor;
import melraren.top.XFColorCallback;

/* namespace */ class MelrarenEditorColorCallback
implements XFColorCallback
{
	public void colorsChanged()
	{
		StandardEditorCallback.normalFore = XFColor.getFgColor(2);
		StandardEditorCallback.normalBack = XFColor.getBgColor(2);
		StandardEditorCallback.selectFore = XFColor.getFgColor(3);
		StandardEditorCallback.selectBack = XFColor.getBgColor(3);

		SyntaxComments.commentColor = XFColor.getFgColor(1);
		SyntaxComments.stringColor = XFColor.getFgColor(0);
	}
}
