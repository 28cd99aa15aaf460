package net.sourceforge.velvevel;

import java.util.Iterator;

/**
 This is the Java interface that represents the core of the functionality of
 SecureVault.  The Java interface and complete specifications should be taken
 into consideration when designing the different modules of SecureVault.
 */

public interface Engine {
	/**
     * A valid name is not null and is not empty.
	 */
	public boolean isValidName (String name);

	/**
     * Loads the data related to the third party library's database.
	 * @throws InvalidPasswordException password is incorrect
	 * @throws DbLocationException Db doesn't exist in the specified location
     */
	public void loadDb (String dbLocation, String password)
		throws DbLocationException, InvalidPasswordException, DbFormatInvalidException;
		
	/**
     * Saves the data related to the third party library's database.
	 * @throws InvalidPasswordException password is incorrect
     */
	public void saveDb (String dbLocation, String password)
		throws DbLocationException, InvalidPasswordException;

	/**
     * Checks for the existence of a category in the database.
     * @return true IFF categories().hasNext() == true
	 */
	public boolean categoryExists (String categoryName);

	/**
     * Returns all the categories in the database whose names contain subStringToMatch.
     * @return all categories in the database IFF subStringToMatch == null
	 * @invariant engineEngine(this)
     */
	public Iterator<Category> categories (String subStringToMatch);

	/**
     * Returns the category with the given name.
	 * @throws NoSuchItemException categoryExists(categoryName) == false
	 * @invariant engineOK(this)
     */
	public Category getCategory (String categoryName) throws NoSuchItemException;
	
	/**
     * Deletes the category from the database.
	 * @throws NullPointerException categoryName == null
	 * @throws NoSuchItemException categoryExists (categoryName) == false
	 * @throws InvalidArgumentException category is "Unfiled"
     */
	public void deleteCategory (String categoryName) throws NoSuchItemException, InvalidArgumentException;

	/**
     * Creates a category with given name in the database.
	 * @throws NullPointerException categoryName == null
	 * @throws InvalidArgumentException Category already exists
	 * @invariant engineOK(this)
     */
	public Category createCategory (String categoryName) throws InvalidArgumentException;

	/**
     * Checks for the existence of a secret in the database.
     * @return true IFF secrets().hasNext() == true
     */
	public boolean secretExists (String secretName);
	
	/**
     * Returns all the secrets in the database whose names contain subStringToMatch.
     * @return all secrets in the database IFF subStringToMatch == null
     */
	public Iterator<Secret> secrets (String subStringToMatch);

	/**
     * Gets the secret that has the given name in the database.
	 * @throws NoSuchItemException secret (secretName) does not exist
     */
	public Secret getSecret (String secretName) throws NoSuchItemException;
	
	/**
     * Deletes the secret from the database.
	 * @throws NullPointerException secretName == null
	 * @throws NoSuchItemException secretExists (secret) == false
     */
	public void deleteSecret (String secretName) throws NoSuchItemException;

	/**
     * Creates a secret with given name in the database.
	 * @throws NullPointerException secretName == null OR category == null
	 * @throws InvalidArgumentException secret already exists
     */
	public Secret createSecret (String secretName, Category category)
		throws InvalidArgumentException, NullPointerException;

	/**
     * Reassigns the secret with a new category.
	 * @throws NullPointerException secret == null OR category == null
	 * @throws InvalidArgumentException Secret already assigned to that category
     */
	public Secret reassignSecret (Secret secret, Category category)
		throws InvalidArgumentException, NullPointerException;
}
