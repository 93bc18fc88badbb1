package com.ixrazo.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RDateUtil {

    public static String getCurrentDate(String pattern) {
        return getTimeByTimemillis(System.currentTimeMillis(), pattern);
    }

    public static String getTimeByTimemillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Re-formats time from fromPattern to toPattern, e.g. "08:30:00" from "HH:mm:ss" to "HH:mm"
     * gives "08:30". A null or unreadable time is returned as it is.
     */
    public static String formatTimePattern(String time, String fromPattern, String toPattern) {
        if (time == null) {
            return null;
        }
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(time);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
