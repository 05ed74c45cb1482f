package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.FormsPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.IFormsPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.PackageTemplateData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.ObjectEqualityUtils;

import java.util.Arrays;

/**
 * This represents the Opportunity along with what is required to create an
 * OppPackage.
 */
public class OpportunityData extends Opportunity implements Dialected,
    IOpportunityData
{
  /**
   * Also supplies the Dialect. It is null until set, and getDialect then returns null.
   */
  private IFormsPackage _formsPackage;

  /**
   * Sets the underlying FormsPackage to a copy of the supplied template's
   * FormsPackage
   */
  public void useTemplate(PackageTemplateData fpt)
  {
    // fpt and its FormsPackage must be non-null.
    FormsPackage fp = fpt.getFormsPackage();
    FormsPackage fpCopy = new FormsPackage();
    fpCopy.setDialect(fp.getDialect());
    fpCopy.setFormFamily(fp.getFormFamily());
    // Arrays.asList over toArray() gives a fixed-size list detached from the template's list.
    // Edits to the template list do not reach the copy, but the form objects themselves are
    // shared. Adding to or removing from the copied list throws UnsupportedOperationException.
    fpCopy.setMandatoryForms(Arrays.asList(fp.getMandatoryForms()
        .toArray()));
    fpCopy.setOptionalForms(Arrays.asList(fp.getOptionalForms()
        .toArray()));
    setFormsPackage(fpCopy);
  }

  public Dialect getDialect()
  {
    if (_formsPackage == null)
    {
      return null;
    }
    return _formsPackage.getDialect();
  }

  /**
   * Returns the Forms Package for this Opportunity
   * 
   * @return the Forms Package for this Opportunity
   */
  public IFormsPackage getFormsPackage()
  {
    return _formsPackage;
  }

  /**
   * Sets the formsPackage for this Opportunity
   * 
   * @param formsPackage the formsPackage for this Opportunity
   */
  public void setFormsPackage(IFormsPackage formsPackage)
  {
    this._formsPackage = formsPackage;
  }

  public boolean equals(Object o)
  {
    if (o == null)
    {
      return false;
    }
    if (!super.equals(o))
    {
      return false;
    }
    if (!(o instanceof OpportunityData))
    {
      return true;
    }
    OpportunityData other = (OpportunityData) o;
    return ObjectEqualityUtils.objectsEqual(_formsPackage, other
        .getFormsPackage());
  }

}
