package melraren.design.forms;

import java.io.IOException;

import melraren.editor.MelrarenFile;
import melraren.editor.Source;
import melraren.templates.PlainManager;
import melraren.templates.Template;

/** Manager of a form template that the user saved: a new source gets a design form loaded from
 *  the template's pattern file, which FormsManager.createTemplate wrote.
 */
public class FileFormsManager extends FormsManager {

    public MelrarenDesignForm getDesignForm(Template t, Source src) throws IOException {
	MelrarenFile f = src.getFile();
	MelrarenDesignForm form = XFFormLoader.loadForm(PlainManager.fileForTemplate(t).toString(), src, f.getName());
	// A source made from this form maps back to this template, not to the one it was saved from.
	form.setTemplateName(t.getName());
	form.setPackage(f.getPackage());
	return form;
    }
}
