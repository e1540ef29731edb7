/*
 * Gets the current Application by reflection, and the app's version name, with no init step.
 */
package com.brareto.utils_standard.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The running application and its version, found without an init call.
 */
public class AppUtils {

    @SuppressLint("PrivateApi")
    public static Application getApp() {
        try {
            // The method is static, hence invoke(null); a reflective failure becomes
            // IllegalStateException, while a null result is returned as is.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty version.
            return "";
        }
    }
}
