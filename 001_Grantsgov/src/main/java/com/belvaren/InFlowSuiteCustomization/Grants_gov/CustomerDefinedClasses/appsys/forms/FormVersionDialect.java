/*
 * Binds one publication dialect and one processing dialect into a single object. The constructor
 * refuses any pair whose Dialect or FormVersionKey differ, so the key and dialect returned here
 * hold for both parts. All fields are set once in the constructor, and there are no setters.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;

/**
 * Pairs a {@link FormVersionProcessingDialect} with a
 * {@link FormVersionPublicationDialect} that share the same
 * {@link FormVersionKey} and {@link Dialect}.
 */
public class FormVersionDialect implements FormVersionKeyed, Dialected {

    private FormVersionKey _formVKey;
    private Dialect _dialect;

    private FormVersionPublicationDialect _formPublicationDialect;
    private FormVersionProcessingDialect _formProcessingDialect;

    public FormVersionDialect(FormVersionPublicationDialect publicationDialect,
                              FormVersionProcessingDialect processingDialect) {

        // Dialects are compared first. On a mismatch, an IllegalArgumentException names both
        // values and the key check never runs. A null argument fails here with a
        // NullPointerException.
        if (!publicationDialect.getDialect().equals(processingDialect.getDialect())) {
            throw new IllegalArgumentException("The FormVersionPublicationDialect's Dialect " + "\""
                    + publicationDialect.getDialect() + "\"" + " does NOT match the FormVersionProcessingDialect's"
                    + " Dialect " + "\"" + processingDialect.getDialect() + "\"");
        }
        _dialect = publicationDialect.getDialect();

        // Keys compare by form name and version through FormVersionKey.equals, so two keys with
        // the same name but different versions are rejected.
        if (!publicationDialect.getFormVersionKey().equals(processingDialect.getFormVersionKey())) {
            throw new IllegalArgumentException("The FormVersionPublicationDialect's FormVersionKey " + "\""
                    + publicationDialect.getFormVersionKey() + "\"" + " does NOT match the FormVersionProcessingDialect's"
                    + " FormVersionKey " + "\"" + processingDialect.getFormVersionKey() + "\"");
        }
        _formVKey = publicationDialect.getFormVersionKey();

        _formPublicationDialect = publicationDialect;
        _formProcessingDialect = processingDialect;
    }


    public FormVersionKey getFormVersionKey() {
        return _formVKey;
    }

    public Dialect getDialect() {
        return _dialect;
    }

    public FormVersionProcessingDialect getFormProcessingDialect() {
        return _formProcessingDialect;
    }

    public FormVersionPublicationDialect getFormPublicationDialect() {
        return _formPublicationDialect;
    }
}
