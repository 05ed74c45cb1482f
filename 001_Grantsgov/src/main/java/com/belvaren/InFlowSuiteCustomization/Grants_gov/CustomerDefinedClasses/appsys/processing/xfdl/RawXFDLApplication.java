package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDL22CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDL23CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDLCoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEFormNode;

import java.util.Iterator;
import java.util.List;

/**
 * Holds a submitted form node with its dialect and cover sheet, and hands out the submitted forms
 * one FormKey at a time.
 */
class RawXFDLApplication implements Dialected, OpportunityKeyed {
    
    /**
     * The Dialect used by this RawXFDLApplication's Form
     */
    private Dialect dialect;
    
    /**
     * The PEFormNode of the Application submitted Forms, from which this
     * class was constructed.
     */
    private PEFormNode xfdlFormNode;
    
    /**
     * The XFDLCoverSheet associated with this XFDLApplication being Processed
     */
    private XFDLCoverSheet cover;
    
    /**
     * The List of FormKeys cached from the CoverSheet
     */
    private List submittedFormKeys = null;
    
    /**
     * Class Constructor for Extracting a RawXFDLApplication from the given
     * cover sheet's PEFormNode.
     * <BR><BR>
     * @param cover The cover sheet for the application being processed
     * @throws AppSysProcessingException if unable to Extract RawXFDLApplication
     */
    public RawXFDLApplication(XFDLCoverSheet cover) throws AppSysProcessingException, AppSysRuntimeException {
        // The dialect is resolved before the cover is stored. If the lookup throws, construction
        // fails before the cover is assigned.
        setXFDLFormNode(cover.getPEFormNode());
        this.cover = cover;
    }

    /**
     * Sets a Class Variable and it's Dependents
     * @param xfdlFormNode the PEFormNode to Use
     * @throws AppSysProcessingException if an error occurs.
     */
    private void setXFDLFormNode(PEFormNode xfdlFormNode) throws AppSysProcessingException {
        this.xfdlFormNode = xfdlFormNode;
        try {
            // The form node's version selects the dialect. A UWIException or an unknown version
            // becomes AppSysProcessingException, so both constructors fail the same way.
            dialect = DialectManager.getDialect(this.xfdlFormNode.getVersion());
        } catch (UWIException e) {
            throw new AppSysProcessingException("Caught UWIException", e);
        } catch (IllegalArgumentException e) {
            throw new AppSysProcessingException("Caught IllegalArgumentException: " +
                    e.getLocalizedMessage(), e);
        }
    }

    
    /**
     * Class Constructor for Extracting a RawXFDLApplication from the given
     * PEFormNode, building the cover sheet matching its Dialect.
     * <BR><BR>
     * @param xfdlFormNode the PEFormNode of the application being processed
     * @throws AppSysProcessingException if unable to Extract RawXFDLApplication
     */
    public RawXFDLApplication(PEFormNode xfdlFormNode) throws AppSysProcessingException {
        setXFDLFormNode(xfdlFormNode);
        
        // Only the 2.2 and 2.3 dialects have a cover sheet class. Any other dialect rejects the
        // node here.
        if (dialect.equals(DialectManager.XFDL22_DIALECT)) {
            cover = new XFDL22CoverSheet(xfdlFormNode);
        } else if (dialect.equals(DialectManager.XFDL23_DIALECT)) {
            cover = new XFDL23CoverSheet(xfdlFormNode);
        } else {
            throw new AppSysProcessingException("Found unrecognized Dialect " + dialect +
            ". This should never happen.  You're screwed.");
            
        }
    }

