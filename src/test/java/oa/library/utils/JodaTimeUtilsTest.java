package oa.library.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JodaTimeUtilsTest {

    @Test
    public void dayRules() {
        // a day's plan is written in the diary of the day before, also across month ends
        assertEquals("2024-02-01", JodaTimeUtils.getDay("2024-01-31", "add"));
        assertEquals("2024-02-29", JodaTimeUtils.getDay("2024-03-01", "reduce"));
        // weekly reports start on the Monday of the week
        assertEquals("2024-02-26", JodaTimeUtils.getbeginDateDate("2024-03-01"));
        assertTrue(JodaTimeUtils.isToday(System.currentTimeMillis()));
    }
}
