/*
 * Command-line entry point that loads a CSV file into the CCR stores. main creates one CCRDb and
 * one CcrLdap and then runs checkParameters, which fills the filename and type fields that the
 * getters read. A type of MPIN (any case) routes each line through MpinLineProcessor. A type of
 * DUNS routes each line through CcrLineProcessor. Both processors share the same two stores.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LargeFileCsvParser;

public class ImportCcr {
	private String filename = "";
	private String fileType = "";
	
	public ImportCcr() {
	}
	
	private void showUsage() {
		System.out.println("Usage: ");
		System.out.println("   ImportCcr filename type");
		System.out.println(" ");
		System.out.println("Filename: CSV file to process");
		System.out.println("Type: DUNS -or- MPIN");
		System.out.println(" ");
		System.out.println("ex: ImportCcr CFD03213 DUNS");
	}
	
	/**
	 * Returns true only when there are at least two arguments, the first is non-empty and the
	 * second is duns or mpin in any case; extra arguments are ignored. For example, "CFD03213
	 * Mpin" passes, while "CFD03213 ssn" prints "Invalid type: ssn" and returns false.
	 */
	private boolean checkParameters(String[] args) {
		boolean validInput = false;
		
		// With fewer than two arguments, the fields keep their empty defaults and only the usage
		// text is printed.
		if (args.length < 2) {
			showUsage();
		} else {
			this.filename = args[0];
			this.fileType = args[1];
			
			if (this.filename.length() == 0) {
				System.out.println("Invalid or missing file: " + this.filename);
			} else if (this.fileType.length() == 0 || !(this.fileType.equalsIgnoreCase("duns") ||
															this.fileType.equalsIgnoreCase("mpin"))) {
				System.out.println("Invalid type: " + this.fileType);
			} else {
				validInput = true;
			}
		}
		
		return validInput;
	}
	
	public String getFilename() {
		return this.filename;
	}
	
	public String getFileType() {
		return this.fileType;
	}
	
	public static void main(String[] args) {
		ImportCcr obj = new ImportCcr();
		// Both stores are built before the arguments are checked, so they are created even when
		// the input is rejected.
		CCRDb db = new CCRDb();
		CcrLdap ldap = new CcrLdap();
		
		if (obj.checkParameters(args)) {
			if (obj.getFileType().equalsIgnoreCase("mpin")) {
				LargeFileCsvParser lcp = new LargeFileCsvParser(new MpinLineProcessor(db, ldap));
				lcp.readData(obj.getFilename(), -1);
			} else if (obj.getFileType().equalsIgnoreCase("duns")) {
				LargeFileCsvParser lcp = new LargeFileCsvParser(new CcrLineProcessor(db, ldap));
				lcp.readData(obj.getFilename(), -1);
			}
		}
		
	}
}
