/*
 * Turns a past timestamp into a relative English phrase such as just now, 5 minutes ago or
 * yesterday, measured against the current system clock.
 */
package com.lansario.utilities;

public class TimeUtils {
    /**
     * The ONE_* values are durations in milliseconds, while SECONDS, MINUTES and HOURS are unit
     * counts.
     */
    public static final long ONE_SECOND = 1000;
    public static final long SECONDS = 60;

    public static final long ONE_MINUTE = ONE_SECOND * 60;
    public static final long MINUTES = 60;

    public static final long ONE_HOUR = ONE_MINUTE * 60;
    public static final long HOURS = 24;

    public static final long ONE_DAY = ONE_HOUR * 24;

    private TimeUtils() {

    }
    public static String getTimeAgo(long time) {
        // values given in seconds are converted to milliseconds
        if (time < 1000000000000L) {
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // Zero, negative and future times return null, so callers must handle null.
        if (time <= 0 || time > now) {
            return null;
        }

        // TODO: localize
        final long diff = now - time;
        if (diff < ONE_MINUTE) {
            return "just now";
        } else if (diff < 2 * ONE_MINUTE) {
            return "a minute ago";
        } else if (diff < 50 * ONE_MINUTE) {
            return diff / ONE_MINUTE + " minutes ago";
        } else if (diff < 90 * ONE_MINUTE) {
            return "an hour ago";
        } else if (diff < 24 * ONE_HOUR) {
            return diff / ONE_HOUR + " hours ago";
        } else if (diff < 48 * ONE_HOUR) {
            return "yesterday";
        } else {
            return diff / ONE_DAY + " days ago";
        }
    }
}
