/*
 * Holds one cover record linked to a family by ID, with a dialect string and raw cover bytes; each
 * field is set and read through plain accessors with no checks.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family;

import java.io.Serializable;

public class TFamilyCover implements Serializable
{
    private Long coverID;
    private Long familyID;
    private String dialect;
    /**
     * The array reference is stored and returned as given, so any holder that changes its contents
     * changes this object too.
     */
    private byte[] coverLob;

    public Long getCoverID()
    {
        return coverID;
    }

    public void setCoverID(Long coverID)
    {
        this.coverID = coverID;
    }

    public byte[] getCoverLob()
    {
        return coverLob;
    }

    public void setCoverLob(byte[] coverLob)
    {
        this.coverLob = coverLob;
    }

    public String getDialect()
    {
        return dialect;
    }

    public void setDialect(String dialect)
    {
        this.dialect = dialect;
    }

    public Long getFamilyID()
    {
        return familyID;
    }

    public void setFamilyID(Long familyID)
    {
        this.familyID = familyID;
    }
}