    /**
     * Returns the List of FormKeys representing the forms that the applicant has
     * chosen to submit
     * @return List of FormKeys representing forms
     * @throws AppSysProcessingException if unable to get Submitted Form Keys
     */
    public List getSubmittedFormKeys() throws AppSysProcessingException {
         // The keys are cached after the first successful call, and every later call returns the
         // same List reference. A failure leaves the field null, so the next call asks the cover
         // sheet again.
         if (submittedFormKeys == null ) {
            try {
                submittedFormKeys = cover.getSubmittedFormVersionKeys();
           } catch (AppSysException e) {
                throw new AppSysProcessingException("Unable to determine the " +
                                                    "SubmittedFormVerison Keys through the CoverSheet: " +
                                                    "Caught AppSysException: " +
                                                    e.getLocalizedMessage(), e);
           }
        }
        return submittedFormKeys;
    }
    
    /**
     * Returns an Iterator for the XFDLForms Extracted from this XFDLApplication 
     * @return Iterator for the XFDLForms Extracted from this XFDLApplication 
     * @throws AppSysProcessingException if unable to get Iterator
     */
    public Iterator getSubmittedXFDLFormsIterator() throws AppSysProcessingException {
        // Each call builds a new iterator. The key list is fetched when the iterator is
        // constructed, so a cover sheet error is thrown here rather than from next().
        return new XFDLFormsIterator();
    }
    
    /**
     * Extracts an XFDLForm the XFDLApplication, based on the Given FormKey Reference
     * @param formKey FormKey identifying the specific XFDLForm to Extact
     * @return The requested XFDLForm
     * @throws AppSysProcessingException if unable to extract requested Form
     */
    public XFDLForm extractXFDLForm(FormKey formKey) throws AppSysProcessingException {
        // A new form object is built on every call and nothing is cached. The dialect checks
        // mirror those in the form-node constructor.
        if (dialect.equals(DialectManager.XFDL22_DIALECT)) {
            return new XFDL22Form(formKey, xfdlFormNode);
        }
      
        if (dialect.equals(DialectManager.XFDL23_DIALECT)) {
            return new XFDL23Form(formKey, xfdlFormNode);
        }
        
        throw new AppSysProcessingException("Found unrecognized Dialect " + dialect +
        ". This should never happen.  You're screwed.");

    }


    /**
     * A Java Standard Iterator implementation that itereates over the XFDLForms
     */
    class XFDLFormsIterator implements Iterator {
        /**
         * The Underlying Iterator through the FormKeys
         */
        Iterator keysIterator;

        /**
         * Constructs an XFDLFormsIterator
         * @throws AppSysProcessingException if unable to Create Iterator.
         */
        public XFDLFormsIterator() throws AppSysProcessingException {
            // The iterator walks the key list cached on the enclosing application.
            keysIterator = getSubmittedFormKeys().iterator();
        }
        
        /**
         * Are there anymore XFDLForm elements to Iterate?
         * @return True if more elements exist
         */
        public boolean hasNext(){
            return keysIterator.hasNext();
        }
        
        /**
         * Returns the next XFDLForm element in this Iteration
         * @return the next XFDLForm element in this Iteration
         */
        public Object next() {
            // Forms are extracted lazily, one per call to next().
            FormKey formKey = (FormKey) keysIterator.next(); // Throws NoSuchElementException
            try {
                return RawXFDLApplication.this.extractXFDLForm(formKey);
            } catch (AppSysProcessingException e) {
                // Iterator.next cannot throw checked exceptions, so an extraction failure is
                // rethrown unchecked and carries the FormKey.
                throw new AppSysProcessingRuntimeException("While creating an " +
                        "XFDLForm for the submitted form " + formKey + " caught " + e, e);
            }
        }
        
        public void remove() {
            // The keys come from the cover sheet and cannot be removed through this iterator.
            throw new UnsupportedOperationException("This Iterator implementation " +
                        "doesn't support this method");
        }
    }

    /**
     * Accessor for the XFDL CoverSheet associated w/ this RawXFDLApplication
     */
    public XFDLCoverSheet getCover() {
        return cover;
    }

    /**
     * Accessor for the dialect of this RawXFDLApplications Forms
     */
    public Dialect getDialect() {
        return dialect;
    }

    public OpportunityKey getOpportunityKey() {
        // Delegates to the cover sheet, whichever constructor supplied it.
        return cover.getOpportunityKey();
    }
}
