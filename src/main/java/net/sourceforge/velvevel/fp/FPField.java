package net.sourceforge.velvevel.fp;

import java.io.Serializable;

import net.sourceforge.velvevel.Field;

/**
 * An FPField is one name-value pair of an FPSecret. It is saved inside its secret's field list.
 */
public class FPField implements Field, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The name of the field.
	 */
	private String name = null;

	/**
	 * The value of the field.
	 */
	private String value = null;

	/**
	 * Creates a field with the given name and value.
	 * @param name the name of the field
	 * @param value the value of the field
	 */
	protected FPField(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns the name of the field.
	 * @return the name of the field
	 */
	public final String name() {
		return this.name;
	}

	/**
	 * Returns the value of the field.
	 * @return the value of the field
	 */
	public final String value() {
		return this.value;
	}

	/**
	 * Returns the value of the field, which FPSecret.toString prints after the field's name.
	 * @return the value of the field
	 */
	public String toString() {
		return String.valueOf(this.value);
	}

	/**
	 * Checks the representation invariant for FPField.
	 * @return TRUE IFF the field has a name
	 */
	public boolean repOk() {
		return this.name != null;
	}
}
