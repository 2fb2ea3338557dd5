package melraren.browser.document;

import java.awt.EventQueue;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import melraren.browser.view.BrowserSettings;
import melraren.editor.Editor;
import melraren.editor.EditorLoader;
import melraren.editor.EndOfTextException;
import melraren.editor.Source;

/**
 * <B>Static component manager<B>
 * Class ComponentManager is the gate.
 * It implements the interface EditorLoader to listening
 * on opening AND closing any source files in the Editor.
 */

public class ComponentManager implements EditorLoader
{
	// Users, LoggedUser, OpenedProject
	private static BrUsers		users;
	/**
	 * Static state is shared by the whole browser. It stays null until logInUser or openProject
	 * set it.
	 */
	private static BrUser 		user;
	private static BrProject	project;
	//============================
	// Hashtable of Vector of BrPackage

	public static Hashtable hash;

	static
	{
		// Maps a directory path to the Vector of BrPackage parsed from it.
		hash = new Hashtable(100);
	}

	//======================================
	/*			INIT
	 * Must be called as the first one */
	public static BrUsers Init(String home)
	{
		// The source finder and the loader are registered before users is created. destroy() needs
		// users, so Init must have run.
		Editor.setSourceFinder(new XFile());
		Editor.addLoader(new ComponentManager());
		return users =  new BrUsers(home);
	}
	
	//======================================
	/*			DESTROY
	 * Should be called as the last one 
	 */
	public static void destroy()
	{
		users.save();
	}
	
	public static BrUsers getUsers()
	{
		return users;
	}

	public static BrUser getLoggedUser()
	{
		return user;
	}


	public static BrProject getOpenedProject()
	{
		return project;
	}

	//======================================
	/*			logInUser
	 */
	public static BrUser logInUser(BrUser newUser)
	{
		return user = newUser;
	}
	
	//======================================
	/*			openProject
	 */
	public static BrProject openProject(BrProject newProject)
	{
		return project = newProject;
	}

	//======================================
	/*			IS PARSED
	 * returns true of the directory                       
	 * has already been parsed. 						*/

	public static boolean isParsedDir(String dir)
	{
		return hash.containsKey(dir);
	}
	
	//======================================
	/*			GETS THE PACKAGES WHICH BELONG TO DIRECTORY
	 * returns Vector of BrPackages				*/

	public static Vector getParsedDir(String dir)
	{
		return (Vector)hash.get(dir);
	}

	//======================================
	/*			REMOVES DIRECTORY FROM HASH			*/

	public static void removeDir(String dir)
	{
		hash.remove(dir);
	}

	
	//======================================
	/*			PARSING THE DIRECTORY
	 * returns Vector of BrPackages				*/

	public static Vector parseDir(String name, int project_id)
		throws FileNotFoundException
	{
		// A cached directory is not parsed again, but each of its packages is moved to the new
		// project_id.
		if(isParsedDir(name)) {
			// the directory had been parsed before => sets the project_id
			Vector pak = getParsedDir(name);
			int length = pak.size();
			for(int i=0; i<length; i++)
				((BrPackage)(pak.elementAt(i))).setProject(project_id);
			return pak;
		} else {
			// directory had not been parsed previously
			Vector pak = Parser.reparseDir(name, project_id);
			hash.put(name, pak);
			return pak;
		}
	}

	//======================================
	/*			RE-PARSING THE DIRECTORY
	 * the directory had been parsed before 
	 * returns Vector of BrPackages				*/

	public static Vector reparseDir(String name, int project_id)
		throws FileNotFoundException
	{
		// Takes old packages out of the hashtable
		hash.remove(name);
		// The entry is removed before parsing. If the Parser throws, the directory stays out of
		// the cache, and the next parseDir parses it again.
		Vector pak = Parser.reparseDir(name, project_id);
		hash.put(name, pak);
		return pak;
	}

	//=========================================
	/* GETTING THE BRPACKAGE */

	public static BrPackage getPackage(	XFile file, boolean search)
		throws FileNotFoundException
	{
		return getPackage(file.getPathStr(), file.getPackage(), search);
	}

	//=========================================
	/* GETTING THE BRPACKAGE 
	 * if search : if this package hasn't been parsed before, 
	 * then it parses the whole directory should take some time
	 * else : not going to parse
	 */

