package com.brareto.utils_standard.util;

/**
 * The installed versionCode, as a number (see VersionUtils).
 */
public class c_2 {

    public static int a() {
        return Integer.parseInt(VersionUtils.getVersionCode());
    }
}
