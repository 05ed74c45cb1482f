/*
 * Composite key of a form ID and a dialect string; equality needs both to match, and the hash
 * mixes both.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms;

import java.io.Serializable;

public class TFormDialectPK implements Serializable {
    private Long formID;
    private String dialect;

    public TFormDialectPK() {
    }

    public TFormDialectPK(Long formID, String dialect) {
        this.formID = formID;
        this.dialect = dialect;
    }

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public Long getFormID() {
        return formID;
    }

    public void setFormID(Long formID) {
        this.formID = formID;
    }

    /**
     * Dialect is compared before formID; either one being null in this object throws
     * NullPointerException, so both must be set first.
     */
    public boolean equals(Object accountUserPK) {
        if (this == accountUserPK) {
            return true;
        }
        if (accountUserPK == null) {
            return false;
        }
        if (!(accountUserPK instanceof TFormDialectPK)) {
            return false;
        }
        TFormDialectPK pk = (TFormDialectPK) accountUserPK;
        if (!dialect.equals(pk.getDialect())) {
            return false;
        }
        if (!formID.equals(pk.getFormID())) {
            return false;
        }
        return true;
    }

    /**
     * Starts at 14 and folds in each part after multiplying by 29; for form ID 2 the hash is
     * (406+2)*29 plus the dialect's hash, that is 11832 plus it.
     */
    public int hashCode() {
        int hash = 14;

        hash = 29 * hash + formID.hashCode();
        hash = 29 * hash + dialect.hashCode();
        return hash;
    }
}
