/*
 * Builds a StandardStructuredDocument from an inline XML string. Attribute values set on it must
 * replace earlier ones, appear in getHashMap as Vectors keyed by element name, and survive a
 * rebuild from getContentString. An XFD document built from bytes that are not a form must yield
 * the null submission type and a null map.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

public class StructuredDocumentTest {

    @Test
    public void attributeValuesAreSetAndReadBack() throws Exception {
        StandardStructuredDocument doc = new StandardStructuredDocument("notification.xml",
                "<FORM><formname>notification</formname><SUBJECT>Receipt</SUBJECT></FORM>");

        // With null as the attribute name the element values themselves are set, and the second
        // call replaces both earlier values rather than adding to them.
        doc.setAttributeValues("EMAILADDRESS", null, new String[] {"a@localhost", "b@localhost"});
        assertArrayEquals(new String[] {"a@localhost", "b@localhost"}, doc.getAllAttributeValues("EMAILADDRESS", null));
        doc.setAttributeValues("EMAILADDRESS", null, new String[] {"c@localhost"});
        assertArrayEquals(new String[] {"c@localhost"}, doc.getAllAttributeValues("EMAILADDRESS", null));

        // Setting the type attribute of FORM leaves the form type unchanged; the assertion below
        // still expects "notification" from the formname element.
        doc.setAttributeValues("FORM", "type", new String[] {"message"});
        assertEquals("message", doc.getAttributeValue("FORM", "type"));
        assertEquals("notification", doc.getFormType().getString());
        assertNull(doc.getAttributeValue("ROLE"));

        HashMap hm = doc.getHashMap();
        assertEquals("Receipt", ((Vector) hm.get("SUBJECT")).get(0));
        assertEquals("c@localhost", ((Vector) hm.get("EMAILADDRESS")).get(0));
        // Parsing the content string again shows the change is held in the XML text, not only in
        // the object.
        assertEquals("c@localhost", new StandardStructuredDocument("copy.xml", doc.getContentString()).getAttributeValue("EMAILADDRESS"));
    }

    @Test
    public void aFormThatCannotBeParsedHasNoType() {
        XFDStructuredDocument form = new XFDStructuredDocument("broken.xfd", "not a form".getBytes());
        assertEquals(new SubmissionType(null).getString(), form.getFormType().getString());
        assertNull(form.getHashMap());
    }
}
