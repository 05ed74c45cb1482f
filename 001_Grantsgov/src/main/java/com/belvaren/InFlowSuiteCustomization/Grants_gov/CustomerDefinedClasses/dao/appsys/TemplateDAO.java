/*
 * Declares a single lookup that fetches a PackageTemplate by numeric id and reports failure as
 * InFlowSuiteException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.PackageTemplate;

public interface TemplateDAO
{

    PackageTemplate getPackageTemplate(long id)
        throws InFlowSuiteException;
}
