package com.weltalio.xiaoshuowu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity;
import com.weltalio.xiaoshuowu.ui.activity.SplashActivity;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub book server on 127.0.0.1 and points the app's settings at it; helpers to start
 * the app as Android does and to wait for background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BookServer server;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BookServer(new File("stubs/stubserver/books.json"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        SharedPreferencesUtil.getInstance().putString("api_base_url", server.baseUrl());
        System.setProperty("firebase.remoteconfig.url", server.baseUrl() + "remoteConfig");
    }

    /** Ends the apps a test started, so their screens stop listening for shelf events. */
    @After
    public void closeApps() {
        for (ActivityController<?> app : started) {
            if (!app.get().isDestroyed()) {
                app.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** Launcher activity, then the activity it starts, as Android would. */
    protected static ActivityController<MDSMainActivity> startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MDSMainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MDSMainActivity> app = Robolectric.buildActivity(MDSMainActivity.class, next).setup();
        started.add(app);
        return app;
    }

    /** Runs the main looper until the condition holds (background threads do the network work). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }
}
