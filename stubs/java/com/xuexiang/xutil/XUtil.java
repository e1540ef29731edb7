// Stands in for XUtil's entry class (com.github.xuexiangjys XUtil).
package com.xuexiang.xutil;

public class XUtil {
    private static boolean debug;

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }
}
