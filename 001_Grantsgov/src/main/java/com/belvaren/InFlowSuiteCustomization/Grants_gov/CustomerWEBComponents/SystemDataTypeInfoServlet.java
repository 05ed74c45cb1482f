package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.DataTypeBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.AgencyMetaGrantApplicationSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.ApplicantMetaGrantApplicationSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.MetaGrantApplicationNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeVersionSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas.AgencyMetaGrantApplicationSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas.ApplicantMetaGrantApplicationSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAOFactory;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet answering requests for SystemDataType and MetaGrantApplication
 * namespace or schema URLs.
 */
public class SystemDataTypeInfoServlet
    extends InfoServlet
{
    /**
     * log4j logger handle.
     */
    Logger _log = Logger.getLogger(SystemDataTypeInfoServlet.class);

    /**
     * RDDL JSP for SystemDataType Namespace URIs.
     */
    private static final String sysDTNamespaceRDDL_JSP = SystemConfiguration.getString("SYSDTNAMESPACERDDL");
    private static final String metaGANamespaceRRDL_JSP = "/MetaGrantApplicationRDDL";
    //************************************************************************//

    /**
     * <code>FormDAO</code> instance.
     */
    FormDAO formDAO;

    /**
     * <code>SystemDataTypeDAO</code> instance.
     */
    SystemDataTypeDAO sysDTDAO;

    /**
     * Sample URIs used only to obtain the base of each URI kind.
     */
    private static final SystemDataTypeNamespaceURI testSystemDataTypeNamespaceURI =
        new SystemDataTypeNamespaceURI(new SystemDataTypeKey("DUMMY"));
    private static final SystemDataTypeVersionNamespaceURI testSystemDataTypeVersionNamespaceURI =
        new SystemDataTypeVersionNamespaceURI(new SystemDataTypeVersionKey("DUMMY", "0.0"));
    private static final SystemDataTypeVersionSchemaURL testSystemDataTypeVersionSchemaURL =
        new SystemDataTypeVersionSchemaURL(new SystemDataTypeVersionKey("DUMMY", "0.0"));

    /**
     * These URIs and their strings are resolved once at class load, so every request compares
     * against the same cached values.
     */
    private static final GgNamespaceURI META_GA_NS_URI = MetaGrantApplicationNamespaceURI.getURI();
    private static final String META_GA_NS_URI_Str = META_GA_NS_URI.toString();
    private static final GgSchemaURL AGENCY_META_GA_XSD_URL = AgencyMetaGrantApplicationSchemaURL.getURL();
    private static final String AGENCY_META_GA_XSD_URL_Str = AGENCY_META_GA_XSD_URL.toString();
    private static final GgSchemaURL APPLICANT_META_GA_XSD_URL = ApplicantMetaGrantApplicationSchemaURL.getURL();
    private static final String APPLICANT_META_GA_XSD_URL_Str = APPLICANT_META_GA_XSD_URL.toString();

    //***************************************************************************//

    /**
     * {@inheritDoc}
     */
    public void init()
        throws ServletException
    {
        // The superclass setup runs before the DAOs are obtained. doReply relies on both DAOs
        // being set, so it must not run before init.
        super.init();

        sysDTDAO = SystemDataTypeDAOFactory.getSystemDataTypeDAO();

        formDAO = FormDAOFactory.getFormDAO();
    }

    //*******************************************************************************//

    /* -- META GRANT APPLICATION AND SystemDataType URIs ---------------------------------------------------------- */

    /* METHODS FOR PROVIDING Namespace and SchemaURIs FOR AGENCYMETAGA AND APPLICANTMETAGA ****************************/
    /**
     * Constructs a file name base given the name and version of some data type.
     * @param name The data type name.
     * @param version The data type version.
     * @return The file name base.
     */
    public static String getSystemDataTypeFileNameBase(String name,
                                                       String version)
    {
        // A null or empty version yields the bare name; otherwise "-V" and the version are
        // appended. For example, "Foo" and "1.0" give "Foo-V1.0", and "Foo" with "" gives "Foo". A
        // null name with a version gives "null-V1.0".
        String retVal;

        if (version == null || "".equals(version))
        {
            retVal = name;
        } //if
        else
        {
            retVal = new StringBuffer()
                    .append(name)
                    .append("-V")
                    .append(version)
                    .toString();
        } //else

        return retVal;

    } //getSystemDataTypeFileNameBase
    //***************************************************************************//

    /**
     * Constructs a file name base given the name and version of some data type.
     * @param bean The data type.
     * @return The file name base.
     */
    public static String getSystemDataTypeFileNameBase(DataTypeBean bean)
    {
        // The bean must not be null.
        return getSystemDataTypeFileNameBase(bean.getName(), bean.getVersion());

    } //getSystemDataTypeFileNameBase
    //***************************************************************************//

    /**
     * Return the SystemDataType Version Schema URL for the given data type.
     * @param name The data type name.
     * @param version The data type version.
     * @return The SystemDataType Version Schema URL as a String.
     */
    public static String getSystemDataTypeSchemaURL(String name,
                                                    String version)
    {
        // The version is passed as given; no empty-version check is made here, unlike the
        // namespace and file name methods.
        return new SystemDataTypeVersionSchemaURL(new SystemDataTypeVersionKey(name, version)).toString();

    } //getSystemDataTypeSchemaURL
    //***************************************************************************//

    /**
     * Return the SystemDataType Version Schema URL for the given data type.
     * @param bean A data type bean.
     * @return The SystemDataType Version Schema URL as a String.
     */
    public static String getSystemDataTypeSchemaURL(DataTypeBean bean)
    {
        // The bean must not be null.
        return getSystemDataTypeSchemaURL(bean.getName(), bean.getVersion());

    } //getSystemDataTypeSchemaURL
    //***************************************************************************//

    /**
     * Return the Agency MetaGrantApplication Schema URL.
     * @return The Agency MetaGrantApplication Schema URL as a String.
     */
    public static String getMetaGrantApplicationSchemaURL()
    {

        return AGENCY_META_GA_XSD_URL_Str;

    } //getMetaGrantApplicationSchemaURL
    //***************************************************************************//

    /**
     * Return the SystemDataType Namespace URI for the given data type; the
     * versioned URI when a version is given, the base URI otherwise.
     * @param name The data type name.
     * @param version The data type version.
     * @return The SystemDataType Namespace URI as a String.
     */
    public static String getSystemDataTypeNamespaceURL(String name,
                                                      String version)
    {
        // The same null-or-empty version rule as getSystemDataTypeFileNameBase picks the
        // unversioned URI. For example, "Foo" with "" gives the base namespace URI, and "Foo" with
        // "1.0" gives the versioned one.
        if (version == null || "".equals(version))
        {
            return new SystemDataTypeNamespaceURI(new SystemDataTypeKey(name)).toString();
        } //if
        else
        {
            return new SystemDataTypeVersionNamespaceURI(new SystemDataTypeVersionKey(name, version)).toString();
        } //else

    } //getSystemDataTypeNamespaceURL
    //***************************************************************************//

    /**
     * Return the SystemDataType Namespace URI for the given data type.
     * @param bean A data type bean.
     * @return The SystemDataType Namespace URI as a String.
     */
    public static String getSystemDataTypeNamespaceURL(DataTypeBean bean)
    {
        // The bean must not be null.
        return getSystemDataTypeNamespaceURL(bean.getName(), bean.getVersion());

    } //getSystemDataTypeNamespaceURL
    //***************************************************************************//

    /**
     * Return the MetaGrantApplication Namespace URI.
     * @return The MetaGrantApplication Namespace URI as a String.
     */
    public static String getMetaGrantApplicationNamespaceURI()
    {
        return META_GA_NS_URI_Str;

    } //getMetaGrantApplicationNamespaceURI
    //***********************************************************************************************************//

    /**
     * Examine the request URL and forward processing to the appropriate JSP
     * or send the requested schema.
     * @param request The HTTP Request object.
     * @param requestUrl The request URL.
     * @param response The HTTP Response object.
     * @throws javax.servlet.ServletException If a servlet exception occurs.
     * @throws java.io.IOException If an I/O error occurs.
     */
    protected void doReply(HttpServletRequest request,
                           String requestUrl,
                           HttpServletResponse response)
        throws ServletException, IOException
    {
        // The branches run in order: three exact matches against cached strings, then three prefix
        // tests against URI bases. The exact matches ignore case, but the prefix tests use
        // startsWith and are case-sensitive. If one base were a prefix of a later base, the later
        // branch would never be reached, so keep that in mind when reordering or adding branches.
        try
        {
            if (requestUrl.equalsIgnoreCase(META_GA_NS_URI_Str))
            {
                // Both lists are loaded and attached as request attributes on every namespace
                // request, before the forward.
                _log.info("Received Request for MetaGrantApplication Namespace");

                //Send the RDDL to the client.
                request.setAttribute("formlist", formDAO.getAllFormVersions());

                request.setAttribute("sysdtlist", sysDTDAO.getAllSystemDataTypeVersions());

                doForward(request, response, metaGANamespaceRRDL_JSP);
            } //if
            else if (requestUrl.equalsIgnoreCase(AGENCY_META_GA_XSD_URL_Str))
            {
                _log.info("Received Request for Agency MetaGrantApplication Schema");

                AgencyMetaGrantApplicationSchema schema;

                // The schema is generated on each request from the form data; nothing is cached.
                try
                {
                    schema = new AgencyMetaGrantApplicationSchema(formDAO);
                } //try
                catch (AppSysException e)
                {
                    _log.error(new StringBuffer()
                            .append("While generating the Applicant MetaGrantApplication ")
                            .append("caught AppSysException: ")
                            .append(e.getLocalizedMessage())
                            .toString(), e);

                        // This answers with 400 and returns, so sendFile is never reached without
                        // a schema.
                        response.sendError(HttpServletResponse.SC_BAD_REQUEST,
                                           "Unable to obtain Applicant MetaGrantApplication");

                    return;
                } //catch

                // The file name and MIME type come from the cached URL object, not from the
                // request.
                sendFile(request, response, schema.getByteArray(), AGENCY_META_GA_XSD_URL.getMimeType(), AGENCY_META_GA_XSD_URL.getFileName());
            } //else if
            else if (requestUrl.equalsIgnoreCase(APPLICANT_META_GA_XSD_URL_Str))
            {
                _log.info("Received Request for Applicant MetaGrantApplication Schema");

                ApplicantMetaGrantApplicationSchema schema;

                try
                {
                    // The schema is generated on each request from the form data; nothing is
                    // cached.
                    schema = new ApplicantMetaGrantApplicationSchema(formDAO);
                } //try
                catch (AppSysException e)
                {
                    _log.error(new StringBuffer()
                            .append("While generating the Applicant MetaGrantApplication ")
                            .append("caught AppSysException: ")
                            .append(e.getLocalizedMessage())
                            .toString(), e);

                        // This answers with 400 and returns, so sendFile is never reached without
                        // a schema.
                        response.sendError(HttpServletResponse.SC_BAD_REQUEST,
                                           "Unable to obtain Applicant MetaGrantApplication");

                    return;
                } //catch

                sendFile(request, response, schema.getByteArray(), APPLICANT_META_GA_XSD_URL.getMimeType(), APPLICANT_META_GA_XSD_URL.getFileName());
            } //else if
            else if (requestUrl.startsWith(testSystemDataTypeNamespaceURI.getBase()))
            {
                //The base SystemDataType namespace URI.
                SystemDataTypeNamespaceURI uri = new SystemDataTypeNamespaceURI(requestUrl);

                // requestUrl is parsed here only to log the key. A URL that cannot be parsed
                // raises IllegalArgumentException and gets 400 instead of the 404 below.
                _log.info(new StringBuffer()
                        .append("Received Request for SystemDataType ")
                        .append(uri.getSystemDataTypeKey())
                        .append(" Namespace")
                        .toString());

                //Unversioned base SystemDataType namespace URIs are not served.
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "SystemDataTypeNamespace is not available at this time");
                
            } //else if
            else if (requestUrl.startsWith(testSystemDataTypeVersionSchemaURL.getBase()))
            {
                //This is specific SystemDataType version schema URL.
                SystemDataTypeVersionSchemaURL url = new SystemDataTypeVersionSchemaURL(requestUrl);

                _log.info(new StringBuffer()
                        .append("Received Request for SystemDataTypeVersion ")
                        .append(url.getSystemDataTypeVersionKey())
                        .append(" Schema")
                        .toString());

                SystemDataTypeVersionSchema systemDataTypeVersionSchema =
                    sysDTDAO.getSystemDataTypeVersionSchema(url.getSystemDataTypeVersionKey());

                // A null schema is answered with 404, the same as a missing version, and the
                // method returns before sendFile.
                if (systemDataTypeVersionSchema == null)
                {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND,
                                       new StringBuffer()
                                            .append("There is no such SystemDataType Version:")
                                            .append(url.getSystemDataTypeVersionKey())
                                            .toString());

                    return;
                } //if

                // The file name and MIME type come from the URL parsed out of the request.
                sendFile(request,
                         response,
                         systemDataTypeVersionSchema.getSchemaData(),
                         url.getMimeType(), url.getFileName());
            } //else if
            else if (requestUrl.startsWith(testSystemDataTypeVersionNamespaceURI.getBase()))
            {
                //This is specific SystemDataType version namespace URI.
                SystemDataTypeVersionNamespaceURI uri = new SystemDataTypeVersionNamespaceURI(requestUrl);

                _log.info(new StringBuffer()
                        .append("Received Request for SystemDataTypeVersion ")
                        .append(uri.getSystemDataTypeVersionKey())
                        .append(" Namespace")
                        .toString());
                // The key parsed from the URL selects the version; a null result means no such
                // version exists.
                SystemDataTypeVersion systemDataTypeVersion = sysDTDAO.getSystemDataTypeVersion(uri.getSystemDataTypeVersionKey());
                

                // Without this return, the code would go on to forward after the error had been
                // sent.
                if (systemDataTypeVersion == null)
                {
                    response.sendError(HttpServletResponse.SC_NOT_FOUND,
                                       new StringBuffer()
                                            .append("There is no such SystemDataType Version:")
                                            .append(uri.getSystemDataTypeVersionKey())
                                            .toString());

                    return;
                } //if

                
                // The version is passed to the JSP as the "SystemDataTypeVersion" request
                // attribute.
                _log.info(new StringBuffer().append("Forwarding to: ").append(sysDTNamespaceRDDL_JSP).toString());

                //Send the RDDL to the client.
                request.setAttribute("SystemDataTypeVersion", systemDataTypeVersion);

                doForward(request, response, sysDTNamespaceRDDL_JSP);
            } //else if
            else
            {
                // A URL that matches no exact string and no base prefix gets 400, not 404.
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL");
            } //else
        } //try
        catch (IllegalArgumentException e)
        {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST,
                               "Bad request: Unable to determine SystemDataType or SystemDataTypeVersion from requested URL");
        } //catch

    } //doReply
    //***********************************************************************************************************//

} //SystemDataTypeInfoServlet
