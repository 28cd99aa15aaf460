package net.sourceforge.velvevel.fp;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import net.sourceforge.velvevel.Category;
import net.sourceforge.velvevel.InvalidArgumentException;
import net.sourceforge.velvevel.NoSuchItemException;
import net.sourceforge.velvevel.Secret;

/**
 * A CategoryManager manages and searches over the set of categories contained in a database.
 */
public class CategoryManager {
	/**
	 * The different search methods the searchCategories method can utilize.
	 */
	protected static enum SearchMethod {
		/**
		 * Each category's name must match a description exactly.
		 */
		EXACT_MATCH,
		/**
		 * Each category's name must exactly contain the description as a substring.
		 */
		SUBSTRING_MATCH
	};

	/**
	 * A reference to the only instance of this class.	SINGLETON.
	 */
	private static CategoryManager instance = null;

	/**
	 * A TreeMap containing every category.
	 * Note that the categories are stored using a lexicographical <b>case-insensitive</b> ordering.
	 */
	private TreeMap<String, FPCategory> catTreeMap = null;

	/**
	 * The name of the only constant category.
	 */
	protected final static String CONSTANT_CATEGORY = "Unfiled";

	/**
	 * Create the only CategoryManager object in existence.
	 * @modifies This
	 */
	private CategoryManager () {
		// Keys compare case-insensitively, so "Work" and "work" are one key for every lookup,
		// duplicate check and removal.
		catTreeMap = new TreeMap<String, FPCategory>(String.CASE_INSENSITIVE_ORDER);
		// Seeded here so the constant category exists from the start. removeCategory fetches it to
		// receive the secrets of a removed category.
		catTreeMap.put(CONSTANT_CATEGORY, new FPCategory(CONSTANT_CATEGORY));
	}

	/**
	 * Returns a reference to the only CategoryManager in existence.
	 * @invariant  instance CategoryManager object exists
	 */
	protected final static CategoryManager getInstance () {
		// Created on first call. Every FPEngine and FPCategory then works on this one shared map.
		if (instance == null) {
			instance = new CategoryManager();
		}
		return instance;
	}

	/**
	 * Adds a new category to <code>catTreeMap</code>.
	 * @throws InvalidArgumentException Category already exists.
	 * @modifies This
     * @return new Category object if the Category name doesn't already exist
	 * @invariant  CategoryManager(this)
	 */
	public FPCategory addCategory (String categoryName) throws InvalidArgumentException {
		// The exact-match check ignores case, so adding "unfiled" fails because "Unfiled" is
		// already present.
		if (searchCategories(categoryName, SearchMethod.EXACT_MATCH).hasNext()) {
			throw new InvalidArgumentException(
					new StringBuilder("CategoryManager.addCategory: Category \"")
					.append(categoryName)
					.append("\" already exists.")
					.toString()
					);
		}
		FPCategory newCat = new FPCategory(categoryName);
		catTreeMap.put(categoryName, newCat);
		return newCat;
	}

	/**
	 * Adds an existing category to <code>catTreeMap</code>.
	 * @throws InvalidArgumentException Category already exists.
	 * @modifies This
     * @return the given Category object if the Category name doesn't already exist
	 * @invariant  CategoryManager(this)
	 */
	public FPCategory addCategory (FPCategory cat) throws InvalidArgumentException {
		if (searchCategories(cat.name(), SearchMethod.EXACT_MATCH).hasNext()) {
			throw new InvalidArgumentException(
					new StringBuilder("CategoryManager.addCategory: Category \"")
					.append(cat.name())
					.append("\" already exists.")
					.toString()
					);
		}
		// Stored under the object's own name, so the category keeps whatever secrets it already
		// holds.
		catTreeMap.put(cat.name(), cat);
		return cat;
	}

	/**
	 * Replaces an existing category in <code>catTreeMap</code>.
	 * @throws InvalidArgumentException Category doesn't exist.
	 * @modifies This
	 * @invariant  CategoryManager(this)
	 */
	public void replaceCategory (FPCategory cat) throws InvalidArgumentException {
		if (!searchCategories(cat.name(), SearchMethod.EXACT_MATCH).hasNext()) {
			throw new InvalidArgumentException(
					new StringBuilder("CategoryManager.replaceCategory: Category \"")
					.append(cat.name())
					.append("\" does not exist.")
					.toString()
					);
		}
		else {
			// On an existing key, TreeMap.put keeps the stored key string and replaces only the
			// value.
			catTreeMap.put(cat.name(), cat);
		}
	}

	/**
	 * Removes a category from <code>catTreeMap</code>; its secrets are moved to the constant category.
	 * @throws NoSuchItemException Category doesn't exist in the CategoryManager.
	 * @throws InvalidArgumentException Category is the constant category.
	 * @modifies This
	 * @invariant  CategoryManager(this)
	 */
	public void removeCategory (String categoryName) throws NoSuchItemException, InvalidArgumentException {
		if (categoryName.equalsIgnoreCase(CONSTANT_CATEGORY)) {
			throw new InvalidArgumentException(
					new StringBuilder("CategoryManager.removeCategory: Category \"")
					.append(categoryName)
					.append("\" cannot be removed.")
					.toString()
					);
		}

		// Removed before its secrets are moved. The detached object still holds them, so they can
		// be read off it.
		FPCategory targetCat = catTreeMap.remove(categoryName);

		if (targetCat == null) {
			throw new NoSuchItemException(
					new StringBuilder("CategoryManager.removeCategory: Category \"")
					.append(categoryName)
					.append("\" does not exist.")
					.toString()
					);
		}
		else {
			// Null selects every secret. The result is a separate Vector, not a view of the map.
			Iterator<Secret> secretIter = targetCat.secrets(null);
			FPCategory unfiledCat = catTreeMap.get(CONSTANT_CATEGORY);
			while (secretIter.hasNext()) {
				FPSecret curSecret = (FPSecret)secretIter.next();
				// Both sides of the link are updated: the secret's category reference and
				// Unfiled's secret map.
				curSecret.changeCategory(unfiledCat);
				unfiledCat.assignSecret(curSecret);
			}
		}
	}

