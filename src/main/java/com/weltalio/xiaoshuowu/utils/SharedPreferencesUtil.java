/*
 * Wraps one SharedPreferences file in a process-wide singleton that init replaces on each call.
 * getInstance returns null until init has run; getters fall back to the given default, and
 * getBoolean(key) to false. Each put makes its own edit and saves it with apply, which updates
 * memory at once and disk asynchronously, then returns this so puts can be chained.
 */
package com.weltalio.xiaoshuowu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的 SharedPreferences 封装
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil prefsUtil;
    private SharedPreferences prefs;

    private SharedPreferencesUtil(Context context, String prefsName, int mode) {
        prefs = context.getSharedPreferences(prefsName, mode);
    }

    /**
     * Calling init again points later getInstance calls at the new file; references fetched
     * earlier keep the old one.
     */
    public static void init(Context context, String prefsName, int mode) {
        prefsUtil = new SharedPreferencesUtil(context, prefsName, mode);
    }

    public static SharedPreferencesUtil getInstance() {
        return prefsUtil;
    }

    public String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    public int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    public SharedPreferencesUtil putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public SharedPreferencesUtil putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public SharedPreferencesUtil putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }
}
