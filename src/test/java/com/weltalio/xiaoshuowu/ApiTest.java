/*
 * Exercises BookApi end to end through RecommendPresenter, BookReadPresenter and
 * MainActivityPresenter against the stub book server from AppTestBase, with V recording each view
 * callback. Each test attaches a presenter to a V, triggers requests, and spins the main looper
 * with waitUntil until the expected callback arrives, since the requests finish on background
 * threads. The tests cover recommendations, choosing a table of contents by saved source, chapter
 * text, shelf sync with login, and cached data served after the server is gone.
 */
package com.weltalio.xiaoshuowu;

import android.content.Context;

import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.bean.BookAtoc;
import com.weltalio.xiaoshuowu.bean.ChapterRead;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.manager.BookManager;
import com.weltalio.xiaoshuowu.manager.CacheManager;
import com.weltalio.xiaoshuowu.manager.CollectionsManager;
import com.weltalio.xiaoshuowu.manager.KSBookManager;
import com.weltalio.xiaoshuowu.ui.contract.BookReadContract;
import com.weltalio.xiaoshuowu.ui.contract.MainContract;
import com.weltalio.xiaoshuowu.ui.contract.RecommendContract;
import com.weltalio.xiaoshuowu.ui.presenter.BookReadPresenter;
import com.weltalio.xiaoshuowu.ui.presenter.MainActivityPresenter;
import com.weltalio.xiaoshuowu.ui.presenter.RecommendPresenter;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.BookServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The book API through the presenters that call it, and the disk cache. */
public class ApiTest extends AppTestBase {

    /** Records what the presenters hand to their view. */
    static class V implements RecommendContract.View, MainContract.View, BookReadContract.View {
        /**
         * calls gets one string per callback in arrival order, such as "2:netError" or "complete";
         * recommend and toc are replaced as whole lists, so null means not yet delivered.
         */
        final List<String> calls = new ArrayList<>();
        List<String> recommend, toc;

        public void showRecommendList(List<RecommendBooks> list) {
            recommend = new ArrayList<>();
            list.forEach(b -> recommend.add(b.title));
        }
        /**
         * Ignores the id and feeds the one-argument form, so either presenter call fills toc.
         */
        public void showBookToc(String bookId, List<BookAtoc.ChaptersBean> list) { showBookToc(list); }
        public void showBookToc(List<BookAtoc.ChaptersBean> list) {
            toc = new ArrayList<>();
            list.forEach(c -> toc.add(c.link));
        }
        public void showChapterRead(ChapterRead.Chapter data, int chapter) { calls.add(chapter + ":" + data.body); }
        public void netError(int chapter) { calls.add(chapter + ":netError"); }
        public void loginSuccess() { calls.add("login"); }
        public void syncBookShelfCompleted() { calls.add("synced"); }
        public void showError() { calls.add("error"); }
        public void complete() { calls.add("complete"); }
    }

    private final Context app = ReaderApplication.getsInstance();
    private final V v = new V();

    private static BookApi api() {
        return ReaderApplication.getsInstance().getAppComponent().getReaderApi();
    }

    private RecommendPresenter recommend(V view) {
        RecommendPresenter p = new RecommendPresenter(app, api());
        p.attachView(view);
        p.getRecommendList();
        return p;
    }

    /**
     * Clearing toc first lets waitUntil tell this request's answer from a list left by an earlier
     * call.
     */
    private static List<String> toc(RecommendPresenter p, V view, String bookId) {
        view.toc = null;
        p.getTocList(bookId);
        waitUntil(() -> view.toc != null);
        return view.toc;
    }

