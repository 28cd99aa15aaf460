package net.sourceforge.velvevel.fp;

import java.util.Iterator;

import net.sourceforge.velvevel.Category;
import net.sourceforge.velvevel.DbFormatInvalidException;
import net.sourceforge.velvevel.DbLocationException;
import net.sourceforge.velvevel.Engine;
import net.sourceforge.velvevel.InvalidArgumentException;
import net.sourceforge.velvevel.InvalidPasswordException;
import net.sourceforge.velvevel.NoSuchItemException;
import net.sourceforge.velvevel.Secret;

/**
 * This class is the main driver class for the system that allows clients to initiate operations by calling methods in this class.
 */
public class FPEngine implements Engine {

	/**
	 * Reference to a CategoryManager that manages category objects belonging to the current database.
	 */
	private CategoryManager catMan = null;
	/**
	 * Reference to a SecretManager that manages secret objects belonging to the current database.
	 */
	private SecretManager secretMan = null;

	/** 
	 * A DbManager that manages the database 
	 */
	private DbManager dbMan = null;
	
	/**
	 * Creates an FPEngine object and creates references to the CategoryManager, SecretManager and DbManager objects.
	 * @modifies This
	 * @invariant  FPEngine(this)
	 */
	public FPEngine() {
		// All three are process-wide singletons, so every FPEngine shares the same categories,
		// secrets and database state.
		this.catMan = CategoryManager.getInstance();
		this.secretMan = SecretManager.getInstance();
		this.dbMan = DbManager.getInstance();
	} // constuctor

	/**
	 * Searches the database for categories and returns an iterator to the resulting categories.
	 * @throws NullPointerException catMan is null
	 * @return Iterator over all categories whose name contains subStringToMatch, if it's not null
	 * @invariant  Engine(this)
	 */
	public Iterator<Category> categories(String subStringToMatch) {
		// Substring matching is case-sensitive. Null returns every category, including the
		// constant one.
		return catMan.searchCategories(subStringToMatch, CategoryManager.SearchMethod.SUBSTRING_MATCH);
	}

	/**
	 * Searches the database for a category whose name equals categoryName.
	 * @return true IFF a category exists whose name equals categoryName
	 * @invariant  Engine(this)
	 */
	public boolean categoryExists(String categoryName) {
		// Exact matching ignores case, so "work" finds "Work". Null always yields false.
		return catMan.searchCategories(categoryName, CategoryManager.SearchMethod.EXACT_MATCH).hasNext();
	} // end categoryExists

	/**
	 * Creates a new category and returns a reference to the newly created category.
	 * @param categoryName is not null and no Category exists whose name is equal to categoryName
	 * @requires Engine.isValidName(categoryName)
	 * @throws InvalidArgumentException category with categoryName already exists
	 * @return The Category with the given categoryName, if the category does not already exist
	 * @invariant  Engine(this)
	 */
	public Category createCategory(String categoryName) throws InvalidArgumentException {
		// A null name passes this check. The NullPointerException comes later, when the name is
		// compared against the keys already in the case-insensitive map.
		if (categoryExists(categoryName)) {
			throw new InvalidArgumentException(
					new StringBuilder("FPEngine.createCategory: Category \"")
					.append(categoryName)
					.append("\" exists.")
					.toString()
					);
		}
		else {
			return catMan.addCategory(categoryName);
		}
	};

	/**
	 * Creates a new secret and returns a reference to the newly created secret.
	 * @requires: secretName is not null and no Secret exists whose name is equal to secretName and category != null
	 * @throws InvalidArgumentException secret with secretName already exists
	 * @throws NullPointerException secretName is null
	 * @throws NullPointerException category is null
	 * @return The Secret with the given secretName, if the secret does not already exist.
	 * @invariant  secretManagerOK(this) && categoryManagerOK(this) && secretCategoryOK(this)
	 */
	public Secret createSecret(String secretName, Category category) throws InvalidArgumentException, NullPointerException {
		// The duplicate check comes first, so an existing name with a null category raises
		// InvalidArgumentException rather than NullPointerException.
		if (secretExists(secretName)) {
			throw new InvalidArgumentException(
					new StringBuilder("FPEngine.createSecret: Secret \"")
					.append(secretName)
					.append("\" exists.")
					.toString()
					);
		}
		else if (category == null) {
			throw new NullPointerException("FPEngine.createSecret: category == null");
		}
		else {
			return this.secretMan.addSecret(secretName, category);
		}
	} // createSecret

