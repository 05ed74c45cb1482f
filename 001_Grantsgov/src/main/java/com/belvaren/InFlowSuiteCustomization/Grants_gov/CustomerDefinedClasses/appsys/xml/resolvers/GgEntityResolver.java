/*
 * Combines the system data type and form schema resolvers into one ChainEntityResolver. The four
 * constructors differ only in which DAOs are injected, and a resolver without an injected DAO gets
 * one from its factory on first use.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.resolvers;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.ChainEntityResolver;

import org.xml.sax.EntityResolver;

public class GgEntityResolver extends ChainEntityResolver {

    public GgEntityResolver()
    {
        // The system data type resolver is always placed before the form resolver in the array
        // passed to the chain.
        super( new EntityResolver[] { new SystemDataTypeEntityResolver(), new FormEntityResolver() } );
    }

    public GgEntityResolver(SystemDataTypeDAO systemDataTypeDAO)
    {
        super( new EntityResolver[] { new SystemDataTypeEntityResolver(systemDataTypeDAO), new FormEntityResolver() } );
    }

    public GgEntityResolver(FormDAO formDAO)
    {
        super( new EntityResolver[] { new SystemDataTypeEntityResolver(), new FormEntityResolver(formDAO) } );
    }

    public GgEntityResolver(SystemDataTypeDAO systemDataTypeDAO, FormDAO formDAO)
    {
        super( new EntityResolver[] { new SystemDataTypeEntityResolver(systemDataTypeDAO), new FormEntityResolver(formDAO) } );
    }



}
