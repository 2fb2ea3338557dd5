/*
 * Abstract handle on a Java source file identified by package and simple name; subclasses supply
 * the file, directory, package and name, and the static find methods pass lookup on to Editor,
 * either from a dotted class name or from a file on disk.
 */
package melraren.editor;

import java.io.File;
import java.io.IOException;

public abstract class MelrarenFile {
  public abstract File getFile ();
  public abstract File getPath ();
  public abstract String getPackage ();
  public abstract String getName ();

  /**
   * Joins package and name with a dot, so package "a.b" and name "C" give "a.b.C"; an empty
   * package yields just the name.
   */
  public final String getPackageAndName () {
    String a = getPackage();
    if (a.length() == 0) return getName();
    else return new StringBuffer().append(a).append('.').append(getName()).toString();
  }
  public final boolean exists ()  { return getFile().exists(); }

  public static MelrarenFile find (String pack, String name, boolean old) throws IOException {
    return find(new StringBuffer().append(pack).append('.').append(name).toString(), old);
  }
  public static MelrarenFile find (String pack, String name) throws IOException {
    return find(pack, name, true);
  }
  public static MelrarenFile find (String pack_name, boolean old) throws IOException {
    return Editor.findSource(pack_name, old);
  }
  public static MelrarenFile find (String pack_name) throws IOException {
    return find(pack_name, true);
  }
  public static MelrarenFile find (File file) throws IOException  {
    return Editor.findClass(file);
  }

  public String toString() {
    return new StringBuffer().append(getPackageAndName()).append(" [").append(getFile()).append(']').toString();
  }
}
