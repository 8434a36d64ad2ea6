/*
 * Represents a date range in which either end may be null. Periods are ordered by start date, then
 * by end date, and a null end sorts first. The year/month constructor clamps the requested days
 * into that month. toString passes the formatting to TimeUtils.
 */
package ru.seltevo.myprovider.beans

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import ru.seltevo.myprovider.utils.TimeUtils

class Period  : Comparable<Period> {
    var dateFrom: Date? = null
    var dateTo: Date? = null

    constructor() {}

    constructor(fromDate: Date, toDate: Date) {
        dateFrom = fromDate
        dateTo = toDate
    }

    /**
     * month is the zero-based Calendar month. Both dates fall at midnight, because the calendar is
     * built without a time.
     */
    constructor(year: Int, month: Int, dayFrom: Int, dayTo: Int) {
        val c = GregorianCalendar(year, month, 1)
        // Clamping keeps out-of-range days inside the month. A dayFrom of 0 becomes 1, and a dayTo
        // of 31 in a 30-day month becomes 30.
        c.set(Calendar.DAY_OF_MONTH, Math.max(dayFrom, c.getActualMinimum(Calendar.DAY_OF_MONTH)))
        dateFrom = c.time
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayTo, c.getActualMaximum(Calendar.DAY_OF_MONTH)))
        dateTo = c.time
    }

    override fun toString(): String = TimeUtils.formatPeriod(this)

    /**
     * A null start sorts before any set start. When both starts are null or equal, a null end
     * sorts before a set end and two set ends are compared directly. Otherwise the starts decide
     * the order.
     */
    override fun compareTo(other: Period): Int {
        val objFromDate = other.dateFrom
        val objToDate = other.dateTo
        if (dateFrom == null) {
            if (objFromDate == null) {
                if (dateTo == null) {
                    return if (objToDate == null) 0 else -1
                }
                return if (objToDate == null) 1 else dateTo!!.compareTo(objToDate)
            }
            return -1

        } else if (objFromDate == null) {
            return 1
        }

        // Date equality needs identical millisecond values, so same-day starts at different times
        // fall through to the start comparison.
        if (objFromDate == dateFrom) {
            if (dateTo == null) {
                return if (objToDate == null) 0 else -1
            }
            return if (objToDate == null) 1 else dateTo!!.compareTo(objToDate)
        }

        return dateFrom!!.compareTo(objFromDate)
    }
}
