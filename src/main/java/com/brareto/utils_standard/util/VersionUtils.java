package com.brareto.utils_standard.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public class VersionUtils {

    /**
     * versionCode as text, "0" when the package cannot be read.
     */
    public static String getVersionCode() {
        Context context = AppUtils.getApp();
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * The installed versionCode, as a number.
     */
    public static int getVersionCodeInt() {
        return Integer.parseInt(getVersionCode());
    }

    /**
     * versionName.
     */
    public static String getAppVersion() {
        return AppUtils.getAppVersion(AppUtils.getApp());
    }
}
