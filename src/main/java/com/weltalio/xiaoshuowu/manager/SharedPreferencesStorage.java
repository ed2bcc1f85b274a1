/*
 * Reads and writes strings in a private preferences file of its own, opened through whatever
 * Context the caller passes.
 */
package com.weltalio.xiaoshuowu.manager;

import android.content.Context;

/**
 * 按 Context 读写的键值存储（远程配置的值等）
 */
public class SharedPreferencesStorage {

    private static final String PREFS_NAME = "storage";

    public static String getStringValue(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply writes to disk in the background, so it neither blocks nor reports a failure.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
