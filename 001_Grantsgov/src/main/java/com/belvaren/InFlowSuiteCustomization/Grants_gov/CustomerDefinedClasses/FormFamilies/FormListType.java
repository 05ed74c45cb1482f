package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

/**
 * A list of forms of a form family, each named by its form id.
 */
public class FormListType implements java.io.Serializable {

    private java.util.Vector _formList = new java.util.Vector();

    public void addForm(Form vForm) {
        _formList.addElement(vForm);
    }

    public Form getForm(int index) {
        return (Form) _formList.elementAt(index);
    }

    public Form[] getForm() {
        Form[] forms = new Form[_formList.size()];
        _formList.copyInto(forms);
        return forms;
    }

    public int getFormCount() {
        return _formList.size();
    }
}
