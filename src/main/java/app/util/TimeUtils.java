/*
 * Compares timestamps by calendar day in the default time zone and tests whether now falls in a
 * daily HH:mm window. It also formats times and durations. The one-argument isSameDay and
 * isNotToday reduce to the two-argument form with the current time.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers.
 */
public class TimeUtils {

    public static boolean isSameDay(long t1, long t2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(t1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(t2);
        // Year and day of year must both match, so the same date in different years is not the
        // same day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the time falls on today. */
    public static boolean isSameDay(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    public static boolean isNotToday(long time) {
        return !isSameDay(time);
    }

    /** True when the current time of day lies between two "HH:mm" times. */
    public static boolean isInRange(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.US);
            Calendar now = Calendar.getInstance();
            int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(start));
            int from = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            c.setTime(f.parse(end));
            int to = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            // When start is after end the window wraps midnight: "22:00" to "06:00" accepts 23:30
            // (1410 ≥ 1320) and 05:00 (300 ≤ 360). Both ends are inclusive, and an unparsable or
            // null time gives false.
            return from <= to ? minutes >= from && minutes <= to : minutes >= from || minutes <= to;
        } catch (Exception e) {
            return false;
        }
    }

    public static String format(long time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
        } catch (IllegalArgumentException e) {
            // An invalid pattern falls back to the raw millisecond value as text.
            return String.valueOf(time);
        }
    }

    /** Seconds as "mm:ss" (or "h:mm:ss"). */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        // Example: 3725 s is 1 h, 2 min, 5 s, shown as "1:02:05"; 125 s shows as "02:05".
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
