/*
 * Runs a compile session on a minimum-priority background thread. The static entry points save all
 * editors, end debugging and reset the snapshot, then start a thread whose run() picks the work.
 * That work is either the named files, every out-of-date source under the classpath directories,
 * the configured package list, or the sources of the open editors, depending on
 * CompilerOptions.onCompileAll(). A source is compiled only when its .class is missing or older
 * than the .java, and is skipped if this session's output stream has already recorded an error for
 * that class. Directory walks pass this object to File.list as the filter, and accept() collects
 * subdirectories into subDirs as a side effect.
 */
package melraren.compiler;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import melraren.editor.Editor;
import melraren.editor.MelrarenFile;
import melraren.top.TopLevel;
import melraren.util.MessageBox;
import melraren.util.PathScanner;
import melraren.xedit.JavaEditorFrame;

public class MelrarenCompiler implements Runnable, FilenameFilter {
	/**
	 * Results of whatAction: compile this package's files and recurse, skip the package and
	 * everything below it, or recurse into subpackages without compiling this package's own files.
	 */
	private static final int COMPILE_PACKAGE = 1, ABORT_PACKAGE = 2, SCAN_PACKAGE = 3;
	// Classes passed to compileClass(es); null when compiling everything
	private Vector toCompile;
	/**
	 * Cleared and brought to the top by the constructor, so each session starts with an empty
	 * output window.
	 */
	private Output outWin = TopLevel.getOutput();	
	private MainCompiler main;
	private MelrarenCompilerOutput outputStream;
	/**
	 * Set to a fresh Vector just before packFile.list(this) and set back to null after it, so it
	 * only holds the subdirectories of the directory being listed.
	 */
	private Vector subDirs;

	/**
	 * Drops the last five characters, which are taken to be ".java": "a/Foo.java" becomes
	 * "a/Foo.class".
	 */
	protected File	getClassFile(File f){
		String fName = f.toString();
		return new File (fName.substring(0, fName.length() - 5) + ".class");
	}

	/**
	 * Each session gets its own output stream, so the error history that suppresses recompiles
	 * lasts for one session only.
	 */
	protected MelrarenCompiler (Vector toCompile) {
		outWin.clear();
		TopLevel.bringToTop (outWin, true);
		outputStream = new MelrarenCompilerOutput();
		if (CompilerOptions.getUseInternalCompiler())
			main = new MelrarenCompilerMain(outputStream);
		else
			main = new ExternalCompiler(outputStream);
		this.toCompile = toCompile;
	}
	
	public static void compileClasses (Vector classes) {
		Thread t = newSession (classes);
		t.start();
	}

	/**
	 * Every editor is cast to JavaEditorFrame, and its source is compiled when out of date and not
	 * already failed in this session.
	 */
	protected void compileEditors() {		
		JavaEditorFrame je;
		Enumeration allEd = TopLevel.allEditors();
		while (allEd.hasMoreElements()) {
			je = (JavaEditorFrame)allEd.nextElement();
			File sourceFile = je.getSource().getFile().getFile();
			File classFile = getClassFile(sourceFile);
			if (!classFile.exists() || classFile.lastModified() < sourceFile.lastModified())
				if (!outputStream.errorHistoryContains(je.getSource().getName())) {
					main.compileClass(sourceFile);
				}
		}
	}

	/**
	 * Only the text from the first dot is compared, so "Foo.java" is accepted but "Foo.bak.java"
	 * (suffix ".bak.java") is not. Every rejected name that is a directory is recorded in subDirs.
	 */
	public boolean accept(File d, String name) {
		int dot = name.indexOf('.');
		if (dot != -1 && name.substring(dot).equals(".java"))
			return true;
		else {
			 File subDir = new File (d, name);
			 if (subDir.isDirectory()) subDirs.addElement(subDir);
		} 
		return false;
	}
	
	/**
	 * In mode 1, listed packages are excluded: with a recursive list the whole subtree is skipped,
	 * otherwise only the package's own files are. In other modes listed packages are compiled,
	 * unlisted ones are compiled only when the list is recursive, and the rest are skipped.
	 */
	private int whatAction(String pack) {
		if (CompilerOptions.onCompileAll() == 1) {
			if (CompilerOptions.packListContains(pack)) {
				if (CompilerOptions.packListRecursive())
					return ABORT_PACKAGE;
				else return SCAN_PACKAGE;
			} else return COMPILE_PACKAGE;
		} else {
			if (CompilerOptions.packListContains(pack))
				return COMPILE_PACKAGE;
			else if (CompilerOptions.packListRecursive())
				return COMPILE_PACKAGE;
			else return ABORT_PACKAGE;
		}
	}
	
