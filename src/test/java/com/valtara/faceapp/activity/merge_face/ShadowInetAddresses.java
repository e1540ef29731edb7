package com.valtara.faceapp.activity.merge_face;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * As on a device, only address literals are numeric; Robolectric counts every name that resolves,
 * which sends the OSS SDK down its IP-endpoint path for "localhost".
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
