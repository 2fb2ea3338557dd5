package melraren.design.forms;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;

import melraren.editor.DocumentHandler;
import melraren.editor.Source;
import melraren.editor.MelrarenFile;
import melraren.templates.PlainManager;
import melraren.templates.Template;
import melraren.templates.TemplateManager;
import melraren.top.TopLevel;
import melraren.util.Debug;

/** Manager that takes care of form files (*.form)
 */
abstract class FormsManager extends PlainManager {
    
    /*
     * Create design form.
     * 
     * @param  template   template that supplies design form (e.g. this)
     * @param  source     source for form
     * @return design form
     */
    public abstract MelrarenDesignForm getDesignForm(Template template, Source source) throws IOException;
    
    /** Store this template's info (its manager's) to a string that can later
     * be fed to loadInfo() method in order to restore the state
     *
     * @return  This info encoded in a string or <code>null</code>
     */
    public String storeInfo(Template t) {
        // No per-template state is kept, so there is nothing to store; loadInfo accordingly
        // ignores its input.
        return null;
    }
    
    /** Loads template info from string. String must be saved previously from
     *  this manager for this template.
     * @param t       template
     * @param s       encoded info
     * @exception IllegalArgumentException  If the string could not be parsed.
     */
    public void loadInfo(Template t, String s) throws IllegalArgumentException {
    }
    
    /** Creates design form for a new source, makes it the source's handler,
     *  shows it and passes it to the inspector.
     *
     * @param  t    template
     * @param  src  new source
     */
    @Override
   public void newSource(Template t, Source src) throws Exception {
	// The handler is set before the form is shown and handed to the inspector, so both already see
	// a source with its handler.
	MelrarenDesignForm form = getDesignForm(t, src);
        src.setHandler(form);
	((Window)form).show();
	TopLevel.getInspector().inspectableChanged(form);
    }
    
    /** Tries to correctly identify source.
     *  If identified as form, initializes source and loads data of corresponding
     *  form. An identification marker is a file with the same name and extension
     *  '.form' attached.
     * @param  src     source that must be identified
     * @return identified template or NoSuchElementException
     * @throws IOException Can throw exception if .form file exists, but
     *                     corrupted.
     */
    @Override
   public Template identifySource(Source src) throws NoSuchElementException, IOException {
	// The marker is a sibling file in the same directory, named after the source with ".form"
	// appended.
	MelrarenFile xfile = src.getFile();
	File file = new File (xfile.getFile().getParent(), xfile.getName() + ".form");
	// With no marker file the source is not recognised as a form, and nothing is loaded.
	if (!file.exists()) throw new NoSuchElementException();
	// Loading also shows the form, passes it to the inspector and opens the editor; a corrupted
	// marker file throws IOException.
	MelrarenDesignForm form = XFFormLoader.loadForm(file.toString(), src);
        src.setHandler(form);
	// The template is looked up by the name the loaded form reports, not by the marker file name.
	return Template.find(form.getTemplateName());
    }
    
    /** Create new template for this source.
     * @param  oldTempl   old template that supplies source for this form
     * @param  src        source for form that is requested to generate code
     * @param  target     template describing product of this gen process
     *                    (type & name)
     * @return manager for target template */
    @Override
   public TemplateManager createTemplate(Template oldTempl, Source src, Template target) throws Exception {
	// Only a source whose handler is a design form can be saved; anything else returns null
	// without writing a file.
	DocumentHandler h = src.getHandler();
	if (!(h instanceof MelrarenDesignForm)) {
	    Debug.debug(0, "STRANGE: Given Source is not a form source!!");
	    return null;
	}
	File genFile = fileForTemplate(target);
	// The form is written to the file belonging to the target template; a false result from
	// saveForm is not checked.
	XFFormLoader.saveForm((MelrarenDesignForm) h, genFile.toString());
	return new FileFormsManager();
    }
    
}
