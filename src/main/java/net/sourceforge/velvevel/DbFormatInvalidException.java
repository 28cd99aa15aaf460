package net.sourceforge.velvevel;

/**
 * This class represents the error that occurs when reading a Db file sucessful but said file's format is invalid.
 */

public class DbFormatInvalidException extends Exception {

	/**
	 * Changing this value makes previously serialized instances of this class unreadable.
	 */
	private static final long serialVersionUID = -1343286479853874521L;

	public DbFormatInvalidException()
	{
		super();
	}
	
	public DbFormatInvalidException( String message )
	{
		super( message );
	}
}
