/*
 * Wraps a platform user id and resolves its common name and first email once, in the constructor,
 * keeping them for the getters.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class User implements Serializable {

    private static Logger _log = Logger.getLogger(User.class);
    private String uid;
    private String name;
    private String email;

    public User(String uid) {
        this.uid = uid;
        this.name = com.belvaren.InFlowSuite.Operational.BusinessClasses.User.getCommonName(uid);
        try {
            // A failed email lookup is logged as a warning and leaves email null instead of
            // failing construction.
            this.email = com.belvaren.InFlowSuite.Operational.BusinessClasses.User.getFirstEmail(uid);
        } catch (ProcessingException e) {
            _log.warn("Caught ProcessingException: " + e.getLocalizedMessage(), e);
        }
    }

    public String getId() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new ContactInfo tagged as a person from the stored id and email, which may be null.
     */
    public ContactInfo getContactInfo() {
        return new ContactInfo(uid, email, FieldNames.PERSON);
    }
}
