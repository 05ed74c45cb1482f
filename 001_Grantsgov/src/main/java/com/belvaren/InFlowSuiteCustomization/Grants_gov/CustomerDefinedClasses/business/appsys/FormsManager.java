/*
 * Serves form artifacts (renderer bytes, schema, sample XML, a full form description) and XFDL
 * dialect objects, reading them through DAOs obtained from the DAOFactory. Each method fetches one
 * form row or one form-dialect row, copies the needed bytes or fields out of it, and wraps them in
 * a value object tagged with the caller's FormVersionKey. The dialect methods accept only the XFDL
 * 2.2 constant and throw UnsupportedOperationException for anything else. A missing dialect row is
 * logged and answered with null rather than an exception.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys;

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
 * renderers, schemas and dialects.
 *
 * The form version key is not used for lookups; the form with id -1 is
 * always read.
 *
 */

public class FormsManager
{

    private static Logger _log = Logger.getLogger(FormsManager.class);

    /**
     * The factory is captured once per instance at construction, and each DAO getter below asks it
     * for a DAO on every call.
     */
    private DAOFactory daoFactory = DAOFactory.getDAOFactory();

    public FormsManager()
    {

    }

    /**
     * Get the renderer for a form...
     */
    public FormVersionRenderer getFormRenderer(FormVersionKey formId)
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("Getting renderer for form : " + formId);
        }

        byte[] renderer = new byte[] {};

        // Every form read in this class passes false as the second argument to getTFormById and
        // uses the returned TForm directly.
        TForm tFormValueObject = this.getTFormDAO().getTFormById(new Long(-1),
                false);
        renderer = tFormValueObject.getRenderer();

        // The result pairs the caller's key with whatever bytes the row held, so two different
        // keys produce renderers with identical content.
        return new FormVersionRenderer(formId, renderer);
    }

    /**
     * Get the schema for a form...
     */
    public FormVersionSchema getFormSchema(FormVersionKey formId)
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("Getting schema for " + formId);
        }

        byte[] schema = new byte[] {};

        TForm tFormValueObject = this.getTFormDAO().getTFormById(new Long(-1),
                false);
        // The schema comes from the schema-form column of the same row the renderer method reads.
        schema = tFormValueObject.getSchemaForm();

        return new FormVersionSchema(formId, schema);
    }

    /**
     * Get the sample xml for the form that is already filled in...
     */
    public FormVersionSampleXML getSampleXml(FormVersionKey formId)
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("Getting the form with data for " + formId);
        }

        byte[] xmlSample = new byte[] {};

        TForm tFormValueObject = this.getTFormDAO().getTFormById(new Long(-1),
                false);
        byte[] sampleXml = tFormValueObject.getSampleXml();

        // The root element name and the sample bytes are both taken from one TForm, so they always
        // describe the same stored form.
        return new FormVersionSampleXML(formId, tFormValueObject.getXmlRoot(),
                sampleXml);
    }

    /**
     * Get the publication dialect for a formVersionKey ...
     */
    public FormVersionPublicationDialect getPublicationDialect(
            FormVersionKey formId, Dialect dialect)
    {

        if (_log.isDebugEnabled())
        {
            _log.debug("Getting publication dialects for " + formId);
        }

        FormVersionPublicationDialect versionPublicationDialect = null;

        // Dialect rows are keyed by a composite of form id and dialect name; dialect must be
        // non-null, since getName() is called before any other check.
        TFormDialect dialectValueObject = this.getTFormDialectDAO()
                .getTFormDialectById(
                        new TFormDialectPK(new Long(-1), dialect.getName()),
                        false);

        // A missing row is logged and returns null rather than throwing. This check runs before
        // the dialect type test, so an unsupported dialect with no row also returns null instead
        // of raising UnsupportedOperationException.
        if (dialectValueObject == null)
        {
            _log.error("Failed to retrieve Dialect information for : "
                    + dialect.getName());
            return null;
        }

        versionPublicationDialect = null;

        // Dialects are compared by reference to the Dialect constants, so only the XFDL22_DIALECT
        // instance itself takes this branch; its publication object is built from the row's pages
        // alone.
        if (dialect == Dialect.XFDL22_DIALECT)
        {
            versionPublicationDialect = new XFDL22FormVersionPublicationDialect(
                    formId, dialectValueObject.getPages());
        }
        else if (dialect == Dialect.XFDL23_DIALECT)
        {
            byte[] bindings = new byte[] {};
            // XFDL 2.3 is recognised here but rejected with its own message, separate from the
            // catch-all branch below.
            throw new UnsupportedOperationException(
                    "System does not support XFDL 2.3!");

        }
        else
        {
            throw new UnsupportedOperationException(
                    "System only supports XFDL 2.2!");
        }

        return versionPublicationDialect;
    }

    /**
     * Batch form of the method above, returning one XFDL 2.2 publication dialect per key in the
     * iterator's order. An empty key list returns an empty list without any DAO call. Otherwise
     * the same composite key is looked up again for each element.
     */
    public List getPublicationDialect(List formVersionKeys, Dialect dialect)
    {
        List dialects = new ArrayList();

        byte[] bindings = new byte[] {};

        Iterator versions = formVersionKeys.iterator();
        // The DAO is fetched once before the loop and reused for every element.
        TFormDialectDAO dialectDao = getTFormDialectDAO();
        while (versions.hasNext())
        {
            FormVersionKey formId = (FormVersionKey) versions.next();
            if (_log.isDebugEnabled())
            {
                _log.debug("Getting the getPublicationDialect for : " + formId);
            }

            TFormDialect dialectValueObject = dialectDao
                    .getTFormDialectById(new TFormDialectPK(new Long(-1), dialect
                            .getName()), false);

            if (dialectValueObject == null)
            {
                _log.error("Failed to retrieve Dialect information for : "
                        + dialect.getName());
                // Returning null here discards the dialects already gathered. Because the
                // looked-up key is the same on every pass, a missing row normally shows on the
                // first iteration, so three keys yield either three entries or null.
                return null;
            }

            if (dialect == Dialect.XFDL22_DIALECT)
            {
                dialects.add(new XFDL22FormVersionPublicationDialect(formId,
                        dialectValueObject.getPages()));
            }
            else if (dialect == Dialect.XFDL23_DIALECT)
            {
                // The dialect does not change between elements, so with a non-empty list an
                // unsupported dialect throws on the first element and no partial list is returned.
                throw new UnsupportedOperationException(
                        "System does not support XFDL 2.3!!!");
            }
            else
            {
                throw new UnsupportedOperationException(
                        "System only supports XFDL 2.2!");
            }

        }
        return dialects;
    }

    /**
     * Get a form with all data for a particular version...
     */
    public FullFormVersion getFormWithData(FormVersionKey formId)
    {

        if (_log.isDebugEnabled())
        {
            _log.debug("Getting the form with data for " + formId);
        }

        byte[] schemaForm = new byte[] {};
        // One row read supplies the schema, renderer and sample below, so all parts of the
        // FullFormVersion come from the same stored form.
        TForm tFormValueObject = this.getTFormDAO().getTFormById(new Long(-1),
                false);

        FormVersion formVersion = new FormVersion(formId);
        FormVersionSchema formSchema = new FormVersionSchema(formId,
                tFormValueObject.getSchemaForm());
        FormVersionRenderer formRenderer = new FormVersionRenderer(formId,
                tFormValueObject.getRenderer());
        FormVersionSampleXML formVersionSample = new FormVersionSampleXML(
                formId, tFormValueObject.getXmlRoot(),
                tFormValueObject.getSampleXml());

        formVersion.setDescription(tFormValueObject.getDescription());
        // The numeric form id is taken from the row itself rather than from anything in formId.
        formVersion.setFormId(tFormValueObject.getFormID());
        formVersion.setXmlRoot(tFormValueObject.getXmlRoot());
        // The expiration date is always left null; only the description, id, XML root, active flag
        // and owning agency come from the row.
        formVersion.setExpirationDate(null);
        formVersion.setActive(tFormValueObject.getActive());

        // The row holds the owning agency only as a name, so a new Agency is built and given just
        // that name; nothing else is set on it here.
        Agency fAgency = new Agency();
        fAgency.setName(tFormValueObject.getOwningAgency());

        formVersion.setOwningAgency(fAgency);

        FullFormVersion fullFormVersion = new FullFormVersion(formVersion,
                formSchema, formRenderer, formVersionSample);

        return (fullFormVersion);
    }

    /**
     * Returns the XFDL 2.2 processing dialect, built from the row's processor bytes together with
     * the caller's key and dialect. The checks run in the same order as in getPublicationDialect:
     * a missing row yields null and any other dialect throws.
     */
    public FormVersionProcessingDialect getProcessor(FormVersionKey formId,
            Dialect dialect)
    {

        if (_log.isDebugEnabled())
        {
            _log.debug("Getting processor for " + formId + " and dialect "
                    + dialect);
        }

        FormVersionProcessingDialect processingDialect = null;
        TFormDialect dialectValueObject = this.getTFormDialectDAO()
                .getTFormDialectById(
                        new TFormDialectPK(new Long(-1), dialect.getName()),
                        false);

        if (dialectValueObject == null)
        {
            _log.error("Failed to retrieve Dialect information for : "
                    + dialect.getName());
            return null;
        }

        if (dialect == Dialect.XFDL22_DIALECT)
        {
            processingDialect = new FormVersionProcessingDialect(formId,
                    dialect, dialectValueObject.getProcessor());
        }
        else if (dialect == Dialect.XFDL23_DIALECT)
        {
            byte[] bindings = new byte[] {};
            throw new UnsupportedOperationException(
                    "System does not support XFDL 2.3!");

        }
        else
        {
            throw new UnsupportedOperationException(
                    "System only supports XFDL 2.2!");
        }

        return processingDialect;
    }

    /**
     * The DAO getters are protected and go through the factory on each call, so a subclass can
     * override them to supply different DAOs.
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
