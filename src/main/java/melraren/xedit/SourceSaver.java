/*
 * Loader hook: each newly loaded document gets a Comments tracker, and each closing source is
 * saved, with a failed save only reported on standard error.
 */
package melraren.xedit;

import java.io.IOException;

import melraren.editor.EditorLoader;
import melraren.editor.Source;

/* namespace */ class SourceSaver
implements EditorLoader
{
	public void newDocumentHasBeenLoaded(Source source)
	{
		new Comments(source.getDocument());
	}

	public synchronized void documentIsAboutToClose(Source source)
	{
		try
		{
			source.save();
		}
		catch (IOException e)
		{
			System.err.println("Cannot save class " + source.getName() + " to file " + source.getSource());
		}
	}
}
