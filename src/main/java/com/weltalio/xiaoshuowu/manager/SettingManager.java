/*
 * Wraps the app's preference keys in typed getters and setters: the shelf list as Gson JSON,
 * per-book chapter progress, the chosen gender, the notification switch, and two strings kept in
 * SharedPreferencesStorage's separate file. The instance holds no state of its own, so every call
 * goes straight to the preferences.
 */
package com.weltalio.xiaoshuowu.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 用户设置与阅读进度
 */
public class SettingManager {

    private static volatile SettingManager manager;

    public static SettingManager getInstance() {
        return manager != null ? manager : (manager = new SettingManager());
    }

    /**
     * 旧版本存在 SharedPreferences 里的书架列表
     */
    public List<RecommendBooks> getBookCollection() {
        String json = SharedPreferencesUtil.getInstance().getString("collectionList", "");
        return new Gson().fromJson(json, new TypeToken<List<RecommendBooks>>() {
        }.getType());
    }

    public void saveBookCollection(List<RecommendBooks> list) {
        // The whole list is stored as one JSON string, so each save rewrites it entirely.
        SharedPreferencesUtil.getInstance().putString("collectionList", new Gson().toJson(list));
    }

    public void saveReadProgress(String bookId, int chapter) {
        // Progress is a chapter index stored under bookId + "-chapter"; for example, book "abc" is
        // kept under "abc-chapter".
        SharedPreferencesUtil.getInstance().putInt(getReadProgressKey(bookId), chapter);
    }

    public int getReadProgress(String bookId) {
        return SharedPreferencesUtil.getInstance().getInt(getReadProgressKey(bookId), 0);
    }

    public void removeReadProgress(String bookId) {
        // Writes 0 rather than deleting the key, so afterwards getReadProgress returns 0, the same
        // as for a book never opened.
        SharedPreferencesUtil.getInstance().putInt(getReadProgressKey(bookId), 0);
    }

    private String getReadProgressKey(String bookId) {
        return bookId + "-chapter";
    }

    public String getUserChooseSex() {
        // Falls back to "male" until a choice is saved.
        return SharedPreferencesUtil.getInstance().getString("userChooseSex", "male");
    }

    public void saveUserChooseSex(String sex) {
        SharedPreferencesUtil.getInstance().putString("userChooseSex", sex);
    }

    public boolean isUpdateNotification() {
        // Notifications count as on until false is saved.
        return SharedPreferencesUtil.getInstance().getBoolean("updateNotification", true);
    }

    public void saveUpdateNotification(boolean isNotification) {
        SharedPreferencesUtil.getInstance().putBoolean("updateNotification", isNotification);
    }

    public String getBlockNovel(Context context) {
        // These two values live in SharedPreferencesStorage's own file, not in the store above,
        // which is why they need a Context.
        return SharedPreferencesStorage.getStringValue(context, "BLOCK_NOVEL", "");
    }

    public void saveBlockNovel(Context context, String blockNovel) {
        SharedPreferencesStorage.setStringValue(context, "BLOCK_NOVEL", blockNovel);
    }

    public String getNovelAppId(Context context) {
        return SharedPreferencesStorage.getStringValue(context, "NOVEL_APP_ID", "");
    }

    public void saveNovelAppId(Context context, String novelAppId) {
        SharedPreferencesStorage.setStringValue(context, "NOVEL_APP_ID", novelAppId);
    }
}
