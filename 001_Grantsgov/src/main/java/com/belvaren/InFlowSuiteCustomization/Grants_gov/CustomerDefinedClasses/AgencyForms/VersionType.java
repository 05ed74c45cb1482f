/*
 * Carries the fields of one form version (its version number, numeric form id, active flag and
 * description) as plain properties that are set and read without checks.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms;

/**
 * One version of an agency form: its version number, form id, whether it is active, and its
 * description.
 */
public class VersionType implements java.io.Serializable {

    /**
     * Kept as text and never parsed, so a version number such as "1.2" is held exactly as written.
     */
    private java.lang.String _verNum;

    /**
     * Primitive, so a form id that was never set reads 0 and cannot be told apart from a real 0.
     */
    private long _formid;

    /**
     * Primitive too: an unset flag reads false, the same as an inactive version.
     */
    private boolean _active;

    private java.lang.String _description;

    public java.lang.String getVerNum() {
        return this._verNum;
    }

    public void setVerNum(java.lang.String verNum) {
        this._verNum = verNum;
    }

    public long getFormid() {
        return this._formid;
    }

    public void setFormid(long formid) {
        this._formid = formid;
    }

    public boolean getActive() {
        return this._active;
    }

    public void setActive(boolean active) {
        this._active = active;
    }

    public java.lang.String getDescription() {
        return this._description;
    }

    public void setDescription(java.lang.String description) {
        this._description = description;
    }
}
