/*
 * Implements IFSCertificate around a user id given at construction: getCertInfo maps the
 * configured DCUID key to that id, and validation always passes with an empty reason.
 */
package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Hashtable;

public class LDAPCertificate implements IFSCertificate {

    String uid = "";

    public LDAPCertificate(String u) {
        uid = u;
    }

    public Hashtable getCertInfo () {
        Hashtable certInfo = new Hashtable();
        // With no DCUID configured, the table comes back empty.
        if (SystemConfiguration.getString("DCUID") != null)
            certInfo.put(SystemConfiguration.getString("DCUID"),uid);
        return certInfo;
    }

    public boolean validateCert() {
        return true;
    }

    public String getInvalidReason() {
        return "";
    }

}