	public static BrPackage getPackage(	String directory, 
										String packag, boolean search)
		throws FileNotFoundException
	{
		Vector vek = (Vector)hash.get(directory);
		// Without search, a directory that is not cached gives null. A cached or freshly parsed
		// directory that lacks the package throws FileNotFoundException instead.
		if(vek == null) {
			// does not (yet) exist in hash
			if(!search) return null;
			// Parsing on demand assigns project id 0.
			vek = parseDir(directory, 0);
		}

		int vek_size = vek.size();
		String pak_name = packag.trim(); // package name without blanks
		BrPackage pak;

		for(int i=0; i<vek_size; i++) {
			pak = (BrPackage)vek.elementAt(i);
			// Both names are trimmed, so surrounding blanks never prevent a match.
			if(pak.getXFile().getPackage().trim().equals(pak_name))
				return pak;
		}

		throw new FileNotFoundException(); // package doesn't exist, not found
	}

	//==========================================
	/*	PARSING THE PACKAGE
	/*	gets all BrObjects (Classes and Interfaces),
	/*	from the .brw file if there is one, otherwise by parsing
	*/

	public static void parsePackage(BrPackage pak) 
		throws FileNotFoundException, IOException
	{
		BrObject object = null;
		byte b;
		if(pak == null) { 
			System.out.println("Error n.1209 in ComponentManager.parsePackage");
			return;
		}

		// removes all objects from package
		// important for future reparsing 
		pak.removeObjects();
		// checks first if there is a .brw
		File f = new File(pak.getXFile().getFile(), 
			pak.getXFile().getPackage()+".brw");
		// The .brw file is a sequence of records, each led by a tag byte and ended by 'e'. 'm' and
		// 'v' records attach to the last object read, so they must follow a 'c', 'f' or 'i'
		// record. A missing 'e' ends in EOFException from readByte.
		if(f.exists() && f.canRead()) {
			// .brw exists
			DataInputStream in =
				new DataInputStream(new FileInputStream(f));
			try {
			while(((b = in.readByte()) != 'e')) {
				// until it reaches the end of BrPackage
				switch(b) {
				case 'c' : object = new BrClass(pak, in, false);
						pak.addComponent(object);
						break;
				case 'f' : object = new BrClass(pak, in, true);
						pak.addComponent(object);
						break;
				case 'i' : object = new BrInterface(pak, in);
						pak.addComponent(object);
						break;
				case 'm' : object.addComponent(new BrMethod(object, in));
						break;
				case 'v' : object.addComponent(new BrVariable(object, in));
						break;
				}
			}
			} finally {
				in.close();
			}
			// The Parser runs only when there is no readable .brw file.
			return; // end of "while Byte != 'e' ..."
		}
		// else - the file doesn't exist, have to parse
		new Parser(pak);
	} /* end of parsePackage(BrPackage,..) */

	//==========================================
	/*	RE-PARSING THE PACKAGE
	// previous BrObjects must have been removed 				*/

	public static void reparsePackage(BrPackage pak) 
		throws FileNotFoundException, IOException
	{
		if(pak == null) { 
			System.out.println("Error n.1208 in ComponentManager.parsePackage");
			return;
		}

		// removes all objects from package
		// important for future reparsing 
		pak.removeObjects();

		// force to parse

		new Parser(pak);
	} /* end of reparsePackage(BrPackage,..) */

	//===========================================
	//	Will be called by Timer
	//	The Parser thread calls this: the browser lists are refilled on the event thread

	static void reparseTimer()
	{
		EventQueue.invokeLater(new Runnable() { public void run() {
			BrowserSettings.repaint(3);	// objects
		}});
	}
	
	//===========================================
	/*			MOVING THE PACKAGE				*/
	public static int movePackage(	BrPackage fromPack,
									BrPackage toPack, boolean pack, boolean replace)
	{
		// Objects are added to toPack and are not removed from fromPack.
		Enumeration e = fromPack.getAllObjects();
		while(e.hasMoreElements()) {
			toPack.addComponent( (BrComponent)e.nextElement());
		}

		return 1;
	}


