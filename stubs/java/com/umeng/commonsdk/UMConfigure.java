// Stands in for Umeng's SDK setup: nothing is initialized, as analytics is not sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context c, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
