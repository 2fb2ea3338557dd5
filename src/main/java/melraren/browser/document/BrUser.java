package melraren.browser.document;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One user and his projects. BrUsers stores the name and home of each project and the project
 * opened last.
 */
public class BrUser extends BrComponent
{
	public boolean changed;
	private Vector projects = new Vector(5, 5);
	private String home;
	private int last = -1;		// index of the project opened last

	BrUser(String name, String home)
	{
		this.name = name;
		this.home = home;
	}

	BrUser(String home, DataInputStream in) throws IOException
	{
		this(in.readUTF(), home);
		for (int n = in.readInt(); n > 0; n--) {
			String prjName = in.readUTF();
			projects.addElement(new BrProject(this, prjName, in.readUTF()));
		}
		last = in.readInt();
	}

	void save(DataOutputStream out) throws IOException
	{
		out.writeUTF(name);
		out.writeInt(projects.size());
		for (int i = 0; i < projects.size(); i++) {
			BrProject p = (BrProject)projects.elementAt(i);
			out.writeUTF(p.name);
			out.writeUTF(p.path);
			p.save();
		}
		if (projects.contains(ComponentManager.getOpenedProject()))
			last = projects.indexOf(ComponentManager.getOpenedProject());
		out.writeInt(last);
		changed = false;
	}

	/** adds a project; false if one of that name exists */
	public boolean addComponent(BrComponent c)
	{
		for (int i = 0; i < projects.size(); i++)
			if (((BrComponent)projects.elementAt(i)).name.equals(c.name)) return false;
		projects.addElement(c);
		changed = true;
		return true;
	}

	public void delProject(BrProject p)
	{
		projects.removeElement(p);
		last = -1;
		changed = true;
		if (p.isOpened())
			ComponentManager.openProject(projects.isEmpty() ? null : (BrProject)projects.firstElement());
	}

	/**
	 * Opens the project opened last, or the first one. A user without projects gets "default"
	 * over the directories of the class path.
	 */
	public BrProject openProject()
	{
		if (projects.isEmpty()) {
			BrProject p = new BrProject(this, "default", home);
			if (p.prjPackagePath.isEmpty() && p.sysPackagePath.isEmpty())
				for (Enumeration e = XFile.getClassPathsDir(); e.hasMoreElements();)
					p.addPath((String)e.nextElement(), true);
			addComponent(p);
		}
		if (last < 0 || last >= projects.size()) last = 0;
		return ComponentManager.openProject((BrProject)projects.elementAt(last));
	}

	public boolean selectable() {return true;}

	public int getComponentsNumber(BrSettings bs)
	{
		return projects.size();
	}

	public int getComponents(BrSettings bs, BrComponent[] ret, int start)
	{
		for (int i = 0; i < projects.size(); i++)
			ret[start++] = (BrComponent)projects.elementAt(i);
		return start;
	}
}
