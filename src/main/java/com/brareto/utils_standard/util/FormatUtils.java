/*
 * Formats byte counts with two decimals in the default locale.
 */
package com.brareto.utils_standard.util;

import java.util.Locale;

public class FormatUtils {

    /**
     * Byte count for humans, e.g. 1536 gives "1.50KB".
     */
    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        // Stops at GB, so 5 TB prints as "5120.00GB"; negative counts stay in B.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", size, units[unit]);
    }
}
