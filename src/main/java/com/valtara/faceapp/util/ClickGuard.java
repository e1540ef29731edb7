package com.valtara.faceapp.util;

/**
 * Tells a tap that follows the previous one within a second.
 */
public class ClickGuard {

    private static long lastClickTime;

    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
