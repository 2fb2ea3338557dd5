package melraren.editor;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a document to the file of its source.
 */

public class StandardDocumentHandler implements DocumentHandler {
  public static final StandardDocumentHandler standardDocumentHandler = new StandardDocumentHandler();

  /**
   * Writes the document to its file, after a backup of the file if asked.
   * A failed backup does not stop the save.
   */
  public void saveSource(Source s, boolean backup) throws IOException {
    if (backup)
      try {
        backup(s.getSource());
      } catch (IOException e) { }
    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(s.getSource())));
    try {
      save(s, out);
    } finally {
      out.close();
    }
  }

  public static void save(Source s, boolean backup) throws IOException {
    standardDocumentHandler.saveSource(s, backup);
  }

  /**
   * Writes the text of the document.
   */
  public static void save(Source s, DataOutputStream out) throws IOException {
    s.getDocument().save(out);
  }

  /**
   * Renames the file to its name followed by '~'.
   */
  public static void backup(File f) throws IOException {
    File b = new File(f.getPath() + "~");
    b.delete();
    if (!f.renameTo(b)) throw new IOException("Cannot back up " + f);
  }
}
