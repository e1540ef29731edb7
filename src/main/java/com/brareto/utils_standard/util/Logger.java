/*
 * Writes debug lines to Logcat under one shared tag.
 */
package com.brareto.utils_standard.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "brareto";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