	/**
	 * "a.b" becomes "a" + separator + "b", which is appended to each classpath entry in turn; the
	 * first existing directory is returned.
	 */
	protected File getPackageFile(String p) {
		StringBuffer sb = new StringBuffer(40);
		StringTokenizer st = new StringTokenizer(p, ".");
		while (st.hasMoreTokens()) {
			sb.append (st.nextToken());
			if (st.hasMoreTokens()) sb.append (File.separator);
		}
		String partPath = sb.toString();
		
		Enumeration e = PathScanner.elements(System.getProperty("java.class.path"));
		String classPathEntry;
		File f;
		while (e.hasMoreElements()) {
			classPathEntry = PathScanner.addFileSeparator ((String)e.nextElement());
			f = new File (classPathEntry+partPath);
			if (f.exists() && f.isDirectory()) return f;
		}
		return null; // package not found
	}
		
	/**
	 * A null list makes run() choose its work from CompilerOptions.onCompileAll().
	 */
	public static void compileAll () {
		Thread t = newSession(null);
		t.start();
	}
	/**
	 * Depth-first walk: compiles this directory's sources if whatAction allows, then recurses into
	 * each subdirectory with the dotted package name extended.
	 */
	protected void compilePackage (String pack, File packFile) {
		int action;
		if ((action = whatAction(pack)) == ABORT_PACKAGE)
			return;
		
		String dir = packFile.toString();
		dir = PathScanner.addFileSeparator(dir);
		String packF;

		// The default package gets no prefix, so class names become "Foo" rather than ".Foo",
		// matching the keys in the error history.
		if (pack.equals("")) {
			packF = "";
		} else {
			packF = pack + ".";
		}

		this.subDirs = new Vector(20);
		// Returns only .java names; the subdirectories land in subDirs through accept().
		String packFNames[] = packFile.list(this);
			
		String className, prefName;
		File classFile, sourceFile;
		
		if (action == COMPILE_PACKAGE) for (int i=0; i < packFNames.length; i++) {
			className = packFNames[i].substring(0, packFNames[i].length() - 5);
			prefName = className + ".class";
			classFile = new File (packFile, prefName);
			sourceFile = new File (packFile, packFNames[i]);
			// Out of date means no class file or an older one; the second test skips classes that
			// already failed in this session.
			if (!classFile.exists() || classFile.lastModified() < sourceFile.lastModified())
				if (!outputStream.errorHistoryContains(packF+className))
							main.compileClass(sourceFile);
		}
		// Taken into a local and cleared before recursing, because each recursive call replaces
		// subDirs with its own Vector.
		Vector embPacks = subDirs;
		subDirs = null;
		
		String embedPack;
		if (pack.equals("")) {
			embedPack = "";
		} else {
			embedPack = pack+".";
		}

		for (int i=0; i < embPacks.size(); i++)
			compilePackage	(embedPack + ((File)embPacks.elementAt(i)).getName(),
							(File)embPacks.elementAt(i));
	}
	
	public void run() {
		// If we are called from a CompileClass, the class or
		// collection of URL-s is passed over the constructor in this
		// Vector.
		if (toCompile != null)
			try {
				// Each entry is looked up by name; an IOException ends the whole loop and is shown
				// in a message box.
				for (int i=0; i < toCompile.size(); i++) {
					MelrarenFile f = MelrarenFile.find ((String)toCompile.elementAt(i), false);
					main.compileClass(f.getFile());
				}

			} catch (IOException e) {
				new MessageBox("Error", e.toString()).show();
			}
		else {
			// Mode 1 treats every existing classpath directory as the root of the default package.
			if (CompilerOptions.onCompileAll() == 1)
				for (Enumeration e = PathScanner.elements(System.getProperty("java.class.path"));
					e.hasMoreElements();) {
					File curr = new File ((String)e.nextElement());
					if (curr.exists() && curr.isDirectory() ) {
						compilePackage("", curr);
					}
				}
			else if (CompilerOptions.onCompileAll() == 2) {
				// Mode 2 starts from each listed package; packages not found on the classpath are
				// skipped silently.
				Enumeration packageList = CompilerOptions.getPackageList();
				while (packageList.hasMoreElements()) {
					String packageStart = (String)packageList.nextElement();
					File packF = getPackageFile(packageStart);
					if (packF != null) {
						compilePackage (packageStart, packF);
					}
				}
			} else
				compileEditors();
		}
		
		// Printed on every path, including after an IOException in the named-file branch.
		outWin.print("Compilation finished");
		outWin.flush();
	} 

	public static void compileClass (String url) {
		Vector v = new Vector(1);
		v.addElement(url);
		Thread t = newSession (v);
		t.start();
	}
	
	/**
	 * Saving comes first, so that the compiler reads what the editors show; a failed save is
	 * reported but the session still goes ahead. The thread is returned unstarted, and each caller
	 * starts it.
	 */
	protected static Thread newSession (Vector toCompile) {
		try {
			Editor.saveAll();
		} catch (IOException e) {
			new MessageBox("Error", 
				"Exception occured when saving.").show();
		}
		TopLevel.getDebugger().finishDebugging();
		TopLevel.resetSnapshot();
		Thread t = new Thread(new MelrarenCompiler(toCompile));
		t.setPriority(Thread.MIN_PRIORITY);
		return t;
	}
}
