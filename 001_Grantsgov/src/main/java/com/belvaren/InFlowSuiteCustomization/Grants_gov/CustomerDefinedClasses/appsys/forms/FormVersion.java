/*
 * Holds one form version's descriptive data (form id, description, XML root, active flag, owning
 * agency and expiration date) on top of the name and version it inherits as a FormVersionKey.
 * Because it is itself a key, getFormKey and getFormVersionKey return this same object. Equality
 * and hashing therefore compare only the inherited name and version, never the mutable properties
 * set here.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;

import java.util.Date;

/**
 * Represents a Grants.Gov Form Version.  Each FormVersion holds the
 * characterizing information for the Form.
 */

public class FormVersion
        extends FormVersionKey
        implements FormKeyed, FormVersionKeyed {

    private static long INIT_FORMID = -42;

    /**
     * Starts at INIT_FORMID and keeps that value until setFormId is called.
     */
    private long _formId = INIT_FORMID;

    private String _description;

    private String _xmlRoot;

    private long _active;

    private Agency _owningAgency;

    private java.util.Date _expirationDate;

    public FormVersion(String formName,
                       String version) {
        super(formName, version);
    }

    /**
     * Copies only the name and version of fvKey; every other property starts at its default.
     */
    public FormVersion(FormVersionKey fvKey) {
        super(fvKey.getFormName(), fvKey.getVersion());
    }


    ////////////
    ////////////  FormKeyed Implementation
    ////////////
    public FormKey getFormKey() {
        // Works because FormVersion extends FormVersionKey, which extends FormKey.
        return this;
    }

    public FormVersionKey getFormVersionKey() {
        return this;
    }

    ////////////
    ////////////  Domain Props.
    ////////////

    public long getActive() {
        return _active;
    }

    public void setActive(long active) {
        _active = active;
    }

    public Date getExpirationDate() {
        return _expirationDate;
    }

    public void setExpirationDate(Date _expirationdate) {
        _expirationDate = _expirationdate;
    }

    public long getFormId() {
        return _formId;
    }

    public void setFormId(long formId) {
        _formId = formId;
    }

    public Agency getOwningAgency() {
        return _owningAgency;
    }

    public void setOwningAgency(Agency agency) {
        _owningAgency = agency;
    }

    /**
     * Freetext description.
     */
    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    /**
     * Freetext XmlRoot.
     */
    public String getXmlRoot() {
        return _xmlRoot;
    }

    public void setXmlRoot(String xmlRoot) {
        _xmlRoot = xmlRoot;
    }

}
