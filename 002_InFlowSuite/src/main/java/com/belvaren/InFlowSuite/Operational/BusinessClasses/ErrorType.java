/*
 * Classifies errors by a type string drawn from a shared static list, with optional description,
 * long description and action text per type, all loaded from the ErrorTypes.xml file. Each
 * constructor and the static helpers call initialize on first use, which reads the file and then
 * appends any code-defined constant the file did not list. An instance holds only an index into
 * that list, and its getters look up its type string in the matching map. The type list, the maps
 * and the init flag are static and shared by all instances.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/** This class is used to classify errors within EFile.
 */

public class ErrorType { 

    private int index_ = 0;		// Current Value, must be between 0 and types.size()
    /**
     * Cleared at the very start of initialize, so a missing or unreadable file is not retried
     * later; the type list then holds only the code-defined constants.
     */
    private static boolean needToInitialize =  true;
    //this needs to go somewhere else as there is no synchronization.
    private static Vector types = new Vector(); 
    /**
     * Keyed by type string; the whole map is swapped for the one parsed from the file's
     * description attributes, if the file has any.
     */
    private static HashMap descriptions = new HashMap(); 
    private static HashMap longDescriptions = new HashMap(); 
    private static HashMap actions = new HashMap(); 

    /**
     * Each constant is a type string that initialize appends to the list when the file does not
     * already define it.
     */
    public static String UNDEFINED = "Undefined"; 
    public static String LDAPCONNECTIONERROR = "LDAPCONNECTIONERROR"; 
    public static String AUTHENTICATIONEXCEPTION = "AUTHENTICATIONEXCEPTION"; 
    public static String DOCUMENTLISTERROR = "DOCUMENTLISTERROR"; 
    public static String DOMDOCUMENTERROR = "DOMDOCUMENTERROR"; 
    public static String NAMINGEXCEPTION = "NAMINGEXCEPTION"; 
    public static String JMSEXCEPTION = "JMSEXCEPTION"; 
    public static String VISUALAGEBUG = "VISUALAGEBUG"; 
    public static String ORCLPARSERERROR = "ORCLPARSERERROR"; 
    public static String ORCLINSERTERROR = "ORCLINSERTERROR"; 
    public static String MESSAGINGEXCEPTION = "MESSAGINGEXCEPTION"; 
    public static String DECODEERROR = "DECODEERROR"; 
	public static String RECEIPTINITERROR = "RECEIPTINITERROR";
    public static String VIRUSDETECT = "VIRUSDETECT";
    public static String XMLWELLFORMATERROR = "XMLWELLFORMATERROR";
    public static String UNKNOWNDEFINITION = "UNKNOWNDEFINITION";
    public static String MAILUNSENDABLE = "MAILUNSENDABLE";
    public static String DOCMGMT = "DOCMGMT";
    public static String INITIALIZE_ERROR="INITIALIZE_ERROR";
    public static String SERVLETINITIALIZATIONERROR="SERVLETINITIALIZATIONERROR";
    public static String ROLE_ERROR="ROLE_ERROR";
	public static String RULEERROR = "RULEERROR";
	public static String SUBMISSION_CONSTRUCTION = "SUBMISSION_CONSTRUCTION";
    public static String INVALID_PROCESS = "INVALID_PROCESS";
	public static String VERSION_ERROR = "VERSION_ERROR";
	public static String WORKFLOW = "WORKFLOW";
	public static String XFDFORMATERROR = "XFDFORMATERROR";
    public static String SIGNATURE_ERROR = "SIGNATURE_ERROR";

    public static Logger _log= Logger.getLogger(ErrorType.class);

    /**
     * An index outside 0 to types.size()-1 falls back to 0, e.g. 99 with 28 types gives index 0.
     */
    public ErrorType (int init) {
        if (needToInitialize) { initialize(); }
        index_ = init;
        if ((index_ < 0) || (index_ >= types.size())) { index_ = 0; }
    }

    /**
     * An unknown name makes indexOf return -1, which falls back to index 0. That entry is
     * "Undefined" only when the file loaded no types ahead of it.
     */
    public ErrorType (String init) {
        if (needToInitialize) { initialize(); }
        index_ = types.indexOf(init);
        if ((index_ < 0) || (index_ >= types.size())) { index_ = 0; }
    }

    /**
     * Returns an empty string, not null, when the file gave this type no action.
     */
    public String getAction() {
		String key = getString();
		if (actions.containsKey(key)) {
            return (String)actions.get(key);
		} else {
            return "";
		}
    }

    public String getDescription() {
		String key = getString();
		if (descriptions.containsKey(key)) {
            return (String)descriptions.get(key);
		} else {
            return "";
		}
    }

    /**
     * Unlike the instance getter, an unknown key yields "EFILE: Undefined" instead of an empty
     * string, and it can run before any instance exists because it triggers initialization itself.
     */
    public static String getDescription(String key)
    { 
        if (needToInitialize) {initialize();}
		if (descriptions.containsKey(key)) {
            return (String)descriptions.get(key);
		} else {
            return new StringBuffer().append("EFILE: ").append(UNDEFINED).toString();
		}
    }

    public String getLongDescription() {
		String key = getString();
		if (longDescriptions.containsKey(key)) {
            return (String)longDescriptions.get(key);
		} else {
            return "";
		}
    }

    /**
     * Always valid, because both constructors keep index_ inside the list.
     */
    public String getString() { return (String)types.get(index_); }

