/*
 * Runs each form-family loader after the agency-form loader it depends on. It then reads back,
 * with a join, the rows written for family id 1.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

import static org.junit.Assert.assertArrayEquals;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.LoadAgencyForms;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.ManageAgencyForms;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ToolRows;

import org.junit.Test;

/**
 * The loaders run on the shipped FormFamilyList.xml, after the agency forms it names are loaded.
 * Needs the database of bin/services.
 */
public class FormFamilyLoadersTest {

    @Test
    public void loadFormFamiliesWritesTheFamilyItsCoverAndItsForms() throws Exception {
        // The family refers to agency forms by id, so those forms are loaded first.
        LoadAgencyForms.main(new String[] {"-i"});
        LoadFormFamilies.main(new String[] {"-i"});
        // The three-table join gives one row per family form, and first takes the first. The
        // expected row is one form, id 1, with status M and order 0, plus a cover in the XFDL2.2
        // dialect whose LOB holds the submission definition's sid.
        assertArrayEquals(new String[] {"SampleFamily", "HHS", "1", "XFDL2.2", "1", "1", "M", "0"},
            ToolRows.first("select f.FAMILYNAME, f.FAMILYOWNINGAGENCY, f.PARENTFORMID, c.DIALECT, c.COVERLOB like '%sid=\"SubmissionDef\"%',"
                + " ff.FORMID, ff.STATUS, ff.FORMORDER from TFAMILY f, TFAMILY_COVER c, TFAMILY_FORM ff"
                + " where f.FAMILYID = ? and c.FAMILYID = f.FAMILYID and ff.FAMILYID = f.FAMILYID", new Object[] {new Long(1)}));
    }

    @Test
    public void manageFormFamiliesWritesTheFamilyAndOnePackageRowPerForm() throws Exception {
        ManageAgencyForms.main(new String[] {"-i"});
        ManageFormFamilies.main(new String[] {"-i"});
        // Grouping with count(*) shows there is exactly one package row for the form. The
        // PACK_TEMPLATEID null filter keeps only the family's own package rows.
        assertArrayEquals(new String[] {"SampleFamily", "1", "1", "0", "1"},
            ToolRows.first("select f.FORMFAMILYNAME, p.PACK_FORMID, p.REQUIRED, p.ORDERNUM, count(*) from TLKFORMFAMILY f, TPACKAGES p"
                + " where f.FORMFAMILYID = ? and p.PACK_FORMFAMILYID = f.FORMFAMILYID and p.PACK_TEMPLATEID is null"
                + " group by f.FORMFAMILYNAME, p.PACK_FORMID, p.REQUIRED, p.ORDERNUM", new Object[] {new Long(1)}));
    }
}
