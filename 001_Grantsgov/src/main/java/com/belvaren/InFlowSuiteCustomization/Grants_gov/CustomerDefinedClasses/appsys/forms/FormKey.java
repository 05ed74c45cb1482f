package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.ObjectEqualityUtils;

/**
 * A {@link FormKeyed} domain object's key.  This class basically just wraps
 * the form name.
 * <p/>
 * The form name RegExp pattern is read from the property FORMNAMEPATTERN
 * in the InFlowSuite SystemConfiguration.
 *
 * @see FormVersion
 */
public class FormKey {
    /**
     * Read once at class load. FormVersionKey inserts this pattern as its capturing group 1, so it
     * must not contain capturing groups of its own.
     */
    public static String FORM_NAME_REGEXP = SystemConfiguration.getString("FORMNAMEPATTERN");

    private String _formName;

    protected FormKey() {
        // Do Nothing
    }

    public FormKey(String formName) {
        setFormName(formName);
    }

    /**
     * Subclasses extend this with their own parts; toString returns whatever this gives.
     */
    public String getFullName() {
        return getFormName();
    }

    ////////////
    ////////////  FormKey Domain Props
    ////////////

    /**
     * The Form's/Dialect's Name.
     */
    public String getFormName() {
        return _formName;
    }

    protected void setFormName(String formName) {
        _formName = formName;
    }


    ////////////
    ////////////  Object overrides
    ////////////
    public boolean equals(Object anObject) {
        if (anObject == null) {
            return false;
        }

        // Compares by form name only. Subclasses that add fields must override both equals and
        // hashCode.
        if (anObject instanceof FormKey) {
            return ObjectEqualityUtils.objectsEqual(getFormName(), ((FormKey) anObject).getFormName());
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Depends on the form name alone, consistent with equals.
        return 7 * ObjectEqualityUtils.safeHashCode(getFormName());
    }

    public String toString() {
        return getFullName();
    }
}
