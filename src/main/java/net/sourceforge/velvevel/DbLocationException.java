package net.sourceforge.velvevel;

/**
 * FPEngine throws this, without a message, for a null or empty location.
 */
public class DbLocationException extends Exception
{
    private static final long serialVersionUID = -3798363418977734120L;
    
    /**
     * The reason for this exception.
     */
    public String reason;
}
