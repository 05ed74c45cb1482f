/*
 * Runs the two agency-form loaders on the shipped form list and reads back the rows each writes
 * for form id 1, through ToolRows. LoadAgencyForms fills TFORM and TFORM_DIALECT.
 * ManageAgencyForms fills TLKFORMS and TLKSCHEMA.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ToolRows;

import org.junit.Test;

/**
 * The loaders run on the shipped formlist.xml and its files (conf/Forms/AgencyForms). Needs the
 * database of bin/services.
 */
public class AgencyFormLoadersTest {

    @Test
    public void loadAgencyFormsWritesTheFormAndItsXfdl22Dialect() throws Exception {
        LoadAgencyForms.main(new String[] {"-i"});
        // The last column is a LIKE test in the select list; it comes back as the text "1" when
        // the stored sample XML holds the sample applicant name.
        assertArrayEquals(new String[] {"SampleForm", "1.0", "1", "SampleForm", "1"},
            ToolRows.first("select FORMNAME, VERSION, ACTIVE, XMLROOT, SAMPLEXML like '%Jane Doe%' from TFORM where FORMID = ?", new Object[] {new Long(1)}));
        String[] dialect = ToolRows.first("select DIALECT, PAGES, PROCESSOR from TFORM_DIALECT where FORMID = ?", new Object[] {new Long(1)});
        // The dialect row is checked loosely: an exact dialect name, pages that carry the form's
        // sid, and a processor that is an XSL stylesheet.
        assertTrue(dialect[0].equals("XFDL2.2") && dialect[1].contains("sid=\"SampleForm\"") && dialect[2].contains("xsl:stylesheet"));
    }

    @Test
    public void manageAgencyFormsWritesTheFormAndItsParts() throws Exception {
        ManageAgencyForms.main(new String[] {"-i"});
        // The join ties the schema row to the form through SCHEMA_FORMID, so a "1" here also
        // proves the schema was stored under the same form id.
        assertArrayEquals(new String[] {"SampleForm", "1.0", "1", "1"},
            ToolRows.first("select f.FORMNAME, f.VERSION, f.ACTIVE, s.SCHEMAFORM like '%targetNamespace%' from TLKFORMS f, TLKSCHEMA s"
                + " where f.FORMID = ? and s.SCHEMA_FORMID = f.FORMID", new Object[] {new Long(1)}));
    }
}
