/*
 * Shows the user's shelf, falling back to recommended books when the shelf is empty. books and
 * isCollection are set together only in showList, so they always describe what the ListView shows.
 * Tapping a book asks the presenter for its chapter list, and showBookToc then opens ReadActivity
 * for that book. Long press offers pinning or removal for shelf items only. Pull-to-refresh asks
 * MDSMainActivity to sync, and the EventManager callback reloads the list and stops the spinner.
 */
package com.weltalio.xiaoshuowu.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.bean.BookAtoc;
import com.weltalio.xiaoshuowu.bean.RecommendBooks;
import com.weltalio.xiaoshuowu.component.DaggerMainComponent;
import com.weltalio.xiaoshuowu.filter.NovelFilter;
import com.weltalio.xiaoshuowu.manager.CollectionsManager;
import com.weltalio.xiaoshuowu.manager.EventManager;
import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity;
import com.weltalio.xiaoshuowu.ui.activity.ReadActivity;
import com.weltalio.xiaoshuowu.ui.contract.RecommendContract;
import com.weltalio.xiaoshuowu.ui.presenter.RecommendPresenter;
import com.weltalio.xiaoshuowu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 我的书架：收藏的书籍；书架为空时显示推荐书籍
 */
public class RecommendFragment extends Fragment implements RecommendContract.View, EventManager.OnRefreshCollectionListListener {

    @Inject
    RecommendPresenter mPresenter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    /**
     * Indexed by ListView position, so it must match the rows last handed to the adapter.
     */
    private List<RecommendBooks> books = new ArrayList<>();
    /**
     * True when shelf items are shown, false for recommendations. It controls whether long press
     * opens the menu.
     */
    private boolean isCollection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiper);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFromMainActivity();
            }
        });
        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The answer comes back in showBookToc, which matches the book by id.
                mPresenter.getTocList(books.get(position)._id);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                if (isCollection) {
                    showLongClickDialog(books.get(position));
                }
                // Returning false for recommendations leaves the long press unconsumed.
                return isCollection;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection and attachView must come before loadCollection, which calls mPresenter at once
        // when the shelf is empty.
        DaggerMainComponent.builder()
                .appComponent(ReaderApplication.getsInstance().getAppComponent())
                .build()
                .inject(this);
        mPresenter.attachView(this);
        // Registered for the view's lifetime and released in onDestroyView, because the callback
        // touches views.
        EventManager.register(this);
        loadCollection();
    }

    @Override
    public void onDestroyView() {
        EventManager.unregister(this);
        mPresenter.detachView();
        super.onDestroyView();
    }

    private void loadCollection() {
        List<RecommendBooks> list = CollectionsManager.getInstance().getCollectionList(false);
        if (list.isEmpty()) {
            // The empty list is shown with isCollection false first, so long press stays off while
            // recommendations load.
            showList(list, false);
            mPresenter.getRecommendList();
        } else {
            showList(list, true);
        }
    }

    private void showList(List<RecommendBooks> list, boolean isCollection) {
        this.books = list;
        this.isCollection = isCollection;
        List<Map<String, String>> rows = new ArrayList<>();
        for (RecommendBooks book : list) {
            Map<String, String> row = new HashMap<>();
            // Pinned books get the top_mark string in front of their title.
            row.put("title", (book.isTop ? getString(R.string.top_mark) : "") + book.title);
            row.put("lastChapter", getString(R.string.last_chapter, book.lastChapter));
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "lastChapter"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    private void showLongClickDialog(final RecommendBooks book) {
        // Item 0 toggles pinning and item 1 removes the book; the click handler depends on this
        // order through which.
        String[] items = {getString(book.isTop ? R.string.cancel_top : R.string.top), getString(R.string.remove_from_shelf)};
        new AlertDialog.Builder(getContext())
                .setTitle(book.title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Passes the opposite of the book's current pinned state.
                            CollectionsManager.getInstance().top(book._id, !book.isTop);
                        } else {
                            CollectionsManager.getInstance().removeSome(Collections.singletonList(book), true);
                            // Reloads at once, which switches to recommendations if the shelf is
                            // now empty.
                            loadCollection();
                        }
                    }
                }).show();
    }

    /**
     * 同步书架（抽屉的“同步书架”与下拉刷新）
     */
    public void refreshFromMainActivity() {
        // The spinner stays on until onRefreshCollectionList, showError or complete turns it off.
        // The host activity must be an MDSMainActivity or the cast throws.
        swipeRefreshLayout.setRefreshing(true);
        ((MDSMainActivity) getActivity()).pullSyncBookShelf();
    }

    @Override
    public void onRefreshCollectionList() {
        swipeRefreshLayout.setRefreshing(false);
        loadCollection();
    }

    @Override
    public void showRecommendList(List<RecommendBooks> list) {
        // Only recommendations pass through NovelFilter; shelf items are shown as stored.
        List<RecommendBooks> shown = new ArrayList<>();
        for (RecommendBooks book : list) {
            if (!NovelFilter.shouldFilter(getContext(), book.title)) {
                shown.add(book);
            }
        }
        showList(shown, false);
    }

    @Override
    public void showBookToc(String bookId, List<BookAtoc.ChaptersBean> list) {
        // Looks the book up by id in the current list; if the list has changed and the book is
        // gone, the reply is dropped.
        for (RecommendBooks book : books) {
            if (book._id.equals(bookId)) {
                ReadActivity.startActivity(getContext(), book, list);
                return;
            }
        }
    }

    @Override
    public void showError() {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.showSingleToast(getString(R.string.load_failed));
    }

    @Override
    public void complete() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
