package melraren.editor;

import java.io.IOException;

/**
 * Instances of classes implementing interface <CODE>DocumentHandler</CODE>
 * are used to save a source.
 *
 */

public interface DocumentHandler {
  /**
   * Save the document.
   * @param source the source to be saved.
   * @param readonly whether the source is read-only.
   * @exception IOException if saving fails.
   */

  public abstract void saveSource(Source source, boolean readonly)
  throws IOException;
}
