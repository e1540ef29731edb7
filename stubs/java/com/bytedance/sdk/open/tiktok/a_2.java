// Stands in for the TikTok open SDK's entry point: setup only.
package com.bytedance.sdk.open.tiktok;

public class a_2 {
    public static void a(b_2 config) {
    }
}
