package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamily;

import java.util.List;

/**An object which contains both the mandatory and
 * optional forms of a form family.
 * @see FormsPackage
 */
public interface IFormsPackage extends Dialected {

    /**Indicates that no app sys object ID has been loaded yet.*/
    public static final long DEFAULT_ID = -42;

    /**Gets the form family that this FormsPackage object is associated with.
     * @return the FormFamily associated with this package, report it back.
     */
    public FormFamily getFormFamily();

    /**Sets the form family object that this FormsPackage is associated with.
     * @param formFamily the FormFamily for which this FormsPackage contains
     * Mandatory and Optional Forms.
     */
    public void setFormFamily(FormFamily formFamily);

    /**Returns the FormVersionKeys of each of the Mandatory forms.
     * @return a List of FormVersionKey Objects where each one represents
     * the information about a publication of a form.
     */
    public List getMandatoryForms();

    /**Sets the FormVersionKeys for the Mandatory Forms.
     * @param mandatoryForms a List of FormVersionKey Objects where each one represents
     * the information about a particular publication of a form.
     */
    public void setMandatoryForms(List mandatoryForms);

    /**Returns the FormVersionKeys of each of the Optional forms.
     * @return a List of FormVersionKey Objects where each one represents
     * the information about a publication of a form.
     */
    public List getOptionalForms();

    /**Sets the FormVersionKeys for the Optional Forms.
     * @param optionalForms a List of FormVersionKey Objects where each one represents
     * the information about a particular publication of a form.
     */
    public void setOptionalForms(List optionalForms);

    /**{@inheritDoc}*/
    public Dialect getDialect();

    /**Sets the Dialect for the forms contained in this FormsPackage.
     * @param aDialect the Grants.gov Dialect for the forms contained within
     * this FormsPackage.
     */
    public void setDialect(Dialect aDialect);
}
