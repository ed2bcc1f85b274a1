/*
 * Drives BackgroundService and the push services under Robolectric against the stub server from
 * AppTestBase. startBackground launches the app as Android would, takes the service intent the
 * main screen started, and creates and starts the service from it; tests then spin the main looper
 * with waitUntil while work runs on background threads. Covered are new-chapter notifications and
 * their switch, remote-config values and a failed fetch, ending the loop thread on destroy, a
 * restart alarm on task removal, and push notifications.
 */
package com.weltalio.xiaoshuowu;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.manager.CollectionsManager;
import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.weltalio.xiaoshuowu.manager.SharedPreferencesStorage;
import com.weltalio.xiaoshuowu.service.BackgroundService;
import com.weltalio.xiaoshuowu.service.MyFcmListenerService;
import com.weltalio.xiaoshuowu.service.MyInstanceIDListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The background service as the main screen starts it, and push messages. */
public class BackgroundTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingManager settings = SettingManager.getInstance();

    /** Starts the app, then the BackgroundService that the main screen asked for. */
    private BackgroundService startBackground() {
        startApp();
        Intent intent;
        // Other services may start first; this skips them until the BackgroundService intent comes
        // up, and throws NullPointerException if none does.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(BackgroundService.class.getName()));
        // startCommand(0, 1) passes no flags and start id 1.
        return Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1).get();
    }

    private static void shelve(String id, String title, String lastChapter) {
        RecommendBooks book = new RecommendBooks();
        book._id = id;
        book.title = title;
        book.lastChapter = lastChapter;
        CollectionsManager.getInstance().add(book);
    }

    private static void waitForB001LastChapter(String chapter) {
        // Polls the stored shelf for b001 carrying the given last chapter, which the sync writes
        // once the server answers.
        waitUntil(() -> CollectionsManager.getInstance().getCollectionList(true).stream()
                .anyMatch(b -> b._id.equals("b001") && b.lastChapter.equals(chapter)));
    }

    private ShadowNotificationManager notes() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String extra(Notification n, String key) {
        // Notification extras hold CharSequence values; toString lets them be compared with plain
        // strings.
        return n.extras.getCharSequence(key).toString();
    }

    @Test
    public void changedShelfBookGetsNewChapterNotificationUnlessTurnedOff() {
        shelve("b001", "星河剑尊", "第三章 天劫");
        shelve("b002", "龙城奇谭", "第二章 龙影"); // unchanged on the server
        BackgroundService service = startBackground();
        waitForB001LastChapter("第四章 归来");
        // Only b001 differs from the server, so exactly one notification is expected.
        assertEquals(1, notes().size());
        Notification n = notes().getAllNotifications().get(0);
        // The notification expects traditional-character forms of the simplified title and chapter
        // stored on the shelf.
        assertEquals("《星河劍尊》有新章節", extra(n, Notification.EXTRA_TITLE));
        assertEquals("最新章節：第四章 歸來", extra(n, Notification.EXTRA_TEXT));
        // With notifications off, b001 is rolled back one chapter and synced again: the shelf
        // catches up but the count stays at one.
        settings.saveUpdateNotification(false);
        CollectionsManager.getInstance().setLastChapterAndLatelyUpdate("b001", "第三章 天劫", "");
        service.syncBookShelf();
        waitForB001LastChapter("第四章 归来");
        assertEquals(1, notes().size());
    }

    @Test
    public void remoteConfigValuesAreFetchedAndStored() {
        startBackground();
        // A non-empty novel app id is the sign that the fetched remote config has been stored.
        waitUntil(() -> !settings.getNovelAppId(app).isEmpty());
        assertEquals("com.weltalio.xiaoshuowu", settings.getNovelAppId(app));
        assertEquals("|禁书样本|", settings.getBlockNovel(app));
        // The stored PACKAGE_URL lacks the trailing slash that server.baseUrl() ends with, so one
        // is added before comparing.
        assertEquals(server.baseUrl(), SharedPreferencesStorage.getStringValue(app, "PACKAGE_URL", "") + "/");
    }

    @Test
    public void failedFetchChangesNothing() {
        settings.saveBlockNovel(app, "|旧书|");
        settings.saveNovelAppId(app, "old.app");
        // Nothing normally listens on loopback port 1, so the fetch fails.
        System.setProperty("firebase.remoteconfig.url", "http://127.0.0.1:1/remoteConfig");
        startBackground();
        // the stand-in fetches on threads of this name, then posts the result to the main looper
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("remote-config-fetch")));
        // One more looper pass runs anything the finished fetch posted before the values are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("|旧书|", settings.getBlockNovel(app));
        assertEquals("old.app", settings.getNovelAppId(app));
        assertEquals("", SharedPreferencesStorage.getStringValue(app, "PACKAGE_URL", ""));
    }

    @Test
    public void destroyedServiceEndsItsSyncLoop() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Created without a start command, which this test expects to be enough for the loop
        // thread to appear.
        ServiceController<BackgroundService> c = Robolectric.buildService(BackgroundService.class).create();
        // A one-element array lets the lambda hand the found thread out, since lambdas may only
        // read effectively final locals.
        Thread[] loop = new Thread[1];
        // The loop is the first thread absent before creation whose stack has a BackgroundService
        // frame.
        waitUntil(() -> (loop[0] = Thread.getAllStackTraces().entrySet().stream().filter(e -> !before.contains(e.getKey())
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(BackgroundService.class.getName())))
                .map(Map.Entry::getKey).findFirst().orElse(null)) != null);
        c.destroy();
        // Waits up to five seconds for the loop to notice the destroy and return.
        loop[0].join(5000);
        assertFalse(loop[0].isAlive());
    }

    @Test
    public void removedTaskSchedulesRestart() {
        startBackground().onTaskRemoved(null);
        // The restart is checked through the next alarm scheduled with AlarmManager and the
        // service its PendingIntent targets.
        PendingIntent restart = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation;
        assertEquals(BackgroundService.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushMessageShowsNotification() {
        Intent push = new Intent(app, MyFcmListenerService.class).putExtra("title", "新書上架").putExtra("message", "快來看看");
        Robolectric.buildService(MyFcmListenerService.class, push).create().startCommand(0, 1);
        Notification n = notes().getNotification(5961);
        assertEquals("新書上架", extra(n, Notification.EXTRA_TITLE));
        assertEquals("快來看看", extra(n, Notification.EXTRA_TEXT));
        assertEquals("ACTION_NOTIFICATION", shadowOf(n.contentIntent).getSavedIntent().getAction());
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1); // onTokenRefresh
    }
}
