/*
 * Builds a FormFamilyList in memory, marshals it to XML text with Castor, reads it back and
 * validates it. It then checks that each field and form list survives the round trip, including
 * the order of forms within each list.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class FormFamilyListTest {

    /**
     * Adds one Form per id, in the order given, to the list passed in and returns that same list.
     * Callers can therefore cast the result back to the subclass they passed.
     */
    private static FormListType forms(FormListType list, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            Form form = new Form();
            form.setFormid(ids[i]);
            list.addForm(form);
        }
        return list;
    }

    @Test
    public void aFormFamilyListIsMarshalledAndReadBackByCastor() throws Exception {
        FormFamily family = new FormFamily();
        family.setId(7);
        family.setName("SF424 Family");
        family.setOwningAgency("HHS");
        // The cast holds because forms returns the very RequiredMandatory it was handed.
        family.setRequiredMandatory((RequiredMandatory) forms(new RequiredMandatory(), new int[] {11, 12}));
        family.setRequiredOptional((RequiredOptional) forms(new RequiredOptional(), new int[] {13}));
        family.setAvailable(forms(new FormListType(), new int[] {14, 15, 16}));
        Coversheet cover = new Coversheet();
        cover.setDialect("XFDL2.2");
        cover.setFileName("cover22.xfd");
        family.setCoversheets(new Coversheets());
        family.getCoversheets().addCoversheet(cover);
        FormFamilyList list = new FormFamilyList();
        list.addFormFamily(family);

        StringWriter xml = new StringWriter();
        list.marshal(xml);
        // Reading back from the marshalled string, not from the objects, is what makes this a real
        // round trip.
        FormFamilyList read = (FormFamilyList) FormFamilyList.unmarshal(new StringReader(xml.toString()));
        // validate throws if the unmarshalled tree breaks a constraint of the generated classes,
        // so passing it is part of the check.
        read.validate();

        assertEquals(1, read.getFormFamily().length);
        FormFamily back = (FormFamily) read.enumerateFormFamily().nextElement();
        assertEquals(7, back.getId());
        assertEquals("SF424 Family", back.getName());
        assertEquals("HHS", back.getOwningAgency());
        assertEquals(2, back.getRequiredMandatory().getFormCount());
        // Form indexes are zero-based: of ids 11 and 12, getForm(1) is the second, 12.
        assertEquals(12, back.getRequiredMandatory().getForm(1).getFormid());
        assertEquals(13, back.getRequiredOptional().getForm()[0].getFormid());
        assertEquals(3, back.getAvailable().getFormCount());
        // Of the three available ids 14, 15, 16, index 2 is 16, which shows that order was kept.
        assertEquals(16, back.getAvailable().getForm(2).getFormid());
        assertEquals("XFDL2.2", back.getCoversheets().getCoversheet()[0].getDialect());
        assertEquals("cover22.xfd", back.getCoversheets().getCoversheet()[0].getFileName());
    }
}
