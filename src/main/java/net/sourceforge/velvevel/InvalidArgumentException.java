package net.sourceforge.velvevel;

/**
 * InvalidArgumentException is an exception used to represent any error caused by an invalidly specified argument.
 */

public class InvalidArgumentException extends Exception {

	/**
	 * Changing this value breaks deserialization of instances written with the old one.
	 */
	private static final long serialVersionUID = -1182211225304563950L;

	public InvalidArgumentException()
	{
		super();
	}
	
	public InvalidArgumentException( String message )
	{
		super( message );
	}
}
