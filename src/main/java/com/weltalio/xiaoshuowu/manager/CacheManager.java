/*
 * Maps cache keys to files in an "acache" folder under the app's cache directory, and deletes a
 * book's cached table of contents by rebuilding the same key.
 */
package com.weltalio.xiaoshuowu.manager;

import android.content.Context;

import com.weltalio.xiaoshuowu.utils.AppUtils;
import com.weltalio.xiaoshuowu.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 磁盘缓存管理：每个 key 的 JSON 存在应用缓存目录下的一个文件里
 */
public class CacheManager {

    private static CacheManager manager;

    public static CacheManager getInstance() {
        return manager == null ? (manager = new CacheManager()) : manager;
    }

    public String getTocListKey(String bookId) {
        return StringUtils.creatAcacheKey("book-toc-list", bookId);
    }

    public void removeTocList(Context mContext, String bookId) {
        // File.delete returns false when no file exists and that result is ignored, so removing a
        // list that was never cached does nothing.
        getCacheFile(mContext, getTocListKey(bookId)).delete();
    }

    public File getCacheFile(Context context, String key) {
        try {
            // URL-encoding keeps a key's slashes and spaces out of the file name; every Java
            // platform must support UTF-8, so the catch does not fire in practice.
            return new File(new File(context.getCacheDir(), "acache"), URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public File getCacheFile(String key) {
        return getCacheFile(AppUtils.getAppContext(), key);
    }
}
