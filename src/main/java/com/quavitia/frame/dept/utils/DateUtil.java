/*
 * Formats the current time and parses and compares dates, each call building its own
 * SimpleDateFormat or Calendar, so no formatter is shared between threads.
 */
package com.quavitia.frame.dept.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss" (the requests' sendTime/Timestamp).
     */
    public static String stringDateUtil() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Parses a "yyyyMMddHHmmss" time; null when the text does not parse.
     */
    public static Date parseDate(String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(time);
        } catch (ParseException e) {
            // Only a ParseException is caught; the trace goes to standard error and the caller
            // gets null.
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Both calendars use the default time zone, so two instants minutes apart on either side
        // of local midnight count as different days.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
}
