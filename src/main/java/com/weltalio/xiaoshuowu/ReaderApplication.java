/*
 * Sets up process-wide state when the app starts. It publishes itself and an ObjectBox store
 * through static getters, initializes the utility singletons, and builds the AppComponent that
 * screens hand to DaggerMainComponent. The preference store set up here is read both by the
 * night-mode choice at the end of onCreate and by every BookApi.getInstance call.
 */
package com.weltalio.xiaoshuowu;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.component.AppComponent;
import com.weltalio.xiaoshuowu.utils.AppUtils;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;

import io.objectbox.BoxStore;

public class ReaderApplication extends Application {

    private static ReaderApplication sInstance;
    private static BoxStore boxStore;
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // sInstance stays null until this runs, so getsInstance returns null to anyone calling it
        // before onCreate.
        sInstance = this;
        AppUtils.init(this);
        SharedPreferencesUtil.init(this, getPackageName() + "_preference", Context.MODE_PRIVATE);
        boxStore = MyObjectBox.builder().androidContext(this).build();
        // Each getReaderApi call goes through BookApi.getInstance, which builds a new Retrofit
        // client every time instead of caching one.
        appComponent = new AppComponent() {
            @Override
            public Context getContext() {
                return ReaderApplication.this;
            }

            @Override
            public BookApi getReaderApi() {
                return BookApi.getInstance();
            }
        };
        AppCompatDelegate.setDefaultNightMode(SharedPreferencesUtil.getInstance().getBoolean("isNight")
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static ReaderApplication getsInstance() {
        return sInstance;
    }

    public static BoxStore getBoxStore() {
        return boxStore;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
