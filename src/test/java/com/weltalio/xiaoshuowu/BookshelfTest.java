/*
 * Robolectric tests for the bookshelf tab. Each test seeds the shared CollectionsManager or
 * SettingManager singletons, starts the main screen, and reads the first ViewPager page's list
 * through the rows helper from MainScreenTest. The list's click and long-click listeners are
 * called directly, and whatever they open is checked from the started intent or the latest alert
 * dialog. Answers about recommendations, chapters and sources come from the shared fake server's
 * JSON, which one test edits and restores. restartProcess sits between steps wherever a pin or
 * removal must still hold after the Application is created again.
 */
package com.weltalio.xiaoshuowu;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.manager.CollectionsManager;
import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.weltalio.xiaoshuowu.ui.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;

import static com.weltalio.xiaoshuowu.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Tab 0, the bookshelf (RecommendFragment). */
public class BookshelfTest extends AppTestBase {

    private static ListView shelf(MDSMainActivity a) {
        // Tab 0's fragment view is taken as the pager's first child, so this assumes the bookshelf
        // page has already been attached at index 0.
        return ((ViewPager) a.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.list);
    }

    /** Long press on a row, then a dialog item; returns the dialog's items. */
    private static List<CharSequence> longPress(ListView list, int position, int item) {
        // The long-click listener is called directly with a null row view and id 0, so only the
        // position picks the book. The handler is expected to show an AlertDialog, which is then
        // fetched as the latest one.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        dialog.clickOnItem(item);
        // The items are read after the click, but they show how the dialog was built for that row.
        // An unpinned row offers "置頂" as item 0 and removal as item 1.
        return Arrays.asList(dialog.getItems());
    }

    @Test
    public void emptyShelfShowsRecommendedBooksForChosenSexButNotBlockedOnes() {
        SettingManager.getInstance().saveUserChooseSex("female");
        // Blocked titles are stored wrapped in "|" delimiters. This hides 宫墙春深 from the female
        // recommendations, so the shelf keeps only 灵境仙缘.
        SettingManager.getInstance().saveBlockNovel(RuntimeEnvironment.getApplication(), "|宫墙春深|");
        ListView list = shelf(startApp().get());
        // Recommendations load asynchronously, so the test waits for the first row before reading
        // titles.
        waitUntil(() -> list.getCount() > 0);
        assertEquals(Arrays.asList("灵境仙缘"), rows(list, android.R.id.text1));
    }

    @Test
    public void shelfShowsManagerOrderWithPinnedFirst() {
        shelve("b001", "星河剑尊", "2024-05-01", false);
        shelve("b002", "龙城奇谭", "2024-05-03", false);
        shelve("b005", "宫墙春深", "2024-04-01", true);
        // The pinned book comes first, with the 【置頂】 prefix, even though its date is the oldest.
        // The rest sort by newest updated date, so 2024-05-03 goes before 2024-05-01.
        assertEquals(Arrays.asList("【置頂】宫墙春深", "龙城奇谭", "星河剑尊"), rows(shelf(startApp().get()), android.R.id.text1));
    }

    @Test
    public void syncShowsUpdatedLastChapter() {
        shelve("b001", "星河剑尊", "", false);
        ActivityController<MDSMainActivity> c = startApp();
        MDSMainActivity a = c.get();
        // shelve always stores 第三章 天劫 as the last chapter. Until a sync runs, the subtitle shows
        // it with the 最新章節： prefix.
        assertEquals(Arrays.asList("最新章節：第三章 天劫"), rows(shelf(a), android.R.id.text2));
        a.onNavigationItemSelected(item(a, R.id.nav_sync_bookshelf));
        waitUntil(() -> rows(shelf(a), android.R.id.text2).equals(Arrays.asList("最新章節：第四章 归来")));
        // night mode recreates the screen with its restored tabs; the drawer's sync reaches the shown shelf
        a.onNavigationItemSelected(item(a, R.id.nav_night_mode));
        shadowOf(Looper.getMainLooper()).idle();
        MDSMainActivity b = c.get();
        // The stored chapter is set back so the sync on the recreated screen has a change to apply
        // again.
        CollectionsManager.getInstance().setLastChapterAndLatelyUpdate("b001", "第三章 天劫", "");
        b.onNavigationItemSelected(item(b, R.id.nav_sync_bookshelf));
        waitUntil(() -> rows(shelf(b), android.R.id.text2).equals(Arrays.asList("最新章節：第四章 归来")));
    }

    @Test
    public void tapOpensReaderOnItsChapters() {
        shelve("b001", "星河剑尊", "", false);
        ListView list = shelf(startApp().get());
        list.performItemClick(null, 0, 0);
        Intent[] read = new Intent[1];
        // A one-slot array lets the lambda store the intent it polls for. The reader only starts
        // once the chapter list has loaded.
        waitUntil(() -> (read[0] = nextActivity()) != null);
        assertEquals(ReadActivity.class.getName(), read[0].getComponent().getClassName());
        assertEquals("b001", ((RecommendBooks) read[0].getSerializableExtra("book"))._id);
        assertFalse(((List<?>) read[0].getSerializableExtra("chapters")).isEmpty());
    }

    @Test
    public void mixedBookOpensOnFirstSourceWhenSecondFails() {
        // The fifth server book has one source, and a second one is appended whose chapter request
        // the server fails.
        JsonArray sources = server.data.getAsJsonArray("books").get(4).getAsJsonObject().getAsJsonArray("sources");
        sources.add(new JsonParser().parse("{_id: 's005bad', source: 'xbiquge'}")); // no chapters: server error
        try {
            shelve("b005", "宫墙春深", "", false);
            shelf(startApp().get()).performItemClick(null, 0, 0);
            Intent[] read = new Intent[1];
            waitUntil(() -> (read[0] = nextActivity()) != null);
            // The reader still opens with the first source's three chapters, so one failing source
            // does not block opening.
            assertEquals(3, ((List<?>) read[0].getSerializableExtra("chapters")).size());
        } finally {
            // remove(1) drops the added source again, so later tests see the server data
            // unchanged. This relies on the array having held exactly one source before.
            sources.remove(1);
        }
    }

    @Test
    public void longPressPinsUnpinsAndRemovesAcrossRestart() {
        shelve("b001", "星河剑尊", "2024-05-01", false);
        shelve("b002", "龙城奇谭", "2024-05-03", false);
        ListView list = shelf(startApp().get());
        // Row 1 is 星河剑尊, the older book, and item 0 pins it. The returned items show the menu an
        // unpinned row offers.
        assertEquals(Arrays.asList("置頂", "移出書架"), longPress(list, 1, 0));
        restartProcess();
        list = shelf(startApp().get());
        assertEquals(Arrays.asList("【置頂】星河剑尊", "龙城奇谭"), rows(list, android.R.id.text1));
        // After the restart the pinned row's first item reads 取消置頂, and clicking it unpins the
        // book. The order then falls back to the date rule.
        assertEquals("取消置頂", longPress(list, 0, 0).get(0));
        assertEquals(Arrays.asList("龙城奇谭", "星河剑尊"), rows(list, android.R.id.text1));
        // Item 1 removes row 0, which is 龙城奇谭 at this point. Only 星河剑尊 should survive the next
        // restart.
        longPress(list, 0, 1);
        restartProcess();
        assertEquals(Arrays.asList("星河剑尊"), rows(shelf(startApp().get()), android.R.id.text1));
    }
}
