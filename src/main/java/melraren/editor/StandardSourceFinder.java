/*
 * Maps between dotted class names and source files by scanning the entries of the java.class.path
 * property. findSource splits the name into package and simple name and takes the first entry
 * holding a readable matching .java file. findClass goes the other way: from a file, it derives
 * package and name from the first entry that prefixes its absolute path.
 */
package melraren.editor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class StandardSourceFinder implements SourceFinder {

  public final MelrarenFile findSource (String name, boolean checkLoaded) throws IOException {
    StandardMelrarenFile res = new StandardMelrarenFile();
    // For "a.b.C" the index is 3, giving name "C" and package "a.b"; with no dot the index is -1
    // and the package is empty.
    int index = name.lastIndexOf('.');
    res.name = name.substring(index+1);
    res.pack = index > 0 ? name.substring(0, index) : "";
    String sep = File.pathSeparator;
    char file = File.separatorChar;
    String seq = System.getProperty("java.class.path");
    String pack = res.pack.replace('.', file);
    String nam = name.replace('.', file)+".java";
    String path = "";
    StringTokenizer st = new StringTokenizer(seq, sep);
    Object a = null;
    try {
      // Loops until a readable file is found under a non-blank entry; running out of tokens throws
      // NoSuchElementException, which falls through to the next stage.
      while (true) {
	File f = new File((path = st.nextToken())+file + nam);
	if (!path.trim().equals("") && f.canRead()) { a = f; break; }
      }
      res.path = new File(((File)a).getParent());
      return res;
    } catch (NoSuchElementException ex) { }
    
    // With no source found and checkLoaded set, a class that cannot be loaded gets a path under
    // the first class path entry; a loadable class, or checkLoaded false, ends in
    // FileNotFoundException.
    if (checkLoaded) try {
      Class.forName(name);
    } catch (ClassNotFoundException ex) {
      res.path = new File(getDefaultMelrarenPath()+pack);
      return res;
    }

    throw new FileNotFoundException("Source has not been found for class " + name);
  }

  /**
   * Returns the first class path entry with a trailing separator, or an empty string when there is
   * none.
   */
  protected String getDefaultMelrarenPath () {
    String seq = System.getProperty("java.class.path");
    String sep = File.pathSeparator;
    StringTokenizer st = new StringTokenizer(seq, sep);
    try {
      String a = st.nextToken();
      if (a.charAt(a.length()-1) == File.separatorChar) return a;
      else return a + File.separatorChar;
    } catch (Exception ex) {
      return "";
    }
  }

  public MelrarenFile findClass (File src) throws IOException {
    StandardMelrarenFile res = new StandardMelrarenFile();
    String full = src.getAbsolutePath();
    int index = full.lastIndexOf('.');
    if (!src.exists() || index <= 0 || !full.substring(index).equals(".java"))
      throw new IOException("File " + src + " is not valid source file");
    full = full.substring(0, index);

    File aa;
    String aaa;
    String sep = File.pathSeparator;
    char file = File.separatorChar;
    String seq = System.getProperty("java.class.path");
    StringTokenizer st = new StringTokenizer(seq, sep);
    try {
      while (true) { 
	aa = new File(st.nextToken()); 
	aaa = aa.getAbsolutePath();
	if (full.indexOf(aaa) == 0) break;
      }
      // Strips the entry prefix: for entry "/src" and full "/src/a/b/C", the rest "/a/b/C" gives
      // package "a.b", name "C" and path "/src/a/b".
      int pos = aaa.length();
      if (aaa.charAt(pos-1) == file) pos--;
      full = full.substring(pos);
      int index2 = full.lastIndexOf(file);
      res.pack = (index2 > 0 ? full.substring(1, index2) : "").replace(file, '.');
      res.name = full.substring(index2+1);
      res.path = new File(new StringBuffer(aa.toString()).append(index2 > 0 ? file + full.substring(1, index2) : "").toString());
      return res;
    } catch (NoSuchElementException ex) { }

    throw new IOException("File " + src + " is not valid source file");
  }
}
