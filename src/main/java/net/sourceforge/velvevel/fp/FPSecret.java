package net.sourceforge.velvevel.fp;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import net.sourceforge.velvevel.Category;
import net.sourceforge.velvevel.Field;
import net.sourceforge.velvevel.NoSuchItemException;
import net.sourceforge.velvevel.Secret;

/**
 * An FPSecret represents a secret and the fields it contains.  Each
 * field therein is represented by a Field.
 */
public class FPSecret implements Secret, Serializable {

	private static final long serialVersionUID = 1L;

	private String name = null;
	private FPCategory category = null;	
	/**
	 * Field order is significant: fields() returns them in this order, and forward/backward
	 * reorder them.
	 */
	private LinkedList<Field> fieldList = null;   // Ordered linked list of fields
	
	/** 
     * Initializes the Secret with a name and category.
     * @param secretName the name of the Secret to create
     * @param category the Category in which to place the newly
     * created Secret
     */
	protected FPSecret(String secretName, Category category) {
		name = secretName;
		// Throws ClassCastException unless the given Category is an FPCategory.
		this.category = (FPCategory) category;
		fieldList = new LinkedList<Field>();
	}
	
	/** 
     * Appends a new Field (name-value pair) to the end of the Secret.
     * @param name the name of the Field
     * @param value the value of the Field
     * @return a reference to the added Field
     */
	public final Field addField(String name, String value) {
		FPField newField = new FPField(name, value);
		// Field names are not checked, so duplicate names may be added here.
		fieldList.add(newField);
		return newField;
	}

	/** 
     * Backward swaps the position of a Field in the list.
     * @param field the Field to backward
     */
	public final void backward(Field field) throws NoSuchItemException {
		// contains/indexOf use equals, so the first equal Field in the list is the one moved.
		if (!fieldList.contains(field)) {
			throw new NoSuchItemException("FPSecret.backward: Field \"" + field.name() + 
								   "\" is not contained in Secret \"" + name + "\".");
		}
		
		ListIterator<Field> fieldIter = fieldList.listIterator(fieldList.indexOf(field));
		// The cursor now sits just after field, so hasNext() tells whether field is last.
		fieldIter.next(); // Position iterator so we know what got removed after next()
		
		// The last field cannot move further back, so the list is left unchanged.
		if (fieldIter.hasNext() == false) return;

		// The swap reuses the cursor. With [A,B,C], backward(A) sets B's slot to A, steps back
		// twice to A's old slot, and writes B, giving [B,A,C].
		Field nextField = fieldIter.next();
		
		// Swap nextField and field in the list
		fieldIter.set(field);
		fieldIter.previous();
		fieldIter.previous();
		fieldIter.set(nextField);
	}
	
	/** 
     * Gets a reference to the Category containing the Secret.
     * @return the Category containing the Secret
     */
	public final Category category() {
		return this.category;
	}

	/** 
     * Deletes the given Field.
     * @param field the Field to delete
     */
	public final void deleteField(Field field) throws NoSuchItemException {
		if (!fieldList.contains(field)) {
			throw new NoSuchItemException("FPSecret.deleteField: Field \"" + field.name() + 
								   "\" is not contained in Secret \"" + name + "\".");
		}
		// This only happens if remove disagrees with contains. It is reported on stdout, not
		// thrown.
		if (!fieldList.remove(field)) {
			System.out.println("FPSecret.deleteField: " +
				"Unexpected error: fieldList.remove(field) returned false.");
		}
	}

	/**
	 * Gets an iterator over all of the Fields of this Secret
	 * @return the Field iterator
	 */
	public final Iterator<Field> fields() {
		// This iterates the live list. Adding, deleting or swapping fields other than through this
		// iterator makes it fail on the next call.
		return fieldList.iterator();
	}
	
	/** 
     * Forward swaps the position of a Field in the list.
     * @param field the Field to forward
     */
	public final void forward(Field field) throws NoSuchItemException {
		if (!fieldList.contains(field)) {
			throw new NoSuchItemException("FPSecret.forward: Field \"" + field.name() + 
							   		      "\" is not contained in Secret \"" + name + "\".");
		}
		
		ListIterator<Field> fieldIter = fieldList.listIterator(fieldList.indexOf(field));
		// A field already at index 0 cannot move forward, so nothing changes.
		if (fieldIter.hasPrevious() == false) return;
		
		// With [A,B,C], forward(C) writes C into B's slot, steps forward twice to C's old slot,
		// and writes B, giving [A,C,B].
		Field prevField = fieldIter.previous();
		
		// Swap prevField and field in the list
		fieldIter.set(field);
		fieldIter.next();
		fieldIter.next();
		fieldIter.set(prevField);
	}
	
	/** 
     * Gets the name of the Secret.
     * @return the name of the Secret
     */
	public final String name() {
		return name;
	}

	/**
	 * Changes the category this secret is in.
	 * IMPORTANT: If used, make sure to manually remove the secret from its
	 * original category, and assign it to the new category.
	 * @param newCat New category to place secret in
	 */
	public final void changeCategory(FPCategory newCat) {
		category = newCat;
	}
	
    /**
     * Gets the current state of this object in string form.
     * This is mainly for debugging.
     * @return the string representation of the current object state
     */
    public String toString() {
        // Throws NullPointerException if category is null.
        String strObjState = new String("FPSecret: name = \"" + name + 
        					   "\" category = \"" + category.name() + "\"\n");
        for (Iterator<Field> fieldIter = fieldList.iterator(); fieldIter.hasNext(); ) {
            Field curField = fieldIter.next();
            strObjState = strObjState.concat("\t\t" + curField.name() + " -->\t" + 
                                             curField.toString() + "\n");
        }
        return strObjState;
    }

    /**
     * Checks that this object's representation invariants hold true.
     * This is mainly for debugging.
     * @return true if the invariants hold, false otherwise
     */
    public boolean repOk() {
        // Only the non-null fields are checked. Duplicate field names still pass.
        if (name == null || category == null || fieldList == null) return false;
        for (Iterator<Field> itr = fields(); itr.hasNext(); ) {
            Object f = itr.next();
            if (f == null) return false;
        }
        return true;
    }
}
