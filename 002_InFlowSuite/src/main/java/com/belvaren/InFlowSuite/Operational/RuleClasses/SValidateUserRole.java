package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>
 * Description:
 * Looks at the roles of the user on the submission, and returns whether
 * the user has a role that is in an approved list.  The list of approved
 * roles in the rule info is checked against all submissions.
 * </p>
 */
public class SValidateUserRole extends SValidationRule {

  private Vector roles;

  public SValidateUserRole() {
    roles = new Vector();
  }

  public boolean checkRule(Submission s) {
    String[] sroles = User.getRoles(((ContactInfo)s.getContacts().get(0)).id_);
    for (int i=0; i < roles.size(); i++) {
      for(int j=0; j< sroles.length; j++) {
        if (sroles[j].equals(roles.get(i))) return true;
      }
    }
    return false;
  }


  @Override
public void init(HashMap ruleInfo) {
    ruleInfo_ =ruleInfo;
    String sname="";
    if (ruleInfo_.containsKey("roleType")) {
      roles = (Vector) ruleInfo.get("roleType");
    }
  }

}
