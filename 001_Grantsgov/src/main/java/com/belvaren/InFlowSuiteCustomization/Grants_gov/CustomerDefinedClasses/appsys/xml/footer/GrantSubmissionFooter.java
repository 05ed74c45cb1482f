package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.footer;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.HashValue;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Castor binding for the submission footer. Its five fields map to the footer's XML content.
 */
public class GrantSubmissionFooter implements java.io.Serializable {

    /**
     * Defaults to "1.0" here and again in the constructor. GrantApplicationFooter overwrites it
     * with its own SCHEMA_VERSION.
     */
    private String _schemaVersion = "1.0";

    private HashValue _hashValue;

    private java.util.Date _receivedDateTime;

    private java.lang.String _submitterName;

    private java.lang.String _grants_govTrackingNumber;


    public GrantSubmissionFooter() {
        super();
        setSchemaVersion("1.0");
    }


    /**
     * Two footers are equal only when all five fields match. Two nulls count as equal, and null
     * against non-null as unequal. The hash value is compared through HashValue.equals.
     */
    public boolean equals(java.lang.Object obj) {
        if (this == obj)
            return true;

        if (obj instanceof GrantSubmissionFooter) {

            GrantSubmissionFooter temp = (GrantSubmissionFooter) obj;
            // Each field uses the same pattern: if this side is non-null, it requires a non-null,
            // equal value on the other side; if this side is null, the other side must be null
            // too.
            if (this._schemaVersion != null) {
                if (temp._schemaVersion == null) return false;
                else if (!(this._schemaVersion.equals(temp._schemaVersion)))
                    return false;
            } else if (temp._schemaVersion != null)
                return false;
            if (this._hashValue != null) {
                if (temp._hashValue == null) return false;
                else if (!(this._hashValue.equals(temp._hashValue)))
                    return false;
            } else if (temp._hashValue != null)
                return false;
            // Dates compare to the millisecond, so footers whose times differ by one millisecond
            // are unequal.
            if (this._receivedDateTime != null) {
                if (temp._receivedDateTime == null) return false;
                else if (!(this._receivedDateTime.equals(temp._receivedDateTime)))
                    return false;
            } else if (temp._receivedDateTime != null)
                return false;
            if (this._submitterName != null) {
                if (temp._submitterName == null) return false;
                else if (!(this._submitterName.equals(temp._submitterName)))
                    return false;
            } else if (temp._submitterName != null)
                return false;
            if (this._grants_govTrackingNumber != null) {
                if (temp._grants_govTrackingNumber == null) return false;
                else if (!(this._grants_govTrackingNumber.equals(temp._grants_govTrackingNumber)))
                    return false;
            } else if (temp._grants_govTrackingNumber != null)
                return false;

            return true;
        }
        return false;
    }


    public java.lang.String getGrants_govTrackingNumber() {
        return this._grants_govTrackingNumber;
    }


    public HashValue getHashValue() {
        return this._hashValue;
    }


    public java.util.Date getReceivedDateTime() {
        return this._receivedDateTime;
    }


    /**
     * Gets the value of schemaVersion field. This field
     * represents the value used for the schemaVersion
     * attribute.
     * It is used to determine the schema version in
     * which marshalling will occur.
     *
     * @return the value of field 'SchemaVersion'.
     */
    public String getSchemaVersion() {
        return this._schemaVersion;
    }


    public java.lang.String getSubmitterName() {
        return this._submitterName;
    }


    /**
     * Method isValid.
     *
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        // Only ValidationException maps to false. Any other runtime exception from the validator
        // propagates to the caller.
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }


    /**
     * Method marshal.
     *
     * @param out
     * @throws org.exolab.castor.xml.MarshalException           if object is
     *                                                          null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException        if this
     *                                                          object is an invalid instance according to the schema
     */
    public void marshal(java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor writes this object to the writer as XML. It may throw ValidationException first
        // if the object breaks the schema constraints.
        Marshaller.marshal(this, out);
    }


    /**
     * Method marshal.
     *
     * @param handler
     * @throws java.io.IOException     if an IOException occurs during
     *                                 marshaling
     * @throws org.exolab.castor.xml.ValidationException        if this
     *                                                         object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException           if object is
     *                                                         null or if any SAXException is thrown during marshaling
     */
    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Same as the Writer overload, but it emits SAX events, which getDocument in
        // GrantApplicationFooter uses to build JDOM.
        Marshaller.marshal(this, handler);
    }


    public void setGrants_govTrackingNumber(java.lang.String _grants_govTrackingNumber) {
        this._grants_govTrackingNumber = _grants_govTrackingNumber;
    }


    public void setHashValue(HashValue _hashValue) {
        this._hashValue = _hashValue;
    }


    public void setReceivedDateTime(java.util.Date _receivedDateTime) {
        this._receivedDateTime = _receivedDateTime;
    }


    /**
     * Sets the value of schemaVersion field. This field
     * represents the value used for the schemaVersion
     * attribute.
     * It is used to determine the schema version in
     * which marshalling will occur.
     *
     * @param schemaVersion the value of field 'schemaVersion'.
     */
    public void setSchemaVersion(String schemaVersion) {
        this._schemaVersion = schemaVersion;
    }


    public void setSubmitterName(java.lang.String _submitterName) {
        this._submitterName = _submitterName;
    }


    /**
     * Method unmarshal.
     *
     * @param reader
     * @return the unmarshaled
     *         GrantSubmissionFooter
     * @throws org.exolab.castor.xml.MarshalException           if object is
     *                                                          null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException        if this
     *                                                          object is an invalid instance according to the schema
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The declared return type is Object even though the value is always a
        // GrantSubmissionFooter, so callers must cast it. The cast fails with ClassCastException
        // if the document maps to another class.
        return (GrantSubmissionFooter) Unmarshaller.unmarshal(GrantSubmissionFooter.class, reader);
    }


    /**
     * Method validate.
     *
     * @throws org.exolab.castor.xml.ValidationException        if this
     *                                                          object is an invalid instance according to the schema
     */
    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        // A new Validator is made on each call and checks this object against the schema
        // constraints known to Castor.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
