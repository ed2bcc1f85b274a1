/*
 * Tests for the reading screen and for BookReadPresenter's rules on picking chapter lists and
 * loading chapter text. The screen tests open books the way the shelf, the search results and
 * ReadActivity.startActivity do, then wait on the body text as chapters load, pages turn, reading
 * resumes and a retry follows a stopped server. The presenter tests attach a minimal fake View
 * that only records what the presenter hands back. For each book, source and cached list, they
 * check which chapter list wins and which body arrives.
 */
package com.weltalio.xiaoshuowu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.bean.BookAtoc;
import com.weltalio.xiaoshuowu.bean.ChapterRead;
import com.weltalio.xiaoshuowu.manager.BookManager;
import com.weltalio.xiaoshuowu.manager.CacheManager;
import com.weltalio.xiaoshuowu.manager.CollectionsManager;
import com.weltalio.xiaoshuowu.manager.HistoryManager;
import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity;
import com.weltalio.xiaoshuowu.ui.activity.ReadActivity;
import com.weltalio.xiaoshuowu.ui.activity.SearchActivity;
import com.weltalio.xiaoshuowu.ui.contract.BookReadContract;
import com.weltalio.xiaoshuowu.ui.presenter.BookReadPresenter;
import com.weltalio.xiaoshuowu.utils.RxUtil;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reading screen, and BookReadPresenter's chapter list and text rules. */
public class ReadTest extends AppTestBase {

    private static String body(Activity a) {
        return ((TextView) a.findViewById(R.id.read_body)).getText().toString();
    }

    private static ActivityController<ReadActivity> started() {
        Intent[] next = new Intent[1];
        // Started intents are taken one by one until a ReadActivity intent appears, so other
        // screens started before it are skipped.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(ReadActivity.class.getName()));
        return Robolectric.buildActivity(ReadActivity.class, next[0]).setup();
    }

    /** As the lists open a book. */
    private static ActivityController<ReadActivity> open(Activity from, String id) {
        // The title is built as "t" plus the id, and every other optional field is left empty.
        ReadActivity.startActivity(from, id, "t" + id, "a", "", "", "");
        return started();
    }

    @Test
    public void shelfBookOpensOnFirstChapterTurnsPagesAndResumes() {
        Activity main = startApp().get();
        ListView shelf = ((ViewPager) main.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.list);
        waitUntil(() -> shelf.getCount() > 0);
        shelf.performItemClick(null, 0, 0);
        ActivityController<ReadActivity> first = started();
        waitUntil(() -> body(first.get()).equals("夜色如墨，少年拔剑。"));
        first.get().findViewById(R.id.read_next).performClick();
        waitUntil(() -> body(first.get()).equals("星门洞开，光芒万丈。"));
        // The first reader is destroyed after moving to chapter two. Opening the same book again
        // must resume on 星门洞开, and prev then goes back to chapter one.
        first.pause().stop().destroy();
        shelf.performItemClick(null, 0, 0);
        ReadActivity again = started().get();
        waitUntil(() -> body(again).equals("星门洞开，光芒万丈。"));
        again.findViewById(R.id.read_prev).performClick();
        waitUntil(() -> body(again).equals("夜色如墨，少年拔剑。"));
    }

