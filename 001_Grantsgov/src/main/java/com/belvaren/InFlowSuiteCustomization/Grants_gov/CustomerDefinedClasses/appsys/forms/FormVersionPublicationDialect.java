/*
 * Ties a FormVersionKey to a Dialect that each concrete subclass reports through getDialect; the
 * key is fixed at construction.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;

/**
 * Form Specific publication resource, associating a FormVersion with a
 * Dialect supplied by the concrete subclass.
 */

public abstract class FormVersionPublicationDialect
        implements FormVersionKeyed, Dialected {

    private FormVersionKey _formVKey;

    /**
     * Takes the key from any FormVersionKeyed, so a FormVersion can pass itself as its own key.
     */
    public FormVersionPublicationDialect(FormVersionKeyed formVK) {
        _formVKey = formVK.getFormVersionKey();
    }

    public FormVersionPublicationDialect(FormVersionKey formVKey) {
        _formVKey = formVKey;
    }

    public FormVersionKey getFormVersionKey() {
        return _formVKey;
    }

    public abstract Dialect getDialect();

    public String toString() {
        // Calls the subclass's getDialect, so the text depends on that override.
        return getFormVersionKey() + " " + getDialect() + " Publication";
    }

}
