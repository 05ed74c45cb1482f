/*
 * Serves the same kinds of form artifacts and XFDL dialect objects, but resolves each
 * FormVersionKey to a real form row by its name and version. getTFormByKey does that lookup, and
 * getTFormDialectByKey then finds the dialect row by the form's numeric id and the dialect name.
 * Every public method goes through one or both of these helpers. Missing rows are logged and
 * raised as ObjectNotFoundException, so no lookup result reaches a caller as null. Publication
 * dialects are built for both XFDL 2.2 and 2.3.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionProcessingDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionRenderer;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionSampleXML;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FullFormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.XFDL22FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.XFDL23FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.ObjectNotFoundException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.DAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormDialectDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormDialectPK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is the manager class that handles requests for form data, such as
 * renderers, schemas and dialects, looked up by form name and version.
 *
 */
public class FormsPipelineManager
{

    private static Logger _log = Logger.getLogger(FormsPipelineManager.class);

    /**
     * The factory is static, fetched once when the class loads and shared by all instances.
     */
    private static DAOFactory daoFactory = DAOFactory.getDAOFactory();

    /**
     * Get the renderer for a form...
     */
    public FormVersionRenderer getFormRenderer(FormVersionKey formId) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("Getting renderer for form : " + formId);
        }

        // An unknown name and version throws from the helper before anything is built; otherwise
        // the row's renderer bytes are returned as stored, paired with the requested key.
        TForm tFormValueObject = getTFormByKey( formId );
        byte[] renderer = tFormValueObject.getRenderer();

        return new FormVersionRenderer(formId, renderer);
    }

    /**
     * Get the schema for a form...
     */
    public FormVersionSchema getFormSchema(FormVersionKey formId) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("Getting schema for " + formId);
        }

        TForm tFormValueObject = getTFormByKey( formId );

        return new FormVersionSchema(formId, tFormValueObject.getSchemaForm());
    }

    /**
     * Get the sample xml for the form that is already filled in...
     */
    public FormVersionSampleXML getSampleXml(FormVersionKey formId) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("Getting the form with data for " + formId);
        }

        TForm tFormValueObject = getTFormByKey( formId );

        return new FormVersionSampleXML(formId, tFormValueObject.getXmlRoot(),
                tFormValueObject.getSampleXml() );
    }

    /**
     * Get the publication dialect for a formVersionKey ...
     */
    public FormVersionPublicationDialect getPublicationDialect( FormVersionKey formId, Dialect dialect) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("Getting publication dialects for : " + formId);
        }

        FormVersionPublicationDialect versionPublicationDialect;

        // The form is resolved first, and its numeric id, not the key, selects the dialect row. An
        // unknown form is therefore reported before a missing dialect, and both lookups run before
        // the dialect type is checked. For example, asking for an unsupported dialect that has no
        // row raises ObjectNotFoundException, not UnsupportedOperationException.
        TFormDialect dialectValueObject = getTFormDialectByKey(
                getTFormByKey( formId ).getFormID(), dialect );

        // Dialects are compared by reference to the Dialect constants; the XFDL 2.2 object needs
        // only the row's pages.
        if (dialect == Dialect.XFDL22_DIALECT)
        {
            versionPublicationDialect = new XFDL22FormVersionPublicationDialect(
                    formId, dialectValueObject.getPages());
        }
        else if (dialect == Dialect.XFDL23_DIALECT)
        {
            // XFDL 2.3 also needs the row's instance and bindings bytes, passed to the constructor
            // ahead of the pages.
            versionPublicationDialect = new XFDL23FormVersionPublicationDialect(
                    formId, dialectValueObject.getInstance(),
                    dialectValueObject.getBindings(),
                    dialectValueObject.getPages() );
        }
        else
            throw new UnsupportedOperationException(
                    "System only supports XFDL 2.2!");

        return versionPublicationDialect;
    }

    /**
     * Calls getPublicationDialect once per key in iteration order, so each key is resolved to its
     * own form and dialect rows. An empty list returns an empty list. The first key that fails
     * throws, and the dialects gathered so far are lost.
     */
    public List getPublicationDialects(List formVersionKeys, Dialect dialect) throws InFlowSuiteException
    {
        List dialects = new ArrayList();
        
        for (Iterator versions = formVersionKeys.iterator(); versions.hasNext();)
        {
            FormVersionKey formId = (FormVersionKey) versions.next();
            if (_log.isDebugEnabled())
                _log.debug("Getting the getPublicationDialect for : " + formId);

            dialects.add( getPublicationDialect( formId, dialect ) );

        }
        return dialects;
    }

    /**
     * Get a form with all data for a particular version...
     */
    public FullFormVersion getFormWithData(FormVersionKey formId) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled())
            _log.debug("Getting the form with data for " + formId);

        // One row read supplies the schema, renderer, sample and descriptive fields below, so all
        // parts of the FullFormVersion agree.
        TForm tFormValueObject = getTFormByKey( formId );

        FormVersion formVersion = new FormVersion(formId);
        FormVersionSchema formSchema = new FormVersionSchema(formId, tFormValueObject.getSchemaForm());
        FormVersionRenderer formRenderer = new FormVersionRenderer(formId, tFormValueObject.getRenderer());
        FormVersionSampleXML formVersionSample = new FormVersionSampleXML(formId, tFormValueObject.getXmlRoot(), tFormValueObject.getSampleXml());

        formVersion.setDescription(tFormValueObject.getDescription());
        // The numeric id is the database id of the row found by name and version, so it is the id
        // behind formId.
        formVersion.setFormId(tFormValueObject.getFormID());
        formVersion.setXmlRoot(tFormValueObject.getXmlRoot());
        // The expiration date is always left null; nothing in the row feeds it.
        formVersion.setExpirationDate(null);
        formVersion.setActive(tFormValueObject.getActive());

        // The owning agency exists in the row only as a name, so a new Agency carrying just that
        // name is attached.
        Agency fAgency = new Agency();
        fAgency.setName(tFormValueObject.getOwningAgency());

        formVersion.setOwningAgency(fAgency);

        FullFormVersion fullFormVersion = new FullFormVersion(formVersion,
                formSchema, formRenderer, formVersionSample);

        return (fullFormVersion);
    }

    public FormVersionProcessingDialect getProcessor(FormVersionKey formId, Dialect dialect) throws InFlowSuiteException
    {
        if (_log.isDebugEnabled())
            _log.debug("Getting processor for " + formId + " and dialect " + dialect);

        // Unlike getPublicationDialect, no dialect type is checked here: any dialect that has a
        // row for the form yields a processing dialect built from its processor bytes.
        TFormDialect dialectValueObject = getTFormDialectByKey(
                getTFormByKey( formId ).getFormID(), dialect);

        return new FormVersionProcessingDialect(formId, dialect,
                    dialectValueObject.getProcessor());
    }

    /**
     * Looks the form up by the key's name and version, and turns a null result into a logged
     * ObjectNotFoundException that carries the key's text. formId must be non-null, since its
     * getters are called before the check.
     */
    protected TForm getTFormByKey( FormVersionKey formId ) throws InFlowSuiteException
    {
        TForm tForm = getTFormDAO().findByNameAndVersion(
            formId.getFormName(), formId.getVersion() );
        if (tForm == null)
        {
            _log.error("Failed to retrieve form information for : " + formId);
            throw new ObjectNotFoundException( "Failed to retrieve form information for : " + formId );
        }
        return tForm;
    }

    /**
     * Boxes the form id and pairs it with the dialect's name to form the composite key; dialect
     * must be non-null for getName(). A missing row is logged and thrown as
     * ObjectNotFoundException naming the dialect.
     */
    protected TFormDialect getTFormDialectByKey( final long formId,
            final Dialect dialect )
        throws InFlowSuiteException
    {
        TFormDialect dialectValueObject = getTFormDialectDAO()
        	.getTFormDialectById(
        			new TFormDialectPK( new Long(formId), dialect.getName() ),
                        false);

        if (dialectValueObject == null)
        {
            _log.error("Failed to retrieve dialect information for : " + dialect);
            throw new ObjectNotFoundException( "Failed to retrieve dialect information for : " + dialect );
        }
        return dialectValueObject;
    }

    /**
     * The DAO getters are protected and go through the static factory on each call, so a subclass
     * can override them to supply different DAOs.
     */
    protected FormDAO getFormDAO()
    {
        return daoFactory.getFormDAO();
    }

    protected TFormDAO getTFormDAO()
    {
        return daoFactory.getTFormDAO();
    }

    protected TFormDialectDAO getTFormDialectDAO()
    {
        return daoFactory.getTFormDialectDAO();
    }
}
