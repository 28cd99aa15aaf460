package net.sourceforge.velvevel.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sourceforge.velvevel.Category;
import net.sourceforge.velvevel.DbFormatInvalidException;
import net.sourceforge.velvevel.DbLocationException;
import net.sourceforge.velvevel.Engine;
import net.sourceforge.velvevel.Field;
import net.sourceforge.velvevel.InvalidArgumentException;
import net.sourceforge.velvevel.InvalidPasswordException;
import net.sourceforge.velvevel.NoSuchItemException;
import net.sourceforge.velvevel.Secret;
import net.sourceforge.velvevel.fp.FPEngine;

/**
 * <tt>MainWindowController</tt> carries out the actions of every MainWindow on the one shared
 * engine, so all windows show one database. It holds the database's path and password, the
 * secrets clipboard and the name the last failing operation stopped at.
 */
class MainWindowController {

	/**
	 * The name of the engine's constant category.
	 */
	private static final String DEFAULT_CATEGORY = "Unfiled";

	/**
	 * A reference to the only instance of this class.	SINGLETON.
	 */
	private static MainWindowController instance = null;

	private Engine svEngine = new FPEngine();
	private String svFile = null;
	private String svPass = null;
	/**
	 * Path and password of the database whose content the engine holds: a failed load falls back
	 * to them, so the next save does not write that content over the file that failed to load.
	 */
	private String svOpenFile = null;
	private String svOpenPass = null;
	/**
	 * Copies of the secrets last copied or cut: each name with its fields' names and values, in order.
	 */
	private LinkedHashMap<String, String[][]> svSecretsClipboard = new LinkedHashMap<String, String[][]>();
	private String svErrorString = null;

	/**
	 * Private constructor, called through singleton.
	 */
	private MainWindowController() {
	}

	/**
	 * Returns a reference to the only MainWindowController in existence.
	 */
	static MainWindowController getInstance() {
		if (instance == null) {
			instance = new MainWindowController();
		}
		return instance;
	}

	//////////////////////////////////////////////////////////////////////////
	// DATABASE
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the path of the database to load or save.
	 */
	void setFile(String file) {
		svFile = file;
	}

	/**
	 * Sets the password of the database to load or save.
	 */
	void setPass(String pass) {
		svPass = pass;
	}

	/**
	 * @return true IFF pass is the current password
	 */
	boolean checkPassword(String pass) {
		return svPass != null && svPass.equals(pass);
	}

	/**
	 * Loads the database at the current path with the current password.
	 */
	void loadDb() throws DbLocationException, InvalidPasswordException, DbFormatInvalidException {
		try {
			svEngine.loadDb(svFile, svPass);
		} catch (DbLocationException | InvalidPasswordException | DbFormatInvalidException e) {
			svFile = svOpenFile;
			svPass = svOpenPass;
			throw e;
		}
		svOpenFile = svFile;
		svOpenPass = svPass;
	}

	/**
	 * Saves the database to the current path with the current password.
	 */
	void saveDb() throws DbLocationException, InvalidPasswordException {
		svEngine.saveDb(svFile, svPass);
		svOpenFile = svFile;
		svOpenPass = svPass;
	}

	/**
	 * Empties the engine: every secret and every category but the default one. The clipboard stays.
	 */
	void clearEngine() {
		try {
			for (Iterator<Secret> i = svEngine.secrets(null); i.hasNext();) {
				svEngine.deleteSecret(i.next().name());
			}
			for (Iterator<Category> i = svEngine.categories(null); i.hasNext();) {
				String name = i.next().name();
				if (!name.equals(DEFAULT_CATEGORY)) {
					svEngine.deleteCategory(name);
				}
			}
		} catch (NoSuchItemException | InvalidArgumentException e) {
			// The names come from the engine itself -- should never happen
			e.printStackTrace();
		}
	}

	/**
	 * Returns the engine every window works on.
	 */
	Engine getEngine() {
		return svEngine;
	}

	/**
	 * Returns the name of the category that cannot be renamed or removed.
	 */
	String getDefaultCategoryName() {
		return DEFAULT_CATEGORY;
	}

	boolean isValidName(String name) {
		return svEngine.isValidName(name);
	}

