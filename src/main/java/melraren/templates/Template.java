package melraren.templates;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import melraren.awt.XFTree;
import melraren.awt.XFTreeNode;
import melraren.editor.Editor;
import melraren.editor.Source;
import melraren.editor.MelrarenFile;
import melraren.util.EnhProperties;

/**
 This class is the mother of templates.
 A template is something that represents Java class.
*/
public abstract class Template
{
    Template( String name, Template superTemplate,
			TemplateManager mgr )
    {
	this.name      = name;
	this.supr      = superTemplate;
	this.manager   = mgr;
    }
    
    
    /** converts a template into string
    */
    public String toString()
    {
	// Format is name[:super]#managerClass[;info], e.g. "Foo:Bar#melraren.templates.PlainManager". The
	// basic super template and empty info are left out.
	StringBuffer s = new StringBuffer( name );
	if ( ( supr != null ) && ( supr != basic ) )
	    s.append( ':' ).append( supr.name );
	s.append( '#' ).append( manager.getClass().getName() );
	String str = manager.storeInfo( this );
	if ( ( str != null ) && ! str.equals( "" ) )
	    s.append( ';' ).append( str );
	return s.toString();
    }

    public String getName()
    {
        return name;
    }

    /** converts a string into template
	@throws IllegalArgumentException - string failed to be considered a name of a template
	@throws AlreadyUsedException     - there is already a tamplate with that name.
    */
    public static Template fromString( String str )
	throws
	      AlreadyUsedException,
	      IllegalArgumentException,
	      ClassNotFoundException,
	      IllegalAccessException,
	      InstantiationException,
	      ClassCastException
    {
	// Separators come back as tokens, so a name containing ':', '#' or ';' cannot be read back.
	StringTokenizer t = new StringTokenizer( str, ":#;", true );
	try {
	    String name = t.nextToken();
	    String sep  = t.nextToken();
	    Template superTemplate = null;
	    if ( sep.equals( ":" ) ) {
		// The super template must already be registered, so a parent has to be loaded before its
		// children.
		superTemplate = Registration.find( t.nextToken() );
		sep = t.nextToken();
	    } else
		superTemplate = basic;
	    if ( sep.equals( "#" ) ) {
		Class tmpl = Class.forName ( t.nextToken() );
		TemplateManager manager;
		try {
		    // The manager class needs a public constructor with no parameters.
		    manager = (TemplateManager) tmpl.newInstance();
		}
		catch ( java.lang.NoSuchMethodError e ) {
		    throw new InstantiationException();
                }
		Template template =
		    new TemplateImpl( name, superTemplate, manager );
		String info = "";
		try {
		    if ( t.nextToken().equals( ";" ) )
			info = t.nextToken( "" );
		}
		catch ( NoSuchElementException dum ) {}
		// loadInfo gets "" when there is no info part.
		manager.loadInfo( template, info );
		template.treeNode = Registration.register( template );
		return template;
	    }
	}
	catch ( NoSuchElementException dum ) {
	}
	// Any malformed string, including one without '#', ends up here.
	throw new IllegalArgumentException();
    }
    
    public static XFTree     getTree()
    {
	return Registration.getTree();
    }

    public static void initialize()
    {
    }
    
    // ----------------- Storing templates into property set ----------------
    // templates are either basic or stored in Properties,
    // therefore, we will store only in Properties.
    
    public static void loadTemplates( EnhProperties p )
    {
	// If there is no count, -1 means nothing is loaded. A missing or failing entry is skipped and
	// the rest are still read.
	int n = p.getIntProperty( "melraren.templates.count", -1 );
	for ( int i=0; i < n; i++ ) {
	    String s = p.getProperty( "melraren.templates." + i );
	    try {
		if ( s != null )
		    fromString( s ).saveToProperties = true;
	    }
	    catch ( Exception e ) {
		System.err.println( "Cannot read template " + s + "\n" + e );
		e.printStackTrace();
	    }
	}
    }

    public static void storeTemplates( EnhProperties p )
    {
	TemplateWriter tw = new TemplateWriter( p );
	// The comparer never matches, so every node is visited and written.
	getTree().findNodeWithData( tw, null );
	p.setIntProperty( "melraren.templates.count", tw.count );
    }

    public static Template  find              ( String     name )
	throws NoSuchElementException
    {
	return Registration.find( name );
    }
    
    /** Creates a new source for this template.
	It also give the source to template manager
	method newSource() and in case of error it deletes the table entry.
    */
    public Source newSource( MelrarenFile file )
	throws Exception
    {
	// The entry exists while manager.newSource runs and is removed if that call throws.
	TemplateLoader.table.put( file.getPackageAndName(), this );
	try {
	    Source source = new Source( file );
	    manager.newSource( this, source );
	    return source;
	}
	catch ( Exception e ) {
	    TemplateLoader.table.remove( file.getPackageAndName() );
	    throw e;
	}
    }
    
    public Source  newSource( String packageAndName )
	throws Exception
    {
	return newSource( MelrarenFile.find( packageAndName ) );
    }
    
    /** Returns the template from which is a source generated.
     */
    public static Template identifySource( Source source )
    {
	return TemplateLoader.templateForSource( source );
    }

    /** Creates a template from a source */
    public static Template newTemplate( String name, Source source )
	throws Exception
    {
        // This also rejects names that contain a quote.
        if ( Registration.isRegistered( name ) )
            throw
                new AlreadyUsedException
                    ( "New template " + name + " cannot be created" );
        Template superTemplate = identifySource( source );
        // The manager stays null until the super template's manager creates it.
        Template template = new TemplateImpl( name, superTemplate, null );
        template.manager =
            superTemplate.manager.createTemplate
                (superTemplate, source, template );
        template.treeNode = Registration.register( template );
        // Only templates created here or loaded from properties are written back; the basic
        // template never is.
        template.saveToProperties = true;
        return template;
    }

    // --------------------- Data members ---------------------
    
    TemplateManager manager;
    
    Template supr;

    String name;
    
    /** the last inserted subtemplate node of this template.
       The value null means that there are no such templates
     */
    XFTreeNode hasSubTemplates;

    /** The node of this template in the template tree.
    */
    XFTreeNode treeNode;

    /** This field tells you whether this template must also be stored by
	creation of properties.
    */
    boolean saveToProperties = false;
    
    /**
      This is the mother of all templates.
      */
    static Template basic = new TemplateImpl( "Plain" );

    static
    {
        Editor.addLoader( new TemplateLoader() );
    }
}
