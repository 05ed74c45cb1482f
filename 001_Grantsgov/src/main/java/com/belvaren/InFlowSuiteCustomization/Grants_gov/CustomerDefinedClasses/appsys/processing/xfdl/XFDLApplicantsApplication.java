/*
 * Builds a grant application from a PureEdge cover form node. The cover is wrapped in a
 * RawXFDLApplication, and each form it submitted is run through the processor that the FormDAO
 * returns for that form's version key and dialect. The header and the processed forms are then set
 * on the ApplicantsApplication base. Every constructor ends in the package-private four-argument
 * one, and those without a FormDAO take FormDAOFactory's default.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.xfdl;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ApplicantsApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.GrantApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmissionMetaData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmittedForms;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.GrantApplicationHeader;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEFormNode;

import java.util.Iterator;

public class XFDLApplicantsApplication 
    extends ApplicantsApplication 
    implements GrantApplication, Dialected {

	/**
	 * Taken from the raw application when the object is built, and returned unchanged by
	 * getDialect.
	 */
	private Dialect dialect ; 
	/**
	 * Handed to each form before it is processed.
	 */
	private SubmissionMetaData subMtDt;
    
    public XFDLApplicantsApplication(PEFormNode cover, SubmissionMetaData subMtData) throws AppSysProcessingException {
        this(FormDAOFactory.getFormDAO(), new RawXFDLApplication(cover), subMtData);
    }
    
    public XFDLApplicantsApplication(FormDAO formDAO, PEFormNode cover, SubmissionMetaData subMtData) throws AppSysProcessingException {
        this(formDAO, new RawXFDLApplication(cover), subMtData);
    }
    
    XFDLApplicantsApplication(RawXFDLApplication rawXFDLApplication, SubmissionMetaData subMtData) throws AppSysProcessingException {
        this(FormDAOFactory.getFormDAO(), rawXFDLApplication, subMtData);
    }

    /**
     * The order matters. subMtDt must be set before processForms, because processForms reads it.
     * The forms must be processed before the header is built, because the header takes their data
     * hash. setupGrantApplicationRoot runs only after both the header and the forms are set. Any
     * AppSysProcessingException from a form's processing ends construction.
     */
    XFDLApplicantsApplication(FormDAO formDAO, RawXFDLApplication rawXFDLApplication, SubmissionMetaData subMtData) throws AppSysProcessingException {
        super();
        this.dialect = rawXFDLApplication.getDialect();
    	this.subMtDt = subMtData;
        SubmittedForms forms = processForms(formDAO, rawXFDLApplication);
        
        setHeader(new GrantApplicationHeader(rawXFDLApplication.getCover(), forms.getDataHash(), rawXFDLApplication.getCover().getSubmissionTitle()));
        setSubmittedForms(forms);
        setupGrantApplicationRoot();
    }
    
    /**
     * Forms are added to the result in the order the raw application's iterator yields them. The
     * processor is looked up separately for each form, so forms in one submission can use
     * different processors.
     */
    private SubmittedForms processForms(FormDAO formDAO, RawXFDLApplication xfdlApplication) throws AppSysProcessingException {
        SubmittedForms rval = new SubmittedForms();
        Iterator forms = xfdlApplication.getSubmittedXFDLFormsIterator();
        while (forms.hasNext()) {
            XFDLForm xfdlForm = (XFDLForm) forms.next();
            // In XFDLForm this also appends the metadata's XML to the form's root element, so it
            // is set before the processor sees the form.
            xfdlForm.setSubmissionMetaData(subMtDt);
            rval.addSubmittedForm(formDAO.getFormVersionProcessingDialect(xfdlForm.getFormVersionKey(), xfdlForm.getDialect()).process(xfdlForm));
        }
        return rval;
    }

	public Dialect getDialect() {
		return dialect;
	}
}
