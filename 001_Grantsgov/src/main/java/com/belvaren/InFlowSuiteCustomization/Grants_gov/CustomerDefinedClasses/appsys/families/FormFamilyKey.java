package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families;

/**
 * <h3>Form Family Key</h3>
 * <p>
 * A unique, persistable ID that is very fast and discriminating, intended to uniquely
 * identify form families, without forcing the need to retrieve all of the form's data.
 * </p>
 *
 * 
 * @stereotype Value
 * 
 */
public class FormFamilyKey {

    /**
     * A value indicating that the form ID is currently set to the default; useful for avoiding null variables
     */
    public static final long    DEFAULT = -42L;

    /**
     * Only the protected no-argument constructor leaves this value in place.
     */
    private long                _id = DEFAULT;

    /**
     * Public Constructor allowing users to instantiate a form family key based on a long id.
     */
    public FormFamilyKey(long id) {
        _id = id;
    }
    
    /**
     * Protected constructor, so as to prevent programmers from instantiating this object without an id.
     */
    protected FormFamilyKey() {
		// This method intentionally left blank
    }

    public long getId() {
        return _id;
    }

    public void setId(long id) {
        _id = id;
    }
    
    /**
     * Two FormFamilyKey objects are equal if their Ids are equal.  To make the code interface
     * independent, another object that implements FormFamilyKeyed can be specified also and
     * its form family key is compared instead.
	 *
     * If the object is neither a FormFamilyKey nor a FormFamilyKeyed with a key, or the object is null,
     * this returns false.
     *
	 * @param obj 		The Object to be tested for equality should be a FormFamilyKey
	 * @return if the form family IDs are equivalent
	 */
    public boolean equals(Object obj) {
			FormFamilyKey otherKey = null;
			if (obj instanceof FormFamilyKey) {
				otherKey = (FormFamilyKey) obj;
			}
			else if ((obj instanceof FormFamilyKeyed) && (obj != null)) {
				// This lets a key compare equal to a keyed object. For example, a key with id 7
				// equals any FormFamilyKeyed whose key has id 7.
				otherKey = ((FormFamilyKeyed)obj).getFormFamilyKey();
			}

			// A FormFamilyKeyed that has no key, or an object of any other type, is never equal.
			if (otherKey == null) {
				return false;
			}
			return this.getId() == otherKey.getId();
    }

    /**
     * Consistent with equals: keys with equal Ids have equal hash codes.
     *
     * @return a hash code derived from the form family ID
     */
    public int hashCode() {
        long id = getId();
        return (int) (id ^ (id >>> 32));
    }

    public String toString() {
        // For example, "Form Family #7".
        return "Form Family #"+getId();
    }
}
