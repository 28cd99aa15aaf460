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
 * Singleton registry of all secrets, keyed by secret name.
 */
public class SecretManager {
	protected enum SearchMethod {
		EXACT_MATCH, SUBSTRING_MATCH
	}
	
	private static SecretManager instance = null;
	
	/**
	 * Keys compare case-insensitively, so "Mail" and "mail" are one entry. The stored key keeps
	 * the spelling of the first put.
	 */
	private TreeMap<String, FPSecret> secretTreeMap =
		new TreeMap<String, FPSecret>(String.CASE_INSENSITIVE_ORDER);

	/**
	 * Gets a reference to the SecretManager.
	 * @return reference to instance of SecretManager
	 */
	protected static final SecretManager getInstance() {
		// Created on first call and shared by every caller afterwards.
		if (instance == null) {
			instance = new SecretManager();
		}
		return instance;
	}
	
	/**
	 * Private constructor, called through singleton. 
	 */
	private SecretManager() {
	}
	
	/**
	 * Adds a secret with the given name to a category.
 	 * @param secretName name of secret
	 * @param category category to add secret to
	 * @return reference to the newly created FPSecret
	 */
	public FPSecret addSecret(String secretName, Category category)
	       throws InvalidArgumentException {
		// An exact match is a case-insensitive map lookup, so a name differing only in case counts
		// as already existing.
		Iterator<Secret> result = searchSecrets(secretName, SearchMethod.EXACT_MATCH);
		if (result.hasNext()) {
			throw new InvalidArgumentException("SecretManager.addSecret: Secret \"" + secretName + 
				                               "\" already exists.");
		}
		FPSecret newSecret = new FPSecret(secretName, category);
		// The map entry is added before the category is told about the secret.
		secretTreeMap.put(secretName, newSecret);
		((FPCategory)category).assignSecret(newSecret);
		return newSecret;
	}

	/**
	 * Adds an already created FPSecret to secretTreeMap
	 * @param secret Secret to add
	 * @return reference to the added Secret
	 */
	public FPSecret addSecret(FPSecret secret) 
	       throws InvalidArgumentException {
		Iterator<Secret> result = searchSecrets(secret.name(), SearchMethod.EXACT_MATCH);
		if (result.hasNext()) {
			throw new InvalidArgumentException("SecretManager.addSecret: Secret \"" + secret.name() + 
				                               "\" already exists.");
		}
		// Unlike the other overload, this never calls assignSecret. The secret's category must
		// already hold it.
		secretTreeMap.put(secret.name(), secret);
		return secret;
	}
	
	/**
	 * Removes a secret from the SecureVault.
 	 * @param secretName name of secret to remove
 	 * @throws NoSuchItemException
	 */
	public void removeSecret(String secretName) throws NoSuchItemException {
		// Removal from the map happens first. An unknown name throws and leaves every category
		// untouched.
		FPSecret targetSecret = secretTreeMap.remove(secretName);
		if (targetSecret == null) {
			throw new NoSuchItemException("SecretManager.removeSecret: Secret \"" + secretName + 
				                                "\" does not exist.");
		}
		// A failed unassign is only printed. The secret stays out of the map either way.
		try {
			((FPCategory) targetSecret.category()).unassignSecret(targetSecret);
		}
		catch (InvalidArgumentException e) {
			System.out.println("SecretManager.removeSecret: Caught InvalidArgumentException: " +
					e.getMessage());
		}
	}

	/**
	 * Searches for secrets stored in the SecureVault.
 	 * @param subStringToMatch string to match secret names with
 	 * @param method the type of method used for searching
 	 * @return an Iterator object over a Vector containing the matched secrets
	 */
	public Iterator<Secret> searchSecrets(String subStringToMatch, SearchMethod method) {
		
		Vector<Secret> secretSubset = new Vector<Secret>();
		
		switch (method) {
			// O(log(n)) since TreeMap implemented using Red-Black Binary Tree
			case EXACT_MATCH: 
				// A null name matches nothing here, while SUBSTRING_MATCH treats null as matching
				// everything.
				if (subStringToMatch != null) {
					FPSecret matchedSecret = secretTreeMap.get(subStringToMatch);
					if (matchedSecret != null) {
						secretSubset.add(matchedSecret);
					}
				}
				break;
			case SUBSTRING_MATCH:
				// Iterate over all secret names, add matching names to secretSubSet
				// O(n)
				Collection<FPSecret> secretCol = secretTreeMap.values();
				Iterator<FPSecret> secretColIter = secretCol.iterator();
				// Results come in case-insensitive key order.
				while(secretColIter.hasNext()) {
					FPSecret nextSecret = secretColIter.next();
					if ( (subStringToMatch == null) || //  All match when substring null
						 (nextSecret.name().contains(subStringToMatch))){  
						secretSubset.add(nextSecret);
					}
				}
				break;
		}
		// The iterator walks a fresh Vector, so later map changes do not affect it.
		return secretSubset.iterator();
	}
	
	/**
	 * Gets the total number of Secrets in the database. 
 	 * @return the total number of Secrets in the database
 	 */	
	public int getNumSecrets() {
		return secretTreeMap.size();
	}	

	/**
	 * Removes all secrets
	 */
	protected void removeAllSecrets() {
		// Only the map is cleared. Categories still hold their own references to the secrets.
		secretTreeMap.clear();
	}
	
	/**
	 * Returns the string representation of the object state
	 * @return the string representation of the current object state
	 */
	public String toString() {
        String strObjState = new String("SecretManager:\n");
        for (Iterator<FPSecret> secretIter = secretTreeMap.values().iterator(); secretIter.hasNext(); ) {
        	FPSecret curSecret = secretIter.next();
            strObjState = strObjState.concat("\t\t" + curSecret.name() + " -->\t" + 
            		curSecret.toString() + "\n");
        }
        return strObjState;
	}

    /**
     * Checks that this object's representation invariants hold true.
     * This is mainly for debugging.
     * @return true if the invariants hold, false otherwise
     */
    public boolean repOk() {
        // Check that the map exists
        if (secretTreeMap == null) return false;

        // Check that the keys match with the FPSecret objects in secretTreeMap
        Set<?> secretSet = secretTreeMap.entrySet();
        for (Iterator<?> secretIter = secretSet.iterator(); secretIter.hasNext(); ) {
        	Map.Entry<String,FPSecret> secretEntry = 
        		(Map.Entry<String,FPSecret>)secretIter.next();
        	// equals is case-sensitive, so each key must be stored with exactly the spelling that
        	// name() returns.
        	if (!(secretEntry.getKey().equals(secretEntry.getValue().name()))) {
        		return false;
        	}
        }
        return true;
    }
}
