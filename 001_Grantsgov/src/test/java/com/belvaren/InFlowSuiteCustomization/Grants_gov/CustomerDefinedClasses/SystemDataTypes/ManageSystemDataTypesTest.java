/*
 * Runs ManageSystemDataTypes on the shipped list and checks the TSYSDATA row for library id 1. It
 * expects the schema's target namespace to be rewritten to the local server.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes;

import static org.junit.Assert.assertArrayEquals;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ToolRows;

import org.junit.Test;

/**
 * Runs on the shipped SystemDataTypeList.xml. Needs the database of bin/services.
 */
public class ManageSystemDataTypesTest {

    @Test
    public void eachLibraryVersionIsSavedWithItsPrefixAndItsLocalizedSchema() throws Exception {
        ManageSystemDataTypes.main(new String[] {"-i"});
        // The namespace pattern is bound as a parameter to LIKE. The last column must be 0,
        // meaning the stored schema no longer names the public Grants.gov host.
        assertArrayEquals(new String[] {"GlobalLibrary", "1.0", "First version", "globLib", "1", "0"},
            ToolRows.first("select NAME, VERSION, DESCRIPTION, NSPREFIX, SYSDATASCHEMA like ?, SYSDATASCHEMA like '%apply.grants.gov%'"
                + " from TSYSDATA where SYSDATAID = ?", new Object[] {"%targetNamespace=\"http://localhost:8080/InFlowSuite/%", new Long(1)}));
    }
}
