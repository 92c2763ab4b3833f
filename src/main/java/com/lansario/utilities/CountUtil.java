/*
 * Shortens a count to at most one decimal with a k, m or b suffix. The int and String overloads
 * convert to Long and delegate to the Long version.
 */
package com.lansario.utilities;

import java.text.DecimalFormat;

public class CountUtil {

    /**
     * Get formatted count e.g 15.6k,7.4m
     */
    public static String getFormattedCount(int count) {
        return getFormattedCount(Long.valueOf(count));
    }

    public static String getFormattedCount(String count) {
        // A non-numeric string makes Long.parseLong throw NumberFormatException.
        return getFormattedCount(Long.valueOf(Long.parseLong(count)));
    }

    public static String getFormattedCount(Long count) {
        DecimalFormat df = new DecimalFormat("#.#");
        String formatted;

        if (count < 1000) {
            formatted = df.format(count);
        } else {
            String suffix;
            Double value;

            // Example: 15600 / 1000.0 = 15.6, giving 15.6k. The #.# pattern drops a trailing zero,
            // so 2000 gives 2k.
            if (count < 1000000) {
                suffix = "k";
                value = count / 1000.0;
            } else if (count < 1000000000) {
                suffix = "m";
                value = count / 1000000.0;
            } else {
                suffix = "b";
                value = count / 1000000000.0;
            }

            formatted = df.format(value) + suffix;
        }

        return formatted;
    }

}
