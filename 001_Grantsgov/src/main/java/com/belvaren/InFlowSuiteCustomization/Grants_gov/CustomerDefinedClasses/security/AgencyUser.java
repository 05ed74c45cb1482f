/*
 * User whose agency is built anew on each getAgency call from the organization the platform
 * records for its id.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security;

public class AgencyUser extends User {

    public AgencyUser(String uid) {
        super(uid);
    }

    public Agency getAgency() {
        return new Agency(com.belvaren.InFlowSuite.Operational.BusinessClasses.User.getUserOrganization(getId()));
    }
}
