package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.IFormsPackage;

import java.util.Iterator;
import java.util.List;

/**An implementation of an ApplicationPackage, which
 * is represented by XFDL.  This abstract class, thus can be used
 * to form the basis of representing an ApplicationPackage, given
 * your Data Access Object Pattern.
 * @see ApplicationPackage
 */
public abstract class XFDLApplicationPackage implements ApplicationPackage, Dialected, OpportunityKeyed {
    /**The opportunityKey that points to an Opportunity.*/
    private OpportunityKey _oppKey;

    /**Default constructor.
     */
    public XFDLApplicationPackage() {
    }

    /**Constructs a XFDLApplicationPackage with a CoverSheet and a
     * a FormsPackage.
     * @param coverSheet the CoverSheet Object to use in generating
     * the contend going into this ApplicationPackage.
     * @param formsPackage the FormsPackage Object to get the correct
     * Forms for this ApplicationPackage.
     * @throws IllegalArgumentException if the Dialect supplied
     * by the CoverSheet is different from that of the Dialected FormsPackage.
     * @throws AppSysException if any of the underlying forms in the
     * package can't be retrieved.
     */
    public XFDLApplicationPackage(CoverSheet coverSheet, IFormsPackage formsPackage) throws IllegalArgumentException, AppSysException {
        // This runs create, and so the abstract assemble, from the constructor. Subclass field
        // initializers have not yet run when assemble executes.
        create(coverSheet, formsPackage);
    }

    /**Constructs a XFDLApplicationPackage with a CoverSheet, Mandatory forms to
     * include and some Optional Forms.
     * @param coversheet the CoverSheet to use in forming this application package.
     * @param mandatoryForms a List of FormVersionPublicationDialect Objects which are
     * mandatory, and should be both mandatory and contained in the opportunity pointed
     * to by the CoverSheet.
     * @param optionalForms a List of FormVersionPublicationDialect Objects which might
     * be in the opportunity pointed to by the CoverSheet.
     * @throws AppSysException if any data retrieval problems occur surrounding the
     * gathering of data to construct the Application Package.
     * @throws IllegalArgumentException if a Dialect mismatch occurs between the Objects
     * supplied and those that have been used to construct this ApplicationPackage.
     */
    public XFDLApplicationPackage(CoverSheet coversheet, List mandatoryForms, List optionalForms) throws AppSysException, IllegalArgumentException {
        // Same as the other constructor: assemble runs before subclass fields are initialized.
        create(coversheet, mandatoryForms, optionalForms);
    }

    /**Creates this ApplicationPackage from a CoverSheet and a FormsPackage.
     * @param coverSheet the CoverSheet Object to use in generating
     * the content going into this ApplicationPackage.
     * @param formsPackage the FormsPackage Object to get the correct
     * Forms for this ApplicationPackage.
     * @throws IllegalArgumentException if the Dialect supplied
     * by the CoverSheet doesn't match the Dialected FormsPackage.
     * @throws AppSysException if any of the underlying forms in the
     * package can't be retrieved.
     */
    protected void create(CoverSheet coverSheet, IFormsPackage formsPackage) throws IllegalArgumentException, AppSysException {
        // This compares only the cover sheet with the forms package. The three-argument create
        // then also compares the cover sheet with this package's own getDialect.
        if (!coverSheet.getDialect().equals(formsPackage.getDialect())) {
            throw new IllegalArgumentException("The dialect of the CoverSheet (" + coverSheet.getDialect() + ") doesn't match that of the FormsPackage (" + formsPackage.getDialect() + ")!");
        }
        create(coverSheet, formsPackage.getMandatoryForms(), formsPackage.getOptionalForms());
    }

