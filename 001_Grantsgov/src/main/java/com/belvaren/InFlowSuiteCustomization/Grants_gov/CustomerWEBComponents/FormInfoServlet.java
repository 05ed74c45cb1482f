/*
 * Serves form definitions by URL and builds the URL strings and file base names used to refer to
 * them. InfoServlet supplies the requested URL to doReply. doReply matches its prefix against the
 * bases of static URL objects and parses it back into a form version key. It then sends the stored
 * schema or renderer bytes through sendFile, or forwards to a namespace page with the FormVersion
 * attached. init must run first, because doReply reads through the DAO that init obtains. The
 * static helpers turn a name and version, or a FormBean, into these strings without touching the
 * DAO.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionRenderer;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionRendererURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * FormInfoServlet.java
 */
public class FormInfoServlet extends InfoServlet 
{
	private static Logger _log = Logger.getLogger(FormInfoServlet.class);
	
	/**
	 * File extensions for each kind of form file, read once from system configuration when the
	 * class loads and shared by all instances.
	 */
	public static String IfsXsltExt = SystemConfiguration.getString("FORMIFSXSLTEXTENSION");
    public static String FOXsltExt = SystemConfiguration.getString("FORMFOXSLTEXTENSION");
    public static String PeFormExt = SystemConfiguration.getString("FORMPEPAGESEXTENSION");
    public static String SchemaExt = SystemConfiguration.getString("FORMSCHEMAEXTENSION");
    public static String SmplXmlExt = SystemConfiguration.getString("FORMSAMPLEXMLEXTENSION");
	
	/**
	 * JSP path that doReply forwards to when rendering a form version's namespace page.
	 */
	private static String formNamespaceRDDL_JSP = SystemConfiguration.getString("FORMNAMESPACERDDL");
    
    /**
     * Assigned in init and shared by every request this instance handles.
     */
    private FormDAO formDAO;
    /**
     * These four objects are used only for getBase(), which gives the URL prefix each branch of
     * doReply tests against.
     */
    private static final FormNamespaceURI testFormNamespaceURI = new FormNamespaceURI(new FormKey("DUMMY"));
    private static final FormVersionNamespaceURI testFormVersionNamespaceURI = new FormVersionNamespaceURI(new FormVersionKey("DUMMY", "0.0"));
    private static final FormVersionSchemaURL testFormVersionSchemaURL = new FormVersionSchemaURL(new FormVersionKey("DUMMY", "0.0"));
    private static final FormVersionRendererURL testFormVersionRendererURL = new FormVersionRendererURL(new FormVersionKey("DUMMY", "0.0"));
	
    public void init() throws ServletException
    {
        // Runs InfoServlet's initialization before the DAO is fetched.
        super.init();
        this.formDAO = FormDAOFactory.getFormDAO();
    }
    
	/**
	 * Generate the 'basename' for any of the form related files
	 * 
	 * @param formName
	 * @param version
	 * @return 'basename' for the form's files
	 */
	public static String getFormFileNameBase(String formName, String version)
	{
		String fname;
		
		// A null or empty version yields the bare name; for example "SF424" with "1.0" gives
		// "SF424-V1.0", and with null gives "SF424".
		if (null != version && !"".equals(version))
			fname = new StringBuffer().append(formName).append("-V").append(version).toString();
		else
			fname = formName;

        return fname;
	}

	public static String getFormFileNameBase(FormBean form)
	{
		// Delegates using the bean's form name and version, so a bean without a version yields
		// just the name.
		return getFormFileNameBase(form.getFormname(), form.getVersion());
	}
	
	/**
	 * @param formName
	 * @param version
	 * @return the URL of the form version's schema
	 */
	public static String getFormSchemaURL(String formName, String version)
	{
        // The name and version are wrapped in a FormVersionKey, and the URL object's toString
        // supplies the text.
        return (new FormVersionSchemaURL(new FormVersionKey(formName, version))).toString();
	}
	
	public static String getFormSchemaURL(FormBean form)
	{
		return getFormSchemaURL(form.getFormname(), form.getVersion());
	}
	
	/**
	 * @param formName
	 * @param version
	 * @return the URL of the form version's renderer
	 */
	public static String getFormFOURL(String formName, String version)
	{
        // Same construction as the schema URL, but through FormVersionRendererURL.
        return (new FormVersionRendererURL(new FormVersionKey(formName, version))).toString();
	}
	public static String getFormFOURL(FormBean form)
	{
	    return getFormFOURL(form.getFormname(), form.getVersion());
	}
	public static String getFormNamespaceURL(String formName, String version)
	{
	    // Gives the form version's namespace URI as text; doReply answers this URI by forwarding
	    // to the namespace page.
	    return (new FormVersionNamespaceURI(new FormVersionKey(formName, version))).toString();
	}
	public static String getFormNamespaceURL(FormBean form)
	{
	    return getFormNamespaceURL(form.getFormname(), form.getVersion());
	}

