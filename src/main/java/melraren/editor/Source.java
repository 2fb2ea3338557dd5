package melraren.editor;

import java.awt.Event;
import java.io.File;
import java.io.IOException;

/**
 * A handle on the document of a source file. All sources of one file
 * share its document; when the last of them is released, the document
 * is closed.
 *
 * @see Editor
 */

public class Source {
  LoadedDocument doc;
  private MelrarenFile file;

  /**
   * Opens the source of a file; a file that does not exist yet gives
   * an empty document.
   *
   * @exception IOException if the file cannot be read or a loader refuses it.
   */
  public Source(MelrarenFile f) throws IOException {
    file = f;
    Editor.doStaticOpen(f, this, !f.exists());
    doc.lockSource();
  }

  public Source(String name) throws IOException {
    this(Editor.findSource(name));
  }

  /**
   * @param old passed to <CODE>Editor.findSource</CODE>.
   */
  public Source(String name, boolean old) throws IOException {
    this(Editor.findSource(name, old));
  }

  /**
   * A further source of a loaded document.
   */
  Source(LoadedDocument d) {
    doc = d;
    file = d.melrarenFile;
    doc.lockSource();
  }

  protected void finalize() {
    if (doc != null) doc.unlockSource(this);
  }

  public Document getDocument() {
    return doc;
  }

  public MelrarenFile getFile() {
    return file;
  }

  /**
   * The package and the name of the class.
   */
  public String getName() {
    return file.getPackageAndName();
  }

  /**
   * The source file.
   */
  public File getSource() {
    return file.getFile();
  }

  public boolean isModified() {
    return doc.modified;
  }

  public void clearModified() {
    doc.unsetModified();
  }

  public DocumentHandler getHandler() {
    return doc.handler;
  }

  public void setHandler(DocumentHandler h) {
    doc.handler = h;
  }

  /**
   * Saves the document through its handler and tells the document's
   * <CODE>ActionController</CODE>s about it.
   */
  public void save() throws IOException {
    try {
      doc.handler.saveSource(this, Editor.backupFiles);
    } catch (IOException e) {
      doc.handleEvent(doc.getBegin(), new Event(this, Constants.DOCUMENT_ERROR, e));
      throw e;
    }
    doc.unsetModified();
    doc.handleEvent(doc.getBegin(), new Event(this, Constants.DOCUMENT_SAVED, null));
  }

  /**
   * Sources are equal when they have the same document.
   */
  public boolean equals(Object o) {
    return o instanceof Source && ((Source)o).doc == doc;
  }

  public int hashCode() {
    return doc == null ? 0 : doc.hashCode();
  }
}
