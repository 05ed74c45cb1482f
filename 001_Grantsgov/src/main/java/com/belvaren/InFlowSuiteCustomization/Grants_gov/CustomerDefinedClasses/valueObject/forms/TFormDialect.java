/*
 * Holds the content of one form in one dialect as four separate byte arrays, keyed by a pair of
 * form ID and dialect.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms;

import java.io.Serializable;

public class TFormDialect implements Serializable
{
    /**
     * Identity sits in this key; the arrays carry no part of it.
     */
    private TFormDialectPK formDialectPK;
    /**
     * Each array is stored and returned by reference without copying, so a caller that changes one
     * alters this object too.
     */
    private byte[] pages;
    private byte[] bindings;
    private byte[] processor;
    private byte[] instance;

    public byte[] getBindings()
    {
        return bindings;
    }

    public void setBindings(byte[] bindings)
    {
        this.bindings = bindings;
    }

    public TFormDialectPK getFormDialectPK()
    {
        return formDialectPK;
    }

    public void setFormDialectPK(TFormDialectPK formDialectPK)
    {
        this.formDialectPK = formDialectPK;
    }

    public byte[] getInstance()
    {
        return instance;
    }

    public void setInstance(byte[] instance)
    {
        this.instance = instance;
    }

    public byte[] getPages()
    {
        return pages;
    }

    public void setPages(byte[] pages)
    {
        this.pages = pages;
    }

    public byte[] getProcessor()
    {
        return processor;
    }

    public void setProcessor(byte[] processor)
    {
        this.processor = processor;
    }
}