    @Test
    public void recommendAndTableOfContents() {
        RecommendPresenter p = recommend(v);
        // Waits for complete and then reads recommend, expecting the list to be in place by then.
        waitUntil(() -> v.calls.contains("complete"));
        assertEquals(Arrays.asList("星河剑尊", "龙城奇谭", "都市小神医", "禁书样本"), v.recommend);
        // Source 0: the mix list (2 chapters) gives way to the longer my176 list
        assertEquals("http://my176.example/b002/3.html", toc(p, v, "b002").get(2));
        // Source 1 takes the zxs list; source 2 with a ks id the ks list
        BookManager.getInstance().saveBook("b004", "", "", "", "");
        BookManager.getInstance().saveBookSource("b004", 1);
        assertEquals("http://zxs.example/b004/1", toc(p, v, "b004").get(0));
        BookManager.getInstance().saveBook("b003", "", "", "", "");
        BookManager.getInstance().saveBookSource("b003", 2);
        KSBookManager.getInstance().saveKSBookId("b003", "ks1001");
        assertEquals("http://ks.example/ks1001/c1", toc(p, v, "b003").get(0));
    }

    @Test
    public void chapterTextReplacesNoticesAndReportsUnknownLinks() {
        BookReadPresenter p = new BookReadPresenter(app, api());
        p.attachView(v);
        p.getChapterRead("http://hunhun.example/b002/1.html", null, null, 1, 0);
        p.getChapterRead("http://hunhun.example/b002/2.html", null, null, 2, 0);
        p.getChapterRead("http://ks.example/ks1001/c3", "ks1001", "c3", 3, 2);
        p.getChapterRead("http://nowhere.example/1.html", null, null, 4, 0);
        waitUntil(() -> v.calls.size() == 4);
        // The four reads may answer in any order, so the calls are sorted; the chapter-number
        // prefix makes the sorted order fixed.
        Collections.sort(v.calls);
        // Expected: chapter 1 text, a fixed notice instead of chapter 2's text, chapter 3 text
        // from the ks link, and netError for the unknown host.
        assertEquals(Arrays.asList("1:旅人踏入龙城，城门缓缓合上。", "2:章節整理中，請稍後再試。",
                "3:功成之后，他回到了小镇医馆。", "4:netError"), v.calls);
    }

    @Test
    public void shelfSyncStoresNewLastChapterAndLoginSucceeds() {
        RecommendBooks book = new RecommendBooks();
        book._id = "b002";
        // The shelf copy starts one chapter behind the server, so the sync has a change to store
        // and a toast to show.
        book.lastChapter = "第一章 入城";
        CollectionsManager.getInstance().add(book);
        MainActivityPresenter p = new MainActivityPresenter(api());
        p.attachView(v);
        p.syncBookShelf();
        waitUntil(() -> v.calls.contains("synced"));
        assertEquals("第二章 龙影", CollectionsManager.getInstance().getCollectionList(false).get(0).lastChapter);
        assertEquals(app.getString(R.string.book_updated), ShadowToast.getTextOfLatestToast());
        p.login("u1", "t1", "qq");
        waitUntil(() -> v.calls.contains("login"));
    }

    @Test
    public void cachedValuesShowWhileServerIsDownUntilRemoved() throws Exception {
        // A separate server lets this test stop it without touching the class-wide server the
        // other tests share.
        BookServer own = new BookServer(new File("stubs/stubserver/books.json"));
        own.start();
        // Overrides the base URL for this test only; pointAtServer resets it before the next test.
        SharedPreferencesUtil.getInstance().putString("api_base_url", own.baseUrl());
        V first = new V();
        toc(recommend(first), first, "b001");
        waitUntil(() -> first.calls.size() == 2);
        own.stop();

        // With its server stopped, the presenter reports error yet still shows the recommendations
        // read from the disk cache.
        recommend(v);
        waitUntil(() -> v.calls.contains("error"));
        assertEquals(first.recommend, v.recommend);
        BookReadPresenter r = new BookReadPresenter(app, api());
        r.attachView(v);
        r.getBookAToc("b001", null, "chapters", 0, false);
        waitUntil(() -> v.toc != null);
        assertEquals(first.toc, v.toc);
        // Without a cached table of contents the same request yields an empty list instead of no
        // callback.
        CacheManager.getInstance().removeTocList(app, "b001");
        v.toc = null;
        r.getBookAToc("b001", null, "chapters", 0, false);
        waitUntil(() -> v.toc != null);
        assertTrue(v.toc.isEmpty());
    }
}
