package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamily;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.ObjectEqualityUtils;

import java.util.List;

/**An implementation of the IFormsPackage interface.  This class
 * is the simple data transfer object class used for
 * form families and packages in the appsys system for grants.gov,
 * and for moving them throughout the system: this class
 * passes around both Mandatory and Optional
 * forms in one single unit.
 * @see IFormsPackage
 */
public class FormsPackage implements Dialected, IFormsPackage {

    /**The unique identifier for this forms package.*/
    private long _id = DEFAULT_ID;
    /**The family that the this IFormsPackage is associated with.*/
    private FormFamily _formFamily;    
    /**The dialect of this forms package and associated forms.*/
    private Dialect _dialect;    
    /**A List of the Mandatory Forms for this package.*/
    private List _mandatoryForms; 
    /**A List of the Optional Forms for this package.*/
    private List _optionalForms;    

    /**{@inheritDoc}*/
    public FormFamily getFormFamily() {
        return _formFamily;
    }

    /**{@inheritDoc}*/
    public void setFormFamily(FormFamily formFamily) {
        _formFamily = formFamily;
    }

    /**Gets the unique identifier for this forms package.
     * @return the identifier, or DEFAULT_ID if none has been loaded.
     */
    long getId() {
        // Stays DEFAULT_ID (-42) until setId is called. The accessors are package-private, so only
        // this package assigns ids.
        return _id;
    }

    /**Sets the unique identifier for this forms package.
     * @param id the identifier.
     */
    void setId(long id) {
        _id = id;
    }

    /**{@inheritDoc}*/
    public List getMandatoryForms() {
        return _mandatoryForms;
    }

    /**{@inheritDoc}*/
    public void setMandatoryForms(List mandatoryForms) {
        // The caller's list is kept as given, so later changes to that list show through this
        // package.
        _mandatoryForms = mandatoryForms;
    }

    /**{@inheritDoc}*/
    public List getOptionalForms() {
        return _optionalForms;
    }

    /**{@inheritDoc}*/
    public void setOptionalForms(List optionalForms) {
        _optionalForms = optionalForms;
    }

    /**{@inheritDoc}*/
    public Dialect getDialect() {
        return _dialect;
    }

    /**{@inheritDoc}*/
    public void setDialect(Dialect dialect) {
        _dialect = dialect;
    }

    /**Checks if another FormsPackage is equal to this one.
     * @param o the object to check for equality.
     * @see Object#equals(java.lang.Object)
     * @return true iff this is identiacl to o.
     */
    public boolean equals(Object o) {
        // Any IFormsPackage implementation can compare equal. The id and dialect are not compared,
        // only the family and both form lists.
        if (!(o instanceof IFormsPackage)) {
            return false;
        }
        IFormsPackage aPackage = (IFormsPackage) o;
        return ObjectEqualityUtils.objectsEqual(_formFamily, aPackage.getFormFamily()) && ObjectEqualityUtils.objectsEqual(_mandatoryForms, aPackage.getMandatoryForms()) && ObjectEqualityUtils.objectsEqual(_optionalForms, aPackage.getOptionalForms());
    }

    /**{@inheritDoc}*/
    public String toString() {
        StringBuffer returnString = new StringBuffer();
        // A null list is reported as 0 forms. Example: 2 mandatory forms and a null optional list
        // print as "2 Mandatory & 0 Optional Forms from Family ...".
        String mandatoryFormCount = "" + ((_mandatoryForms == null) ? 0 : _mandatoryForms.size());
        String optionalFormCount = "" + ((_optionalForms == null) ? 0 : _optionalForms.size());
        returnString.append(mandatoryFormCount).append(" Mandatory & ").append(optionalFormCount).append(" Optional Forms from Family \"").append(_formFamily).append("\"");

        return returnString.toString();
    }
}