	/**
	 * Returns the name the last failing operation stopped at.
	 */
	String getErrorString() {
		return svErrorString;
	}

	//////////////////////////////////////////////////////////////////////////
	// LOOKUP
	//////////////////////////////////////////////////////////////////////////
	Iterator<Category> categories(String subStringToMatch) {
		return svEngine.categories(subStringToMatch);
	}

	Iterator<Secret> secrets(String subStringToMatch) {
		return svEngine.secrets(subStringToMatch);
	}

	boolean categoryExists(String categoryName) {
		return svEngine.categoryExists(categoryName);
	}

	/**
	 * @return the category named categoryName, or null if there is none
	 */
	Category getCategory(String categoryName) {
		try {
			return svEngine.getCategory(categoryName);
		} catch (NoSuchItemException e) {
			return null;
		}
	}

	/**
	 * @return the secret named secretName, or null if there is none
	 */
	Secret getSecret(String secretName) {
		try {
			return svEngine.getSecret(secretName);
		} catch (NoSuchItemException e) {
			return null;
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// CATEGORIES
	//////////////////////////////////////////////////////////////////////////
	/**
	 * @throws InvalidArgumentException the name is taken
	 */
	void addCategory(String categoryName) throws InvalidArgumentException {
		svEngine.createCategory(categoryName);
	}

	void renameCategory(Category category, String newName) throws InvalidArgumentException {
		category.rename(newName);
	}

	/**
	 * Deletes each named category; their secrets go to the default category. One that cannot be
	 * deleted does not stop the others; the first failure is thrown afterwards, and
	 * getErrorString() names its category.
	 */
	void removeCategories(Object[] names) throws NoSuchItemException, InvalidArgumentException {
		Exception failure = null;
		for (Object name : names) {
			try {
				svEngine.deleteCategory((String) name);
			} catch (NoSuchItemException | InvalidArgumentException e) {
				if (failure == null) {
					failure = e;
					svErrorString = (String) name;
				}
			}
		}
		if (failure instanceof NoSuchItemException) {
			throw (NoSuchItemException) failure;
		} else if (failure != null) {
			throw (InvalidArgumentException) failure;
		}
	}

	/**
	 * Moves every secret of the named categories into category combinedName, created if missing,
	 * then deletes every named category but that one and the default one.
	 * @throws NoSuchItemException a named category does not exist; getErrorString() names it
	 */
	void combineCategories(Object[] names, String combinedName) throws InvalidArgumentException, NoSuchItemException {
		for (Object name : names) {
			if (!svEngine.categoryExists((String) name)) {
				svErrorString = (String) name;
				throw new NoSuchItemException("MainWindowController.combineCategories: Category \"" + name + "\" does not exist.");
			}
		}
		Category target = getOrCreateCategory(combinedName);
		for (Object name : names) {
			svErrorString = (String) name;
			Category category = svEngine.getCategory((String) name);
			if (category != target) {
				for (Iterator<Secret> i = category.secrets(null); i.hasNext();) {
					svEngine.reassignSecret(i.next(), target);
				}
				if (!category.name().equals(DEFAULT_CATEGORY)) {
					svEngine.deleteCategory(category.name());
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// SECRETS
	//////////////////////////////////////////////////////////////////////////
	Secret createSecret(String secretName, Category category) throws InvalidArgumentException {
		return svEngine.createSecret(secretName, category);
	}

	/**
	 * Adds each row's [0] as a field name and [1] as its value, in row order.
	 */
	void createFields(Secret secret, String[][] rows) {
		for (String[] row : rows) {
			secret.addField(row[0], row[1]);
		}
	}

	/**
	 * Removes every field of the secret.
	 */
	void clearFields(Secret secret) throws NoSuchItemException {
		ArrayList<Field> fields = new ArrayList<Field>();
		for (Iterator<Field> i = secret.fields(); i.hasNext();) {
			fields.add(i.next());
		}
		for (Field field : fields) {
			secret.deleteField(field);
		}
	}

	/**
	 * Recreates the secret under newName in the same category with the same fields, and deletes it.
	 * @return the renamed secret, to use from then on
	 * @throws NoSuchItemException the secret is not in the engine
	 * @throws InvalidArgumentException newName is taken; nothing changes
	 */
	Secret renameSecret(Secret secret, String newName) throws NoSuchItemException, InvalidArgumentException {
		if (getSecret(secret.name()) != secret) {
			throw new NoSuchItemException("MainWindowController.renameSecret: Secret \"" + secret.name() + "\" does not exist.");
		}
		Secret renamed = svEngine.createSecret(newName, secret.category());
		createFields(renamed, fieldRows(secret));
		svEngine.deleteSecret(secret.name());
		return renamed;
	}

	/**
	 * Moves the secret to the named category, which is created first if it does not exist.
	 */
	void changeCategory(Secret secret, String categoryName) throws InvalidArgumentException {
		svEngine.reassignSecret(secret, getOrCreateCategory(categoryName));
	}

	/**
	 * Deletes each named secret; getErrorString() names the first that could not be deleted, which
	 * is thrown once the others are deleted.
	 */
	void removeSecrets(Object[] names) throws NoSuchItemException {
		NoSuchItemException failure = null;
		for (Object name : names) {
			try {
				svEngine.deleteSecret((String) name);
			} catch (NoSuchItemException e) {
				if (failure == null) {
					failure = e;
					svErrorString = (String) name;
				}
			}
		}
		if (failure != null) {
			throw failure;
		}
	}

	/**
	 * Moves every named secret into the named category, which is created if missing.
	 * @throws InvalidArgumentException a secret could not be moved; getErrorString() names it
	 */
	void combineSecrets(Object[] names, String categoryName) throws InvalidArgumentException {
		svErrorString = categoryName;
		Category target = getOrCreateCategory(categoryName);
		for (Object name : names) {
			svErrorString = (String) name;
			Secret secret = getSecret((String) name);
			if (secret == null) {
				throw new InvalidArgumentException("MainWindowController.combineSecrets: Secret \"" + name + "\" does not exist.");
			}
			if (secret.category() != target) {
				svEngine.reassignSecret(secret, target);
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// CLIPBOARD
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Keeps a copy of each named secret: its name, and its fields in order.
	 */
	void setSecretsClipboard(Object[] names) {
		svSecretsClipboard.clear();
		for (Object name : names) {
			Secret secret = getSecret((String) name);
			if (secret != null) {
				svSecretsClipboard.put(secret.name(), fieldRows(secret));
			}
		}
	}

	boolean isSecretsClipboardEmpty() {
		return svSecretsClipboard.isEmpty();
	}

	/**
	 * Recreates each clipboard secret, with its fields, in the named category. A secret whose name
	 * is taken is skipped.
	 * @throws NullPointerException categoryName == null
	 * @throws NoSuchItemException the category does not exist
	 * @throws InvalidArgumentException some secrets were skipped; the others are pasted
	 */
	void putSecretsFromClipboard(Object categoryName) throws NoSuchItemException, InvalidArgumentException {
		if (categoryName == null) {
			throw new NullPointerException("MainWindowController.putSecretsFromClipboard: categoryName == null");
		}
		Category category = svEngine.getCategory((String) categoryName);
		boolean skipped = false;
		for (Map.Entry<String, String[][]> copy : svSecretsClipboard.entrySet()) {
			if (svEngine.secretExists(copy.getKey())) {
				svErrorString = copy.getKey();
				skipped = true;
			} else {
				createFields(svEngine.createSecret(copy.getKey(), category), copy.getValue());
			}
		}
		if (skipped) {
			throw new InvalidArgumentException("Could not paste some secrets from the clipboard.");
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// HELPER METHODS
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the named category, creating it first if it does not exist.
	 */
	private Category getOrCreateCategory(String categoryName) throws InvalidArgumentException {
		if (!svEngine.categoryExists(categoryName)) {
			return svEngine.createCategory(categoryName);
		}
		return getCategory(categoryName);
	}

	/**
	 * Returns the secret's fields as rows of name and value, in order.
	 */
	private String[][] fieldRows(Secret secret) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (Iterator<Field> i = secret.fields(); i.hasNext();) {
			Field field = i.next();
			rows.add(new String[] { field.name(), field.value() });
		}
		return rows.toArray(new String[rows.size()][]);
	}
}
