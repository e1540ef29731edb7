// Stands in for the TikTok open SDK's entry point: setup and the API that shares.
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

public class a_2 {
    public static void a(b_2 config) {
    }

    public static com.bytedance.sdk.open.douyin.e.a_2 a(Activity activity) {
        return new com.bytedance.sdk.open.douyin.e.a_2(activity, "com.zhiliaoapp.musically");
    }
}
