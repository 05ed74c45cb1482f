/*
 * Is the root object of the form family list. unmarshal has Castor build it from a reader, with
 * its form families in file order, and marshal writes it back out to a writer. The families are
 * kept in one Vector that both enumerateFormFamily and getFormFamily read.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

/**
 * The root of the form family list file: its form families, in file order.
 */
public class FormFamilyList implements java.io.Serializable {

    private java.util.Vector _formFamilyList = new java.util.Vector();

    public void addFormFamily(FormFamily vFormFamily) {
        _formFamilyList.addElement(vFormFamily);
    }

    /**
     * The enumeration walks the live Vector, so a family added while it is walked can show up;
     * getFormFamily returns a copy instead.
     */
    public java.util.Enumeration enumerateFormFamily() {
        return _formFamilyList.elements();
    }

    public FormFamily[] getFormFamily() {
        FormFamily[] formFamilies = new FormFamily[_formFamilyList.size()];
        _formFamilyList.copyInto(formFamilies);
        return formFamilies;
    }

    public void marshal(java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public static java.lang.Object unmarshal(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Binds to FormFamilyList.class by Castor's default rules; unlike Formlist's Unmarshaller,
        // this one is not told to ignore extra elements.
        return org.exolab.castor.xml.Unmarshaller.unmarshal(FormFamilyList.class, reader);
    }

    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // Throws ValidationException when the object breaks a constraint of its Castor class
        // descriptors.
        new org.exolab.castor.xml.Validator().validate(this);
    }
}
