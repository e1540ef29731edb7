package com.valtara.faceapp.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment of a server-signed order string. The SDK call blocks, so it runs off the main
 * thread; the callback runs on the main thread. Status "9000" is paid, any other status is passed
 * to onFailure (e.g. "6001" when the user cancelled).
 */
public class PayManager {

    private final Activity activity;
    private final PayCallback callback;

    public PayManager(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay2(String orderInfo) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result.get("resultStatus");
            new Handler(Looper.getMainLooper()).post(() -> {
                if ("9000".equals(status)) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(status);
                }
            });
        }).start();
    }

    public interface PayCallback {

        void onSuccess();

        void onFailure(String... args);
    }
}
