/*
 * Supplies form schemas to a SAX parser. A system id that parses as a form version schema URL is
 * turned into a form version key, and the schema stored for that key is fetched through a FormDAO
 * and returned as the input source. The DAO is either injected or taken from FormDAOFactory on
 * first use and then reused.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.resolvers;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FormEntityResolver implements EntityResolver {

    FormDAO localFormDAO = null;

    public FormEntityResolver()
    {
        super();
    }

    public FormEntityResolver(FormDAO localFormDAO)
    {
        super();
        this.localFormDAO = localFormDAO;
    }

    public FormDAO getFormDAO()
    {
        if(localFormDAO == null) {
            localFormDAO = FormDAOFactory.getFormDAO();
        }
        return localFormDAO;
    }

    public void setFormDAO(FormDAO localFormDAO)
    {
        this.localFormDAO = localFormDAO;
    }

    public InputSource resolveEntity(String publicId, String systemId)
    throws SAXException, IOException
    {
        // system ids that are not form schema URLs are left to the default resolution
        try {
            FormVersionKeyed keyed = new FormVersionSchemaURL(systemId);
            return getFormDAO().getFormVersionSchema( keyed.getFormVersionKey() ).getInputSource();
        }
        catch (IllegalArgumentException e) {
            // Under the SAX contract, null tells the parser to open the system id itself. Any
            // IllegalArgumentException in the try block lands here, not just one from parsing the
            // URL.
            return null;
        }
    }


}
// end FormEntityResolver
