// Stands in for the TikTok open SDK's entry point: setup and the API that shares.
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class TikTokOpenApiFactory {
    public static void init(TikTokOpenConfig config) {
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi(activity, "com.zhiliaoapp.musically");
    }
}
