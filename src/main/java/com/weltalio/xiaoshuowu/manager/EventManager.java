/*
 * Static publish-subscribe hub: refreshCollectionList calls each registered listener in turn on
 * the caller's thread.
 */
package com.weltalio.xiaoshuowu.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 书架刷新事件：通知注册的书架页面重新加载
 */
public class EventManager {

    public interface OnRefreshCollectionListListener {
        void onRefreshCollectionList();
    }

    /**
     * Copy-on-write lets a listener unregister while being notified without a
     * ConcurrentModificationException; registering twice adds two entries, and unregister removes
     * one.
     */
    private static final List<OnRefreshCollectionListListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(OnRefreshCollectionListListener listener) {
        listeners.add(listener);
    }

    public static void unregister(OnRefreshCollectionListListener listener) {
        listeners.remove(listener);
    }

    public static void refreshCollectionList() {
        for (OnRefreshCollectionListListener listener : listeners) {
            listener.onRefreshCollectionList();
        }
    }
}
