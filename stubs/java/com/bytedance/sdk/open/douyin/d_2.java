// Stands in for the Douyin open SDK's entry point: setup and the API for a callback activity.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

public class d_2 {
    public static void a(a_2 config) {
    }

    public static com.bytedance.sdk.open.douyin.e.a_2 a(Activity activity) {
        return new com.bytedance.sdk.open.douyin.e.a_2(activity, "com.ss.android.ugc.aweme");
    }
}
