/*
 * Holds a byte array and the name of the algorithm that produced it, and converts itself to and
 * from XML through Castor's Marshaller, Unmarshaller and Validator, which do the mapping work
 * using a class descriptor rather than code here. validate throws on invalid state and isValid
 * turns that into a boolean, while equals compares both fields by value.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header;

public class HashValue implements java.io.Serializable {

    private byte[] _content;

    private String _hashAlgorithm;

    static java.lang.Class hashValueClass;

    public HashValue() {
        super();
    }

    /**
     * Two instances are equal only when both fields match. Content is compared with Arrays.equals,
     * so distinct arrays with the same elements match, and a null field matches only another null.
     */
    public boolean equals(java.lang.Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof HashValue) {
            HashValue other = (HashValue) obj;
            if (this._content != null) {
                if (other._content == null)
                    return false;
                if (!java.util.Arrays.equals(this._content, other._content))
                    return false;
            } else
                if (other._content != null)
                    return false;
            if (this._hashAlgorithm != null) {
                if (other._hashAlgorithm == null)
                    return false;
                if (!this._hashAlgorithm.equals(other._hashAlgorithm))
                    return false;
            } else
                if (other._hashAlgorithm != null)
                    return false;
            return true;
        }
        return false;
    }

    public byte[] getContent() {
        return this._content;
    }

    public java.lang.String getHashAlgorithm() {
        return this._hashAlgorithm;
    }

    /**
     * Only ValidationException maps to false; any other exception raised during validation still
     * propagates to the caller.
     */
    public boolean isValid() {
        try {
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void setContent(byte[] content) {
        this._content = content;
    }

    public void setHashAlgorithm(java.lang.String hashAlgorithm) {
        this._hashAlgorithm = hashAlgorithm;
    }

    /**
     * The Class object is looked up by name on the first call and kept in the static field, and a
     * missing class surfaces as NoClassDefFoundError from classForName. Callers must cast the
     * returned Object to HashValue themselves.
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (HashValue) org.exolab.castor.xml.Unmarshaller.unmarshal((hashValueClass == null ? (hashValueClass = HashValue.classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.HashValue")) : hashValueClass), reader);
    }

    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

    /**
     * Rethrows as an Error so callers need not declare the checked ClassNotFoundException.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