	//===========================================
	/*			ADD PACKAGE TO DIRECTORY				*/

	public static int addPackage(BrPackage pak) 
	{
		String pack_name = null;
		// Returns 0 when added, 1 when the directory is not cached, 2 on a duplicate name, 3 when
		// the directory neither exists nor can be created.
		if(hash.containsKey(pak.getXFile().getPathStr())) {
			Vector vek = (Vector)hash.get(pak.getXFile().getPathStr());
			int vek_size = vek.size();
			int i=0;
			// found out if the package has the same name
			for(; i<vek_size; i++) {
				pack_name = ((BrPackage)(vek.elementAt(i))).name;
				if(pack_name.equals(pak.name))
					break;
			}
			if(i != vek_size) return 2; // 2 - package with this name exists

			// if the directory does not exist, creates it
			File dir = pak.getXFile().getFile();
			if(!dir.isDirectory() && dir.mkdirs() == false) return 3; // problem with dir. creating

			// if nothing wrong, adds "pak" to the vector
			vek.addElement(pak);
			return 0;
		} // if directory is not parsed, not gonna even bother
		return 1;	// print msg
	}

	//===========================================
	/*			DELETE THE PACKAGE				*/

	public static int deletePackage(BrPackage pak) 
	{
		// Returns 3 when the directory is not cached, 4 when the package is not in it, 2 when the
		// directory itself is not deleted, and 1 otherwise.
		Vector vek = getParsedDir(pak.getXFile().getPathStr());
		if(vek == null) return 3; // obscure (nonexisting after all) directory
		// The package leaves the cache before any file is deleted, so it stays out even when a
		// delete fails later.
		if(vek.contains(pak))
			vek.removeElement(pak); // take it out from vector of packages
		else return 4; // directory's ok, but does not contain this package

		String	direct = pak.getXFile().getFileName(); // that's where to go
		File	dir = new File(direct);
		String 	file_names[] = dir.list();			// collecting names
		int		how_many = file_names.length;

		// Garbage collection and finalization let unreachable streams on these files be closed
		// before delete() is tried.
		System.gc();
		System.runFinalization();
		Runtime r = Runtime.getRuntime();
		r.gc();
		r.runFinalization();

		for(int i=0; i<how_many; i++) {
			// The names are joined without a separator, so direct must end with one.
			File file = new File(direct + file_names[i]); // delete them
			if(!file.delete()) return 1; // print msg
		}
		System.gc();
		System.runFinalization();
		r = Runtime.getRuntime();
		r.gc();
		r.runFinalization();

			
		// singular file
		File file = new File(direct);
		if(!file.delete()) return 2; // first file deleted, directory not

		return 1; // print msg
	}
	


	//===========================================
	/* Parsing One File */

	public static void parseFile(XFile file)
		throws FileNotFoundException, IOException
	{
		// Old objects are removed before reparsing, so the package never holds two copies.
		BrPackage pack = getPackage(file, true);

		// removing the old object first
		pack.removeObject(file.getName());

		// The whole package may have changed, because of class hierarchy
		Parser.reparseSources();

		// parsing the file
		Parser.reparseFile(pack, file, Parser.isForm(file));
	}

	//===========================================
	/* Reparsing One File */

	public static void reparseFile(XFile file)
		throws FileNotFoundException, IOException
	{
		BrPackage pack = getPackage(file, true);
		// getObjectsFromFile returns null, not an empty Vector, when the package holds no objects.
		Vector vec = getObjectsFromFile(file, false);
		int vec_size = (vec == null) ? 0 : vec.size();

		// removing
		for(int i=0; i<vec_size; i++)
			pack.removeObject((BrObject)vec.elementAt(i));

		// The whole package may have changed, because of class hierarchy
		Parser.reparseSources();

		// parsing the file
		Parser.reparseFile(pack, file, Parser.isForm(file));
	}

	//===========================================
	/* GETTING THE BROBJECT */

