/*
 * Shows short or long toasts on the application context from AppUtils. Each alias and each
 * resource-id form ends in showShort; only showLong uses the long duration.
 */
package com.brareto.utils_standard.util;

import android.widget.Toast;

/**
 * Toasts on the application context.
 */
public class ToastUtil {

    public static void show(String message) {
        showShort(message);
    }

    public static void show(int resId) {
        // Resolves the string resource through the application context, then shows it as a short
        // toast.
        showShort(AppUtils.getApp().getString(resId));
    }

    public static void showShort(String message) {
        Toast.makeText(AppUtils.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(AppUtils.getApp(), message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(String message) {
        showShort(message);
    }

    public static void showMessage(String message) {
        showShort(message);
    }

    public static void showMessageRes(int resId) {
        show(resId);
    }
}
