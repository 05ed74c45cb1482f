/*
 * A command-line tool that reads a CSV file and creates or removes directory users, one per row,
 * according to each row's action code. main first runs checkParameters, which stores the file name
 * and type in fields and checks them. Only if that succeeds does it call loadData and then
 * loadLDAP, so the file is read only after its name has been set and checked. Invalid arguments
 * print the usage text and end the process with status 1.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class GGImportCCR {
    
    private CSVParser parser = new CSVParser();
    private LDAP ldap = new LDAP();
    /**
     * Each element is a Vector of String columns, as loadLDAP casts them. It stays empty until
     * loadData runs.
     */
    private Vector csvData = new Vector();
    /**
     * Set only by checkParameters. loadData reads it, so checkParameters must run first.
     */
    private String filename = "";
    private String filetype = "";
    
    /** group that added users are put into */
    private static String AORGROUP = "AORManager";

    
    
    private void loadData() {
        this.csvData = CSVParser.readData(this.filename);
    }
    


    
    /**
     * If the filename is null or the file does not exist, is not readable
     * or is not a regular file return false
     */
    private boolean testForFile(String filename)
    {
        // Starts true and becomes false on the first failing check. For example, a directory that
        // exists and is readable still fails isFile and gives false.
        boolean status = true;
        try
        {
            File test = new File(filename);
            if (!test.exists())
            {
                status = false;
            }
            else if (!test.canRead())
            {
                status = false;
            }
            else if (!test.isFile())
            {
                status = false;
            }
        }
        catch (Exception wtf)
        {
            // new File(null) throws NullPointerException, so a null name also ends here and
            // returns false.
            status = false;
        }
        
        return status;
    }
    
    
    
    
    /**
     * Applies each CSV row to LDAP according to the action code in column 3.
     */
    private boolean loadLDAP(String loadType) {
        Hashtable attributes = new Hashtable();
        String duns = "";
        String dunsSuffix = "";
        String dunsPrefix  = "";
        String mpin = "";
        String action = "";
        Vector processedMPIN = new Vector();
        
        
        
        // Each row must have at least columns 0, 1 and 3, and column 4 in MPIN mode; Vector.get
        // throws on a shorter row.
        for (int index = 0; index < this.csvData.size(); index++) {
            Vector row = (Vector) csvData.get(index);
            dunsPrefix = (String)row.get(0);
            dunsSuffix = (String)row.get(1);
            // The DUNS is the first two columns joined with no separator, e.g. "12345" and "6789"
            // give "123456789". It becomes cn and givenName.
            duns = dunsPrefix + dunsSuffix;
            // the directory user of the DUNS, as the AOR manager login names it
            String uid = GgSystemConfig.getGGUSERPREFIX() + duns;
            mpin = "";
            // In DUNS mode mpin stays "", so no password is ever available there.
            if (loadType.equalsIgnoreCase("MPIN")) {
                mpin = (String)row.get(4);
            }
            action = (String)row.get(3);
            // An empty action is skipped, and only the first character counts, so "1X" acts as
            // "1".
            if (action.length() > 0) {
                switch(action.charAt(0)) {
                    case 'A':
                        // In DUNS mode code A does nothing. In MPIN mode a failed removal is
                        // ignored, so a DUNS with no existing entry is still added, with the MPIN
                        // as its password.
                        if (loadType.equalsIgnoreCase("MPIN")) {
                            try {
                                this.ldap.removeUser(uid);
                            }
                            catch (ProcessingException pe) {
                                //ignore
                            }
                            try {
                                attributes = new Hashtable();
                                attributes.put("cn", duns);
                                attributes.put("sn", " ");
                                attributes.put("uid", uid);
                                attributes.put("givenName", duns);
                                attributes.put("userPassword", mpin);
                                this.ldap.addUser(attributes);
                                // This runs only if addUser did not throw, since both are in the
                                // same try block.
                                this.ldap.addUserToGroup(AORGROUP, uid);
                                System.out.println("About to add: " + duns);
                            }
                            catch (ProcessingException pe) {
                                System.out.println("Exception: " + pe.getMessage());
                            }
                        }
                        break;
                    // Codes 1 and 4 both remove the user in either mode and differ only in the
                    // message printed.
                    case '1':
                        try {
                            System.out.println("Delete DUNS #: " + duns);
                            this.ldap.removeUser(uid);
                        }
                        catch (ProcessingException pe) {
                            System.out.println("Exception: " + pe.getMessage());
                        }
                        break;
                    case '2':
                        // Unlike A, code 2 does not remove an existing entry first. In DUNS mode
                        // code 2 does nothing, as there is no MPIN for the password.
                        if (!loadType.equalsIgnoreCase("MPIN")) {
                            break;
                        }
                        attributes = new Hashtable();
                        attributes.put("cn", duns);
                        attributes.put("sn", " ");
                        attributes.put("uid", uid);
                        attributes.put("givenName", duns);
                        attributes.put("userPassword", mpin);
                        try {
                            this.ldap.addUser(attributes);
                            this.ldap.addUserToGroup(AORGROUP, uid);
                            System.out.println("About to add: " + duns);
                        }
                        catch (ProcessingException pe) {
                            System.out.println("Exception: " + pe.getMessage());
                        }
                        break;
                    // Code 3 only prints a message; the directory is not changed.
                    case '3':
                        System.out.println("Update DUNS #: " + duns);
                        break;
                    case '4':
                        try {
                            System.out.println("Expired DUNS #: " + duns);
                            this.ldap.removeUser(uid);
                        }
                        catch (ProcessingException pe) {
                            System.out.println("Exception: " + pe.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Failures inside the loop are only printed, so the result is true for every input.
        return true;
    }
    
    /**
     * Prints the specific error and a separator line before the general usage text.
     */
    private void showUsage(String message) {
        System.out.println(message);
        System.out.println("--------------------------------");
        showUsage();
    }
    
    private void showUsage() {
        System.out.println("Usage: ");
        System.out.println("   GGImportCCR filename type");
        System.out.println(" ");
        System.out.println("Filename: CSV file to process");
        System.out.println("Type: DUNS -or- MPIN");
        System.out.println(" ");
        System.out.println("ex: GGImportCCR CFD03213 DUNS");
    }
    
    /**
     * Arguments after the second are ignored. The file is checked before the type, so only the
     * first error is reported. The type check ignores case, so "mpin" and "Duns" are accepted.
     */
    private boolean checkParameters(String[] args) {
        boolean status = true;
        if (args.length < 2) {
            status = false;
            showUsage();
        }
        else {
            this.filename = args[0];
            this.filetype = args[1];
            if  ((this.filename.length() == 0)  ||
                 (!testForFile(this.filename))) {
                    status = false;
                    showUsage("Invalid or missing file: " + this.filename);
                }
            else if ((this.filetype.length() == 0) ||
                       ((!this.filetype.equalsIgnoreCase("duns")) &&
                        (!this.filetype.equalsIgnoreCase("mpin")))) {
                              status = false;
                              showUsage("Invalid type: " + this.filetype);
                          }
            
        }
        return status;
    }
    
    
    
    /**
     * Expects the CSV filename and the type (DUNS or MPIN).
     */
    public static void main(String[] args) {
        GGImportCCR me = new GGImportCCR();

        // main passes args[1] rather than the stored filetype; after checkParameters both hold the
        // same value.
        if (me.checkParameters(args)) {
            me.loadData();
            me.loadLDAP(args[1]);
        }
        else {
            // A non-zero exit is used only for bad arguments; a completed run returns normally.
            System.exit(1);
        }
    }
    

}
