/*
 * Wraps a form-family list for display and keeps it non-null: the field starts as an empty
 * ArrayList, and the setter swaps a null argument for a new one.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import java.util.ArrayList;
import java.util.List;

public class FormFamilyListForm {


    private List _formFamiilyList = new ArrayList();

    public FormFamilyListForm() {
        super();
    }

    public FormFamilyListForm(List fl) {
        super();
        setFormFamilyList(fl);
    }

    public void setFormFamilyList(List formFamiilyList) {

        if(formFamiilyList == null) {
            formFamiilyList = new ArrayList();
        }
        this._formFamiilyList = formFamiilyList;
    }

    public List getFormFamilyList() {
        return _formFamiilyList;
    }


    /**
     * Returns an empty string whatever the list holds.
     */
    public String toString() {
        return "";
    }

}
