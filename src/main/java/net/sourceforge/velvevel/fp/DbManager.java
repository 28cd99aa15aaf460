package net.sourceforge.velvevel.fp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import net.sourceforge.velvevel.Category;
import net.sourceforge.velvevel.DbFormatInvalidException;
import net.sourceforge.velvevel.DbLocationException;
import net.sourceforge.velvevel.InvalidArgumentException;
import net.sourceforge.velvevel.InvalidPasswordException;
import net.sourceforge.velvevel.Secret;

/**
 * A DbManager writes the whole database (every category, its secrets and their fields) to one
 * encrypted file and reads it back into the CategoryManager and SecretManager.
 * The file holds, in order: a format tag, the salt, a password check, the AES/GCM nonce, the
 * length and bytes of the encrypted content, and a SHA-256 digest of everything before it.
 * The key and the password check are derived from the password with PBKDF2; the password itself
 * is never written.
 */
public class DbManager {

	/**
	 * The tag every database file starts with.
	 */
	private static final String FORMAT_TAG = "SecureVault database 1";

	private static final int SALT_LENGTH = 16;
	private static final int NONCE_LENGTH = 12;
	private static final int DIGEST_LENGTH = 32;
	private static final int KEY_ITERATIONS = 65536;

	/**
	 * A reference to the only instance of this class.	SINGLETON.
	 */
	private static DbManager instance = null;

	/**
	 * The location of the database last loaded or saved, or null.
	 */
	private String currentDb = null;

	private final SecureRandom random = new SecureRandom();

	/**
	 * Private constructor, called through singleton.
	 */
	private DbManager() {
	}

	/**
	 * Returns a reference to the only DbManager in existence.
	 */
	protected final static DbManager getInstance() {
		if (instance == null) {
			instance = new DbManager();
		}
		return instance;
	}

	/**
	 * Writes every category, with its secrets and their fields, to dbLocation, encrypted with password.
	 * @throws DbLocationException dbLocation cannot be written
	 * @modifies This
	 */
	public void saveCurrentDb(String dbLocation, String password) throws DbLocationException, InvalidPasswordException {
		ArrayList<FPCategory> categories = new ArrayList<FPCategory>();
		Iterator<Category> catIter = CategoryManager.getInstance().searchCategories(null, CategoryManager.SearchMethod.SUBSTRING_MATCH);
		while (catIter.hasNext()) {
			categories.add((FPCategory) catIter.next());
		}
		try {
			// One stream keeps each secret's link to the very category object that lists it.
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			ObjectOutputStream objOut = new ObjectOutputStream(content);
			objOut.writeObject(categories);
			objOut.close();

			byte[] salt = new byte[SALT_LENGTH];
			byte[] nonce = new byte[NONCE_LENGTH];
			random.nextBytes(salt);
			random.nextBytes(nonce);
			byte[] keys = deriveKeys(password, salt);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys, 0, 16, "AES"), new GCMParameterSpec(128, nonce));
			byte[] encrypted = cipher.doFinal(content.toByteArray());

			ByteArrayOutputStream file = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(file);
			out.writeUTF(FORMAT_TAG);
			out.write(salt);
			out.write(passwordCheck(keys));
			out.write(nonce);
			out.writeInt(encrypted.length);
			out.write(encrypted);
			out.write(MessageDigest.getInstance("SHA-256").digest(file.toByteArray()));

