package net.sourceforge.velvevel.fp;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import net.sourceforge.velvevel.Category;
import net.sourceforge.velvevel.InvalidArgumentException;
import net.sourceforge.velvevel.Secret;

/**
 * A FPCategory is an object containing no data relevant to implementing a particular GUI that implements the Category interface.
 * In addition, a FPCategory contains all the information needed to represent a Category, not
 * solely the information needed to remember which secrets belong to it.
 */
public class FPCategory implements Category, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The name of the category.
	 */
	private String name = null;

	/**
	 * The secrets that belong to the category; this is a set.
	 * Note that the secret names are stored using a lexicographical <b>case-insensitive</b> ordering.
	 */
	private TreeMap<String, FPSecret> secretTreeMap = null;

	/**
	 * Creates a FPCategory object.
	 * @param categoryName the name of the category
	 * @modifies This
	 * @invariant  FPCategory(this)
	 */
	protected FPCategory(String categoryName) {
		this.name = categoryName;
		// Case-insensitive, so assignSecret rejects "mail" when "Mail" is already held.
		this.secretTreeMap = new TreeMap<String, FPSecret>(String.CASE_INSENSITIVE_ORDER);
	} // end constuctor

	/**
	 * Returns the FPCategory's name.
	 * @return name of the FPCategory.
	 */
	public final String name() {
		return this.name;
	}

	/**
	 * Renames a FPCategory.
	 * @throws InvalidArgumentException this is the constant category OR a category named newName already exists
	 * @modifies This
	 * @invariant  FPCategory(this)
	 */
	public final void rename (String newName) throws InvalidArgumentException {
		// This is the shared singleton, so the rename is reflected in the engine's category map.
		CategoryManager catMan = CategoryManager.getInstance();
		if (this.name.equals(CategoryManager.CONSTANT_CATEGORY)) {
			throw new InvalidArgumentException(
					new StringBuilder("FPCategory.rename: Category \"")
					.append(this.name)
					.append("\" cannot be renamed")
					.toString()
					);
		}
		// Checked here as well, so on a clash both the map and this.name stay unchanged.
		if (catMan.searchCategories(newName, CategoryManager.SearchMethod.EXACT_MATCH).hasNext()){
			throw new InvalidArgumentException(
					new StringBuilder("FPCategory.rename: Category cannot be renamed from \"")
					.append(this.name)
					.append("\" to \"")
					.append(newName)
					.append("\".")
					.toString()
					);
		}

		// Order matters: renameCategory removes the entry keyed by cat.name(), so this.name must
		// hold the old name until it returns. Reversing these two lines would leave the old key in
		// the map.
		catMan.renameCategory(this, newName);
		this.name = newName;
	}

	/**
	 * Gets all the secrets that contain the subStringToMatch in their name belonging to the FPCategory.
	 * @return an iterator of secrets that contain the subStringToMatch in their name
     * @return An iterator of all secrets that belong to this category IFF subStringToMatch == null
	 * @invariant  FPCategory(this)
	 */
	public final Iterator<Secret> secrets (String subStringToMatch) {
		// Results go into a separate Vector, so changing this category's secrets does not disturb
		// a caller's iteration.
		Vector<Secret> secretSubset = new Vector<Secret>();
		Collection<FPSecret> secretCol = this.secretTreeMap.values();
		Iterator<FPSecret> secretColIter = secretCol.iterator();

		FPSecret nextSecret;
		while(secretColIter.hasNext()) {
			nextSecret = secretColIter.next();
			// The substring test is case-sensitive; null keeps every secret.
			if ((subStringToMatch != null) && !nextSecret.name().contains(subStringToMatch))	{
				continue;
			}
			else {
				secretSubset.add(nextSecret);
			}
		}
		return secretSubset.iterator();
	}

	/**
	 * Assigns a new secret to this Category.
	 * Meant to be called by a function in FPSecret to ensure consistent secret to category mapping.
	 * @throws InvalidArgumentException Secret is already assigned to this Category.
	 * @modifies This
	 * @invariant  CategoryManager(this)
	 */
	public final void assignSecret(FPSecret secret) throws InvalidArgumentException {
		// Keyed by the secret's name at the time of the call; the duplicate check ignores case.
		if (this.secretTreeMap.containsKey(secret.name())){
			throw new InvalidArgumentException(
					new StringBuilder("FPCategory.assignSecret: Secret \"")
					.append(secret.name())
					.append("\" is already a Secret assigned to Category\"")
					.append(this.name)
					.append("\".")
					.toString()
					);
		}
		else {
			this.secretTreeMap.put(secret.name(), secret);
		}
	}

	/**
	 * Unassigns a secret to this Category.
	 * Meant to be called by a function in FPSecret to ensure consistent secret to category mapping.
	 * @throws InvalidArgumentException Secret is not assigned to this Category.
	 * @modifies This
	 * @invariant  CategoryManager(this)
	 */
	public final void unassignSecret(FPSecret secret) throws InvalidArgumentException {
		// remove returns null when no key matches, which is taken to mean the secret is not
		// assigned.
		if (this.secretTreeMap.remove(secret.name()) == null){
			throw new InvalidArgumentException(
					new StringBuilder("FPCategory.unassignSecret: Secret \"")
					.append(secret.name())
					.append("\" is not assigned to Category\"")
					.append(this.name)
					.append("\".")
					.toString()
					);
		}
	}


	/**
	 * Returns a string representation of the FPCategory, in which the category name is
	 * displayed, followed by, in braces, a comma-separated list of names of the secrets in the category.
     * @return String of category name, followed by, in braces, a list of secret names of the secrets belonging to the category.
	 */
	public String toString() {
		String strObjState = new String(
				new StringBuilder("FPCategory: name = \"")
				.append(this.name)
				.append("\"\t secrets = {")
				.toString()
				);
		// Every name is followed by ", ", so two secrets a and b print as {a, b, }.
		Iterator<FPSecret> secretIter = this.secretTreeMap.values().iterator();
		while (secretIter.hasNext()) {
			strObjState = strObjState.concat(
					new StringBuilder(String.valueOf(secretIter.next().name()))
					.append(", ")
					.toString()
					);
		}
		strObjState = strObjState.concat("}");
		return strObjState;
	}

	/**
	 * Checks the representation invariant for FPCategory.
	 * @return TRUE IFF the FPCategory has a name and a map of the Secrets assigned to it
	 * @return TRUE IFF each secret is stored under its own name
	 */
	public boolean repOk() {

		// Keys are compared with equals, so a key that differs from its secret's name only in case
		// fails.
		if ((this.name != null) && (this.secretTreeMap != null)) {
			Set<Map.Entry<String, FPSecret>> secretSet = this.secretTreeMap.entrySet();
			Iterator<Map.Entry<String, FPSecret>> secretIter= secretSet.iterator();
			Map.Entry<String, FPSecret> secretEntry = null;

			while (secretIter.hasNext()) {
				secretEntry = secretIter.next();
				if (!secretEntry.getKey().equals(secretEntry.getValue().name())) {
					return false;
				}
			}
			return true;
		}
		else {
			return false;
		}
	}
}
