/*
 * Resolves Java classes to .java source files under the directories of the java.class.path
 * property, and maps source files back to class names. A static initializer splits the class path
 * once into the shared vectors paths, clsPaths and clsPathsWithDot. In paths, pathCount marks
 * where directories added later by addPath begin. Each instance holds a root directory ending in a
 * separator, a dotted package and a simple name, from which file, form and directory paths are
 * joined.
 */
package melraren.browser.document;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import melraren.editor.SourceFinder;
import melraren.editor.MelrarenFile;

public class XFile extends MelrarenFile implements SourceFinder {

   /**
    * setPaths() runs while this field initializes and also assigns paths, clsPaths, clsPathsWithDot,
    * pathCount and dot, so the static fields below must keep having no initializers or they would
    * wipe those values.
    */
   protected static String[] classPath = setPaths();   
   /**
    * Roots searched in order, each ending in File.separator; indexes below pathCount come from the
    * class path, later ones from addPath.
    */
   protected static Vector paths;
   protected static Vector clsPaths;
   protected static Vector clsPathsWithDot;
   /**
    * Number of class path directories accepted by setPaths; clearUserPaths and setPreferredPath
    * use it as the boundary before user roots.
    */
   protected static int pathCount;
   /**
    * Index into paths used when createXFile finds no existing file; it starts at 0.
    */
   private static int preferredPath;
   private static boolean dot;
   private String packagee;
   private String name;
   private String path;

   /**
    * create MelrarenFile
    */
   static XFile createXFile(String className, boolean firstLevelLookup)
         throws IOException {
      // For example "a.b.C" becomes "a/b/C.java" on a slash-separated system, relative to each
      // root.
      String fname =
            className.replace('.', File.separatorChar) + ".java";
      // Roots are tried in paths order, so the first root holding the file wins even if a later
      // one holds it too.
      for (int i = 0, n = paths.size(); i < n; i++) {
         String p = (String) paths.elementAt(i);
         File f = new File(p + fname);
         if (f.isFile())
            return new XFile(p, className);
      }
      // The returned XFile names a file under the preferred root that may not exist yet.
      if (firstLevelLookup)
         return new XFile((String) paths.elementAt(preferredPath),
               className);
      // Thrown without a message when no root holds the file and a first-level lookup was not
      // requested.
      throw new IOException();
   }//createXFile
   
   /**
    * return the path for this filename
    */
   public String getFileName() {
      // Assumes path ends in a separator, as roots from paths do: path "/src/", package "a.b" and
      // name "C" give "/src/a/b/C.java", an empty package gives "/src/C.java", and an empty name
      // stops at the package directory.
      return path
            +
            packagee.replace('.', File.separatorChar)
            +
            (packagee.equals("") ? "" : File.separator)
            + 
            (name.equals("") ? "" : name + ".java");
   }//getFileName
   
   /**
    * Looks up the class path entry containing the given .java source
    * file and creates an MelrarenFile for it.
    * Throws an IOException if <code>file</code> doesn't exist, isn't
    * a .java file or lies outside the class path.
    */
   public MelrarenFile findClass(File file) throws IOException{
      String filename = file.getAbsolutePath();
      int i = filename.lastIndexOf('.');
      // i > 0 requires a dot that is not the first character, and the text from the last dot must
      // be exactly ".java".
      if (file.exists() && i > 0 && filename.substring(i).equals(".java")) {
         filename = filename.substring(0, i);
         String path = System.getProperty("java.class.path");
         StringTokenizer tokenizer = new StringTokenizer(path, File.pathSeparator);
         try {
            // The loop has no exit test; nextToken throws NoSuchElementException once every entry
            // has been tried, which ends the search and leads to the IOException below.
            do {
               File pom = new File(tokenizer.nextToken());
               String pomPath = pom.getAbsolutePath();
               // Only a match at index 0 counts, so the class path entry must be a leading part of
               // the file's absolute path.
               i = filename.indexOf(pomPath);
               if (i == 0) {
                  i = pomPath.length();
                  // Cutting one character earlier when the entry ends in a separator keeps that
                  // separator, so the remainder always starts with one, e.g. "/a/b/C".
                  if (pomPath.charAt(i - 1) == File.separatorChar)
                     i--;

                  filename = filename.substring(i);

                  String fullName = "";
                  i = filename.lastIndexOf(File.separatorChar);
                  // For "/a/b/C" the last separator is at 4, giving fullName "a/b" and class name
                  // "a.b.C"; a file directly under the entry leaves i at 0 and an empty package.
                  if (i > 0)
                     fullName = filename.substring(1, i);

                  return new XFile(pomPath.endsWith(File.separator) ? pomPath : pomPath + File.separator, 
                      (fullName.equals("") ? "" : fullName.replace(File.separatorChar, '.') + ".")
                      + filename.substring(i + 1));
               }
            } while (true);
         } catch (NoSuchElementException ex) {
         }   
      }      
      throw new IOException("File " + file + " is not valid source file");
   }//findClass

   /**
    * return the package of this file
    */
   public String getPackage() {
      return packagee;
   }//getPackage
   
