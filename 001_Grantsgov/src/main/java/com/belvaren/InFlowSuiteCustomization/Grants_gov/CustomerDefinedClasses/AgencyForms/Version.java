package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms;

/**
 * Castor binding for one form version; the fields read elsewhere, such as getVerNum and getFormid,
 * come from VersionType.
 */
public class Version extends VersionType implements java.io.Serializable {

    // ----------------/
		// - Constructors -/
		// ----------------/

		public Version() {
				super();
		} //-- com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.Version()


		// -----------/
		// - Methods -/
		// -----------/

		/**
		 * Method isValid
		 * 
		 * @return true if this object is valid according to the schema
		 */
		public boolean isValid() {
				// A schema validation failure is turned into false; any other exception from
				// validate still propagates.
				try {
						validate();
				}
				catch (org.exolab.castor.xml.ValidationException vex) {
						return false;
				}
				return true;
		} //-- boolean isValid() 

		/**
		 * Method marshal
		 * 
		 * @param out
		 */
		public void marshal(java.io.Writer out)
				throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
				
				org.exolab.castor.xml.Marshaller.marshal(this, out);
		} //-- void marshal(java.io.Writer) 

		/**
		 * Method marshal
		 * 
		 * @param handler
		 */
		public void marshal(org.xml.sax.ContentHandler handler)
				throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
				
				org.exolab.castor.xml.Marshaller.marshal(this, handler);
		} //-- void marshal(org.xml.sax.ContentHandler) 

		/**
		 * Method unmarshal
		 * 
		 * @param reader
		 */
		public static java.lang.Object unmarshal(java.io.Reader reader)
				throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
				// Unmarshals directly as Version, so the XML root must map to this class.
				return (com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.Version) org.exolab.castor.xml.Unmarshaller.unmarshal(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.Version.class, reader);
		} //-- java.lang.Object unmarshal(java.io.Reader) 

		/**
		 * Method validate
		 */
		public void validate()
				throws org.exolab.castor.xml.ValidationException {
				org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
				validator.validate(this);
		} //-- void validate() 

}
