package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms;

/**
 * The root of the agency form list file: its forms, in file order.
 */
public class Formlist implements java.io.Serializable {

    private java.util.Vector _formList = new java.util.Vector();

    public void addForm(Form vForm) {
        _formList.addElement(vForm);
    }

    public Form[] getForm() {
        Form[] forms = new Form[_formList.size()];
        _formList.copyInto(forms);
        return forms;
    }

    public java.util.Enumeration enumerateForm() {
        return _formList.elements();
    }

    public void marshal(java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public static java.lang.Object unmarshal(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The list also names each version's dialects, which the loaders do not read.
        org.exolab.castor.xml.Unmarshaller unmarshaller = new org.exolab.castor.xml.Unmarshaller(Formlist.class);
        unmarshaller.setIgnoreExtraElements(true);
        return unmarshaller.unmarshal(reader);
    }

    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        new org.exolab.castor.xml.Validator().validate(this);
    }
}
