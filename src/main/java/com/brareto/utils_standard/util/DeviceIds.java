package com.brareto.utils_standard.util;

import android.text.TextUtils;

import java.util.UUID;

/**
 * An id for this install: made once, then kept in the default store.
 */
public class DeviceIds {
    private static final String KEY = "device_id";

    public static String getDeviceId() {
        PrefsUtils prefs = PrefsUtils.getInstance();
        String id = prefs.getString(KEY);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.putString(KEY, id);
        }
        return id;
    }
}
