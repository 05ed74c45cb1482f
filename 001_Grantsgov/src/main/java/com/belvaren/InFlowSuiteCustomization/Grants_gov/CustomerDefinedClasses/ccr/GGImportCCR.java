/*
 * Command-line import that reads a CSV extract of DUNS or MPIN rows and applies each row's extract
 * code to directory users through the LDAP class. main validates the file name and type into
 * fields, loadData reads the whole file into csvData, and loadLDAP walks the rows. That order
 * matters because loadData reads the filename field that checkParameters sets. Only MPIN files
 * create users, while both types can remove them.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.CSVParser;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class GGImportCCR {
	private CSVParser parser = new CSVParser();
	private LDAP ldap = new LDAP();
	/**
	 * Holds one Vector of column strings per CSV row and is replaced wholesale by loadData.
	 */
	private Vector csvData = new Vector();
	private String filename = "";
	private String filetype = "";
	private static String AORGROUP = "AORManager";
	
	/**
	 * Read the CSV data in to memory...
	 *
	 */
	private void loadData() {
		csvData = CSVParser.readData(filename);
	}
	
	/**
	 * Verify that the incoming file exists...
	 * @param filename Filename to verify
	 * @return True if file found and in acceptable state for reading.
	 */
	private boolean testForFile(String filename) {
		// Any failure while probing, such as a thrown runtime exception, leaves the result false.
		boolean flag = false;
		
		try {
			File testFile = new File(filename);
			if (testFile.exists()) {
				if (testFile.canRead()) {
					if (testFile.isFile()) {
						flag = true;
					}
				}
			}
		} catch (Exception e) {
			flag = false;
		}
		
		return flag;
	}
	
	/**
	 * Load any entries needing changing, deleting, adding, etc...
	 *
	 */
	private boolean loadLDAP(String filetype) {
		Hashtable newUser = new Hashtable();
		
		String DUNS9 = "";
		String plus4 = "";
		String CCR_EXTRACT_CODE = "";
		String mpin = "";
		String temp = "";
		
		Vector newRec = new Vector();
		
		for (int i = 0; i < csvData.size(); i++) {
			newRec = (Vector)csvData.get(i);
			DUNS9 = (String)newRec.get(0);
			temp="";
			plus4 = (String)newRec.get(1);
			
			// The uid joins the configured user prefix to the nine-character DUNS and the suffix
			// exactly as read, with no padding.
			DUNS9 = DUNS9 + plus4;
			// the directory user of the DUNS, as the AOR manager login names it
			String uid = GgSystemConfig.getGGUSERPREFIX() + DUNS9;
						
			mpin = "";
			if (filetype.equalsIgnoreCase("MPIN")) {
				// Column 4 holds the MPIN, which becomes the user's password; DUNS files leave it
				// empty.
				mpin = (String)newRec.get(4);
			}
			
			CCR_EXTRACT_CODE = (String)newRec.get(3);
					
			// Only the first character decides the action, so a code such as "12" acts as a
			// delete; an empty code maps to '9', falls into default and skips the row.
			char code = (CCR_EXTRACT_CODE.length()>0? CCR_EXTRACT_CODE.charAt(0):'9');
			
			switch (code) {
				case 'A':
					// Insert Process?
					if (filetype.equalsIgnoreCase("MPIN")) {
						try {
							// Removing any existing user first lets the add replace it; a failure
							// here is ignored so the add still runs.
							ldap.removeUser(uid);
						} catch (ProcessingException pe) {
							
						}
					
						try {
							newUser = new Hashtable();
							newUser.put("cn",DUNS9);
							newUser.put("sn"," ");
							newUser.put("uid",uid);
							newUser.put("givenName",DUNS9);
							newUser.put("userPassword",mpin);
						
							ldap.addUser(newUser);
						
							ldap.addUserToGroup(AORGROUP,uid);
										
							System.out.println("About to add: "+ DUNS9);
						} catch (ProcessingException pe) {
							System.out.println("Exception: "+pe.getMessage());
						}
					}
					break;
					
				case '1':
					// Delete
					try {
						System.out.println("Delete DUNS #: "+ DUNS9);
						ldap.removeUser(uid);
					}  catch (ProcessingException pe) {
						System.out.println("Exception: "+pe.getMessage());
					}
					break;
				case '2':
					// Add
					if (!filetype.equalsIgnoreCase("MPIN")) break;
					
					newUser = new Hashtable();
					newUser.put("cn",DUNS9);
					newUser.put("sn"," ");
					newUser.put("uid",uid);
					newUser.put("givenName",DUNS9);
					newUser.put("userPassword",mpin);
					try {
						ldap.addUser(newUser);
						
						ldap.addUserToGroup(AORGROUP,uid);
						
						System.out.println("About to add: "+ DUNS9);
					} catch (ProcessingException pe) {
						System.out.println("Exception: "+pe.getMessage());					
					}
					
					break;
				case '3':
					// Update Process?
					System.out.println("Update DUNS #: "+ DUNS9);
					break;
				case '4':
					// Expired?  Yank 'em
					try {
						System.out.println("Expired DUNS #: "+ DUNS9);
						ldap.removeUser(uid);
					}  catch (ProcessingException pe) {
						System.out.println("Exception: "+pe.getMessage());
					}
					break;
				default:
			}
		}
		
		// The result is always true; per-row failures are printed and the loop moves on to the
		// next row.
		return true;
	} 
	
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
	 * Validate command line parameters and react accordingly...
	 * @param args Commandline parameter list
	 * @return True if parameters parse without issue.  False otherwise.
	 */
	private boolean checkParameters(String [] args) {
		boolean flag = true;
		// With fewer than two arguments the fields stay empty and only the usage text is printed.
		if (args.length < 2) {
			flag = false;
			showUsage();
		} else {
			filename = args[0];
			filetype = args[1];
			
			if (filename.length() ==0 || !testForFile(filename)) {
				flag = false;
				showUsage("Invalid or missing file: "+filename);
			} else if (filetype.length() ==0 || !(filetype.equalsIgnoreCase("duns")||filetype.equalsIgnoreCase("mpin"))) {
				flag = false;
				showUsage("Invalid type: "+filetype);
			}			
		}
		return flag;
	}
	
	public static void main(String[] args) {
		GGImportCCR myGG = new GGImportCCR();
		
		if (!myGG.checkParameters(args)) {
			// Exit status 1 marks bad arguments, so no data is read.
			System.exit(1);
		} 
		
		myGG.loadData();
		myGG.loadLDAP(args[1]);
	}
}
