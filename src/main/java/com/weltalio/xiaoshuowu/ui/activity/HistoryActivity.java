/*
 * Shows reading history as a two-line list of title and author. onResume asks the presenter for
 * the list, which comes back through showHistoryList, and the clear button also goes to the
 * presenter. Tapping a row opens ReadActivity for that book.
 */
package com.weltalio.xiaoshuowu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.ReaderApplication;
import com.weltalio.xiaoshuowu.component.DaggerMainComponent;
import com.weltalio.xiaoshuowu.entity.HistoryEntity;
import com.weltalio.xiaoshuowu.ui.contract.HistoryContract;
import com.weltalio.xiaoshuowu.ui.presenter.HistoryPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 阅读记录：最近读过的书在前，可清除
 */
public class HistoryActivity extends AppCompatActivity implements HistoryContract.View {

    @Inject
    HistoryPresenter mPresenter;

    private ListView listView;
    /**
     * Kept in the same order as the adapter rows, so a click position indexes straight into it.
     */
    private List<HistoryEntity> histories = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Injection must finish before attachView, since it is what fills mPresenter.
        DaggerMainComponent.builder()
                .appComponent(ReaderApplication.getsInstance().getAppComponent())
                .build()
                .inject(this);
        mPresenter.attachView(this);

        listView = (ListView) findViewById(R.id.history_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryEntity book = histories.get(position);
                // History rows carry no latest chapter, so an empty one is passed; ReadActivity
                // then fetches the chapter list itself.
                ReadActivity.startActivity(HistoryActivity.this, book.bookId, book.title, book.author, book.cover, book.shortIntro, "");
            }
        });
        findViewById(R.id.history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearHistory();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so books read in the meantime show up without
        // restarting.
        mPresenter.getHistoryList();
    }

    @Override
    protected void onDestroy() {
        // Detaching first lets the presenter release this view before the activity is torn down.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showHistoryList(List<HistoryEntity> list) {
        // A null list is shown as empty; the field is replaced rather than filled, so the click
        // handler always sees the list behind the current rows.
        histories = list != null ? list : new ArrayList<HistoryEntity>();
        List<Map<String, String>> rows = new ArrayList<>();
        for (HistoryEntity book : histories) {
            Map<String, String> row = new HashMap<>();
            row.put("title", book.title);
            row.put("author", book.author);
            rows.add(row);
        }
        // simple_list_item_2 has two text lines; the from and to arrays bind "title" to the first
        // and "author" to the second.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "author"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void showError() {
    }

    @Override
    public void complete() {
    }
}
