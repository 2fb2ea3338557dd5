package melraren.xedit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import melraren.editor.EditorCallback;
import melraren.editor.Position;
import melraren.editor.StandardEditorCallback;
import melraren.editor.StartDrawInfo;
import melraren.editor.TextDrawInfo;

/**
 * This is internal part of the MelrarenEditor. <BR>
 * It should not be utilised externally. <BR>
 */
/* namespace */ class SyntaxComments
implements EditorCallback
{
	private static FontMetrics fm;
	private static Dimension dim;

	/**
	 * Because setFont is called with a non-null font here, fm and dim are set as soon as the class
	 * is loaded.
	 */
	static
	{
		setFont(new Font("Courier", Font.PLAIN, 14));

		// These colours are used until MelrarenEditorColorCallback.colorsChanged replaces them.
		commentColor = Color.green;
		stringColor = Color.yellow;
	}

	/**
	 * Return if we're interested in drawing before of some position.<BR>
	 * It will allow to draw additional boxes, circles etc.<BR>
	 * <BR>
	 * @param first first position where delete will be maden<BR>
	 * @param arg additional argument of deletion<BR>
	 * @return Return initial info for drawing of position before<BR>
	 */
	public StartDrawInfo beginDelete(Position first, String arg)
	{
		StartDrawInfo startDrawInfo = new StartDrawInfo();

		setDrawInfo(startDrawInfo, first);
		startDrawInfo.first = first;
		startDrawInfo.last = first;

		return startDrawInfo;
	}

	public int getMaxAscent()
	{
		return fm.getMaxAscent();
	}

	/**
	 * Get default color for background.<BR>
	 * If user doesn't want to paint background he may return null.<BR>
	 * <BR>
	 * @return Contains background color or <BR>
	 * null if background isn't redrawen<BR>
	 */
	public Color getDefaultBackground()
	{
		return null;
	}

	/**
	 * Set new font for MelrarenEditor library.<BR>
	 * Other parts of MelrarenEditor utility may use another font and<BR>
	 * may produce uggly results, probably.<BR>
	 * <BR>
	 * @param font font to use, null means ignore <BR>
	 */
	static void setFont(Font font)
	{
		if (font != null)
		{
			StandardEditorCallback.font = font;
			fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
			// The cell size is the width of 'W' by the full line height. This assumes a
			// fixed-pitch font such as Courier, where every character has the width of 'W'.
			dim = new Dimension(fm.charWidth('W'), fm.getHeight());
		}
	}

	/**
	 * Return initial information for text drawing.<BR>
	 * <BR>
	 * @param draw position known where to begin <BR>
	 * @return Preference for how to draw <BR>
	 */
	public StartDrawInfo beginDraw(Position draw)
	{
		StartDrawInfo startDrawInfo = new StartDrawInfo();

		setDrawInfo(startDrawInfo, draw);
		startDrawInfo.first = draw;

		return startDrawInfo;
	}

	public StartDrawInfo beginInsert(Position first, Position last)
	{
		StartDrawInfo startDrawInfo = new StartDrawInfo();

		setDrawInfo(startDrawInfo, first);
		startDrawInfo.first = first;
		startDrawInfo.last = last;

		return startDrawInfo;
	}

	/**
	 * Return info for how to draw some text block.<BR>
	 * <BR>
	 * @param textDrawInfo position where request is maden and null that will be filled <BR>
	 */
	public TextDrawInfo getDrawInfo(TextDrawInfo textDrawInfo)
	{
		// The end of the previous segment is used as the position to look up, and it is
		// overwritten with the end of the region found there.
		setDrawInfo(textDrawInfo, textDrawInfo.end);
		return textDrawInfo;
	}

	Comments comments;
	
	static Color commentColor, stringColor;

	private void setDrawInfo(TextDrawInfo info, Position pos)
	{
		// Comments is found on first use from the document of that position, and is kept for every
		// later call on this instance.
		if (comments == null)
			comments = Comments.findComments(pos.getDocument());
		CommentInfo ci = comments.find(pos);
		// Type 1 uses the normal foreground, 2 and 3 the comment colour, and 4 the string colour.
		// Any other type leaves info.text unchanged.
		switch (ci.type)
		{
			case 1:
				info.text = StandardEditorCallback.normalFore;
				break;
			case 2:
			case 3:
				info.text = commentColor;
				break;
			case 4:
				info.text = stringColor;
				break;
		}
		info.font = StandardEditorCallback.font;
		info.end = ci.comment.getEnd();
	}

	/**
	 * Return dimentions of one char <BR>
	 * We can use <code>charAt<\code> as well, but it's much faster <BR>
	 * if we return dimentions explicitelly. <BR>
	 * Also, one can return 1X1 dimentions and draw whole string using <BR>
	 * <code>drawChars<\code> method of DrawText instance... <BR>
	 * <BR>
	 * @return Character-block dimentions <BR>
	 */
	public Dimension getCharDimension()
	{
		return dim;
	}
}
