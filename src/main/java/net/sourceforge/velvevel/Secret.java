package net.sourceforge.velvevel;

import java.util.Iterator;

/**
 * A named item filed under one Category. Fields keep an order that forward and backward change, so
 * moving a field alters the secret even though no name or value changes.
 */
public interface Secret
{
    /**
     * Returns name of the secret.
     */
    public String name();

    /**
     * Returns category which contains this secret.
     */
    public Category category();

    /**
     * Adds a field to the secret.
     * @throws NullPointerException Field name exists in field set or Field name == null
     * @return new Field IFF the field does not exist in the field set and the method succeeds
     */
    public Field addField(String name, String value);

    /**
     * Moves the given field's position relative to other fields in the secret.
     * @throws NoSuchItemException Field does not exist in field set.
     */
    public void forward(Field field) throws NoSuchItemException;

    /**
     * Moves the given field's position relative to other fields in the secret.
     * @throws NoSuchItemException Field does not exist in field set.
     */
    public void backward(Field field) throws NoSuchItemException;

    /**
     * Returns all the fields of a secret.
     */
    public Iterator<Field> fields();

    /**
     * Removes the field with the given name from the Secret
     * @throws NoSuchItemException Field does not exist in field set.
     */
    public void deleteField(Field field) throws NoSuchItemException;
}
