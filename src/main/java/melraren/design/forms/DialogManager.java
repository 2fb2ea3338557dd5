package melraren.design.forms;

import java.io.IOException;

import melraren.editor.MelrarenFile;
import melraren.editor.Source;
import melraren.templates.Template;
import melraren.top.TopLevel;

/** Manager of the "Dialog" form template: a new source gets a design form for a Dialog.
 */
public class DialogManager extends FormsManager {

    public MelrarenDesignForm getDesignForm(Template t, Source src) throws IOException {
	MelrarenFile f = src.getFile();
	return new XFFormDialog(TopLevel.getMenu(), f.getName(), f.getPackage(), src);
    }
}
