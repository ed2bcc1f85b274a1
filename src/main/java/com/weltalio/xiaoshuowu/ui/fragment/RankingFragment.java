/*
 * Shows rankings as rows of books in a BookSnapAdapter without a recommend row, one titled row for
 * each entry of the ranking arrays. onCreateView loads the arrays and wires pull-to-refresh.
 * onViewCreated creates the disposable set and the adapter, adds placeholder rows and starts the
 * first query. queryCategory sends one request per ranking id, and each reply replaces its own row
 * by index on the main thread, so replies may arrive in any order. onDestroy disposes every
 * subscription.
 */
package com.weltalio.xiaoshuowu.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltalio.xiaoshuowu.R;
import com.weltalio.xiaoshuowu.api.BookApi;
import com.weltalio.xiaoshuowu.bean.Rankings;
import com.weltalio.xiaoshuowu.ui.activity.MDSMainActivity;
import com.weltalio.xiaoshuowu.ui.adapter.Book;
import com.weltalio.xiaoshuowu.ui.adapter.BookSnapAdapter;
import com.weltalio.xiaoshuowu.ui.view.CustomButtonView;
import com.weltalio.xiaoshuowu.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Hashtable;

public class RankingFragment extends Fragment {
    private MDSMainActivity activity;
    private View slideShowView;
    private View loadingView;
    private View emptyView;
    private View retryView;
    private CustomButtonView retryBtn;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AsyncTask queryAsyncTask;

    private long back_pressed;

    private String gender;

    /**
     * Parallel to rankingIdArray: queryCategory loops over the id array's length and reads the
     * title at the same index, so this array must be at least as long.
     */
    private String[] rankingArray;
    private String[] rankingIdArray;

    private Hashtable categoryBookHash;
    private CompositeDisposable mDisposable;
    private BookSnapAdapter bookSnapAdapter;

    public RankingFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category2, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiper);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh sends every ranking request again. The first reply or error to arrive
        // clears the spinner.
        swipeRefreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh() {
                try {
                    queryCategory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);

        // Arguments must be set before the view is created. A missing "gender" key falls back to
        // "male".
        gender = getArguments().getString("gender", "male");

        if (gender.equalsIgnoreCase("male")) {
            rankingArray = getResources().getStringArray(R.array.ranking_array);
            rankingIdArray = getResources().getStringArray(R.array.ranking_id_array);
        } else {
            rankingArray = getResources().getStringArray(R.array.ranking_array);
            rankingIdArray = getResources().getStringArray(R.array.ranking_id_array);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInsatnceState) {
        super.onViewCreated(view, savedInsatnceState);

        // Created before setupAdapter starts querying, because queryCategory adds to mDisposable.
        categoryBookHash = new Hashtable();
        mDisposable = new CompositeDisposable();

        setupAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mDisposable != null) {
            // Disposing cancels pending requests, so their callbacks no longer touch the adapter
            // or views.
            mDisposable.dispose();
        }
    }

    private void setupAdapter() {
        bookSnapAdapter = new BookSnapAdapter(gender, false);
        // One placeholder row with an empty book list per title, so every index that updateBook
        // later replaces already exists.
        for (int i = 0; i < rankingArray.length; i++) {
            String category = rankingArray[i];
            bookSnapAdapter.addBook(new Book(Gravity.START, category, new ArrayList<>()));
        }
        bookSnapAdapter.notifyDataSetChanged();

        mRecyclerView.setAdapter(bookSnapAdapter);

        try {
            queryCategory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryCategory () throws Exception {
        BookApi bookApi = BookApi.getInstance();
        for (int i = 0; i < rankingIdArray.length; i++) {
            final String category = rankingArray[i];
            // Final copies so each callback captures its own iteration's title and row index.
            final int index = i;
            Disposable disposable = bookApi.getRanking(rankingIdArray[i])
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Rankings>() {
                        @Override
                        public void accept(Rankings ranking) {
                            swipeRefreshLayout.setRefreshing(false);
                            // A reply missing ranking or books leaves the row unchanged. Example:
                            // with three ids, a full reply for id 1 replaces row 1 with that title
                            // and a copy of its books.
                            if (ranking != null && ranking.ranking != null && ranking.ranking.books != null) {
                                bookSnapAdapter.updateBook(new Book(Gravity.START, category, new ArrayList<>(ranking.ranking.books)), index);
                                bookSnapAdapter.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            // Errors are only logged; the row keeps whatever books it already had.
                            LogUtils.e("onError: " + t);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });

            mDisposable.add(disposable);
        }
    }
}
