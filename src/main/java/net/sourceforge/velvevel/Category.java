package net.sourceforge.velvevel;

import java.util.Iterator;

/**
 * A named group of secrets. Passing null to secrets returns every secret in the category rather
 * than none.
 */
public interface Category {
	/**
     * Returns the name of the Category.
     */
	public String name();

	/**
     * Renames the category to newName.
	 * @throws Category cannot be renamed to "Unfiled"
	 * @throws Category cannot be renamed from "Unfiled"
	 * @throws Category with new name already exists
     */
	public void rename (String newName) throws InvalidArgumentException;

	/**
     * Returns the secrets in this category whose names contain subStringToMatch.
     * @return all secrets under this category IFF subStringToMatch == null
     */
	public Iterator<Secret> secrets (String subStringToMatch);
}
