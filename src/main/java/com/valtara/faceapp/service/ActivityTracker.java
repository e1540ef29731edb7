/*
 * Process-wide registry of live activities, fed by the application's lifecycle callbacks once
 * register has been called. Each activity is added when it is created and removed when it is
 * destroyed. finishAll therefore reaches the activities created since registration that have not
 * yet been destroyed.
 */
package com.valtara.faceapp.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities of the app, from onCreate to onDestroy, so they can all be finished at
 * once.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Eager singleton; the list it holds is shared by every caller.
     */
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Activities created before this call are never added to the list.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void finishAll() {
        // Loops over a copy because finishing can lead to onActivityDestroyed, which removes from
        // the list; changing the live list during the loop could throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