   /**
    * add a path to the paths vector
    */
   public static boolean addPath(String path) {
      if (!(new File(path)).isDirectory()) 
         return false;
      String s = "";
      // A path that is a prefix of an existing root, or has one as its prefix, is rejected, so
      // roots do not duplicate or nest by string; the test uses the path before trimming and
      // adding the separator.
      for (int i = 0, n = paths.size(); i < n; i++)
         if (
                  (s = (String) paths.elementAt(i)).startsWith(path)
               || path.startsWith(s)
            ) {
            return false;
         }
      s = path.trim();
      if (!s.endsWith(File.separator)) s = s.concat(File.separator);
      paths.addElement(s);
      return true;
   }//addPath

   /**
    * divide the claspath in small paths, set them as classPath
    * return the classpath
    */
   static String[] setPaths() {
      StringTokenizer tok =
            new StringTokenizer(
               System.getProperty("java.class.path"),
               System.getProperty("path.separator"));
      int n = tok.countTokens();
      classPath = new String[n];
      for (int i = 0; i < n; i++) {
         classPath[i] = tok.nextToken().trim();
         if (classPath[i].equals(".")) {
            // absolute path of "." without the trailing "."
            String s = new File(".").getAbsolutePath().trim();
            // Dropping the final character leaves the working directory followed by a separator;
            // dot records that the class path listed ".".
            classPath[i] = s.substring(0, s.length() - 1);
            dot = true;
         }
      }
      paths = new Vector(n, 10);
      for (int i = 0; i < n; i++) {
         // Non-directory entries such as archives stay in classPath but never reach paths.
         if ((new File(classPath[i])).isDirectory()) {
            if (!classPath[i].endsWith(File.separator))
               classPath[i] = classPath[i].concat(File.separator);
            // Because addPath skips nested or duplicate directories, pathCount can be smaller than
            // the number of directory entries.
            addPath(classPath[i]);
         }
      }
      pathCount = paths.size();
      clsPaths = new Vector(pathCount, 10);
      for (int i = 0; i < pathCount; i++) {
         clsPaths.addElement(paths.elementAt(i));
      }
      if (dot) {
         clsPathsWithDot = new Vector(pathCount + 1, 10);
         for (int i = 0; i < pathCount; i++) {
            clsPathsWithDot.addElement(paths.elementAt(i));
         }
         // The relative "./" is appended after the absolute roots, so the working directory may
         // appear twice, once in each form.
         clsPathsWithDot.addElement("." + File.separator);
      }
      return classPath;
   }//setPaths

   /**
    * clear all user paths
    */
   public static void clearUserPaths() {
      // Walking down from the end removes only entries at index pathCount or above, leaving the
      // class path roots.
      for (int i = paths.size() - 1; i >= pathCount; i--)
         paths.removeElementAt(i);
   }//clearUserPaths

   /**
    * Gets list of directories from java.class.path.
    * If the class path contained ".", "." + separator is added to the list.
    */
   public static Enumeration getAllClassPathsDir() {
      if (dot) return clsPathsWithDot.elements();
      else return clsPaths.elements();
   }//getAllClassPathsDir

   /**
    * Same join as getFileName but with the .form extension, naming a file beside the source.
    */
   public String getFormName() {
      return 
            path
            +
            packagee.replace('.', File.separatorChar)
            +
            (packagee.equals("") ? "" : File.separator)
            + 
            (name.equals("") ? "" : name + ".form");
   }

   public static String getPreferredPath() {
      return (String) paths.elementAt(preferredPath);
   }//getPreferredPath

   public static boolean setPreferredPath(int path) {
      // Only class path roots can be preferred; user roots at pathCount or above are refused with
      // false.
      if (path >= 0 && path < pathCount) {
         preferredPath = path;
         return true;
      }
      return false;
   }//setPreferredPath

   /**
    * Compares root, package and name exactly; as an overload taking XFile it is chosen only when
    * the argument's static type is XFile.
    */
   public boolean equals(XFile that) {
      if (
               that.path.equals(path)
            && that.packagee.equals(packagee)
            && that.name.equals(name)
         )
         return true;
      return false;
   }//equals

   public String getAllPath() {
      return 
         path
         +
         packagee.replace('.', File.separatorChar)
         +
         (packagee.equals("") ? "" : File.separator);
   }//getAllPath

   public File getPath() {
      return new File(path);
   }//getPath

   XFile() {
   }//XFile

   public XFile(String path, String packagee, String name) {
      this.path = path;
      this.packagee = packagee;
      this.name = name;
   }//XFile

   public static Enumeration getClassPathsDir() {
      return clsPaths.elements();
   }//getClassPathsDir

   /**
    * Splits at the last dot: "a.b.C" gives package "a.b" and name "C", while "C" gives an empty
    * package.
    */
   XFile(String path, String pname) {
      this.path = path;
      int i = pname.lastIndexOf('.');
      if (i < 0) {
         packagee = "";
         name = pname;
      } else {
         packagee = pname.substring(0, i);
         name = pname.substring(i + 1);
      }
   }//XFile
      
   public String getPathStr() {
      return path;
   }//getPathStr
   
   public String getName() {
      return name;
   }//getName
   
   public static String[] getClassPath() {
      return classPath;
   }//getClassPath
   
   public static Enumeration getAllPaths() {
      return paths.elements();
   }//getAllPaths
   
   public File getFile() {
      return new File(getFileName());
   }//getFile
   
   public MelrarenFile findSource(String className, boolean firstLevelLookup)
       throws IOException
   {
      return createXFile(className, firstLevelLookup);
   }//findSource
}//XFile
