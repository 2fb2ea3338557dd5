package melraren.browser.document;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The users of this machine: the root of the browser. They are kept in the file
 * ".MelrarenUsers" in the home directory.
 */
public class BrUsers extends BrComponent
{
	private Vector users = new Vector(5, 5);
	private String home;
	private File file;
	/** the file was not read whole: save leaves it, lest the unread users be lost */
	private boolean unread;

	public BrUsers(String home)
	{
		name = "Users";
		this.home = home;
		file = new File(home, ".MelrarenUsers");
		if (!file.exists()) return;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				for (int n = in.readInt(); n > 0; n--)
					users.addElement(new BrUser(home, in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			unread = true;
			System.out.println("BrUsers: cannot read " + file);
		}
	}

	/** writes the users and their projects, and the paths of the changed projects */
	public void save()
	{
		if (unread) {
			System.out.println("BrUsers: " + file + " was not read whole, so it is not written");
			return;
		}
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(users.size());
				for (int i = 0; i < users.size(); i++)
					((BrUser)users.elementAt(i)).save(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.out.println("BrUsers: cannot write " + file);
		}
	}

	/**
	 * Logs in the user of this system, without asking: it runs before the main window shows.
	 */
	public BrUser LogIn(Frame owner)
	{
		String userName = System.getProperty("user.name");
		BrUser u = null;
		for (int i = 0; i < users.size() && u == null; i++)
			if (((BrUser)users.elementAt(i)).name.equals(userName)) u = (BrUser)users.elementAt(i);
		if (u == null) users.addElement(u = new BrUser(userName, home));
		return ComponentManager.logInUser(u);
	}

	public boolean selectable() {return true;}

	public int getComponentsNumber(BrSettings bs)
	{
		return users.size();
	}

	public int getComponents(BrSettings bs, BrComponent[] ret, int start)
	{
		for (int i = 0; i < users.size(); i++)
			ret[start++] = (BrComponent)users.elementAt(i);
		return start;
	}
}
