package net.sourceforge.velvevel;

/**
 * NoSuchItemException is an exception used to represent any error caused by attempting to operate on an item (e.g. a secret or a category) that does not exist.
 */

public class NoSuchItemException extends Exception {

    /**
     * FPEngine lookups and deletions throw this when no category or secret has the name.
     */
    private static final long serialVersionUID = 6547684188450041713L;

	public NoSuchItemException()
	{
		super();
	}
	
	public NoSuchItemException( String message )
	{
		super( message );
	}
}
