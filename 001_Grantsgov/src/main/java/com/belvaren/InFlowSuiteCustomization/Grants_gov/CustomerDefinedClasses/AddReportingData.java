/*
 * Fills reporting data for each application stored in the tfile table. run first collects every
 * distinct processID, then for each one selects the row whose ID is GrantApplication.xml. It hands
 * that row's FILELOB blob stream to AdditionalReportingData and saves the resulting TFormData
 * through TFormDataDao on the same connection the query used. The static block configures log4j
 * from the LogConfigFile system property and gets the shared JDBC instance before any method runs.
 * An error for one processID is logged and the loop continues with the next.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.TFormDataDao;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.TFormData;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class AddReportingData {
	public static String logConfigFile=System.getProperty("LogConfigFile");
	static Logger logger;
	private static JDBC jdbc;
	/**
	 * Passed to jdbc.query as full SQL, so the result has one row per distinct processID.
	 */
	String ProcessIDListQuery ="select distinct processID from tfile";
	String TFILETABLENAME = "tfile";
	String PROCESSID_ = "processID";
	String FILELOB_= "FILELOB";
    String equals=" = ";
    String and = " and ";
    String ID_ = "ID";
    String ID_value ="GrantApplication.xml"; 
	
	static {
	   	// Configure Logger
		PropertyConfigurator.configure(logConfigFile);
		logger = Logger.getLogger(AddReportingData.class.getName());
		jdbc = JDBC.getInstance();
	}
	
	public void run(){
		
		Vector processIDs = this.getProcessIDList();
		InputStream fileLobStream=null;
        for(int i=0; i< processIDs.size();i++){
			String processID= (String)processIDs.get(i);
			System.out.println("\n\n###############ProcessID("+i+")="+processID+"##################\n");
			this.addReportingData(processID);
		}
		
	}
	
	private void addReportingData(String processID){
		// Example: processID O'Neil gives the condition processID = 'O''Neil' and ID =
		// 'GrantApplication.xml'.
		String ID_cond = ID_ + equals + "'" + ID_value + "'";   
		String PID_cond = PROCESSID_ + equals + quoteLiteral(processID); 
		String condition = PID_cond + and + ID_cond;	
		ResultSet rs =null;
		InputStream fileLobStream= null;
		AdditionalReportingData addRD = null;
		try{
			rs = jdbc.query(TFILETABLENAME, condition);
			 
	        // The DAO writes through the connection that produced the result set; if it can't be
	        // reached the method returns, and the finally block still closes rs.
	        Connection conn =null;
	        try{
	          conn =rs.getStatement().getConnection();
	        }catch(Exception e){
	           logger.error("no database connection"+e);
	           return ;
	        }
	        
			// Each blob stream is closed and set to null before the next row, so the finally block
			// only closes a stream left open by an exception.
			while(rs.next()){
				fileLobStream = rs.getBlob(FILELOB_).getBinaryStream();
				addRD = new AdditionalReportingData(fileLobStream,processID);
				
				TFormData tf = addRD.getData();
				TFormDataDao tfDAO = new TFormDataDao();
				// A null tf means getData failed to parse or convert the XML, so that row is
				// skipped.
				if(tf != null)
					tfDAO.saveAdditionalData(conn,tf);
				fileLobStream.close();
				fileLobStream = null;
            }
            if(rs != null) {
          		rs.close();
        		rs = null;
            }
		}catch (Exception e){
			e.printStackTrace();
			logger.error("Error in finding the clob field in TFILE",e);
		}finally{
			try{
				if(fileLobStream != null)
					fileLobStream.close();
			}catch (Exception e){
				logger.error("Error closing FILELOB stream",e);
			}
			try{
				if(rs != null)
					rs.close();
			}catch (SQLException se){
				logger.error("TableRowBean: Java SQL Exception: " + se.getMessage(), se);
			}
		}
	}
	
	/**
	 * Wraps the value in single quotes and doubles each embedded quote, e.g. ab'c becomes 'ab''c';
	 * null becomes the unquoted word NULL.
	 */
	private static String quoteLiteral(String value){
		if(value == null)
			return "NULL";
		StringBuffer sb = new StringBuffer("'");
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			if(c == '\'')
				sb.append('\'');
			sb.append(c);
		}
		return sb.append('\'').toString();
	}
	
	/**
	 * On any error the IDs read so far are returned, so run may process only part of the table.
	 */
	private Vector getProcessIDList(){
		Vector processIDs = new Vector();
        ResultSet rs =null;
		
		try{
			rs = jdbc.query(ProcessIDListQuery);

			
            while(rs.next()){
				String processID = rs.getString(PROCESSID_);
				processIDs.add(processID);
			}
            if(rs != null) {
				rs.close();
				rs = null;
			}
		}catch (Exception e){
			e.printStackTrace();
			logger.error("Error in finding the processID in TFile Table",e);
			try {
				if(rs != null) {
				  rs.close();
					  rs = null;
				  }
			}catch (SQLException se) {
					logger.error("TableRowBean: Java SQL Exception: " + se.getMessage(), se);
			} 
		}
		return processIDs;
	}


	public static void main(String[] args) throws Exception {
	
		AddReportingData ar = new AddReportingData();
		ar.run();
		
		System.out.println("Done.");
	}
	
}
