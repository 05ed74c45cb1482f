/*
 * Represents an agency by its code and reads its details on demand from a platform Group named
 * from that code. Name, CFDA, contact and the download and notification preferences are fetched on
 * first read and cached in fields, and setters can supply them instead. Equality and hashing rest
 * on the code alone.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;

public class Agency {

    /**
     * Joined with Group.separator and the code to name the agency's Group; for code ABC the name
     * is this tag, then the separator, then ABC.
     */
    private static final String INSTITUTION_TAG = "Agency";

    private String code;
    private String name;
    private String cfda;
    private String downloadPreference;
    private String notificationPreference;
    private Contact _contact;

    public Agency() {
    }

    public Agency(String code) {
        this.code = code;
    }

    /**
     * Makes a new Group on each call, so every lazy getter does its own lookup.
     */
    public Group getAgencyGroup() {
        return new Group(INSTITUTION_TAG + Group.separator + code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        // If the Group returns null the field stays null, so the lookup reruns on each call until
        // a value is found or set.
        if (name == null) {
            name = getAgencyGroup().getString("AgencyName");
        }

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCfda() {
        if (cfda == null) {
            cfda = getAgencyGroup().getString("AgencyCFDA");
        }

        return cfda;
    }

    public void setCfda(String cfda) {
        this.cfda = cfda;
    }

    public Contact getContact() {
        // Built once; each of the eight values comes from a fresh Group and may be null, and later
        // calls return the same Contact.
        if (_contact == null) {
            _contact = new Contact();

            _contact.setName(getAgencyGroup().getString("AgencyContactName"));
            _contact.setAddress1(getAgencyGroup().getString("AgencyContactAddress1"));
            _contact.setAddress2(getAgencyGroup().getString("AgencyContactAddress2"));
            _contact.setCity(getAgencyGroup().getString("AgencyContactCity"));
            _contact.setState(getAgencyGroup().getString("AgencyContactState"));
            _contact.setZip(getAgencyGroup().getString("AgencyContactZipCode"));
            _contact.setTelephone(getAgencyGroup().getString("AgencyContactTelephone"));
            _contact.setEmail(getAgencyGroup().getString("AgencyContactEMail"));
        }

        return _contact;
    }

    public String getDownloadPreference() {
        if (downloadPreference == null) {
            downloadPreference = getAgencyGroup().getString("AgencyDownload");
            // Caching an empty string for a missing value means the Group is queried only once.
            if (downloadPreference == null) {
                downloadPreference = "";
            }
        }

        return downloadPreference;
    }

    public void setDownloadPreference(String downloadPreference) {
        this.downloadPreference = downloadPreference;
    }

    public boolean hasDownloadPreference() {
        // Reads the field without loading it, so it reflects only a value already fetched by the
        // getter or given to the setter.
        return !"".equals(downloadPreference);
    }

    public String getNotificationPreference() {
        if (notificationPreference == null) {
            notificationPreference = getAgencyGroup().getString("AgencyNotify");
            if (notificationPreference == null) {
                notificationPreference = "";
            }
        }

        return notificationPreference;
    }

    public void setNotificationPreference(String notificationPreference) {
        this.notificationPreference = notificationPreference;
    }

    public boolean hasNotificationPreference() {
        // Also reads the field as it stands, without the lazy load.
        return !"".equals(notificationPreference);
    }

    public boolean isNeverNotify() {
        // The three notify checks load the preference if needed and match one exact code; an empty
        // or other value makes all three false.
        return getNotificationPreference().equals("1");
    }

    public boolean isNotifyOnFirst() {
        return getNotificationPreference().equals("2");
    }

    public boolean isAlwaysNotify() {
        return getNotificationPreference().equals("3");
    }

    public boolean equals(Object o) {
        // Compares codes only, so separately built agencies for one code are equal whatever they
        // have cached.
        if (!(o instanceof Agency)) {
            return false;
        }

        Agency agency = (Agency) o;
        return this.getCode().equals(agency.getCode());
    }

    public int hashCode() {
        // A null code hashes to 0.
        return code == null ? 0 : code.hashCode();
    }

    public String toString() {
        return "Agency " + getCode() + ": " + getName();
    }

    /**
     * Non-static inner holder, so each Contact belongs to an Agency; getContact fills it.
     */
    public class Contact {

        private String _name;
        private String _address1;
        private String _address2;
        private String _city;
        private String _state;
        private String _zip;
        private String _telephone;
        private String _email;

        public String getAddress1() {
            return _address1;
        }

        public void setAddress1(String s) {
            _address1 = s;
        }

        public String getAddress2() {
            return _address2;
        }

        public void setAddress2(String s) {
            _address2 = s;
        }

        public String getCity() {
            return _city;
        }

        public void setCity(String s) {
            _city = s;
        }

        public String getEmail() {
            return _email;
        }

        public void setEmail(String s) {
            _email = s;
        }

        public String getName() {
            return _name;
        }

        public void setName(String s) {
            _name = s;
        }

        public String getState() {
            return _state;
        }

        public void setState(String s) {
            _state = s;
        }

        public String getTelephone() {
            return _telephone;
        }

        public void setTelephone(String s) {
            _telephone = s;
        }

        public String getZip() {
            return _zip;
        }

        public void setZip(String s) {
            _zip = s;
        }
    }
}
