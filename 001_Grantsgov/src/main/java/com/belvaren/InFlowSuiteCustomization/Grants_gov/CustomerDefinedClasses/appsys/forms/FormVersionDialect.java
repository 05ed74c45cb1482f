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

    /**
     * Both halves must share one Dialect and one FormVersionKey; otherwise
     * IllegalArgumentException. A null argument, or a null dialect on the publication side, throws
     * NullPointerException at the first check.
     */
    public FormVersionDialect(FormVersionPublicationDialect publunikey,
                              FormVersionProcessingDialect propunikey) {

        if (!publunikey.getDialect().equals(propunikey.getDialect())) {
            throw new IllegalArgumentException("The FormVersionPublicationDialect's Dialect " + "\""
                    + publunikey.getDialect() + "\"" + " does NOT match the FormVersionProcessingDialect's"
                    + " Dialect " + "\"" + propunikey.getDialect() + "\"");
        }
        _dialect = publunikey.getDialect();

        if (!publunikey.getFormVersionKey().equals(propunikey.getFormVersionKey())) {
            throw new IllegalArgumentException("The FormVersionPublicationDialect's FormVersionKey " + "\""
                    + publunikey.getFormVersionKey() + "\"" + " does NOT match the FormVersionProcessingDialect's"
                    + " FormVersionKey " + "\"" + propunikey.getFormVersionKey() + "\"");
        }
        // Once they are checked equal, the stored values are taken from the publication side.
        _formVKey = publunikey.getFormVersionKey();

        _formPublicationDialect = publunikey;
        _formProcessingDialect = propunikey;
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
