/*
 * Sets only dateTo on one Period, then gives both the same dateFrom, so the second pair of checks
 * must fall through to the end dates.
 */
package ru.seltevo.myprovider.beans;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/** Periods order by start, then by end, a missing date first. */
public class PeriodTest {
    @Test
    public void aMissingEndSortsBeforeAGivenOneWithOrWithoutStarts() {
        Period open = new Period();
        Period ended = new Period();
        ended.setDateTo(new Date(1000));
        assertEquals(1, ended.compareTo(open));
        assertEquals(-1, open.compareTo(ended));
        open.setDateFrom(new Date(0));
        ended.setDateFrom(new Date(0));
        assertEquals(1, ended.compareTo(open));
        assertEquals(-1, open.compareTo(ended));
    }
}
