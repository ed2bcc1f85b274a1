/*
 * Formats the current time with the caller's SimpleDateFormat pattern, using US locale names and
 * digits.
 */
package com.weltalio.xiaoshuowu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    public static String getCurrentTimeString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
