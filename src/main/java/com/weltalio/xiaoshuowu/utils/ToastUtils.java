/*
 * Shows short or long toasts through MyToast with the application context from AppUtils, so no
 * Activity is needed but AppUtils.init must come first.
 */
package com.weltalio.xiaoshuowu.utils;

import android.widget.Toast;

import com.weltalio.xiaoshuowu.ui.view.MyToast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    public static void showSingleToast(String msg) {
        MyToast.show(AppUtils.getAppContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        MyToast.show(AppUtils.getAppContext(), msg, Toast.LENGTH_LONG);
    }
}
