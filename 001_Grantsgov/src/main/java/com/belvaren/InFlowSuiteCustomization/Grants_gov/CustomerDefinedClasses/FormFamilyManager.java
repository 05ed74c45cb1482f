/*
 * Loads every form family through FormFamilyBean.queryForAll and wraps the result in a
 * FormFamilyListForm, whose setter turns a null result into an empty list.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFamilyBean;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Interface to the form family list
 */
public class FormFamilyManager {

    private Logger _log=Logger.getLogger(FormFamilyManager.class);

    public FormFamilyManager() {
        super();
    }

    /**
     * Each call queries afresh; nothing is cached here.
     */
    public FormFamilyListForm getFormFamiliyList() throws IFSException {

        if(_log.isDebugEnabled()) {
           _log.debug("Getting form families from the database ...");
        }

        List formFamiilyList = FormFamilyBean.queryForAll();


        return new FormFamilyListForm(formFamiilyList);
    }

    /**
     * Only constructs a manager; no query is run.
     */
    public static void main(String args[]) {

        new FormFamilyManager();

    }
}
