package com.fendeno.smartLink.CalendarView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Gregorian calendar helpers.
 */
public class SolarUtil {

    /**
     * Number of days of a month, month from 1 to 12: 28 or 29 for February, 30 or 31 otherwise.
     */
    public static int getMonthDays(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the first day of a month, 0 for Sunday to 6 for Saturday.
     */
    static int getFirstWeekOfMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - 1;
    }
}
