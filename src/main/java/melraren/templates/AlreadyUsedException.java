package melraren.templates;

/** Exception which is throwed, when template is already used (more templates
  * with same name) */

public class AlreadyUsedException extends Exception
{
    public AlreadyUsedException()
    {
	super();
    }

    /**
     * The message becomes the exception detail returned by getMessage.
     */
    public AlreadyUsedException(String s)
    {
	super(s);
    }
}
