// Stands in for XUI's entry class (com.github.xuexiangjys XUI).
package com.xuexiang.xui;

import android.app.Activity;
import android.app.Application;

public class XUI {
    private static Application app;
    private static boolean debug;

    public static void init(Application application) {
        app = application;
    }

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }

    /** Gives the activity the application's theme; call before super.onCreate. */
    public static void initTheme(Activity activity) {
        activity.setTheme(activity.getApplicationInfo().theme);
    }
}
