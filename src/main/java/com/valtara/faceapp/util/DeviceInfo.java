package com.valtara.faceapp.util;

import android.os.Build;

/**
 * The device's system version and brand, as reported in feedback.
 */
public class DeviceInfo {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
