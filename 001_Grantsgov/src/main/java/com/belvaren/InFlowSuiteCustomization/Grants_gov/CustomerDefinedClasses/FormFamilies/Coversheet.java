/*
 * Pairs a dialect with the file name of the cover sheet for it; both are plain strings, either may
 * be null until set, and neither is checked.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

/**
 * The cover sheet file of a form family in one dialect.
 */
public class Coversheet implements java.io.Serializable {

    private java.lang.String _dialect;

    private java.lang.String _fileName;

    public java.lang.String getDialect() {
        return this._dialect;
    }

    public void setDialect(java.lang.String dialect) {
        this._dialect = dialect;
    }

    public java.lang.String getFileName() {
        return this._fileName;
    }

    public void setFileName(java.lang.String fileName) {
        this._fileName = fileName;
    }
}
