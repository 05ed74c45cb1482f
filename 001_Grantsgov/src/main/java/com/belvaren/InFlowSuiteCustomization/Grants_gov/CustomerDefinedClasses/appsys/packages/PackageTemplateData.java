/*
 * Adds the forms package a template uses, takes the template's dialect from that package and
 * includes the package in equality.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.ObjectEqualityUtils;

public class PackageTemplateData extends PackageTemplate implements Dialected
{
    private FormsPackage _formsPackage;

    public FormsPackage getFormsPackage() {
        return _formsPackage;
    }

    public void setFormsPackage(FormsPackage formsPackage) {
        _formsPackage = formsPackage;
    }

    public Dialect getDialect() {
        // Needs setFormsPackage called first, otherwise this throws a NullPointerException.
        return getFormsPackage().getDialect();
    }
    
    public boolean equals(Object o){
    	if(!(o instanceof PackageTemplateData)){
    		return false;
    	} else if(!super.equals(o)){
    		return false;
    	} else {
    		PackageTemplateData other = (PackageTemplateData) o;
    		return ObjectEqualityUtils.objectsEqual(_formsPackage, other.getFormsPackage());
    	}
    }
}
