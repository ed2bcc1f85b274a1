/*
 * Gives RxJava building blocks for a Gson JSON disk cache keyed by string, with files located by
 * CacheManager. rxCreateDiskObservable emits the cached value for a key if one can be read, then
 * completes; rxCacheListHelper(key) wraps a network Observable so each item is written to that
 * key's file on the io thread before it reaches the main thread. Chaining the two shows cached
 * data first, then fresh data that also overwrites the file.
 */
package com.weltalio.xiaoshuowu.utils;

import com.google.gson.Gson;
import com.weltalio.xiaoshuowu.manager.CacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络数据的磁盘缓存：先读缓存，网络返回后写缓存
 */
public class RxUtil {

    /**
     * Gson instances are thread-safe, so one shared instance serves reads and writes on io
     * threads.
     */
    private static final Gson gson = new Gson();

    /**
     * 从磁盘读取 key 的缓存，有则发出，没有则直接完成
     */
    public static <T> Observable<T> rxCreateDiskObservable(final String key, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                File file = CacheManager.getInstance().getCacheFile(key);
                // A missing file, unreadable JSON and a JSON null all end the same way, with
                // completion and no item, so a cache miss never fails the stream.
                if (file.exists()) {
                    try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                        T data = gson.fromJson(reader, clazz);
                        if (data != null) {
                            emitter.onNext(data);
                        }
                    } catch (Exception e) {
                        LogUtils.e("read cache " + key + ": " + e);
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 网络请求在 io 线程执行，结果写入 key 的缓存，再交给主线程
     */
    public static <T> ObservableTransformer<T, T> rxCacheListHelper(final String key) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                // subscribeOn puts the request and the doOnNext file write on an io thread; items
                // cross to the main thread only after observeOn, keeping disk work off the UI
                // thread.
                return observable.subscribeOn(Schedulers.io())
                        .doOnNext(new Consumer<T>() {
                            @Override
                            public void accept(T data) {
                                rxCacheListHelper(data, key);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> rxCacheBeanHelper(final String key) {
        // Beans and lists are cached the same way, so this just delegates.
        return rxCacheListHelper(key);
    }

    /**
     * 把数据写入 key 的缓存
     */
    public static void rxCacheListHelper(Object data, String key) {
        if (data == null) {
            return;
        }
        // Missing cache folders are created first; a write error is logged and swallowed so
        // caching never breaks the stream.
        File file = CacheManager.getInstance().getCacheFile(key);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(data, writer);
        } catch (IOException e) {
            LogUtils.e("write cache " + key + ": " + e);
        }
    }
}
