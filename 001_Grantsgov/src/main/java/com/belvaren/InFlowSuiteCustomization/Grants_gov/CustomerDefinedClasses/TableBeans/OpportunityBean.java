package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
* Table bean for the opportunities (applications) table.
*/
public class OpportunityBean extends TableRowBean {
	private static final Long ZERO = new Long(0);
	/*
	 * Here, we need to set up the DB entries for the class.
	 */
	private static String dbTableName = "tapplications";
	
	private static List primaryKeyNames = Arrays.asList(new String[] {"applicationid"});

	private Long	applicationid;

	private String	oppnumber;

	private String	opptitle;

	private String	app_cfdanumber;

	private String	opening_date;

	private String	closing_date;

	private String	owningagency;

	private String	programtitle;

	private String	contactinfo;

	/**
	 * Number of days the opportunity stays available after its closing date.
	 */
	private Long	retention;

	private String  Competitionid;
	
	/**
	 * Is the opportunity open to individuals or organizations?
	 * Bit 1 stands for individuals, bit 2 for organizations.
	 */
	private Long open_to_applicant_type;
	
	/*
	 * Common non-generated DB functions
	 */
	
	/**
	 * Open if available on the target date and the opening date is missing
	 * or not after the target date.
	 */
	public boolean isOpenOn(Date targetDate) {
		boolean isAvailable = isAvailableOn(targetDate);
		Date openingDate = DateConversion.convertByName("DBDATEFORMAT",this.opening_date);
		boolean isOpenYet = 	(openingDate ==null) || 
					(openingDate.before(targetDate) || 
									openingDate.equals(targetDate));
		
		return (isAvailable && isOpenYet);
	}
	
