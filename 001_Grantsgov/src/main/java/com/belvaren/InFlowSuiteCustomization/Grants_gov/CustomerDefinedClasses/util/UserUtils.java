/*
 * Maintains directory entries for DUNS organisations and their applicant users through the LDAP
 * class. addDunsUserFromDb loads a CCR bean for a DUNS and checks its MPIN and e-mail. It then
 * goes through addDunsUser(CCRBean) to addDunsUser(CCRRecord), which creates the DUNS group, the
 * eBiz POC user and that user's two group memberships. Each directory change sits in its own try
 * block; on an exception the directory is queried again, and IFSException is thrown only if the
 * wanted state is still missing. Every call builds its own LDAP instance, and the logger is the
 * only static state.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.DuplicateUserException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.IFSException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.IncompleteCCRException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InvalidDunsException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.CCRBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRRecord;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap.Duns;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.IFSOrgPerson;

import java.util.Hashtable;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

public class UserUtils {
    private static Logger _log = Logger.getLogger(UserUtils.class);

    public UserUtils(){
    }

    /**
     * adds a user to the ldap based on information from the grants database
     * @param ccrbean
     * @throws IFSException
     */
    public static void addDunsUser(CCRBean ccrbean) throws IFSException{
        // The overload below reads only the DUNS, plus-4, e-business e-mail and MPIN from this
        // record.
        CCRRecord ccrrec = new CCRRecord(ccrbean.getDuns(),ccrbean.getDunsplus());
        ccrrec.setBusinessName(ccrbean.getLegalbusname());
        ccrrec.setEBizEmail(ccrbean.getElecbusemail());
        ccrrec.setMpin(ccrbean.getMpin());
        addDunsUser(ccrrec);
    }

    /**
     * adds a user to the ldap based on information from the ccr Record
     * @param ccrrecord
     * @throws IFSException
     */
    public static void addDunsUser(CCRRecord ccrrecord) throws IFSException{
        if(_log.isDebugEnabled()) _log.debug("Adding duns : " + ccrrecord.getDuns() + ccrrecord.getDunsplus() + " to the directory");
        String rolePrefix = GgSystemConfig.getDUNSROLEPREFIX();
        String dunsPrefix = GgSystemConfig.getGGUSERPREFIX();
        String aorMgrGroup = GgSystemConfig.getAORMGRGROUP();

        // The directory key is the DUNS followed by its plus-4, so "123456789" and "0000" give
        // "1234567890000". The group name and uid put the configured role and user prefixes in
        // front of it.
        String duns_ = ccrrecord.getDuns() + ccrrecord.getDunsplus();
        String groupDun = rolePrefix + duns_;
        String userDun  = dunsPrefix + duns_;
        String warningMsg = "Error encountered whiled adding eBiz POC for: " + duns_;

        LDAP ldap = new LDAP();

        // All four checks run once, before any change, and each step below acts on its snapshot
        // flag. A step whose flag is already true is skipped, so a rerun after a partial failure
        // only performs the missing steps.
        boolean dunsGroupExists = LdapUtils.groupExists(groupDun);
        boolean dunsUserExists  = LdapUtils.isValidIFSUser(userDun);
        boolean userInDunsGroup = ldap.isUserInGroup(userDun,groupDun);
        boolean userInAORMgrGroup = ldap.isUserInGroup(userDun,aorMgrGroup);

        // Only when the group, the user and both memberships already exist does the method return
        // early, logging a warning and changing nothing.
        if(dunsGroupExists && dunsUserExists &&  userInDunsGroup && userInAORMgrGroup){
            if(_log.isEnabledFor(Priority.WARN)) _log.warn("DUNS already in directory : "+ duns_);
            return;
        }
        try{
            if(!dunsGroupExists){
                if(_log.isDebugEnabled()) _log.debug("Creating group : " + groupDun + " to the directory");
                ldap.addGroup(groupDun);
            }
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
        	// The add can fail even though the group now exists. In that case the failure is only
        	// logged and the method goes on; otherwise the original exception is wrapped and
        	// thrown.
        	boolean found = LdapUtils.groupExists(groupDun);
            if(found == false)
            {
                _log.error("Failed to create eBiz POC group  : " + groupDun);
				throw new IFSException(e);
            }
            if(_log.isEnabledFor(Priority.WARN)) _log.warn("DUNS group already exists : " + groupDun);
        }

        try{
            Hashtable ht = new Hashtable();
            String spac = " ";
            ht.put("cn"            ,duns_    );
            // The surname is a single space. cn and givenName both hold the bare DUNS, and the
            // MPIN becomes the password.
            ht.put("sn"            ,spac     );
            ht.put("uid"           ,userDun  );
            ht.put("mail"          ,ccrrecord.getEBizEmail());
            ht.put("givenName"     ,duns_);
            ht.put("title"         ,"Ebiz POC");
            ht.put("userPassword"  ,ccrrecord.getMpin());


            // The attribute table is built even for an existing user, but addUser runs only when
            // the earlier check found none.
            if(!dunsUserExists){
                if(_log.isDebugEnabled()) _log.debug("Creating eBiz POC user : " + userDun + " to the directory");
                ldap.addUser(ht);
            }
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            boolean found = LdapUtils.isValidIFSUser(userDun);
            if(found == false)
            {
                _log.error("Failed to create eBiz POC user  : " + userDun);
				throw new IFSException(e);
            }
            if(_log.isEnabledFor(Priority.WARN)) _log.warn("DUNS " + duns_ + " group already exists in the Directory");
        }

        // The AOR manager membership is added before the DUNS group membership. A failure that
        // leaves the first missing throws before the second is tried.
        try{
            if(!userInAORMgrGroup){
                if(_log.isDebugEnabled()) _log.debug("Adding eBiz POC user : " + userDun + " to group : " + aorMgrGroup);
                ldap.addUserToGroup(aorMgrGroup,userDun);
            }
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            boolean found = ldap.isUserInGroup(userDun,aorMgrGroup);
            if(found == false)
            {
                _log.error("Failed to add eBiz POC user : " + userDun + " to group : " + aorMgrGroup);
				throw new IFSException(e);
            }
            if(_log.isEnabledFor(Priority.WARN)) _log.warn("eBiz POC user : " + userDun + " already exists in : " + aorMgrGroup);
        }
        try{
            if(!userInDunsGroup){
                if(_log.isDebugEnabled()) _log.debug("Adding eBiz POC user : " + userDun + " to group : " + groupDun);
                ldap.addUserToGroup(groupDun,userDun);
            }
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            boolean found = ldap.isUserInGroup(userDun,groupDun);
            if(found == false)
            {
                _log.error("Failed to add eBiz POC user : " + userDun + " to group : " + groupDun);
				throw new IFSException(e);
            }
            if(_log.isEnabledFor(Priority.WARN)) _log.warn("eBiz POC user : " + userDun + " already exists in : " + groupDun);
        }
    }

    /**
     * adds a user to the ldap based on the duns number
     * @param ggduns
     * @throws IFSException
     */
    public static void addDunsUserFromDb(String ggduns) throws IFSException{
        if(_log.isDebugEnabled()) _log.debug("Adding duns : " + ggduns + " to the directory");
        Duns duns = new Duns(ggduns);
        // Duns splits the input into its 9-digit part and its plus-4 part. If either is null,
        // nothing is queried and the method returns without error.
        String ggduns_      = duns.getDuns9();
        String ggduns4      = duns.getOrgDuns();
        if(ggduns_ != null && ggduns4 != null){
            if(_log.isDebugEnabled()) _log.debug("Retrieving information for duns : " + ggduns +" from the database");
            // A missing CCR row gives InvalidDunsException. A row without MPIN or e-business
            // e-mail gives IncompleteCCRException, because addDunsUser stores both in a Hashtable,
            // which rejects null values.
            CCRBean bean = CCRBean.queryForDuns(ggduns_,ggduns4);
            if(bean == null){
                _log.error("Could not get information from database for : " + ggduns);
                throw new InvalidDunsException(ggduns);
            }
            String mpin = bean.getMpin();
            if(mpin == null || "".equals(mpin)){
                _log.warn("Could not get an mpin for : " + ggduns);
                throw new IncompleteCCRException(ggduns);
            }
            String email = bean.getElecbusemail();
            if(email == null || "".equals(email)){
                if(_log.isEnabledFor(Priority.WARN)) _log.warn("Could not get an E-Biz POC E-mail for : " + ggduns);
                throw new IncompleteCCRException(ggduns);
            }
            addDunsUser(bean);
        }
    }

    public static void removeDunsFromDirectory(String ggduns) throws IFSException{
        Duns duns = new Duns(ggduns);
        // Removal order is the user, then its AOR manager membership, then the DUNS group. Each
        // failure is ignored when a follow-up query shows the entry is gone, so removing an absent
        // DUNS finishes without error.
        String groupDun    = duns.toGroupName();
        String userDun     = duns.toUid();
        String aorMgrGroup = GgSystemConfig.getAORMGRGROUP();
        LDAP ldap = new LDAP();
        try{
            ldap.removeUser(userDun);
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            if(LdapUtils.isValidIFSUser(userDun)) throw new IFSException(e);
        }
        try{
            ldap.removeUserFromGroup(aorMgrGroup,userDun);
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            if(ldap.isUserInGroup(userDun,aorMgrGroup)) throw new IFSException(e);
        }
        try{
            ldap.removeGroup(groupDun);
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            if(LdapUtils.groupExists(groupDun)) throw new IFSException(e);
        }
    }

    public static void addApplicant(IFSOrgPerson person,String duns) throws IFSException{
        String applicantGroup = "Applicant";
        String dunsGroup_     = dunsToGroup(duns);
        // The applicant uid is the configured ORC prefix plus the person's uid. An existing entry
        // with that uid stops the call with DuplicateUserException before anything is written.
        String checkForUser = GgSystemConfig.getORCUSERPREFIX() + person.getUid();
        if(_log.isDebugEnabled()) _log.debug("Creating applicant user : " + checkForUser  + " for group : " + dunsGroup_);
        if(LdapUtils.isValidIFSUser(checkForUser)) throw new DuplicateUserException(checkForUser);

        LDAP ldap = new LDAP();
        if(_log.isDebugEnabled()) _log.debug("Creating applicant user : " + person);
        Hashtable userHash = new Hashtable();
        // Missing attributes become a single space because Hashtable rejects null values. The
        // password attribute is left out entirely when it is null.
        userHash.put("cn"                ,person.getCommonName()             == null ? " " : person.getCommonName());
        userHash.put("sn"                ,person.getSurName()                == null ? " " : person.getSurName());
        userHash.put("uid"               ,checkForUser                                       );
        userHash.put("mail"              ,person.getEmail()                  == null ? " " : person.getEmail());
        userHash.put("givenName"         ,person.getGivenName()              == null ? " " : person.getGivenName());
        userHash.put("title"             ,person.getTitle()                  == null ? " " : person.getTitle());
        if(person.getPassword() != null) userHash.put("userPassword"      ,person.getPassword()                               );
        userHash.put("telephoneNumber"   ,person.getTelephoneNumber()        == null ? " " : person.getTelephoneNumber());

        try{
            ldap.addUser(userHash);
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            // If the user exists after a failed add, the failure is reported as
            // DuplicateUserException. Any other failure is wrapped in IFSException.
            if(LdapUtils.isValidIFSUser(checkForUser)){
                _log.error("User already registered : " + checkForUser);
                throw new DuplicateUserException(e);
            }
            throw new IFSException(e);
        }
        try{
            if(_log.isDebugEnabled()) _log.debug("Adding user : " + checkForUser + " to group " + dunsToGroup(duns));
            // dunsToGroup here recomputes the same name already held in dunsGroup_.
            ldap.addUserToGroup(dunsToGroup(duns),checkForUser);
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            // When the DUNS membership is still missing, the new user is deleted so no applicant
            // is left without its organisation group. Cleanup errors are swallowed, and the
            // original exception is the one thrown.
            if(!ldap.isUserInGroup(checkForUser,dunsGroup_)) {
                try{
                    _log.error("Removing user after failing to add user : " + checkForUser + " to group : " + dunsGroup_);
                    ldap.removeUser(checkForUser);
                }
                catch(Exception removeError){
                    //ignore errors here..
                }

                throw new IFSException(e);
            }
            if(_log.isDebugEnabled()) _log.debug("User already exist in : " + dunsGroup_);
        }
        try{
            if(_log.isDebugEnabled()) _log.debug("Adding user : " + checkForUser + " to group " + applicantGroup);
            ldap.addUserToGroup(applicantGroup,checkForUser);
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            // This cleanup removes the user and then its DUNS membership in one try block, so a
            // failing removeUser skips the membership removal.
            if(!ldap.isUserInGroup(checkForUser,applicantGroup)) {
                _log.warn("Removing user : " + checkForUser);
                try{
                    ldap.removeUser(checkForUser);
                    ldap.removeUserFromGroup(dunsGroup_,checkForUser);
                }
                catch(Exception r){
                    //ignore errors here..
                }

                _log.error("Removing user after failing to add user : " + checkForUser + " to group : " + applicantGroup);

                throw new IFSException(e);
            }
            if(_log.isDebugEnabled()) _log.debug("User already an Applicant : " + checkForUser);
        }
    }
    /**
     * These three helpers hand the DUNS string to Duns to get the uid, the group name or the
     * plus-4 part.
     */
    public static String dunsToUid(String duns){
        return new Duns(duns).toUid();
    }
    public static String dunsToGroup(String duns){
        return new Duns(duns).toGroupName();
    }
    public static String plus4FromDuns(String duns){
        return new Duns(duns).getOrgDuns();
    }

    public static void removeApplicant(String uid,String duns) throws IFSException{
        String dunsGroup_ = new Duns(duns).toGroupName();
        String checkForUser = GgSystemConfig.getORCUSERPREFIX() + uid;
        LDAP ldap = new LDAP();

        try{
            // The user entry is deleted before its memberships. A failure is tolerated when the
            // uid no longer resolves to a valid user.
            ldap.removeUser(checkForUser);
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            if(LdapUtils.isValidIFSUser(checkForUser)) throw new IFSException(e);
        }
        try{
            // The three removals share one try, so an exception in one skips the rest. The catch
            // then throws if the user is still in any of the three groups.
            ldap.removeUserFromGroup("Applicant"          ,checkForUser);
            ldap.removeUserFromGroup("AuthorizedApplicant",checkForUser);
            ldap.removeUserFromGroup(dunsGroup_,checkForUser);
        }
        catch(Exception e){
            _log.error(e.getMessage(),e);
            if(ldap.isUserInGroup(checkForUser,"Applicant"))           throw new IFSException(e);
            if(ldap.isUserInGroup(checkForUser,"AuthorizedApplicant")) throw new IFSException(e);
            if(ldap.isUserInGroup(checkForUser,dunsGroup_)) throw new IFSException(e);
        }
    }

    /**
     * Manual driver: it configures log4j from a fixed local file and builds a sample person. It
     * then checks that person's ORC login with the password and removes the applicant for the
     * sample DUNS.
     */
    public static void main(String[] args) {
        String debugClientConfigLog = "C:\\Products\\conf\\SystemData\\LoggingConfiguration.txt";
        if (debugClientConfigLog != null)
            PropertyConfigurator.configure(debugClientConfigLog);
        else
            BasicConfigurator.configure();

        String duns = "0000000000005";
        String uid = "jdoe1";
        IFSOrgPerson person = new IFSOrgPerson();

        person.setCommonName("Jane");
        person.setSurName("Doe");
        person.setUid(uid);
        person.setEmail("jane.doe@mail.example");
        person.setGivenName("Jane Doe");
        person.setTelephoneNumber("555-0100");
        person.setPassword("password");

        System.out.println(person);
        try{
            CCRRecord rec = new CCRRecord("111111111","0000");
            rec.setMpin("password");
            rec.setEBizEmail("jane.doe@mail.example");
            LdapUtils.checkOrcLogin(uid,person.getPassword());
            removeApplicant("jdoe1",duns);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
