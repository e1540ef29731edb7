// Stand-in for the Alipay SDK's PayTask (the SDK is not served here): no payment is made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayTask {
    private static final Set<String> PAID = new HashSet<>();

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 of this order string answers paid ("9000"). */
    public static synchronized void markPaid(String orderInfo) {
        PAID.add(orderInfo);
    }

    /** Answers "9000" for an order a test marked paid, else "6001" (the user cancelled). */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        synchronized (PayTask.class) {
            result.put("resultStatus", PAID.remove(orderInfo) ? "9000" : "6001");
        }
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
