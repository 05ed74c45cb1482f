/*
 * Declares read-only access to system data type versions: all of them as a Collection, or one
 * version or its schema by SystemDataTypeVersionKey. It has no methods for writing and declares no
 * checked exceptions.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionSchema;

import java.util.Collection;

public interface SystemDataTypeDAO {
    public Collection getAllSystemDataTypeVersions();
    public SystemDataTypeVersion getSystemDataTypeVersion ( SystemDataTypeVersionKey aSystemDataTypeVersionKey );
    public SystemDataTypeVersionSchema getSystemDataTypeVersionSchema ( SystemDataTypeVersionKey aSystemDataTypeVersionKey );
}
