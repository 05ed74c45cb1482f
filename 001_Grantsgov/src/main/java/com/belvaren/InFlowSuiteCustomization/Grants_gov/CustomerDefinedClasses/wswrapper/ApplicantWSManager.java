/*
 * Serves applicant web-service lookups: opportunity searches go through OpportunityManager, while
 * the application list, a process's stored message log and a process's owner are read over the
 * shared JDBC instance from TFORMDATA, TSTATUS and TATTACHMENTS. Each JDBC method puts caller
 * values, passed through quoteSql, inside single-quoted SQL literals, maps the rows, and closes
 * the ResultSet in a finally block. Any exception inside a query is rethrown as
 * DataAccessException, and a lookup that finds no value throws ObjectNotFoundException. The class
 * keeps only constant SQL fragments and the JDBC reference.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.OpportunityManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.DataAccessException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.ObjectNotFoundException;

import java.sql.Blob;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class ApplicantWSManager {
    private static Logger _log = Logger.getLogger(ApplicantWSManager.class);
    
    private final JDBC jdbc = JDBC.getInstance();
    /**
     * Select list for the application list, ending after the FROM tables; getAORApplicationList
     * appends its WHERE clause, which starts with a space, and joins TF to TS on PROCESSID there.
     */
    private final String appListQuery = new StringBuffer().append("SELECT TF.PROCESSID, TF.AGENCYTRACKINGNUMBER, TF.COMPETITIONID, ")
                                          .append("  TS.TIMESTAMP, TS.UPDATE_TIME, ")
                                          .append("	TF.CFDANUMBER, TF.FUNDOPPNUMBER, TF.COMPETITIONID, TF.SUBMISSIONNAME, ")
                                          .append("  TS.STATUS FROM TSTATUS TS, TFORMDATA TF ").toString();
    /**
     * Already has a WHERE on the Message_Log.xml attachment, so getApplicationStatusDetails adds
     * its PROCESSID test with AND.
     */
    private final String MESG_QUERY = new StringBuffer().append("select XMLOBJ from TATTACHMENTS")
	  .append(" where NAME = 'Message_Log.xml' ").toString();
    /**
     * Has no WHERE; getOwner appends one for PROCESSID.
     */
    private final String OWNER_QUERY = new StringBuffer().append("select OWNER from TSTATUS ").toString();
    private final String PURGED="Purged";
    
    /**
     * At least one of cfdaNumber and opportunityNumber must be non-null, so competitionId alone is
     * rejected. For example, (null, null, "C1") throws IllegalArgumentException, while ("93.123",
     * null, null) is passed on as an OpportunityKey.
     */
    public List getOpportuntityList(String cfdaNumber, String opportunityNumber, String competitionId)
        throws InFlowSuiteException
    {
        OpportunityManager opportunityManager = new OpportunityManager();
        
        if((cfdaNumber == null) && (opportunityNumber == null))
        {
            throw new IllegalArgumentException(
                "You must enter a CFDA and/or Opporuntunity Number to retrieve the list");
        }
        
        return opportunityManager.findOpportunities(
            new OpportunityKey(opportunityNumber, cfdaNumber, competitionId));
    }

    /**
     * Each filter adds one column test ending in " AND ", and the owner, not-Purged and join tests
     * always close the clause, so an empty filter list still gives valid SQL. One STATUS filter
     * "Submitted" with owner u1 gives, apart from spacing, where TS.STATUS='Submitted' AND
     * TS.OWNER='u1' AND TS.STATUS<>'Purged' AND TF.PROCESSID=TS.PROCESSID. Two filters of the same
     * type are both kept and ANDed together.
     */
    public List getAORApplicationList(String owner, List filters)
        throws InFlowSuiteException
    {
        List applications = new ArrayList();
        Iterator filterIter = filters.iterator();
        StringBuffer where = new StringBuffer(" where ");
        while(filterIter.hasNext()){
            SearchFilter filter = (SearchFilter) filterIter.next();
            String name = filter.getName();
            String value = quoteSql(filter.getValue());
            
            // The four type checks are independent, and a filter whose type matches none of them
            // adds nothing.
            if(filter.getFilterType() == FilterType.CFDA){
                where.append(" TF.CFDANUMBER='").append(value).append("'").append(" AND ");
            }
            
            if(filter.getFilterType() == FilterType.OPPNUM){
                where.append(" TF.FUNDOPPNUMBER='").append(value).append("'").append(" AND ");
            }
            
            if(filter.getFilterType() == FilterType.STATUS){
                where.append(" TS.STATUS='").append(value).append("'").append(" AND ");
            }
            
            if(filter.getFilterType() == FilterType.SUBMISSION_TITLE){
                where.append(" TF.SUBMISSIONNAME='").append(value).append("'").append(" AND ");
            }
        }
        where.append(" TS.OWNER='").append(quoteSql(owner)).append("'").append(" AND ");
        where.append(" TS.STATUS<>'").append(PURGED).append("'").append(" AND ");
        where.append(" TF.PROCESSID=TS.PROCESSID");
        // The full SQL string is built for the log only when INFO is enabled.
        if(_log.isEnabledFor(Priority.INFO))
            _log.info(new StringBuffer().append(appListQuery).append(where.toString()).toString());
        ResultSet rs = null;
        try{
            rs = jdbc.query(new StringBuffer().append(appListQuery).append(where.toString()).toString());
            while(rs.next()){
                ApplicationListInfo application = new ApplicationListInfo();
                
                application.setCfdaNumber(rs.getString("CFDANUMBER"));
                application.setCompetitionId(rs.getString("COMPETITIONID"));
                application.setOpportunityNumber(rs.getString("FUNDOPPNUMBER"));
                application.setStatus(rs.getString("STATUS"));
                application.setTrackingNumber(rs.getString("PROCESSID"));
                application.setSubmissionTitle(rs.getString("SUBMISSIONNAME"));
                application.setAgencyTrackingNumber(rs.getString("AGENCYTRACKINGNUMBER"));
                // Both dates are parsed from the column text using the DBDATEFORMAT setting of
                // DateConversion.
                application.setTimestamp(DateConversion.convertByName("DBDATEFORMAT", rs.getString("TIMESTAMP")));
                application.setLastStatusUpdate(DateConversion.convertByName("DBDATEFORMAT", rs.getString("UPDATE_TIME")));
                applications.add(application);
            }
            // If no rows match, the result is an empty list.
            return applications;
        }catch(Exception ex){
            // Failures in the query, row mapping or date parsing are all wrapped, with the full
            // SQL in the message.
            throw new DataAccessException(new StringBuffer().append("Caught exception during getAORApplicaitonList : ").append(appListQuery).append(where.toString()).toString(), ex);
        }finally{
            // rs is still null if jdbc.query threw; the empty catch absorbs that and any close
            // failure, so the method returns its result or throws the DataAccessException from
            // above.
            try{
                rs.close();
            }catch(Exception e){}
        }
    }
    
    /**
     * Only the first matching row is read, and its XMLOBJ blob is returned whole as bytes.
     */
    public byte[] getApplicationStatusDetails(String processId)
        throws InFlowSuiteException
    {
        byte[] errorsAndWarnings = null;
        ResultSet rs = null;
        try{
            if(_log.isEnabledFor(Priority.INFO))
                _log.info(new StringBuffer().append(MESG_QUERY).append(" AND PROCESSID='").append(quoteSql(processId)).append("'").toString());
            rs = jdbc.query(new StringBuffer().append(MESG_QUERY).append(" AND PROCESSID='").append(quoteSql(processId)).append("'").toString());
            if(rs!=null&&rs.next()){
                Blob blob = rs.getBlob("XMLOBJ");
                // Blob positions start at 1, so getBytes(1, length) reads from the first byte; the
                // long length is narrowed to int.
                errorsAndWarnings = blob.getBytes(1, new Long(blob.length()).intValue());
            }
        }catch(Exception ex){
            throw new DataAccessException(new StringBuffer().append("Caught exception during getApplicationStatusDetails : ").append(processId).toString(), ex);
        }finally{
            try{
                rs.close();
            }catch(Exception e){}
        }
        
        // Thrown after the try, so the catch above does not rewrap it as DataAccessException.
        if(errorsAndWarnings == null) {
            _log.warn(new StringBuffer().append("Failed to retrieve errors for tracking number : ").append(processId).toString());
            throw new ObjectNotFoundException(new StringBuffer().append("Failed to retrieve errors for tracking number : ").append(processId).toString());
        }
        return errorsAndWarnings;    
    }
    
    /**
     * A missing TSTATUS row and a row whose OWNER is NULL both end in ObjectNotFoundException.
     */
    public String getOwner(String processId)
        throws InFlowSuiteException
    {
        String owner = null;
        ResultSet rs = null;
        try{
            if(_log.isEnabledFor(Priority.INFO))
                _log.info(new StringBuffer().append(OWNER_QUERY).append(" where PROCESSID='").append(quoteSql(processId)).append("'").toString());
            rs = jdbc.query(new StringBuffer().append(OWNER_QUERY).append(" where PROCESSID='").append(quoteSql(processId)).append("'").toString());
            if(rs!=null&&rs.next()){
                owner = rs.getString("OWNER");
                if(_log.isEnabledFor(Priority.INFO))
                    _log.info(new StringBuffer().append("OWNER of Tracking Number is : ").append(owner).toString());
            }
        }catch(Exception ex){
            throw new DataAccessException(new StringBuffer().append("Caught exception during getOwner for : ").append(processId).toString(), ex);
        }finally{
            try{
                rs.close();
            }catch(Exception e){}
        }
        
        if(owner == null) {
            _log.warn(new StringBuffer().append("Failed to retrieve owner for tracking number : ").append(processId).toString());
            throw new ObjectNotFoundException(new StringBuffer().append("Failed to retrieve owner for tracking number : ").append(processId).toString());
        }
        return owner;    
        
    }

    // Doubles single quotes so a value cannot leave its SQL string literal
    private static String quoteSql(String value)
    {
        // A null value is returned as null, which the StringBuffer callers append as the text
        // null.
        return (value == null) ? null : value.replace("'", "''");
    }

}
