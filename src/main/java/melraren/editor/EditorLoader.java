package melraren.editor;

import java.io.IOException;

/**
 * Objects of classes <EM>implementing</EM> this interface, may be
 * informed if a new document has benn loaded (i.e. first time opened)
 * or is about to be closed.
 *
 */

public interface EditorLoader {

  /**
   * Notifies this loader that a document has been loaded.
   *
   * @param cls source being loaded
   *
   * @exception IOException if loading cannot finish successfully
   */
  public abstract void newDocumentHasBeenLoaded(Source cls)
    throws IOException;

  /**
   * Notifies this loader that a document is being closed.
   *
   * @param cls source being closed
   */

  public abstract void documentIsAboutToClose(Source cls);
}
