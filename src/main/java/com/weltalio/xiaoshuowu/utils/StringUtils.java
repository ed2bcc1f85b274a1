/*
 * Joins the arguments with "-" into a cache key: ("b001", 2) gives "b001-2", and no arguments give
 * "".
 */
package com.weltalio.xiaoshuowu.utils;

public class StringUtils {

    /**
     * 由参数拼出缓存的 key
     */
    public static String creatAcacheKey(Object... param) {
        StringBuilder key = new StringBuilder();
        for (Object o : param) {
            key.append(o).append("-");
        }
        return key.length() > 0 ? key.substring(0, key.length() - 1) : "";
    }
}