    @Test
    public void foundBookIsRecordedAndAddedToShelfFirstInReadingOrderWithItsLastChapter() {
        // With update sorting off, the shelf is ordered by recent reading. b001 gets a reading
        // time here, and b007, added after it while being read, is expected on top.
        SharedPreferencesUtil.getInstance().putBoolean("isByUpdateSort", false);
        MainScreenTest.shelve("b001", "星河剑尊", "", false);
        CollectionsManager.getInstance().setRecentReadingTime("b001");
        MDSMainActivity main = startApp().get();
        main.onSearchAction("侦探");
        ListView results = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get().findViewById(R.id.search_list);
        waitUntil(() -> results.getCount() > 0);
        results.performItemClick(null, 0, 0);
        ReadActivity read = started().get();
        // Opening a search result alone records it first in history and registers it in
        // BookManager, before it is added to the shelf.
        assertEquals("b007", HistoryManager.getInstance().getHistoryList().get(0).bookId);
        assertTrue(BookManager.getInstance().isBookIdExist("b007"));
        View add = read.findViewById(R.id.read_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertTrue(CollectionsManager.getInstance().isCollected("b007"));
        // The add button hides once the book is collected. The shelf then shows it first, with the
        // server's last chapter 第二章 线索.
        assertEquals(View.GONE, add.getVisibility());
        ListView shelf = ((ViewPager) main.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.list);
        assertEquals(Arrays.asList("侦探同人录", "星河剑尊"), MainScreenTest.rows(shelf, android.R.id.text1));
        assertEquals("最新章節：第二章 线索", MainScreenTest.rows(shelf, android.R.id.text2).get(0));
    }

    @Test
    public void stoppedServerShowsErrorAndRetryLoadsWhenBack() throws Exception {
        Activity main = startApp().get();
        // The port is saved so the server can restart on the same address the app's API already
        // points at.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        ReadActivity read = open(main, "b005").get();
        View retry = read.findViewById(R.id.read_retry);
        waitUntil(() -> body(read).equals(read.getString(R.string.net_error)));
        assertEquals(View.VISIBLE, retry.getVisibility());
        server.start(port);
        // The retry button reloads the chapter once the server is back, and it hides after
        // success.
        retry.performClick();
        waitUntil(() -> body(read).equals("她提着小小的包袱走进宫门。"));
        assertEquals(View.GONE, retry.getVisibility());
    }

    /**
     * This fake View stores the chapter list and each body by chapter index. A network error
     * stores "error" under that index, so every request fills exactly one slot.
     */
    private static class Reader implements BookReadContract.View {
        final BookReadPresenter presenter = new BookReadPresenter(RuntimeEnvironment.getApplication(), BookApi.getInstance());
        List<BookAtoc.ChaptersBean> toc;
        final Map<Integer, String> bodies = new HashMap<>();
        { presenter.attachView(this); }
        public void showBookToc(List<BookAtoc.ChaptersBean> list) { toc = list; }
        public void showChapterRead(ChapterRead.Chapter data, int chapter) { bodies.put(chapter, data.body); }
        public void netError(int chapter) { bodies.put(chapter, "error"); }
        public void showError() { }
        public void complete() { }
    }

    private static List<BookAtoc.ChaptersBean> toc(String bookId, String ksBookId, int source) {
        Reader r = new Reader();
        // The chapter list arrives asynchronously through showBookToc, so the helper waits until
        // toc is set.
        r.presenter.getBookAToc(bookId, ksBookId, "chapters", source, false);
        waitUntil(() -> r.toc != null);
        return r.toc;
    }

    @Test
    public void chapterListRules() {
        // source 0 keeps the longest list: b004 mix 3 then shuhaha 2; b002 mix 2 then my176 3
        assertEquals("http://zxs.example/b004/1", toc("b004", "", 0).get(0).link);
        // b002's mix source gives 2 chapters and my176 gives 3, so source 0 keeps my176's longer
        // list.
        assertEquals("http://my176.example/b002/1.html", toc("b002", "", 0).get(0).link);
        // other sources keep the last list; shuhaha links lose "Index.html"
        assertEquals("http://shuhaha.example/b3/12/", toc("b004", "", 2).get(1).link);
        // ks source 2: 3 chapters from ks-toc (the default branch would end on lianxiang's 2)
        assertEquals("c3", toc("b003", "ks1001", 2).get(2).ksChapterId);
        // zhuishuvip is only reached from the disk cache; b001 has no zxs list: source 1 ends on it
        RxUtil.rxCacheListHelper(BookApi.getInstance().getBookAToc("s001vip", "chapters").blockingFirst(),
                CacheManager.getInstance().getTocListKey("b001"));
        assertEquals("第四章 归来", toc("b001", "", 1).get(1).title);
    }

    @Test
    public void chapterTextRules() {
        Reader r = new Reader();
        // The four requests run at once, and each uses its fourth argument as the chapter index
        // the body is stored under. The last one takes the ks path with source 2, so its link is
        // ignored.
        r.presenter.getChapterRead("http://zhuishuvip.example/b001/2", "", "", 0, 0);
        r.presenter.getChapterRead("http://shuqi.example/b005/2", "", "", 1, 0);
        r.presenter.getChapterRead("http://laoxiang.example/b006/2.html", "", "", 2, 0);
        r.presenter.getChapterRead("unused", "ks1001", "c2", 3, 2);
        waitUntil(() -> r.bodies.size() == 4);
        assertEquals("星门洞开，光芒万丈。", r.bodies.get(0));
        assertEquals("御花园里桃花正好，春宴开席。", r.bodies.get(1));
        // The laoxiang link returns this placeholder text in place of a chapter body.
        assertEquals("章節整理中，請稍後再試。", r.bodies.get(2));
        assertEquals("一夜之间，小神医之名传遍全城。", r.bodies.get(3));
    }
}
