/*
 * Shows the search results for the "query" string passed in the starting Intent. onCreate wires
 * the views, has Dagger fill mPresenter, attaches itself as the view and asks the presenter for
 * results. The presenter answers through showSearchResultList or showError. The books list and the
 * ListView rows are built together, so a tapped position picks out the matching book.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.bean.BooksByCats;
import com.weltalio.xiaoshuowu.component.DaggerMainComponent;
import com.weltalio.xiaoshuowu.filter.NovelFilter;
import com.weltalio.xiaoshuowu.ui.contract.SearchContract;
import com.weltalio.xiaoshuowu.ui.presenter.SearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 搜索结果：书名或作者含有 "query" 的书籍
 */
public class SearchActivity extends AppCompatActivity implements SearchContract.View {

    @Inject
    SearchPresenter mPresenter;

    private TextView statusView;
    private ListView listView;
    /**
     * Kept in the same order as the adapter rows so onItemClick can index it by position. Each
     * result set replaces it with a new list.
     */
    private List<BooksByCats.BooksBean> books = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        statusView = (TextView) findViewById(R.id.search_status);
        listView = (ListView) findViewById(R.id.search_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches books because filtered-out books are skipped in both lists at
                // the same time.
                BooksByCats.BooksBean book = books.get(position);
                ReadActivity.startActivity(SearchActivity.this, book._id, book.title, book.author, book.cover, book.shortIntro, book.lastChapter);
            }
        });
        // Injection has to come before attachView and the query, because mPresenter is null until
        // inject runs.
        DaggerMainComponent.builder()
                .appComponent(ReaderApplication.getsInstance().getAppComponent())
                .build()
                .inject(this);
        mPresenter.attachView(this);
        // If the Intent has no "query" extra, null is passed to the presenter.
        mPresenter.getSearchResultList(getIntent().getStringExtra("query"));
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showSearchResultList(List<BooksByCats.BooksBean> list) {
        // A fresh list, so books and the new adapter describe the same results. Example: 5 results
        // with 2 filtered out give 3 books and 3 rows, indexed 0 to 2.
        books = new ArrayList<>();
        List<Map<String, String>> rows = new ArrayList<>();
        for (BooksByCats.BooksBean book : list) {
            if (!NovelFilter.shouldFilter(this, book.title)) {
                books.add(book);
                Map<String, String> row = new HashMap<>();
                row.put("title", book.title);
                row.put("author", book.author);
                rows.add(row);
            }
        }
        // The status line shows only when nothing survives the filter. Its text is reset to the
        // no-result message each time, which replaces any failure text left by showError.
        statusView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        statusView.setText(R.string.search_no_result);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "author"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void showError() {
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(R.string.search_failed);
    }

    @Override
    public void complete() {
    }
}
