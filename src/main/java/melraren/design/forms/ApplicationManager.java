package melraren.design.forms;

import java.io.IOException;

import melraren.editor.MelrarenFile;
import melraren.editor.Source;
import melraren.templates.Template;

/** Manager of the "Application" form template: a new source gets a design form for a Frame
 * with a main method.
 */
public class ApplicationManager extends FormsManager {

    public MelrarenDesignForm getDesignForm(Template t, Source src) throws IOException {
	MelrarenFile f = src.getFile();
	return new XFFormFrame(f.getName(), true, f.getPackage(), src);
    }
}
