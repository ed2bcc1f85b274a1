/*
 * Drives the main screen's search action with a query, checks the intent it starts, builds the
 * search screen from that same intent and reads back its rows and status text. Both tests call
 * search() and then results(). results() waits until the list has an adapter or the status text
 * shows, turns each row into "title / author" and appends the status text if it is shown. The
 * cases are a blocked title left out of a partial-title match, an author match that opens the
 * reader, an empty query, no match and a failing server.
 */
package com.weltalio.xiaoshuowu;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity;
import com.weltalio.xiaoshuowu.ui.activity.ReadActivity;
import com.weltalio.xiaoshuowu.ui.activity.SearchActivity;
import com.weltalio.xiaoshuowu.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The search bar's action, the search screen and its results. */
public class SearchTest extends AppTestBase {

    /** Calls the search bar's action as FloatingSearchView does and builds the screen it starts. */
    private static SearchActivity search(MDSMainActivity main, String query) {
        main.onSearchAction(query);
        // Takes the intent Robolectric recorded; the checks below make sure it targets
        // SearchActivity and carries the query under "query" before it is reused to build the
        // screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(query, intent.getStringExtra("query"));
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** "title / author" of each result, then the status text when shown. */
    private static List<String> results(SearchActivity screen) {
        ListView list = screen.findViewById(R.id.search_list);
        TextView status = screen.findViewById(R.id.search_status);
        // Loading can end in a filled list or a shown status text, so the wait accepts either;
        // both are then read, so one result list may hold rows and a status line together.
        waitUntil(() -> list.getAdapter() != null || status.isShown());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convertView inflates a fresh row, so rows outside the visible
            // area are read as well.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " / "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        if (status.isShown()) rows.add(status.getText().toString());
        return rows;
    }

    @Test
    public void titlePartOrAuthorListsBooksWithoutBlockedOnesAndOpensReader() {
        MDSMainActivity main = startApp().get();
        // Saved before the search screen is built, so that screen already treats 星际远航 as blocked
        // and the partial query 星 yields one row.
        SettingManager.getInstance().saveBlockNovel(main, "|星际远航|");
        assertEquals(Arrays.asList("星河剑尊 / 云中客"), results(search(main, "星")));
        SearchActivity screen = search(main, "北海");
        assertEquals(Arrays.asList("龙城奇谭 / 北海"), results(screen));
        ((ListView) screen.findViewById(R.id.search_list)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("b002", ((RecommendBooks) intent.getSerializableExtra("book"))._id);
    }

    @Test
    public void noMatchOrFailureSaysSoAndEmptyQueryStartsNothing() {
        MDSMainActivity main = startApp().get();
        // An empty query starts no activity, so the next started intent is null.
        main.onSearchAction("");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(Arrays.asList(main.getString(R.string.search_no_result)), results(search(main, "无此书")));
        // Pointing the API base URL at the test server's down/ path makes the next search fail, so
        // only the failure text is listed.
        SharedPreferencesUtil.getInstance().putString("api_base_url", server.baseUrl() + "down/");
        assertEquals(Arrays.asList(main.getString(R.string.search_failed)), results(search(main, "星")));
    }
}
