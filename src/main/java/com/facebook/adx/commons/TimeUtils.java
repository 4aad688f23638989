/*
 * Counts the calendar days between two instants, or returns 0 unless toTime is later. The calendar
 * passed in is moved as a side effect.
 */
package com.facebook.adx.commons;

import java.util.Calendar;

public class TimeUtils {
    public static int numDaysBetween(Calendar c, long fromTime, long toTime) {
        int result = 0;
        if (toTime > fromTime) {

            c.setTimeInMillis( toTime);
            int toYear = c.get(Calendar.YEAR);
            result += c.get(Calendar.DAY_OF_YEAR);

            c.setTimeInMillis( fromTime);
            result -= c.get(Calendar.DAY_OF_YEAR);

            // Adds the length of each whole year from fromTime's year upward. For example, from
            // the last day of a 365-day year to the first day of the next: 1 - 365 + 365 = 1.
            while (c.get(Calendar.YEAR) < toYear) {
                result += c.getActualMaximum(Calendar.DAY_OF_YEAR);
                c.add(Calendar.YEAR,1);
            }

        }
        return result;
    }

}
