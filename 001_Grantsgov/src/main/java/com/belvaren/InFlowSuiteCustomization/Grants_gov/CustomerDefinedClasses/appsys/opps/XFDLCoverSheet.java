/*
 * Wraps an XFDL cover sheet form and maps opportunity attributes to and from named fields on its
 * "SubmissionDef" page. The form is held either as raw bytes or as a parsed PEFormNode.
 * getPEFormNode parses the bytes on first use and drops them, and getBinaryData writes the node
 * back to bytes and drops the node. Getters read a field through getPENodeValue, store the value
 * into the opportunity data (created on demand by safegetTheOpportunityData) and return the
 * superclass value. Setters write the form field first and then hand the value to the superclass.
 * Form lists are written as cells in the "available" groups plus a list string; they are read back
 * by parsing that string and checking which group each form's cell ended up in.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamily;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamilyKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.FormsPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.IFormsPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.FormFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PECellNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEFormNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEItemNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PENode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

//======================================================================================
//====== XFDL - Specific Behavior & Implementation ======================
//======================================================================================

public abstract class XFDLCoverSheet extends CoverSheet {

    private static final Logger _log = Logger.getLogger( XFDLCoverSheet.class );

    // These are the names of various fields in the PureEdge Coversheet

    public static final String COVERPAGE_NAME = "SubmissionDef";
    /**
     * Each field constant is a page-qualified item reference. getPENodeValue appends ".value" to
     * read it, and the setters pass it unchanged to setNodeValueByRef.
     */
    public static final String SUBMISSIONTITLE_FIELD = "SubmissionDef.SubmissionTitle";
    public static final String AGENCYID_FIELD = "SubmissionDef.AgencyID";

    public static final String CLOSINGDATE_FIELD = "SubmissionDef.ClosingDate";
    public static final String OPENINGDATE_FIELD = "SubmissionDef.OpeningDate";

    public static final String OPPORTUNITYTITLE_FIELD = "SubmissionDef.OpportunityTitle";
    public static final String OPPORTUNITYID_FIELD = "SubmissionDef.OpportunityID";
    public static final String CFDATITLE_FIELD = "SubmissionDef.CFDATitle";
    public static final String CFDANUMBER_FIELD = "SubmissionDef.CFDANumber";
    /**
     * This reference carries a "field_" prefix that the neighbouring constants lack, and it is
     * used exactly as written, so it must match the item name in the form.
     */
    public static final String COMPETITIONID_FIELD = "SubmissionDef.field_CompetitionID";


    public static final String AGENCYNAME_FIELD = "SubmissionDef.AgencyName";
    public static final String AGENCYCONTACTINFO_FIELD = "SubmissionDef.AgencyContactInfo";
    public static final String APPLICATIONID_FIELD = "SubmissionDef.ApplicationID";

    /**
     * The label and check box below are shown, checked and locked by
     * handleIndividualAndOrganizationalOpenness, which appends ".visible" and ".editstate" to
     * these references.
     */
    public static final String INDV_APPLICANT_LABEL = "SubmissionDef.INDV_Applicant_Label";
    public static final String INDV_APPLICANT_CHECK = "SubmissionDef.INDV_Applicant_Check";
    public static final String INDV_DEFAULT_DUNS_FIELD = "SubmissionDef.INDV_Default_DUNS";
    /**
     * Read once, when the class loads, from the INDIVIDUAL_DUNS configuration key. setFormsPackage
     * writes it into the form only when it is non-null and non-empty.
     */
    public static final String INDV_Default_DUNS_Value = SystemConfiguration.getString( "INDIVIDUAL_DUNS" );

    public static final String FORMFAMILY_ID_FIELD = "SubmissionDef.FamilyId";
    public static final String FORMFAMILY_NAME_FIELD = "SubmissionDef.FamilyName";
    public static final String PARENT_FORMNAME_FIELD = "SubmissionDef.ParentForm";

    /**
     * Only setMandatoryForms writes the count. The two list locations hold the text of
     * List.toString(), which formListStringToFormList later parses back into keys.
     */
    public static final String MANDATORYCOUNT_LOCATION = "SubmissionDef.MandatoryCount";
    public static final String MANDATORYFORMIDLIST_LOCATION = "SubmissionDef.MandatoryFormIdList";
    public static final String OPTIONALFORMIDLIST_LOCATION = "SubmissionDef.OptionalFormIdList";

    /**
     * setupFormsCells places new cells in the "Available" groups. checkForFormsInGroup looks for
     * them in the "Current" groups, so a form counts as submitted only if its cell was moved into
     * the Current group of the form.
     */
    public static final String OPTIONAL_AVAILABLE_GROUP = "SubmissionDef.OptionalAvailable_GROUP";
    public static final String OPTIONAL_COMPLETE_GROUP = "SubmissionDef.OptionalCurrent_GROUP";

    public static final String MANDATORY_AVAILABLE_GROUP = "SubmissionDef.MandatoryAvailable_GROUP";
    public static final String MANDATORY_COMPLETE_GROUP = "SubmissionDef.MandatoryCurrent_GROUP";

    /**
     * Built once at class load from the ROOTURL setting followed by "GGReceiptServlet".
     * getSubmitURL returns it and setOpportunityData writes it into the form's global page.
     */
    private static final String Submit_Url =
        new StringBuffer().append( SystemConfiguration.getString( "ROOTURL" ) ).append(
            "GGReceiptServlet" ).toString();

    /**
     * Holds the closing tag of an XFDL document as text.
     */
    public static String XFDL_TAG = "</XFDL>";

    /**
     * Raw cover sheet bytes. getPEFormNode parses them lazily and clears this field; getBinaryData
     * refills it from the node and then clears formNode.
     */
    private byte[] contents = null;

    /**
     * The parsed form. Every field read and write in this class goes through getPEFormNode, which
     * fills this field when it is null.
     */
    private PEFormNode formNode = null;

    /**
     * Looked up lazily from FormDAOFactory by getFormDAO unless setFormDAO supplied one first.
     * formListStringToFormList uses it to resolve numeric form version ids.
     */
    FormDAO localFormDAO = null;

    /**
     * The cover sheet's bytes before the form pages and after them, between which the
     * application package puts the pages of its forms.
     */
    public abstract byte[] getPrePagesData() throws AppSysRuntimeException;

    public abstract byte[] getPostPagesData();

    /**
     * The cover sheet's bytes before the XForms instances and before the bindings; only a dialect
     * with an XForms model has them.
     */
    public byte[] getPreInstancesData() throws AppSysRuntimeException {
        // The message names the dialect, so a caller who reaches this default on a dialect without
        // an XForms model can see which one it was.
        throw new UnsupportedOperationException(getDialect() + " cover sheets have no instances");
    }

    /**
     * Same default as getPreInstancesData; dialects that have bindings override it.
     */
    public byte[] getPreBindingsData() throws AppSysRuntimeException {
        throw new UnsupportedOperationException(getDialect() + " cover sheets have no bindings");
    }

    //======================================================================================
    //====== XFDL - Specific implementation of abstract methods that derive from Abstract ===
    //====== pieces.                                                                       ====

    public XFDLCoverSheet( PEFormNode formNode ) throws AppSysRuntimeException {
        // Going through setPEFormNode checks the node's version against this cover sheet's
        // dialect, so a form of the wrong dialect fails here at construction.
        this.setPEFormNode( formNode );
    }

    /**
     * Wraps a raw FormNodeP from the form library. A UWIException from wrapping or from the
     * dialect check surfaces as AppSysRuntimeException.
     */
    public XFDLCoverSheet( FormNodeP coverSheetNodeP ) throws AppSysRuntimeException {
        try {
            this.setPEFormNode( new PEFormNode( coverSheetNodeP ) );
        } catch ( UWIException ue ) {
            throw new AppSysRuntimeException(
                "Caught UWIException while attempting to wrap FormNodeP",
                ue );
        }

    }

    /**
     * Only stores the array, which is kept by reference and not copied. Parsing and the dialect
     * check wait until the first getPEFormNode call, so bad bytes are not reported here.
     */
    public XFDLCoverSheet( byte[] XFDLContents ) {
        contents = XFDLContents;
    }

    /**
     * The URL to submit this cover sheet to.
     * @return the URL to submit this cover sheet to.
     */
    protected String getSubmitURL() {
        // Protected so a subclass can supply another target. setOpportunityData is the caller that
        // writes it into the form.
        return Submit_Url;
    }

    /**
     * Returns the PE Form Node of the Cover Sheet, loading it from the
     * contents byte[] if it has not been loaded yet.
     */
    public PEFormNode getPEFormNode() throws AppSysRuntimeException {
        // Lazy load: the bytes are parsed only on the first access after construction from bytes,
        // or after getBinaryData has dropped the node.
        if ( formNode == null ) {
            // With neither a node nor bytes there is nothing to load from, so any field access
            // fails here.
            if ( contents == null ) {
                throw new AppSysRuntimeException(
                    "The XFDLCoverSheet must have either an initialized writer, or a byte[] of its contents."
                );
            }
            try {
                _log.debug( "Loading CoverSheet XFDL Form from Contents byte[]" );
                FormFactory ff = new FormFactory();
                ff.setServerSpeedFlagsOn( true );
                // The parsed node goes through setPEFormNode, so its dialect is checked. If that
                // check or the parse throws, contents is not cleared and the bytes are still
                // available.
                this.setPEFormNode( ff.loadForm( new ByteArrayInputStream( contents ) ) );
                _log.debug(
                    "Loaded CoverSheet XFDL Form. Nulling out Contents byte[] so it can be garbage collected." );

                // Clearing contents means the next getBinaryData serialises the node again, so
                // edits made through the node are included in the bytes it returns.
                contents = null;
            } catch ( UWIException e ) {
                throw new AppSysRuntimeException(
                    "Unable to load the XFDL contents fo the coversheet.",
                    e );
            }
        }
        return formNode;
    }

    /**
     * Sets the PE Form Node needed to read the Cover Sheet, after checking
     * that its version matches this Cover Sheet's dialect.
     */
    protected void setPEFormNode( PEFormNode pe_form_node ) throws AppSysRuntimeException {
        String version;
        try {
            // The form's version string is mapped to a Dialect by DialectManager and compared with
            // this.getDialect() using equals.
            version = pe_form_node.getVersion();
            Dialect forms_version_dialect =
                DialectManager.getDialect( version );
            // A mismatch throws before formNode is assigned, so the previously held node, if any,
            // stays in place.
            if ( !this.getDialect().equals( forms_version_dialect ) ) {
                throw new AppSysRuntimeException(
                    new StringBuffer().append( "The PEFormNode (version=\"" ).append(
                        version ).append( "\") has a dialect of " ).append( forms_version_dialect ).append(
                        " when it should be " ).append( this.getDialect() ).toString() );
            }

        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                "Unable to determine dialect from PEFormNode",
                e );
        }

        // Assigned only after the dialect check has passed.
        formNode = pe_form_node;
    }

    /**
     * Returns the value of a field if the field has a value, null if it doesn't,
     * AppSysRuntimeException if there is a UWIException while looking.
     */
    private String getPENodeValue( String field_name ) throws AppSysRuntimeException {
        try {
            // Example: SUBMISSIONTITLE_FIELD becomes the reference
            // "SubmissionDef.SubmissionTitle.value". A missing value comes back as null rather
            // than as an exception.
            return this.getPEFormNode().getLiteralByRef( field_name + ".value" );
        } catch ( UWIException ue ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append( "While Searching for value of PEField \"" ).append(
                    field_name ).append( "\" Caught UWIException:" ).append(
                    ue ).toString(),
                ue );
        }
    }

    /**
     * Getters use this instead of getTheOpportunityData so they never write into a null object.
     * When no data exists yet it creates one. Only in that case, and only if the cover sheet has
     * no package, it creates a FormsPackage and records it both in the data and on the cover
     * sheet, so both paths reach the same package.
     */
    private OpportunityData safegetTheOpportunityData() {
        OpportunityData dat = this.getTheOpportunityData();
        if ( dat == null ) {
            dat = new OpportunityData();
            this.setTheOpportunityData( dat );
            if ( this.getTheFormsPackage() == null ) {
                FormsPackage fp = new FormsPackage();
                dat.setFormsPackage( fp );
                this.setTheFormsPackage( fp );
            }
        }
        return dat;
    }

    //======================================================================================
    public String getSubmissionTitle() {
        // Unlike the other getters, this reads the form directly and stores nothing in the
        // opportunity data.
        return this.getPENodeValue( SUBMISSIONTITLE_FIELD );
    }

    //======================================================================================
    //======== Methods that allow you to set form parameters =========================
    //======================================================================================
    /**
     *  Sets the Submission Title of the Opportunity that takes place over this form.
     */
    public void setSubmissionTitle( String submissionTitle ) {
        try {
            // Writes only the form field; no superclass setter is called for the submission title.
            this.getPEFormNode().setNodeValueByRef( SUBMISSIONTITLE_FIELD, submissionTitle );
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's SubmissionTitle caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }
    }

    //======================================================================================
    public String getCFDANumber() {
        // Goes through getCFDAProgram, so reading the number also refreshes the stored program
        // with the current number and title.
        return this.getCFDAProgram().getCFDANumber();
    }

    public CFDAProgram getCFDAProgram() {
        // A fresh CFDAProgram is built from the two form fields on every call and replaces the
        // stored one. Null fields give a program with null parts.
        CFDAProgram myCFDAProg = new CFDAProgram();
        myCFDAProg.setCFDANumber( this.getPENodeValue( CFDANUMBER_FIELD ) );
        myCFDAProg.setProgramTitle( this.getPENodeValue( CFDATITLE_FIELD ) );

        this.safegetTheOpportunityData().setCFDAProgram( myCFDAProg );
        return super.getCFDAProgram();
    }

    //======================================================================================
    public Date getClosing() {
        // The form text is parsed with the date format named "FORMDATEFORMAT". setClosing formats
        // with the same name, so a written date reads back through the same format.
        this.safegetTheOpportunityData().setClosing(
            DateConversion.convertByName( "FORMDATEFORMAT",
                this.getPENodeValue( CLOSINGDATE_FIELD ) ) );

        return super.getClosing();
    }

    //======================================================================================
    public String getCompetitionId() {
        // The competition id is copied from the form into the stored data and then returned by the
        // superclass.
        this.safegetTheOpportunityData().setCompetitionId(
            this.getPENodeValue( COMPETITIONID_FIELD ) );

        return super.getCompetitionId();
    }

    //======================================================================================
    public String getContactInfo() {
        // Contact info follows the same pattern: read from the form, store in the data, return the
        // superclass value.
        this.safegetTheOpportunityData().setContactInfo(
            this.getPENodeValue( AGENCYCONTACTINFO_FIELD ) );

        return super.getContactInfo();
    }

    //======================================================================================
    protected FormFamilyKey getFormFamilyKey() {
        // Null or empty text gives a null key. Other text must be a whole number: "42" gives
        // FormFamilyKey(42), while text such as "x" makes Long.parseLong throw
        // NumberFormatException out of this method.
        String family_id_str = this.getPENodeValue( FORMFAMILY_ID_FIELD );

        if ( family_id_str != null && !"".equals( family_id_str ) ) {
            return new FormFamilyKey( Long.parseLong( family_id_str ) );
        }

        return null;
    }

    //======================================================================================
    public FormKey getParentForm() {
        // Always returns a new FormKey, even when the field is empty or missing, in which case the
        // key holds that null or empty name.
        return new FormKey( this.getPENodeValue( PARENT_FORMNAME_FIELD ) );
    }

    //======================================================================================
    public FormFamily getFormFamily() {
        FormFamily myFormFamily = new FormFamily();
        String familyName = this.getPENodeValue( FORMFAMILY_NAME_FIELD );
        // The family, its key and its parent are stored only when the family name field has text.
        // Otherwise the package keeps whatever family it already held, and that is what the
        // superclass returns.
        if ( familyName != null && !"".equals( familyName ) ) {
            myFormFamily.setFormFamilyKey( this.getFormFamilyKey() );
            myFormFamily.setParent( this.getParentForm() );
            myFormFamily.setName( familyName );

            this.safegetTheOpportunityData().getFormsPackage().setFormFamily( myFormFamily );
        }

        return super.getFormFamily();
    }

    //======================================================================================
    public IFormsPackage getFormsPackage() {
        // The dialect is set first. The three calls after it make sure the family and both form
        // lists have been loaded into the package before the superclass returns it.
        this.safegetTheOpportunityData().getFormsPackage().setDialect(
            this.getDialect() );

        // Just to make sure ...

        this.getFormFamily();
        // These two only parse the form list strings when the package has no list yet, so repeated
        // calls here do not parse again.
        this.getMandatoryForms();
        this.getOptionalForms();

        return super.getFormsPackage();
    }

    //======================================================================================
    public long getId() {
        // A null or non-numeric field makes Long.parseLong throw NumberFormatException. That is
        // logged as a warning and the stored id is left as it was, so the superclass returns the
        // previous id.
        String idstr = this.getPENodeValue( APPLICATIONID_FIELD );
        try {
            this.safegetTheOpportunityData().setId( Long.parseLong( idstr ) );
        } catch ( NumberFormatException nfe ) {
            _log
                .warn(
                    new StringBuffer().append(
                        "Unable to obtain OpportunityID from PE Field " ).append(
                        APPLICATIONID_FIELD ).append( "=\"" ).append(
                        idstr ).append( "\": " ).append( nfe ).toString(),
                    nfe );
        }

        return super.getId();
    }

    //======================================================================================
    public List getMandatoryForms() {
        // Parsing happens only when the package has no mandatory list yet. A list already in the
        // package, even an empty one, is returned as is and the form is not read again.
        if ( this.safegetTheOpportunityData().getFormsPackage().getMandatoryForms() == null ) {
            String pe_value = this.getPENodeValue( MANDATORYFORMIDLIST_LOCATION );

            // Null, empty or "[]" give an empty list. An entry that cannot be resolved throws
            // AppSysRuntimeException out of this getter.
            List mandatoryKeys = formListStringToFormList( pe_value );

            _log.info(
                new StringBuffer().append( "Retrieved MandatoryFormList \"" ).append(
                    pe_value ).append(
                    "\" from the CoverSheet & obtained FormVersionKey List \"" ).append(
                    mandatoryKeys ).append( "\"" ).toString() );

            this.safegetTheOpportunityData().getFormsPackage().setMandatoryForms(
                mandatoryKeys );
        }

        return super.getMandatoryForms();
    }

    //======================================================================================
    public Date getOpening() {
        // Same round trip as getClosing, using the "FORMDATEFORMAT" conversion on the opening date
        // field.
        this.safegetTheOpportunityData().setOpening(
            DateConversion.convertByName( "FORMDATEFORMAT",
                this.getPENodeValue( OPENINGDATE_FIELD ) ) );

        return super.getOpening();
    }

    //======================================================================================
    public OpportunityKey getOpportunityKey() {
        // A "just to be safe" call to initialize the stored Opportunity.
        this.getCFDANumber();
        // Loads the CFDA number, competition id and opportunity number from the form into the
        // stored data before the superclass builds the key.
        this.getCompetitionId();
        this.getOpportunityNumber();
        return super.getOpportunityKey();
    }

    //======================================================================================
    public String getOpportunityNumber() {
        // The opportunity number is copied from the form's OpportunityID field into the stored
        // data.
        this.safegetTheOpportunityData().setOpportunityNumber(
            this.getPENodeValue( OPPORTUNITYID_FIELD ) );

        return super.getOpportunityNumber();
    }

    //======================================================================================
    public String getOpportunityTitle() {
        // The opportunity title is copied from the form into the stored data before the superclass
        // returns it.
        this.safegetTheOpportunityData().setOpportunityTitle(
            this.getPENodeValue( OPPORTUNITYTITLE_FIELD ) );

        return super.getOpportunityTitle();
    }

    //======================================================================================
    public List getOptionalForms() {
        // Same caching rule as getMandatoryForms, applied to the optional list and its own form
        // location.
        if ( this.safegetTheOpportunityData().getFormsPackage().getOptionalForms() == null ) {
            String pe_value = this.getPENodeValue( OPTIONALFORMIDLIST_LOCATION );

            List optionalKeys = formListStringToFormList( pe_value );

            _log.info(
                new StringBuffer().append( "Retrieved OptionalFormList \"" ).append(
                    pe_value ).append(
                    "\" from the CoverSheet & obtained FormVersionKey List \"" ).append(
                    optionalKeys ).append( "\"" ).toString() );

            this.safegetTheOpportunityData().getFormsPackage().setOptionalForms(
                optionalKeys );
        }

        return super.getOptionalForms();
    }

    //======================================================================================
    public Agency getOwningAgency() {
        Agency agency = null;
        // A missing agency id returns null at once and leaves the stored owning agency unchanged.
        String code = this.getPENodeValue( AGENCYID_FIELD );

        if ( code == null ) {
            return null;
        }

        try {
            // Any exception from building the Agency from its code leads to the fallback below.
            // The fallback takes the name stored on the form, which may be out of date.
            agency = new Agency( code );
        } catch ( Exception e ) {
            // If the lookup fails, fall back to the Agency Information stored on the CoverSheet;
            // it may not be up to date, but it is still useful.
            _log.debug(
                "Pulling Agency Information of the CoverSheet, so it may not be up to date. Because dynamic method failed due to the following exception",
                e );
            String name = this.getPENodeValue( AGENCYNAME_FIELD );
            agency = new Agency();
            agency.setCode( code );
            agency.setName( name );
        }

        // Whichever Agency was built, looked up or pieced together from the form, replaces the
        // stored one.
        this.safegetTheOpportunityData().setOwningAgency( agency );
        return super.getOwningAgency();
    }

    //======================================================================================
    public boolean isOpenToIndividuals() {
        // Openness to individuals is not read from the form; only the value held by the superclass
        // is returned.
        return super.isOpenToIndividuals();
    }

    //======================================================================================
    public boolean isOpenToOrganizations() {
        // Likewise for organizations: the superclass value is returned and the form is not
        // consulted.
        return super.isOpenToOrganizations();
    }

    //====== Protected -- Methods Specific to XFDL

    /**
     *  Sets the CFDA Number of the Opportunity that takes place over this form.
     */
    public void setCFDANumber( String cfdaNumber ) throws UWIException {
        // Writes only the form field. setCFDAProgram is the path that also updates the superclass.
        this.getPEFormNode().setNodeValueByRef( CFDANUMBER_FIELD, cfdaNumber );
    }

    /**
     *  Sets the CFDA Title of the Opportunity that takes place over this form.
     */
    protected void setCFDATitle( String cfdaTitle ) throws UWIException {
        this.getPEFormNode().setNodeValueByRef( CFDATITLE_FIELD, cfdaTitle );
    }

    //======================================================================================
    public void setCFDAProgram( CFDAProgram myCFDAProgram )
        throws AppSysRuntimeException {
        try {
            // A null program skips both form writes, but null is still passed on to the
            // superclass.
            if ( myCFDAProgram != null ) {
                this.setCFDANumber( myCFDAProgram.getCFDANumber() );
                this.setCFDATitle( myCFDAProgram.getProgramTitle() );
            }
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's CFDAProgram caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        super.setCFDAProgram( myCFDAProgram );
    }

    //======================================================================================
    public void setClosing( Date closingDate )
        throws AppSysRuntimeException {
        try {
            // The date is formatted with the "FORMDATEFORMAT" conversion that getClosing uses to
            // read it back.
            this.getPEFormNode().setNodeValueByRef(
                CLOSINGDATE_FIELD,
                DateConversion.convertByName( closingDate, "FORMDATEFORMAT" ) );
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's Closing caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        // The superclass is updated only after the form write succeeded; a failed write throws
        // before this line.
        super.setClosing( closingDate );
    }

    //======================================================================================
    public void setCompetitionId( String competitionId )
        throws AppSysRuntimeException {
        try {
            // The competition id is written to the form before the superclass copy, so a form
            // error leaves both unchanged.
            this.getPEFormNode().setNodeValueByRef( COMPETITIONID_FIELD, competitionId );
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's CompetitionId caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        super.setCompetitionId( competitionId );
    }

    //======================================================================================
    public void setContactInfo( String contactInfo )
        throws AppSysRuntimeException {
        try {
            // Contact info follows the same order: form write first, superclass after.
            this.getPEFormNode().setNodeValueByRef(
                AGENCYCONTACTINFO_FIELD,
                contactInfo );
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's ContactInfo caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        super.setContactInfo( contactInfo );
    }

    //======================================================================================
    protected void setParentFormName( String parentFormName ) throws UWIException {
        this.getPEFormNode().setNodeValueByRef(
            PARENT_FORMNAME_FIELD,
            parentFormName );
    }

    //======================================================================================
    protected void setParentForm( FormVersionKey formVersionKey )
        throws UWIException {
        // Only the form name of the key is written; getParentForm later rebuilds a FormKey from
        // that name alone.
        setParentFormName( formVersionKey.getFormName() );
    }

    //======================================================================================
    protected void setFormFamilyKey( FormFamilyKey formFamilyKey )
        throws UWIException {
        // A null key leaves the family id field as it was instead of clearing it.
        if ( formFamilyKey != null ) {
            this.getPEFormNode().setNodeValueByRef(
                FORMFAMILY_ID_FIELD,
                Long.toString( formFamilyKey.getId() ) );
        }
    }

    //======================================================================================
    public void setFormFamily( FormFamily formFamily )
        throws AppSysRuntimeException {
        try {
            // The name, the id and the parent form name are written in that order. The parent is
            // written directly rather than through setParentFormName, with the same effect.
            this.getPEFormNode().setNodeValueByRef(
                FORMFAMILY_NAME_FIELD,
                formFamily.getName() );
            this.setFormFamilyKey( formFamily.getFormFamilyKey() );
            this.getPEFormNode().setNodeValueByRef(
                PARENT_FORMNAME_FIELD,
                formFamily.getParent().getFormName() );
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's FormFamily caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        super.setFormFamily( formFamily );
    }

    //======================================================================================
    public void setId( long updatedId ) throws AppSysRuntimeException {
        try {
            // The id is written as decimal text, which getId parses back with Long.parseLong.
            this.getPEFormNode().setNodeValueByRef(
                APPLICATIONID_FIELD,
                Long.toString( updatedId ) );
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's Opportunity Id caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        super.setId( updatedId );
    }

    //======================================================================================
    public void setOpening( Date openingDate )
        throws AppSysRuntimeException {
        try {
            this.getPEFormNode().setNodeValueByRef(
                OPENINGDATE_FIELD,
                DateConversion.convertByName( openingDate, "FORMDATEFORMAT" ) );

        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's Opening caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        super.setOpening( openingDate );
    }

    //======================================================================================
    protected void setIndividualApplicant( boolean isIndividualApplicant )
        throws UWIException {
        // On the CoverSheet, the state of a checkbox is represented by
        // "on" or "off"; this translates the
        // boolean representation
        // into the PureEdge representation.
        String bool_representation = isIndividualApplicant
            ? "on"
            : "off";

        // A true value writes "on" and false writes "off" into the check box's value.
        this.getPEFormNode().setNodeValueByRef(
            INDV_APPLICANT_CHECK,
            bool_representation );
    }

    //======================================================================================
    // Shows the "Individual Applicant" field when the opportunity is open to individuals,
    // and locks it on when organizations may not apply.
    protected void handleIndividualAndOrganizationalOpenness()
        throws AppSysRuntimeException {
        // This method can and should get called from any number of setter methods;
        // it should be able to happen in any order.

        // Handle Individuals
        Opportunity theOpportunity = this.getTheOpportunityData();

        // Reads getTheOpportunityData directly, so opportunity data must already be set before
        // either openness setter is called. Example: individuals open and organizations closed
        // makes the box and label visible, checks the box and makes it readonly. With both open,
        // the box is shown but stays editable. Fields are only switched on here; a later call with
        // individuals closed leaves earlier settings as they are.
        if ( theOpportunity.isOpenToIndividuals() ) {
            PENode pered_coversheet = this.getPEFormNode();
            try {
                pered_coversheet.setNodeValueByRef( INDV_APPLICANT_CHECK + ".visible", "on" );
                pered_coversheet.setNodeValueByRef( INDV_APPLICANT_LABEL + ".visible", "on" );
                // Whether organizations are also open decides if the check box can still be changed.
                if ( !theOpportunity.isOpenToOrganizations() ) {
                    // Only individuals may apply: check the box and make it readonly.
                    this.setIndividualApplicant( true );
                    pered_coversheet.setNodeValueByRef(
                        INDV_APPLICANT_CHECK + ".editstate",
                        "readonly" );
                }
            } catch ( Exception e ) {
                // Catches any Exception, including UWIException from the form writes, and rethrows
                // it as AppSysRuntimeException.
                throw new AppSysRuntimeException(
                    new StringBuffer().append(
                        "While setting the CoverSheet's Applicant Type status caught Exception: " ).append(
                        e.getLocalizedMessage() ).toString(),
                    e );
            }
        }
    }

    //======================================================================================
    public void setOpenToIndividuals( boolean isOpenToIndividuals )
        throws AppSysRuntimeException {
        // The superclass value is updated first so the handler below reads the new setting.
        super.setOpenToIndividuals( isOpenToIndividuals );
        this.handleIndividualAndOrganizationalOpenness();
    }

    //======================================================================================
    public void setOpenToOrganizations( boolean isOpenToOrganizations )
        throws AppSysRuntimeException {
        // Same order as setOpenToIndividuals, so the two setters can be called in either order and
        // the last call sees both values.
        super.setOpenToOrganizations( isOpenToOrganizations );
        this.handleIndividualAndOrganizationalOpenness();
    }

    //======================================================================================
    public void setOpportunityNumber( String opportunityNumber )
        throws AppSysRuntimeException {
        try {
            // The opportunity number goes into the form's OpportunityID field, the same one
            // getOpportunityNumber reads.
            this.getPEFormNode().setNodeValueByRef(
                OPPORTUNITYID_FIELD,
                opportunityNumber );
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's OpportunityNumber caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        super.setOpportunityNumber( opportunityNumber );
    }

    //======================================================================================
    public void setOpportunityTitle( String opportunityTitle )
        throws AppSysRuntimeException {
        try {
            // The title is written to the form before the superclass is updated.
            this.getPEFormNode().setNodeValueByRef(
                OPPORTUNITYTITLE_FIELD,
                opportunityTitle );
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's OpportunityTitle caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        super.setOpportunityTitle( opportunityTitle );
    }

    //======================================================================================
    protected void setAgencyID( String agencyID ) throws UWIException {
        this.getPEFormNode().setNodeValueByRef( AGENCYID_FIELD, agencyID );
    }

    //======================================================================================
    protected void setAgencyName( String agencyName ) throws UWIException {
        this.getPEFormNode().setNodeValueByRef( AGENCYNAME_FIELD, agencyName );
    }

    //======================================================================================
    public void setOwningAgency( Agency myAgency )
        throws AppSysRuntimeException {
        try {
            // The agency code and name are written to the form separately. getOwningAgency reads
            // the code back and uses the name only when looking up the Agency fails.
            this.setAgencyID( myAgency.getCode() );
            this.setAgencyName( myAgency.getName() );
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's OwningAgency caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        super.setOwningAgency( myAgency );
    }

    //======================================================================================
    public void setFormsPackage( IFormsPackage myFormsPackage ) {
        // Only set default DUNS if the configuration property is non-null and non-empty.
        if ( INDV_Default_DUNS_Value != null
            && !"".equals( INDV_Default_DUNS_Value ) ) {
            try {
                // Any UWIException from this write stops the call before the package is handed to
                // the superclass.
                this.getPEFormNode().setNodeValueByRef(
                    INDV_DEFAULT_DUNS_FIELD,
                    INDV_Default_DUNS_Value );
            } catch ( UWIException e ) {
                throw new AppSysRuntimeException(
                    new StringBuffer().append(
                        "While setting the CoverSheet's Individual DUNS Number Default Value caught UWIException: " ).append(
                        e.getLocalizedMessage() ).toString(),
                    e );
            }
        }

        // The package is passed on whether or not the default DUNS was written.
        super.setFormsPackage( myFormsPackage );
    }

    //======================================================================================
    public void setOpportunityData( OpportunityData myOpportunity )
        throws IllegalArgumentException,
            AppSysRuntimeException {
        try {
            // The submit URL is written into the form's global page, at the reference
            // "global.global.opt_LinkURL", before the superclass stores the data.
            this.getPEFormNode().getGlobalPage().setLiteralByRef(
                "global.global.opt_LinkURL",
                this.getSubmitURL() );
        } catch ( UWIException e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's Submission URL caught UWIException: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }
        super.setOpportunityData( myOpportunity );
    }

    //======================================================================================
    // Creates a cell for the given form in the given group of the cover sheet page.
    private void createFormCell(
        FormVersion formVersion,
        String coverSheetPageName,
        String groupName )
        throws UWIException,
            AppSysException {
        try {
            // Take the entire name of the form, including its version number.
            String shortname = formVersion.getFormName();
            String description = formVersion.getDescription();

            // The cell takes the form's name as its item name. checkForFormsInGroup later
            // dereferences "SubmissionDef.<form name>" to find it again.
            PEItemNode itemNode = getPEFormNode().getPage( coverSheetPageName ).createCell( shortname, groupName );

            // The value option holds the form name and the label option holds the description.
            itemNode.setOptionValue( "value",shortname );
            itemNode.setOptionValue( "label", description );

            // Here we set the "parentCell" to a particular Form's highest Page / Global Page:
            itemNode.setOptionValue(
                "parentCell",
                new StringBuffer().append( coverSheetPageName ).append( "." ).append(
                    shortname ).toString() );
            // Example: for a form named ABC, parentCell becomes "SubmissionDef.ABC" and pageID
            // becomes "#ABC.global".
            itemNode.setOptionValue(
                "pageID",
                new StringBuffer().append( "#" ).append( shortname ).append(
                    ".global" ).toString() );
        } catch ( UWIException e ) {
            // Wraps the library error in a checked AppSysException that names the form whose cell
            // could not be set up.
            throw new AppSysException(
                new StringBuffer().append( "UWIException \"" ).append(
                    e.getLocalizedMessage() ).append(
                    "\" caught while setting up cell for " ).append( formVersion ).toString(),
                e );
        }

    }

    //======================================================================================
    private void setupFormsCells( List formList, String coverSheetPageName, String groupName )
        throws UWIException,
            AppSysException {
        // Cells are created in list order. A non-FormVersion entry stops the loop with an
        // exception, and cells already created for earlier entries stay on the form.
        Iterator mandatoryIter = formList.iterator();
        while ( mandatoryIter.hasNext() ) {
            Object obj = mandatoryIter.next();
            if ( obj instanceof FormVersion ) {
                FormVersion formVersion = (FormVersion) obj;
                this.createFormCell( formVersion, coverSheetPageName, groupName );
            } else {
                throw new AppSysException(
                    new StringBuffer().append(
                        "The FormList must contain only FormVersion objects not " ).append(
                        obj.getClass() ).toString() );
            }
        }

    }
    //======================================================================================
    public void setMandatoryForms( List myMandatoryForms )
        throws AppSysRuntimeException {
        try {
            // Handle placing these forms on the coversheet into the start groups.
            this.setupFormsCells(
                myMandatoryForms,
                COVERPAGE_NAME,
                MANDATORY_AVAILABLE_GROUP );

            // Example: three forms write the text "3" into the count field. A null list lands in
            // the catch below as an exception.
            this.getPEFormNode().setNodeValueByRef(
                MANDATORYCOUNT_LOCATION,
                Integer.toString( myMandatoryForms.size() ) );

            // Stores the list's toString text, such as "[a, b]". getMandatoryForms later strips
            // the brackets and splits on comma-space, so each element's text must parse as a
            // FormVersionKey or a numeric version id.
            this.getPEFormNode().setNodeValueByRef(
                MANDATORYFORMIDLIST_LOCATION,
                myMandatoryForms.toString() );
        } catch ( Exception e ) {
            // Any failure in the three steps, whether from the library, a wrong element type or a
            // null list, surfaces as AppSysRuntimeException, and the superclass is not updated.
            throw new AppSysRuntimeException(
                "While setting the CoverSheet's Mandatory Forms caught Exception",
                e );
        }

        // Reached only after the cells, the count and the list text were all written.
        super.setMandatoryForms( myMandatoryForms );
    }

    //======================================================================================
    public void setOptionalForms( List myOptionalForms ) {
        try {
            // Handle placing these forms on the coversheet into the start group of all optional forms
            this.setupFormsCells(
                myOptionalForms,
                COVERPAGE_NAME,
                OPTIONAL_AVAILABLE_GROUP );

            // Unlike the mandatory setter, no count is written for optional forms; only the list
            // text is stored.
            this.getPEFormNode().setNodeValueByRef(
                OPTIONALFORMIDLIST_LOCATION,
                myOptionalForms.toString() );
        } catch ( Exception e ) {
            throw new AppSysRuntimeException(
                new StringBuffer().append(
                    "While setting the CoverSheet's Optional Forms caught Exception: " ).append(
                    e.getLocalizedMessage() ).toString(),
                e );
        }

        super.setOptionalForms( myOptionalForms );
    }

    //======================================================================================
    // Parses a list string such as "[a, b, c]" into FormVersionKeys; each entry is either a
    // FormVersionKey string or a numeric form version id looked up through the FormDAO.
    private List formListStringToFormList( String formListStr ) {
        // Null, empty or "[]" give an empty list without touching the DAO.
        if ( formListStr == null || "".equals( formListStr )
            || "[]".equals( formListStr ) ) {
            return new ArrayList( 0 );
        }

        List myFormVersionKeyList = new ArrayList();
        int firstLoc = 0, secondLoc = 0;

        // First, remove the leading [ ... trailing ]
        String formListStrWithoutBrackets;
        // Brackets are removed only when the text both starts with "[" and ends with "]";
        // otherwise the whole string is split as it is.
        if ( formListStr.charAt( 0 ) == '[' &&
            formListStr.charAt( formListStr.length() - 1 ) == ']' ) {
            formListStrWithoutBrackets =
                formListStr.substring( 1, formListStr.length() - 1 );
        } else { // hope that it hasn't had them removed yet!
            formListStrWithoutBrackets = formListStr;
        }

        // secondLoc starts at 0, so the loop runs at least once. Example: "[A, B]" becomes "A, B".
        // The first search finds ", " at 1, giving "A" and moving firstLoc to 3. The next search
        // returns -1, giving "B" and ending the loop.
        while ( secondLoc != -1 ) {
            secondLoc = formListStrWithoutBrackets.indexOf( ", ", firstLoc );
            String fvkStr;
            if ( secondLoc == -1 ) {
                fvkStr = formListStrWithoutBrackets.substring( firstLoc );
            } else {
                fvkStr = formListStrWithoutBrackets.substring( firstLoc, secondLoc );
                firstLoc = secondLoc + 2;
            }
            FormVersionKey knownKey = null;
            try {
                // Each entry is first tried as a FormVersionKey string. An
                // IllegalArgumentException from that moves on to reading the entry as a numeric
                // form version id, resolved through the DAO.
                knownKey = new FormVersionKey( fvkStr );
            } catch ( IllegalArgumentException iae1 ) {
                try {
                    long formVersionId = Long.parseLong( fvkStr );
                    knownKey = getFormDAO().getFormVersionKey( formVersionId );
                } catch ( NumberFormatException nfe2 ) {
                    // Not a numeric id either; reported below as an unknown entry.
                }
            }
            // An entry that is neither a key string nor a number, or whose id the DAO resolves to
            // null, aborts the whole parse with AppSysRuntimeException.
            if ( knownKey == null ) {
                throw new AppSysRuntimeException(
                    new StringBuffer().append(
                        "Unable to determine FormVersion represented by \"" ).append(
                        fvkStr ).append( "\" within \"" ).append(
                        formListStrWithoutBrackets ).append( "\"" ).toString() );
            }
            myFormVersionKeyList.add( knownKey );
        } // end while

        return myFormVersionKeyList;
    }

    //======================================================================================
    public List getSubmittedFormVersionKeys() throws AppSysException {
        _log.debug( "Starting to Retrieve list of submitted forms from Coversheet." );

        // These lists come from the package if it is already filled, or else from parsing the form
        // list strings.
        List mandatoryFormsOnCoverSheet = this.getMandatoryForms();
        _log.debug(
            new StringBuffer().append( "Mandatory forms listed on Coversheet: " ).append(
                mandatoryFormsOnCoverSheet ).toString() );

        List optionalFormsOnCoverSheet = this.getOptionalForms();
        _log.debug(
            new StringBuffer().append( "Optional forms listed on Coversheet: " ).append(
                optionalFormsOnCoverSheet ).toString() );

        List all_forms = new ArrayList();

        // Mandatory forms are added before optional ones, each kept in its list order, and only if
        // its cell sits in the matching Current group.
        all_forms.addAll(
            checkForFormsInGroup(
                mandatoryFormsOnCoverSheet,
                MANDATORY_COMPLETE_GROUP ) );
        all_forms.addAll(
            checkForFormsInGroup(
                optionalFormsOnCoverSheet,
                OPTIONAL_COMPLETE_GROUP ) );

        _log.debug(
            new StringBuffer().append( "Retrieved list of " ).append(
                all_forms.size() ).append(
                "submitted forms from Coversheet" ).toString() );
        return all_forms;
    }

    //======================================================================================
    private Collection checkForFormsInGroup(
        List formKeyList,
        String groupName )
        throws AppSysException {
        // Each element is cast to FormKey, so a list holding any other type fails with
        // ClassCastException.
        Collection formKeysIncluded = new ArrayList( formKeyList.size() );

        Iterator flister = formKeyList.iterator();
        while ( flister.hasNext() ) {
            FormKey formkey = (FormKey) flister.next();
            try {
                String cellToCheck =
                    new StringBuffer().append( COVERPAGE_NAME ).append( "." ).append(
                        formkey.getFormName() ).toString();

                // The dereferenced node is cast to PECellNode. A form whose cell is found in a
                // different group is logged as a warning and left out of the result, not treated
                // as an error.
                PECellNode cell = (PECellNode) this.getPEFormNode().dereference( cellToCheck );
                if ( groupName.equals( cell.getGroupName() ) ) {
                    formKeysIncluded.add( formkey );
                } else {
                    _log
                        .warn(
                            new StringBuffer().append(
                                "On the PE Coversheet, " ).append(
                                COVERPAGE_NAME ).append(
                                " we searched for Form " ).append( formkey ).append(
                                " corresponding to cell " ).append(
                                COVERPAGE_NAME ).append( "." ).append(
                                formkey.getFormName() ).append( " in the " ).append(
                                groupName ).append( " group, but instead appears in the " ).append(
                                cell.getGroupName() ).append( " group" ).toString() );
                }
            } catch ( UWIException ue ) {
                // A library error while looking up a cell stops the whole check instead of
                // skipping that form.
                throw new AppSysException(
                    new StringBuffer().append(
                        "UWIException while checking group of form " ).append(
                        formkey ).append( " in Cell=" ).append(
                        COVERPAGE_NAME ).append( "." ).append(
                        formkey.getFormName() ).toString(),
                    ue );
            }
        }

        return formKeysIncluded;
    }

    //======================================================================================
    public FormDAO getFormDAO() {
        // The factory is asked only once. A DAO given through setFormDAO beforehand is used
        // instead and never replaced by the factory's.
        if ( localFormDAO == null ) {
            localFormDAO = FormDAOFactory.getFormDAO();
        }
        return localFormDAO;
    }

    public void setFormDAO( FormDAO formDAO ) {
        localFormDAO = formDAO;
    }

    //======================================================================================
    public byte[] getBinaryData() throws AppSysRuntimeException {
        // When bytes are held they are returned directly, without a copy and without reading the
        // node.
        if ( contents != null ) {
            return contents;
        } else {
            _log.info( "Writing the PE Coversheet out to the contents byte[]" );
            // The form is serialised into memory; getPEFormNode throws if there is neither a node
            // nor bytes to load from.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            PEFormNode coversheet = getPEFormNode();
            if ( coversheet != null ) {
                try {
                    coversheet.writeForm( baos );
                } catch ( UWIException e ) {
                    throw new AppSysRuntimeException(
                        new StringBuffer().append(
                            "Unable to PE CoverSheet Data to ByteArrayOutputStream due to UWIException: " ).append(
                            e.getLocalizedMessage() ).toString(),
                        e );
                }
            } else {
                throw new AppSysRuntimeException(
                    "Cannot return Binary Data for this CoverSheet as it has never held any data at all: both the XFDReaderWriter and the Contents are null!" );
            }
            // The new bytes are cached and the node is dropped. The next getPEFormNode parses them
            // again, so a node reference obtained earlier is no longer the one this cover sheet
            // edits.
            contents = baos.toByteArray();
            _log.info(
                new StringBuffer().append( "Wrote " ).append( contents.length ).append(
                    " byte PE Coversheet to the contents byte[]. Nulling PEFormNode." ).toString() );
            // Drop the form node now that its data is held in the contents byte[].
            this.formNode = null;

            return contents;
        }
    }
}