    public static boolean includes (String chk) {
		if (needToInitialize) {initialize();}
		return types.contains(chk);
    }

    private static void initialize() {

		// Set before loading, so a failure below still leaves the class marked as initialized.
		needToInitialize = false;
        HashMap myAttributes = new HashMap();

        try
        {
            // DATATOP, SYSTEMDATA and the file name are joined with no separator added, so the
            // configured values must carry their own trailing separators.
            String xmlFile = 
                new StringBuffer().append(SystemConfiguration.getString("DATATOP")).
                    append(SystemConfiguration.getString("SYSTEMDATA")).
                        append("ErrorTypes.xml").toString();
            
            File fromConfigFile = new File(xmlFile);		// For getting initial data
      
			if (fromConfigFile.exists()) {
                FileReader fr = new FileReader(fromConfigFile);
                try {
                    InputSource is = new InputSource(fr);
                    SimpleXMLReader simpleReader = new SimpleXMLReader(); 
                    // Fills types in file order and fills myAttributes, whose "description",
                    // "longDescription" and "action" entries are read below as HashMaps keyed by
                    // type.
                    simpleReader.readObjects(is,"ErrorType",types, myAttributes);
                } finally {
                    // Closes the reader even when parsing throws.
                    fr.close();
                }
			}
            else {
                _log.debug("ErrorType: initialize: No ErrorTypes Defined");
            }
        }
        catch (Exception e)
        {
            // The error is only logged; execution continues so the code-defined types are still
            // added.
            _log.error("ErrorType: initialize: Cannot load ErrorTypes",e);
        }

	    // Just in case there's an error with the stored types
	    // then at least add in code defined types

		if (!types.contains(UNDEFINED)) { types.addElement(UNDEFINED); }
		// Each contains check stops a file-defined type from being added twice. These types go
		// after any file entries, so file order fixes the indices. With no file, "Undefined" lands
		// at index 0, the constructors' fallback.
		if (!types.contains(LDAPCONNECTIONERROR)) { types.addElement(LDAPCONNECTIONERROR); }
		if (!types.contains(AUTHENTICATIONEXCEPTION)) { types.addElement(AUTHENTICATIONEXCEPTION); }
		if (!types.contains(DOCUMENTLISTERROR)) { types.addElement(DOCUMENTLISTERROR); }
		if (!types.contains(DOMDOCUMENTERROR)) { types.addElement(DOMDOCUMENTERROR); }
		if (!types.contains(NAMINGEXCEPTION)) { types.addElement(NAMINGEXCEPTION); }
		if (!types.contains(JMSEXCEPTION)) { types.addElement(JMSEXCEPTION); }
		if (!types.contains(VISUALAGEBUG)) { types.addElement(VISUALAGEBUG); }
		if (!types.contains(ORCLPARSERERROR)) { types.addElement(ORCLPARSERERROR); }
		if (!types.contains(ORCLINSERTERROR)) { types.addElement(ORCLINSERTERROR); }
		if (!types.contains(MESSAGINGEXCEPTION)) { types.addElement(MESSAGINGEXCEPTION); }
		if (!types.contains(XMLWELLFORMATERROR)) { types.addElement(XMLWELLFORMATERROR); }
		if (!types.contains(RECEIPTINITERROR)) { types.addElement(RECEIPTINITERROR); }
        if (!types.contains(VIRUSDETECT)) { types.addElement(VIRUSDETECT); }
        if (!types.contains(UNKNOWNDEFINITION)) { types.addElement(UNKNOWNDEFINITION); }
        if (!types.contains(MAILUNSENDABLE)) { types.addElement(MAILUNSENDABLE); }
        if (!types.contains(DOCMGMT)) { types.addElement(DOCMGMT); }
        if (!types.contains(INITIALIZE_ERROR)) { types.addElement(INITIALIZE_ERROR); }
        if (!types.contains(SERVLETINITIALIZATIONERROR)) { types.addElement(SERVLETINITIALIZATIONERROR); }
        if (!types.contains(ROLE_ERROR)) { types.addElement(ROLE_ERROR); }
        if (!types.contains(RULEERROR)) { types.addElement(RULEERROR); }
        if (!types.contains(SUBMISSION_CONSTRUCTION)) { types.addElement(SUBMISSION_CONSTRUCTION); }
        if (!types.contains(INVALID_PROCESS)) { types.addElement(INVALID_PROCESS); }
        if (!types.contains(VERSION_ERROR)) { types.addElement(VERSION_ERROR); }
        if (!types.contains(WORKFLOW)) { types.addElement(WORKFLOW); }
        if (!types.contains(SIGNATURE_ERROR)) { types.addElement(SIGNATURE_ERROR); }
        if (!types.contains(DECODEERROR)) { types.addElement(DECODEERROR); }
        if (!types.contains(XFDFORMATERROR)) { types.addElement(XFDFORMATERROR); }
		
        // Each map is replaced only if its attribute was parsed; otherwise it stays empty, and the
        // instance getters return "".
        if(myAttributes.containsKey("description"))
        {
            descriptions=(HashMap)myAttributes.get("description");
        }
        if(myAttributes.containsKey("longDescription"))
        {
            longDescriptions = (HashMap)myAttributes.get("longDescription");
        }
        if(myAttributes.containsKey("action"))
        {
            actions = (HashMap)myAttributes.get("action");
        }
    } 
}
