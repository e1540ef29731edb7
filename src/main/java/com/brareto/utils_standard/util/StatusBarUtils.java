/*
 * Reads the system status bar height in pixels from the platform dimension resource, or returns 0
 * when that resource cannot be found.
 */
package com.brareto.utils_standard.util;

import android.content.res.Resources;

public class StatusBarUtils {

    public static int getStatusBarHeight() {
        Resources res = AppUtils.getApp().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
