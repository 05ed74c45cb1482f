/*
 * Names the platform system-configuration keys used by this package and returns each setting with
 * a built-in fallback. Every getter passes its key and default to getFromSystemConfig, which
 * prefers a configured value and otherwise returns the default, so callers always get a non-null
 * string.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

public class GgSystemConfig {

    /**
     * Public key names, usable by other code to read SystemConfiguration directly; some are only
     * named here without a getter.
     */
    public static final String GGUSERPREFIX = "GGUSERPREFIX";
    public static final String ORCUSERPREFIX = "ORCUSERPREFIX";
    public static final String AORMGRPREFIX = "AORMGRPREFIX";
    public static final String ORCLDAPURL = "ORCLDAPURL";
    public static final String ORCUSERCN = "ORCUSERCN";
    public static final String AORREQUESTFROM = "AORREQUESTFROM";
    public static final String AORREQUESTSUBJECT = "AORREQUESTSUBJECT";
    public static final String AORREQUESTTEXT = "AORREQUESTTEXT";
    /**
     * Unlike the other keys this one's text ends in an underscore, and it is also the default that
     * getDUNSROLEPREFIX returns when nothing is configured.
     */
    public static final String DUNSROLEPREFIX = "DUNS_";
    public static final String AORMGRGROUP = "AORMGRGROUP";
    public static final String ORCPAGE = "ORCPAGE";
    public static final String ORCDUNSPAGE = "ORCDUNSPAGE";
    public static final String AUTHORIZEDAPPLICANT = "AUTHORIZEDAPPLICANT";
    /**
     * Key names visible only within this package, unlike those above.
     */
    static final String INTERNALERRPAGE = "INTERNALERRPAGE";
    static final String INCOMPLETECCRPAGE = "INCOMPLETECCRPAGE";
    static final String INDIVIDUALAPPLICANTDUNS = "INDIVIDUALAPPLICANTDUNS";
    static final String AUTHORIZEDINDVSUBJECT = "AUTHORIZEDINDVSUBJECT";
    static final String AUTHORIZEDINDVTEXT = "AUTHORIZEDINDVTEXT";

    /**
     * The default targets a directory server on the local host, used when no URL is configured.
     */
    public static String getORCLDAPURL() {

        String defaultValue = "ldap://localhost:389/c=us";
        String result = getFromSystemConfig(ORCLDAPURL, defaultValue);

        return result;
    }

    public static String getORCUSERCN() {

        String defaultValue = "ou=Unvetted,ou=GSA,o=U.S. Government,c=us";
        String result = getFromSystemConfig(ORCUSERCN, defaultValue);

        return result;
    }

    public static String getORCUSERPREFIX() {

        String defaultValue = "ORC-";
        String result = getFromSystemConfig(ORCUSERPREFIX, defaultValue);

        return result;
    }

    public static String getGGUSERPREFIX() {

        String defaultValue = "GG-";
        String result = getFromSystemConfig(GGUSERPREFIX, defaultValue);

        return result;
    }

    public static String getDUNSROLEPREFIX() {

        String defaultValue = "DUNS_";
        String result = getFromSystemConfig(DUNSROLEPREFIX, defaultValue);

        return result;
    }

    public static String getAORMGRGROUP() {

        String defaultValue = "AORManager";
        String result = getFromSystemConfig(AORMGRGROUP, defaultValue);

        return result;
    }

    /**
     * The default is a site-relative JSP path, while getORCPAGE defaults to an absolute URL.
     */
    public static String getORCDUNSPAGE() {

        String defaultValue = "/jsp/OrcRegister.jsp";
        String result = getFromSystemConfig(ORCDUNSPAGE, defaultValue);

        return result;
    }

    public static String getORCPAGE() {

        String defaultValue = "http://e-auth.example";
        String result = getFromSystemConfig(ORCPAGE, defaultValue);

        return result;
    }

    public static String getAUTHORIZEDAPPLICANT() {

        String defaultValue = "AuthorizedApplicant";
        String result = getFromSystemConfig(AUTHORIZEDAPPLICANT, defaultValue);

        return result;
    }

    /**
     * Falls back to the text InternalError rather than a page path when the setting is absent.
     */
    public static String getINCOMPLETECCRPAGE() {

        String defaultValue = "InternalError";
        String result = getFromSystemConfig(INCOMPLETECCRPAGE, defaultValue);

        return result;
    }

    public static String getINDIVIDUALAPPLICANTDUNS() {
        final String defaultValue = "000000000INDV";
        String result = getFromSystemConfig(INDIVIDUALAPPLICANTDUNS, defaultValue);

        return result;
    }

    public static String getAUTHORIZEDINDVSUBJECT() {
        final String defaultValue = "Grants.gov Authorization";
        String result = getFromSystemConfig(AUTHORIZEDINDVSUBJECT, defaultValue);

        return result;
    }

    public static String getAUTHORIZEDINDVTEXT() {
        final String defaultValue = "You are now authorized to use Grant.gov";
        String result = getFromSystemConfig(AUTHORIZEDINDVTEXT, defaultValue);

        return result;
    }

    public static String getAORREQUESTFROM() {
        final String defaultValue = "support@grants.gov";
        String result = getFromSystemConfig(AORREQUESTFROM, defaultValue);

        return result;
    }

    /**
     * Returns the configured value unchanged, surrounding spaces included, when it has any
     * non-space character; a null, empty or all-space setting gives the default. For example,
     * ORCUSERPREFIX set to " X- " returns " X- ", while set to "   " it returns ORC-.
     */
    private static String getFromSystemConfig(String propertyName, String defaultValue) {

        String result = defaultValue;
        String systemConfigPropety = SystemConfiguration.getString(propertyName);
        if (systemConfigPropety != null && !systemConfigPropety.trim().equals("")) {
            result = systemConfigPropety;
        }

        return result;
    }
}
