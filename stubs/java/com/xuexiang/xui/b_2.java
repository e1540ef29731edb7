// Stands in for XUI's entry class (com.github.xuexiangjys XUI).
package com.xuexiang.xui;

import android.app.Activity;
import android.app.Application;

public class b_2 {
    private static Application app;
    private static boolean debug;

    public static void a(Application application) {
        app = application;
    }

    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    /** Gives the activity the application's theme; call before super.onCreate. */
    public static void a(Activity activity) {
        activity.setTheme(activity.getApplicationInfo().theme);
    }
}
