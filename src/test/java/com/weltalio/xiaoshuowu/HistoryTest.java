/*
 * Tests for the history screen. The read helper opens books in the reader one after another, and
 * the history list is then checked for order and contents, including after clearing and a process
 * restart.
 */
package com.weltalio.xiaoshuowu;

import android.widget.ListView;

import com.weltalio.xiaoshuowu.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.weltalio.xiaoshuowu.MainScreenTest.*;
import static org.junit.Assert.assertEquals;

/** The history screen: books opened in the reader, newest first; clear. */
public class HistoryTest extends AppTestBase {

    /** Opens a book in the reader, one clock tick after the previous one. */
    private static void read(MDSMainActivity a, String id, String title, String author) {
        long now = System.currentTimeMillis();
        // The helper spins until the clock moves past the previous reading. This ensures each
        // reading gets a strictly later timestamp, so newest-first order cannot tie.
        waitUntil(() -> System.currentTimeMillis() > now);
        ReadActivity.startActivity(a, id, title, author, "", "", "");
        // Setting up the ReadActivity built from the started intent is what records the book in
        // the history.
        Robolectric.buildActivity(ReadActivity.class, nextActivity()).setup();
    }

    private static ListView list(HistoryActivity h) {
        return h.findViewById(R.id.history_list);
    }

    @Test
    public void booksReadShowNewestFirst() {
        MDSMainActivity a = startApp().get();
        read(a, "b001", "星河剑尊", "云中客");
        read(a, "b002", "龙城奇谭", "北海");
        // Reading b001 again moves it back to the top instead of adding a second row. That is why
        // two rows are expected, with 星河剑尊 first.
        read(a, "b001", "星河剑尊", "云中客");
        a.onNavigationItemSelected(item(a, R.id.nav_history));
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, nextActivity()).setup().get();
        assertEquals(Arrays.asList("星河剑尊", "龙城奇谭"), rows(list(h), android.R.id.text1));
        assertEquals(Arrays.asList("云中客", "北海"), rows(list(h), android.R.id.text2));
    }

    @Test
    public void clearEmptiesListAndStaysEmptyAfterRestart() {
        read(startApp().get(), "b001", "星河剑尊", "云中客");
        // The history screen is built without an intent here, so it does not depend on how the
        // drawer launches it.
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(1, list(h).getCount());
        h.findViewById(R.id.history_clear).performClick();
        assertEquals(0, list(h).getCount());
        restartProcess();
        assertEquals(0, list(Robolectric.buildActivity(HistoryActivity.class).setup().get()).getCount());
    }
}
