// Stands in for XPage's page configuration (com.github.xuexiangjys XPage).
package com.xuexiang.xpage;

public class PageConfig {
    private static final PageConfig INSTANCE = new PageConfig();

    private boolean watcher;

    public static PageConfig getInstance() {
        return INSTANCE;
    }

    /** Turns the page watcher on or off. */
    public void enableWatcher(boolean enable) {
        watcher = enable;
    }
}
