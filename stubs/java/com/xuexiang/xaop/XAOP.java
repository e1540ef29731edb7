// Stands in for XAOP's entry class (com.github.xuexiangjys XAOP).
package com.xuexiang.xaop;

import android.app.Application;

import com.xuexiang.xaop.util.PermissionUtils;

public class XAOP {
    private static Application app;
    private static boolean debug;
    private static PermissionUtils.OnPermissionDeniedListener deniedListener;

    public static void init(Application application) {
        app = application;
    }

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }

    /** Sets the listener told when permissions are denied. */
    public static void setOnPermissionDeniedListener(PermissionUtils.OnPermissionDeniedListener listener) {
        deniedListener = listener;
    }
}
