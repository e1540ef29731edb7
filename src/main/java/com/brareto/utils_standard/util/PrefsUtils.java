/*
 * Wraps an Android SharedPreferences file chosen by name and offers typed reads and writes on it.
 * Every factory method ends in the private constructor, which opens the file in private mode on
 * the application context from AppUtils, so that context must be available before any call. Reads
 * return the stored value, or else the default given by the caller or fixed by the method. Writes
 * and removals each open a fresh editor and call apply(), so the change is visible in memory at
 * once and is written to disk in the background.
 */
package com.brareto.utils_standard.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named key-value stores on SharedPreferences. Every factory name returns the same store for the
 * same name; the no-name forms use the default store.
 */
public class PrefsUtils {
    /**
     * Name of the preference file that getInstance() and getDefault() open.
     */
    private static final String DEFAULT_NAME = "default";

    private final SharedPreferences prefs;

    /**
     * Each call creates a new wrapper, but all wrappers for one name read and write the same
     * preference file, so a value put through one is seen by the others.
     */
    private PrefsUtils(String name) {
        prefs = AppUtils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefsUtils getInstance(String name) {
        return new PrefsUtils(name);
    }

    public static PrefsUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static PrefsUtils of(String name) {
        return getInstance(name);
    }

    public static PrefsUtils named(String name) {
        return getInstance(name);
    }

    public static PrefsUtils getStore(String name) {
        return getInstance(name);
    }

    public static PrefsUtils getDefault() {
        return getInstance();
    }

    public String getString(String key) {
        // Returns null, not an empty string, when the key is absent, so callers can tell a missing
        // value from an empty one.
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public float getFloat(String key) {
        // An absent key reads as 0, the same as a stored zero.
        return prefs.getFloat(key, 0f);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void remove(String key) {
        // Removing a key that is not stored leaves the file unchanged.
        prefs.edit().remove(key).apply();
    }
}
