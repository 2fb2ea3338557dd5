package melraren.browser.document;

import java.awt.Frame;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import melraren.browser.util.Sort;
import melraren.browser.view.PackageView;
import melraren.editor.EndOfTextException;

/**
 * Package component holding its objects: classes, interfaces
 */
public class BrPackage extends BrComponent {

	/** Source File */
	private XFile xFile;

	/** PID */
	private int project;

	/** Flag: this object is loaded */
	private boolean opened;

	private boolean root;

	/** List of members: classes, interfaces */
	private Vector member = new Vector(10, 3);

	/**
	 * remove all objects
	 */
	public void removeObjects() {
		// The counts are reset together with the list so getComponentsNumber stays in step.
		member.removeAllElements();
		classNum = interfaceNum = 0;
	}

	public int getProject() {
		return project;
	}

	public void setProject(int pid) {
		project = pid;
	}

	public void removeObject(String key) {
		// Only the first object with a matching key is removed.
		BrObject rem = getObject(key);
		if (rem != null) {
			member.removeElement(rem);
			if (rem instanceof BrClass) {
				classNum--;
			} else {
				if (rem instanceof BrInterface)
					interfaceNum--;
			}
		}
	}

	public void removeObject(BrObject rem) {
		if (member.removeElement(rem)) {
			if (rem instanceof BrClass)
				classNum--;
			else {
				if (rem instanceof BrInterface)
					interfaceNum--;
			}
		}
	}

	/**
	 * Only classes and interfaces are counted. Anything else is stored but not counted.
	 */
	public boolean addComponent(BrComponent newComponent) {
		member.addElement(newComponent);
		if (newComponent instanceof BrClass)
			classNum++;
		else {
			if (newComponent instanceof BrInterface)
				interfaceNum++;
			else
				System.out
						.println("BrPackage.addComponent snazim se pridat cosi divneho!!! :"
								+ newComponent);

		}

		return true;
	}

	/** number of classes */
	private int classNum;

	/** number of interfaces */
	private int interfaceNum;

	public boolean selectable() {
		return true;
	}

	/**
	 * Return the number of components in this package
	 * 
	 * @param bs
	 *            Browser Settings
	 */
	public int getComponentsNumber(BrSettings bs) throws FileNotFoundException,
			IOException {
		// The package is parsed lazily on first use.
		if (!opened)
			Open();
		// Unlike BrObject, the name row here depends on ObjSort == 0, and it must match
		// getComponents.
		int n = ((bs.MultipleSelectioned && (bs.ObjSort == 0)) ? 1
				: 0);
		return (bs.ObjClass ? classNum : 0)
				+ (bs.ObjInterface ? interfaceNum : 0) + n;
	}

	public void openView(Frame owner) {
		new PackageView(owner, this);
	}

    void save() {
    	// An unparsed package is never written out.
    	if (!opened) return;
        // Tags: 'i' interface, 'f' form class, 'c' other class, and 'e' ends the file. Objects
        // that are neither class nor interface are skipped.
        File file = new File(getXFile().getFile(), getXFile().getPackage() + ".brw");
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file)))
		{
	        BrObject k;
	        int i, size = member.size();
	
	        for (i=0; i < size; i++) {
	            k = (BrObject)member.elementAt(i);
	            if (k instanceof BrInterface) {
	                out.writeByte('i');
	                k.save(out);
	            }
	            else if (k instanceof BrClass) {
	                if (((BrClass) k).isForm) out.writeByte('f');
	                else out.writeByte('c');
	                k.save(out);
	            }
	        }
	        out.writeByte('e');
		}
		catch(IOException | EndOfTextException ae)
		{
			// Failures are printed and not rethrown.
			System.out.println("BrPackage save() IOException");
		}
    }

    /** 
     * return Enumeration of all objects 
     */
    public Enumeration getAllObjects() {
        // Walks the live list.
        return member.elements();
    
    }
    
	/**
	 * Construct
	 * 
	 * @param xFile
	 *            Source File
	 */
	public BrPackage(XFile xFile, int project) {
		this.xFile = xFile;

		name = this.xFile.getPackage();
		if (name.equals(""))
			name = "# " + this.xFile.getPath();

		this.project = project;

		member = new Vector(40, 20);
	}

	/**
	 * Return components of BrPackage
	 * 
	 * @param cfg
	 *            Browser Settings
	 * @param ret
	 *            array for return value
	 * @param n
	 *            write from position n
	 * @return Components of BrPackage
	 * @see BrSettings
	 */

	public int getComponents(BrSettings cfg, BrComponent[] ret, int n)
			throws FileNotFoundException, IOException {
		if (!opened)
			Open();

		if (cfg.MultipleSelectioned && (cfg.ObjSort == 0)) {
			ret[n++] = new BrComponent(name); // Package name
		}
		int link = n; // Sort only from this position
		BrComponent aComponent;
		int size = member.size();

		// The Parser thread may have added objects since ret was sized: they show at its next repaint
		for (int i = 0; i < size && n < ret.length; i++) {
			aComponent = (BrComponent) member.elementAt(i);

			if (cfg.ObjClass && (aComponent instanceof BrClass))
			{
				ret[n++] = aComponent;
			} else if (cfg.ObjInterface && (aComponent instanceof BrInterface)) {
				ret[n++] = aComponent;
			}
		}
		if (cfg.ObjSort == 0) {
			Sort.sort(ret, link, n);
		}

		return n;
	}

	private void Open() throws FileNotFoundException, IOException {
		// Set before parsing so nested calls during parsing do not parse again. If parsing throws,
		// it is not retried.
		opened = true;
		ComponentManager.parsePackage(this);
	}

	public XFile getXFile() {
		return xFile;
	}

	/**
	 * Linear search by key. Returns the first match, or null.
	 */
	public BrObject getObject(String objName) {
		Enumeration objects = member.elements();
		BrObject obj;

		while (objects.hasMoreElements()) {
			obj = (BrObject) objects.nextElement();
			if (obj.getKey().equals(objName))
				return obj;
		}
		return null;
	}
}