	/**
	 * Deletes an existing category with the given categoryName.
	 * @throws NullPointerException categoryName is null
	 * @throws NoSuchItemException This category does not exist.
	 * @throws InvalidArgumentException This category is the constant category.
	 * @invariant  FPEngine(this)
	 */
	public void deleteCategory(String categoryName) throws NoSuchItemException, InvalidArgumentException {
		// A null name fails here with NullPointerException from equalsIgnoreCase, as the interface
		// specifies. The constant category is rejected before any lookup.
		if (categoryName.equalsIgnoreCase(CategoryManager.CONSTANT_CATEGORY)) {
			throw new InvalidArgumentException(
					new StringBuilder("FPEngine.deleteCategory: Category \"")
					.append(categoryName)
					.append("\" cannot be deleted.")
					.toString()
					);
		}
		else if (this.categoryExists(categoryName)){
			// The category's secrets are moved to the constant category rather than deleted.
			this.catMan.removeCategory(categoryName);
		}
		else {
			throw new NoSuchItemException(
					new StringBuilder("FPEngine.deleteCategory: Category \"")
					.append(categoryName)
					.append("\" does not exist.")
					.toString()
					);
		}
	} // deleteCategory

	/**
	 * Deletes an existing secret with the given secretName.
	 * @throws NoSuchItemException This secret does not exist.
	 * @invariant  FPEngine(this)
	 */
	public void deleteSecret(String secretName) throws NoSuchItemException {
		if (this.secretExists(secretName)) {
			this.secretMan.removeSecret(secretName);
		}
		else {
			throw new NoSuchItemException(
					new StringBuilder("FPEngine.deleteSecret: Secret \"")
					.append(secretName)
					.append("\" does not exist.")
					.toString()
					);
		}
	} // deleteSecret

	/**
	 * Returns a reference to the category that has the given name.
	 * @requires categoryExists(categoryName)
	 * @throws NoSuchItemException This category does not exist.
	 * @return A Category whose name is categoryName
	 * @invariant  FPEngine(this)
	 */
	public Category getCategory(String categoryName) throws NoSuchItemException {
		// Exact matching ignores case, so the returned category's name may differ in case from
		// categoryName.
		Iterator<Category> catIter = this.catMan.searchCategories(categoryName, CategoryManager.SearchMethod.EXACT_MATCH);
		if (catIter.hasNext()) {
			return catIter.next();
		}
		else {
			throw new NoSuchItemException(
					new StringBuilder("FPEngine.getCategory: Category \"")
					.append(categoryName)
					.append("\" does not exist.")
					.toString()
					);
		}
	} // end getCategory

	/**
	 * Returns a reference to the secret whose name is equal to secretName.
	 * @throws NoSuchItemException This secret does not exist.
	 * @return A Secret whose name is secretName, if a secret with that name exists.
	 * @invariant  Engine(this)
	 */
	public Secret getSecret(String secretName) throws NoSuchItemException {
		Iterator<Secret> secretIter = this.secretMan.searchSecrets(secretName, SecretManager.SearchMethod.EXACT_MATCH);
		if (secretIter.hasNext()) {
			return secretIter.next();
		}
		else {
			throw new NoSuchItemException(
					new StringBuilder("FPEngine.getSecret: Secret \"")
					.append(secretName)
					.append("\" does not exist.")
					.toString()
					);
		}
	} // getSecret

