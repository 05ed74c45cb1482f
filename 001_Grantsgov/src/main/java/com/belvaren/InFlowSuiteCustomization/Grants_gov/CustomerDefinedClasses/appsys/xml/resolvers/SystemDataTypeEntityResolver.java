/*
 * Supplies system data type schemas to a SAX parser. A system id that parses as a system data type
 * version schema URL yields a version key, and the schema stored under that key is fetched through
 * a SystemDataTypeDAO and returned as the input source. The DAO is injected through the
 * constructor or setter, or otherwise taken from SystemDataTypeDAOFactory on first use and kept.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.resolvers;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeVersionSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAOFactory;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SystemDataTypeEntityResolver implements EntityResolver {

    SystemDataTypeDAO localSystemDataTypeDAO = null;

    public SystemDataTypeEntityResolver()
    {
        super();
    }

    public SystemDataTypeEntityResolver(SystemDataTypeDAO localSystemDataTypeDAO)
    {
        super();
        this.localSystemDataTypeDAO = localSystemDataTypeDAO;
    }

    public SystemDataTypeDAO getSystemDataTypeDAO()
    {
        // The factory is consulted only while the field is null, so setting a DAO later replaces
        // the cached one.
        if(localSystemDataTypeDAO == null) {
            localSystemDataTypeDAO = SystemDataTypeDAOFactory.getSystemDataTypeDAO();
        }
        return localSystemDataTypeDAO;
    }

    public void setSystemDataTypeDAO(SystemDataTypeDAO localSystemDataTypeDAO)
    {
        this.localSystemDataTypeDAO = localSystemDataTypeDAO;
    }

    public InputSource resolveEntity(String publicId, String systemId)
    throws SAXException, IOException
    {
        // system ids that are not system data type schema URLs are left to the default resolution
        try {
            SystemDataTypeVersionKeyed keyed = new SystemDataTypeVersionSchemaURL(systemId);
            return getSystemDataTypeDAO().getSystemDataTypeVersionSchema( keyed.getSystemDataTypeVersionKey() ).getInputSource();
        }
        catch (IllegalArgumentException e) {
            // Null lets the parser fall back to opening the system id itself, as SAX defines.
            return null;
        }
    }


}
// end SystemDataTypeEntityResolver
