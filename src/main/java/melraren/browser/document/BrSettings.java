/*
 * Holds one browser window's display choices as public fields. The reading constructor fills them
 * from an EnhProperties through getInt and getBoolean, the copy constructor duplicates them, and
 * storeProperty writes them back under key(window, field). Each field therefore appears in four
 * places: its declaration, the copy constructor, the reading constructor and storeProperty.
 */
package melraren.browser.document;

import melraren.util.EnhProperties;

/**
 * The settings of one browser window. The global defaults are stored under window -1 as
 * "melraren.browser.Field", window i under "melraren.browser#i.Field"; a window without its own
 * value takes the global one.
 */
public class BrSettings
{
	public int Mode = 2;			// first level shown, an index of BrowserSettings.SMode
	public int Columns = 3;
	public boolean Choice, Checkbox, Dialog, MultipleSelectioned;
	public boolean MemMethod = true, MemVariable = true;
	public boolean MemShowModif, MemShowType = true, MemShowInit;
	public int MemIndent = 10;
	public int MemSort = 1;			// 0 none, 1 inside each object, 2 whole column
	public boolean ObjClass = true, ObjInterface = true;
	public int ObjSort = 1;			// 0 none, 1 sorted, 2 extends, 3 implements
	public boolean ObjShowModif, ObjPrjOnly;
	public boolean PackProject = true, PackSystem = true;

	/**
	 * Keeps the initializer values. The reading constructor also uses these values as its last
	 * fallback.
	 */
	public BrSettings() {}

	/**
	 * Copies all twenty fields one by one, so a field added to the class needs a line here too.
	 */
	public BrSettings(BrSettings s)
	{
		Mode = s.Mode;
		Columns = s.Columns;
		Choice = s.Choice;
		Checkbox = s.Checkbox;
		Dialog = s.Dialog;
		MultipleSelectioned = s.MultipleSelectioned;
		MemMethod = s.MemMethod;
		MemVariable = s.MemVariable;
		MemShowModif = s.MemShowModif;
		MemShowType = s.MemShowType;
		MemShowInit = s.MemShowInit;
		MemIndent = s.MemIndent;
		MemSort = s.MemSort;
		ObjClass = s.ObjClass;
		ObjInterface = s.ObjInterface;
		ObjSort = s.ObjSort;
		ObjShowModif = s.ObjShowModif;
		ObjPrjOnly = s.ObjPrjOnly;
		PackProject = s.PackProject;
		PackSystem = s.PackSystem;
	}

	/**
	 * Each call passes the field's current value, which is still its initializer, as the default.
	 * For example, Columns stored as 5 under the window's key is read as 5 and clamped to 3.
	 */
	public BrSettings(EnhProperties p, int window)
	{
		Mode = getInt(p, window, "Mode", Mode, 0, 4);
		Columns = getInt(p, window, "Columns", Columns, 1, 3);
		Choice = getBoolean(p, window, "Choice", Choice);
		Checkbox = getBoolean(p, window, "Checkbox", Checkbox);
		Dialog = getBoolean(p, window, "Dialog", Dialog);
		MultipleSelectioned = getBoolean(p, window, "MultipleSelectioned", MultipleSelectioned);
		MemMethod = getBoolean(p, window, "MemMethod", MemMethod);
		MemVariable = getBoolean(p, window, "MemVariable", MemVariable);
		MemShowModif = getBoolean(p, window, "MemShowModif", MemShowModif);
		MemShowType = getBoolean(p, window, "MemShowType", MemShowType);
		MemShowInit = getBoolean(p, window, "MemShowInit", MemShowInit);
		// The full int range means MemIndent is taken as stored, without clamping.
		MemIndent = getInt(p, window, "MemIndent", MemIndent, Integer.MIN_VALUE, Integer.MAX_VALUE);
		MemSort = getInt(p, window, "MemSort", MemSort, 0, 2);
		ObjClass = getBoolean(p, window, "ObjClass", ObjClass);
		ObjInterface = getBoolean(p, window, "ObjInterface", ObjInterface);
		ObjSort = getInt(p, window, "ObjSort", ObjSort, 0, 3);
		ObjShowModif = getBoolean(p, window, "ObjShowModif", ObjShowModif);
		ObjPrjOnly = getBoolean(p, window, "ObjPrjOnly", ObjPrjOnly);
		PackProject = getBoolean(p, window, "PackProject", PackProject);
		PackSystem = getBoolean(p, window, "PackSystem", PackSystem);
	}

	/**
	 * Writes every field under the window's own key, even where it equals the global value. With
	 * window -1 it writes the global defaults that other windows fall back to.
	 */
	public void storeProperty(EnhProperties p, int window)
	{
		p.setIntProperty(key(window, "Mode"), Mode);
		p.setIntProperty(key(window, "Columns"), Columns);
		p.setBooleanProperty(key(window, "Choice"), Choice);
		p.setBooleanProperty(key(window, "Checkbox"), Checkbox);
		p.setBooleanProperty(key(window, "Dialog"), Dialog);
		p.setBooleanProperty(key(window, "MultipleSelectioned"), MultipleSelectioned);
		p.setBooleanProperty(key(window, "MemMethod"), MemMethod);
		p.setBooleanProperty(key(window, "MemVariable"), MemVariable);
		p.setBooleanProperty(key(window, "MemShowModif"), MemShowModif);
		p.setBooleanProperty(key(window, "MemShowType"), MemShowType);
		p.setBooleanProperty(key(window, "MemShowInit"), MemShowInit);
		p.setIntProperty(key(window, "MemIndent"), MemIndent);
		p.setIntProperty(key(window, "MemSort"), MemSort);
		p.setBooleanProperty(key(window, "ObjClass"), ObjClass);
		p.setBooleanProperty(key(window, "ObjInterface"), ObjInterface);
		p.setIntProperty(key(window, "ObjSort"), ObjSort);
		p.setBooleanProperty(key(window, "ObjShowModif"), ObjShowModif);
		p.setBooleanProperty(key(window, "ObjPrjOnly"), ObjPrjOnly);
		p.setBooleanProperty(key(window, "PackProject"), PackProject);
		p.setBooleanProperty(key(window, "PackSystem"), PackSystem);
	}

	/**
	 * Any negative window gives the global key. For example, window 2 and "Mode" give
	 * "melraren.browser#2.Mode", and window -1 gives "melraren.browser.Mode".
	 */
	private static String key(int window, String field)
	{
		return (window < 0 ? "melraren.browser." : "melraren.browser#" + window + ".") + field;
	}

	// the window's own key, else the global one, else def
	private static int getInt(EnhProperties p, int window, String field, int def, int min, int max)
	{
		// The inner lookup runs first and yields the global value or def, and that becomes the
		// default of the window lookup. With window -1 both lookups use the same key.
		int i = p.getIntProperty(key(window, field), p.getIntProperty(key(-1, field), def));
		// out of range values would break the lists and the choices of the settings panel
		return Math.max(min, Math.min(max, i));
	}

	/**
	 * Booleans follow the same fallback chain but need no clamping.
	 */
	private static boolean getBoolean(EnhProperties p, int window, String field, boolean def)
	{
		return p.getBooleanProperty(key(window, field), p.getBooleanProperty(key(-1, field), def));
	}
}