    /**Creates this ApplicationPackage from a CoverSheet and its forms.
     * @param coverSheet the CoverSheet to use in forming this application package.
     * @param mandatoryForms a List of FormVersionPublicationDialect Objects which are
     * mandatory, and should be both mandatory and contained in the opportunity pointed
     * to by the CoverSheet.
     * @param optionalForms a List of FormVersionPublicationDialect Objects which might
     * be in the opportunity pointed to by the CoverSheet.
     * @throws AppSysException if any data retrieval problems occur surrounding the
     * gathering of data to construct the Application Package.
     * @throws IllegalArgumentException if the Dialect of the CoverSheet doesn't match the
     * dialect of this ApplicationPackage implementation: getDialect.
     * */
    protected void create(CoverSheet coverSheet, List mandatoryForms, List optionalForms) throws AppSysException, IllegalArgumentException {
        // The opportunity key is stored before any check, so it stays set even when an
        // IllegalArgumentException follows.
        _oppKey = coverSheet.getOpportunityKey();
        //make sure the dialect is the same                                                     
        Dialect coverSheetDialect = coverSheet.getDialect();
        // getDialect is supplied by the subclass. A cover sheet of any other dialect is rejected
        // before the forms are examined.
        if (!getDialect().equals(coverSheetDialect)) {
            throw new IllegalArgumentException("The dialect of the supplied parameters must be the " + getDialect() + "!");
        }
        //can ya safely cast them elsewhere downstream!
        checkFormVersionPublicationDialectList(mandatoryForms, coverSheetDialect);        
        checkFormVersionPublicationDialectList(optionalForms, coverSheetDialect);

        // assemble is reached only after the cover sheet and every form have passed the dialect
        // and type checks.
        assemble(coverSheet, mandatoryForms, optionalForms);
    }
    
    
    /**Checks that the contents of a List are all FormVersionPublicationDialect
     * Objects and that they belong to a particular Dialect supplied as well.
     * @param aList the list of FormVersionPublicationDialect, that should all
     * be in the same dialect as dialect and they should all be described by
     * the FormVersionPublicationDialect Object.
     * @param dialect the dialect to check the Objects within aList against,
     * to make sure they are of the same Dialect.
     * @throws IllegalArgumentException iff an object isn't of the type
     * FormVersionPublicationDialect or if the dialect of any of the 
     * Objects within aList doesn't match the supplied dialect.
     */
    private void checkFormVersionPublicationDialectList(List aList, Dialect dialect) throws IllegalArgumentException{
        for (Iterator i = aList.iterator(); i.hasNext();) {
            Object anElement = i.next();
            // The first element that is of the wrong type or the wrong dialect stops the check. No
            // partial result is kept.
            if(!(anElement instanceof FormVersionPublicationDialect)){
                //the required object type isn't supplied
                throw new IllegalArgumentException("The Supplied groups " + "of Forms should contain FormVersionPublicationDialect " + "Objects not " + anElement.getClass() + " objects");
            } else if(!dialect.equals(((FormVersionPublicationDialect)anElement).getDialect())){      
                //the object is the wrong Dialect
                throw new IllegalArgumentException("The Supplied groups " + "of FormVersionPublicationDialect Objects should be in " + "the CoverSheet's "  + dialect + " not the " + ((FormVersionPublicationDialect)anElement).getDialect());
            }
        }
    }

    /**Assembles the application package given the mandatory and optional forms
     * that are to be part of this application package.
     * @param coverSheet the CoverSheet being used in conjunction with this
     * ApplicationPackage.
     * @param mandatoryForms the forms to be part of the ApplicationPackage.
     * @param optionalForms the forms that aren't mandatory but which may or may not be in
     * the ApplicationPackage.
     * @throws AppSysException trouble when obtaining the Form Data.
     */
    protected abstract void assemble(CoverSheet coverSheet, List mandatoryForms, List optionalForms) throws AppSysException;

    /**{@inheritDoc}*/
    public abstract byte[] getBinaryData();

    /**{@inheritDoc}*/
    public byte[] getCompressedBinaryData(){
        // This throws an Error, not an Exception, so callers catching Exception will not stop it.
        // Implementations that support compression must override this method.
        throw new NoSuchMethodError("Compressing Binary Date " + "isn't supported by this Application Package Implementation: " + getClass());
    }

    /**{@inheritDoc}*/
    public OpportunityKey getOpportunityKey() {
        return _oppKey;
    }

    /**{@inheritDoc}*/
    public String toString() {
        // Before create has run, the opportunity key prints as "null".
        return getOpportunityKey() + " " + getDialect() + " ApplicationPackage";
    }

    /**{@inheritDoc}*/
    public abstract Dialect getDialect();
}
