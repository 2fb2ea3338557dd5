package melraren.templates;

import java.io.IOException;
import java.util.NoSuchElementException;

import melraren.editor.Source;

/** Interface template manager, which defines how editor loads template
  * and how writes it.
  */

public interface TemplateManager
{
    /** Create template according to superclass and this (idea is, that
      * new templates can be written in different extension language).
      * Information from reference source (src1) and destination 
      * is translated through this function.
      *
      * It havent to be implemented for object, which are not leaf nodes
      * (like java files to 'application'). */

    public TemplateManager createTemplate(Template supr, Source src1, Template dest) throws Exception;

    /**
     * Reads back the string storeInfo produced for templ; PlainManager ignores it.
     */
    public void loadInfo(Template templ, String s) throws IllegalArgumentException;

    /** Create new source, so initialize it as new file */

    public void newSource(Template templ, Source src) throws Exception;

    /** Identify template associated with source, throw NoSuchElementException
      * in case of error and IOException in case of IO error */

    public Template identifySource(Source src) throws NoSuchElementException, IOException;

    /**
     * Returns the data this manager keeps for t as a string; PlainManager returns null.
     */
    public String storeInfo(Template t);
}
