/*
 * Builds a helpdesk checklist for one user and DUNS number, and lists the users registered under a
 * DUNS. getApplicantChecklistForm pads a 9-digit DUNS to 13 characters and looks up the CCR record
 * through getCcrBean. It then runs three directory checks: ORC registration, Grants.gov
 * registration, and membership in the authorized-applicant group plus the group for this DUNS.
 * Each passing check sets a flag on the form, while a failing check logs a warning, so missing
 * data does not end the method early. getUserListFormBean reads user entries through a new
 * LDAP-backed DAO and turns the usable ones into report beans.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.CCRBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OrgReportFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.Duns;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.DataAccessException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.UserDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.ldap.LdapUserDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap.ApplicantInfo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap.ApplicantRegistrationLevel;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LdapUtils;

import java.util.ArrayList;
import java.util.Collection;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class HelpdeskManager
{
    private static Logger _log = Logger.getLogger(HelpdeskManager.class);

    public HelpdeskManager()
    {

    }  // end public HelpdeskManager

    /**
     * The form keeps the DUNS exactly as passed in, while all later lookups use the padded value;
     * a null duns fails at the length check, after setDuns has already run.
     */
    public ApplicantChecklistForm getApplicantChecklistForm(String uid, String duns)
    {
        ApplicantChecklistForm retForm = new ApplicantChecklistForm();

        retForm.setDuns(duns);

        // For example, "123456789" becomes "1234567890000"; a value of any other length, such as
        // an already padded 13-character one, is used unchanged.
        if (duns.length() == 9)
        {
            // convert duns to RDBMS format
            duns = duns + "0000";
        }

        retForm.setUid(uid);

        // The prefixed id is used for the Grants.gov and group checks, while the ORC check uses
        // the bare uid.
        String         ifsUserid = GgSystemConfig.getORCUSERPREFIX() + uid;

        // -------------------------------------------------------
        CCRBean ccrBean = getCcrBean(duns);

        // A null bean means no record was found for this DUNS, so the validity, mpin and
        // e-business contact flags are not set.
        if (ccrBean != null)
        {
            retForm.setValidDuns(true);

            String mpinVal = ccrBean.getMpin();

            // An empty string counts as missing, the same as null.
            if ((mpinVal != null) && !("".equals(mpinVal)))
            {
                retForm.setMpinExists(true);
            }
            else
            {
                _log.warn("Could not get an mpin for : " + duns);
            }

            String ebizpocVal = ccrBean.getElecbusemail();

            if ((ebizpocVal != null) && !("".equals(ebizpocVal)))
            {
                retForm.setEbizPOCExists(true);
            }
            else
            {
                _log.warn("Could not get an E-Biz POC E-mail for : " + duns);
            }

        }
        else
        {
            _log.warn("Could not get information from database for : " + duns);
        }

        // -------------------------------------------------------
        //
        // check perms entry for the user in ifs ldap
        //
        // -------------------------------------------------------

        boolean orcConfigured = true;

        // A NamingException from the ORC lookup is only logged, so the ORC flag is not set and the
        // checks below still run.
        try
        {
            orcConfigured = LdapUtils.isValidORCUser(uid);
            if (orcConfigured)
            {
                retForm.setRegisteredWithORC(orcConfigured);
            }
            else
            {
                _log.warn("User not registered with ORC : " + uid);
            }
        }
        catch (NamingException ne)
        {
            _log.error(ne);
        }

        // -------------------------------------------------------
        orcConfigured = LdapUtils.isValidIFSUser(ifsUserid);
        // The variable still holds the ORC result from above, which the Grants.gov check has just
        // overwritten; only the Grants.gov result decides this branch.
        if (orcConfigured)
        {
            retForm.setRegisteredWithGrantsGov(orcConfigured);
        }
        else
        {
            _log.warn("User not registered with GrantsGov : " + ifsUserid);
        }

        // -------------------------------------------------------
        LDAP lDirectory = new LDAP();
        // The group name is the DUNS role prefix followed by the padded DUNS, so an input of
        // "123456789" is checked against the prefix plus "1234567890000".
        boolean    bInDuns = lDirectory.isUserInGroup(ifsUserid,
                      GgSystemConfig.getDUNSROLEPREFIX() + duns);

        // Both group lookups run every time; the user counts as an authorized submitter only when
        // in both groups.
        if (lDirectory.isUserInGroup(ifsUserid,
                                     GgSystemConfig.getAUTHORIZEDAPPLICANT())
            &&
            bInDuns)
        {
            retForm.setAuthorizedSubmitter(true);
        }
        else
        {
            _log.warn("User not authorized for DUNS : " + duns + " User : " + ifsUserid);
        }

        // ============================================================


        return retForm;

    }  // end getApplicantChecklistForm

    /**
     * Splits the DUNS into a 9-character base and a 4-character suffix for the query, after
     * trimming. "1234567890000" gives "123456789" and "0000", and "123456789" gives "123456789"
     * with the default "0000". A value of 10 to 12 characters keeps only its first 9 and the
     * default suffix. A value shorter than 9 characters is queried with an empty base.
     */
    private CCRBean getCcrBean(String duns)
    {
        // duns is formatted as 123456789 or 1234567890000
        String trimmedDuns = duns.trim();
        String dunsPart = "";
        String dunsPlus4 = "0000";

        if (trimmedDuns.length() > 8)
        {
            dunsPart = trimmedDuns.substring(0, 9);
        }

        if (trimmedDuns.length() == 13)
        {
            dunsPlus4 = trimmedDuns.substring(9);
        }

        return CCRBean.queryForDuns(dunsPart, dunsPlus4);

    } // end getCcrBean


    /**
     * Drops users whose uid starts with the GG prefix. AOR users are reported as registered and
     * AOR, REGISTERED users as registered but not AOR, and users at any other level are logged and
     * skipped. The list is sized for every entry but can end up shorter, and an empty result from
     * the DAO gives an empty list. A DataAccessException from the DAO goes straight to the caller.
     */
    public Collection getUserListFormBean(Duns duns) throws DataAccessException
    {
        ApplicantInfo[] appUserinfo = getUserDAO().getUsersInfoForDuns(duns);
        String ggUserPrefix = GgSystemConfig.getGGUSERPREFIX();
        Collection userList = new ArrayList(appUserinfo.length);

        for (int i=0; i<appUserinfo.length; i++)
        {
            OrgReportFormBean report = new OrgReportFormBean();

            // filter out users w/i prefix
            report.setUserId(appUserinfo[i].getUid());
            if (appUserinfo[i].getUid().startsWith(ggUserPrefix)){
                continue;
            }
            // Registration levels are compared by reference.
            if (appUserinfo[i].getRegistrationLevel() == ApplicantRegistrationLevel.AOR) {
                report.setRegistered("Yes");
                report.setAor("Yes");
            }
            else 
            if (appUserinfo[i].getRegistrationLevel() == ApplicantRegistrationLevel.REGISTERED) {
                report.setRegistered("Yes");
                report.setAor("No");
            }
            else {
                _log.warn("Excluding " + appUserinfo[i].getUid() + " registration -- status is unknown");
                continue;
            }
            report.setEmail(appUserinfo[i].getEmail());
            report.setTelephoneNum(appUserinfo[i].getTelephoneNumber());
            report.setLastName(appUserinfo[i].getSurName());
            report.setFirstName(appUserinfo[i].getGivenName());
            userList.add(report);
        }
        return userList;
    }
    
    /**
     * A new DAO is created on every call; nothing is cached.
     */
    private UserDAO getUserDAO()
    {
        return new LdapUserDAO();
    }
} // end public class HelpdeskManager
