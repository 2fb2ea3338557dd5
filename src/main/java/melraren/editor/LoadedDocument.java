/*
 * Holds a document read from a source file, counting how many sources use it and whether it was
 * edited. Insert and delete notifications mark it modified before passing on. When the last
 * reference is released, a modified document is kept in Editor.modified under its class name;
 * otherwise Editor.notifyOldDocument runs and Editor.remove drops it.
 */
package melraren.editor;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class LoadedDocument extends Document {
	int refs;

	String className;
	File fileName;
	MelrarenFile melrarenFile;

	boolean modified;

	DocumentHandler handler = StandardDocumentHandler.standardDocumentHandler;

	/**
	 *  Creates a document reading it from a file.
	 *
	 *  @param f   file which shall be loaded.
	 *  @param ignoreException if true, an error during reading is
	 *		   ignored.
	 */

	public LoadedDocument(MelrarenFile f, boolean ignoreException) throws IOException
	{
		// An IOException escapes only when ignoreException is false; NotAllowedException is
		// swallowed. modified is cleared at the end so the loaded text counts as unmodified.
		try {
			melrarenFile = f;

			fileName = melrarenFile.getFile();
			className = f.getPackageAndName();

			DataInputStream stream = new DataInputStream(
							new FileInputStream(fileName));

			try {
				getBegin().insert(stream);
			} finally {
				stream.close();
			}

		}
		catch (NotAllowedException nae) {
			// should not happen
		} catch (IOException e) {
			if (!ignoreException) throw e;
		}
		modified = false;
	}

	synchronized void lockSource() {
		refs++;
	}

	synchronized void unlockSource(Source s) {
		refs--;
		if (refs == 0) {
			if (modified) {
				Editor.modified.put(className, s);
			} else {
				Editor.notifyOldDocument(s);
				// refs is read again after the callback, so removal happens only if the count is
				// still zero.
				if (refs == 0)
				    Editor.remove(className);
			}
		}
	}


    public void notifyInsert(Position begin, Position end) {
	setModified();
	super.notifyInsert(begin,end);
    }

    public void notifyDelete(Position begin, String s) {
	setModified();
	super.notifyDelete(begin, s);
    }

    synchronized void setModified() {
	if (!modified) {
	    modified = true;
	}
    }

    synchronized void unsetModified() {
	modified = false;
	Editor.modified.remove(className);
    }
}
