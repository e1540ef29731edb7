// Stands in for Umeng's analytics agent: events and pages are accepted and not sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context c, String id) {
    }

    public static void onEvent(Context c, String id, Map<String, String> m) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onKillProcess(Context c) {
    }
}
