package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.DataStorage;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.TAttachmentsDao;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.FileSystemUserReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceiptException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmissionHolder;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.TAttachments;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Command-line tool that deletes the stored records for one tracking number and puts the
 * submission back on the receipt queue.
 */
public class ReprocessSubmission {
	
	static Logger logger = Logger.getLogger(ReprocessSubmission.class.getName());

	/**
	 * -t and -u are required and take one argument each. Parsing fails when either is absent, even
	 * if -h is given.
	 */
	private static Options setupOptions(){
		//Create an option for each parameter
		Option helpOption = new Option("h", "Show Help Message");
        Option trackNumOption = new Option("t", "Tracking Number (required)");
        trackNumOption.setRequired(true);	//user must add track number when reprocess a submission.
        trackNumOption.setArgs(1);
        trackNumOption.setArgName("Tracking Number");
        Option useridOption = new Option("u", "User ID (required)");
        useridOption.setRequired(true);	//user must add userid when reprocess a submission.
        useridOption.setArgs(1);
        useridOption.setArgName("Userid");
        
        //Create a set of options and add the options to it.
        Options options = new Options();
        options.addOption(helpOption);
        options.addOption(trackNumOption);
        options.addOption(useridOption);
        return options;
	}
	
	/**
	 * Accept tracking number and userid as parameters;
	 * and inside this module the submission will be retrieved from fileSystem, 
	 * and do the reprocessing.
	 * 
	 * @param args - command line arguments
	 * @throws MarshalException
	 * @throws ValidationException
	 */
    public static void main(String[] args) throws MarshalException, ValidationException {
    	
    	//initialize log4j
    	PropertyConfigurator.configure(System.getProperty("LogConfigFile"));

    	//Create an option for each parameter.
    	Options options = setupOptions();
        //Create a parser that is used to parse the command line and process the options.
    	CommandLineParser clParser = new BasicParser();
        CommandLine cmdLine = null;
        HelpFormatter helpFormatter = new HelpFormatter();
        
        String trackingNum = null;
        //parse the command line arguments, if error occurs during parsing,
        //print out the help message.
        try{
        	//Use the parser to process the program's arguments.
        	cmdLine = clParser.parse(options, args);
        }catch(ParseException e){
        	// Covers missing required options and unknown options.
        	helpFormatter.printHelp("ReprocessSubmission.sh", options);
        	return;
        }
        
        if(cmdLine.getOptions().length==0 || cmdLine.hasOption("h")){
        	helpFormatter.printHelp("ReprocessSubmission.sh", options);
        	return;
        }
        
        // The user ID is only logged; nothing else reads it.
        if(cmdLine.hasOption("t") && 
        		cmdLine.hasOption("u")){
        	logger.info("Tracking Number = " + cmdLine.getOptionValue("t"));
        	logger.info("Userid = " + cmdLine.getOptionValue("u"));
        	trackingNum = cmdLine.getOptionValue("t");
        }else{
        	return;
        }
        
        //submission object from UserReceivedSubmission class.
        UserReceivedSubmission receipt = null;
        // Keyed by the tracking number; load fills in the remaining fields.
        TAttachments attachment = new TAttachments(trackingNum);
        ResultSet results = null;
        // The query is run only to get a Connection from its statement. This result set is closed
        // at the end.
        results = JDBC.getInstance().query("select processid from tattachments where processid='000000000'");
        
        Connection connection = null;
		try {
			// A null result set throws here, and the catch ends the run before anything is
			// deleted.
			connection = results.getStatement().getConnection();
		} catch (Exception e) {
			logger.error("no database connection" + e);
			return;
		}
        
        //Retrieve the submission metadata.
		TAttachmentsDao attachmentsDao = new TAttachmentsDao();
		// A failed load does not stop the run. Only the prompt changes, and deleting is still
		// offered.
		boolean error = false;
		try {
			attachmentsDao.load(connection,attachment);
		} catch (Exception e) {
			error = true;
			logger.error(e);
		}
	
		//Prompt message to delete DB records.
		String promptMessage="";
		if (!error){
			promptMessage = "The submitted application info:\n\n" + 
				"ProcessID: " + attachment.getProcessID() + "\n" +
				"Name: " + attachment.getName() + "\n" +
				"Type: " + attachment.getType() + "\n" +
				"DocType: " + attachment.getDocType() + "\n\n" +
				"Are you sure to delete above submission and reprocess it? [Yes/No]";
		}else{
			promptMessage = "Are you sure to delete this submission and reprocess it? [Yes/No]";
		}
		
		// Only a case-insensitive "Yes" proceeds. Null input from end of input or a read error
		// counts as no.
		if("Yes".equalsIgnoreCase(readKeys(promptMessage))){
			try {
				//delete DB records.
				System.out.println("start deleting...");
				// Records are deleted before the submission is read back from the file system. If
				// the delete fails, the run ends and nothing is queued.
				attachmentsDao.deleteInAllTables(connection, attachment);
				// and the stored submission, which acceptance would not store twice
				new DataStorage().deleteSubmission(trackingNum, trackingNum);
				System.out.println("Record deleted.");
			} catch (Exception e) {
				System.out.println("Can not delete this record."+e);
				logger.error("Can not delete the record:" + e);
				return;
			}
			
			//Parse submission.
			try {
				//New a XFDReader
				(new XFDReader()).initializePEAPI();
				//get the UserReceivedSubmission object and 
				//and start to reprocess through JMS queue.
				receipt = new FileSystemUserReceivedSubmission(ReceiptID.fromString(trackingNum));
			} catch (ReceiptException e) {
				System.out.println("Reprocessing failed: " + e);	                	        
				logger.warn("Caught ReceiptException: " + e.getLocalizedMessage(), e);	   
				return;
			} catch (ProcessingException e) {
				e.printStackTrace();
				System.out.println("Reprocessing failed: " + e);
				logger.error("Caught ProcessingException: " + e.getLocalizedMessage(), e);
				return;
			}
			
			// send message through JMS queue to initialize the reprocessing.
			try {
				String tempDirStr = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
                // For example, TEMP_DIRECTORY "/tmp" and tracking number "ABC123" give
                // "/tmp/ABC123.submission".
                String fileSpec = tempDirStr + File.separator + trackingNum + ".submission";
                Submission sub = new Submission(receipt.getReceiptID(), receipt.getSubmissionTypeName(), receipt.getReceiptID().toString(), fileSpec);
                sub.addContact(new ContactInfo(receipt.getSubmitter().getId(), receipt
                        .getSubmitter().getEmail(), FieldNames.PERSON));
                sub.setTimeStamp(receipt.getSubmissionReceiptDate());
                SubmissionStatusManager stat = new SubmissionStatusManager();
                // The receiving status is recorded before the message is sent on the queue.
                stat.processStatus(sub, SubmissionStatusManager.INT_STATUS_RECEIVING, null);
                
                JMSProducer prod = new JMSProducer(SystemConfiguration.getString("RECEIPTQUEUE"));
                // Sent as GGProcessServlet sends a grant, so the receipt listener processes it again as a grant.
                prod.send(new UserReceivedSubmissionHolder(receipt));
			}catch (Exception e) {
				System.out.println("Reprocessing failed: " + e);
				logger.error("Reprocessing failed: " + e, e);
				return;
			}
		}
		// Runs whether or not the user confirmed.
		try {
			if (results != null) {
				results.close();
			}
		} catch (SQLException e) {
			logger.error("TableRowBean: Java SQL Exception: " + e.getMessage(),e);
		}
		System.out.println("Done.");
    }
    
	/**
	 * Prints msgs followed by ": " and reads one line from standard input. Returns null at end of
	 * input or on a read error.
	 */
	public static String readKeys(String msgs) {

		String input = null;
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		System.out.print(msgs + ": ");

		try {
			input = br.readLine();
		} catch (IOException ioe) {
			logger.error("Read Keys Error:" + ioe);
		}
		return input;

	}

}
