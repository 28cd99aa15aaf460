package net.sourceforge.velvevel;

/**
 * One name and value pair; its position within a Secret can change.
 */
public interface Field
{
    /**
     * Returns name of a Field.
     */
    public String name();
    
    /**
     * Returns value of a Field.
     */
    public String value();
}
