// Stands in for XAOP's entry class (com.github.xuexiangjys XAOP).
package com.xuexiang.xaop;

import android.app.Application;

import com.xuexiang.xaop.util.PermissionUtils;

public class a_2 {
    private static Application app;
    private static boolean debug;
    private static PermissionUtils.c_2 deniedListener;

    public static void a(Application application) {
        app = application;
    }

    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    /** Sets the listener told when permissions are denied. */
    public static void a(PermissionUtils.c_2 listener) {
        deniedListener = listener;
    }
}
