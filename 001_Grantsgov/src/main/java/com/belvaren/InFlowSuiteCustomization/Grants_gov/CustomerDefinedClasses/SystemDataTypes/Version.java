/*
 * Holds one library version: a version number kept as text, the numeric library id and a
 * description, with no checks. The SystemDataTypes VersionDescriptor reads and writes verNum as
 * the "verNum" attribute.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes;

/**
 * One version of a system data type library: its version number, library id and description.
 */
public class Version implements java.io.Serializable {

    private java.lang.String _verNum;

    /**
     * Primitive, so the id reads 0 until it is set.
     */
    private long _libid;

    private java.lang.String _description;

    public java.lang.String getVerNum() {
        return this._verNum;
    }

    public void setVerNum(java.lang.String verNum) {
        this._verNum = verNum;
    }

    public long getLibid() {
        return this._libid;
    }

    public void setLibid(long libid) {
        this._libid = libid;
    }

    public java.lang.String getDescription() {
        return this._description;
    }

    public void setDescription(java.lang.String description) {
        this._description = description;
    }
}
