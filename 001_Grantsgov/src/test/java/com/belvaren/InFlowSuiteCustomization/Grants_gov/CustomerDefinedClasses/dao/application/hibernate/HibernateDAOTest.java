/*
 * Runs the Hibernate DAOs against the live database. It writes families, forms, opportunities and
 * their links, then checks them through the DAOs and through the named list queries of
 * HibernateListLookupDAO. Rows are removed in finally blocks.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.LabelValueBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamily;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityFormPK;

import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * Needs the database of bin/services.
 */
public class HibernateDAOTest {


    /**
     * Scans the lookup rows in order and returns the label of the first row whose value equals the
     * given text, or null if none does. Ids are therefore passed as strings, e.g. "990001".
     */
    private static String labelOf(List rows, String value) {
        for (Iterator iter = rows.iterator(); iter.hasNext();) {
            LabelValueBean row = (LabelValueBean) iter.next();
            if (row.getValue().equals(value)) {
                return row.getLabel();
            }
        }
        return null;
    }

    @Test
    public void aFamilySavedAgainIsUpdatedAndListedByTheFamilyListQuery() throws Exception {
        TFamily family = new TFamily();
        family.setFamilyID(new Long(990001));
        family.setFamilyName("Test Family A");
        new HibernateTFamilyDAO().makePersistent(family);
        TFamily renamed = new TFamily();
        renamed.setFamilyID(new Long(990001));
        renamed.setFamilyName("Test Family B");
        // The second save reuses id 990001 with a new name, so it has to update the existing row
        // rather than insert a second one.
        new HibernateTFamilyDAO().makePersistent(renamed);
        try {
            assertEquals("Test Family B", new HibernateTFamilyDAO().getTFamilyById(new Long(990001), false).getFamilyName());
            // The family list query offers the family id as the value and its name as the label.
            assertEquals("Test Family B", labelOf(new HibernateListLookupDAO().lookup("FamilyListQuery"), "990001"));
        } finally {
            // Deleting the renamed object is enough, since both objects map to the same row.
            new HibernateTFamilyDAO().makeTransient(renamed);
        }
    }

    @Test
    public void aNewOpportunityGetsItsIdAndListsItsFormsByStatus() throws Exception {
        TForm form = new TForm();
        form.setFormID(new Long(990101));
        form.setFormName("TestForm");
        form.setVersion("1.0");
        form.setDescription("Test Form");
        new HibernateTFormDAO().saveOrUpdateTForm(form);
        TOpportunity opp = new TOpportunity();
        opp.setOppNumber("TEST-OPP-1");
        // No id is set before saving, so the non-null check below shows the DAO assigned one on
        // persist.
        new HibernateTOpportunityDAO().makePersistent(opp);
        assertNotNull(opp.getOpportunityID());
        TOpportunityForm link = new TOpportunityForm();
        // The link's composite key pairs the generated opportunity id with the form id.
        link.setOpportunityFormPK(new TOpportunityFormPK(opp.getOpportunityID(), form.getFormID()));
        link.setStatus("M");
        new HibernateTOpportunityFormDAO().makePersistent(link);
        try {
            String oppId = opp.getOpportunityID().toString();
            // The full list labels each form by its description; the abbreviated list below labels
            // it by its name.
            assertEquals("Test Form", labelOf(new HibernateListLookupDAO().lookup("OpportunityFormListQuery", "M", oppId), "990101"));
            assertEquals("TestForm", labelOf(new HibernateListLookupDAO().lookup("OpportunityFormListAbbrDescQuery", "M", oppId), "990101"));
            // The form is linked with status M only, so the O list for this opportunity is empty.
            assertEquals(0, new HibernateListLookupDAO().lookup("OpportunityFormListQuery", "O", oppId).size());
        } finally {
            // The link is deleted before the opportunity and the form it refers to.
            new HibernateTOpportunityFormDAO().makeTransient(link);
            new HibernateTOpportunityDAO().makeTransient(opp);
            new HibernateTFormDAO().makeTransient(form);
        }
    }
}
