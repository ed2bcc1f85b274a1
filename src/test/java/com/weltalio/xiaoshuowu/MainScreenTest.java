/*
 * Tests for the main screen's drawer items, option actions, rating prompt, back handling and
 * startup dialogs. It also holds the static helpers that BookshelfTest, HistoryTest and ReadTest
 * reuse. Those helpers find drawer items, take the next started intent, read a list's row texts,
 * put books on the shelf, and simulate a process restart by resetting the night-mode static and
 * running the Application's onCreate again. Each test starts the app, triggers the action through
 * the activity's public callbacks, then waits on or asserts the resulting intent, toast, dialog or
 * preference. Asynchronous results are polled with waitUntil, and main-looper idling lets
 * recreations and animations finish.
 */
package com.weltalio.xiaoshuowu;

import android.content.Intent;
import android.net.*;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;

import com.google.gson.JsonParser;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.manager.*;
import com.weltalio.xiaoshuowu.ui.activity.*;
import com.weltalio.xiaoshuowu.ui.view.CustomButtonView;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import static android.support.v4.view.GravityCompat.START;
import static android.support.v7.app.AppCompatDelegate.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: drawer items, rating prompt, back, update and maintenance dialogs. */
public class MainScreenTest extends AppTestBase {

    // Helpers also used by BookshelfTest and HistoryTest.
    static MenuItem item(MDSMainActivity a, int id) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    static Intent nextActivity() {
        // This consumes the application's queue of started intents. Each call returns the next
        // one, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // getView is called with a null convertView for every position, so rows off screen are
            // included and each row is freshly bound.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    static void shelve(String id, String title, String updated, boolean top) {
        RecommendBooks book = new RecommendBooks();
        book._id = id;
        book.title = title;
        book.updated = updated;
        book.isTop = top;
        // Every shelved book starts with 第三章 天劫 as its last chapter. The sync tests rely on this
        // being older than the server's 第四章 归来.
        book.lastChapter = "第三章 天劫";
        CollectionsManager.getInstance().add(book);
    }

