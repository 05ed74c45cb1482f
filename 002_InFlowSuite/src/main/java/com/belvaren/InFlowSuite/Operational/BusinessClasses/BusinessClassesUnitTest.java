/*
 * Exercises the business classes by hand from main, logging what each call returns at debug level
 * instead of asserting results. It builds a receipt ID through a ReceiptIDCreator chosen from
 * configuration. It then queries activities, roles and users, error, form, message and submission
 * types, library data, a StringList and user permissions in sequence. The first block runs under
 * one try, so a ProcessingException there skips the rest of that block and is logged, and the
 * checks after it still run. Any other exception leaves main.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
* Drives Development of Business Classes
*/

public class BusinessClassesUnitTest {


    public static void main(String[] args) throws Exception {

	try {
	    // The creator receives only this map; here the submission type LITC and the area/territory
	    // location L0115 form the scope whose receipt ID is logged.
	    HashMap submissionInfo = new HashMap();
	    //add submission type and location
	    String sT = FieldNames.PE_SUBMISSION_TYPE;
	    String SubmissionLabel = "SubmissionDef.AreaTerritory";
	    String t = "LITC";
	    String l = "L0115";
	    submissionInfo.put(sT,t);
	    submissionInfo.put(SubmissionLabel,l);
	    // The RECEIPTIMPL setting names the creator class; when it is null or empty the base
	    // ReceiptIDCreator is used instead. Either class is loaded by name and built through its
	    // no-argument constructor, and the cast requires it to be a ReceiptIDCreator.
	    String receiptIDCreatorClassString = SystemConfiguration.getString("RECEIPTIMPL");
		ReceiptIDCreator receiptIDCreator;
		if (receiptIDCreatorClassString != null && receiptIDCreatorClassString.length() != 0)
			receiptIDCreator = (ReceiptIDCreator)(Class.forName(receiptIDCreatorClassString)).newInstance();
		else
			receiptIDCreator = (ReceiptIDCreator)(Class.forName("com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptIDCreator")).newInstance();
	    String ffs = receiptIDCreator.getID(submissionInfo).toString();
	    _log.debug("ReceiptID from scope: " + l + " : " + ffs);
	    
	    // Both objects are built for ViewMessage, so the label, target and displayer logged here
	    // sit next to the list-only deleter, help text and button data of the same activity.
	    Activity displayMessage = new Activity("ViewMessage");
	    _log.debug("Label: " + displayMessage.getActivityLabel());
	    _log.debug("Target: " + displayMessage.getTarget());
	    _log.debug("Displayer: " + displayMessage.getDisplayer());
	    
	    ListActivity displayListMessage = new ListActivity("ViewMessage");
	    _log.debug("Deleter: " + displayListMessage.getDeleter());
	    _log.debug("Help Text: " + displayListMessage.getHelpText());
	    _log.debug("Buttons: ");
	    // Buttons and their URLs are read as two separate vectors and logged in turn, each element
	    // cast to String.
	    Vector buttons = displayListMessage.getButtons();
	    for (int t1 = 0; t1 < buttons.size(); t1++) {
		_log.debug("button: " + (String)buttons.get(t1));
	    }
	    _log.debug("Buttons URLs: ");
	    Vector buttonURLs = displayListMessage.getButtonURLs();
	    for (int t1 = 0; t1 < buttonURLs.size(); t1++) {
		_log.debug("button URL: " + (String)buttonURLs.get(t1));
	    }
	    
	    String Roles[] = null;

	    // getUsers has a one-argument form taking a role and a two-argument form that also takes a
	    // second key, here CB02-00011 for OWNER.
	    Roles = Role.getUsers("FCFiler");
	    for(int t1 = 0; t1 < Roles.length; t1++)
		_log.debug( "FCFiler " + Roles[t1]);
	    
	    Roles = Role.getUsers("OWNER","CB02-00011");
	    for(int t1 = 0; t1 < Roles.length; t1++)
		_log.debug( "OWNER " + Roles[t1]);
	    
	    // Made here but read only at the end of the block, where its error type is logged.
	    ProcessingError eE = new ProcessingError(ErrorLevel.FATAL, "DOCMGMT");
	    Vector roles = Role.getActivities("Counsel");
	    if(roles.size() > 0)
		for(int t1 = 0; t1 < roles.size(); t1++)
		    _log.debug((String)roles.get(t1));
	    
	    _log.debug("Multiples \n");
	    String rarray[] = new String[3];
	    rarray[0] = "Counsel";
	    rarray[1] = "EEO";
	    rarray[2] = "GrantsAdmin";
	    String sarray[] = new String[1];
	    sarray[0] = "Applicant";
	    
	    String garray[] = new String[1];
	    garray[0] = "GrantsAdmin";
	    String carray[] = new String[1];
	    carray[0] = "Counsel";
	    
	    // The array form asks for the activities of three roles at once; this result stays in
	    // roles and is the one read again further down.
	    roles = Role.getActivities(rarray);
	    if(roles.size() > 0)
		for(int t1 = 0; t1 < roles.size(); t1++)
		    _log.debug((String)roles.get(t1));
	    
	    Vector types = Role.getTypes();
	    for(int t1 = 0; t1 < types.size(); t1++) {
		_log.debug("Role type: " + (String)types.get(t1));
		Vector rolesName = Role.getName((String)types.get(t1));
		if(rolesName.size() > 0)
		    _log.debug("Role name: " + rolesName.get(0));
	    }
	    
	    // The vectors are handed to getActivitiesGrouped and logged after the call, so they carry
	    // its output; fresh vectors before each of the three calls keep one role's results apart
	    // from the next.
	    Vector actNames = new Vector();
	    Vector actGroupNames = new Vector();
	    Role.getActivitiesGrouped(sarray, actNames, actGroupNames);
	    _log.debug(sarray[0]);
	    _log.debug(actNames.toString());
	    _log.debug(actGroupNames.toString());

	    
	    actNames = new Vector();
	    actGroupNames = new Vector();
	    Role.getActivitiesGrouped(garray, actNames, actGroupNames);
	    _log.debug(garray[0]);
	    _log.debug(actNames.toString());
	    _log.debug(actGroupNames.toString());
	    
	    actNames = new Vector();
	    actGroupNames = new Vector();
	    Role.getActivitiesGrouped(carray, actNames, actGroupNames);
	    _log.debug(carray[0]);
	    _log.debug(actNames.toString());
	    _log.debug(actGroupNames.toString());
	    
	    // An empty array is handled here by logging that Counsel has no users instead of reading
	    // rr[0].
	    String rr [] = Role.getUsers("Counsel");
	    if (rr.length > 0)
		_log.debug("Counsel: " + rr[0]);
	    else
		_log.debug("No Users for Counsel");
			
	    // roles still holds the three-role result of Role.getActivities(rarray), not the
	    // Counsel-only one.
	    if (roles.size() > 0) {
		String ss = (String)roles.get(0);
		
		_log.debug("Roles: " + ss);
	    }
	    
	    String eeS = eE.getErrorType().getString();
	    _log.debug("ProcessingError: " + eeS);

	    
	    // A new ID is turned into text and parsed back with fromString, and equals then shows
	    // whether the round trip keeps it; the second comparison is against another freshly made
	    // ID.
	    ReceiptID rID1 = new ReceiptID();
	    _log.debug("ReceiptID: " + rID1.toString());
	    ReceiptID rID2 = ReceiptID.fromString(rID1.toString());
	    if (rID1.equals(rID2)) 
		_log.debug(" Same");
	    else
		_log.debug(" Different:" + rID2.toString());
	    
	    rID2 = new ReceiptID();
		if (rID1.equals(rID2)) 
		    _log.debug(" Same");
		else
		    _log.debug(" Different:" + rID2.toString());
		
		// fromScope builds an ID from a scope prefix, here C02-.
		rID2 = ReceiptID.fromScope("C02-");
		_log.debug(" From Scope " + rID2.toString());
	}
	catch (ProcessingException e) {
	    // Both lines log the same exception with its stack trace.
	    _log.error(" Good Test ", e);
	    _log.error(" Exception: " + e.toString(), e);
	}
	
	// Runs after the try, so it executes whether or not the block above ended early.
	String ss = FieldType.getList("STAFF").toString();
	_log.debug(ss);
	
	FormType fT = new FormType("notification");
	FormType fT1 = new FormType("CTR");
	// FormType is built from a name, from an int code or from one of its constants such as ERROR.
	FormType fT4 = new FormType(4);
	FormType fT54 = new FormType(54);
	
	FormType fT6 = new FormType(FormType.ERROR);
	_log.debug(fT6.getReadwriteFileName());
	
	FormType fT5 = new FormType("DSP-5");
	// The partial display file names can be null for a form type, so they are checked first; the
	// list is printed to standard output and also logged.
	if (fT5.getPartialDisplayTranslationFileNames() != null) {
	    System.out.println(fT5.getPartialDisplayTranslationFileNames().toString());
	    _log.debug(fT5.getPartialDisplayTranslationFileNames().toString());
	}
	
	String sep = new String(" : ");
	_log.debug(fT.getString() + sep + fT.getTableName() + sep + fT.getTransformFileName() + sep + fT.getDefinitionFileName());
	_log.debug(fT1.getString() + sep + fT1.getTableName() + sep + fT1.getTransformFileName() + sep + fT1.getDefinitionFileName());
	_log.debug(fT4.getString() + sep + fT4.getTableName() + sep + fT4.getTransformFileName() + sep + fT4.getDefinitionFileName());
	_log.debug(fT54.getString() + sep + fT54.getTableName() + sep + fT54.getTransformFileName() + sep + fT54.getDefinitionFileName());
	
	MessageType mT1 = new MessageType("notification");
	MessageType mT2 = new MessageType("SAR_B");
	MessageType mT3 = new MessageType(3);
	MessageType mT4 = new MessageType("Attachment");
	_log.debug(mT2.getString());
	_log.debug(mT3.getString());
	_log.debug(mT1.getString());
	_log.debug(mT4.getString());
	
	// ErrorType is built three ways, from an int code, a class constant and a name, and each is
	// logged with its string, description, long description and action.
	ErrorType ptT = new ErrorType(2);
	ErrorType ptT2 = new ErrorType(ErrorType.DOCMGMT);
	ErrorType ptT3 = new ErrorType("DOCUMENTLISTERROR");
	_log.debug(ptT.getString());
	_log.debug(ptT.getDescription());
	_log.debug(ptT.getLongDescription());
	_log.debug(ptT.getAction());
	
	_log.debug(ptT2.getString());
	_log.debug(ptT2.getDescription());
	_log.debug(ptT2.getLongDescription());
	_log.debug(ptT2.getAction());
	
	_log.debug(ptT3.getString());
	_log.debug(ptT3.getDescription());
	_log.debug(ptT3.getLongDescription());
	_log.debug(ptT3.getAction());
	
	// These static lookups work by name and need no instance.
	String desc = ErrorType.getDescription("DECODEERROR");
	_log.debug(desc);
	
	Boolean B = new Boolean(ErrorType.includes("DECODEERROR"));
	_log.debug(B.toString());
	
	// A submission type, whether built from a name or an int, yields its message type, which is
	// logged beside it.
	SubmissionType sT1 = new SubmissionType("CTR");
	SubmissionType sT2 = new SubmissionType(5);
	
	_log.debug(sT1.getString());
	_log.debug(sT1.getMessageType().getString());
	
	_log.debug(sT2.getString());
	_log.debug(sT2.getMessageType().getString());
	
	String lD[];
	String lDS[];
	Vector li;
	
	_log.debug("Library Data");
	// Walks every category, each of its subcategories and the items listed for each pair.
	lD = LibraryData.getCategories();
	for (int i = 0; i < lD.length; i++) {
	    lDS = LibraryData.getSubCategories(lD[i]);
	    for (int j = 0; j < lDS.length; j++) {
		li = LibraryData.getItems(lD[i], lDS[j]);
		_log.debug("List for : " + lD[i] + " : " + lDS[j]);
		for (int k = 0; k < li.size(); k++)
		    _log.debug((String)li.get(k));
	    }
	}
	
	// The input holds an entry of a single space and one with a leading space, so the content
	// logged before and after pack() shows what packing changes; the separator is then switched to
	// & and to newline.
	String sl = "abc,def,ghi, , kzh";
	_log.debug(sl);
	StringList sL = new StringList(sl, ',');
	_log.debug(sL.getContent());
	sL.switchSeparator('&');
	_log.debug(sL.getContent());
	sL.pack();
	_log.debug(sL.getContent());
	sL.switchSeparator('\n');
	_log.debug(sL.getContent());
	
	
	// Two users are each checked against the same two activities; only permitted pairs produce a
	// log line, so a missing line means the check returned false.
	String userId = "FCFiler1";
	String activity = "TrackStatus";
	if (User.isValidForActivity(userId, activity))
	    _log.debug(userId + " can do " + activity);
	
	activity = "SelectReports";
	if (User.isValidForActivity(userId, activity))
	    _log.debug(userId + " can do " + activity);
	
	userId = "FCSysAdmin1";
	activity = "TrackStatus";
	if (User.isValidForActivity(userId, activity))
	    _log.debug(userId + " can do " + activity);
	
	activity = "SelectReports";
	if (User.isValidForActivity(userId, activity))
	    _log.debug(userId + " can do " + activity);
	
    }
    
    /**
     * Shared log4j logger; all output above goes through it at debug or error level.
     */
    private static Logger _log = Logger.getLogger(BusinessClassesUnitTest.class);

}
