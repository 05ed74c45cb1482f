package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StringUtils;

import java.util.Hashtable;

/**
 * This Object is responsible for maintaining the CCR information in the LDAP
 * Data store.  Only the eBiz email, the Duns, and the Business Name are kept.
 */
public class CcrLdap implements CCRStore {

	private LDAP ldap = new LDAP();

	public CcrLdap(){}

	/**
	 * Constructor for when the user wants to specify the group managers for their
	 * Utility program
	 * @param managers The group that will be added to each DUNS group.
	 */
	public CcrLdap(String managers){
		this.managers = managers;
	}

	//============================================================
	//  useful static functions to help things along ...

	private static String EBIZ_POC_PREFIX = GgSystemConfig.getGGUSERPREFIX();

	private String managers = GgSystemConfig.getAORMGRGROUP();

	private static final String DUNS_GRP_PREFIX = GgSystemConfig.getDUNSROLEPREFIX();

	/**
	 * Approximately the inverse of ccrRecordToLdapHt.  Used to convert from stored data to a 
	 * CCRRecord object for easy join operations
	 */
	public static CCRRecord ldapHtToCcrRecord(Hashtable ht) {
		String uid   = (String) ht.get("uid");

		String eBiz  = (String) ht.get("mail");

		String bName = (String) ht.get("title");

		int off = (EBIZ_POC_PREFIX != null && uid.startsWith(EBIZ_POC_PREFIX)) ? EBIZ_POC_PREFIX.length() : 0;
		String duns   = uid.substring(off,off+9);
		String plus4 = uid.substring(off+9,off+13);
		if( "0000".equals(plus4) ) plus4="";
		CCRRecord ccr = new CCRRecord(duns, plus4);

		ccr.setEBizEmail(eBiz);
		ccr.setBusinessName(bName);

		IFSLogger.getLogger().warn(
				"Unable to set the CCRRecord's GOVTBUSEMAIL from the LDAP Hashtable - value not present");
		IFSLogger.getLogger().warn(
				"Unable to set the CCRRecord's MPIN from the LDAP Hashtable - value not available");
		return ccr;
	}

	private static void putHashtableVal(Hashtable ht, Object key, Object val){
		if (val == null) {
			IFSLogger.getLogger().warn("Cannot insert \""+key+"\"=null in Hashtable");
			return;
		}
		ht.put(key,val);
	}

	private static String concatDUNStoDUNSPLUS(CCRRecord ccrRec) {
		
		String duns   = ccrRec.getDuns();
		String plus4 = ccrRec.getDunsplus();
		plus4 = StringUtils.padWithZeros(plus4,4);
		return duns + plus4;
	}

	private static String ccrRecordtoUID(CCRRecord ccrRec) {
		return EBIZ_POC_PREFIX + concatDUNStoDUNSPLUS(ccrRec);
	}

	private static String ccrRecordtoGroupID(CCRRecord ccrRec) {
		return DUNS_GRP_PREFIX + concatDUNStoDUNSPLUS(ccrRec);
	}

	/**
	 * Converts a CCRRecord to a Hashtable that the LDAP store can use directly
	 * @param ccrRec - A CCR record that an ldap entry needs to be created for.
	 * @return Hashtable
	 */
	public static Hashtable ccrRecordToLdapHt(CCRRecord ccrRec) {

		String eBiz = ccrRec.getEBizEmail();

		String bName = ccrRec.getBusinessName();

		String userPassword = ccrRec.getMpin();

		Hashtable ht = new Hashtable();

		/** cn = duns9 + plus4 (unique) */
		putHashtableVal(ht, "cn",       concatDUNStoDUNSPLUS(ccrRec) );

		/** sn = blank */
		putHashtableVal(ht, "sn",        " " );

		/** uid = user prefix+duns9+plus4 */
		putHashtableVal(ht, "uid",      ccrRecordtoUID(ccrRec) );

		/** mail = eBiz*/
		putHashtableVal(ht, "mail",      eBiz );

		/** givenName = user prefix+duns9+plus4 */
		putHashtableVal(ht, "givenName", ccrRecordtoUID(ccrRec) );

		/** title = legal business name */
		putHashtableVal(ht, "title",     bName );

		/** mpin */
		putHashtableVal(ht, "userPassword",  userPassword );


		return ht;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRStore#add(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRRecord)
	 */
	public boolean add(CCRRecord ccrRec){
		// Add a person and the corrisponding group

		Hashtable ht = ccrRecordToLdapHt(ccrRec);
		String uid = (String) ht.get("uid");

		IFSLogger.getLogger().info("Adding LDAP (uid="+uid+") ...");
		boolean added = true;

		try {

			if( ldap.isThisAPerson(uid) ) {
				IFSLogger.getLogger().info("Updating LDAP (uid="+uid+") ...");
				update(ccrRec);
			} else {
				boolean r = ldap.addUser(ht);
				IFSLogger.getLogger().info(r?"Added ":"Not Added");
				added = r;
			}


			/** every Duns entry should have the managers group in their group */
			String groupID = ccrRecordtoGroupID(ccrRec);
			ldap.addGroup( groupID );
            ldap.addGroup( managers );

            if ( ! ldap.isUserInGroup( uid, managers) ){
            	ldap.addUserToGroup( managers, uid);
            }
			if ( ! ldap.isUserInGroup( uid, groupID ) ){
				ldap.addUserToGroup( groupID, uid );
			}
		} catch(ProcessingException pe){
			IFSLogger.getLogger().error("ProcessingException: "+pe.getLocalizedMessage()+" while adding.", pe);
			added = false;
		} catch (Exception e){
			IFSLogger.getLogger().error("Exception: "+e.getLocalizedMessage()+" while adding.", e);
			added = false;
		}
		return added;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRStore#delete(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRRecord)
	 */
	public void delete(CCRRecord ccrRec){
		// remove the person and the corrisponding group
		String uid = ccrRecordtoUID(ccrRec);
		String gid = ccrRecordtoGroupID(ccrRec);

		IFSLogger.getLogger().info("Deleting LDAP (uid="+uid+" gid="+gid+") ...");

		try {
			ldap.removeUser(uid);
			ldap.removeGroup(gid);
		} catch( ProcessingException pe ) {
			IFSLogger.getLogger().error("ProcessingException: "+pe.getLocalizedMessage()+" while deleting.", pe);
		}
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRStore#expire(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRRecord)
	 */
	public void expire(CCRRecord rec) {
		delete(rec);
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRStore#update(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRRecord)
	 */
	public void update(CCRRecord ccrRec){
		Hashtable ht = ccrRecordToLdapHt(ccrRec);
		String uid = (String) ht.get("uid");
		try {
			if( ldap.isThisAPerson(uid) ){
				ldap.updateUser(ht);
				/** check/add our 2 group levels */
				/** every Duns entry should have the managers group in their group */
				String gid = ccrRecordtoGroupID(ccrRec);
				ldap.addGroup( gid );

				if ( ! ldap.isUserInGroup( uid, managers) ){
					ldap.addUserToGroup( managers, uid);
				}
				if ( ! ldap.isUserInGroup( uid, gid) ) {
					ldap.addUserToGroup( gid, uid);
				}

			} else {
				IFSLogger.getLogger().warn("Can't update -- DUNS "+uid+" doesn't exist in the directory!");
			}
		} catch( ProcessingException pe ) {
			IFSLogger.getLogger().error("ProcessingException: "+pe.getLocalizedMessage()+" while updating.", pe);
		}
	}
}
