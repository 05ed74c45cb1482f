/*
 * Checks Helper's date conversions in both directions for a given pattern, and what it returns for
 * null, empty or unreadable input.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class HelperTest {

    @Test
    public void datesConvertByTheirPatternBothWays() {
        Calendar closing = new GregorianCalendar(2026, Calendar.MARCH, 5, 14, 30);
        // The time of day on the calendar is dropped because the pattern has no time fields.
        assertEquals("03/05/2026", Helper.DateToMmddyyyy("MM/dd/yyyy", closing.getTime()));
        assertEquals("05/Mar/2026", Helper.DateToMmddyyyy("dd/MMM/yyyy", closing.getTime()));
        // Parsing a date-only pattern gives midnight, which is why it equals a calendar built
        // without hour and minute.
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 5).getTime(),
                     Helper.mmddyyyyToDate("MM/dd/yyyy", "03/05/2026"));
    }

    @Test
    public void missingOrUnreadableValuesGiveNullOrEmpty() {
        assertNull(Helper.DateToMmddyyyy("MM/dd/yyyy", null));
        // Empty and unparseable text both give null instead of an exception.
        assertNull(Helper.mmddyyyyToDate("MM/dd/yyyy", ""));
        assertNull(Helper.mmddyyyyToDate("MM/dd/yyyy", "not a date"));
        assertEquals("", Helper.nullToEmptyString(null));
        assertEquals("HHS", Helper.nullToEmptyString("HHS"));
    }
}
