/*
 * Each static method shows one modal error dialog through JOptionPane, with a null parent so the
 * dialog is not tied to any window, and the method returns only after the user dismisses it. The
 * class keeps no state. The messages are built from the names passed in, and two methods pick
 * between two messages by comparing a name with the default category name.
 */
package net.sourceforge.velvevel.gui;

import javax.swing.JOptionPane;

/**
 * This class displays pop up dialogs associated with errors in SecureVault GUI functionality.
 */

class ErrorDialogs {
	
	/* Methods dealing with field errors */
	static void errorUpdatingFields(String secretName) {
		// The secret name is quoted in the text as given, so a null name shows as "null" rather
		// than failing.
		JOptionPane.showMessageDialog(null, "Cannot update fields for secret \"" + secretName + "\"",
		"Error Updating Fields",  JOptionPane.ERROR_MESSAGE);
	}	
	
	/* Methods dealing with secret and category errors */
	static void errorRemovingSecret(String errorString) {
		JOptionPane.showMessageDialog(null, "Unable to remove the secret \"" + errorString + "\"",
									  "Error Removing Secret",  JOptionPane.ERROR_MESSAGE);
	}

	static void errorRemovingCategory(String cat, String defaultCategory) {
		// The check is done on cat, so cat must not be null, though a null defaultCategory simply
		// makes equals return false. For example, cat "General" with default "General" gives the
		// cannot-be-removed message, while cat "Work" gives the generic one.
		if (cat.equals(defaultCategory)) {
			JOptionPane.showMessageDialog(null, "Default category \"" + cat +
					"\" cannot be removed!", "Error Removing Category", JOptionPane.ERROR_MESSAGE);
		} else {
			// Any other failure, whatever the cause, gets this one generic message.
			JOptionPane.showMessageDialog(null, "Unable to remove the category \"" + cat + "\"",
					"Error Removing Category",  JOptionPane.ERROR_MESSAGE);
		}
	}
	
	static void errorCombingingCategories(String categoryName) {
		JOptionPane.showMessageDialog(null, "Cannot combine category \"" + categoryName + "\"!",
				"Error Combining Category",  JOptionPane.ERROR_MESSAGE);		
	}

	/**
	 * The message names the secret first, then the target category, which is the reverse of the
	 * parameter order.
	 */
	static void errorChangingCategory(String categoryName, String secretName) {
		JOptionPane.showMessageDialog(null, "Cannot reassign secret \"" + secretName + "\" to category \"" + categoryName + "\"!",
				"Error Reassigning Secret",  JOptionPane.ERROR_MESSAGE);		
	}
	
	static void errorCategoryDoesntExist(String categoryName) {
		JOptionPane.showMessageDialog(null, "Category \"" + categoryName + "\" does not exist!",
				"Error With Category",  JOptionPane.ERROR_MESSAGE);		
	}
	
	static void errorBadSecretName(String secretName) {
		JOptionPane.showMessageDialog(null, "\"" + secretName + "\"" + " is not a valid name!",
				"Error With Secret Name",  JOptionPane.ERROR_MESSAGE);		
	}
	
	static void errorBadCategoryName(String categoryName) {
		JOptionPane.showMessageDialog(null, "\"" + categoryName + "\"" + " is not a valid name!",
				"Error With Category Name",  JOptionPane.ERROR_MESSAGE);		
	}

	/**
	 * This and errorBadFieldValue share the same message shape and differ only in wording and
	 * title.
	 */
	static void errorBadFieldName(String fieldName) {
		JOptionPane.showMessageDialog(null, "\"" + fieldName + "\"" + " is not a valid name!",
				"Error With Field Name",  JOptionPane.ERROR_MESSAGE);		
	}

	static void errorBadFieldValue(String fieldValue) {
		JOptionPane.showMessageDialog(null, "\"" + fieldValue + "\"" + " is not a valid field value!",
				"Error With Field value",  JOptionPane.ERROR_MESSAGE);		
	}
	
	static void errorAddingSecret(String secretName) {
		JOptionPane.showMessageDialog(null, "Secret \"" + secretName + "\"" + " already exists.",
									  "Error Adding Secret",  JOptionPane.ERROR_MESSAGE);		
	}

	static void errorAddingCategory(String categoryName) {
		JOptionPane.showMessageDialog(null, "Category \"" + categoryName + "\"" + " already exists.",
									  "Error Adding Category",  JOptionPane.ERROR_MESSAGE);		
	}