	public static BrObject getObject(XFile file, boolean search)
		throws FileNotFoundException, IOException
	{
		BrPackage pack = getPackage(file, search);
		if(pack == null) return null;
		BrObject object = pack.getObject(file.getName());

		if(object == null) {
			// With search, getPackage has already parsed the directory. Only a miss in an already
			// cached directory triggers the reparse.
			if(search) return null; // no use to search once more

			// Nothing found, parse, parse
			Parser.reparseSources();
			Parser.reparsePackage(pack);

			object = pack.getObject(file.getName());
			if(object == null) {
				System.out.println("Error n.1208 in ComponentManager.getObject");
				return null;
			}
		}
		return object;
	}

	//===========================================
	// GETTING THE Enumeration (if search)

	public static Enumeration getObjectsFromPackage(XFile ffile, boolean search)
		throws FileNotFoundException, IOException
	{
		BrPackage pack = getPackage(ffile, search);
		if(pack == null) return null;
		Enumeration object = pack.getAllObjects();

		// Does this package contain anything ?

		if(object.hasMoreElements()) // not empty
			return object; // 		go with what you've got

		// else the package may contain BrObject, but isn't parsed yet

		// parse parse
		parsePackage(pack);
		return pack.getAllObjects();
	}
	//===========================================
	// return Vector of BrObjects based on file

	public static Vector getObjectsFromFile(XFile file, boolean search)
		throws FileNotFoundException, IOException
	{
		/* Get all from package */
		Enumeration objects = getObjectsFromPackage(file, search);

		// finding objects based on the file
		if(objects != null && 
		   objects.hasMoreElements()) { // objects vector exists

			Vector vec = new Vector(5, 5);

			BrObject object;
			while(objects.hasMoreElements()) {
				// Matches by XFile.equals, so only objects from this exact file are kept.
				if((object = (BrObject)objects.nextElement())
							.getXFile().equals(file)) {	// is it from the same file ?
					vec.addElement(object);
				}
			}
			return vec;
		} 

		return null;
	}

	// private empty constructor

	private ComponentManager() 
	{
	}

//===========================================
//===========================================
	//  IMPLEMENTING INTERFACE EDITORLOADER
//===========================================
//===========================================

	//===========================================
	// EVENT FROM EDITOR

	public void newDocumentHasBeenLoaded(Source source)
	{
		Vector vec = null;
		try {
			vec = getObjectsFromFile((XFile)source.getFile(), true);
		} catch(FileNotFoundException e) {
			System.out.println("FileNotFoundException "+e);
		} catch(IOException e) {
			System.out.println("IOException "+e);
		}

		// Notifying objects of its 'fileOpened' state

		if(vec == null) return;

		int vec_size = vec.size();
		// An EndOfTextException stops the loop, so later objects are not told the file is open.
		try {
			for(int i=0; i<vec_size; i++) {
				((BrObject)(vec.elementAt(i))).fileIsOpened(source.getDocument());
			}
		} catch (EndOfTextException e) {
			System.out.println("EndOfTextException in ComponentMan");
		}
	}

	//===========================================
	// EVENT FROM EDITOR

	public void documentIsAboutToClose(Source source)
	{
		Vector vec = null;
		try {
			vec = getObjectsFromFile((XFile)source.getFile(), true);
		} catch(FileNotFoundException e) {
			System.out.println("FileNotFoundException "+e);
		} catch(IOException e) {
			System.out.println("IOException "+e);
		}

		// Notifying objects of its 'fileClosed' state

		if(vec == null) return;

		int vec_size = vec.size();
		for(int i=0; i<vec_size; i++) {
			((BrObject)(vec.elementAt(i))).fileIsClosed();
		}
	}
	//=======================================
	//=======================================
	//	for the BrowserPanel
	//=======================================
	//=======================================

	/* Returns array of the selected packages */

	public static BrPackage[] getSelectedPackages()
	{
		// The cast holds only if the returned array really has this element type; otherwise it
		// throws ClassCastException.
		return (BrPackage[])BrowserSettings.getSelectedComponents(2);
	}


	/* Returns array of the selected objects */

	public static BrObject[] getSelectedObject()
	{
		return (BrObject[])BrowserSettings.getSelectedComponents(3);
	}

	/* Returns array of the selected members */

	public static BrMember[] getSelectedMember()
	{
		return (BrMember[])BrowserSettings.getSelectedComponents(4);
	}

	/* Sets object as the Main class */

	public static void setAsMain(BrObject object)
	{
	}

} /* end of class ComponentManager */