    /** A new process: the night-mode static reset and the Application created again. */
    static void restartProcess() {
        // AppCompat's default night mode is a static value, so it is reset here as a new process
        // would start with it. The stored choice must then be restored by onCreate.
        setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM);
        ((ReaderApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    private static String nightItem(MDSMainActivity a) {
        MenuItem night = item(a, R.id.nav_night_mode);
        // Both the title and the resource name the icon was created from are compared. For
        // example, the day state reads "夜間模式 theme_night".
        return night.getTitle() + " " + a.getResources().getResourceEntryName(shadowOf(night.getIcon()).getCreatedFromResId());
    }

    @Test
    public void nightModeSwitchesAndSurvivesRestart() {
        ActivityController<MDSMainActivity> c = startApp();
        assertEquals("夜間模式 theme_night", nightItem(c.get()));
        c.get().onNavigationItemSelected(item(c.get(), R.id.nav_night_mode));
        // Toggling night mode recreates the activity. Idling the main looper lets that finish
        // before the item is read from c.get().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("日間模式 ic_menu_mode_day_manual", nightItem(c.get()));
        restartProcess();
        MDSMainActivity a = startApp().get();
        assertEquals(MODE_NIGHT_YES, getDefaultNightMode());
        assertEquals("日間模式 ic_menu_mode_day_manual", nightItem(a));
        a.onNavigationItemSelected(item(a, R.id.nav_night_mode));
        // Toggling back from a restored night state switches the static default to day mode
        // straight away.
        assertEquals(MODE_NIGHT_NO, getDefaultNightMode());
    }

    @Test
    public void languageSwitchesAndSurvivesRestart() {
        MDSMainActivity a = startApp().get();
        assertEquals("轉為簡體中文", item(a, R.id.language).getTitle());
        a.onNavigationItemSelected(item(a, R.id.language));
        // Switching language finishes the activity and starts it again. The new instance is built
        // from that intent and shows simplified Chinese, including the first tab label.
        assertTrue(a.isFinishing());
        MDSMainActivity b = Robolectric.buildActivity(MDSMainActivity.class, nextActivity()).setup().get();
        assertEquals("转为繁体中文", item(b, R.id.language).getTitle());
        assertEquals("我的书架", ((TextView) ((ViewGroup) b.findViewById(R.id.indicator)).getChildAt(0)).getText());
        restartProcess();
        assertEquals("转为繁体中文", item(startApp().get(), R.id.language).getTitle());
    }

    @Test
    public void shareOffersChooserWithFeatureImage() {
        MDSMainActivity a = startApp().get();
        a.onNavigationItemSelected(item(a, R.id.nav_share));
        Intent[] chooser = new Intent[1];
        waitUntil(() -> (chooser[0] = nextActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + "image/*", chooser[0].getAction() + send.getAction() + send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateStoreAndSearchOpenTheirTargets() {
        MDSMainActivity a = startApp().get();
        a.onNavigationItemSelected(item(a, R.id.nav_rate));
        assertEquals(a.getString(R.string.googleplay_app_link), nextActivity().getDataString());
        a.onNavigationItemSelected(item(a, R.id.nav_store));
        assertEquals("market://developer?id=Weltalio", nextActivity().getDataString());
        // An empty query starts nothing, so the next intent is the search for 剑. The final
        // assertNull proves no second search was started.
        a.onSearchAction("");
        a.onSearchAction("剑");
        Intent search = nextActivity();
        assertEquals(SearchActivity.class.getName() + "剑", search.getComponent().getClassName() + search.getStringExtra("query"));
        assertNull(nextActivity());
    }

    private static void syncShows(MDSMainActivity a, int toast) {
        a.onNavigationItemSelected(item(a, R.id.nav_sync_bookshelf));
        // Sync reports its result as a toast asynchronously, so the helper waits for the expected
        // text.
        waitUntil(() -> ShadowToast.showedToast(a.getString(toast)));
    }

    @Test
    public void syncToastsTellWhatHappened() {
        MDSMainActivity a = startApp().get();
        // An empty shelf gives no_book_found. The first sync after shelving b001 finds the newer
        // chapter, and the next one finds nothing new.
        syncShows(a, R.string.no_book_found);
        shelve("b001", "星河剑尊", "", false);
        syncShows(a, R.string.book_updated);
        syncShows(a, R.string.book_no_update_found);
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        Network vpn = ShadowNetwork.newInstance(99);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // A network with VPN transport is added beside the active one. Sync then shows the
        // turn-off-VPN message instead of syncing.
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).addNetwork(vpn, cm.getActiveNetworkInfo());
        shadowOf(cm).setNetworkCapabilities(vpn, caps);
        syncShows(a, R.string.turn_off_vpn_message);
    }

    private static boolean ratingShown(MDSMainActivity a) {
        return a.findViewById(R.id.rating_view).getVisibility() == View.VISIBLE;
    }

    @Test
    public void ratingPromptFromThirdStartAndItsButtons() {
        // The first two starts do not show the prompt, and the third and fourth do. Each startApp
        // call counts as one start.
        assertFalse(ratingShown(startApp().get()) || ratingShown(startApp().get()));
        MDSMainActivity third = startApp().get(), fourth = startApp().get();
        assertTrue(ratingShown(third) && ratingShown(fourth));
        // "Next time" hides the prompt and sets the stored RATE_COUNT back to 0.
        third.findViewById(R.id.rating_next_time_button).findViewById(R.id.main_view).performClick();
        assertFalse(ratingShown(third));
        assertEquals(0, SharedPreferencesUtil.getInstance().getInt("RATE_COUNT", -1));
        // "OK" hides the prompt, stores IS_RATE as true and opens the app's store page.
        fourth.findViewById(R.id.rating_ok_button).findViewById(R.id.main_view).performClick();
        assertFalse(ratingShown(fourth));
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("IS_RATE"));
        assertEquals("market://details?id=com.weltalio.xiaoshuowu", nextActivity().getDataString());
        // This covers the constructor used when the view is made in code without layout
        // attributes. Text set through the wrapper lands on its inner text_view.
        CustomButtonView made = new CustomButtonView(fourth); // made in code, not from a layout
        made.setText("稍後");
        made.setTextColor(0xff000000);
        made.setEnabled(false);
        assertEquals("稍後", ((TextView) made.findViewById(R.id.text_view)).getText().toString());
    }

    @Test
    public void backClosesDrawerThenNeedsTwoQuickPresses() {
        MDSMainActivity a = startApp().get();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(START, false);
        a.onBackPressed();
        // The drawer animates closed. Idling for a second and then computeScroll for one frame
        // ends the animation, so isDrawerOpen turns false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // a frame ends the close animation
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(START));
        // A back press that closes the drawer shows no toast and does not count toward exiting.
        assertNull(ShadowToast.getLatestToast());
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        long first = System.currentTimeMillis();
        // After more than 2100 ms the first press has expired, so the next press counts as a new
        // first one instead of exiting. Only the press after it, within the window, finishes the
        // activity.
        waitUntil(() -> System.currentTimeMillis() > first + 2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void packageNamed(String id) {
        // This replaces the server's entry for this package with one naming the given package id
        // and a download URL built from it.
        server.data.getAsJsonObject("packages").add("com.weltalio.xiaoshuowu",
                new JsonParser().parse("{newPackageId: '" + id + "', url: 'https://example.org/" + id + "'}"));
    }

    @Test
    public void updateDialogOnlyForNewerPackage() throws Exception {
        ActivityController<MDSMainActivity> c = startApp();
        // The trailing slash is stripped from the server's base URL before it is stored as the
        // package-check URL.
        SharedPreferencesStorage.setStringValue(c.get(), "PACKAGE_URL", server.baseUrl().replaceAll("/$", ""));
        try {
            packageNamed("com.weltalio.xiaoshuowu");
            // The same-package check runs on a new thread and shows nothing. New threads with
            // default "Thread-" names are joined for up to ten seconds each, so the empty dialog
            // list is checked only after the check has ended.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            c.windowFocusChanged(true); // names this package: wait for the check's thread, no dialog
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
            packageNamed("com.weltalio.xiaoshuowu.plus");
            c.windowFocusChanged(true);
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // The packages entry is removed even when the test fails, so other tests see the
            // server data unchanged.
            server.data.getAsJsonObject("packages").remove("com.weltalio.xiaoshuowu");
        }
        assertEquals("有新版本可以下載，請更新。", dialogMessage());
    }

    @Test
    public void maintenanceDialogWhenNovelAppIdDiffers() {
        ActivityController<MDSMainActivity> c = startApp(); // no stored id
        SettingManager.getInstance().saveNovelAppId(c.get(), "com.weltalio.xiaoshuowu");
        // The app id is checked on resume. When it matches this package, no dialog appears; when
        // it differs, the maintenance message is shown.
        c.pause().resume();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        SettingManager.getInstance().saveNovelAppId(c.get(), "com.weltalio.other");
        c.pause().resume();
        assertEquals("本應用已停止維護，請下載新的應用繼續閱讀。", dialogMessage());
    }
}