	/**
	 * Renames the given Category from currentName to newName.
	 * @modifies This
	 * @throws InvalidArgumentException Category cannot be renamed to or from the constant category.
	 * @throws InvalidArgumentException Category with newName already exists in the CategoryManager.
	 * @invariant  CategoryManager(this)
	 */
	protected void renameCategory(FPCategory cat, String newName) throws InvalidArgumentException {
		if (cat.name().equals(CONSTANT_CATEGORY)){
			throw new InvalidArgumentException(
					new StringBuilder("CategoryManager.renameCategory: Category \"")
					.append(cat.name())
					.append("\" cannot be renamed.")
					.toString()
					);
		}

		// The check is case-insensitive, so renaming "Work" to "WORK" fails because the lookup
		// finds the category itself.
		if (searchCategories(newName, SearchMethod.EXACT_MATCH).hasNext()) {
			throw new InvalidArgumentException(
					new StringBuilder("CategoryManager.renameCategory: Category \"")
					.append(newName)
					.append("\" already exists.")
					.toString()
					);
		}
		else {
			// The old key is removed before the new one is added, leaving one entry per category.
			// The caller updates the object's name afterwards, so cat.name() here is still the old
			// key.
			catTreeMap.remove(cat.name());
			catTreeMap.put(newName, cat);
		}
	}

	/**
	 * Searches the catTreeMap and returns the matching categories in an Iterator<Category>.
	 * @throws NullPointerException method is null
	 * @return Category objects whose names contain, as a substring, subStringToMatch
	 * @invariant  CategoryManager(this)
	 */
	public Iterator<Category> searchCategories(String subStringToMatch, SearchMethod method) {
		Vector<Category> catSubset = new Vector<Category>();

		// A null method makes this switch throw NullPointerException.
		switch (method) {
		case EXACT_MATCH:
			// Null never matches exactly, so the result is empty.
			if (subStringToMatch == null) {
				break;
			}
			else {
				FPCategory matchedCat = catTreeMap.get(subStringToMatch);
				if (matchedCat != null) {
					catSubset.add(matchedCat);
				}
				break;
			}
		case SUBSTRING_MATCH:
			Collection<FPCategory> catCol = catTreeMap.values();
			Iterator<FPCategory> catColIter = catCol.iterator();

			FPCategory nextCat;
			while(catColIter.hasNext()) {
				nextCat = catColIter.next();
				// Unlike EXACT_MATCH, this test is case-sensitive: "ork" matches "Work" but "WOR"
				// does not. A null substring keeps every category.
				if ((subStringToMatch != null) && !nextCat.name().contains(subStringToMatch))	{
					continue;
				}
				else {
					catSubset.add(nextCat);
				}
			}
			break;
		default:
			break;
		}

		// A Vector copy is returned, so callers may add or remove categories while iterating.
		return catSubset.iterator();
	}

	/**
	 *
     * @return number of categories
	 */
	public int getNumCategories() {
		return catTreeMap.size();
	}

	/**
	 * Removes all categories from the CategoryManager except the Constant Category.
	 * @modifies This
	 */
	protected void removeAllCategories() {
		// Reseeded after clearing so the constant category survives a reset.
		catTreeMap.clear();
		catTreeMap.put(CONSTANT_CATEGORY, new FPCategory(CONSTANT_CATEGORY));
	}

	/**
	 * Returns a string representation of the CategoryManager
     * @return String showing the names of the categories, with each category's string representation on a separate line.
	 */
	public String toString() {
		String strObjState = new String("CategoryManager: \n");
		Iterator<FPCategory> catIter = catTreeMap.values().iterator();
		while (catIter.hasNext()){
			FPCategory curCat = catIter.next();
			strObjState = strObjState.concat(
					new StringBuilder("\t\t")
					.append(curCat.name())
					.append(" -->\t")
					.append(curCat.toString())
					.append("\n")
					.toString()
					);
		}
		return strObjState;
	}

	/**
	 * Checks the representation invariant for CategoryManager.
	 * @return TRUE IFF each category is stored under its own name
	 * @return TRUE IFF constant category is contained in catTreeMap
	 */
	public boolean repOk() {

		if (catTreeMap == null) {
			return false;
		}
		else if (catTreeMap.size() < 1 || catTreeMap.get(CONSTANT_CATEGORY) == null) {
			return false;
		}
		else {
			Set<Map.Entry<String, FPCategory>> catSet = catTreeMap.entrySet();
			Iterator<Map.Entry<String, FPCategory>> catIter= catSet.iterator();
			Map.Entry<String, FPCategory> catEntry = null;

			while (catIter.hasNext()) {
				catEntry = catIter.next();
				// Keys are checked with equals, not the map's comparator, so a key that differs
				// from the name only in case fails.
				if (!catEntry.getKey().equals(catEntry.getValue().name())) {
					return false;
				}
			}
			return true;
		}
	}
}
