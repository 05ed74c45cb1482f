/*
 * Holds one form list entry: a name, a description and its versions, which addVersion appends and
 * getVersion hands back as an array in the order they were added.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms;

/**
 * An agency form of the form list: its name, description and versions.
 */
public class Form implements java.io.Serializable {

    private java.lang.String _name;

    private java.lang.String _description;

    /**
     * Starts empty, so getVersion returns a zero-length array rather than null for a form with no
     * versions.
     */
    private java.util.Vector _versionList = new java.util.Vector();

    public java.lang.String getName() {
        return this._name;
    }

    public void setName(java.lang.String name) {
        this._name = name;
    }

    public java.lang.String getDescription() {
        return this._description;
    }

    public void setDescription(java.lang.String description) {
        this._description = description;
    }

    public void addVersion(Version vVersion) {
        // Appends without checking for duplicates or null, so the same version added twice is
        // listed twice.
        _versionList.addElement(vVersion);
    }

    public Version[] getVersion() {
        // The array is sized from the current count and filled by copyInto, so a version added
        // later does not appear in an array already returned.
        Version[] versions = new Version[_versionList.size()];
        _versionList.copyInto(versions);
        return versions;
    }
}
