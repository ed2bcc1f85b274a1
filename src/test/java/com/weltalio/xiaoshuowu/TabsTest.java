/*
 * Checks tabs 1 to 3 of the main screen. Each tab is a fragment with a RecyclerView of rows, and
 * each row has a title and a nested RecyclerView of books. page() finds a tab's fragment by the
 * tag FragmentPagerAdapter gives it. bind() builds and binds a holder straight from an adapter,
 * rows() turns each row into "title: book book", and loaded() waits until no row is empty. The
 * tests cover category and ranking rows, a tap that opens the reader, test-server changes shown
 * after a swipe, and a blocked title being left out.
 */
package com.weltalio.xiaoshuowu;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.manager.SettingManager;
import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity;
import com.weltalio.xiaoshuowu.ui.activity.ReadActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Tabs 1–3 of the main screen: category rows, ranking rows, swipe, block list, tap to read. */
public class TabsTest extends AppTestBase {

    private static View page(MDSMainActivity main, int position) {
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Calling createViewHolder and bindViewHolder on the adapter skips the RecyclerView's
        // layout, so every position is bound whether or not it would be on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Each row as bound: "title: book book". */
    private static List<String> rows(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            RecyclerView books = row.findViewById(R.id.row_books);
            StringBuilder s = new StringBuilder(((TextView) row.findViewById(R.id.row_title)).getText() + ":");
            for (int j = 0; j < books.getAdapter().getItemCount(); j++) {
                s.append(' ').append(((TextView) bind(books, j).findViewById(R.id.book_title)).getText());
            }
            rows.add(s.toString());
        }
        return rows;
    }

    private static List<String> loaded(View page) {
        // A row whose nested list is empty ends in ":", so once no row does, every row's books
        // have arrived; the rows are then read again to return them.
        waitUntil(() -> rows(page).stream().noneMatch(r -> r.endsWith(":")));
        return rows(page);
    }

    @Test
    public void categoryTabsShowRecommendAndCategoryRowsAndOpenTheReader() {
        MDSMainActivity main = startApp().get();
        assertEquals(Arrays.asList("編輯推薦: 星河剑尊 龙城奇谭 都市小神医", "玄幻: 星河剑尊 禁书样本",
                "奇幻: 龙城奇谭", "都市: 都市小神医", "科幻: 星际远航"), loaded(page(main, 1)));
        assertEquals(Arrays.asList("編輯推薦: 宫墙春深 灵境仙缘", "古代言情: 宫墙春深", "幻想言情: 灵境仙缘",
                "同人: 侦探同人录"), loaded(page(main, 2)));

        RecyclerView list = page(main, 1).findViewById(R.id.recyclerView);
        // Row 2 of tab 1 is 奇幻, whose first book is 龙城奇谭; clicking its bound view starts the
        // reader with that book's id and last chapter.
        bind(bind(list, 2).findViewById(R.id.row_books), 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("b002", ((RecommendBooks) intent.getSerializableExtra("book"))._id);
        assertEquals("第二章 龙影", ((RecommendBooks) intent.getSerializableExtra("book")).lastChapter);
    }

    private static SwipeRefreshLayout swipe(View page) throws Exception {
        SwipeRefreshLayout swipe = page.findViewById(R.id.swiper);
        // The refresh listener sits in SwipeRefreshLayout's private mListener field, so a swipe is
        // simulated by turning refreshing on and calling onRefresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void rankingAndCategoryTabsShowServerChangesOnSwipe() throws Exception {
        MDSMainActivity main = startApp().get();
        View page = page(main, 3);
        assertEquals(Arrays.asList("熱門榜: 星河剑尊 龙城奇谭 宫墙春深 禁书样本", "新書榜: 龙城奇谭 星际远航 侦探同人录",
                "完結榜: 都市小神医 灵境仙缘"), loaded(page));
        // Tab 1 is loaded before the server data changes, so only the later swipe can show the
        // change.
        loaded(page(main, 1));

        // b007 joins the finished ranking and b004 moves to 玄幻 on the server; a swipe shows each
        JsonObject b004 = server.data.getAsJsonArray("books").get(3).getAsJsonObject();
        JsonArray rankings = server.data.getAsJsonArray("books").get(6).getAsJsonObject().getAsJsonArray("rankings");
        rankings.add("finished_ranking");
        b004.addProperty("major", "玄幻");
        try {
            SwipeRefreshLayout swipe = swipe(page);
            // Waits until refreshing has stopped and the third row, 完結榜, ends with the book just
            // added to it.
            waitUntil(() -> !swipe.isRefreshing() && rows(page).get(2).endsWith("侦探同人录"));
            swipe(page(main, 1));
            // Tab 1's 玄幻 row now also holds 星际远航, which left 科幻.
            waitUntil(() -> rows(page(main, 1)).get(1).equals("玄幻: 星河剑尊 星际远航 禁书样本"));
        } finally {
            // The appended ranking is the array's last element, so removing that element and
            // resetting the major to 科幻 restores the served data.
            rankings.remove(rankings.size() - 1);
            b004.addProperty("major", "科幻");
        }
    }

    @Test
    public void blockedNovelIsLeftOut() {
        MDSMainActivity main = startApp().get();
        View page = page(main, 1);
        assertEquals("玄幻: 星河剑尊 禁书样本", loaded(page).get(1));
        SettingManager.getInstance().saveBlockNovel(main, "|禁书样本|");
        // The row reads without the blocked book at once, with no wait or swipe in between.
        assertEquals("玄幻: 星河剑尊", rows(page).get(1));
    }
}
