package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

public class FormlistTest {

    @Test
    public void readsTheFormListInTheShapeTheFormDAOReads() throws Exception {
        String xml = "<formlist><form><name>SF424</name><description>Application</description>"
            + "<version verNum=\"1.0\" formid=\"12\" active=\"true\"><description>First</description>"
            + "<dialect name=\"XFDL2.2\"/></version></form></formlist>";
        Formlist list = (Formlist) Formlist.unmarshal(new StringReader(xml));
        Form form = (Form) list.enumerateForm().nextElement();
        assertEquals("SF424", form.getName());
        Version version = form.getVersion()[0];
        assertEquals("1.0", version.getVerNum());
        assertEquals(12, version.getFormid());
        assertTrue(version.getActive());
        assertEquals("First", version.getDescription());
    }
}