			FileOutputStream fileOut = new FileOutputStream(dbLocation);
			try {
				fileOut.write(file.toByteArray());
			}
			finally {
				fileOut.close();
			}
		}
		catch (IOException e) {
			DbLocationException locationException = new DbLocationException();
			locationException.reason = e.getMessage();
			throw locationException;
		}
		catch (GeneralSecurityException e) {
			throw new IllegalStateException("DbManager.saveCurrentDb: " + e.getMessage(), e);
		}
		this.currentDb = dbLocation;
	}

	/**
	 * Reads the database at dbLocation and makes its content the content of the managers.
	 * After any failure the content already loaded stays as it was.
	 * @throws DbLocationException the file is missing or cannot be read
	 * @throws InvalidPasswordException password is not the database's password
	 * @throws DbFormatInvalidException the file is not a database, is truncated or was altered
	 * @modifies This, CategoryManager, SecretManager
	 */
	public void setCurrentDb(String dbLocation, String password) throws DbLocationException, InvalidPasswordException, DbFormatInvalidException {
		byte[] file;
		try {
			file = Files.readAllBytes(new File(dbLocation).toPath());
		}
		catch (IOException e) {
			DbLocationException locationException = new DbLocationException();
			locationException.reason = e.getMessage();
			throw locationException;
		}
		ArrayList<?> categories;
		try {
			// The digest at the end tells a damaged or truncated file from a wrong password.
			if (file.length < DIGEST_LENGTH || !MessageDigest.isEqual(
					MessageDigest.getInstance("SHA-256").digest(Arrays.copyOf(file, file.length - DIGEST_LENGTH)),
					Arrays.copyOfRange(file, file.length - DIGEST_LENGTH, file.length))) {
				throw new DbFormatInvalidException("DbManager.setCurrentDb: \"" + dbLocation + "\" is not a valid database.");
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(file, 0, file.length - DIGEST_LENGTH));
			if (!FORMAT_TAG.equals(in.readUTF())) {
				throw new DbFormatInvalidException("DbManager.setCurrentDb: \"" + dbLocation + "\" is not a database.");
			}
			byte[] salt = new byte[SALT_LENGTH];
			byte[] check = new byte[DIGEST_LENGTH];
			byte[] nonce = new byte[NONCE_LENGTH];
			in.readFully(salt);
			in.readFully(check);
			in.readFully(nonce);
			byte[] keys = deriveKeys(password, salt);
			if (!MessageDigest.isEqual(check, passwordCheck(keys))) {
				throw new InvalidPasswordException("DbManager.setCurrentDb: Password is incorrect.");
			}
			byte[] encrypted = new byte[in.readInt()];
			in.readFully(encrypted);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys, 0, 16, "AES"), new GCMParameterSpec(128, nonce));
			ObjectInputStream objIn = new ObjectInputStream(new ByteArrayInputStream(cipher.doFinal(encrypted)));
			categories = (ArrayList<?>) objIn.readObject();
		}
		catch (IOException | GeneralSecurityException | ClassNotFoundException | ClassCastException | NegativeArraySizeException e) {
			throw new DbFormatInvalidException("DbManager.setCurrentDb: \"" + dbLocation + "\" is corrupted: " + e);
		}

		// Only now, with the whole file read, is the loaded content replaced.
		CategoryManager catMan = CategoryManager.getInstance();
		SecretManager secretMan = SecretManager.getInstance();
		catMan.removeAllCategories();
		secretMan.removeAllSecrets();
		try {
			for (Object cat : categories) {
				FPCategory curCat = (FPCategory) cat;
				if (curCat.name().equals(CategoryManager.CONSTANT_CATEGORY)) {
					catMan.replaceCategory(curCat);
				}
				else {
					catMan.addCategory(curCat);
				}
				Iterator<Secret> secretIter = curCat.secrets(null);
				while (secretIter.hasNext()) {
					secretMan.addSecret((FPSecret) secretIter.next());
				}
			}
		}
		catch (InvalidArgumentException | ClassCastException e) {
			throw new DbFormatInvalidException("DbManager.setCurrentDb: \"" + dbLocation + "\" is inconsistent: " + e);
		}
		this.currentDb = dbLocation;
	}

	/**
	 * Derives 48 bytes from the password: 16 for the AES key, 32 for the password check.
	 */
	private byte[] deriveKeys(String password, byte[] salt) throws GeneralSecurityException {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, KEY_ITERATIONS, 48 * 8);
		try {
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		}
		finally {
			spec.clearPassword();
		}
	}

	/**
	 * The value stored beside the content to tell a wrong password from a damaged file.
	 */
	private byte[] passwordCheck(byte[] keys) throws GeneralSecurityException {
		return MessageDigest.getInstance("SHA-256").digest(Arrays.copyOfRange(keys, 16, 48));
	}

	/**
	 * Returns a string representation of the DbManager.
	 * @return String naming the current database file
	 */
	public String toString() {
		return "DbManager: current database = \"" + this.currentDb + "\"";
	}

	/**
	 * Checks the representation invariant for DbManager.
	 * @return TRUE IFF the random source exists
	 */
	public boolean repOk() {
		return this.random != null;
	}
}
