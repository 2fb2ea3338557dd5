package melraren.templates;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import melraren.awt.XFTree;
import melraren.awt.XFTreeNode;

/** Registration and guide for templates */

abstract class Registration
{
    /** Map from template names to templates (all templates are here) */
    private static Hashtable table=new Hashtable();

    /** Map from manager classes to managers */
    private static Hashtable managers=new Hashtable();

    /** Tree of templates (this is real representation of templates tree) */
    private static XFTree tree;

    static {
	// The basic template is registered and becomes the first tree node before any other
	// registration can run.
	table.put(Template.basic.name, Template.basic);
	tree=new XFTree();
	Template.basic.treeNode=tree.insertInto((Object)Template.basic, tree.getRoot());
    }

    static boolean isRegistered(String name)
    {
	// A name containing a quote counts as taken because the quote ends a signature, so such a name
	// could not be read back.
	return table.get(name)!=null||name.indexOf('\'')>=0;
    }

    /** Get tree representation of templates */

    public static XFTree getTree()
    {
	return tree;
    }

    /** Return enumeration of managers */

    public static Enumeration getManagers()
    {
	return managers.elements();
    }

    /** Register template, throws exception if template is already used */

    public static XFTreeNode register(Template templ) throws AlreadyUsedException
    {
	// Locking keeps the check and the put together, so two equal names cannot both get in.
	synchronized(table) {
	    if (isRegistered(templ.name))
		throw new AlreadyUsedException();
	    table.put(templ.name, templ);
	    Class c=templ.manager.getClass();
	    // Only one manager is kept per manager class; the first one registered is kept.
	    if (managers.get(c)==null)
		managers.put(c, templ.manager);
	    // The parent must already be in the tree; its hasSubTemplates becomes the new node.
	    return templ.supr.hasSubTemplates=templ.supr.treeNode.insert(templ, templ.supr.hasSubTemplates);
	}
    }

    /** Find template by name */

    public static Template find(String name) throws NoSuchElementException
    {
	Template ret;
	ret=(Template)table.get(name);
	if (ret==null)
	    throw new NoSuchElementException();
	else
	    return ret;
    }
}
