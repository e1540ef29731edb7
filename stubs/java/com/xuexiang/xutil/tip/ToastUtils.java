// Stands in for XUtil's toast helper (com.github.xuexiangjys XUtil).
package com.xuexiang.xutil.tip;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread: each is shown on the main thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toast(String message) {
        MAIN.post(() -> Toast.makeText(app(), message, Toast.LENGTH_SHORT).show());
    }

    public static void toast(int resId) {
        toast(app().getString(resId));
    }

    private static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
