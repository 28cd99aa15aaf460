package net.sourceforge.velvevel;

/**
 * This exception represents an error that has occured due to the given password being incorrect or invalid.
 */

public class InvalidPasswordException extends Exception {

	/**
	 * FPEngine throws this for a null or empty password before touching the database.
	 */
	private static final long serialVersionUID = 3418000346015561906L;

	public InvalidPasswordException()
	{
		super();
	}
	
	public InvalidPasswordException( String message )
	{
		super( message );
	}
}