	static void errorRenamingCategory(String oldCatName, String newCatName, String defaultCategory) {
		// The default category is checked first, so renaming it reports that it cannot be renamed
		// even if the new name is also taken.
		if (oldCatName.equals(defaultCategory)) {
			JOptionPane.showMessageDialog(null, "Default category \"" + oldCatName +
					"\" cannot be renamed!\nYou can cut and paste secrets from it to another category.",
					"Error Removing Category", JOptionPane.ERROR_MESSAGE);
		} else {
			// Every non-default failure is reported as a duplicate of newCatName, so callers
			// should use this method only when that is the cause.
			JOptionPane.showMessageDialog(null, "Category \"" + newCatName +
					"\" already exists.", "Error Renaming Category", JOptionPane.ERROR_MESSAGE);
		}
	}

	static void errorAddingField(String fieldName) {
		JOptionPane.showMessageDialog(null, "Field \"" + fieldName + "\"" + " already exists.",
									  "Error Adding Field",  JOptionPane.ERROR_MESSAGE);		
	}

	/* Miscellaneous errors */

	public static void errorSavingDatabase() {
		// The text points the user to a "Force Save" as the way to retry after the automatic save
		// fails.
		JOptionPane.showMessageDialog(null, "Error performing automatic saving to file!\n" +
				"Please make sure the file is writable and the disk is not full, then try a \"Force Save\".",
				"Error Saving File",  JOptionPane.ERROR_MESSAGE);
	}

	public static void errorWithPasswordWhenSavingDatabase() {
		// A password failure while saving shows exactly the same dialog as any other save failure.
		errorSavingDatabase();
	}

	public static void errorSavingDatabaseNewFile(String fileName) {
		// Unlike errorSavingDatabase, this message names the file that could not be created.
		JOptionPane.showMessageDialog(null, "The file \"" + fileName + "\" cannot be created." +
				 "\nPlease make sure the location is writable and disk is not full.", 
				"Error Creating File",  JOptionPane.ERROR_MESSAGE);
	}

	public static void errorWithChosenPassword() {
		JOptionPane.showMessageDialog(null, "The chosen password cannot be used!",
				"Bad Password",  JOptionPane.ERROR_MESSAGE);
	}
	
	public static void errorUnknownError() {
		JOptionPane.showMessageDialog(null, "Unknown Error!",
				"Error",  JOptionPane.ERROR_MESSAGE);
	}

	public static void errorPastingSecrets() {
		JOptionPane.showMessageDialog(null, "Could not paste some secrets from the clipboard.",
				"Error Pasting Secrets",  JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The text matches errorAddingSecret and only the title differs, so a failed rename reads as a
	 * name clash.
	 */
	public static void errorRenamingSecret(String secretName) {
		JOptionPane.showMessageDialog(null, "Secret \"" + secretName + "\"" + " already exists.",
									  "Error Renaming Secret",  JOptionPane.ERROR_MESSAGE);		
	}

	public static void errorSecretDoesntExist(String secretName) {
		// The escaped quote prints as a plain apostrophe.
		JOptionPane.showMessageDialog(null, "Secret \"" + secretName + "\"" + " doesn\'t actually exist!",
				  "Error with Secret",  JOptionPane.ERROR_MESSAGE);		
	}

	public static void errorCombingingSecrets(String errorString) {
		JOptionPane.showMessageDialog(null, "Problem with combining secrets, \"" + errorString + "\".",
									  "Error Combining Secrets",  JOptionPane.ERROR_MESSAGE);
	}

	public static void errorCheckingForUpdates() {
		// The text suggests setting a proxy when version information cannot be fetched.
		JOptionPane.showMessageDialog(null, "Could not get version information from server.\nPlease try again later or set a proxy if necessary.",
				  "Error Checking for Updates",  JOptionPane.ERROR_MESSAGE);
	}
	
    /**
     * Checks that this object's representation invariants hold true.
     * This is mainly for debugging.
     * @return always true
     */
    public boolean repOk() {
        // With no fields there is nothing to check, so the invariant trivially holds.
        return true;
    }
    
    /**
     * Gets the current state of this object in string form.
     * This is mainly for debugging.
     * @return the string representation of the current object state
     */
    public String toString() {
        // An empty string is returned because there is no object state to describe.
        String strObjState = new String("");
        return strObjState;
    }
}