	/**
	 * Determines if a name is valid or invalid.
	 * A valid name is not null and is not an empty string, i.e. name.length() != 0
	 * @return TRUE IFF name is valid
	 * @invariant  Engine(this)
	 */
	public boolean isValidName(String name) {
		// Only null and zero-length names fail; a single space has length 1 and passes.
		if ((name != null) && (name.length() > 0)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Loads the contents of a valid database from a given location.
	 * @param dbLocation location of the database to be loaded.
	 * @param password password to unlock the database
	 * @requires isValidPassword(password) && dbLocation != null && dbLocation.length() > 0
	 * @throws InvalidPasswordException Specified password is null or empty (password length == 0).
	 * @throws DbFormatInvalidException Selected database file has an invalid database format.
	 * @throws DbLocationException Specified location is null or of 0 length.
	 * @invariant  Engine(this)
	 */
	public void loadDb(String dbLocation, String password) throws DbLocationException, InvalidPasswordException, DbFormatInvalidException {
		// The location is checked before the password, so when both are bad, DbLocationException
		// is thrown.
		if ((dbLocation == null) || (dbLocation.length() <= 0)) {
			throw new DbLocationException();
		}
		else if (!isValidPassword(password)) {
			throw new InvalidPasswordException("FPEngine.loadDb: Password is invalid.");
		}
		else {
			this.dbMan.setCurrentDb(dbLocation, password);
		}
	}

	/**
	 * Saves the contents of the database and associated data structures to a given location.
	 * @param dbLocation location of the database to saved to.
	 * @param password password to lock the database
	 * @requires isValidPassword(password) && dbLocation != null && dbLocation.length() > 0
	 * @throws InvalidPasswordException Specified password is null or empty (password length == 0).
	 * @throws DbLocationException Specified location is null or of 0 length.
	 * @invariant  Engine(this)
	 */
	public void saveDb(String dbLocation, String password) throws DbLocationException, InvalidPasswordException {
		if ((dbLocation == null) || (dbLocation.length() <= 0)) {
			throw new DbLocationException();
		}
		else if (!isValidPassword(password)) {
			throw new InvalidPasswordException("FPEngine.saveDb: Password is invalid.");
		}
		else {
			this.dbMan.saveCurrentDb(dbLocation, password);
		}
	}

	/**
	 * Searches the database for a secret whose name equals secretName
	 * @return true IFF secretMan contains a Secret with name secretName
	 */
	public boolean secretExists(String secretName) {
		return this.secretMan.searchSecrets(secretName, SecretManager.SearchMethod.EXACT_MATCH).hasNext();
	} // end secretExists

	/**
	 * Searches the database for secrets and returns an iterator to the resulting secrets.
	 * @return Secrets whose secretNames contain subStringToMatch
	 */
	public Iterator<Secret> secrets(String subStringToMatch) {
		return this.secretMan.searchSecrets(subStringToMatch, SecretManager.SearchMethod.SUBSTRING_MATCH);
	}

	/**
	 * Reassigns an existing Secret objects category.
	 * @param secret The Secret to reassign
	 * @param category The category to which to reassign the Secret
	 * @throws InvalidArgumentException secret already belongs to category
	 * @throws NullPointerException secret == null OR category == null
	 * @return a Secret whose category is category and whose name is unchanged
	 * @invariant  Engine(this)
	 */
	public Secret reassignSecret(Secret secret, Category category) throws InvalidArgumentException, NullPointerException {
		// Both arguments are later cast to FPSecret and FPCategory; other implementations raise
		// ClassCastException.
		if ((secret == null) || (category == null)) {
			throw new NullPointerException("FPEngine.reassignSecret: secret == null OR category == null");
		}
		else if (secret.category() == category) {
			throw new InvalidArgumentException(
					new StringBuilder("FPEngine.reassignSecret: Secret \"")
					.append(secret.name())
					.append("\" already belongs to Category \"")
					.append(category.name())
					.append("\".")
					.toString()
					);
		}
		else {
			// Captured before changeCategory, so the category to unassign is the one held on
			// entry.
			FPCategory oldCat = (FPCategory)secret.category();
			((FPSecret)secret).changeCategory((FPCategory)category);
			// The old map loses the secret before the new map gains it, keeping one category entry
			// per secret.
			oldCat.unassignSecret((FPSecret)secret);
			((FPCategory)category).assignSecret((FPSecret)secret);
			return secret;
		}
	}

	/**
	 * Determines if a password is valid or invalid.
	 * A valid password is not null and is not an empty string, i.e. password.length() != 0
	 * @return TRUE IFF password is valid
	 * @invariant  Engine(this)
	 */
	private boolean isValidPassword(String password) {
		// Same rule as isValidName: only null and zero-length passwords are rejected.
		if ((password != null) && (password.length() > 0)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns a string representation of the FPEngine: the numbers of categories and secrets,
	 * followed by the string representations of its managers.
	 */
	public String toString() {
		// Counts come first, then each manager's own listing on a tab-indented line.
		String strObjState = new String(
				new StringBuilder("FPEngine: Number of categories: ")
				.append(catMan.getNumCategories())
				.append(".  Number of secrets: ")
				.append(secretMan.getNumSecrets())
				.append(".\n")
				.toString());
		strObjState = strObjState.concat(
				new StringBuilder("\t")
				.append(catMan.toString())
				.append("\n")
				.toString()
				);
		strObjState = strObjState.concat(
				new StringBuilder("\t")
				.append(secretMan.toString())
				.append("\n")
				.toString()
				);
		strObjState = strObjState.concat(
				new StringBuilder("\t")
				.append(dbMan.toString())
				.append("\n")
				.toString()
				);
	
		return strObjState;
	}
	
	/**
	 * Checks the representation invariant for FPEngine.
	 * @return TRUE IFF every secret maps to a category that maps back to the secret
	 * @return TRUE IFF every category maps to secrets that map back to the category
	 * @return TRUE IFF the number of secrets in all categories equals the number of secrets in secretMan
	 * @return TRUE IFF the constant category exists
	 */
	public boolean repOk() {
		
		// The constant category must exist; removeCategory depends on it to receive secrets.
		if ((this.catMan == null) || (this.catMan.getNumCategories() < 1) || !this.categoryExists(CategoryManager.CONSTANT_CATEGORY)) {
			return false;
		}
		else if (this.secretMan == null) {
			return false;
		}
		else if (this.dbMan == null) {
			return false;
		}
		else {

			Iterator<Category> catIter = this.catMan.searchCategories(null, CategoryManager.SearchMethod.SUBSTRING_MATCH);
			Category curCat = null;

			Iterator<Secret> secretIter = null;
			Secret curSecret = null;

			// Counting filed secrets and comparing with secretMan's total catches a secret listed
			// in two categories or in none, unless the two errors cancel out.
			int numContainedSecretsTotal = 0;

			while (catIter.hasNext()) {
				curCat = catIter.next();
				Iterator<Secret> containedSecrets = curCat.secrets(null);
				while (containedSecrets.hasNext()) {
					numContainedSecretsTotal++;
					// Identity check: each filed secret must point back to the very category
					// object that lists it.
					if (containedSecrets.next().category() != curCat) {
						return false;
					}
				}
			}

			if (numContainedSecretsTotal != secretMan.getNumSecrets()) {
				return false;
			}
			else {
				secretIter = secretMan.searchSecrets(null, SecretManager.SearchMethod.SUBSTRING_MATCH);
				while (secretIter.hasNext()) {
					curSecret = secretIter.next();
					// Back-link check: the secret's own category must list a secret whose name
					// contains this one's.
					if (!curSecret.category().secrets(curSecret.name()).hasNext()) {
						return false;
					}
				}
				return true;
			}
		}
	}
}
