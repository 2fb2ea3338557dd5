/*
 * Options tab for templates: storing and loading go entirely to Template, onOK does nothing, and
 * getPanel returns null, so the tab supplies no controls.
 */
package melraren.xedit;

import java.awt.Panel;

import melraren.templates.Template;
import melraren.top.MelrarenOptions;
import melraren.util.EnhProperties;

/* namespace */ class TemplateOptions
implements MelrarenOptions
{
	public void storeProperties(EnhProperties properties)
	{
		Template.storeTemplates(properties);
	}

	public void onOK(Panel panel)
	{
	}

	public void loadProperties(EnhProperties properties)
	{
		Template.loadTemplates(properties);
	}

	public String getTabName()
	{
		return "Templates";
	}

	public Panel getPanel()
	{
		return null;
	}
}
