/*
 * Hands out a new Source for each loaded document from a wrapped enumeration, or only for the
 * modified ones. The next match is always found in advance, so hasMoreElements is a plain null
 * check.
 */
package melraren.editor;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates a new <CODE>Source</CODE> for each of the loaded documents,
 * or for each modified one.
 */

class SourceEnumeration implements Enumeration {
  private Enumeration docs;
  private boolean onlyModified;
  private LoadedDocument next;

  SourceEnumeration(Enumeration docs) {
    this(docs, false);
  }

  SourceEnumeration(Enumeration docs, boolean onlyModified) {
    this.docs = docs;
    this.onlyModified = onlyModified;
    lookAhead();
  }

  /**
   * Skips documents that do not qualify. Leaving next null when the wrapped enumeration runs out
   * is what ends this enumeration.
   */
  private void lookAhead() {
    next = null;
    while (next == null && docs.hasMoreElements()) {
      LoadedDocument d = (LoadedDocument)docs.nextElement();
      if (!onlyModified || d.modified) next = d;
    }
  }

  public boolean hasMoreElements() {
    return next != null;
  }

  public Object nextElement() {
    if (next == null) throw new NoSuchElementException();
    // Each call makes a fresh Source, which locks the document. The look-ahead comes after, so the
    // current document is used before next moves on.
    Source s = new Source(next);
    lookAhead();
    return s;
  }
}
