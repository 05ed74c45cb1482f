package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap;

/**
 * Type-safe registration level of an applicant.  Constructors are private and
 * the known instances are made public via static constants.
 * <p>
 * 
 * Possible Values for users include:
 * 		UNKNOWN - initial setting
 * 		REGISTERED - registered Applicant
 * 		AOR - Applicant Organizational Representative
 */
public class ApplicantRegistrationLevel {
		private String level;
		/**
		 * The constructor is private, so only these three instances exist and levels can be
		 * compared with ==.
		 */
		public static final ApplicantRegistrationLevel AOR = new ApplicantRegistrationLevel("AOR");
		public static final ApplicantRegistrationLevel REGISTERED = new ApplicantRegistrationLevel("Registered");
		public static final ApplicantRegistrationLevel UNKNOWN= new ApplicantRegistrationLevel("Unknown");
		
		/**
		 * Not registerable.
		 * @param arl
		 */
		private ApplicantRegistrationLevel(String arl) {
			level = arl;
		}
		
		/**
		 * Returns the display label, e.g. "Registered", not the constant name.
		 */
		public String toString() {return level;}
}