	/**
	 * Send back a Form definition of some kind.  The requested URL decides
	 * whether the FormVersion namespace page, schema or renderer is returned;
	 * unknown form versions get a 404 and unrecognized URLs a 400.
	 * 
	 * @param req
	 * @param url
	 * @param resp
	 *
	 */
    protected void doReply(HttpServletRequest req, String url, HttpServletResponse resp)
        throws ServletException, IOException
    {
        // The URL constructors below throw IllegalArgumentException when a key cannot be read from
        // the URL; that case becomes a 400. Other exceptions propagate to the caller.
        try
        {
            // Branches are tried in order and the first matching prefix wins, so reordering them
            // changes which handler gets a URL that starts with more than one base.
            if (url.startsWith(this.testFormVersionSchemaURL.getBase()))
            {
                // Parses the requested URL back into its form version key.
                FormVersionSchemaURL formVersionSchemaURL = new FormVersionSchemaURL(url);
                _log.info("Received Request for FormVersion " + formVersionSchemaURL.getFormVersionKey() + " Schema");
                FormVersionSchema formVersionSchema = this.formDAO.getFormVersionSchema(formVersionSchemaURL.getFormVersionKey());    
                // A missing schema gets 404 with the key in the message.
                if (formVersionSchema == null)
                {
                    resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:"+formVersionSchemaURL.getFormVersionKey());
                }
                else
                {
                    // The stored bytes are streamed with the MIME type and file name the URL
                    // object reports; the array length is passed as the content size.
                    sendFile(req, resp, new ByteArrayInputStream(formVersionSchema.getSchemaData()), formVersionSchemaURL.getMimeType(), formVersionSchemaURL.getFileName(), formVersionSchema.getSchemaData().length);
                }
            }
            else if (url.startsWith(this.testFormVersionRendererURL.getBase()))
            {
                FormVersionRendererURL formVersionRendererURL = new FormVersionRendererURL(url);
                _log.info("Received Request for FormVersion " + formVersionRendererURL.getFormVersionKey() + " Renderer");
                // Looks up the renderer for the form version key parsed from the URL.
                FormVersionRenderer formVersionRenderer = this.formDAO.getFormVersionRenderer(formVersionRendererURL.getFormVersionKey());    
                if (formVersionRenderer == null)
                {
                    resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:"+formVersionRendererURL.getFormVersionKey());
                }
                else
                {
                    // Same as the schema case, but with the renderer bytes and the renderer URL's
                    // MIME type and file name.
                    sendFile(req, resp, new ByteArrayInputStream(formVersionRenderer.getRendererData()), formVersionRendererURL.getMimeType(), formVersionRendererURL.getFileName(), formVersionRenderer.getRendererData().length);
                }
            }
            else if (url.startsWith(this.testFormVersionNamespaceURI.getBase()))
            {
                FormVersionNamespaceURI formVersionNamespaceURI = new FormVersionNamespaceURI(url);
                _log.info("Received Request for FormVersion " + formVersionNamespaceURI.getFormVersionKey() + " Namespace");
                // Loads the whole FormVersion, which the namespace page receives as a request
                // attribute.
                FormVersion formVersion = this.formDAO.getFormVersion(formVersionNamespaceURI.getFormVersionKey());    
                if (formVersion == null)
                {
                    resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:"+formVersionNamespaceURI.getFormVersionKey());
                }
                else
                {
                    _log.info("Forwarding to: "+formNamespaceRDDL_JSP);
                    // Stored under "FormVersion" so the page reached by the forward can read it
                    // from the request.
                    req.setAttribute("FormVersion", formVersion);
                    this.doForward(req, resp, formNamespaceRDDL_JSP);
                }
            }
            else if (url.startsWith(this.testFormNamespaceURI.getBase()))
            {
                // Parses the URL into a form key, which is then logged.
                FormNamespaceURI formNamespaceURI = new FormNamespaceURI(url);
                _log.info("Received Request for Form " + formNamespaceURI.getFormKey() + " Namespace");
            }
            else
            {
                // Any URL that matches none of the four bases gets 400.
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL");
            }
        }
        catch (IllegalArgumentException e)
        {
            // Reached when one of the URL constructors cannot read a form or form version from the
            // URL, whichever branch was taken.
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unable to determine Form or FormVersion from requested URL");
        }
    }


}
