package melraren.editor;

import java.io.File;
import java.io.IOException;

/**
 * Finds the files of the sources for <CODE>Editor</CODE>.
 *
 * @see Editor#setSourceFinder
 */

public interface SourceFinder {
  /**
   * Finds the source of a class.
   *
   * @param name the package and name of the class.
   * @param checkLoaded whether a source that does not exist yet may be returned.
   * @exception IOException if the source cannot be found.
   */
  public abstract MelrarenFile findSource(String name, boolean checkLoaded)
  throws IOException;

  /**
   * Finds the class of a source file.
   *
   * @exception IOException if the file is no source of a class.
   */
  public abstract MelrarenFile findClass(File f) throws IOException;
}
