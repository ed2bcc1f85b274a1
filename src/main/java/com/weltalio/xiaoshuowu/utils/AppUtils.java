/*
 * Stores the application context from init statically so code without a Context can reach it.
 */
package com.weltalio.xiaoshuowu.utils;

import android.content.Context;

public class AppUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return mContext;
    }
}
