/*
 * Records, by source name, which template each loaded document belongs to, asking every registered
 * manager in turn and falling back to Template.basic. Entries are removed when the document
 * closes.
 */
package melraren.templates;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import melraren.editor.EditorLoader;
import melraren.editor.Source;

class TemplateLoader implements EditorLoader
{
    /* Table of stored templates */
    static Hashtable table=new Hashtable();

    public void newDocumentHasBeenLoaded(Source src) throws IOException
    {
	/* Seek for template */

	if (table.get(src.getName())!=null) {
	    // An empty document under a known name keeps its existing entry; a non-empty one is
	    // refused.
	    if (src.getDocument().isEmpty())
		return;
	    else
		throw new IOException("Cannot create new source"+src.getName()+", because it already exists");
	}

	Template t;
	try {
	    // The loop has no end test: it stops at the first manager that identifies the source, or
	    // when nextElement throws after the last manager and the outer catch picks basic.
	    for (Enumeration e=Registration.getManagers();; ) {
		TemplateManager mgr=(TemplateManager)e.nextElement();
		try {
		    t=mgr.identifySource(src);
		    break;
		} catch (NoSuchElementException ignore) {
		}
	    }
	} catch (NoSuchElementException e) {
	    t=Template.basic;
	}

	/* Store found template in table */

	table.put(src.getName(), t);
    }

    public void documentIsAboutToClose(Source src)
    {
	table.remove(src.getName());
    }

    public static Template templateForSource(Source src)
    {
	return (Template)table.get(src.getName());
    }
}
