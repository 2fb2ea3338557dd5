/*
 * Sets up the editor extension at startup: a loader that attaches comment tracking and saves on
 * close, the template and editor option tabs, and the colour callback. It then creates the
 * built-in templates from fixed description strings.
 */
package melraren.xedit;

import melraren.editor.Editor;
import melraren.templates.Template;
import melraren.top.TopLevel;
import melraren.top.XFColor;

/**
 * This class initializes melraren text (java/c/c++/... editor) library. <BR>
 */
public abstract class MelrarenEditor
{
	private static String[] templates = {
		"Package#melraren.xedit.SubstManager;Package:8,4,11,4;",
		"Class#melraren.xedit.SubstManager;Package:8,4,11,4; Class:13,11,16,11; Class:9,15,12,15;",
		"Exception#melraren.xedit.SubstManager;Package:8,4,11,4; Class:13,11,16,11; Class:9,15,12,15; Class:28,13,31,13; Class:28,19,31,19; Class:9,23,12,23;",
		"Interface#melraren.xedit.SubstManager;Package:8,4,11,4; Class:17,11,20,11;",
		"Main:Class#melraren.xedit.SubstManager;Package:8,4,11,4; Class:13,11,16,11; Class:9,15,12,15;",
		"Application#melraren.design.forms.ApplicationManager",
		"Frame#melraren.design.forms.FrameManager",
		"Dialog#melraren.design.forms.DialogManager",
		"Applet#melraren.design.forms.AppletManager"
	};

	public static void initialize()
	{
		Editor.addLoader(new SourceSaver());

		TopLevel.addOption(new TemplateOptions());
		TopLevel.addOption(new EditorOptions());

		XFColor.addCallback(new MelrarenEditorColorCallback());

		Template.initialize();
		// A description that fails in Template.fromString is printed to standard error with its
		// exception and skipped, so the remaining templates are still created.
		for (int i = 0; i < templates.length; ++i)
		{
			try
			{
				Template.fromString(templates[i]);
			}
			catch (Exception e)
			{
				System.err.println("Cannot create basic template: " + templates[i]);
				System.err.println(e);
			}
		}
	}
}
