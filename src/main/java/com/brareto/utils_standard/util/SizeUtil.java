/*
 * Converts dp to pixels with the screen density, rounding half up: 10 dp at density 2.75 gives
 * 27.5 + 0.5, which truncates to 28.
 */
package com.brareto.utils_standard.util;

public class SizeUtil {

    public static int dpToPx(float dp) {
        return (int) (dp * AppUtils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