	public boolean isAvailableOn(Date targetDate) {
		if (closing_date == null || "".equals(closing_date)) return true;
		
		Date closingDate = DateConversion.convertByName("DBDATEFORMAT",closing_date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(closingDate);
		calendar.add(Calendar.HOUR,23);
		calendar.add(Calendar.MINUTE,59);
		calendar.add(Calendar.SECOND,59);
		if (retention != null) {
			calendar.add(Calendar.DAY_OF_MONTH,retention.intValue());
		}
		closingDate = calendar.getTime();
		return (targetDate.before(closingDate) ||
						targetDate.equals(closingDate));
	}
	
	/*
	 * Open to only individuals, to organizations, or to both.
	 * 1 for open to individuals, 2 for organizations.
	 */
	
	public void setIsOpenToOrganizations(boolean openToOrganizations){
		int openType = this.getApplicantType();
		
		int newOpenType = 0;
		if (openToOrganizations)
			newOpenType = openType | 2;  // set it
		else
			newOpenType = openType &((byte) 1); //preserve individuals status but clear anything bigger
		
		this.open_to_applicant_type = new Long(newOpenType);
	}
	public boolean isOpenToOrganizations(){
		return (this.getApplicantType() >> 1)%2 ==1;
	}
	
	public void setIsOpenToIndividuals(boolean openToIndividuals){
		int openType = this.getApplicantType();
		int newOpenType = 0;
		if (openToIndividuals)
			newOpenType = openType | 1;
		else
			newOpenType = openType & ~((byte) 1);
				
		this.open_to_applicant_type = new Long(newOpenType);
	}
	
	public boolean isOpenToIndividuals(){
			return this.getApplicantType()%2 ==1;
	}
	
	private int getApplicantType(){
		if (this.open_to_applicant_type == null) this.setDefaultApplicantType();
		return this.open_to_applicant_type.intValue();
	}
	
	void setDefaultApplicantType(){
			//Organizations but not individuals
		if (this.open_to_applicant_type == null)
			this.open_to_applicant_type = OpportunityBean.ZERO;
		this.setIsOpenToOrganizations(true);
		this.setIsOpenToIndividuals(false);
	}
	
	
	/////////////////////////////
	// DB accessor stubs
	/////////////////////////////
	
	
	public List getPrimaryKeyNames() {
		return primaryKeyNames;
	}

	public String getDbTableName() {
		return dbTableName;
	}

	/////////////////////////////
	// Static Finder Methods
	/////////////////////////////
	
	public static List query (String sqlQuery) {
		
		return TableRowBean.query(oppBeanClass==null?oppBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean"):oppBeanClass, sqlQuery);
	}

	public static List queryForAll() {
		return TableRowBean.query(oppBeanClass==null?oppBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean"):oppBeanClass, "select * from "+dbTableName);
	}

	/**
	 * Note: Do not include the word "where" in the parameter.
	 */
	public static List queryByWhere(String sqlQuery) {
		return TableRowBean.query(oppBeanClass==null?oppBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean"):oppBeanClass, "select * from "+dbTableName+" where "+sqlQuery);
	}
	
	/**
	 * Generate a TableRowBean of this type given the request attributes.
	 */
	public static OpportunityBean createFromHttpRequestAttributes(HttpServletRequest request) {
		//the oppBeanClass variable is null if the class has not been resolved yet.
	    return (OpportunityBean)TableRowBean.createFromHttpRequestAttributes(oppBeanClass==null?oppBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean"):oppBeanClass,request);
	}

	/* Primary Key Finder Methods */
	public static OpportunityBean queryForApplicationId(Long applicationid) {
		List storedObjects = TableRowBean.query(oppBeanClass==null?oppBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean"):oppBeanClass, "select * from "+dbTableName+" where "+ "applicationid='"+applicationid+"'");
		if (storedObjects == null || storedObjects.size() != 1) {
			return null;
		} else {
			return (OpportunityBean) storedObjects.get(0);
		}
	}
	
	/* Secondary Key Finder Methods */
	/**
	 * searches for the given oppnumber, cfda number, or optionally the competition ID
	 * and returns all possible matches
	 */
	public static List queryForAnyCFDAOpportunityCID(String CFDANumber,String OppNumber,String competitionID) {
		if ((CFDANumber == null || CFDANumber.equals("")) && (OppNumber == null ||  OppNumber.equals(""))) return null;
		
		List keyWhereInfo = new ArrayList();
		if(CFDANumber != null && !"".equals(CFDANumber))
			keyWhereInfo.add(new WhereInfo("APP_CFDANUMBER",CFDANumber,"="));
		if(OppNumber != null && !"".equals(OppNumber))
			keyWhereInfo.add(new WhereInfo("oppnumber",OppNumber.toUpperCase(),"="));
		
		if(competitionID != null && !"".equals(competitionID)){
			keyWhereInfo.add(new WhereInfo("competitionid",competitionID.toUpperCase(),"="));
		}
		
		return queryByWhere(WhereInfo.assembleKeySel(keyWhereInfo));
		
	}
	
	
	public static OpportunityBean queryForCFDAOpportunityCID(String CFDANumber,String OppNumber,String competitionID) {
		if ((CFDANumber == null || CFDANumber.equals("")) && (OppNumber == null ||  OppNumber.equals(""))) return null;
		
		String CFDANumberConditional ="";
		String OppNumberConditional ="";
		String competitionIDConditional ="";
		
		// quotes are doubled so the values stay inside the SQL string literals
		if(CFDANumber == null || CFDANumber.trim().equals("")){
			CFDANumberConditional = " IS NULL ";
		}else{ //default case
			CFDANumberConditional = "='"+CFDANumber.toUpperCase().replace("'", "''")+"' ";
		}
		
		if(OppNumber == null || OppNumber.trim().equals("")){
			OppNumberConditional = " IS NULL ";
		}else{ //default case
			OppNumberConditional = "='"+OppNumber.toUpperCase().replace("'", "''")+"' ";
		}
		
		if(competitionID == null || competitionID.trim().equals("")){
			competitionIDConditional = " IS NULL ";
		}else{ //default case
			competitionIDConditional = "='"+competitionID.toUpperCase().replace("'", "''")+"' ";
		}
		
		
		String query = "select * from "+ dbTableName +" where " +
						"app_cfdanumber "+CFDANumberConditional +
						" and " +
						"oppnumber "+OppNumberConditional+
						" and " +
						"competitionid "+competitionIDConditional;


		List storedObjects = TableRowBean.query(oppBeanClass==null?oppBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean"):oppBeanClass, query);
		if (storedObjects == null || storedObjects.size() != 1) {
			return null;
		} else {
			return (OpportunityBean) storedObjects.get(0);
		}
	}
	
		
	/**
	 * Does nothing except call the parser. This is included for
	 * 	consistent syntax.
	 */
	public static OpportunityBean createFromMap(Map mapValues) {
		return (OpportunityBean)TableRowBean.createFromMap(oppBeanClass==null?oppBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean"):oppBeanClass,mapValues);
	}
	
	
	/**
	 * Returns Group.getDescription of the owningagency string.
	 * @return the user friendly explanation of the field.
	 */
	public String getOwningagency_Name(){
		if (this.owningagency == null) return null;
		Group usergroup = new Group(SystemConfiguration.getString("GROUPINGTAG")+"-"+this.owningagency);
		return usergroup.getDescription();
	}
	
	/**
	 * Kind of a convenience method...
	 */
	public String getOppName(){
		return "opportunity number "+oppnumber+(app_cfdanumber!=null && !"".equals(app_cfdanumber)?" and CFDA number "+app_cfdanumber:"");
	}
	public String getOppInfoStr(){
		StringBuffer browserOpp = new StringBuffer();
		browserOpp.append("\tOpportunity Number: "+oppnumber+"\n");
		browserOpp.append("\tOpportunity Title: "+opptitle+"\n");
		if(app_cfdanumber != null && !"".equals(app_cfdanumber)){
			browserOpp.append("\tCFDA Number: "+app_cfdanumber+"\n");
			browserOpp.append("\tCFDA Title: "+CFDABean.queryForCFDANumber(app_cfdanumber).getProgramtitle()+"\n");
		}
		browserOpp.append("\tOpening Date: "+DateConversion.convertByName("DBDATEFORMAT",opening_date,"FORMDATEFORMAT")+"\n");
		browserOpp.append("\tClosing Date: "+DateConversion.convertByName("DBDATEFORMAT",closing_date,"FORMDATEFORMAT")+"\n");
		
		return browserOpp.toString();
	}
	
	
	///////////////////////////
	// Retrieval Methods
	///////////////////////////
	public String getApp_cfdanumber() {
		return app_cfdanumber;
	}

	public Long getApplicationid() {
		return applicationid;
	}

	public String getClosing_date() {
		return closing_date;
	}

	public String getContactinfo() {
		return contactinfo;
	}

	public String getOpening_date() {
		return opening_date;
	}

	public String getOppnumber() {
		return oppnumber;
	}

	public String getOpptitle() {
		return opptitle;
	}

	public String getOwningagency() {
		return owningagency;
	}

	public String getProgramtitle() {
		return programtitle;
	}

	public Long getRetention() {
		return retention;
	}

	public String getCompetitionid() {
		return Competitionid;
	}
	
	public Long getOpen_to_applicant_type() {
		return open_to_applicant_type;
	}
	
	
	/**
	 * A value of zero resets the bean to the default applicant type.
	 */
	public void setOpen_to_applicant_type(Long newValue){
		if (OpportunityBean.ZERO.equals(newValue))
			this.setDefaultApplicantType();
		else
			open_to_applicant_type = newValue;
	}
	/*////////////////
	  * Set Methods
	  *////////////////
	
	public void setApp_cfdanumber(String newValue) {
		app_cfdanumber = newValue;
	}

	public void setApplicationid(Long newValue) {
		applicationid = newValue;
	}

	public void setClosing_date(String newValue) {
		closing_date = newValue;
		
	}

	public void setContactinfo(String newValue) {
		contactinfo = newValue;
		
	}

	public void setOpening_date(String newValue) {
		opening_date = newValue;
		
	}

	public void setOppnumber(String newValue) {
		oppnumber = newValue;
	}

	public void setOpptitle(String newValue) {
		opptitle = newValue;
	}

	public void setOwningagency(String newValue) {
		owningagency = newValue;
	}

	public void setProgramtitle(String newValue) {
		programtitle = newValue;
	}

	public void setRetention(Long newValue) {
		retention = newValue;
	}

	public void setCompetitionid(String competitionID) {
		Competitionid = competitionID;
	}

	static Class oppBeanClass;
	/** Resolves a class by name, turning a missing class into an error. */
	  static Class classForName(String name) {
		  try {
		return Class.forName(name);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	  }
	}
}
