// Stands in for XUtil's entry class (com.github.xuexiangjys XUtil).
package com.xuexiang.xutil;

public class a_2 {
    private static boolean debug;

    public static void a(boolean isDebug) {
        debug = isDebug;
    }
}
