/*
 * Contract for reading and changing form versions, addressed by a numeric form id, with
 * FormVersionKey as the other way to name a version. getFormIdFromVersionKey and getFormVersionKey
 * convert between the two. A version's schema, sample XML and renderer are each exchanged as a raw
 * byte array through a matching get and update pair keyed by that id.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FullFormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.DataAccessException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormDialect;

import java.util.List;

public interface FormDAO {
    public long getFormIdFromVersionKey(FormVersionKey key) throws DataAccessException;

    public FormVersionKey getFormVersionKey(long formId) throws DataAccessException;

    public TForm getFormVersion(long formId) throws DataAccessException;

    public TForm getFormInfo(long formId) throws DataAccessException;

    public byte[] getFormVersionSchema(long formId) throws DataAccessException;

    public byte[] getFormVersionSampleXML(long formId) throws DataAccessException;

    public byte[] getFormVersionRenderer(long formId) throws DataAccessException;

    public List getFormVersions(String formName) throws DataAccessException;

    /**
     * Unlike most methods here it declares no checked exception, so an implementation can only
     * signal failure with an unchecked one; the same holds for updateFullFormVersion.
     */
    public List getFormVersionDialects(long formId);

    public void insertForm(TForm newForm) throws DataAccessException;

    /**
     * Overload that stores the form together with its dialect rows in a single call.
     */
    public void insertForm(TForm newForm, TFormDialect[] formDialects) throws DataAccessException;

    public void deleteForm(long formId) throws DataAccessException;

    public void updateFullFormVersion(FullFormVersion version);

    public void updateFormInfo(long formVersionId) throws DataAccessException;

    public void updateFormVersionSampleXML(long formId, byte[] xmlContent) throws DataAccessException;

    public void updateFormVersionSchema(long formId, byte[] schema) throws DataAccessException;

    public void updateFormVersionRenderer(long formId, byte[] renderer) throws DataAccessException;
}
