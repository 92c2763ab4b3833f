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
        // Long.parseLong throws NumberFormatException for non-numeric text.
        return getFormattedCount(Long.valueOf(Long.parseLong(count)));
    }

    /**
     * Uses one optional decimal, so 2000 gives "2k" and 15600 gives "15.6k". Values below 1000,
     * including negatives, get no suffix.
     */
    public static String getFormattedCount(Long count) {
        DecimalFormat df = new DecimalFormat("#.#");
        String fc;

        if (count < 1000) {
            fc = df.format(count);
        } else {
            String s;
            Double d;

            if (count < 1000000) {
                s = "k";
                d = count / 1000.0;
            } else if (count < 1000000000) {
                s = "m";
                d = count / 1000000.0;
            } else {
                s = "b";
                d = count / 1000000000.0;
            }

            fc = df.format(d) + s;
        }

        return fc;
    }

}
