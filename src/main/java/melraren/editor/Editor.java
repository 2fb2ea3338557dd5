package melraren.editor;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class does the internal management of the documents of Melraren.<p>
 *
 */

public class Editor  {

  private static SourceFinder sourceFinder = new StandardSourceFinder();

  /**
   * Keyed by getPackageAndName(): one LoadedDocument per file, shared by every source that opens
   * it.
   */
  static Hashtable ref = new Hashtable();  // loaded documents
  static Hashtable modified = new Hashtable();
  /**
   * Registration order matters, since notifying a refused open stops at the refusing loader.
   */
  static Vector loaders = new Vector();  // observers being notified
                                    // about new, loaded or closed documents

  public static int tabSize = 4;

  public static boolean backupFiles = true;

  public static int preferredWidth = 80;
  public static int preferredHeight = 25;

  /**
   * Finds a source with a given name using the current
   * <CODE>SourceFinder</CODE>.
   *
   * @param name the name of the source.
   * @param open the source should displayed
   *
   * @exception IOException if the source cannot be found.
   *
   * @return the melraren file
   *
   * @see MelrarenFile
   * @see SourceFinder
   */

  public static MelrarenFile findSource(String name, boolean open)
  throws IOException {
    return sourceFinder.findSource(name, open);
  }

  /**
   * Removes an <CODE>EditorLoader</CODE> from editor.
   *
   * @param loader the loader to be removed.
   *
   * @see EditorLoader
   */

  public static void removeLoader(EditorLoader loader) {
    loaders.removeElement(loader);
  }

  /**
   * Finds the source for a class using the current
   * <CODE>SourceFinder</CODE>.
   *
   * @return the class as an instance of <CODE>MelrarenFile</CODE>.
   *
   * @param cls the file to be searched.
   *
   * @exception IOException if the file is not found
   * @see MelrarenFile
   * @see SourceFinder
   */

  public static MelrarenFile findClass(File cls)
  throws IOException {

    return sourceFinder.findClass(cls);

  } //findClass

  /**
   * Creates a snapshot of the state of documents being loaded.
   *
   * @return a snapshot of the state of documents being loaded.
   *
   * @see Snapshot
   */
  public static Snapshot getSnapshot() {
    return new Snapshot();
  }

  /**
   * Attaches the document of an melraren file to a source.
   * A new document is only loaded at the first time the file is used;
   * after loading, all <CODE>EditorLoader</CODE>s are notified.
   *
   * @param cls the melraren file
   * @param source a newly defined source
   * @param readonly the document is visible but not writable (yet)
   */

  static synchronized void doStaticOpen(MelrarenFile cls, Source source, boolean readonly) throws IOException {
    // source.doc is set before loaders are notified so they can use it. The entry goes into ref
    // only after every loader accepts, so a refusing IOException leaves nothing registered.
    Object pckg = cls.getPackageAndName();
    LoadedDocument doc = (LoadedDocument)ref.get(pckg);
    if (doc == null) {
      doc = new LoadedDocument(cls, readonly);
      source.doc = doc;
      notifyNewDocument(source);
      ref.put(pckg, doc);
    } else {
      // Later opens reuse the loaded document without notifying loaders; readonly only affects the
      // first open.
      source.doc = doc;
    }
  } //doStaticOpen

  /**
   * Adds an <CODE>EditorLoader</CODE> to editor.
   *
   * @param loader the loader to be added.
   *
   * @see EditorLoader
   */

  public static void addLoader(EditorLoader loader) {
    loaders.addElement(loader);
  } //addLoader

  /**
   * Returns an enumeration containing all loaded sources.
   *
   * @return an enumeration containing all loaded sources.
   */
  public static Enumeration loadedSources() {
    return new SourceEnumeration(ref.elements());
  } //loadedSources

  /**
   * Returns an enumeration containing all loaded and modified source.
   * This means there is a slight difference between calls at different times.
   *
   * @return an enumeration containing all loaded and modified source.
   */

  public static Enumeration modifiedSources() {
    return new SourceEnumeration(ref.elements(),true);
  } //modifiedSources


  /**
   * Notifies all <CODE>EditorLoaders</CODE> that this source is
   * about to close.
   *
   * @param source the source being closed
   *
   * @see EditorLoader
   */

  static synchronized void notifyOldDocument(Source source) {
    notifyOldDocument(source, null);
  }


  // notifies the loaders registered before except, stopping at except
  static void notifyOldDocument(Source source, EditorLoader except) {
    Enumeration enumeration = loaders.elements();
    // The loop ends when the enumeration throws NoSuchElementException.
    while(true) {
      try {
        EditorLoader l = (EditorLoader)enumeration.nextElement();
        if (l == except) break;
        try {
          l.documentIsAboutToClose(source);
        } catch(Exception e) {
          e.printStackTrace();
        } // catch
      } catch(NoSuchElementException e) {
        break;
      } // catch
    } //while
  } // notifyOldDocument

  /**
   * No instances; all state is static.
   */
  private Editor() {
  }

  /**
   * Saves all being loaded documents. <CODE>Editor.findSource(<I>name</I>)</CODE>
   * could possible be equal to <CODE>null</CODE> because of side
   * effects caused by saving.
   */

  public static void saveAll() throws IOException {
    // Loops until the enumeration throws NoSuchElementException. An IOException from any save
    // stops the loop and skips the collection below.
    try {
      Enumeration enumeration = loadedSources();
      while(true) {
        ((Source)enumeration.nextElement()).save();
      } // while
    } catch(NoSuchElementException e) {
      // Reached only after every source saved without an IOException.
      System.gc();
      System.runFinalization();
    } // catch
  } // saveAll

  /**
   * Set's the <CODE>SourceFinder</CODE> for Melraren.
   * @param sourceFinder the <CODE>sourceFinder</CODE> to be set.
   */
  public static void setSourceFinder(SourceFinder sourceFinder) {
    Editor.sourceFinder = sourceFinder;
  }

  /**
   * Notifies all <CODE>EditorLoaders</CODE> that this source has
   * just been opened.
   *
   * @param source the source being just opened
   *
   * @exception IOException if a loader refuses the source.
   *
   * @see EditorLoader
   * @see SourceFinder
   */
  static synchronized void notifyNewDocument(Source source)
  throws IOException {
    Enumeration enumeration = loaders.elements();
    while(true) {
      try {
        EditorLoader l = (EditorLoader)enumeration.nextElement();
        try {
          l.newDocumentHasBeenLoaded(source);
        } catch(IOException e) {  // source must be removed in general
          try {
            notifyOldDocument(source, l);
          } finally {
            source.doc = null;
          } // finally
          throw e;
        } catch(Exception e) {
          // Other exceptions are printed and do not stop the remaining loaders.
          e.printStackTrace();
        } // Exception
      } catch(NoSuchElementException e) {
        break;
      } // NoSuchElementException
    } //while
  } // notifyNewDocument

  /**
   * Removes a loaded source. Note that this does not
   * call <CODE>notifyOldDocument(Source)</CODE>.
   *
   * @param ptree the package and name of the source.
   */

  static synchronized void remove(String ptree) {
    // Only drops the map entry; sources already holding the document keep it.
    ref.remove(ptree);
  }


  /**
   * Same as <CODE>findSource(name, true)</CODE>
   */
  public static MelrarenFile findSource(String name) throws IOException {
    return findSource(name, true);
  }

} //Editor
