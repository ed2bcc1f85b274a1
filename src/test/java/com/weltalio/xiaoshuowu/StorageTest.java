/*
 * Checks the shelf, settings, book, history and KSBookManager managers against the store the
 * Application builds, using their public calls only. book() builds a RecommendBooks with an id and
 * the two date strings the shelf sorts by, and SettingsTest reuses it. The shelf test walks
 * through sorting by update or by reading time, with a topped book always first. The removal test
 * checks which of the book folder, the cache file under its TocList key and the reading progress
 * each removal call deletes. The last test opens a second BoxStore to confirm that history and
 * book source reached the store.
 */
package com.weltalio.xiaoshuowu;

import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.entity.*;
import com.weltalio.xiaoshuowu.manager.*;
import com.weltalio.xiaoshuowu.utils.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.BoxStore;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

/** The managers on the store that the Application builds. */
public class StorageTest extends AppTestBase {
    private final CollectionsManager shelf = CollectionsManager.getInstance();

    static RecommendBooks book(String id, String updated, String read) {
        RecommendBooks b = new RecommendBooks();
        b._id = id;
        b.updated = updated;
        b.recentReadingTime = read;
        return b;
    }

    private List<String> ids(boolean isService) {
        List<String> ids = new ArrayList<>();
        for (RecommendBooks b : shelf.getCollectionList(isService)) ids.add(b._id);
        return ids;
    }

    @Test
    public void shelfOrderAndEdits() {
        shelf.add(book("a", "2024-02", "2024-03"));
        shelf.add(book("b", "2024-03", "2024-01"));
        shelf.add(book("c", "2024-01", "2024-02"));
        // By update time b (2024-03) comes before a (2024-02), which comes before c (2024-01); the
        // strings compare in date order.
        assertEquals(asList("b", "a", "c"), ids(false));
        // Topping c puts it ahead of the other books whatever the sort, giving c, b, a below.
        shelf.top("c", true);
        assertTrue(shelf.isTop("c") && !shelf.isTop("a") && shelf.isCollected("a") && !shelf.isCollected("x"));
        assertFalse(shelf.isTop("x"));
        // Updating a book that is not on the shelf must not add it.
        shelf.updateKSBookId("x", "ks"); // not collected: nothing to update
        assertFalse(shelf.isCollected("x"));
        assertEquals(asList("c", "b", "a"), ids(false));
        // With update sorting off, the topped c stays first, then a (read 2024-03) comes before b
        // (read 2024-01).
        SharedPreferencesUtil.getInstance().putBoolean("isByUpdateSort", false);
        assertEquals(asList("c", "a", "b"), ids(false));
        // Marks b as the most recently read, so b now passes a.
        shelf.setRecentReadingTime("b");
        assertEquals(asList("c", "b", "a"), ids(false));
        // Once c is untopped and update sorting is back on, its new update date 2024-09 is the
        // newest, so get(0) is c and shows the untopped flag, the last chapter and the KS id
        // together.
        shelf.top("c", false);
        SharedPreferencesUtil.getInstance().putBoolean("isByUpdateSort", true);
        shelf.setLastChapterAndLatelyUpdate("c", "ch9", "2024-09");
        shelf.updateKSBookId("c", "ks");
        RecommendBooks c = shelf.getCollectionList(false).get(0);
        assertEquals(asList("c", false, "ch9", "ks"), asList(c._id, c.isTop, c.lastChapter, c.ksBookId));
        shelf.clear();
        assertTrue(ids(false).isEmpty());
    }

    @Test
    public void removeWithAndWithoutCache() throws Exception {
        for (String id : asList("a", "b", "c")) {
            shelf.add(book(id, "", ""));
            // Each book gets its folder and a cache file, plus progress 5. The non-short-circuit |
            // still runs createNewFile when the parent's mkdirs returns false because the folder
            // already exists.
            assertTrue(FileUtils.getBookDir(id).mkdirs() && toc(id).getParentFile().mkdirs() | toc(id).createNewFile());
            SettingManager.getInstance().saveReadProgress(id, 5);
        }
        // Every date is empty, and the checks below rely on this list keeping the a, b, c order in
        // which the books were added.
        List<RecommendBooks> list = shelf.getCollectionList(false);
        // removeSome with true drops a together with its folder, cache file and progress. With
        // false, b leaves the shelf but keeps its files and progress. removeBookCache deletes c's
        // files but keeps c on the shelf with its progress.
        shelf.removeSome(singletonList(list.get(0)), true);
        shelf.removeSome(singletonList(list.get(1)), false);
        shelf.removeBookCache(singletonList(list.get(2)));
        assertEquals(asList("c"), ids(false));
        for (String id : asList("a", "b", "c")) {
            boolean kept = id.equals("b");
            assertEquals(asList(kept, kept, id.equals("a") ? 0 : 5), asList(FileUtils.getBookDir(id).exists(),
                    toc(id).exists(), SettingManager.getInstance().getReadProgress(id)));
        }
        shelf.remove("c");
        assertFalse(shelf.isCollected("c"));
    }

    private static File toc(String id) {
        return CacheManager.getInstance().getCacheFile(CacheManager.getInstance().getTocListKey(id));
    }

    @Test
    public void oldSharedPreferencesListMovesOnce() {
        SettingManager.getInstance().saveBookCollection(asList(book("old", "", "")));
        // A service-side read returns nothing and leaves the old list in place; only the first
        // app-side read below moves it into the store and empties the preference.
        assertTrue(ids(true).isEmpty());
        assertEquals(1, SettingManager.getInstance().getBookCollection().size());
        assertEquals(asList("old"), ids(false));
        assertTrue(SettingManager.getInstance().getBookCollection().isEmpty());
    }

    @Test
    public void booksHistoryAndKsIdsStayInTheStore() throws Exception {
        BookManager books = BookManager.getInstance();
        books.saveBook("b", "t", "a", "c", "i");
        assertEquals(0, books.getBookSource("b"));
        books.saveBookSource("b", 2);
        // Saving a source for a book that was never saved has no effect, so "none" still reads 0.
        books.saveBookSource("none", 1);
        assertEquals(asList(2, 0), asList(books.getBookSource("b"), books.getBookSource("none")));
        HistoryManager history = HistoryManager.getInstance();
        for (String id : asList("h1", "h2", "h3", "h2")) {
            // Each save stamps lastModified from the clock, so the pause keeps the stamps apart.
            // Saving h2 again refreshes its entry instead of adding one, which gives three entries
            // with h2 newest.
            Thread.sleep(5); // lastModified is the real clock
            history.saveBook(id, "t", "a", "c", "i");
        }
        List<String> order = new ArrayList<>();
        for (HistoryEntity h : history.getHistoryList()) order.add(h.bookId);
        assertEquals(asList("h2", "h3", "h1"), order);
        // An unknown id gives "" rather than null.
        assertEquals("", KSBookManager.getInstance().getKSBookId("h1"));
        KSBookManager.getInstance().saveKSBookId("h1", "ks");
        assertEquals("ks", KSBookManager.getInstance().getKSBookId("h1"));

        // A second BoxStore on the same application context reads what the managers wrote: three
        // history rows and book source 2.
        BoxStore again = MyObjectBox.builder().androidContext(RuntimeEnvironment.getApplication()).build();
        assertEquals(3, again.boxFor(HistoryEntity.class).query().build().find().size());
        assertEquals(2, again.boxFor(BookEntity.class).query().build().find().get(0).bookSource);
        history.clear();
        assertTrue(history.getHistoryList().isEmpty());
    }
}
