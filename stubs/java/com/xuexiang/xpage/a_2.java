// Stands in for XPage's page configuration (com.github.xuexiangjys XPage).
package com.xuexiang.xpage;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private boolean watcher;

    public static a_2 d() {
        return INSTANCE;
    }

    /** Turns the page watcher on or off. */
    public void a(boolean enable) {
        watcher = enable;
    }
}
