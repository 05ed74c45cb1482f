package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;

import java.util.HashMap;
import java.util.Vector;

/**
 * use the Field Verification rules to check the signature fields of the eFile.
 * The rule passes when the person named in one of the signature fields
 * ("last name, first name") is a member of one of the configured LDAP groups.
 */
public class FVFormSignatureAuthorityCheck extends FVRule
{
  /**
   * with no "role" or "signfield" in the rule info these stay empty and the rule always fails.
   */
  Vector roles = new Vector();
  Vector signPgs = new Vector();
  LDAP ldap = new LDAP();

  private static org.apache.log4j.Logger _log = org.apache.log4j.Logger.getLogger(FVFormSignatureAuthorityCheck.class);

  /**
   * does the group/signature check
   * @param eFileID - the id of the efile
   * @param fieldValues - the values for the Non-child fields this eFile
   * @param childrenTypes - the type of the child for each set of child fields
   * @param childFieldValues - the values for all of the fields in each set of child fields in this eFile
   * @returns - whether a signer is within one of the LDAP groups
   */
  public boolean checkRule(String eFileID, HashMap fieldValues, String[] childrenTypes, HashMap[] childFieldValues)
    {

      String signField = "";
      String project = "";
      String poDN = "";
      String gid = "";
      Object o1 = null;
   for(int i=0;  i < signPgs.size(); i++) {
      signField = (String) signPgs.get(i);
      if(fieldValues.get(signField) != null) {
        // the signature value is cast straight to a String in the form "last name, first name".
        String nm = (String) fieldValues.get(signField);
        // 44 is the comma character.
        int comma = nm.indexOf((char) 44);

       // names without a comma are skipped.
       if(comma != -1)
        {
          // only the text before the comma is looked up, so "Last, First" searches cn for "Last".
          String vdSn = nm.substring(0, comma);
         try
          {
            // every uid found is tried against every role; the first match passes the rule.
            String[] candidates = ldap.lookupPerson("cn", vdSn, "uid") ;
            if(candidates != null) {
            for(int j=0; j<candidates.length ; j++) {
            for(int k=0; k < roles.size(); k++) {
                String role = (String) roles.get(k);
                if(ldap.isUserInGroup(candidates[j],role)) {
                    return true;
               }
            }
           }
                
            }
          }
         catch(Exception ex)
          {
            // an LDAP error is logged and the next signature field is tried.
            _log.error( "Exception: "+ex.getMessage(), ex);
          }
        }
     }
    }

    // no signer was in any of the groups.
    return false;
    }

  public void init(HashMap ruleInfo)
  {
    this.ruleInfo_ = ruleInfo;
    Object temp = null;
      if(ruleInfo_.containsKey("role"))
      {
        roles = (Vector)ruleInfo.get("role");
      }
      if(ruleInfo_.containsKey("signfield"))
      {
        signPgs = (Vector)ruleInfo.get("signfield");
      }

   }

}
