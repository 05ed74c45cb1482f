package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

/**
 * Class FormType.
 */
public class FormType implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Form id
     */
    private int _formid;

    /**
     * keeps track of state for field: _formid
     */
    private boolean _has_formid;


      //----------------/
     //- Constructors -/
    //----------------/

    public FormType() {
        // The id is a primitive int, so a separate flag records whether it was ever set.
        super();
    } //-- com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.FormType()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deleteFormid
     */
    public void deleteFormid(
    ) {
        // Only the flag is cleared. getFormid still returns the last value set.
        this._has_formid= false;
    } //-- void deleteFormid() 

    /**
     * Returns the value of field 'formid'.
     * 
     * @return the value of field 'Formid'.
     */
    public int getFormid(
    ) {
        // Returns 0 when never set. Use hasFormid to tell an unset id from an id of 0.
        return this._formid;
    } //-- int getFormid() 

    /**
     * Method hasFormid
     */
    public boolean hasFormid(
    ) {
        return this._has_formid;
    } //-- boolean hasFormid() 

    /**
     * Method isValid
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid(
    ) {
        // A ValidationException becomes false. Runtime exceptions from the validator still
        // propagate.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * @param out
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * @param handler
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'formid'.
     * 
     * @param formid the value of field 'formid'.
     */
    public void setFormid(
            final int formid) {
        this._formid = formid;
        // Any call marks the id as present, including a value of 0.
        this._has_formid = true;
    } //-- void setFormid(int) 

    /**
     * Method unmarshal
     * 
     * @param reader
     * @return the unmarshaled
     * com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.FormType
     */
    public static java.lang.Object unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Declared as Object, so callers must cast the result to FormType.
        return (com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.FormType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.FormType.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
