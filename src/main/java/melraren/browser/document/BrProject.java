package melraren.browser.document;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import melraren.browser.util.Sort;
import melraren.browser.view.ProjectView;

/**
 * A project: its project and system package directories. Its packages are those that
 * ComponentManager parses from the directories. The paths are stored in "path/name.prj".
 */
public class BrProject extends BrComponent
{
	public BrUser owner;
	/** home directory of the project, where its .prj file lives */
	public String path;
	public boolean changed;
	public Vector prjPackagePath = new Vector(5, 5);
	public Vector sysPackagePath = new Vector(5, 5);

	public BrProject(BrUser owner, String name, String home)
	{
		this.owner = owner;
		this.name = name;
		path = home;
		File f = new File(home, name + ".prj");
		if (!f.exists()) return;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				read(in, prjPackagePath);
				read(in, sysPackagePath);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			System.out.println("BrProject: cannot read " + f);
		}
	}

	private static void read(DataInputStream in, Vector v) throws IOException
	{
		for (int n = in.readInt(); n > 0; n--)
			v.addElement(in.readUTF());
	}

	private static void write(DataOutputStream out, Vector v) throws IOException
	{
		out.writeInt(v.size());
		for (int i = 0; i < v.size(); i++)
			out.writeUTF((String)v.elementAt(i));
	}

	/** writes the paths to "path/name.prj" if they changed */
	void save()
	{
		if (!changed) return;
		try {
			DataOutputStream out = new DataOutputStream(
				new FileOutputStream(new File(path, name + ".prj")));
			try {
				write(out, prjPackagePath);
				write(out, sysPackagePath);
			} finally {
				out.close();
			}
			changed = false;
		} catch (IOException e) {
			System.out.println("BrProject: cannot write " + name + ".prj");
		}
	}

	/** adds a project (true) or a system (false) directory; reparse() parses it */
	public void addPath(String dir, boolean project)
	{
		// Package files are found by joining path and package, and ComponentManager keys its
		// directories like XFile's paths, so the directory ends with a separator.
		dir = dir.trim();
		if (!dir.endsWith(File.separator)) dir += File.separator;
		(project ? prjPackagePath : sysPackagePath).addElement(dir);
		changed = true;
	}

	public void clearPaths()
	{
		prjPackagePath.removeAllElements();
		sysPackagePath.removeAllElements();
		changed = true;
	}

	/** scans the directories again; their packages are parsed when they are shown */
	public void reparse() throws FileNotFoundException
	{
		for (int i = 0; i < prjPackagePath.size(); i++)
			ComponentManager.reparseDir((String)prjPackagePath.elementAt(i), 1);
		for (int i = 0; i < sysPackagePath.size(); i++)
			ComponentManager.reparseDir((String)sysPackagePath.elementAt(i), 2);
	}

	public boolean isOpened()
	{
		return ComponentManager.getOpenedProject() == this;
	}

	public boolean selectable() {return true;}

	public void openView(Frame f)
	{
		new ProjectView(f, this);
	}

	public int getComponentsNumber(BrSettings bs) throws FileNotFoundException, IOException
	{
		int n = 0;
		if (bs.PackProject)
			for (int i = 0; i < prjPackagePath.size(); i++)
				n += ComponentManager.parseDir((String)prjPackagePath.elementAt(i), 1).size();
		if (bs.PackSystem)
			for (int i = 0; i < sysPackagePath.size(); i++)
				n += ComponentManager.parseDir((String)sysPackagePath.elementAt(i), 2).size();
		return n;
	}

	public int getComponents(BrSettings bs, BrComponent[] ret, int start)
		throws FileNotFoundException, IOException
	{
		int n = start;
		if (bs.PackProject)
			n = copy(prjPackagePath, 1, ret, n);
		if (bs.PackSystem)
			n = copy(sysPackagePath, 2, ret, n);
		Sort.sort(ret, start, n);
		return n;
	}

	// the packages of the directories, not copies: ComponentManager adds new packages to them
	private static int copy(Vector dirs, int kind, BrComponent[] ret, int n) throws FileNotFoundException
	{
		for (int i = 0; i < dirs.size(); i++) {
			Vector pak = ComponentManager.parseDir((String)dirs.elementAt(i), kind);
			for (int j = 0; j < pak.size(); j++)
				ret[n++] = (BrComponent)pak.elementAt(j);
		}
		return n;
	}
}
