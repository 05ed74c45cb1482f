/*
 * Declares the storage operations for forms and their versions: reading a version and its separate
 * parts (schema, sample XML, renderer, dialects) by FormVersionKey, and inserting, updating and
 * deleting forms, full versions and each part. FormDAOFactory picks the implementation from
 * configuration. None of the methods declares a checked exception, so an implementation can report
 * failure only with unchecked exceptions.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionProcessingDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionRenderer;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionSampleXML;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FullFormVersion;

import java.util.Collection;
import java.util.List;

public interface FormDAO {
    public List getAllFormVersions();
    /**
     * Turns a numeric version id into the FormVersionKey that the other lookup methods take.
     */
    public FormVersionKey getFormVersionKey ( long aFormVersionId );
    public FormVersion getFormVersion ( FormVersionKey aFormVersionKey );
    /**
     * Differs from getFormVersion in returning a FullFormVersion, the same type that
     * insertFullFormVersion and updateFullFormVersion accept.
     */
    public FullFormVersion getFullFormVersion ( FormVersionKey aFormVersionKey );
    public FormVersionSchema getFormVersionSchema ( FormVersionKey aFormVersionKey );
    public FormVersionSampleXML getFormVersionSampleXML ( FormVersionKey aFormVersionKey );
    public FormVersionRenderer getFormVersionRenderer ( FormVersionKey aFormVersionKey );

    /**
     * Keyed by FormKey rather than FormVersionKey; this method returns one version while
     * getFormVersions returns a List.
     */
    public FormVersion getNewestFormVersion ( FormKey aFormKey );
    public List getFormVersions ( FormKey aFormKey );

    public Collection getFormVersionDialects ( FormVersionKey aFormVersionKey );
    /**
     * A dialect is looked up by pairing a FormVersionKey with a Dialect, and this method and the
     * next return different types for the same pair.
     */
    public FormVersionPublicationDialect getFormVersionPublicationDialect ( FormVersionKey aFormVersionKey,
                                                                     Dialect aFormVersionDialect );
    public FormVersionProcessingDialect getFormVersionProcessingDialect  ( FormVersionKey aFormVersionKey,
                                                                           Dialect aFormVersionDialect );


    public void insertForm( FormKey aFormKey );
    public void deleteForm( FormKey aFormKey );

    public void insertFullFormVersion ( FullFormVersion aFullFormVersion );
    public void updateFullFormVersion ( FullFormVersion aFullFormVersion );

    /**
     * Each of these writes one part of a version on its own, as opposed to updateFullFormVersion.
     */
    public void updateFormVersion ( FormVersion aFormVersion );
    public void updateFormVersionSampleXML ( FormVersionSampleXML aFormVersionSampleXML );
    public void updateFormVersionSchema ( FormVersionSchema aFormVersionSchema );
    public void updateFormVersionRenderer ( FormVersionRenderer aFormVersionRenderer );

    public void deleteFormVersion  ( FormVersionKey aFormVersionKey );
}
