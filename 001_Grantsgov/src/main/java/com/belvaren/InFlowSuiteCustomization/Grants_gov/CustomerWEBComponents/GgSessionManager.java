package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.AgencyUser;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This class supports reading and writing particular attributes to the user's session.
 * Specifically the agency user, who is mapped from the UserID that is placed in the
 * session.
 */
public class GgSessionManager {
  Logger _log = Logger.getLogger(GgSessionManager.class);
  HttpSession session = null;

  private static String UserTag = "UserID";
  private static String AGENCY_USER_TAG = "agencyuser";
  
  public GgSessionManager(HttpSession session) {
    this.session = session;
  }
  
  public AgencyUser getAgencyUser(){
    AgencyUser agencyUser = (AgencyUser)session.getAttribute(AGENCY_USER_TAG);
    if (agencyUser == null) {
      _log.warn("Create Agency User from UserTag () in the session");
      String userid = (String)session.getAttribute(UserTag);
      if (userid == null)
        return null;
      // save it in the session
      agencyUser = new AgencyUser(userid);
      setAgencyUser(agencyUser);
    }
    return agencyUser;
  }
  
  public void setAgencyUser(AgencyUser agencyUser){
    session.setAttribute(AGENCY_USER_TAG, agencyUser);
  }
}
