package melraren.design.forms;

import java.awt.Component;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import melraren.design.util.VersionInfo;
import melraren.design.util.XFDesignConstants;
import melraren.editor.Source;
import melraren.editor.MelrarenFile;
import melraren.top.TopLevel;
import melraren.util.Debug;
import melraren.util.MessageBox;

/** Form loader and saver (utility class)
 */
public class XFFormLoader {
    
    /** for 'Frame' return "Frame" and for '.../Frame.form' return "Frame"
     * returns null on null
     */
    private static String getFormName(String fPath) {
        if (fPath==null) return null;
        int x = fPath.lastIndexOf(".");
        // Drops directory and extension, e.g. "/forms/Main.form" gives "Main"; with no dot only
        // the directory is dropped.
        if (x==-1) return fPath.substring(fPath.lastIndexOf(File.separator) + 1);
        else return fPath.substring(fPath.lastIndexOf(File.separator) + 1 , x);
    }
    
    /**
     * Fast form type check returns 1 for application, 2 for frame, 3 for dialog, 4 for applet
     * @return 0 if nothing recognized
     */
    public static int checkFormType(String fPath) {
        // Reads only the leading type string, so the rest of the file is not checked.
        DataInputStream is = null;
        String s=null;
        try {
            is = new DataInputStream(new FileInputStream(fPath));
            s=is.readUTF();
        } catch (IOException e) {
        } finally {
            // Any failure to open, read or close yields 0, the same as an unknown type.
            try { if (is != null) is.close(); } catch (IOException ee) { s=null; }
        }
        if (s==null) return 0;
        else if ("Application".compareTo(s)==0) return 1;
        else if ("Frame".compareTo(s)==0) return 2;
        else if ("Dialog".compareTo(s)==0) return 3;
        else if ("Applet".compareTo(s)==0) return 4;
        else return 0;
    }
    
    public static MelrarenDesignForm loadForm(MelrarenFile xFile) {
	Source src=null;
	try {
	    src = new Source(xFile);
	} catch (IOException ee)  {
	}
	// Returns null when the Source cannot be built; otherwise the cast assumes its handler is a
	// design form.
	if (src==null) return null;
	return (MelrarenDesignForm) (src.getHandler());
    }
    
    /**
     * Create a form directly from file
     * makes form the document handler for <code>src</code>
     */
    public static MelrarenDesignForm loadForm(String fPath, Source src) throws IOException {
        return loadForm(fPath, src, getFormName(fPath));
    }
    
    /** Create a form directly from file
     * makes form the document handler for <code>src</code>
     *
     * @param fPath    path to form file
     * @param src      source for form
     * @param formName name for form
     * @return form appropriate for file
     * @throws IOException when error loading form
     */
    public static MelrarenDesignForm loadForm(String fPath, Source src, String formName) throws IOException {
        MelrarenDesignForm form=null;
        DataInputStream is = null;
        String s=null;
        try {
            is = new DataInputStream (new FileInputStream(fPath));
        } catch (IOException e) {
            ( new MessageBox("Error Loading Form", "Cannot open form file")).show();
            // Each failure path shows its own message box first, then throws a bare IOException,
            // so callers get no detail.
            throw new IOException();
        }
        VersionInfo vi;
        try {
            // File layout is type string, VersionInfo, then form data, in the order saveForm
            // writes them.
            s=is.readUTF();
            vi=new VersionInfo();
            vi.loadFromStream(is);
        } catch (IOException eee) {
            try { is.close(); } catch (IOException ee) { }
            (new MessageBox("Error Loading Form", "Form file is corrupted")).show();
            throw new IOException();
        }
        // The version must match exactly; a file saved by any other version is refused.
        if (!vi.equals(XFDesignConstants.DESIGN_VERSION)) {
            try { is.close(); } catch (IOException ee) { }
            (new MessageBox("Error Loading Form - Bad Version", "Form saved from version: "+vi+"\nCurrent visual technology version: "+XFDesignConstants.DESIGN_VERSION)).show();
            throw new IOException();
        }
        // "Application" and "Frame" both become XFFormFrame, differing only in the application
        // flag. The package line comes from the source's place, as for a new form.
        String pack = src.getFile().getPackage();
        if ("Application".compareTo(s)==0) {
            form = new XFFormFrame(formName, true, pack, src);
        } else if ("Frame".compareTo(s)==0) {
            form = new XFFormFrame(formName, false, pack, src);
        } else if ("Dialog".compareTo(s)==0) {
            form = new XFFormDialog(TopLevel.getMenu(), formName, pack, src);
        } else if ("Applet".compareTo(s)==0) {
            form = new XFFormApplet(TopLevel.getMenu(), formName, pack, src);
        } else {
            try { is.close(); } catch (IOException ee) { }
            (new MessageBox("Error Loading Form", "Form file is corrupted")).show();
            throw new IOException();
        }
        try {
            // Today's toolkit gives a window its colours when its peer is made; the components read
            // them while they load and generate their code, as they did when the form was saved.
            ((Component)form).addNotify();
            form.loadFromStream(is);
	    // Loading fills the source, so the modified flag is cleared to keep a freshly loaded form
	    // from counting as edited.
	    form.getSource().clearModified();
        } catch (IOException ee)  {
            (new MessageBox("Error Loading Form", "Form file is corrupted")).show();
            throw new IOException();
        } finally {
            try { is.close(); } catch (IOException ee) { }
        }
        // The form is shown, inspected and its editor opened only after all data has been read
        // successfully.
        Debug.debug(4, "XFFormLoader: showing form...");
        ((Component)form).show();
        Debug.debug(4, "XFFormLoader: setting form to inspector...");
        TopLevel.getInspector().inspectableChanged(form);
        Debug.debug(4, "XFFormLoader: showing editor for form...");
        TopLevel.showEditor(form.getSource(), false);
        return form;
    }
    /**
     * Save a form
     */
    public static boolean saveForm(MelrarenDesignForm form, String fPath) {
        // Returns false for a null form, an unopenable path, an unknown form type, or any write or
        // close error.
        if (form==null) return false;
        DataOutputStream os = null;
        try {
            os = new DataOutputStream (new FileOutputStream(fPath));
        } catch (IOException e) {
            return false;
        }
        try {
            // The type string must be one checkFormType and loadForm recognise; isApp
            // distinguishes "Application" from "Frame".
            if (form instanceof XFFormFrame) 
                if (((XFFormFrame)form).isApp) os.writeUTF("Application");
                else os.writeUTF("Frame");
            else if (form instanceof XFFormDialog) os.writeUTF("Dialog");
            else if (form instanceof XFFormApplet) os.writeUTF("Applet");
            else return false;
            // The version is written between type and data, matching what loadForm reads back.
            XFDesignConstants.DESIGN_VERSION.saveToStream(os);
            form.saveToStream(os);
        } catch (IOException e)  {
            return false;
        } finally {
            try { os.close(); } catch (IOException ee) { return false; }
        }
        return true;
    }
}
