/*
 * Switches the display language by setting a new locale on the given context's resources and on
 * the application's resources, each through a fresh configuration update.
 */
package com.weltalio.xiaoshuowu.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 切换界面语言："zh" 用 values/ 的繁体字符串，"en" 用 values-en/ 的简体字符串
 */
public class LocaleManager {

    public static void changeLocale(Context context, String language) {
        Locale locale = new Locale(language);
        update(context.getResources(), locale);
        // The application context's Resources can be a separate object from the given context's,
        // so both receive the new locale.
        update(context.getApplicationContext().getResources(), locale);
    }

    private static void update(Resources res, Locale locale) {
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
