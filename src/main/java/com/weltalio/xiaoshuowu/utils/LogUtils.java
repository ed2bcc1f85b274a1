/*
 * Writes error-level messages to logcat under one fixed tag; String.valueOf turns a null message
 * into "null".
 */
package com.weltalio.xiaoshuowu.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    private static final String TAG = "xiaoshuowu";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
